// Stand-in for JxBrowser's RenderingMode (a commercial library no registry serves): how pages are drawn; the stand-in always draws with Swing.
package com.teamdev.jxbrowser.engine;

public enum RenderingMode {
    HARDWARE_ACCELERATED, OFF_SCREEN
}
