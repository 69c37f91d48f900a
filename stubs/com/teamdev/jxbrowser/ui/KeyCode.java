// Stand-in for JxBrowser's KeyCode (a commercial library no registry serves): keys the browser reports, named after their AWT key codes.
package com.teamdev.jxbrowser.ui;

import java.awt.event.KeyEvent;

public enum KeyCode {
    KEY_CODE_UNKNOWN(KeyEvent.VK_UNDEFINED), KEY_CODE_F(KeyEvent.VK_F), KEY_CODE_ESCAPE(KeyEvent.VK_ESCAPE),
    KEY_CODE_RETURN(KeyEvent.VK_ENTER), KEY_CODE_F3(KeyEvent.VK_F3);

    private final int awtCode;

    KeyCode(int awtCode) {
        this.awtCode = awtCode;
    }

    /** The key of an AWT key code, or KEY_CODE_UNKNOWN. */
    public static KeyCode of(int awtCode) {
        for (KeyCode k : values()) {
            if (k.awtCode == awtCode) {
                return k;
            }
        }
        return KEY_CODE_UNKNOWN;
    }
}
