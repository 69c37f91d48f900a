package com.renlalio.apps.pac.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unnamed.TagManager2;

/**
 * Rename tag: turning structures on in the project properties makes "." a reserved token, and the
 * rename dialog gives the tags that hold it their new names ("." replaced by "-"), unless a new
 * name is taken.
 */
class TagRenameDialogTest {

    @Test
    void tagsHoldingTheTokenAreRenamedUnlessTheNameIsTaken() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the rename dialog is a window");
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        AdcProject project = AdcProject.NewProject();
        ProjectManager.setProject(project);
        AdcTag pump = new AdcTag("Pump.1", 14);
        AdcTag valve = new AdcTag("Valve.1", 14);
        project.getTagnameDictionary().addTag(pump);
        project.getTagnameDictionary().addTag(valve);
        project.getTagnameDictionary().addTag(new AdcTag("Valve-1", 14));
        GuiRllRung rung = (GuiRllRung) project.getTasks().get(0).getProgram().getRung(0);
        rung.setInstruction(new AdcInst_NO(new AdcDataOperand(pump)), 1);
        TagManager2.getInstance();
        ViewDispatcher.dispatch(new ProjectEvent(project, ProjectEvent.ProjectAction.OPENED));
        SwingUtilities.invokeAndWait(() -> { });

        // Change with the proposed "-", then the properties dialog's OK
        TagRenameDialog dialog = new TagRenameDialog(null, project, List.of(pump), ".");
        TagBase clash = new TagBase();
        dialog.renameTags(clash);
        dialog.dispose();
        assertEquals("Pump-1", pump.getTagName());
        assertEquals("Pump-1", ((AdcInst_NO) rung.getInstruction(1)).getOperand().getTagName());
        assertTrue(clash.isEnabled());

        // "Valve-1" exists: the clash is reported and the tag keeps its name
        dialog = new TagRenameDialog(null, project, List.of(valve), ".");
        dialog.renameTags(clash);
        dialog.dispose();
        assertFalse(clash.isEnabled());
        assertEquals("Valve-1", clash.getTagName());
        assertEquals("Valve.1", valve.getTagName());
    }

    @Test
    void changeWithoutPreviewWritesTheNamesOfTheTypedReplacement() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the rename dialog is a window");
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        AdcProject project = AdcProject.NewProject();
        ProjectManager.setProject(project);
        AdcTag pump = new AdcTag("Pump.2", 14);
        project.getTagnameDictionary().addTag(pump);

        // the paste's rename dialog: "_" typed in place of the proposed "-", then Change at once
        TagRenameDialog[] dialog = new TagRenameDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new TagRenameDialog(null, project, List.of(pump), ".");
            try {
                Field field = TagRenameDialog.class.getDeclaredField("replacementField");
                field.setAccessible(true);
                ((JTextField) field.get(dialog[0])).setText("_");
                Field change = TagRenameDialog.class.getDeclaredField("changeButton");
                change.setAccessible(true);
                ((JButton) change.get(dialog[0])).doClick();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(dialog[0].isButtonBarEnabled());
        dialog[0].commitNewNames();
        assertEquals("Pump_2", pump.getTagName());
    }
}
