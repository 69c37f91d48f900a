package com.renlalio.common.model.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.plc.AdcModule_P3_16ND3;
import com.renlalio.common.model.plc.AdcModule_P3_550;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.rll.AdcXmlRllRung;
import com.renlalio.common.model.rll.GuiRllRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.DataStore;
import unnamed.PlcStore;
import unnamed.ProjectStore;
import unnamed.RungConverter;

/**
 * A project made in code is saved by the program's own stores (project file, PLC configuration,
 * tag list) and loaded back equal: what was set reads back, and saving the loaded parts again
 * writes the same files.
 */
class ProjectRoundTripTest {

    @BeforeAll
    static void currentFormat() {
        // a project of this version is read and written in the current (JAXB) format
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
    }

    @Test
    void projectPlcAndTagsLoadBackEqual(@TempDir Path dir) throws Exception {
        AdcProject project = AdcProject.NewProject();
        project.setProjectName("RoundTrip");
        project.setAuthor("tester");

        AdcPlc plc = project.getPlcConfig();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        plc.getLocalBaseGroup().addBaseChassis(1, base);
        base.setAdminModule(0, (AdcModule) P3ModelDef.P3_550.createModelObject());
        base.setAdminModule(1, (AdcModule) P3ModelDef.P3_16ND3.createModelObject());

        AdcTagList tags = new AdcTagList();
        AdcTag counter = new AdcTag("Counter", 41);
        counter.basicSetComment("parts\r\ncounted");
        tags.addTag(counter);
        tags.addTag(new AdcTag("Running", 11));

        File prj = new File(dir.toFile(), "program.prj");
        File plcFile = new File(dir.toFile(), "plc.xml");
        File tagFile = new File(dir.toFile(), "tags.xml");
        assertEquals(0, new ProjectStore().saveProject(project, prj.getPath()));
        assertEquals(0, new PlcStore().savePlc(plc, plcFile.getPath()));
        assertEquals(0, new DataStore().saveTagList(tags, tagFile.getPath()));

        // the loader reads the PLC with the project's tag dictionary in place
        AdcSystem.setTagnameDictionary(project.getTagnameDictionary());
        AdcProject loaded = new ProjectStore().loadProject(prj.getPath());
        AdcPlc loadedPlc = new PlcStore().loadPlc(plcFile.getPath());
        AdcTagList loadedTags = new DataStore().loadTagList(tagFile.getPath());

        assertNotNull(loaded);
        assertEquals("tester", loaded.getAuthor());
        assertEquals(project.getTasks().size(), loaded.getTasks().size());
        assertEquals(project.getTasks().get(0).getTaskName(), loaded.getTasks().get(0).getTaskName());

        assertNotNull(loadedPlc);
        assertTrue(loadedPlc.getCpuModule() instanceof AdcModule_P3_550);
        assertTrue(loadedPlc.getLocalBaseGroup().getAdminModule(1, 1) instanceof AdcModule_P3_16ND3);

        assertNotNull(loadedTags);
        assertEquals(2, loadedTags.sizeOfTags());
        AdcTag loadedCounter = (AdcTag) loadedTags.findTag("Counter");
        assertEquals(41, loadedCounter.getDataType());
        assertEquals("parts\r\ncounted", loadedCounter.getComment());

        // what was loaded saves to the same files
        File prj2 = new File(dir.toFile(), "program2.prj");
        File plcFile2 = new File(dir.toFile(), "plc2.xml");
        File tagFile2 = new File(dir.toFile(), "tags2.xml");
        assertEquals(0, new ProjectStore().saveProject(loaded, prj2.getPath()));
        assertEquals(0, new PlcStore().savePlc(loadedPlc, plcFile2.getPath()));
        assertEquals(0, new DataStore().saveTagList(loadedTags, tagFile2.getPath()));
        assertEquals(Files.readString(prj.toPath()), Files.readString(prj2.toPath()));
        assertEquals(Files.readString(plcFile.toPath()), Files.readString(plcFile2.toPath()));
        assertEquals(Files.readString(tagFile.toPath()), Files.readString(tagFile2.toPath()));
    }

    @Test
    void loadedRungClearsTheLastColumn() {
        GuiRllRung rung = new GuiRllRung(0, 5);
        int last = rung.sizeOfRung() - 1;
        rung.setControlElement(7, last);
        new RungConverter(0).writeRung(rung, new AdcXmlRllRung(0, 0, "", false));
        assertNull(rung.getElement(last));
    }
}
