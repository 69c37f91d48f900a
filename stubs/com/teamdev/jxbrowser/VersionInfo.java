// Stand-in for JxBrowser's VersionInfo (a commercial library no registry serves): the version of this Swing stand-in, which shows pages in a JEditorPane and has no Chromium.
package com.teamdev.jxbrowser;

public final class VersionInfo {

    private VersionInfo() {
    }

    public static String version() {
        return "stand-in (Swing JEditorPane)";
    }

    /** There is no Chromium in the stand-in. */
    public static String chromiumVersion() {
        return "none";
    }
}
