package com.renlalio.apps.pac.plc.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.action.CopyMenuAction;
import com.renlalio.apps.pac.undoedits.AddAmcModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.AddChassisUndoEdit;
import com.renlalio.apps.pac.undoedits.AddGsDriveUndoEdit;
import com.renlalio.apps.pac.undoedits.GsDriveDeleteEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.undoedits.ModuleDeleteEdit;
import com.renlalio.apps.pac.undoedits.MoveModuleEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.Location;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.AmcModuleDef;
import com.renlalio.common.model.plc.AdcModuleDefine.ExtMQTTModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P1ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P2ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.StackableModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.p2.AdcModule_P2_550;
import com.renlalio.common.model.plc.px.PxChassis;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.ChannelPopupMenu;
import unnamed.ChassisOverviewPane;
import unnamed.IoPointTable;
import unnamed.ModuleTable;
import unnamed.ModuleTestPanel;

/**
 * Hardware configuration through the edits the chassis views record: a new project's chassis and
 * CPU, modules added, moved and removed with undo, the slot and stack rules, and the conversion
 * to another CPU family.
 */
class HardwareConfigTest {

    private AdcProject project;
    private AdcPlc plc;
    private AdcBaseGroup group;
    private AdcBaseChassis base;

    @BeforeAll
    static void currentFormat() {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
    }

    /** A new project with one base and its CPU, as NewProjectAction configures it. */
    private void newProject(ModelDef chassisDef, ModelDef cpuDef) {
        project = AdcProject.NewProject();
        ProjectManager.setProject(project);
        plc = project.getPlcConfig();
        group = plc.getLocalBaseGroup();
        if (chassisDef != null) {
            base = (AdcBaseChassis) chassisDef.createModelObject();
        } else {
            base = ((StackableModelDef) cpuDef).createBase();
            base.setBaseNumber(1);
        }
        assertTrue(new AddChassisUndoEdit(group, 1, base, false).performEdit());
        assertTrue(new AddModuleUndoEdit2(plc, group, base, 0, (AdcModule) cpuDef.createModelObject(), false)
                .performEdit());
    }

    private AdcModule add(ModelDef def, int slot) {
        AdcModule module = (AdcModule) def.createModelObject();
        assertTrue(EditManager.performAndRecord(new AddModuleUndoEdit2(plc, group, base, slot, module)));
        return module;
    }

    @Test
    void modulesAreAddedMovedAndRemovedWithUndo() {
        newProject(P3ModelDef.P3_08B, P3ModelDef.P3_550);
        AdcModule input = add(P3ModelDef.P3_16ND3, 1);
        assertSame(input, plc.getAdminModule(group.getGroupNumber(), 1, 1));

        // the module's I/O tags are in the project under the addresses of its slot
        String sysId = input.getIoComponents().get(0).getRefName();
        AdcTag tag = project.findTagBySysId(sysId);
        assertEquals(sysId, tag.getIOAddress());

        MoveModuleEdit move = new MoveModuleEdit(plc, group.getGroupNumber(), 1, 1, group.getGroupNumber(), 1, 3,
                null, null);
        assertTrue(EditManager.performAndRecord(move));
        assertNull(base.getAdminModule(1));
        assertSame(input, base.getAdminModule(3));
        String movedId = input.getIoComponents().get(0).getRefName();
        assertNotEquals(sysId, movedId);
        assertEquals(movedId, tag.getIOAddress());

        move.undo();
        assertSame(input, base.getAdminModule(1));
        assertNull(base.getAdminModule(3));
        assertEquals(sysId, tag.getIOAddress());

        ModuleDeleteEdit delete = new ModuleDeleteEdit(plc, group, base, 1);
        assertTrue(EditManager.performAndRecord(delete));
        assertNull(base.getAdminModule(1));
        delete.undo();
        assertSame(input, base.getAdminModule(1));
    }

    @Test
    void chassisAndCpuRefuseModulesOfAnotherFamily() {
        newProject(P3ModelDef.P3_08B, P3ModelDef.P3_550);
        AdcCpuModule cpu = plc.getCpuModule();

        assertTrue(base.allowsModuleType(P3ModelDef.P3_16ND3));
        assertFalse(base.allowsModuleType(P2ModelDef.P2_16ND3));
        assertTrue(cpu.supportsModel(P3ModelDef.P3_16ND3));
        assertFalse(cpu.supportsModel(P2ModelDef.P2_16ND3));
    }

    @Test
    void stackRefusesMoreModulesThanItCarries() throws Exception {
        newProject(null, P1ModelDef.P1_550);
        StackableChassis stack = (StackableChassis) base;
        int max = base.getMaxNumIoSlots();
        ResourceUsageKeeper.ResourceUsageException refused = null;

        // each module goes on the end of the stack, with the capacity check StackableChassisView
        // runs before it records the new usage
        for (int i = 0; i <= max && refused == null; i++) {
            AdcModule module = (AdcModule) P1ModelDef.P1_08ND3.createModelObject();
            int slot = base.getNumModules();
            ResourceUsageKeeper.ResourceCapacity capacity = new ResourceUsageKeeper.ResourceCapacity();
            List<StackableModule> added = new ArrayList<>(List.of((StackableModule) module));
            stack.computeCapacity(added, slot, true, capacity);
            assertTrue(EditManager.performAndRecord(new AddModuleUndoEdit(group, module, slot, null, new HashMap<>())));
            try {
                capacity.validate();
                capacity.forEach(ResourceUsageKeeper::setResourceUsage);
            } catch (ResourceUsageKeeper.ResourceUsageException e) {
                refused = e;
                assertEquals(max, i);
            }
        }
        assertNotNull(refused, "the module past the stack's capacity is refused");
        assertEquals(max, refused.getLimit());
    }

    @Test
    void pxBaseReadWithEverySlotFilledKeepsEveryModule() throws Exception {
        // a coupler and two modules, with no empty slot after them, as a full base reads back
        assertEquals(3, new PxChassis(new int[] { 0x235A2328, 0x8801, 0x8802 }).getNumModules());
    }

    @Test
    void configurationConvertsToAnotherCpuFamily() {
        newProject(P3ModelDef.P3_08B, P3ModelDef.P3_550);
        add(P3ModelDef.P3_16ND3, 1);
        add(P3ModelDef.P3_16TD1, 2);

        assertTrue(new ConvertConfigAction().convertToFamily(P2ModelDef.P2_550));

        AdcPlc converted = project.getPlcConfig();
        assertTrue(converted.getCpuModule() instanceof AdcModule_P2_550);
        AdcBaseChassis newBase = converted.getLocalBaseGroup().getBaseChassis(1);
        assertEquals(P2ModelDef.class, newBase.getModelDef().getDeclaringClass());
        // the I/O modules are kept as their P2 counterparts
        List<ModelDef> io = new ArrayList<>();
        for (AdcModule m : newBase.getModules()) {
            if (!(m instanceof AdcCpuModule)) {
                io.add(m.getModelDef());
            }
        }
        assertEquals(2, io.size());
        io.forEach(d -> assertEquals(P2ModelDef.class, d.getDeclaringClass()));
    }

    @Test
    void gsDriveIsAddedAndRemovedWithUndo() {
        newProject(P2ModelDef.P2_07B, P2ModelDef.P2_550);
        AdcCpuModule cpu = plc.getCpuModule();
        AdcGsDriveModule drive = AdcModuleDefine.createGsDrive(1, 0, 1);

        // as GsDriveView records them
        assertTrue(EditManager.performAndRecord(new AddGsDriveUndoEdit(plc, cpu, drive.getNodeNumber(), drive)));
        assertEquals(List.of(drive), plc.getEdrives());
        GsDriveDeleteEdit delete = new GsDriveDeleteEdit(plc, cpu, 1);
        assertTrue(EditManager.performAndRecord(delete));
        assertTrue(plc.getEdrives().isEmpty());
        delete.undo();
        assertEquals(List.of(drive), plc.getEdrives());
        assertEquals(1, drive.getNodeNumber());
    }

    @Test
    void amcModuleJoinsThePlc() throws Exception {
        newProject(P2ModelDef.P2_07B, P2ModelDef.P2_550);
        AdcAmcModule amc = (AdcAmcModule) AmcModuleDef.AMC1.createModelObject();
        amc.setNodeNumber(1);

        // as AmcModulesPanel records it
        assertTrue(EditManager.performAndRecord(new AddAmcModuleUndoEdit(plc, amc)));
        assertEquals(List.of(amc), plc.getAmcModules());

        // the card's Copy, then Paste on the panel with the number its dialog offers: a card of its own is added
        assumeFalse(GraphicsEnvironment.isHeadless(), "the number dialog needs a display");
        AmcModulesPanel panel = new AmcModulesPanel();
        ActionEvent menu = new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, null);
        SwingUtilities.invokeAndWait(() -> {
            panel.setPlc(plc);
            panel.selectModule(0);
            panel.copyAction().performAction(menu);
        });
        SwingUtilities.invokeLater(() -> panel.pasteAction().performAction(menu));
        JButton ok = null;
        for (int i = 0; i < 200 && ok == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    ok = button(w, "OK");
                }
            }
        }
        assertNotNull(ok, "the number dialog shows");
        SwingUtilities.invokeAndWait(ok::doClick);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, plc.getAmcModules().size());
        assertSame(amc, plc.getAmcModules().get(0));
        assertEquals(1, amc.getNodeNumber());
        AdcAmcModule pasted = (AdcAmcModule) plc.getAmcModules().get(1);
        assertEquals(2, pasted.getNodeNumber());
        assertNotEquals(amc.getName(), pasted.getName());
    }

    @Test
    void moduleTestTabBuiltWithoutAModuleTakesOneAndItsSlot() {
        AdcAmcModule amc = (AdcAmcModule) AmcModuleDef.AMC1.createModelObject();
        ModuleTestPanel tab = new ModuleTestPanel();
        tab.setModule(amc, new Location(0, 1, 2));
        assertSame(amc, tab.getModule());
        assertEquals(new Location(0, 1, 2), tab.getModuleKey().getLocation());
    }

    @Test
    void everyCatalogModuleHasTheCardImageItsViewPaints() {
        newProject(P2ModelDef.P2_07B, P2ModelDef.P2_622);
        List<String> missing = new ArrayList<>();
        for (ModelDef def : AdcModuleDefine.getModelDefList(false)) {
            Object item = def.createModelObject();
            AdcModule card = item instanceof AdcBaseChassis ? ((AdcBaseChassis) item).getVisualPowerSupply()
                    : item instanceof AdcModule ? (AdcModule) item : null;
            if (card != null && card.getIcon() == null) {
                missing.add(def.toString());
            }
        }
        assertEquals(List.of(), missing);
    }

    /** The MQTT tab with the PLC, whose device dialog is a stand-in that stays hidden and reports OK. */
    private MqttDeviceView mqttTab(List<AdcExternalDeviceModule> opened) {
        MqttDeviceView view = new MqttDeviceView() {
            @Override
            BaseDialog createDeviceDialog(Window owner, AdcExternalDeviceModule device) {
                opened.add(device);
                BaseDialog dialog = new BaseDialog(owner) {
                    @Override
                    public void setVisible(boolean b) {
                    }
                };
                dialog.setButtonBarEnabled(true);
                return dialog;
            }
        };
        view.setPlc(plc);
        return view;
    }

    @Test
    void mqttClientAddedFromTheCatalogStays() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the device dialog needs a display");
        newProject(P2ModelDef.P2_07B, P2ModelDef.P2_622);
        List<AdcExternalDeviceModule> opened = new ArrayList<>();
        AdcExternalDeviceModule client = (AdcExternalDeviceModule) ExtMQTTModelDef.MQTT_Client.createModelObject();
        boolean[] added = new boolean[1];
        SwingUtilities.invokeAndWait(() -> added[0] = mqttTab(opened).addDevice(client));
        assertTrue(added[0]);
        assertEquals(List.of(client), opened);
        assertEquals(List.of(client), plc.getMQTTDevices());
    }

    @Test
    void rightPressOnADeviceOpensItsMenu() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the menu needs a display");
        newProject(P2ModelDef.P2_07B, P2ModelDef.P2_622);
        JFrame frame = new JFrame();
        MqttDeviceView view = mqttTab(new ArrayList<>());
        try {
            SwingUtilities.invokeAndWait(() -> {
                view.addDevice((AdcExternalDeviceModule) ExtMQTTModelDef.MQTT_Client.createModelObject());
                frame.add(view);
                frame.pack();
                frame.setVisible(true);
            });
            SwingUtilities.invokeAndWait(() -> {
                JList<?> list = (JList<?>) ((JScrollPane) view.getLeftComponent()).getViewport().getView();
                // X11 reports the popup trigger on the press, and the release that follows has none
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1,
                        true, MouseEvent.BUTTON3));
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false,
                        MouseEvent.BUTTON3));
            });
            assertEquals(1, MenuSelectionManager.defaultManager().getSelectedPath().length);
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                frame.dispose();
            });
        }
    }

    /** The first button named text in c, or null. */
    private static JButton button(Component c, String text) {
        if (c instanceof JButton && text.equals(((JButton) c).getText())) {
            return (JButton) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            JButton found = button(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void rightPressOnADriveCardOpensItsMenuAndChangeDriveNumberChangesIt() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the menu needs a display");
        newProject(P2ModelDef.P2_07B, P2ModelDef.P2_550);
        AdcGsDriveModule drive = AdcModuleDefine.createGsDrive(1, 0, 1);
        assertTrue(EditManager.performAndRecord(new AddGsDriveUndoEdit(plc, plc.getCpuModule(), 1, drive)));
        JFrame frame = new JFrame();
        GsDriveView view = new GsDriveView();
        JMenuItem[] change = new JMenuItem[1];
        boolean[] copyEnabled = new boolean[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                // the shared Copy follows the focus from the program's start (the Edit menu makes it)
                CopyMenuAction.getInstance();
                view.setPlc(plc);
                JPanel parent = new JPanel();
                parent.add(view);
                frame.add(parent);
                frame.pack();
                frame.setVisible(true);
            });
            // the view takes the focus once shown; then the focus is in no component, as after the drive's
            // dialog closed without a window manager
            KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            for (int i = 0; i < 100 && focus.getPermanentFocusOwner() != view; i++) {
                Thread.sleep(20);
            }
            SwingUtilities.invokeAndWait(focus::clearGlobalFocusOwner);
            for (int i = 0; i < 100 && focus.getPermanentFocusOwner() != null; i++) {
                Thread.sleep(20);
            }
            SwingUtilities.invokeAndWait(() -> {
                // the middle of the first card's icon box: the grid starts half a cell right of the
                // header icon and halfway down it, each cell is 70 wide with a 12 pixel top margin
                Icon header = view.getHeaderIcon();
                int x = header.getIconWidth() + 70, y = header.getIconHeight() / 2 + 12 + 50;
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, x, y, 1,
                        true, MouseEvent.BUTTON3));
                view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false,
                        MouseEvent.BUTTON3));
                MenuElement[] open = MenuSelectionManager.defaultManager().getSelectedPath();
                assertEquals(1, open.length);
                for (Component item : ((JPopupMenu) open[0]).getComponents()) {
                    if (item instanceof JMenuItem && "Change Drive Number".equals(((JMenuItem) item).getText())) {
                        change[0] = (JMenuItem) item;
                    }
                    if (item instanceof JMenuItem && "Copy".equals(((JMenuItem) item).getText())) {
                        copyEnabled[0] = item.isEnabled();
                    }
                }
            });
            assertNotNull(change[0]);
            assertTrue(copyEnabled[0], "Copy is enabled on the first press");
            // the number dialog is modal: it opens on the event thread and its OK is pressed once it shows
            SwingUtilities.invokeLater(change[0]::doClick);
            JButton ok = null;
            for (int i = 0; i < 200 && ok == null; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        ok = button(w, "OK");
                    }
                }
            }
            assertNotNull(ok, "the drive number dialog shows");
            SwingUtilities.invokeAndWait(ok::doClick);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(2, drive.getNodeNumber());
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                frame.dispose();
            });
        }
    }

    @Test
    void defaultIoTagsToggleDecidesWhetherNewModulesGetPlaceholderTags() {
        newProject(P3ModelDef.P3_08B, P3ModelDef.P3_550);
        boolean before = AppSettings.getDefaultTagnames();
        ActionToggleButton button = new ActionToggleButton(DefaultIoTagsAction.getInstance());
        try {
            button.setSelected(false);
            DefaultIoTagsAction.getInstance().performAction(new ActionEvent(button, 0, null));
            AdcModule off = add(P3ModelDef.P3_16ND3, 1);
            assertTrue(project.findTagBySysId(off.getIoComponents().get(0).getRefName()).isIOPlaceholder());

            button.setSelected(true);
            DefaultIoTagsAction.getInstance().performAction(new ActionEvent(button, 0, null));
            AdcModule on = add(P3ModelDef.P3_16ND3, 2);
            assertFalse(project.findTagBySysId(on.getIoComponents().get(0).getRefName()).isIOPlaceholder());
        } finally {
            AppSettings.setDefaultTagnames(before);
        }
    }

    /**
     * The data view's I/O view: a base expands into its CPU and module columns, each with the channel menu, whose
     * "Set all forceable" / "Set all unforceable" on a module's column set / clear its points' forceable flag.
     */
    @Test
    void ioViewExpandsBaseWithChannelMenuOnEachColumn() throws Exception {
        newProject(P3ModelDef.P3_08B, P3ModelDef.P3_550);
        AdcModule input = add(P3ModelDef.P3_16ND3, 1);
        ChassisOverviewPane.getInstance().refreshChassis();
        IoPointTable bases = (IoPointTable) ChassisOverviewPane.getInstance().getViewport().getView();
        bases.expandRow(0);

        ModuleTable columns = (ModuleTable) bases.getChildFactory().getChildTable(0);
        assertEquals(2, columns.getColumnCount());
        for (int col = 0; col < 2; col++) {
            Rectangle cell = columns.getCellRect(0, col, false);
            assertTrue(new ChannelPopupMenu(columns, new Point(cell.x + 1, cell.y + 1)).getComponentCount() > 0);
        }
        AdcTag point = project.findTagBySysId(input.getIoComponents().get(0).getRefName());
        Rectangle cell = columns.getCellRect(0, 1, false);
        for (String item : List.of("Set all forceable", "Set all unforceable")) {
            // clicked on the event thread, as in the program: the data view's tag tables fill their rows there, and
            // a forceable change walks those rows
            SwingUtilities.invokeAndWait(() -> {
                for (Component c : new ChannelPopupMenu(columns, new Point(cell.x + 1, cell.y + 1)).getComponents()) {
                    if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
                        ((JMenuItem) c).doClick();
                    }
                }
            });
            assertEquals(!item.contains("unforceable"), point.isForceable(), item);
        }
    }
}
