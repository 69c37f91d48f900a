package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.action.FormatRungsAction;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.compile.CompilationResult;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CNT;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.instruction.AdcInst_MATH;
import com.renlalio.common.model.instruction.AdcInst_NEXT;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Window;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Compile / check the project: a project made in code goes through the compile action's steps
 * (tag database check, compile, result report) and the compiler's own errors come back.
 */
class CompileProjectTest {

    private AdcProject project;
    private GuiRllProgram program;
    private AdcTag start;
    private AdcTag motor;
    private int outColumn;

    @BeforeAll
    static void currentFormat() {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
    }

    /** A new P3-550 project, current in the program, with the tags Start and Motor (internal bits). */
    private void newProject() {
        project = AdcProject.NewProject();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
        base.setAdminModule(0, (AdcModule) P3ModelDef.P3_550.createModelObject());
        ProjectManager.setProject(project);
        start = new AdcTag("Start", 14);
        motor = new AdcTag("Motor", 14);
        project.getTagnameDictionary().addTag(start);
        project.getTagnameDictionary().addTag(motor);
        program = (GuiRllProgram) project.getTasks().get(0).getProgram();
        outColumn = rung(0).getLastElementIndex();
    }

    private GuiRllRung rung(int index) {
        return (GuiRllRung) program.getRung(index);
    }

    /** Start contact in column 0 driving an OUT coil in the output column. */
    private void contactAndCoil(int rungIndex, AdcTag coilTag) {
        rung(rungIndex).setInstruction(new AdcInst_NO(new AdcDataOperand(start)), 0);
        rung(rungIndex).setInstruction(new AdcInst_OUT(new AdcDataOperand(coilTag)), outColumn);
    }

    /** The compile action's steps after the user's F8. */
    private CompilationResult compile() {
        assertTrue(new TagDatabaseChecker().validateAndShow(false));
        return new ProjectExportFacade().compileAll(project);
    }

    /** The result as the action shows it, on the event thread; under a display its modal message is closed as the user's OK does. */
    private static boolean showResult(CompilationResult result) throws Exception {
        CompletableFuture<Boolean> shown = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> shown.complete(ProjectCompileService.showCompileResult(null, result, false, false, false)));
        while (!shown.isDone()) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
                    // handled by the message's own event loop
                    SwingUtilities.invokeAndWait(w::dispose);
                }
            }
        }
        return shown.get(20, TimeUnit.SECONDS);
    }

    private static List<CompileError.ErrorCode> codes(CompilationResult result) {
        return result.getMessages().stream().map(CompileError::getErrorCode).collect(Collectors.toList());
    }

    @Test
    void correctProgramCompilesAndUndefinedTagIsReported() throws Exception {
        newProject();
        contactAndCoil(0, motor);
        CompilationResult result = compile();
        assertEquals(List.of(), codes(result));
        assertEquals(0, result.getReturnCode());
        assertTrue(showResult(result));
        // a clean compile lets the action lay the rungs out again from the compiler's rung graph
        FormatRungsAction.getInstance().formatRungs(project);
        assertEquals("Start", ((AdcInst_NO) rung(0).getInstruction(0)).getOperand().getTagName());
        assertEquals("Motor", ((AdcInst_OUT) rung(0).getInstruction(outColumn)).getOperand().getTagName());

        newProject();
        contactAndCoil(0, new AdcTag("Pump", 14));
        result = compile();
        assertTrue(codes(result).contains(CompileError.ErrorCode.UNDEFINED_TAG));
        // located at the coil's rung of the task
        assertTrue(result.getMessages().stream().anyMatch(e -> e.getErrorCode() == CompileError.ErrorCode.UNDEFINED_TAG
                && e.getLocatedMessage().startsWith("Tag Pump is not defined at rung 1 ") && e.getLocatedMessage().endsWith(" of 'New Task'")));
        assertEquals(1, result.getReturnCode());
        assertFalse(showResult(result));
    }

    @Test
    void rungStructureRules() {
        // FOR ... NEXT pairs up and compiles; a FOR without its NEXT is an unclosed loop
        for (boolean withNext : new boolean[] {true, false}) {
            newProject();
            AdcInst_FOR loop = new AdcInst_FOR();
            loop.setLoopName("L1");
            loop.setNumberOfCycles(new AdcDataOperand(3));
            AdcTag count = new AdcTag("Count", 43);
            project.getTagnameDictionary().addTag(count);
            loop.setPresentCount(new AdcDataOperand(count));
            rung(0).setInstruction(new AdcInst_NO(new AdcDataOperand(start)), 0);
            rung(0).setInstruction(loop, outColumn);
            contactAndCoil(1, motor);
            if (withNext) {
                AdcInst_NEXT next = new AdcInst_NEXT();
                next.setLoopName("L1");
                rung(2).setInstruction(next, outColumn);
            }
            assertEquals(withNext ? List.of() : List.of(CompileError.ErrorCode.NO_END_LOOP), codes(compile()));
        }

        // a branch opened after the contact that never closes leaves the rung incomplete
        newProject();
        contactAndCoil(0, motor);
        rung(0).setControlElement(3, 1);
        assertTrue(codes(compile()).contains(CompileError.ErrorCode.INCOMPLETE_RUNG));
    }

    @Test
    void compilerMessagesNameRungAndTagWithNoPlaceholderLeft() {
        // rungs after an END are unreachable (a warning); a deleted coil tag is a missing tag
        newProject();
        contactAndCoil(0, motor);
        rung(1).setInstruction(new AdcInst_END(), outColumn);
        contactAndCoil(2, motor);
        motor.setDeleted(true);
        List<String> texts = compile().getMessages().stream().map(CompileError::getLocatedMessage).collect(Collectors.toList());
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Instructions after the END rung are never reached at rung 3 ")), texts::toString);
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("A tag is missing here, or the tag used was deleted at rung 1 column ")), texts::toString);
        assertFalse(texts.stream().anyMatch(t -> t.contains("{")), texts::toString);
    }

    @Test
    void counterResetsToAValueItOnlyReads() {
        // an auto-reset counter may reset to a read-only value (here a system word of the CPU), as its editor offers
        newProject();
        AdcTag count = new AdcTag("Count", 43);
        project.getTagnameDictionary().addTag(count);
        AdcTag readOnly = project.getTagnameDictionary().getTagList().getTagsOfType(AdcTag.class).stream()
                .filter(t -> t.getSystemDataType() == 151).findFirst().get();
        AdcInst_CNT counter = new AdcInst_CNT(0);
        counter.setPresetValue(new AdcDataOperand(10));
        counter.setResetAutomatically(true);
        counter.setResetValue(new AdcDataOperand(readOnly));
        counter.setCurrentValue(new AdcDataOperand(count));
        // count up, count down and reset, one input rung each
        for (int r = 0; r < 3; r++) {
            rung(r).setInstruction(new AdcInst_NO(new AdcDataOperand(start)), 0);
            rung(r).setInstruction(counter, outColumn);
        }
        assertEquals(List.of(), codes(compile()));
    }

    @Test
    void compileKeepsTheCpuFirmwareVersion() {
        // a CPU read at its newest firmware: the compile only raises a module's version, never lowers it
        newProject();
        contactAndCoil(0, motor);
        AdcModule cpu = project.getPlcConfig().getCpuModule();
        AdcVersionId newest = FeatureMatrix.lastVersion(cpu.getModuleId());
        cpu.setConfigVersion(newest);
        assertEquals(0, compile().getReturnCode());
        assertEquals(newest, cpu.getConfigVersion());
    }

    @Test
    void analogInputsAndOutputsAreLaidOutOnceEach() {
        // an 8-channel analog input card and a 4-channel analog output card, with their IO tags as the hardware view makes them
        newProject();
        AdcBaseGroup group = project.getPlcConfig().getLocalBaseGroup();
        AdcBaseChassis base = group.getBaseChassis(1);
        base.setAdminModule(1, (AdcModule) P3ModelDef.P3_08AD.createModelObject());
        base.setAdminModule(2, (AdcModule) P3ModelDef.P3_04DA.createModelObject());
        for (int slot = 1; slot <= 2; slot++) {
            base.createTags(group.getGroupNumber(), slot, base.getAdminModule(slot), true, project.getTagnameDictionary())
                    .forEach(project.getTagnameDictionary()::addTag);
        }
        CompilationResult result = compile();
        assertEquals(List.of(), codes(result));
        // the output words follow the eight 4-byte input words directly
        assertEquals(result.getTagSize(41) + 8 * 4, result.getTagSize(42));
    }

    @Test
    void mathFormulaMistakesAreReported() {
        // a name that is no tag, and empty parentheses, are reported as such, with no internal error
        for (String formula : new String[] {"Speed * 2", "() + 2"}) {
            newProject();
            AdcTag level = new AdcTag("Level", 43);
            project.getTagnameDictionary().addTag(level);
            AdcInst_MATH math = new AdcInst_MATH();
            math.setOutput(new AdcDataOperand(level));
            math.setFormula(new Vector<>(List.of(formula)));
            rung(0).setInstruction(new AdcInst_NO(new AdcDataOperand(start)), 0);
            rung(0).setInstruction(math, outColumn);
            CompilationResult result = compile();
            assertEquals(List.of(formula.startsWith("(") ? CompileError.ErrorCode.MATH_SYNTAX_ERR
                    : CompileError.ErrorCode.MATH_INVAL_TOKEN), codes(result));
            assertEquals(1, result.getReturnCode());
        }
    }

    @Test
    void aSetValueInstructionEmitsItsValueThenItsTail() {
        newProject();
        ProjectValidator validator = ProjectSessionFactory.getSession(project, 9);
        HexCodeList codes = new HexCodeList(validator.getHelper());
        new SetValueInstruction(validator, "SET", 5, new NumericConstant(7)).emit(codes);
        assertEquals(List.of(validator.getHelper().getCommandCode("SET"), 5, 7), codes);
    }

    @Test
    void aTagValueRefEmitsTheIndexOfItsSourceGroup() {
        newProject();
        ProjectValidator validator = ProjectSessionFactory.getSession(project, 9);
        HexCodeList codes = new HexCodeList(validator.getHelper());
        RungGroup source = new RungGroup();
        new TagValueRef(validator, "SET", source).emit(codes);
        assertEquals(List.of(validator.getHelper().getCommandCode("SET"), source.getIndex()), codes);
    }

    @Test
    void aMathCellReferenceIsSharedWithinItsInstructionOnly() {
        // the same cell in a second instruction, of a later compile, gets its own result, not the first one's
        Operand2[] results = new Operand2[2];
        for (int i = 0; i < 2; i++) {
            newProject();
            AdcTag level = new AdcTag("Level", 43);
            project.getTagnameDictionary().addTag(level);
            AdcInst_MATH math = new AdcInst_MATH();
            math.setOutput(new AdcDataOperand(level));
            math.setFormula(new Vector<>(List.of(new AdcDataOperand(level), "+ 1")));
            ProjectValidator validator = ProjectSessionFactory.getSession(project, 9);
            MathInstruction owner = new MathInstruction(validator, math, new AddressOperand(validator.getMainTaskRegs(), 2));
            // the formula's first item, Level, as the parser names it
            results[i] = new CellRefNode("\u00FF0", owner).getResult();
            assertSame(results[i], new CellRefNode("\u00FF0", owner).getResult());
        }
        assertNotSame(results[0], results[1]);
    }
}
