package com.renlalio.apps.pac.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewDataList;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.P3ModelDef;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ProjectExportFacade;
import unnamed.VersionInfo2;

/**
 * The program's launcher answers the command-line queries: it prints the answer and exits with the
 * status main gives. Each run is a JVM of its own, since main ends with System.exit.
 */
class AdcSplashScreenCliTest {

    @TempDir
    Path dir;

    private static final class Run {
        final int status;
        final String out;

        Run(int status, String out) {
            this.status = status;
            this.out = out;
        }

        /** The last line printed: the answer comes after any log line. */
        String answer() {
            String[] lines = out.trim().split("\\R");
            return lines[lines.length - 1].trim();
        }
    }

    private Run launch(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath(),
                AdcSplashScreen.class.getName()));
        cmd.addAll(Arrays.asList(args));
        Path out = dir.resolve("out.txt");
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(out.toFile()).start();
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), "launcher did not exit");
        return new Run(p.exitValue(), Files.readString(out, StandardCharsets.UTF_8));
    }

    /** Surefire's test class path, else the JVM's and the test class loader's. */
    private static String classPath() {
        String cp = System.getProperty("surefire.test.class.path");
        if (cp != null) {
            return cp;
        }
        StringBuilder sb = new StringBuilder(System.getProperty("java.class.path"));
        ClassLoader cl = AdcSplashScreenCliTest.class.getClassLoader();
        if (cl instanceof URLClassLoader) {
            for (URL url : ((URLClassLoader) cl).getURLs()) {
                sb.append(File.pathSeparator).append(url.getPath());
            }
        }
        return sb.toString();
    }

    @Test
    void applicationVersion() throws Exception {
        Run run = launch("-APP_VERSION");
        assertEquals(0, run.status, run.out);
        assertEquals(VersionInfo2.getReleaseVersion().toString(), run.answer());
    }

    @Test
    void configVersionsToFile() throws Exception {
        Path file = dir.resolve("versions.csv");
        Run run = launch("-CONFIG_VERSIONS=" + file);
        assertEquals(0, run.status, run.out);
        List<String> lines = Files.readAllLines(file);
        assertTrue(lines.get(0).startsWith("Module,"), lines.get(0));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("P3-550,")), "no P3-550 row");
    }

    @Test
    void scanLibraryVersion() throws Exception {
        Run run = launch("-SCAN_VERSION=scan");
        assertEquals(0, run.status, run.out);
        assertEquals(VersionInfo2.swProjVersionLatest.toString(), run.answer());
    }

    @Test
    void projectFileVersion() throws Exception {
        // a P3-550 project saved the way File > Save does
        System.setProperty("java.awt.headless", "true");
        AdcSystem.setVersionId(new AdcVersionId(4, 0, 0, 0));
        AdcProject project = AdcProject.NewProject();
        AdcBaseChassis base = (AdcBaseChassis) P3ModelDef.P3_08B.createModelObject();
        project.getPlcConfig().getLocalBaseGroup().addBaseChassis(1, base);
        base.setAdminModule(0, (AdcModule) P3ModelDef.P3_550.createModelObject());
        ProjectManager.setProject(project);
        Path file = dir.resolve("motor.adpro");
        project.setPathName(file.toString());
        project.setTempXferDirName(Files.createTempDirectory(dir, "save").toString());
        project.setDataView2Data(new DataViewDataList());
        assertEquals(0, new ProjectExportFacade().buildImage(project));

        Run run = launch("-PROJ_VERSION=" + file);
        assertEquals(0, run.status, run.out);
        assertEquals(VersionInfo2.swProjVersionLatest.toString(), run.answer());
    }

    @Test
    void unknownScanLibraryAndMissingProjectFileExitWithOne() throws Exception {
        assertEquals(1, launch("-SCAN_VERSION=nosuch").status);
        assertEquals(1, launch("-PROJ_VERSION=" + dir.resolve("missing.adpro")).status);
    }
}
