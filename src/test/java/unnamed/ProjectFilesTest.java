package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.action.CloseProjectAction;
import com.renlalio.apps.pac.action.NewProjectAction;
import com.renlalio.apps.pac.action.PropertiesAction;
import com.renlalio.apps.pac.action.SaveProjectAction;
import com.renlalio.apps.pac.action.SaveProjectAsAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.plc.LinkTableModel;
import com.renlalio.apps.pac.plc.view.EdsArchiveUtil;
import com.renlalio.apps.pac.print.TagPrintTableModel;
import com.renlalio.apps.pac.tools.ImportExportDialog;
import com.renlalio.apps.pac.undoedits.AddChassisUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.undoedits.RungCommentEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.ProjectWindowMonitor;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.plc.AdcModule_P3_550;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.EdsStore;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.core.xml.MappingContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The File menu's project files, through the classes its actions hand the work to: a new project
 * saved by the save action's facade and opened back by the open action's loader, the
 * import/export formats of the Import and Export menus, the printed tag tables, and the save of Exit and
 * Close project.
 */
class ProjectFilesTest {

    static {
        // the program's own test mode: closing the main window does not end the JVM
        System.setProperty("borg.test", "true");
    }

    @TempDir
    Path dir;

    private AdcProject project;

    @AfterEach
    void closeProject() {
        if (project != null) {
            project.close();
        }
    }

    /** A new P3-550 project set up with the new project action's own edits, current in the program. */
    private AdcProject newProject(String path) {
        project = AdcProject.NewProject();
        project.setPathName(path);
        project.setProjectType(0);
        ProjectManager.setProject(project);
        AdcPlc plc = project.getPlcConfig();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        AdcCpuModule cpu = (AdcCpuModule) P3ModelDef.P3_550.createModelObject();
        new AddChassisUndoEdit(plc.getLocalBaseGroup(), 1, base, false).performEdit();
        new AddModuleUndoEdit2(plc, plc.getLocalBaseGroup(), base, 0, cpu, false).performEdit();
        project.setWatchdogTimer(cpu.getScanWatchdogRange()[2]);
        AdcTag pump = new AdcTag("Pump", 14);
        pump.basicSetComment("main pump");
        project.getTagnameDictionary().addTag(pump);
        rung(project).setComment("start the pump");
        // the task shown in the ladder editor
        ProjectManager.selectTask(project.getTasks().get(0));
        return project;
    }

    /** A button of a window, such as a dialog's Export or a question's Yes. */
    private static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                return (AbstractButton) k;
            }
            AbstractButton b = k instanceof Container ? button((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** The dialog with this title once it shows, waiting up to 20 s. */
    private static Dialog showing(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    private static AdcRllRung rung(AdcProject p) {
        return (AdcRllRung) ((GuiRllProgram) p.getTasks().get(0).getProgram()).getRung(0);
    }

    @Test
    void newProjectSavesAndOpensBack() {
        String path = dir.resolve("line1.adpro").toString();
        newProject(path);
        project.setProjectName("Line1");
        project.setAuthor("tester");
        // what the save action hands over with the project: the data view's contents
        project.setDataView2Data(new DataViewDataList());

        assertTrue(project.open());
        assertEquals(0, new ProjectExportFacade().buildImage(project));
        project.close();

        AdcProject loaded = unnamed.ProjectManager.loadProjectFile(new File(path), false, true);
        assertNotNull(loaded);
        try {
            assertEquals("Line1", loaded.getProjectName());
            assertEquals("tester", loaded.getAuthor());
            assertEquals(project.getMagicNum(), loaded.getMagicNum());
            assertTrue(loaded.getPlcConfig().getCpuModule() instanceof AdcModule_P3_550);
            AdcTag pump = (AdcTag) loaded.getTagnameDictionary().getTagByName("Pump");
            assertEquals("main pump", pump.getComment());
            assertEquals("start the pump", rung(loaded).getComment());
        } finally {
            loaded.close();
        }
    }

    @Test
    void missingOrDamagedProjectFileOpensAsNothing() throws Exception {
        Path damaged = dir.resolve("damaged.adpro");
        Files.writeString(damaged, "not a project");

        assertNull(new ProjectExportFacade().openProject(dir.resolve("none.adpro").toString(), false, true));
        assertNull(new ProjectExportFacade().openProject(damaged.toString(), false, true));
    }

    @Test
    void instanceTagsAndRungCommentsExportAndImportBack() throws Exception {
        newProject(dir.resolve("tags.adpro").toString());
        TagFacade tags = new TagFacade();
        ProjectExportFacade comments = new ProjectExportFacade();
        String extended = dir.resolve("plc_extended.csv").toString();
        String rungs = dir.resolve("rungs.csv").toString();

        assertEquals(0, tags.exportTagsToFile(project, dir.resolve("plc_basic.csv").toString(),
                ProjectExportFacade.ExportFormat.csvFileBasic, 0));
        assertEquals(0, tags.exportTagsToFile(project, extended, ProjectExportFacade.ExportFormat.csvFileExtended, 0));
        assertEquals(0, comments.exportData(project, rungs, ProjectExportFacade.ExportFormat.csvFile));

        AdcTagList imported = tags.importCsvTags(project, extended, ProjectExportFacade.ExportFormat.csvFile, 0);
        AdcTag pump = (AdcTag) imported.findTag("Pump");
        assertEquals(14, pump.getDataType());
        assertEquals("main pump", pump.getComment());
        assertTrue(Files.readAllLines(Path.of(rungs)).contains("MAIN TASK,New Task,1,start the pump,"));
    }

    @Test
    void instanceTagsExportToTheDialogsDefaultLocation() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the export dialog is a window");
        newProject(dir.resolve("line.adpro").toString());
        String remembered = AppSettings.getImportExportTagFile();
        // the setting holds the import/export folder until a first export
        AppSettings.setImportExportTagFile(dir.toString());
        try {
            ImportExportDialog[] dialog = new ImportExportDialog[1];
            SwingUtilities.invokeAndWait(() -> dialog[0] = new ImportExportDialog(null, 1, false));
            // Export with the To location as the dialog opens; the success message is modal
            SwingUtilities.invokeLater(() -> button(dialog[0], "Export").doClick());
            Dialog done = showing(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "EXPORT_SUCCEEDED_TITLE"));
            SwingUtilities.invokeAndWait(done::dispose);
            assertTrue(Files.readString(dir.resolve("line_basic.csv")).contains("\"Pump\""));
            assertTrue(Files.readString(dir.resolve("line_extended.csv")).contains("\"Pump\""));
        } finally {
            AppSettings.setImportExportTagFile(remembered);
        }
    }

    @Test
    void printedTagTableListsTheTagsWhenNoSortIsStored() {
        newProject(dir.resolve("print.adpro").toString());
        // the tag database table was never sorted
        PreferenceNodes.userNode("com.renlalio.apps.pac.desktop.common.tagdb.table").remove("TagDbTablesortprefs");

        // the printout's Boolean tags section: its columns, then its rows
        TagPrintTableModel.getColumnNames(false, false);
        Vector<TagPrintTableModel> rows = TagPrintTableModel.forTagGroup14(project);
        assertEquals(1, rows.size());
        assertEquals("Pump", rows.get(0).getCellValue(0));
    }

    @Test
    void propertiesCalculatePaintsTheMemoryUsage() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the properties are a dialog");
        newProject(dir.resolve("memory.adpro").toString());
        SwingUtilities.invokeLater(() -> PropertiesAction.getInstance().performAction(null));
        Dialog properties = showing("Project Properties");
        SwingUtilities.invokeAndWait(() -> button(properties, "Calculate").doClick());
        Component bar = button(properties, "Calculate").getParent().getComponent(0);
        // the usage bar once the compile is done: its figures painted in black
        BufferedImage image = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_RGB);
        boolean painted = false;
        for (int i = 0; i < 200 && !painted; i++) {
            Thread.sleep(100);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            SwingUtilities.invokeAndWait(() -> bar.paint(g));
            for (int x = 0; x < image.getWidth() * image.getHeight() && !painted; x++) {
                painted = image.getRGB(x % image.getWidth(), x / image.getWidth()) == Color.BLACK.getRGB();
            }
        }
        SwingUtilities.invokeAndWait(properties::dispose);
        assertTrue(painted);
    }

    @Test
    void exitWithUnsavedChangesAnsweredYesSavesAndCloses() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the question is a dialog");
        File file = dir.resolve("exit.adpro").toFile();
        newProject(file.getPath());
        // a project saved before, then changed
        project.setSavable(true);
        ProjectManager.markDirty();
        // the main window, which Exit and the window's close button hand over
        DesktopFrame2[] main = new DesktopFrame2[1];
        SwingUtilities.invokeAndWait(() -> (main[0] = DesktopFrame2.getInstance()).pack());
        DesktopFrame2 window = main[0];

        SwingUtilities.invokeLater(() -> ProjectWindowMonitor.confirmAndClose(window));
        Dialog question = showing(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SAVE_CURRENT_PROJ"));
        SwingUtilities.invokeAndWait(() -> button(question, UIManager.getString("OptionPane.yesButtonText")).doClick());
        for (int i = 0; i < 200 && window.isDisplayable(); i++) {
            Thread.sleep(100);
        }
        assertFalse(window.isDisplayable());
        assertTrue(file.isFile());
    }

    @Test
    void closeProjectWithUnsavedChangesAnsweredYesSavesAndCloses() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the question is a dialog");
        File file = dir.resolve("close.adpro").toFile();
        newProject(file.getPath());
        project.setSavable(true);
        ProjectManager.markDirty();
        SwingUtilities.invokeAndWait(() -> DesktopFrame2.getInstance().pack());

        // File > Close project; New project and Open project ask the same question
        SwingUtilities.invokeLater(() -> CloseProjectAction.getInstance().performAction(null));
        Dialog question = showing(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SAVE_CURRENT_PROJ"));
        SwingUtilities.invokeAndWait(() -> button(question, "Yes").doClick());
        for (int i = 0; i < 200 && ProjectManager.getCurrentProject() != null; i++) {
            Thread.sleep(100);
        }
        assertNull(ProjectManager.getCurrentProject());
        assertTrue(file.isFile());
    }

    @Test
    void newProjectCancelledAtTheCpuChoiceIsNotAskedAgainWhenAProjectCloses() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the CPU choice is a dialog");
        ProjectManager.setProject((AdcProject) null);
        SwingUtilities.invokeAndWait(() -> DesktopFrame2.getInstance().pack());
        // File > New project with nothing open asks for the CPU at once; the user cancels
        SwingUtilities.invokeLater(() -> NewProjectAction.getInstance().performAction(new ActionEvent(DesktopFrame2.getInstance(), 1, "New")));
        Dialog choice = showing("Choose CPU");
        SwingUtilities.invokeAndWait(() -> button(choice, "Cancel").doClick());

        // a project opened and closed later brings no CPU choice up
        newProject(dir.resolve("later.adpro").toString());
        SwingUtilities.invokeAndWait(() -> assertTrue(ProjectManager.closeProject(project)));
        project = null;
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> { });
        Dialog again = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing() && "Choose CPU".equals(((Dialog) w).getTitle())) {
                again = (Dialog) w;
                Dialog asked = again;
                SwingUtilities.invokeLater(() -> button(asked, "Cancel").doClick());
            }
        }
        assertNull(again);
    }

    @Test
    void dataViewTabDeleteCancelledWithDontAskAgainTickedKeepsTheTab() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the question is a dialog");
        newProject(dir.resolve("tabs.adpro").toString());
        SwingUtilities.invokeAndWait(() -> DesktopFrame2.getInstance().pack());
        DataViewPanel view = (DataViewPanel) DataViewPanel.getInstance();
        Vector<AdcAbstractTag> pump = new Vector<>(List.of(project.getTagnameDictionary().getTagByName("Pump")));
        SwingUtilities.invokeAndWait(() -> view.showTagWindow(pump, "Pumps"));
        SwingUtilities.invokeAndWait(() -> { });
        int tabs = view.getTabs().size();

        // the data view tab's close button: the user ticks "don't show again", then cancels
        SwingUtilities.invokeLater(() -> view.deleteSelectedTab());
        Dialog question = showing(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "DELETE_DV_TAB"));
        SwingUtilities.invokeAndWait(() -> button(question, ResourceLoader.getBundleString("apps/uilabels/AdcAppsUi", "DONT_SHOW_MSG")).doClick());
        SwingUtilities.invokeAndWait(() -> button(question, "Cancel").doClick());
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(tabs, view.getTabs().size());
    }

    @Test
    void saveAsCancelledAtTheFileChooserKeepsUndoWorking() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the file chooser is a dialog");
        newProject(dir.resolve("undo.adpro").toString());
        project.setSavable(true);
        SwingUtilities.invokeAndWait(() -> DesktopFrame2.getInstance().pack());
        EditManager.reset2();

        // File > Save As, and Cancel in the file chooser
        Thread save = new Thread(() -> SaveProjectAsAction.getInstance().compileAndSave(new ActionEvent(DesktopFrame2.getInstance(), 1, "Select")));
        save.start();
        Dialog chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().equals(UIManager.getString("FileChooser.saveDialogTitleText"))) {
                    chooser = (Dialog) w;
                }
            }
        }
        assertNotNull(chooser);
        Dialog shown = chooser;
        SwingUtilities.invokeAndWait(() -> button(shown, UIManager.getString("FileChooser.cancelButtonText")).doClick());
        save.join(20000);

        // a rung comment typed afterwards is taken back by Edit > Undo
        AdcRllRung rung = rung(project);
        GuiRllProgram program = (GuiRllProgram) project.getTasks().get(0).getProgram();
        SwingUtilities.invokeAndWait(() -> assertTrue(EditManager.performAndRecord(new RungCommentEdit(program, rung, "fill the tank"))));
        SwingUtilities.invokeAndWait(() -> UndoAction.getInstance().performAction(null));
        assertEquals("start the pump", rung.getComment());
    }

    @Test
    void saveWritesTheBackupCopyAndTheDataViewsEdits() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the save reports to the main window");
        newProject(dir.resolve("kept.adpro").toString());
        project.setSavable(true);
        SwingUtilities.invokeAndWait(() -> DesktopFrame2.getInstance().pack());
        ActionEvent save = new ActionEvent(DesktopFrame2.getInstance(), 1, "Select");
        SaveProjectAction.getInstance4().compileAndSave(save);
        boolean backup = AppSettings.getBackup();
        String location = AppSettings.getBackupLocation();
        // Tool > Options > Project Save: a separate backup copy, kept in this folder
        AppSettings.setBackup(true);
        AppSettings.setBackupLocation(dir.toString());
        try {
            DataViewPanel view = (DataViewPanel) DataViewPanel.getInstance();
            Vector<AdcAbstractTag> pump = new Vector<>(List.of(project.getTagnameDictionary().getTagByName("Pump")));
            SwingUtilities.invokeAndWait(() -> view.showTagWindow(pump, null));
            SwingUtilities.invokeAndWait(() -> { });
            assertTrue(view.hasEdits());

            SaveProjectAction.getInstance4().compileAndSave(save);
            assertTrue(dir.resolve("kept.backup.adpro").toFile().isFile());
            assertFalse(view.hasEdits());
        } finally {
            AppSettings.setBackup(backup);
            AppSettings.setBackupLocation(location);
        }
    }

    @Test
    void edsFileImportedIntoTheLibraryStaysInTheCatalogAndExportsAgain() throws Exception {
        // an EDS library archive as the export writes it: one device's EDS file under its key and revision
        Path in = Files.createDirectories(dir.resolve("in"));
        Files.copy(Path.of(getClass().getResource("TIO1.eds").toURI()), in.resolve("9999_12_42_1_1.1.eds"));
        File library = dir.resolve("lib.edsa").toFile();
        assertEquals(0, ProjectLoader.packFolder(in.toString(), library.getPath(), ProjectLoader.ProjectType.EDS_ARCHIVE));
        File archive = new File(AdcSystem.getAllUsersFolder(), "EdsArchive.edsa");
        File store = new File(AdcSystem.getAllUsersFolder(), "EipEdsStoreV2");
        archive.delete();
        store.delete();
        try {
            EdsArchiveUtil.importEdsArchive(library);

            // the device catalog's read of the library, as in EipDevicePanel.loadTree
            assertEquals(0, ProjectLoader.importProject(store.getPath(), ProjectLoader.ProjectType.EDS, dir.toString()));
            EdsStore devices = (EdsStore) MappingContext.getDefaultInstance().readFile(dir.resolve("EipEdsStoreV2").toString());
            assertEquals("Test IO Adapter", devices.getConnectionStores().get(0).getProductName());
            File exported = dir.resolve("out.edsa").toFile();
            EdsArchiveUtil.exportEdsArchive(exported);
            assertEquals(0, ProjectLoader.convertFile(exported.getPath(), ProjectLoader.ProjectType.EDS_ARCHIVE, dir.resolve("out").toString()));
            assertTrue(Files.isRegularFile(dir.resolve("out").resolve("9999_12_42_1_1.1.eds")));
        } finally {
            archive.delete();
            store.delete();
        }
    }

    @Test
    void thirdPartyClickTagsImportWithPrefixAndReplacedSpaces() throws Exception {
        newProject(dir.resolve("click.adpro").toString());
        Path click = dir.resolve("click.csv");
        Files.writeString(click, "Address,Data Type,Nickname,Initial Value,Retentive,Address Comment\n"
                + "X001,BIT,Start Button,0,No,\"green, left\"\n"
                + "DS1,INT,Speed,25,Yes,\n"
                + "C1,BIT,Pump,0,No,\n");

        // the dialog's call: CLICK format, no overwrite, prefix "PLC_", spaces become '_', address kept
        AdcTagList tags = new TagFacade().importTagsWithOptions(project, click.toString(),
                ProjectExportFacade.ExportFormat.csvFile, TagOptionsCsvExchange.FORMAT_CLICK, false, "PLC_", '_', true);

        assertEquals(3, tags.sizeOfTags());
        AdcTag start = (AdcTag) tags.findTag("PLC_Start_Button");
        assertEquals(14, start.getDataType());
        assertEquals("green, left (X001)", start.getComment());
        assertEquals(23, ((AdcTag) tags.findTag("PLC_Speed")).getDataType());
        assertNull(new TagFacade().importTagsWithOptions(project, dir.resolve("none.csv").toString(),
                ProjectExportFacade.ExportFormat.csvFile, TagOptionsCsvExchange.FORMAT_CLICK, false, null, null, false));
    }

    @Test
    void udsDefinitionsExportAndImportIntoAnotherProject() {
        newProject(dir.resolve("uds.adpro").toString());
        AdcSystem.setTagnameDictionary(project.getTagnameDictionary());
        UDS.UDSField speed = new UDS.UDSField();
        speed.setName("Speed");
        speed.setDataType(14);
        speed.setComment("set point");
        assertTrue(UDSDefinitions.getInstance().addDefinition(new UDS("Motor", "a motor", List.of(speed), false)));
        String file = dir.resolve("motor.uds").toString();
        UDSDefinitions.getInstance().exportUDSs(file);

        project.close();
        newProject(dir.resolve("other.adpro").toString());
        AdcSystem.setTagnameDictionary(project.getTagnameDictionary());
        UDSDefinitions.getInstance().importUDSs(file);

        UDS motor = UDSDefinitions.getInstance().getDefinitionByName("Motor");
        assertEquals("a motor", motor.getComment());
        assertEquals("Speed", motor.getMembers().get(0).getName());
    }

    @Test
    void savedConnectionsExportAndImportBack() {
        LinkTableModel links = LinkTableModel.getInstance();
        AdcProjectLink link = new AdcProjectLink("127.0.0.23");
        link.setLinkSource(AdcProjectLink.linkSourceUser);
        links.addLink(link);
        File file = dir.resolve("connections.csv").toFile();

        links.exportLinks(file, null);
        links.removeLink(links.getRowCount() - 1);
        Vector<AdcProjectLink> imported = links.importLinks(file, null);

        assertEquals(1, imported.size());
        assertEquals("127.0.0.23", imported.get(0).getAccessIpAddress());
        assertNull(links.importLinks(dir.resolve("none.csv").toFile(), null));
    }

    @Test
    void instanceTagsExportToAFolderTypedAsTheToLocation() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the export dialog is a window");
        newProject(dir.resolve("line.adpro").toString());
        String remembered = AppSettings.getImportExportTagFile();
        AppSettings.setImportExportTagFile(dir.toString());
        Path folder = Files.createDirectories(dir.resolve("out"));
        try {
            ImportExportDialog[] dialog = new ImportExportDialog[1];
            SwingUtilities.invokeAndWait(() -> dialog[0] = new ImportExportDialog(null, 1, false));
            // the user types a folder as the To location, then presses Export
            SwingUtilities.invokeAndWait(() -> textField(dialog[0]).setText(folder.toString()));
            SwingUtilities.invokeLater(() -> button(dialog[0], "Export").doClick());
            Dialog done = showing(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "EXPORT_SUCCEEDED_TITLE"));
            SwingUtilities.invokeAndWait(done::dispose);
            assertTrue(Files.readString(folder.resolve("line_basic.csv")).contains("\"Pump\""));
            assertTrue(Files.readString(folder.resolve("line_extended.csv")).contains("\"Pump\""));
        } finally {
            AppSettings.setImportExportTagFile(remembered);
        }
    }

    private static JTextField textField(Container c) {
        for (Component k : c.getComponents()) {
            JTextField f = k instanceof JTextField ? (JTextField) k : k instanceof Container ? textField((Container) k) : null;
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** A VPN connection whose company name holds a comma is read back with the rest of the file. */
    @Test
    void vpnConnectionWithCommaInNameImportsBack() {
        LinkTableModel links = LinkTableModel.getInstance();
        AdcProjectLink link = new AdcProjectLink("127.0.0.24");
        link.setLinkSource(AdcProjectLink.linkSourceVpn);
        link.setCompany(new AdcCompany("c1", "Acme, Inc."));
        link.setAgent(new AdcAgent("a1", "Line 1"));
        links.addLink(link);
        File file = dir.resolve("vpn.csv").toFile();

        links.exportLinks(file, null);
        links.removeLink(links.getRowCount() - 1);
        Vector<AdcProjectLink> imported = links.importLinks(file, null);

        assertEquals(1, imported.size());
        assertEquals("c1", imported.get(0).getCompany().getPublicId());
        assertEquals("Line 1", imported.get(0).getAgent().getName());
        links.removeLink(links.indexOf(imported.get(0)));
    }
}
