/*
 * Enumerates the groups of web resource files a gadget needs and turns each group into relative
 * URL strings. Each constant holds a function from Gadget to String[]. That function scans the
 * file system each time resolveUrls is called, so nothing is cached and results reflect the disk
 * at call time. The per-gadget groups read under the gadget's resource root and cut each path from
 * its first "tagcode" segment. HTML_SUP and COMMON read fixed folders under AdcSystem.getProvisionFilesFolder(). The
 * static arrays bundle constants so a caller can request the common, per-gadget, HTML-only or all
 * groups at once.
 */
package unnamed;

import com.renlalio.apps.util.MainFileFilter;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

public enum WebResourceGroup {

    /**
     * Lists only the top level of <root>/css through GadgetBase's ExtensionFileFilter for ".css", and a
     * missing folder yields an empty array. Each URL is the path from its first "tagcode" onward
     * with backslashes turned into slashes, e.g. base\tagcode\gauge\css\a.css becomes
     * tagcode/gauge/css/a.css. A path with no tagcode segment makes substring throw
     * StringIndexOutOfBoundsException.
     */
    CSS(gadget -> {
        File cssFolder = new File(basePath(gadget) + "/css");
        File[] cssFiles = new File[0];
        if (cssFolder.exists()) {
            cssFiles = cssFolder.listFiles(gadget.new ExtensionFileFilter(".css"));
        }
        String[] cssUrls = new String[cssFiles.length];
        int index = 0;
        for (File cssFile : cssFiles) {
            String path = cssFile.getPath();
            cssUrls[index] = path.substring(path.indexOf("tagcode"), path.length()).replace("\\", "/");
            index++;
        }
        return cssUrls;
    }),
    /**
     * Uses the same top-level scan and tagcode-relative URL mapping as CSS, but over support_js,
     * accepting .js, .svg and .html files.
     */
    JS_SUP(gadget -> {
        File jsSupFiles = new File(basePath(gadget) + "/support_js/");
        File[] jsSupUrls = new File[0];
        if (jsSupFiles.exists()) {
            jsSupUrls = jsSupFiles.listFiles(gadget.new ExtensionFileFilter(".js", ".svg", ".html"));
        }
        String[] jsUrls = new String[jsSupUrls.length];
        int index = 0;
        for (File jsFile : jsSupUrls) {
            String path = jsFile.getPath();
            jsUrls[index] = path.substring(path.indexOf("tagcode"), path.length()).replace("\\", "/");
            index++;
        }
        return jsUrls;
    }),
    /**
     * Delegates to collectJsFiles for the object_js folder, so only .js files there become URLs.
     */
    JS_OBJ(gadget -> {
        return collectJsFiles(gadget, new File(basePath(gadget) + "/object_js"));
    }),
    /**
     * Chooses the default_web_pages subfolder from the CPU module. P1 is checked first, then P2,
     * and any other module falls back to P3.
     */
    HTML_SUP(gadget -> {
        String typeP1 = "/P1";
        String typeP2 = "/P2/";
        String typeP3 = "/P3/";
        boolean isP1 = com.renlalio.apps.pac.util.ProjectManager.getCurrentProject().getPlcConfig().getCpuModule() instanceof com.renlalio.common.model.plc.AdcP1ModelObject;
        boolean isP2 = com.renlalio.apps.pac.util.ProjectManager.getCurrentProject().getPlcConfig().getCpuModule() instanceof com.renlalio.common.model.plc.AdcP2ModelObject;
        File htmlSupFolder;
        if (isP1) {
            htmlSupFolder = new File(AdcSystem.getProvisionFilesFolder() + "/default_web_pages" + typeP1);
        } else if (isP2) {
            htmlSupFolder = new File(AdcSystem.getProvisionFilesFolder() + "/default_web_pages" + typeP2);
        } else {
            htmlSupFolder = new File(AdcSystem.getProvisionFilesFolder() + "/default_web_pages" + typeP3);
        }
        File[] htmlSupFiles = new File[0];
        if (htmlSupFolder.exists()) {
            htmlSupFiles = htmlSupFolder.listFiles();
        }
        List<String> htmlList = new ArrayList<>();
        // A top-level entry is kept when its name matches a navigation link or does not end in
        // .html. So .html pages that are not linked are skipped, while images, scripts and folders
        // are kept.
        for (File htmlFile : htmlSupFiles) {
            String path = htmlFile.getPath();
            String name = htmlFile.getName();
            if (isNavigationLink(name, gadget) || !name.endsWith(".html")) {
                // Kept directories are expanded recursively to every regular file beneath them. If
                // the walk fails, the error is logged, that directory adds no URLs, and the loop
                // continues with the next entry.
                if (new File(path).isDirectory()) {
                    List<Path> files = new ArrayList<>();
                    try (Stream<Path> walk = Files.walk(htmlFile.toPath())) {
                        files = walk.filter(Files::isRegularFile)
                                .collect(Collectors.toList());
                    } catch (IOException e) {
                        AppLogger.logError(e);
                    }
                    for (Path filePath : files) {
                        String filePathString = filePath.toString();
                        // URLs are cut from the first default_web_pages segment, e.g.
                        // ...\default_web_pages\P2\img\a.png becomes
                        // default_web_pages/P2/img/a.png.
                        htmlList.add(filePathString.substring(filePathString.indexOf("default_web_pages"), filePathString.length()).replace("\\", "/"));
                    }

                } else {
                    htmlList.add(path.substring(path.indexOf("default_web_pages"), path.length()).replace("\\", "/"));
                }
            }
        }
        return htmlList.toArray(new String[htmlList.size()]);
    }),
    /**
     * Gathers shared resources from folders under AdcSystem.getProvisionFilesFolder(). Each folder is included only
     * when it exists, and some only for certain gadgets. Every array starts empty, so a skipped
     * folder contributes zero entries to the final size.
     */
    COMMON(gadget -> {
        File amCommercialFolder = null;
        File[] amCommercialFile = new File[0];
        File[] amChartsFiles = new File[0];
        File[] cssCommonFiles = new File[0];
        File[] jsCommonFiles = new File[0];
        File[] commonFilesTagCode = new File[0];
        File[] commonFontsTagCode = new File[0];
        File[] audioFile = new File[0];
        File[] defaultPagesFile = new File[0];


        String typeName = gadget.constraintSource.getName();
        // amcommercial and amcharts4 are listed recursively, but only for gadgets that require
        // amCharts.
        if (gadget.isSpecial()) {
            amCommercialFolder = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "amcommercial" + File.separator);
            if (amCommercialFolder.exists()) {
                Collection<File> tempAmCommercial = FileUtils.listFiles(amCommercialFolder, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
                amCommercialFile = new File[tempAmCommercial.size()];
                int index = 0;
                for (Iterator<File> i = tempAmCommercial.iterator(); i.hasNext(); ) {
                    amCommercialFile[index] = i.next().getAbsoluteFile();
                    index++;
                }
            }
            File amChartsFolder = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "amcharts4" + File.separator);
            if (amChartsFolder.exists()) {

                // Lists amcharts4 recursively while dropping files that end in .map or .md.
                // TrueFileFilter as the directory filter lets the listing descend into every
                // subfolder.
                Collection<File> tempAmChartsFiles = FileUtils.listFiles(
                        amChartsFolder,
                        new IOFileFilter() {
                            @Override
                            public boolean accept(File file) {
                                return !(file.getPath().endsWith(".map") || file.getPath().endsWith(".md"));
                            }

                            @Override
                            public boolean accept(File file, String s) {
                                return !(s.endsWith(".map") || s.endsWith(".md"));
                            }
                        },
                        TrueFileFilter.INSTANCE
                );
                amChartsFiles = new File[tempAmChartsFiles.size()];
                int index = 0;
                for (Iterator<File> i = tempAmChartsFiles.iterator(); i.hasNext(); ) {
                    amChartsFiles[index] = i.next().getAbsoluteFile();
                    index++;
                }
            }
        }
        // The css, audio and js folders are listed one level deep with listFiles. Any subfolder
        // there is returned as a single entry rather than expanded.
        File cssTagCode = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "css" + File.separator);
        if (cssTagCode.exists()) {
            cssCommonFiles = cssTagCode.listFiles();
        }

        File audioTagCode = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "audio" + File.separator);
        // Audio files are added only when the gadget's audibility option is on.
        if (audioTagCode.exists() && gadget.gadgetData.getAudibiltyOption()) {
            audioFile = audioTagCode.listFiles();
        }

        File jsTagCode = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "js" + File.separator);
        if (jsTagCode.exists()) {
            // Linear and radial meter graphs take every entry in js. All other gadget types keep
            // only what JsFileFilter accepts.
            if (typeName.equals(GadgetLibrary.GadgetType.METER_GRAPH_LINEAR.getName()) || typeName.equals(GadgetLibrary.GadgetType.METER_GRAPH_RADIAL.getName())) {
                jsCommonFiles = jsTagCode.listFiles();
            } else {
                jsCommonFiles = jsTagCode.listFiles(new MainFileFilter());
            }
        }

        // Fonts are included, listed recursively, only for the digital clock, digital meter graph
        // and marquee indicator types.
        if (typeName.equals(GadgetLibrary.GadgetType.CLOCK_DIGITAL_1.getName()) || typeName.equals(GadgetLibrary.GadgetType.METER_GRAPH_DIGITAL.getName()) || typeName.equals(GadgetLibrary.GadgetType.INDICATORS_MARQUEE.getName())) {
            File commonFonts = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "fonts" + File.separator);
            if (commonFonts.exists()) {
                Collection<File> tempCommonFonts = FileUtils.listFiles(commonFonts, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
                commonFontsTagCode = new File[tempCommonFonts.size()];
                int index = 0;
                for (Iterator<File> i = tempCommonFonts.iterator(); i.hasNext(); ) {
                    commonFontsTagCode[index] = i.next().getAbsoluteFile();
                    index++;
                }
            }
        }
        // tagcode/common is always listed recursively, whatever the gadget type.
        File commonTagCode = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "tagcode" + File.separator + "common" + File.separator);
        if (commonTagCode.exists()) {
            Collection<File> tempCommonFilesTagCode = FileUtils.listFiles(commonTagCode, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
            commonFilesTagCode = tempCommonFilesTagCode.toArray(new File[tempCommonFilesTagCode.size()]);
        }
        // The array is sized to the exact sum of all the lists, so the loops below fill it
        // completely without overrunning. The order in which the loops run sets the output order:
        // fonts, amcommercial, amcharts4, audio, default pages, css, js, then tagcode/common.
        String[] commonUrls =
                new String[amCommercialFile.length +
                        amChartsFiles.length +
                        cssCommonFiles.length +
                        jsCommonFiles.length +
                        commonFilesTagCode.length +
                        commonFontsTagCode.length +
                        audioFile.length +
                        defaultPagesFile.length];
        int index = 0;
        for (File fontFile : commonFontsTagCode) {
            String path = fontFile.getPath();
            // Each group cuts its path from the first occurrence of its own folder name, so the
            // URL starts at that folder, e.g. ...\fonts\x.woff becomes fonts/x.woff.
            commonUrls[index] = path.substring(path.indexOf("fonts"), path.length()).replace("\\", "/");
            index++;
        }
        for (File amCommercialFile2 : amCommercialFile ) {
            String path = amCommercialFile2.getPath();
            commonUrls[index] = path.substring(path.indexOf("amcommercial"), path.length()).replace("\\", "/");
            index++;
        }
        for (File amChartsFile : amChartsFiles) {
            String path = amChartsFile.getPath();
            commonUrls[index] = path.substring(path.indexOf("amcharts4"), path.length()).replace("\\", "/");
            index++;
        }
        for (File audioTag : audioFile) {
            String path = audioTag.getPath();
            commonUrls[index] = path.substring(path.indexOf("audio"), path.length()).replace("\\", "/");
            index++;
        }
        for (File defaultPage : defaultPagesFile) {
            String path = defaultPage.getPath();
            commonUrls[index] = path.substring(path.indexOf("default_web_pages"), path.length()).replace("\\", "/");
            index++;
        }
        for (File cssFile : cssCommonFiles) {
            String path = cssFile.getPath();
            commonUrls[index] = path.substring(path.indexOf("css"), path.length()).replace("\\", "/");
            index++;
        }
        for (File jsFile : jsCommonFiles) {
            String path = jsFile.getPath();
            commonUrls[index] = path.substring(path.indexOf("js"), path.length()).replace("\\", "/");
            index++;
        }
        for (File commonTagFile : commonFilesTagCode) {
            String path = commonTagFile.getPath();
            commonUrls[index] = path.substring(path.indexOf("tagcode"), path.length()).replace("\\", "/");
            index++;
        }
        return commonUrls;
    });

    /**
     * Each constant supplies its scanning function once, and resolveUrls only invokes it.
     */
    WebResourceGroup(Function<GadgetBase, String[]> urlGetter) {
        this.urlGetter = urlGetter;
    }

    /**
     * Preset selections: ONLY_NON_COMMON covers the per-gadget folders, ONLY_COMMON the shared
     * ones and ONLY_HTML the default pages, while ALL lists COMMON first.
     */
    public static WebResourceGroup[] ONLY_NON_COMMON = new WebResourceGroup[]{CSS, JS_SUP, JS_OBJ};

    public static WebResourceGroup[] ONLY_COMMON = new WebResourceGroup[]{COMMON};

    public static WebResourceGroup[] ONLY_HTML = new WebResourceGroup[]{HTML_SUP};

    public static WebResourceGroup[] ALL = new WebResourceGroup[]{COMMON, CSS, JS_SUP, JS_OBJ, HTML_SUP};

    /**
     * Runs the group's scan for the given gadget and returns a fresh array on each call, reading
     * the file system every time.
     */
    public String[] resolveUrls(GadgetBase gadget) {
        return urlGetter.apply(gadget);
    }

    private Function<GadgetBase, String[]> urlGetter;

    /**
     * Every per-gadget group builds its folder path from the gadget's resource root through this
     * one method.
     */
    private static String basePath(GadgetBase gadget) {
        return gadget.getEditorImageFullPath();
    }

    /**
     * Turns a file name into link form by removing ".html" and replacing underscores with spaces.
     * It then compares that form case-insensitively against the gadget's navigation links,
     * skipping null entries. The name "index" also matches a link named "home page". Example:
     * Alarm_List.html becomes "Alarm List" and matches a link "alarm list".
     */
    private static boolean isNavigationLink(String name, GadgetBase gadget) {
        boolean isNavigation = false;
        List<String> navigationLinks = Arrays.asList(gadget.getGadgetData().getNavigationLinks());
        String linkName = name.replace(".html", "").replace("_", " ");
        for (String n : navigationLinks) {
            if (n != null && (n.equalsIgnoreCase(linkName) || (linkName.equals("index") && n.equalsIgnoreCase("home page")))) {
                isNavigation = true;
                break;
            }
        }
        return isNavigation;
    }

    /**
     * Lists only the top level of folder through GadgetBase's ExtensionFileFilter with ".js". A missing
     * folder, a null listing or no matches all yield an empty array. Otherwise each path is cut
     * from its first tagcode segment, as in CSS.
     */
    private static String[] collectJsFiles(GadgetBase gadget, File folder) {
        File[] jsFiles = new File[0];
        if (folder.exists()) {
            jsFiles = folder.listFiles(gadget.new ExtensionFileFilter(".js"));
        }

        if (jsFiles == null || jsFiles.length <= 0) {
            return new String[0];
        } else {
            String[] jsUrls = new String[jsFiles.length];
            for (int i = 0; i < jsFiles.length; i++) {
                String path = jsFiles[i].getPath();
                jsUrls[i] = path.substring(path.indexOf("tagcode"), path.length()).replace("\\", "/");
            }
            return jsUrls;
        }
    }
}
