package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.action.UndoAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.search.DataViewSearch;
import com.renlalio.apps.search.LadderTaskSearch;
import com.renlalio.apps.search.SearchResultPanel;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_GSW;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDS.UDSField;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.IOAddress;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tag jobs on a project of two tasks that both use the tag Start: the tag database (add,
 * rename in the table, its name rules), find / replace of a tag across the tasks, and the cross
 * reference of a tag.
 */
class TagJobsTest {

    private AdcProject project;
    private AdcTag start;
    private AdcTag motor;

    @BeforeAll
    static void currentFormat() {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
    }

    /** A new P3-550 project (as CompileProjectTest makes it); tasks "New Task" and "Second" each hold Start -> Motor. */
    private void newProject() throws Exception {
        project = AdcProject.NewProject();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
        base.setAdminModule(0, (AdcModule) P3ModelDef.P3_550.createModelObject());
        ProjectManager.setProject(project);
        start = new AdcTag("Start", 14);
        motor = new AdcTag("Motor", 14);
        project.getTagnameDictionary().addTag(start);
        project.getTagnameDictionary().addTag(motor);
        AdcTask second = ProjectManager.createTask("Second");
        project.getTasks().add(second);
        for (AdcTask task : project.getTasks()) {
            GuiRllRung rung = (GuiRllRung) task.getProgram().getRung(0);
            rung.setInstruction(new AdcInst_NO(new AdcDataOperand(start)), 1);
            rung.setInstruction(new AdcInst_OUT(new AdcDataOperand(motor)), rung.getLastElementIndex());
        }
        TagManager2.getInstance();
        ViewDispatcher.dispatch(new ProjectEvent(project, ProjectEvent.ProjectAction.OPENED));
        SwingUtilities.invokeAndWait(() -> { });
        EditManager.reset2();
    }

    private String contactTag(int task) {
        return ((AdcInst_NO) project.getTasks().get(task).getProgram().getRung(0).getInstruction(1)).getOperand().getTagName();
    }

    @Test
    void tagDatabaseAddAndRename() throws Exception {
        newProject();
        // the tag database window's tag source
        TagManager2 tags = TagManager2.getInstance();
        int before = tags.getTagCount();
        AdcTag level = new AdcTag("Level", 43);
        // Add and Edit > Undo run on the event thread, as the window's button and menu run them
        SwingUtilities.invokeAndWait(() -> tags.addTag2(level));
        assertEquals(before + 1, tags.getTagCount());
        assertFalse(tags.isTagNameAvailable("LEVEL"));
        SwingUtilities.invokeAndWait(() -> UndoAction.getInstance().performAction(null));
        assertEquals(before, tags.getTagCount(), "undo recording enabled: " + EditManager.isEnabled());

        // rename Start in the tag database's table: the rungs of both tasks follow
        TagTableModel2 table = new TagTableModel2(tags);
        int row = tags.indexOfTag(start);
        int nameColumn = -1;
        for (int c = 0; c < table.getColumnCount(); c++) {
            if ("Tagname".equals(String.valueOf(table.getColumnName(c))) || table.getColumnName(c).toLowerCase().contains("name")) {
                nameColumn = c;
                break;
            }
        }
        table.setValueAt("Begin", row, nameColumn);
        assertEquals("Begin", start.getTagName());
        assertEquals("Begin", contactTag(0));
        assertEquals("Begin", contactTag(1));
    }

    @Test
    void typeChangeToForceableTypeDefaultsInitForced() throws Exception {
        newProject();
        // a string tag cannot be forced; changed to a number it can, and its Init Forced cell opens
        AdcTag text = new AdcTag("Text", 113);
        TagManager2.getInstance().addTag2(text);
        assertNull(text.getInitForced());
        text.setDataType(43);
        assertEquals(Boolean.FALSE, text.getInitForced());
    }

    @Test
    void anInputTagChangedToIntegerBecomesInteger() throws Exception {
        newProject();
        AdcTag input = new AdcTag("Input", 11);
        TagManager2.getInstance().addTag2(input);
        input.setDataType(43);
        assertEquals(43, input.getDataType());
    }

    @Test
    void anEmptyArrayValueCopiesAndClones() {
        // 1D and 2D bit arrays of no elements: their copy holds an empty list, so it clones
        for (int type : new int[] { 15, 16 }) {
            AdcArray copy = ((AdcArray) TagUtils.createArrayDataType(type, 0, 0, null, 1)).createCopy(null);
            assertTrue(copy.isEmpty());
            assertEquals(copy, copy.clone());
        }
    }

    @Test
    void derivingAnAddressForAMovedModuleLeavesTheAddressAsIs() {
        IOAddress address = new IOAddress("DI-0.1.2.1");
        assertEquals("DI-0.1.3.1", address.derive(new Location(0, 3)).getIOAddressString());
        assertEquals("DI-0.1.2.1", address.getIOAddressString());
    }

    @Test
    void tagNameRules() throws Exception {
        newProject();
        assertTrue(TagUtils.isValidTagName("Pump_1"));
        // too long, numeric, a reserved character
        assertFalse(TagUtils.isValidTagName("P234567890123456789012345678901234"));
        assertFalse(TagUtils.isValidTagName("1234"));
        assertFalse(TagUtils.isValidTagName("Pump.1"));
        // a name taken in any case is not available
        TagManager2 tags = TagManager2.getInstance();
        assertFalse(tags.isTagNameAvailable("start"));
        assertTrue(tags.isTagNameAvailable("Stop"));
    }

    @Test
    void findAndReplaceAcrossTasks() throws Exception {
        // each replacement refreshes its task's frame in the main window's ladder desktop
        assumeFalse(GraphicsEnvironment.isHeadless(), "replace refreshes the main window's editors");
        newProject();
        AdcTag stop = new AdcTag("Stop", 14);
        project.getTagnameDictionary().addTag(stop);
        LadderTaskSearch search = new LadderTaskSearch(project);
        SearchResultPanel results = new SearchResultPanel(false);
        results.setGroups(List.of(search));
        // as the Search button runs it: every group searches names and comments
        search.setSearchComments(true);
        List found = search.searchNameIndex("Start", 0);
        assertEquals(2, found.size(), "one match in each task: " + found);
        results.addResults(found);
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(results.findInTags(stop));
        // the Replace button: one edit group around the change
        EditManager.beginGroup();
        assertTrue(results.applyTagChange(start, stop));
        EditManager.endGroup();
        assertEquals("Stop", contactTag(0));
        assertEquals("Stop", contactTag(1));
        // one Edit > Undo takes the whole replace back
        UndoAction.getInstance().performAction(null);
        assertEquals("Start", contactTag(0));
        assertEquals("Start", contactTag(1));
    }

    @Test
    void replaceInADataViewPutsTheArrayElementInTheRow() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the data view lives in the main window");
        newProject();
        AdcTag flags = new AdcTag("Flags", 15, null, 0, false, 0, 5);
        project.getTagnameDictionary().addTag(flags);
        DataViewPanel view = DataViewPanel.getInstance();
        SwingUtilities.invokeAndWait(() -> view.showTagWindow(new Vector<>(List.of(start)), "Pumps"));
        SwingUtilities.invokeAndWait(() -> { });
        DataViewSearch search = new DataViewSearch(project);
        SearchResultPanel results = new SearchResultPanel(false);
        results.setGroups(List.of(search));
        List found = search.searchNameIndex("Start", 0);
        assertEquals(1, found.size(), "the row of Start: " + found);
        results.addResults(found);
        SwingUtilities.invokeAndWait(() -> { });
        // the replacement as the Replace button resolves its text: the second element of Flags
        AdcAbstractTag element = TagUtils.getTagByName("Flags(2)");
        assertNull(results.findInTags(element));
        assertTrue(results.applyTagChange(start, element));
        assertSame(element, view.getTabs().get(view.getTabTitles().indexOf("Pumps")).getTag(0));
    }

    @Test
    void crossReferenceListsUsesInEveryTask() throws Exception {
        newProject();
        TagCrossRefWindow window = (TagCrossRefWindow) TagCrossRefWindow.getInstance();
        window.addTag("Start");
        SwingUtilities.invokeAndWait(() -> { });
        List<String> tasks = window.getRows().stream().filter(r -> "Start".equals(r.getTagName()))
                .map(CrossRefRow::getTaskName).sorted().collect(Collectors.toList());
        assertEquals(List.of("New Task", "Second"), tasks);
    }

    @Test
    void crossReferenceFindsTheControlModeTagOfAGsDriveWrite() throws Exception {
        newProject();
        AdcTag mode = new AdcTag("Mode", 43);
        project.getTagnameDictionary().addTag(mode);
        // a GS drive write of drive type 3 in the task Second; Mode goes to its last V/Hz stop row, Control Mode
        AdcInst_GSW write = new AdcInst_GSW();
        write.init();
        write.setDriveType(3);
        Vector<Vector<Object>> stopRows = write.getVoltHzStopTable();
        stopRows.lastElement().set(2, new AdcDataOperand(mode));
        write.setVoltHzStopTable(stopRows);
        GuiRllRung rung = (GuiRllRung) project.getTasks().get(1).getProgram().getRung(0);
        rung.setInstruction(write, rung.getLastElementIndex());
        TagCrossRefWindow window = (TagCrossRefWindow) TagCrossRefWindow.getInstance();
        window.addTag("Mode");
        SwingUtilities.invokeAndWait(() -> { });
        List<String> tasks = window.getRows().stream().filter(r -> "Mode".equals(r.getTagName()))
                .map(CrossRefRow::getTaskName).collect(Collectors.toList());
        assertEquals(List.of("Second"), tasks);
    }

    @Test
    void udsDefinitionsCreateCopyDelete() throws Exception {
        newProject();
        UDSDefinitions definitions = UDSDefinitions.getInstance();
        UDSField speed = new UDSField();
        speed.setName("Speed");
        speed.setDataType(43);
        UDSField running = new UDSField();
        running.setName("Running");
        running.setDataType(14);
        assertTrue(definitions.addDefinition(new UDS("Motor", "a motor", new ArrayList<>(List.of(speed, running)), false)));
        assertFalse(definitions.addDefinition(new UDS("MOTOR", "", new ArrayList<>(), false)), "a UDS name is taken in any case");

        // an instance tag of the structure, as Add Tags makes it
        AdcTag pump = new AdcTag("Pump1", 200, "Motor", false);
        TagManager2.getInstance().addTag2(pump);
        assertEquals(2, pump.getStructureElements().size());

        definitions.makeCopy("Motor");
        assertTrue(definitions.isUDS("Motor_Copy"));

        // deleting the definition deletes its instances; one undo brings both back
        definitions.deleteDefinition(List.of("Motor"));
        assertFalse(definitions.isUDS("Motor"));
        assertNull(TagManager2.getInstance().getTagByName("Pump1"));
        UndoAction.getInstance().performAction(null);
        assertTrue(definitions.isUDS("Motor"));
        assertNotNull(TagManager2.getInstance().getTagByName("Pump1"));
    }

    @Test
    void indexedSearchShowsEnabledUsesAsWritable() throws Exception {
        newProject();
        // the indexed search behind the tag cross reference: each task's contact is an enabled use of Start
        List<?> found = new LadderTaskSearch(project, true).searchNameIndex("Start", 0);
        assertEquals(2, found.size(), "one match in each task: " + found);
        for (Object item : found) {
            assertFalse(item.toString().contains("R/O"), item.toString());
        }
    }
}
