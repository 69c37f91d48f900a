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
import java.util.List;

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
}
