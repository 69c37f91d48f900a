/*
 * Marks hardware-window tabs that run discovery. It adds button access and an optional link
 * description to ModuleSelector, plus one shared prompt that warns the CPU project must be current
 * before discovery.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Interface for tabs which perform discovery in the hardware window
 */
public interface DiscoveryView extends ModuleSelector {
    static boolean confirmDiscovery(Component comp, String...modules) {
        // Null entries are dropped and the rest joined with "/". With no names at all the result
        // is empty, and the method returns true without showing a dialog.
        String names = Stream.of(modules).filter(m -> m != null).collect(Collectors.joining("/"));
        // With OK_CANCEL_OPTION the OK button returns OK_OPTION, which has the same value as
        // YES_OPTION, so OK proceeds. Cancel or closing the window returns false.
        return names.isEmpty() || JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(comp),
                "Discovery of " + names + " requires an updated project on CPU.\n" +
                "Please transfer a project to CPU first if " + names + " needs to be discovered.\n" +
                "Do you want to start discovery anyway?", "Discovery Info", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }
    AbstractButton getDefaultButton();
    List<? extends AbstractButton> getButtons();
    /**
     * Null by default, meaning the tab offers no description for a project link.
     */
    default String getLinkDescription(AdcProjectLink link) {
        return null;
    }

}
