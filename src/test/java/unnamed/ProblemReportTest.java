package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The problem report: the compile's messages listed with their counts, and the type filter.
 */
class ProblemReportTest {

    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            }
            if (k instanceof Container) {
                find((Container) k, type, found);
            }
        }
        return found;
    }

    @Test
    void listsTheCompileProblemsAndFiltersByType() {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        AdcProject project = AdcProject.NewProject();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
        base.setAdminModule(0, (AdcModule) P3ModelDef.P3_550.createModelObject());
        ProjectManager.setProject(project);
        AdcTag start = new AdcTag("Start", 14);
        project.getTagnameDictionary().addTag(start);
        GuiRllRung rung = (GuiRllRung) project.getTasks().get(0).getProgram().getRung(0);
        rung.setInstruction(new AdcInst_NO(new AdcDataOperand(start)), 0);
        rung.setInstruction(new AdcInst_OUT(new AdcDataOperand(new AdcTag("Pump", 14))), rung.getLastElementIndex());
        List<CompileError> problems = new ArrayList<>(new ProjectExportFacade().compileAll(project).getMessages());
        long errors = problems.size();
        problems.add(new CompileError(null, CompileError.ErrorCode.UNDEFINED_TAG, CompileError.Severity.warning, "Spare"));

        ProblemReportPanel report = ProblemReportPanel.getInstance();
        report.onShownHook();
        report.showProblems(problems);

        JTable table = find(report, JTable.class, new ArrayList<>()).get(0);
        List<JLabel> labels = find(report, JLabel.class, new ArrayList<>());
        assertTrue(errors > 0);
        assertEquals(problems.size(), table.getRowCount());
        int errorLabel = IntStream.range(0, labels.size()).filter(i -> "Number of Errors:".equals(labels.get(i).getText())).findFirst().getAsInt();
        assertEquals(String.valueOf(errors), labels.get(errorLabel + 1).getText());
        assertEquals("1", labels.get(errorLabel + 3).getText());
        assertTrue(IntStream.range(0, table.getRowCount())
                .anyMatch(row -> ((String) table.getValueAt(row, 2)).startsWith("Tag Pump is not defined at rung 1 ")));

        JComboBox<?> type = find(report, JComboBox.class, new ArrayList<>()).get(0);
        type.setSelectedItem(CompileError.Severity.warning);
        assertEquals(1, table.getRowCount());
        assertEquals("Tag Spare is not defined", table.getValueAt(0, 2));
        type.setSelectedItem("All");
        assertEquals(problems.size(), table.getRowCount());
    }

    @Test
    void theCopyMenuOpensOnThePopupTriggerPressAndCopiesTheRows() throws Exception {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        try {
            SwingUtilities.invokeAndWait(() -> {
                // the report shows in the main window, as the program docks it
                DesktopFrame2 desktop = DesktopFrame2.getInstance();
                ProjectManager.setProject(AdcProject.NewProject());
                ProblemReportPanel report = ProblemReportPanel.getInstance();
                report.onShownHook();
                report.showProblems(List.of(new CompileError(null, CompileError.ErrorCode.UNDEFINED_TAG, CompileError.Severity.warning, "Spare")));
                desktop.getDockingManager().showFrame(report.getKey());
                desktop.getDockingManager().showInitial();
            });
            SwingUtilities.invokeAndWait(() -> {
                JTable table = find(ProblemReportPanel.getInstance(), JTable.class, new ArrayList<>()).get(0);
                // X11 reports the popup trigger on the press, and the release that follows has none
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1,
                        true, MouseEvent.BUTTON3));
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3));
                assertEquals(1, MenuSelectionManager.defaultManager().getSelectedPath().length);
                ((JMenuItem) MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()[0]).doClick();
            });
            assertEquals("1 [Warning] Tag Spare is not defined",
                    Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        } finally {
            SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        }
    }

    @Test
    void movingOverTheActionColumnAfterAShorterListKeepsWorking() {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        ProjectManager.setProject(AdcProject.NewProject());
        ProblemReportPanel report = ProblemReportPanel.getInstance();
        report.onShownHook();
        CompileError spare = new CompileError(null, CompileError.ErrorCode.UNDEFINED_TAG, CompileError.Severity.warning, "Spare");
        report.showProblems(List.of(spare, spare, spare));
        JTable table = find(report, JTable.class, new ArrayList<>()).get(0);
        table.setSize(800, table.getRowHeight() * 3);
        table.doLayout();
        // the pointer rests on the last row's action, then a new compile lists fewer problems
        Rectangle last = table.getCellRect(2, 3, false);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, last.x + 2, last.y + 2, 0, false));
        report.showProblems(List.of(spare));
        Rectangle first = table.getCellRect(0, 3, false);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, first.x + 2, first.y + 2, 0, false));
        assertEquals(1, table.getRowCount());
    }
}
