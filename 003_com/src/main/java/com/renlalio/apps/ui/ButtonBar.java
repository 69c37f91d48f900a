/*
 * Lays buttons out in a one-row grid with 5-pixel gaps, so they share one cell width, inside a
 * FlowLayout that positions the row with the alignment given as matrix and adds a 15-pixel top
 * margin.
 */
package com.renlalio.apps.ui;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ButtonBar extends JPanel {
    
    private JPanel buttonPanel;
    private GridLayout gridLayout;
    private boolean insertBefore = false;
    
    public ButtonBar(int matrix, JButton... buttons) {
        setLayout(new FlowLayout(matrix, 5, 0));
        setBorder(new EmptyBorder(15, 0, 0, 0));
        gridLayout = new GridLayout(1, 0, 5, 0);
        buttonPanel = new JPanel(gridLayout);
        buttonPanel.setOpaque(false);
        add(buttonPanel);
        addButtons(buttons);
    }
    
    public ButtonBar(JButton... buttons) {
        this(FlowLayout.CENTER, buttons);
    }
    
    public void addButtons(AbstractButton... buttons) {
        int size = buttonPanel.getComponentCount();
        // The column count becomes the existing count plus the new buttons, e.g. two present and
        // three added gives five.
        gridLayout.setColumns(size+buttons.length);
        for (AbstractButton button : buttons) {
            if (insertBefore) {
                buttonPanel.add(button, size-buttons.length);
            } else {
                buttonPanel.add(button);
            }
        }
    }
    
}
