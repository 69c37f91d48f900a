package com.renlalio.apps.pac.plc.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.undoedits.AddChassisUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.undoedits.ModuleConfigEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.HubModuleRegistry;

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
}
