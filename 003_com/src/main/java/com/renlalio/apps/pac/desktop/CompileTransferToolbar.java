/*
 * Command bar holding the compile and transfer buttons, each bound to its shared singleton action,
 * followed by the text-toggle menu; it keeps the icons-only default unless a preference says
 * otherwise.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.CompileProjectAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.ui.ActionButton;

import java.awt.Dimension;
import java.awt.Font;

public class CompileTransferToolbar extends CustomCommandBar {
    public CompileTransferToolbar() {
        super("Compile and Transfer Toolbar");
        // This private init is separate from CustomCommandBar's, which has already run inside
        // super, so the stored text setting is loaded before these buttons are added.
        init();
    }

    private void init() {
        Font actionFont = new Font("SanSerif", Font.PLAIN, 10);

        setBorderPainted(true);

        Dimension size = new Dimension(11, 2);

        add(new ActionButton(CompileProjectAction.getInstance()));

        add(new ActionButton(TransferProjectToCpuAction.getInstance()));

        addMenuButton();
    }
}
