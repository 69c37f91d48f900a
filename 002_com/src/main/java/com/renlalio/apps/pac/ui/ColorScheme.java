/*
 * Collects fixed AWT colors as interface constants for UI code to reference; highlight is not its
 * own color but the same Color object as paleCyan, so the two always match.
 */
package com.renlalio.apps.pac.ui;

import java.awt.Color;

// Colors shared by the UI.
public interface ColorScheme {

    public static final Color paleBlue = new Color(0xceDEef);
    public static final Color navyBlue = new Color(0x294284);
    public static final Color paleCyan = new Color(0xbbe0e3);
    public static final Color darkBlue = new Color(0x333399);
    public static final Color highlight = paleCyan;
    public static final Color green = new Color(0x33CC33);
    public static final Color steelBlue = new Color(0x7B9CCE);
    public static final Color iceBlue = new Color(0xCCECFF);
	}
