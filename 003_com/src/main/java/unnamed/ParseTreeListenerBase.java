/*
 * Listener contract for the program grammar, with an enter and an exit callback for each rule on
 * top of ANTLR's ParseTreeListener. ParseTreeWalker calls enterEveryRule and then has the node
 * call its rule-specific enter method before walking the children. After the children it has the
 * node call its exit method and then calls exitEveryRule, so rule callbacks nest exactly like the
 * tree. None of the methods has a body.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Beyond these pairs, implementers also owe ParseTreeListener's visitTerminal, visitErrorNode,
 * enterEveryRule and exitEveryRule; tokens and recovery error nodes reach only the first two,
 * never the rule callbacks.
 */
public interface ParseTreeListenerBase extends ProgramGrammarParserListener {
    /**
     * For a walk started at the root ProgramContext, enterProgram is the first rule callback and
     * exitProgram the last.
     */
    void enterProgram(ProgramGrammarParser.ProgramContext ctx);
    void exitProgram(ProgramGrammarParser.ProgramContext ctx);
    /**
     * For a node with children A and B, the order is enterX, every callback for A's subtree, then
     * every callback for B's, then exitX.
     */
    void enterLine(ProgramGrammarParser.LineContext ctx);
    void exitLine(ProgramGrammarParser.LineContext ctx);
    /**
     * Since each exit follows all callbacks of its subtree, state pushed in an enter method can be
     * popped in the matching exit, and a stack kept that way is empty again after exitProgram.
     */
    void enterStatement(ProgramGrammarParser.StatementContext ctx);
    void exitStatement(ProgramGrammarParser.StatementContext ctx);
    void enterClause(ProgramGrammarParser.ClauseContext ctx);
    void exitClause(ProgramGrammarParser.ClauseContext ctx);
    void enterPhrase(ProgramGrammarParser.PhraseContext ctx);
    void exitPhrase(ProgramGrammarParser.PhraseContext ctx);
    void enterElement(ProgramGrammarParser.ElementContext ctx);
    void exitElement(ProgramGrammarParser.ElementContext ctx);
    void enterItem(ProgramGrammarParser.ItemContext ctx);
    void exitItem(ProgramGrammarParser.ItemContext ctx);
    void enterEntry(ProgramGrammarParser.EntryContext ctx);
    void exitEntry(ProgramGrammarParser.EntryContext ctx);
    void enterSegment(ProgramGrammarParser.SegmentContext ctx);
    void exitSegment(ProgramGrammarParser.SegmentContext ctx);
    void enterSection(ProgramGrammarParser.SectionContext ctx);
    void exitSection(ProgramGrammarParser.SectionContext ctx);
    /**
     * With no default bodies, an implementer must write every pair, including ones for rules it
     * ignores.
     */
    void enterBlock(ProgramGrammarParser.BlockContext ctx);
    void exitBlock(ProgramGrammarParser.BlockContext ctx);
    void enterBody(ProgramGrammarParser.BodyContext ctx);
    void exitBody(ProgramGrammarParser.BodyContext ctx);
    void enterHeader(ProgramGrammarParser.HeaderContext ctx);
    void exitHeader(ProgramGrammarParser.HeaderContext ctx);
    void enterUnit(ProgramGrammarParser.UnitContext ctx);
    void exitUnit(ProgramGrammarParser.UnitContext ctx);
    void enterPart(ProgramGrammarParser.PartContext ctx);
    void exitPart(ProgramGrammarParser.PartContext ctx);
    void enterPiece(ProgramGrammarParser.PieceContext ctx);
    void exitPiece(ProgramGrammarParser.PieceContext ctx);
    void enterFragment(ProgramGrammarParser.FragmentContext ctx);
    void exitFragment(ProgramGrammarParser.FragmentContext ctx);
    void enterChunk(ProgramGrammarParser.ChunkContext ctx);
    void exitChunk(ProgramGrammarParser.ChunkContext ctx);
    void enterGroup(ProgramGrammarParser.GroupContext ctx);
    void exitGroup(ProgramGrammarParser.GroupContext ctx);
    void enterSequence(ProgramGrammarParser.SequenceContext ctx);
    void exitSequence(ProgramGrammarParser.SequenceContext ctx);
    void enterSeries(ProgramGrammarParser.SeriesContext ctx);
    void exitSeries(ProgramGrammarParser.SeriesContext ctx);
    void enterChain(ProgramGrammarParser.ChainContext ctx);
    void exitChain(ProgramGrammarParser.ChainContext ctx);
    void enterPair(ProgramGrammarParser.PairContext ctx);
    void exitPair(ProgramGrammarParser.PairContext ctx);
    void enterTuple(ProgramGrammarParser.TupleContext ctx);
    void exitTuple(ProgramGrammarParser.TupleContext ctx);
    void enterField(ProgramGrammarParser.FieldContext ctx);
    void exitField(ProgramGrammarParser.FieldContext ctx);
    void enterSlot(ProgramGrammarParser.SlotContext ctx);
    void exitSlot(ProgramGrammarParser.SlotContext ctx);
    void enterValue(ProgramGrammarParser.ValueContext ctx);
    void exitValue(ProgramGrammarParser.ValueContext ctx);
    /**
     * An exception thrown from any callback ends the walk with no later exit calls, so state
     * opened by earlier enter methods stays open.
     */
    void enterAtom(ProgramGrammarParser.AtomContext ctx);
    void exitAtom(ProgramGrammarParser.AtomContext ctx);
    void enterLiteral(ProgramGrammarParser.LiteralContext ctx);
    void exitLiteral(ProgramGrammarParser.LiteralContext ctx);
    void enterWord(ProgramGrammarParser.WordContext ctx);
    void exitWord(ProgramGrammarParser.WordContext ctx);
    void enterName(ProgramGrammarParser.NameContext ctx);
    void exitName(ProgramGrammarParser.NameContext ctx);
    void enterReference(ProgramGrammarParser.ReferenceContext ctx);
    void exitReference(ProgramGrammarParser.ReferenceContext ctx);
    void enterTarget(ProgramGrammarParser.TargetContext ctx);
    void exitTarget(ProgramGrammarParser.TargetContext ctx);
    void enterOperand(ProgramGrammarParser.OperandContext ctx);
    void exitOperand(ProgramGrammarParser.OperandContext ctx);
    void enterArgument(ProgramGrammarParser.ArgumentContext ctx);
    void exitArgument(ProgramGrammarParser.ArgumentContext ctx);
    void enterParameter(ProgramGrammarParser.ParameterContext ctx);
    void exitParameter(ProgramGrammarParser.ParameterContext ctx);
    void enterOption(ProgramGrammarParser.OptionContext ctx);
    void exitOption(ProgramGrammarParser.OptionContext ctx);
    void enterChoice(ProgramGrammarParser.ChoiceContext ctx);
    void exitChoice(ProgramGrammarParser.ChoiceContext ctx);
    void enterPath(ProgramGrammarParser.PathContext ctx);
    void exitPath(ProgramGrammarParser.PathContext ctx);
    void enterStep(ProgramGrammarParser.StepContext ctx);
    void exitStep(ProgramGrammarParser.StepContext ctx);
    void enterStage(ProgramGrammarParser.StageContext ctx);
    void exitStage(ProgramGrammarParser.StageContext ctx);
    void enterPhase(ProgramGrammarParser.PhaseContext ctx);
    void exitPhase(ProgramGrammarParser.PhaseContext ctx);
    void enterRecord(ProgramGrammarParser.RecordContext ctx);
    void exitRecord(ProgramGrammarParser.RecordContext ctx);
    void enterNode(ProgramGrammarParser.NodeContext ctx);
    void exitNode(ProgramGrammarParser.NodeContext ctx);
    void enterLeaf(ProgramGrammarParser.LeafContext ctx);
    void exitLeaf(ProgramGrammarParser.LeafContext ctx);
    void enterTail(ProgramGrammarParser.TailContext ctx);
    void exitTail(ProgramGrammarParser.TailContext ctx);
    void enterHead(ProgramGrammarParser.HeadContext ctx);
    void exitHead(ProgramGrammarParser.HeadContext ctx);
    void enterPrefix(ProgramGrammarParser.PrefixContext ctx);
    void exitPrefix(ProgramGrammarParser.PrefixContext ctx);
    void enterSuffix(ProgramGrammarParser.SuffixContext ctx);
    void exitSuffix(ProgramGrammarParser.SuffixContext ctx);
    void enterMarker(ProgramGrammarParser.MarkerContext ctx);
    void exitMarker(ProgramGrammarParser.MarkerContext ctx);
    void enterTag(ProgramGrammarParser.TagContext ctx);
    void exitTag(ProgramGrammarParser.TagContext ctx);
    void enterDirective(ProgramGrammarParser.DirectiveContext ctx);
    void exitDirective(ProgramGrammarParser.DirectiveContext ctx);
    void enterCommand(ProgramGrammarParser.CommandContext ctx);
    void exitCommand(ProgramGrammarParser.CommandContext ctx);
    void enterAction(ProgramGrammarParser.ActionContext ctx);
    void exitAction(ProgramGrammarParser.ActionContext ctx);
    void enterOperation(ProgramGrammarParser.OperationContext ctx);
    void exitOperation(ProgramGrammarParser.OperationContext ctx);
    /**
     * The rules appear in the same order as in ProgramNodeVisitor; adding a rule means adding an
     * enter and exit pair here and updating every implementer.
     */
    void enterExpression(ProgramGrammarParser.ExpressionContext ctx);
    void exitExpression(ProgramGrammarParser.ExpressionContext ctx);
    void enterCondition(ProgramGrammarParser.ConditionContext ctx);
    void exitCondition(ProgramGrammarParser.ConditionContext ctx);
    void enterAssignment(ProgramGrammarParser.AssignmentContext ctx);
    void exitAssignment(ProgramGrammarParser.AssignmentContext ctx);
    void enterDeclaration(ProgramGrammarParser.DeclarationContext ctx);
    void exitDeclaration(ProgramGrammarParser.DeclarationContext ctx);
    void enterTerm(ProgramGrammarParser.TermContext ctx);
    void exitTerm(ProgramGrammarParser.TermContext ctx);
    void enterFactor(ProgramGrammarParser.FactorContext ctx);
    void exitFactor(ProgramGrammarParser.FactorContext ctx);
    void enterKeyword(ProgramGrammarParser.KeywordContext ctx);
    void exitKeyword(ProgramGrammarParser.KeywordContext ctx);
    void enterSymbol(ProgramGrammarParser.SymbolContext ctx);
    void exitSymbol(ProgramGrammarParser.SymbolContext ctx);
    void enterOperator(ProgramGrammarParser.OperatorContext ctx);
    void exitOperator(ProgramGrammarParser.OperatorContext ctx);
}
