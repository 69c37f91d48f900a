package com.renlalio.apps.pac.plc.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.undoedits.AddAmcModuleUndoEdit;
import com.renlalio.apps.pac.undoedits.AddChassisUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.undoedits.ModuleConfigEdit;
import com.renlalio.apps.pac.undoedits.ModuleDeleteEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.DataTableSource;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcMQTTPublisher;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.AmcModuleDef;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.plc.AdcModule_P3_08AD;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.InternetServiceSNTP;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.gs20.AdcGs20DriveModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.ConstTagPanel;
import unnamed.HubModuleRegistry;
import unnamed.ModuleNames;
import unnamed.Operand;
import unnamed.PasswordFieldEditor;
import unnamed.StructureChooser;
import unnamed.ValueTextField;

/**
 * The module configuration dialog on a CPU just placed: its named parts (ports, display) carry
 * their default names, so the dialog accepts the module unchanged, and its OK edit renames the
 * display with undo.
 */
class ModuleConfigTest {

    private AdcProject project;
    private AdcPlc plc;
    private AdcBaseGroup group;
    private AdcCpuModule cpu;

    @BeforeAll
    static void currentFormat() {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
    }

    @BeforeEach
    void newProject() {
        project = AdcProject.NewProject();
        ProjectManager.setProject(project);
        plc = project.getPlcConfig();
        group = plc.getLocalBaseGroup();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        new AddChassisUndoEdit(group, 1, base, false).performEdit();
        cpu = (AdcCpuModule) P3ModelDef.P3_550.createModelObject();
        new AddModuleUndoEdit2(plc, group, base, 0, cpu, false).performEdit();
    }

    @Test
    void placedCpuPartsHaveDefaultNamesAndTheEditRenamesTheDisplay() {
        AdcHubModule.LcdInterface lcd = (AdcHubModule.LcdInterface) cpu;
        for (IdentifiablePart part : cpu.getIdentifiableParts()) {
            assertTrue(part.getName() != null && !part.getName().isBlank(), part + " has a name");
        }
        assertEquals("CPU-DISPLAY-0.1.0", lcd.getLcdName());
        assertTrue(HubModuleRegistry.getInstance(project).containsName("CPU-DISPLAY-0.1.0"));

        HashMap<String, Object> values = new HashMap<>();
        values.put("LcdName", "Line1");
        ModuleConfigEdit edit = new ModuleConfigEdit(plc.getPlcSystem(), group.getGroupNumber(), 1, 0, cpu, values);
        assertTrue(EditManager.performAndRecord(edit));
        assertEquals("Line1", lcd.getLcdName());
        edit.undo();
        assertEquals("CPU-DISPLAY-0.1.0", lcd.getLcdName());
    }

    @Test
    void lcdScrollPeriodGoesIntoTheCommDataSentToThePlc() {
        AdcHubModule.LcdInterface lcd = (AdcHubModule.LcdInterface) cpu;
        lcd.setLcdScrollPeriod(3);
        byte[] before = cpu.getCommData().getBytes();
        lcd.setLcdScrollPeriod(7);
        byte[] after = cpu.getCommData().getBytes();
        int at = Arrays.mismatch(before, after);
        assertTrue(at >= 0, "the period changes the comm data");
        assertEquals(3, before[at]);
        assertEquals(7, after[at]);
    }

    @Test
    void bipolarInputRangeGivesTheAnalogPointASignedRange() {
        AdcModule_P3_08AD input = (AdcModule_P3_08AD) P3ModelDef.P3_08AD.createModelObject();
        byte[] ranges = input.getInputRanges().clone();
        ranges[0] = 0; // +/-10 V; the other points keep 0-20 ma
        input.setInputRanges(ranges);
        assertEquals(-32768, input.getPointDataRange(0).getMin());
        assertEquals(0, input.getPointDataRange(1).getMin());
    }

    @Test
    void dialogAcceptsThePlacedCpuUnchanged() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the dialog needs a display");
        boolean[] saved = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            ModuleConfigDialog dialog = new ModuleConfigDialog(new JPanel(), cpu, plc, plc.getPlcSystem(),
                    group.getGroupNumber(), 1, 0);
            saved[0] = dialog.canSaveChanges();
            dialog.dispose();
        });
        assertTrue(saved[0]);
    }

    @Test
    void moduleDialogOpensOnABaseWhoseCpuWasRemoved() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the dialog needs a display");
        AdcBaseChassis base = group.getBaseChassis(1);
        AdcModule input = (AdcModule) P3ModelDef.P3_16ND3.createModelObject();
        assertTrue(EditManager.performAndRecord(new AddModuleUndoEdit2(plc, group, base, 1, input)));
        assertTrue(EditManager.performAndRecord(new ModuleDeleteEdit(plc, group, base, 0)));
        boolean[] saved = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            ModuleConfigDialog dialog = new ModuleConfigDialog(new JPanel(), input, plc, plc.getPlcSystem(),
                    group.getGroupNumber(), 1, 1);
            saved[0] = dialog.canSaveChanges();
            dialog.dispose();
        });
        assertTrue(saved[0]);
    }

    @Test
    void mqttPublisherStatusTagsResolveInTheProjectTags() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the client panel needs a display");
        AdcTag tag = new AdcTag("PubEnable", 14);
        project.getTagnameDictionary().addTag(tag);
        // a client's second publisher, as its dialog shows it: it owns the operand ids 12 to 15
        AdcMQTTPublisher publisher = new AdcMQTTPublisher("Publisher 2 Setup", 2);
        MqttSettingsPanel client = new MqttSettingsPanel(null, new AdcMQTTClient());
        MqttPublisherPanel panel = new MqttPublisherPanel(publisher, client, false);
        Operand enable = panel.getOperands().get(0);
        assertEquals("Enable", enable.getDefaultValue());
        assertNotNull(enable.getDictionary());

        enable.setDisplayValue("PubEnable");
        HashMap<DataTableSource, HashMap<String, Object>> settings = panel.fillSettings(new HashMap<>());
        assertSame(tag, ((AdcDataOperand) settings.get(publisher).get("Enable")).getTag());
    }

    @Test
    void mqttClientStatusTagsTakeTheirOwnMemberNames() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the client panel needs a display");
        MqttSettingsPanel client = new MqttSettingsPanel(null, new AdcMQTTClient());
        // the client's status tags come first: connected, error, error code, enable
        assertEquals(List.of("Connnected", "Error", "Error Code", "Enable"), client.getOperands().subList(0, 4)
                .stream().map(Operand::getDefaultValue).collect(Collectors.toList()));
    }

    /**
     * Runs the check on the event thread and closes each message dialog it opens, whose text is
     * added to shown.
     */
    private static boolean closingMessages(Callable<Boolean> check, List<Object> shown) throws Exception {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try {
                result.complete(check.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        });
        while (!result.isDone()) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    shown.add(find(w, JOptionPane.class).getMessage());
                    w.dispose();
                }
            }
            Thread.sleep(50);
        }
        return result.get();
    }

    private static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void amcDialogAcceptsUniqueAxisNamesAndFreedOnesAndRefusesADuplicate() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the messages need a display");
        AdcAmcModule amc = (AdcAmcModule) AmcModuleDef.AMC2.createModelObject();
        amc.setNodeNumber(1);
        assertTrue(EditManager.performAndRecord(new AddAmcModuleUndoEdit(plc, amc)));
        String first = amc.getAxesSetup().get(1).getAxisName();
        String second = amc.getAxesSetup().get(2).getAxisName();
        List<Object> shown = new ArrayList<>();
        AmcModulePanel[] panel = new AmcModulePanel[1];
        ValueTextField[] secondName = new ValueTextField[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new AmcModulePanel(amc, ProjectManager.getTagDictionary(), new StructureChooser());
            secondName[0] = find(panel[0].axisPanels.get(2), ValueTextField.class);
        });

        SwingUtilities.invokeAndWait(() -> secondName[0].setText(first));
        assertFalse(closingMessages(panel[0]::canSaveChanges, shown));
        assertEquals(List.of(unnamed.ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSIO_AXIS_NAME_EXIST")), shown);

        shown.clear();
        SwingUtilities.invokeAndWait(() -> secondName[0].setText("SPINDLE"));
        assertTrue(closingMessages(panel[0]::canSaveChanges, shown));
        assertEquals(List.of(), shown);
        assertEquals("SPINDLE", amc.getAxesSetup().get(2).getAxisName());

        // the name the axis gave up is free again, and the axis list names the module added here
        assertFalse(ProjectManager.getDeviceHelper().getAmcChannelNames().contains(second));
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new AmcModulePanel(amc, ProjectManager.getTagDictionary(), new StructureChooser());
            find(panel[0].axisPanels.get(2), ValueTextField.class).setText(second);
        });
        assertTrue(closingMessages(panel[0]::canSaveChanges, shown));
        assertEquals(List.of(), shown);
        assertEquals(List.of(first, second), ProjectManager.getDeviceHelper().getAmcChannelNames());
    }

    @Test
    void driveReadyTagOfAnotherTypeIsRefusedAndNotApplied() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the messages need a display");
        AdcGsDriveModule drive = AdcModuleDefine.createGsDrive(5, 0x66, 1); // GS21-10P2
        project.getTagnameDictionary().addTag(new AdcTag("Ready", 14));
        project.getTagnameDictionary().addTag(new AdcTag("Speed", 43));
        List<Object> shown = new ArrayList<>();
        DriveConfigPanel[] panel = new DriveConfigPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new DriveConfigPanel(drive);
            panel[0].driveReadyEditor.setDisplayValue("Ready");
        });
        assertTrue(closingMessages(panel[0]::applyEdits, shown));
        assertEquals("Ready", drive.getDriveReady().getTagNameData());

        SwingUtilities.invokeAndWait(() -> panel[0].driveReadyEditor.setDisplayValue("Speed"));
        assertFalse(closingMessages(panel[0]::applyEdits, shown));
        assertEquals(1, shown.size());
        assertEquals("Ready", drive.getDriveReady().getTagNameData());
    }

    @Test
    void gs20DriveConfigRoundsAnAccelTimeInHundredths() {
        AdcGs20DriveModule drive = (AdcGs20DriveModule) AdcModuleDefine.createGsDrive(5, 0x66, 1); // GS21-10P2
        drive.getBasicData().setAccelTime1(2.1f);
        byte[] bytes = drive.getConfigData().getBytes();
        // the basic section opens with its count 71 and id 0x0101; accel time 1 is its 13th value
        int at = 0;
        while (!(bytes[at] == 0 && bytes[at + 1] == 71 && bytes[at + 2] == 1 && bytes[at + 3] == 1)) {
            at++;
        }
        at += 4 + 12 * 2;
        assertEquals(210, ((bytes[at] & 0xFF) << 8) | (bytes[at + 1] & 0xFF));
    }

    @Test
    void pointDescriptionsAskedByAnHsChannelNameAreEmpty() {
        // an HS channel is neither a module nor an AMC axis, so it has no point lists of its own
        new AddModuleUndoEdit2(plc, group, group.getBaseChassis(1), 1, (AdcModule) P3ModelDef.P3_HSI.createModelObject(), false).performEdit();
        String channel = ProjectManager.getDeviceHelper().getHsChannelNames().get(0);
        assertEquals(List.of(), ModuleNames.getInputPointDescriptions2(channel));
        assertEquals(List.of(), ModuleNames.getOutputPointDescriptions2(channel, false));
    }

    @Test
    void selectableInputPointsOfAnAmcAxisAreTheCaptureInputs() {
        AdcAmcModule amc = (AdcAmcModule) AmcModuleDef.AMC2.createModelObject();
        amc.setNodeNumber(1);
        assertTrue(EditManager.performAndRecord(new AddAmcModuleUndoEdit(plc, amc)));
        assertEquals(new ArrayList<>(AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions().keySet()),
                ModuleNames.getSelectableInputPoints(amc.getAxesSetup().get(1).getAxisName()));
    }

    @Test
    void mqttClientAcceptsABrokerPortTakenFromATag() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the messages need a display");
        project.getTagnameDictionary().addTag(new AdcTag("BrokerPort", 43));
        AdcMQTTClient mqtt = new AdcMQTTClient();
        List<Object> shown = new ArrayList<>();
        MqttSettingsPanel[] client = new MqttSettingsPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            client[0] = new MqttSettingsPanel(null, mqtt);
            ((Operand) named(client[0], "TCP Port Number")).setDisplayValue("BrokerPort");
        });
        assertTrue(closingMessages(() -> client[0].validateBroker(null, "MQTT"), shown));
        assertEquals(List.of(), shown);
    }

    @Test
    void sntpOtherZoneWestOfGreenwichStartsTheOffsetTagAtItsHourAndMinutes() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the panel needs a display");
        AdcTag offset = new AdcTag("TzOffset", 63);
        project.getTagnameDictionary().addTag(offset);
        InternetServiceSNTP sntp = plc.getSntpService();
        sntp.setEnabled(true);
        sntp.setStandardTimeZoneOffset(InternetServiceSNTP.TimeZone.Other.getOffset());
        sntp.setOtherTzHourOffset(-5);
        sntp.setOtherTzMinOffset(30);
        sntp.setOffsetSelection(0); // the offset comes from a tag
        SwingUtilities.invokeAndWait(() -> {
            SntpConfigPanel panel = new SntpConfigPanel(sntp);
            panel.commitChanges();
            ((Operand) named(panel, "Time Zone Offset Tag")).setDisplayValue("TzOffset");
            panel.buildChanges(new HashMap<>());
            panel.destruct();
        });
        // hour -5 and minutes 30 are written as -5.3
        assertEquals(-5.3f, ((AdcFloat32) offset.getInitValue()).getValue(), 1e-6f);
    }

    @Test
    void numericConstantPasswordLoadsIntoTheConstantEditor() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the panel needs a display");
        PasswordFieldEditor editor = new PasswordFieldEditor();
        ConstTagPanel<?>[] password = new ConstTagPanel<?>[1];
        SwingUtilities.invokeAndWait(() -> {
            password[0] = new ConstTagPanel<>(editor, "PW");
            password[0].setValue2(new AdcDataOperand(new AdcConstTag("1234")));
        });
        assertFalse(password[0].isTagSelected());
        assertEquals("1234", editor.getValue());
    }

    private static Component named(Component c, String name) {
        if (name.equals(c.getName())) {
            return c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            Component found = named(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
