package com.renlalio.apps.pac.editor.instruction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.action.EditTaskLocationAction;
import com.renlalio.apps.pac.action.InstructionPropertiesAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.TaskEditorFrame;
import com.renlalio.apps.pac.editor.ladder.InstructionAction;
import com.renlalio.apps.pac.editor.ladder.LadderEditorPanel;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDWXConfiguration;
import com.renlalio.common.model.instruction.AdcDWXMapping;
import com.renlalio.common.model.instruction.AdcDWXProcedure;
import com.renlalio.common.model.instruction.AdcInst_ACPY;
import com.renlalio.common.model.instruction.AdcInst_AR2D;
import com.renlalio.common.model.instruction.AdcInst_CPE;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_DWX;
import com.renlalio.common.model.instruction.AdcInst_MREG;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_OROUT;
import com.renlalio.common.model.instruction.AdcInst_SET;
import com.renlalio.common.model.instruction.AdcInst_TMR;
import com.renlalio.common.model.instruction.AdcInst_TOG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.SimpleAttributeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.EditableTable;
import unnamed.StructureChooser;
import unnamed.StyledValueTextPane;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Instruction properties: each instruction that the Instructions panel offers opens its own editor
 * through the properties action (the one-operand dialog serves only the plain contacts and coils),
 * and the timer placed from the panel takes its tags in its editor, which refuses a missing preset,
 * and opens back in that editor.
 */
class InstructionEditorsTest {

    /** The instructions whose only setting is one boolean operand. */
    private static final Set<Class<?>> ONE_OPERAND = Set.of(AdcInst_NO.class, AdcInst_NC.class, AdcInst_SET.class,
            AdcInst_OROUT.class, AdcInst_TOG.class, AdcInst_NOP.class);

    @TempDir
    Path dir;

    private AdcProject project;

    /** A new P3-550 project, current in the program, with the tags Start, Preset and Elapsed. */
    @BeforeEach
    void newProject() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the editors are dialogs");
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        project = AdcProject.NewProject();
        project.setPathName(dir.resolve("timer.adpro").toString());
        project.setProjectType(0);
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
        base.setAdminModule(0, (AdcModule) P3ModelDef.P3_550.createModelObject());
        ProjectManager.setProject(project);
        for (AdcTag tag : new AdcTag[] {new AdcTag("Start", 14), new AdcTag("Preset", 43), new AdcTag("Elapsed", 43)}) {
            project.getTagnameDictionary().addTag(tag);
        }
    }

    /**
     * Instruction Properties on an instruction as the panel places it, on the event thread as a
     * double click runs it; the editor it shows is closed as Cancel does.
     */
    private static Class<?> openedEditor(AdcInstruction instruction) throws Exception {
        AtomicBoolean returned = new AtomicBoolean();
        SwingUtilities.invokeLater(() -> {
            InstructionPropertiesAction.getInstance().openEditor(null, instruction, null, false);
            returned.set(true);
        });
        Class<?> shown = null;
        for (int i = 0; i < 200 && !returned.get(); i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
                    if (w instanceof InstructionEditDialog && shown == null) {
                        shown = w.getClass();
                    }
                    // handled by the dialog's own event loop
                    SwingUtilities.invokeAndWait(w::dispose);
                }
            }
        }
        assertTrue(returned.get(), "the properties action returns once its editor is closed");
        return shown;
    }

    @Test
    void everyOfferedInstructionOpensItsOwnEditor() throws Exception {
        List<String> wrong = new ArrayList<>();
        for (Instruction offered : Instruction.values()) {
            if (!offered.isVisible()) {
                continue;
            }
            AdcInstruction instruction = offered.getInstructionClass().getDeclaredConstructor().newInstance();
            instruction.init();
            Class<?> editor = openedEditor(instruction);
            String expected = ONE_OPERAND.contains(offered.getInstructionClass()) ? "BooleanInstructionDialog"
                    : offered.getInstructionClass().getSimpleName() + "_Editor";
            if (editor == null || !expected.equals(editor.getSimpleName())) {
                wrong.add(offered + " opened " + (editor == null ? "nothing" : editor.getSimpleName()));
            }
        }
        assertEquals(List.of(), wrong);
    }

    private AdcDataOperand operand(String tagName) {
        return new AdcDataOperand(project.getTagnameDictionary().getTag(tagName));
    }

    @Test
    void timerPlacedFromTheInstructionsPanelTakesItsTagsAndOpensBack() throws Exception {
        // the main window, and the task opened in its ladder editor, as a double click in the task tree does
        SwingUtilities.invokeAndWait(() -> {
            DesktopFrame2.getInstance().setSize(1400, 900);
            DesktopFrame2.getInstance().setVisible(true);
        });
        AdcTask task = project.getTasks().get(0);
        ViewDispatcher.dispatch(new ProjectEvent(project, ProjectEvent.ProjectAction.OPENED));
        EditTaskLocationAction.getInstance().setTask(task);
        EditTaskLocationAction.getInstance().performAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "open"));
        SwingUtilities.invokeAndWait(() -> { });
        LadderEditorPanel panel = DesktopFrame2.getInstance().getWorkspace2().getOpenEditors().stream()
                .filter(p -> p.getTask() == task).findFirst().get();
        TaskEditorFrame frame = (TaskEditorFrame) SwingUtilities.getAncestorOfClass(TaskEditorFrame.class, panel);
        panel.internalFrameActivated(new InternalFrameEvent(frame, InternalFrameEvent.INTERNAL_FRAME_ACTIVATED));
        SwingUtilities.invokeAndWait(frame::validate);

        // the user's part in the timer's editor: OK is refused while the preset is empty; then the
        // preset and current value tags are entered and OK pressed
        AtomicBoolean refusedEmpty = new AtomicBoolean();
        Timer user = new Timer(100, e -> Stream.of(Window.getWindows())
                .filter(w -> w instanceof AdcInst_TMR_Editor && w.isShowing()).forEach(w -> {
                    AdcInst_TMR_Editor editor = (AdcInst_TMR_Editor) w;
                    refusedEmpty.set(!editor.validateWith(false, false));
                    Map.Entry<List<String>, List<ValueControl>> entries = editor.getConfigEntries();
                    entries.getValue().get(entries.getKey().indexOf("PresetValue")).setValue2(operand("Preset"));
                    entries.getValue().get(entries.getKey().indexOf("CurrentValue")).setValue2(operand("Elapsed"));
                    editor.getOkAction().actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "OK"));
                }));
        user.start();
        AdcInst_TMR timer = null;
        try {
            // Timer picked in the Instructions panel with the cursor on rung 1
            SwingUtilities.invokeAndWait(() -> {
                panel.getLadderView().getGridView2().getEditor().selectCell(0, 1);
                InstructionAction action = InstructionAction.getAction(Instruction.TMR);
                action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, "TMR"));
            });
            for (int i = 0; i < 200 && (timer == null || timer.getPresetValue() == null); i++) {
                Thread.sleep(100);
                timer = timer((AdcRllProgram) task.getProgram());
            }
        } finally {
            user.stop();
        }
        assertTrue(refusedEmpty.get(), "the preset is required");
        assertNotNull(timer, "the timer is on the rung");
        assertEquals("Preset", timer.getPresetValue().getTagName());
        assertEquals("Elapsed", timer.getCurrentValue().getTagName());

        assertEquals(AdcInst_TMR_Editor.class, openedEditor(timer));
    }

    private static AdcInst_TMR timer(AdcRllProgram program) {
        for (AdcRllRung rung : program.getRungs()) {
            for (int column = 0; column < rung.sizeOfRung(); column++) {
                if (rung.getInstruction(column) instanceof AdcInst_TMR) {
                    return (AdcInst_TMR) rung.getInstruction(column);
                }
            }
        }
        return null;
    }

    private static <T> List<T> collect(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(collect((Container) c, type));
            }
        }
        return found;
    }

    @Test
    void dwxMappingTablesShowTheirColumnNames() throws Exception {
        AdcDWXMapping field = new AdcDWXMapping();
        field.setFieldAlias("Level");
        field.setDataOperand(operand("Preset"));
        AdcDWXProcedure procedure = new AdcDWXProcedure();
        procedure.setProcedureID(1);
        procedure.setProcedureComboName("ReadLevel");
        procedure.setAdcMappings(new Vector<>(List.of(field)));
        procedure.setAdcWhereMappings(new Vector<>());
        AdcDWXConfiguration config = new AdcDWXConfiguration();
        config.setAdcProcedures(new Vector<>(List.of(procedure)));
        AdcInst_DWX dwx = new AdcInst_DWX();
        dwx.init();
        dwx.setAdcDWXConfiguration(config);
        SwingUtilities.invokeLater(() -> InstructionPropertiesAction.getInstance().openEditor(null, dwx, null, false));
        AdcInst_DWX_Editor editor = null;
        for (int i = 0; i < 200 && editor == null; i++) {
            Thread.sleep(50);
            editor = (AdcInst_DWX_Editor) Stream.of(Window.getWindows())
                    .filter(w -> w instanceof AdcInst_DWX_Editor && w.isShowing()).findFirst().orElse(null);
        }
        assertNotNull(editor);
        AdcInst_DWX_Editor shown = editor;
        SwingUtilities.invokeAndWait(() -> {
            // the procedure chosen in its list fills the field table; the where table stays empty
            collect(shown.getContentPane(), ValueComboBox.class).stream()
                    .filter(c -> c.getItemCount() == 2 && "ReadLevel".equals(String.valueOf(c.getItemAt(1))))
                    .findFirst().orElseThrow().setSelectedIndex(1);
            List<EditableTable> tables = collect(shown.getContentPane(), EditableTable.class);
            assertEquals(1, tables.get(0).getRowCount());
            assertEquals("Level", String.valueOf(tables.get(0).getValueAt(0, 0)));
            assertEquals(List.of("Field", "Tag", "Where Field", "Tag"), List.of(tables.get(0).getColumnName(0),
                    tables.get(0).getColumnName(1), tables.get(1).getColumnName(0), tables.get(1).getColumnName(1)));
            shown.dispose();
        });
    }

    /**
     * The editor's check as OK runs it, on the event thread; each message it shows is read and
     * closed as the user does.
     */
    private static boolean okCheck(Callable<Boolean> check, List<String> messages) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        SwingUtilities.invokeLater(() -> {
            try {
                answer.set(check.call());
            } catch (Exception e) {
                answer.set(e);
            }
        });
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
                    collect(((JDialog) w).getContentPane(), JOptionPane.class)
                            .forEach(pane -> messages.add(String.valueOf(pane.getMessage())));
                    SwingUtilities.invokeAndWait(w::dispose);
                }
            }
        }
        assertTrue(answer.get() instanceof Boolean, "the check answers: " + answer.get());
        return (Boolean) answer.get();
    }

    private static AdcDataOperand constant(String text) {
        return new AdcDataOperand(new AdcConstTag(text));
    }

    @Test
    void arrayCopyRefusesColumnsBeyondItsArrays() throws Exception {
        project.getTagnameDictionary().addTag(new AdcTag("Readings", 45, null, 0, false, 0, 5));
        project.getTagnameDictionary().addTag(new AdcTag("Log", 45, null, 0, false, 0, 10));
        AdcInst_ACPY copy = new AdcInst_ACPY();
        copy.init();
        List<String> messages = new ArrayList<>();
        // columns 1 to 8 of a 5-element array into a 10-element one
        assertFalse(okCheck(() -> {
            AdcInst_ACPY_Editor editor = new AdcInst_ACPY_Editor(null, copy);
            Map.Entry<List<String>, List<ValueControl>> entries = editor.getConfigEntries();
            entries.getValue().get(entries.getKey().indexOf("SourceArray")).setValue2(operand("Readings"));
            entries.getValue().get(entries.getKey().indexOf("SourceStartColumn")).setValue2(constant("1"));
            entries.getValue().get(entries.getKey().indexOf("SourceEndColumn")).setValue2(constant("8"));
            entries.getValue().get(entries.getKey().indexOf("DestinationArray")).setValue2(operand("Log"));
            entries.getValue().get(entries.getKey().indexOf("DestinationStartColumn")).setValue2(constant("1"));
            try {
                return editor.verify();
            } finally {
                editor.dispose();
            }
        }, messages), "an end column past the source's 5 elements is refused");
        assertEquals(1, messages.size(), messages.toString());
        assertTrue(messages.get(0).contains("array Readings must not be greater than 5"), messages.get(0));
    }

    @Test
    void tableLookupRefusesYKeysOfTheSameNumber() throws Exception {
        AdcInst_AR2D table = new AdcInst_AR2D();
        table.init();
        table.setXTable(new Vector<>(List.of(new Vector<>(List.of("1", "2")))));
        table.setYTable(new Vector<>(List.of(new Vector<>(List.of("1")), new Vector<>(List.of("1.0")))));
        List<String> messages = new ArrayList<>();
        assertFalse(okCheck(() -> {
            AdcInst_AR2D_Editor editor = new AdcInst_AR2D_Editor(null, table);
            try {
                return editor.verify();
            } finally {
                editor.dispose();
            }
        }, messages));
        // refused as duplicates before the sort could merge the two rows into one
        assertEquals(List.of("There is at least one duplicate entry in the Y Key value fields"), messages);
    }

    @Test
    void customProtocolTableOfExactlyTheByteLimitIsAccepted() throws Exception {
        AdcInst_CPE protocol = new AdcInst_CPE();
        protocol.init();
        List<String> messages = new ArrayList<>();
        // received data in table rows of 4 bytes, each with its tag, that fill the limit exactly
        int rows = AdcInst_CPE.defaultRowLimit / 4;
        assertTrue(okCheck(() -> {
            AdcInst_CPE_Editor editor = new AdcInst_CPE_Editor(null, protocol);
            Map.Entry<List<String>, List<ValueControl>> entries = editor.getConfigEntries();
            EditableTable table = (EditableTable) entries.getValue().get(entries.getKey().indexOf("OutputData"));
            // rows added as Insert Row adds them
            editor.shift(rows - table.getRowCount());
            for (int row = 0; row < rows; row++) {
                table.setValueAt(4, row, 2);
                table.setValueAt(operand("Preset"), row, 3);
            }
            try {
                return editor.verify();
            } finally {
                editor.dispose();
            }
        }, messages), messages.toString());
        assertEquals(List.of(), messages);
    }

    @Test
    void manualRegistrationTakesACorrectionVelocityBelowOne() throws Exception {
        AdcInst_MREG registration = new AdcInst_MREG();
        registration.init();
        List<String> messages = new ArrayList<>();
        assertTrue(okCheck(() -> {
            AdcInst_MREG_Editor editor = new AdcInst_MREG_Editor(null, registration);
            Map.Entry<List<String>, List<ValueControl>> entries = editor.getConfigEntries();
            entries.getValue().get(entries.getKey().indexOf("CorrectionMaxVelocity")).setValue2(constant("0.5"));
            entries.getValue().get(entries.getKey().indexOf("CorrectionRampRate")).setValue2(constant("1"));
            try {
                return editor.verify();
            } finally {
                editor.dispose();
            }
        }, messages), messages.toString());
        assertEquals(List.of(), messages);
    }

    @Test
    void okIgnoresAStructureNameLeftAfterUseStructureIsCleared() throws Exception {
        AdcInst_MREG registration = new AdcInst_MREG();
        registration.init();
        List<String> messages = new ArrayList<>();
        AtomicReference<AdcInst_MREG_Editor> shown = new AtomicReference<>();
        assertTrue(okCheck(() -> {
            AdcInst_MREG_Editor editor = new AdcInst_MREG_Editor(null, registration);
            shown.set(editor);
            // Use Structure checked, Start entered as the structure, then the box cleared again
            StructureChooser chooser = editor.getStructure();
            chooser.getUseBox().doClick();
            chooser.setValue2(operand("Start"));
            chooser.getUseBox().doClick();
            Map.Entry<List<String>, List<ValueControl>> entries = editor.getConfigEntries();
            entries.getValue().get(entries.getKey().indexOf("InProgressBit")).setValue2(operand("Start"));
            for (String name : List.of("SlaveAxisRatio", "CorrectionDistance", "CorrectionMaxVelocity",
                    "CorrectionRampRate")) {
                entries.getValue().get(entries.getKey().indexOf(name)).setValue2(constant("2"));
            }
            editor.getOkAction().actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, "OK"));
            return editor.isAccepted();
        }, messages), messages.toString());
        assertEquals("Start", shown.get().getStructure().getStructureName());
        assertEquals(List.of(), messages);
    }

    @Test
    void mathFormulaPaneReadsBackItsText() throws Exception {
        // the pane under the MATH editor's formula: its text, read back as one run
        StyledValueTextPane pane = new StyledValueTextPane();
        pane.setAttributeSets(List.of(new SimpleAttributeSet()));
        assertFalse(pane.isModified());
        pane.getDocument().insertString(0, "Preset+1", null);
        assertEquals("Preset+1", ((List<Map.Entry<Object, Integer>>) pane.getValue()).get(0).getKey());
    }
}
