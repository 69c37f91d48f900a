package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NO;
import com.renlalio.common.model.instruction.AdcInst_OUT;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProjectAnalogy;
import com.renlalio.common.model.project.ProjectAnalogy.AnalogyType;
import com.renlalio.common.model.project.TagDbAnalogy.ComparedTagPair;
import com.renlalio.common.model.project.TaskAnalogy;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Compare projects: the comparison the Compare Project window builds (its options, base project
 * from the workspace) marks the tag only one project has and the rung that differs.
 */
class ProjectCompareTest {

    /** A P3-550 project whose first rung is Start driving an OUT coil on the given tag. */
    private static AdcProject project(String... tagNames) {
        AdcProject project = AdcProject.NewProject();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
        base.setAdminModule(0, (AdcModule) P3ModelDef.P3_550.createModelObject());
        // tags take their system ids from the project in the workspace
        ProjectManager.setProject(project);
        for (String name : tagNames) {
            project.getTagnameDictionary().addTag(new AdcTag(name, 14));
        }
        GuiRllRung rung = (GuiRllRung) project.getTasks().get(0).getProgram().getRung(0);
        rung.setInstruction(new AdcInst_NO(new AdcDataOperand(project.getTagnameDictionary().getTag("Start"))), 0);
        rung.setInstruction(new AdcInst_OUT(new AdcDataOperand(project.getTagnameDictionary().getTag(tagNames[tagNames.length - 1]))),
                rung.getLastElementIndex());
        return project;
    }

    @Test
    void marksTheExtraTagAndTheChangedRung() {
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        AdcProject base = project("Start", "Motor");
        AdcProject other = project("Start", "Motor", "Pump");

        // the base project is the one in the workspace
        ProjectManager.setProject(base);
        ProjectAnalogy same = new ProjectAnalogy(base, project("Start", "Motor"), false, new AnalogyOptions(true));
        assertTrue(same.getTagDbAnalogy().getComparedTagPairs().stream()
                .allMatch(p -> p.getAnalogyType() == AnalogyType.IDENTICAL));
        assertEquals(AnalogyType.IDENTICAL, same.getTaskAnalogyList().get(0).getTask1().getAnalogyType());

        ProjectAnalogy analogy = new ProjectAnalogy(base, other, false, new AnalogyOptions(true));

        Map<String, AnalogyType> tags = analogy.getTagDbAnalogy().getComparedTagPairs().stream()
                .filter(p -> p.getTag2() != null && !p.getTag2().getTagName().isEmpty())
                .collect(Collectors.toMap(p -> p.getTag2().getTagName(), ComparedTagPair::getAnalogyType, (a, b) -> a));
        assertEquals(AnalogyType.REDUNDANT, tags.get("Pump"));
        assertEquals(AnalogyType.IDENTICAL, tags.get("Start"));
        assertEquals(AnalogyType.IDENTICAL, tags.get("Motor"));

        TaskAnalogy task = analogy.getTaskAnalogyList().get(0);
        assertEquals(AnalogyType.DIFFERENT, task.getTask1().getAnalogyType());
        TaskAnalogy.ComparedProgram program = (TaskAnalogy.ComparedProgram) task.getTask2().getProgram();
        assertEquals(AnalogyType.DIFFERENT, program.getComparedRung(0).getAnalogyType());
        assertEquals(AnalogyType.IDENTICAL, program.getComparedRung(1).getAnalogyType());
    }
}
