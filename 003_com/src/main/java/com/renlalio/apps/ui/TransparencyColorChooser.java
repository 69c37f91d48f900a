/*
 * Color chooser that can hide its transparency controls: when transp is false, the constructors
 * drop the initial color's alpha and search the component tree for a label reading "Transparency"
 * or "Alpha". chooseColor wraps a chooser in a modal dialog and returns the picked color, or null
 * when the dialog is cancelled or closed.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class TransparencyColorChooser extends JColorChooser {
    
    
    public static Color chooseColor(Component parent, String title, Color initialColor, boolean transp) {
        TransparencyColorChooser chooser =
                initialColor == null ? new TransparencyColorChooser(transp) :
                new TransparencyColorChooser(initialColor, transp);
        // The one-element array lets the OK listener store the chosen color; setVisible on the
        // modal dialog blocks until it closes, so result[0] is read afterwards.
        final Color[] result = {null};
        JDialog dialog = JColorChooser.createDialog(parent, title, true, chooser,
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        result[0] = chooser.getColor();
                    }
                }, null); // no cancel listener, so cancelling returns null
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
        return result[0];
    }
    
    public TransparencyColorChooser() {
    }
    
    public TransparencyColorChooser(boolean transp) {
        if (!transp) {
            hideTransparencyControls(this);
        }
    }
    
    public TransparencyColorChooser(Color initialColor, boolean transp) {
        // new Color(rgb, transp) keeps the alpha of initialColor only when transp is true;
        // otherwise the color is fully opaque.
        super(new Color(initialColor.getRGB(), transp));
        if (!transp) {
            hideTransparencyControls(this);
        }
    }
    
    // Finds the position of the transparency label among the buttons and labels and hides
    // the component at that position in every group of same-class components that has one;
    // otherwise recurses.
    private void hideTransparencyControls(Container container) {
        if (container.getComponentCount() > 0) {
            Class key;
            List list;
            Map map = new HashMap();
            int index = 0;
            int result = -1;
            Component[] comps = container.getComponents();
            for (Component c : comps) {
                // Buttons and labels share one group key, every other component is grouped by its
                // exact class, and index counts only buttons and labels. Example: children [label
                // "Red", slider, label "Alpha", slider] give result 1, so the second label and the
                // second slider are hidden.
                key = c instanceof AbstractButton || c instanceof JLabel ? Component.class : c.getClass();
                list = (List)map.get(key);
                if (list == null) {
                    list = new ArrayList();
                    map.put(key, list);
                }
                list.add(c);
                String text;
                if (c instanceof JLabel
                    && (text = ((JLabel)c).getText()) != null
                    && (text.equalsIgnoreCase("Transparency") || text.equalsIgnoreCase("Alpha"))) {
                    result = index;
                }
                if (key == Component.class) {
                    index++;
                }
            }
            // The component at the matching label's position is hidden in every group that has one; children
            // are searched only when no matching label sits at this level.
            if (result >= 0) {
                for (Object keyObj : map.keySet()) {
                    list = (List)map.get(keyObj);
                    if (result < list.size()) {
                        Component c = (Component)list.get(result);
                        c.setVisible(false);
                    }
                }
            } else {
                for (Component c : comps) {
                    if (c instanceof Container) {
                        hideTransparencyControls((Container)c);
                    }
                }
            }
        }
    }
    
}
