/*
 * Default visitor over the program grammar in which every rule method just descends into its
 * children, so a subclass overrides only the rules it needs and still reaches nested ones. Results
 * follow AbstractParseTreeVisitor: children are visited in order, each child's result is folded in
 * with aggregateResult, and the starting value comes from defaultResult.
 */
package unnamed;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * With the inherited defaults, defaultResult is null and aggregateResult returns the newest child
 * result, so any method not overridden returns its last child's result, or null for a node without
 * children. Overriding shouldVisitNextChild, which is checked before each child with the result so
 * far, can stop the descent early, for instance once a match is found.
 */
public class ParseTreeVisitorBase<T> extends AbstractParseTreeVisitor<T> implements ProgramNodeVisitor<T> {

    /**
     * ParseTask.visitTree hands the root ProgramContext from parser.program to visit; an override
     * anywhere that returns without calling visitChildren skips that node's whole subtree.
     */
    @Override public T visitProgram(ProgramGrammarParser.ProgramContext ctx) { return visitChildren(ctx); }
    /**
     * As an example of aggregation, with defaultResult overridden to 0 and aggregateResult to add,
     * a node whose children return 1, 2 and 3 yields 6; with the defaults it yields 3.
     */
    @Override public T visitLine(ProgramGrammarParser.LineContext ctx) { return visitChildren(ctx); }
    @Override public T visitStatement(ProgramGrammarParser.StatementContext ctx) { return visitChildren(ctx); }
    @Override public T visitClause(ProgramGrammarParser.ClauseContext ctx) { return visitChildren(ctx); }
    @Override public T visitPhrase(ProgramGrammarParser.PhraseContext ctx) { return visitChildren(ctx); }
    /**
     * Error nodes inserted during recovery reach visitErrorNode, which returns defaultResult;
     * ParseTask keeps the tree even after syntax errors, so visitors may meet such nodes.
     */
    @Override public T visitElement(ProgramGrammarParser.ElementContext ctx) { return visitChildren(ctx); }
    @Override public T visitItem(ProgramGrammarParser.ItemContext ctx) { return visitChildren(ctx); }
    @Override public T visitEntry(ProgramGrammarParser.EntryContext ctx) { return visitChildren(ctx); }
    @Override public T visitSegment(ProgramGrammarParser.SegmentContext ctx) { return visitChildren(ctx); }
    @Override public T visitSection(ProgramGrammarParser.SectionContext ctx) { return visitChildren(ctx); }
    @Override public T visitBlock(ProgramGrammarParser.BlockContext ctx) { return visitChildren(ctx); }
    @Override public T visitBody(ProgramGrammarParser.BodyContext ctx) { return visitChildren(ctx); }
    @Override public T visitHeader(ProgramGrammarParser.HeaderContext ctx) { return visitChildren(ctx); }
    @Override public T visitUnit(ProgramGrammarParser.UnitContext ctx) { return visitChildren(ctx); }
    @Override public T visitPart(ProgramGrammarParser.PartContext ctx) { return visitChildren(ctx); }
    @Override public T visitPiece(ProgramGrammarParser.PieceContext ctx) { return visitChildren(ctx); }
    @Override public T visitFragment(ProgramGrammarParser.FragmentContext ctx) { return visitChildren(ctx); }
    @Override public T visitChunk(ProgramGrammarParser.ChunkContext ctx) { return visitChildren(ctx); }
    @Override public T visitGroup(ProgramGrammarParser.GroupContext ctx) { return visitChildren(ctx); }
    @Override public T visitSequence(ProgramGrammarParser.SequenceContext ctx) { return visitChildren(ctx); }
    @Override public T visitSeries(ProgramGrammarParser.SeriesContext ctx) { return visitChildren(ctx); }
    @Override public T visitChain(ProgramGrammarParser.ChainContext ctx) { return visitChildren(ctx); }
    @Override public T visitPair(ProgramGrammarParser.PairContext ctx) { return visitChildren(ctx); }
    @Override public T visitTuple(ProgramGrammarParser.TupleContext ctx) { return visitChildren(ctx); }
    @Override public T visitField(ProgramGrammarParser.FieldContext ctx) { return visitChildren(ctx); }
    @Override public T visitSlot(ProgramGrammarParser.SlotContext ctx) { return visitChildren(ctx); }
    @Override public T visitValue(ProgramGrammarParser.ValueContext ctx) { return visitChildren(ctx); }
    @Override public T visitAtom(ProgramGrammarParser.AtomContext ctx) { return visitChildren(ctx); }
    /**
     * For a rule whose children are all tokens, visitChildren reaches only visitTerminal, which
     * returns defaultResult, so the result is null unless visitTerminal or defaultResult is
     * overridden.
     */
    @Override public T visitLiteral(ProgramGrammarParser.LiteralContext ctx) { return visitChildren(ctx); }
    @Override public T visitWord(ProgramGrammarParser.WordContext ctx) { return visitChildren(ctx); }
    @Override public T visitName(ProgramGrammarParser.NameContext ctx) { return visitChildren(ctx); }
    @Override public T visitReference(ProgramGrammarParser.ReferenceContext ctx) { return visitChildren(ctx); }
    @Override public T visitTarget(ProgramGrammarParser.TargetContext ctx) { return visitChildren(ctx); }
    @Override public T visitOperand(ProgramGrammarParser.OperandContext ctx) { return visitChildren(ctx); }
    @Override public T visitArgument(ProgramGrammarParser.ArgumentContext ctx) { return visitChildren(ctx); }
    @Override public T visitParameter(ProgramGrammarParser.ParameterContext ctx) { return visitChildren(ctx); }
    @Override public T visitOption(ProgramGrammarParser.OptionContext ctx) { return visitChildren(ctx); }
    @Override public T visitChoice(ProgramGrammarParser.ChoiceContext ctx) { return visitChildren(ctx); }
    @Override public T visitPath(ProgramGrammarParser.PathContext ctx) { return visitChildren(ctx); }
    @Override public T visitStep(ProgramGrammarParser.StepContext ctx) { return visitChildren(ctx); }
    @Override public T visitStage(ProgramGrammarParser.StageContext ctx) { return visitChildren(ctx); }
    @Override public T visitPhase(ProgramGrammarParser.PhaseContext ctx) { return visitChildren(ctx); }
    @Override public T visitRecord(ProgramGrammarParser.RecordContext ctx) { return visitChildren(ctx); }
    @Override public T visitNode(ProgramGrammarParser.NodeContext ctx) { return visitChildren(ctx); }
    @Override public T visitLeaf(ProgramGrammarParser.LeafContext ctx) { return visitChildren(ctx); }
    @Override public T visitTail(ProgramGrammarParser.TailContext ctx) { return visitChildren(ctx); }
    @Override public T visitHead(ProgramGrammarParser.HeadContext ctx) { return visitChildren(ctx); }
    @Override public T visitPrefix(ProgramGrammarParser.PrefixContext ctx) { return visitChildren(ctx); }
    @Override public T visitSuffix(ProgramGrammarParser.SuffixContext ctx) { return visitChildren(ctx); }
    @Override public T visitMarker(ProgramGrammarParser.MarkerContext ctx) { return visitChildren(ctx); }
    @Override public T visitTag(ProgramGrammarParser.TagContext ctx) { return visitChildren(ctx); }
    @Override public T visitDirective(ProgramGrammarParser.DirectiveContext ctx) { return visitChildren(ctx); }
    @Override public T visitCommand(ProgramGrammarParser.CommandContext ctx) { return visitChildren(ctx); }
    @Override public T visitAction(ProgramGrammarParser.ActionContext ctx) { return visitChildren(ctx); }
    @Override public T visitOperation(ProgramGrammarParser.OperationContext ctx) { return visitChildren(ctx); }
    /**
     * An override can call super for the rule to keep the default descent, doing its own work
     * before or after that call.
     */
    @Override public T visitExpression(ProgramGrammarParser.ExpressionContext ctx) { return visitChildren(ctx); }
    @Override public T visitCondition(ProgramGrammarParser.ConditionContext ctx) { return visitChildren(ctx); }
    @Override public T visitAssignment(ProgramGrammarParser.AssignmentContext ctx) { return visitChildren(ctx); }
    @Override public T visitDeclaration(ProgramGrammarParser.DeclarationContext ctx) { return visitChildren(ctx); }
    @Override public T visitTerm(ProgramGrammarParser.TermContext ctx) { return visitChildren(ctx); }
    @Override public T visitFactor(ProgramGrammarParser.FactorContext ctx) { return visitChildren(ctx); }
    @Override public T visitKeyword(ProgramGrammarParser.KeywordContext ctx) { return visitChildren(ctx); }
    @Override public T visitSymbol(ProgramGrammarParser.SymbolContext ctx) { return visitChildren(ctx); }
    /**
     * This class is concrete, so every method declared in ProgramNodeVisitor must have a
     * counterpart here; a rule added there needs a matching delegating method here.
     */
    @Override public T visitOperator(ProgramGrammarParser.OperatorContext ctx) { return visitChildren(ctx); }

}
