/*
 * Base for tasks that parse a program source once and then run one or more visitors over the
 * stored tree, with two concrete tasks nested inside. parseSource must come before visitTree;
 * otherwise the visit fails on a null tree and visitTree returns null. ModelParseTask follows a
 * clean parse with a tag-block visit. SymbolParseTask runs a preprocessor tag visit, then a
 * Builder whose result becomes a flow that can be evaluated and merged with other tasks' flows.
 * All errors land in the shared context.
 */
package unnamed;

import com.renlalio.common.model.AdcComponent;
import com.renlalio.common.model.udi.TextProgramSource;

import java.io.IOException;
import java.util.List;
import java.util.TreeSet;

import javax.swing.text.AbstractDocument;

/**
 * Object used to capture parse information.
 * <p>
 * This class and its subclasses parse the text of a program source and then run visitors over the resulting
 * parse tree.
 */
public abstract class ParseTask extends ResultHolder {

    /**
     * Construct an instance of this class in the given context.
     *
     * @param context   The context responsible for this tree parsing.
     */
    public ParseTask(CompileContext context) {
        super(context);
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    /**
     * model and indices are written only by set and returned as stored; the location array is kept
     * by reference, not copied, so later changes by the caller show through getLocation.
     */
    private AdcComponent model;
    private ProgramParser parser;
    /**
     * Replaced by every parseSource call that gets through parser.program, and kept even when
     * errors were reported, since the assignment comes before the error check.
     */
    private ProgramGrammarParser.ProgramContext tree;
    private int[] indices;

    /**
     * Execute the parsing process for the indicated text and keep the resulting parse tree.
     *
     * @param source    The program source the text belongs to.
     * @param content   The text to parse.
     *
     * @return  {@code true} if the text parsed without errors; else {@code false}.
     */
    boolean parseSource(TextProgramSource source, String content) {
        try {
            // A new parser and listener on every call, so the error flag of an earlier parse never
            // carries over.
            parser = new ProgramParser(context, source, content, new ParseErrorListener());
            tree = parser.program();
            return parser.hasNoErrors();
        } catch (IOException e) {
            // An IOException is only printed, while any other exception becomes a ProgramException
            // in the context; both paths fall through to false and leave tree as it was.
            e.printStackTrace();
        } catch (Exception e) {
            context.addException(new ProgramException(context, ProgramException.ErrorCode.PROGRAM_PARSE_ERROR,
                    ProgramException.Severity.error, e.getMessage()));
        }
        return false;
    }

    <T> T visitTree(ProgramParseVisitor<T> visitor) {
        try {
            // The cast is unchecked; any exception during the visit is printed and becomes a null
            // result, which callers such as SymbolParseTask.parse must handle.
            return (T) visitor.visit(tree);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void set(AdcComponent srclev, int... location) {
        model = srclev;
        indices = location;
    }

    @Override
    public AdcComponent getSource() {
        return model;
    }

    @Override
    public int[] getLocation() {
        return indices;
    }

    /**
     * Subclass of ParseTask that supports syntax highlighting and extraction of tagged code in the text.
     * <p>
     * The AbstractDocument to be updated is carried as an attribute of the parsing session; it may be absent.
     */
    public static class ModelParseTask extends ParseTask {

        private AbstractDocument document;
        private boolean collectTags;
        private TreeSet<TextProgramSource.BlockInfo> tagBlocks;

        /**
         * Leaves document null, so the tag visitor gets no document to update.
         */
        public ModelParseTask(CompileContext context, boolean collectTags) {
            super(context);
            this.collectTags = collectTags;
        }

        /**
         * Create an instance of this task to parse a model.
         *
         * @param context       The context responsible for this parse.
         * @param document      The document implementation to be updated for syntax highlighting.
         * @param collectTags   {@code true} if we wish to collect debug tag line information; else {@code false}.
         */
        public ModelParseTask(CompileContext context, AbstractDocument document, boolean collectTags) {
            super(context);
            this.document = document;
            this.collectTags = collectTags;
        }

        public boolean parse(TextProgramSource source, String content) {
            // Tag blocks are collected only after a clean parse; on failure tagBlocks keeps
            // whatever an earlier call left, or null. Once the parse succeeds, the result depends
            // on the visitor's own error state rather than the parser's.
            if (parseSource(source, content)) {
                TagBlockVisitor visitor = new TagBlockVisitor(context, source, document, collectTags);
                visitTree(visitor);
                tagBlocks = visitor.getTagBlocks();
                return visitor.hasNoErrors();
            }
            return false;
        }

        /**
         * Return the tag blocks extracted from the text input during the visit.
         *
         * @return  The set of tag blocks.
         */
        public TreeSet<TextProgramSource.BlockInfo> getTagBlocks() {
            return tagBlocks;
        }

        /**
         * Return the list of errors collected in the context.
         *
         * @return  The errors found in the operation.
         */
        public List<ProgramException> getErrors() {
            // Returns whatever the context has collected, which covers this task's parse errors
            // and anything else recorded in the same context.
            return context.getErrors();
        }

    }

    /**
     * Subclass of ParseTask that supports extraction of symbol information from the text.
     * <p>
     * The symbols are collected into a flow that can be evaluated, and the flow of another task can be absorbed
     * into this one with the {@code absorb} method.
     */
    public static class SymbolParseTask extends ParseTask {

        private Builder symbolCollector;
        private Flow symbolTable;

        public SymbolParseTask(CompileContext context) {
            super(context);
        }

        public boolean parse(TextProgramSource source, String content) {
            if (parseSource(source, content)) {
                // The preprocessor visitor runs against the preprocessor context without tag
                // collection, and the Builder runs only if that visit found no errors.
                CompileContext preProcContext = context.getPreprocessorContext();
                TagBlockVisitor preProcVisitor = new TagBlockVisitor(preProcContext, source, false);
                visitTree(preProcVisitor);
                if (preProcVisitor.hasNoErrors()) {
                    symbolCollector = new Builder(context, source);
                    Conditional conditional = (Conditional) visitTree(symbolCollector);
                    // True is returned even when the Builder yields null, which leaves symbolTable
                    // null so that evaluate does nothing.
                    symbolTable = (conditional == null) ? null : conditional.getFlow();
                    return true;
                }
            }
            return false;
        }

        /**
         * Valid only after parse got as far as creating the Builder; before that symbolCollector
         * is null.
         */
        public List<SourceNote> getSymbols() {
            return symbolCollector.getSymbols();
        }

        public void evaluate(SourceNote symbol, boolean value) {
            if (symbolTable != null) symbolTable.evaluate(symbol, value);
        }

        /**
         * The other task's flow moves here and its field is cleared, so one flow is never held by
         * two tasks; when this task has none, the other's flow is adopted directly instead of
         * being collected.
         */
        public void absorb(SymbolParseTask other) {
            if (symbolTable != null) {
                symbolTable.collect(null, new FlowElement[]{other.symbolTable});
            } else {
                symbolTable = other.symbolTable;
            }
            other.symbolTable = null;
        }

    }

}
