// Stand-in for the commercial JIDE class com.jidesoft.status.LabelStatusBarItem (not on Maven Central): a status item showing text and an icon.
package com.jidesoft.status;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;

public class LabelStatusBarItem extends StatusBarItem {

    private final JLabel label = new JLabel();

    public LabelStatusBarItem() {
        add(label, BorderLayout.CENTER);
    }

    /** An item named name; it shows no text until set. */
    public LabelStatusBarItem(String name) {
        super(name);
        add(label, BorderLayout.CENTER);
    }

    public String getText() {
        return label.getText();
    }

    public void setText(String text) {
        label.setText(text);
    }

    public Icon getIcon() {
        return label.getIcon();
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }

    /** A SwingConstants alignment of the text in the item. */
    public void setAlignment(int alignment) {
        label.setHorizontalAlignment(alignment);
    }

    public int getAlignment() {
        return label.getHorizontalAlignment();
    }

    public JLabel getComponent() {
        return label;
    }
}
