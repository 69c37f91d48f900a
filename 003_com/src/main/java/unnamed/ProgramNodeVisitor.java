/*
 * Visitor contract with one typed method per grammar rule, each returning a result of type T.
 * ParseTreeVisitorBase supplies defaults for all of them that just descend into the children.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * ParseTreeVisitor also requires visit, visitChildren, visitTerminal and visitErrorNode, so a
 * visitor built directly on this interface rather than on ParseTreeVisitorBase must write all of
 * them as well as every rule method.
 */
public interface ProgramNodeVisitor<T> extends ProgramGrammarParserVisitor<T> {
    /**
     * ParseTask.visitTree passes the ProgramContext returned by parser.program to visit, so a full
     * walk starts at this rule.
     */
    T visitProgram(ProgramGrammarParser.ProgramContext ctx);
    /**
     * One T serves every method of a given visitor; a visitor that needs no result can use Void
     * and return null throughout.
     */
    T visitLine(ProgramGrammarParser.LineContext ctx);
    T visitStatement(ProgramGrammarParser.StatementContext ctx);
    T visitClause(ProgramGrammarParser.ClauseContext ctx);
    T visitPhrase(ProgramGrammarParser.PhraseContext ctx);
    T visitElement(ProgramGrammarParser.ElementContext ctx);
    T visitItem(ProgramGrammarParser.ItemContext ctx);
    T visitEntry(ProgramGrammarParser.EntryContext ctx);
    T visitSegment(ProgramGrammarParser.SegmentContext ctx);
    T visitSection(ProgramGrammarParser.SectionContext ctx);
    T visitBlock(ProgramGrammarParser.BlockContext ctx);
    T visitBody(ProgramGrammarParser.BodyContext ctx);
    T visitHeader(ProgramGrammarParser.HeaderContext ctx);
    T visitUnit(ProgramGrammarParser.UnitContext ctx);
    T visitPart(ProgramGrammarParser.PartContext ctx);
    T visitPiece(ProgramGrammarParser.PieceContext ctx);
    T visitFragment(ProgramGrammarParser.FragmentContext ctx);
    T visitChunk(ProgramGrammarParser.ChunkContext ctx);
    T visitGroup(ProgramGrammarParser.GroupContext ctx);
    T visitSequence(ProgramGrammarParser.SequenceContext ctx);
    T visitSeries(ProgramGrammarParser.SeriesContext ctx);
    T visitChain(ProgramGrammarParser.ChainContext ctx);
    T visitPair(ProgramGrammarParser.PairContext ctx);
    T visitTuple(ProgramGrammarParser.TupleContext ctx);
    T visitField(ProgramGrammarParser.FieldContext ctx);
    T visitSlot(ProgramGrammarParser.SlotContext ctx);
    T visitValue(ProgramGrammarParser.ValueContext ctx);
    T visitAtom(ProgramGrammarParser.AtomContext ctx);
    T visitLiteral(ProgramGrammarParser.LiteralContext ctx);
    T visitWord(ProgramGrammarParser.WordContext ctx);
    T visitName(ProgramGrammarParser.NameContext ctx);
    T visitReference(ProgramGrammarParser.ReferenceContext ctx);
    T visitTarget(ProgramGrammarParser.TargetContext ctx);
    T visitOperand(ProgramGrammarParser.OperandContext ctx);
    T visitArgument(ProgramGrammarParser.ArgumentContext ctx);
    /**
     * Listed in the same order as ParseTreeListenerBase's enter and exit pairs; a rule added here
     * needs a matching method in ParseTreeVisitorBase, or that class no longer compiles.
     */
    T visitParameter(ProgramGrammarParser.ParameterContext ctx);
    T visitOption(ProgramGrammarParser.OptionContext ctx);
    T visitChoice(ProgramGrammarParser.ChoiceContext ctx);
    T visitPath(ProgramGrammarParser.PathContext ctx);
    T visitStep(ProgramGrammarParser.StepContext ctx);
    T visitStage(ProgramGrammarParser.StageContext ctx);
    T visitPhase(ProgramGrammarParser.PhaseContext ctx);
    T visitRecord(ProgramGrammarParser.RecordContext ctx);
    T visitNode(ProgramGrammarParser.NodeContext ctx);
    T visitLeaf(ProgramGrammarParser.LeafContext ctx);
    T visitTail(ProgramGrammarParser.TailContext ctx);
    T visitHead(ProgramGrammarParser.HeadContext ctx);
    T visitPrefix(ProgramGrammarParser.PrefixContext ctx);
    T visitSuffix(ProgramGrammarParser.SuffixContext ctx);
    T visitMarker(ProgramGrammarParser.MarkerContext ctx);
    T visitTag(ProgramGrammarParser.TagContext ctx);
    T visitDirective(ProgramGrammarParser.DirectiveContext ctx);
    T visitCommand(ProgramGrammarParser.CommandContext ctx);
    T visitAction(ProgramGrammarParser.ActionContext ctx);
    T visitOperation(ProgramGrammarParser.OperationContext ctx);
    T visitExpression(ProgramGrammarParser.ExpressionContext ctx);
    T visitCondition(ProgramGrammarParser.ConditionContext ctx);
    T visitAssignment(ProgramGrammarParser.AssignmentContext ctx);
    T visitDeclaration(ProgramGrammarParser.DeclarationContext ctx);
    T visitTerm(ProgramGrammarParser.TermContext ctx);
    T visitFactor(ProgramGrammarParser.FactorContext ctx);
    T visitKeyword(ProgramGrammarParser.KeywordContext ctx);
    T visitSymbol(ProgramGrammarParser.SymbolContext ctx);
    T visitOperator(ProgramGrammarParser.OperatorContext ctx);
}
