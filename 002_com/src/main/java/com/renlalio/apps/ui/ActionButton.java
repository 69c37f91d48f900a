/*
 * Button bound to an Action that mirrors extra action properties: a selected flag, a short display
 * name and a background color. The constructor and configurePropertiesFromAction copy these when
 * the action is attached, and actionPropertyChanged keeps them in step afterwards. updateText
 * picks the label, and paintComponent paints over the normal look whenever a background color has
 * been set.
 */
package com.renlalio.apps.ui;

import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * JideButton wrapper to provide select state.
 * <p>This class also sets the name property from the "Name" action property
 * and prevents OS specific key actions that conflict with the keyboard mnemonic.</p>
 */
public class ActionButton extends JideButton {

    /**
     * Fill color painted over the whole button by paintComponent; null keeps the normal look.
     */
    private Color backgroundColor;

    public ActionButton() {
    }

    public ActionButton(Icon icon) {
        super(icon);
    }

    public ActionButton(Action action) {
        super(action);
        String componentName = (String) action.getValue(Action.NAME);
        setName(componentName);

        // Only an Integer mnemonic is handled: the Alt+key press and release bindings and the
        // plain key release binding are removed from the window-wide UI input map, so those
        // keystrokes no longer trigger the button from anywhere in the window.
        Object keyCode = action.getValue(Action.MNEMONIC_KEY);
        if (keyCode instanceof Integer) {
            int key = (Integer) keyCode;
            InputMap inputMap = SwingUtilities.getUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW);
            inputMap.remove(KeyStroke.getKeyStroke(key, KeyEvent.ALT_MASK, false));
            inputMap.remove(KeyStroke.getKeyStroke(key, KeyEvent.ALT_MASK, true));
            inputMap.remove(KeyStroke.getKeyStroke(key, 0, true));
        }

        // FOCUSABLE is optional; when it is absent, the default focusability stays.
        Boolean focusableFlag = (Boolean) action.getValue("FOCUSABLE");
        if (focusableFlag != null) {
            setFocusable(focusableFlag);
        }
    }

    /**
     * Runs whenever an action is attached, including from the constructor through super(action).
     * Extra properties are read only from an AppAction, and a null flag or color leaves the
     * current state. updateText runs after super has set the text from NAME, so a SHORTNAME
     * replaces it.
     */
    protected void configurePropertiesFromAction(Action action) {
        super.configurePropertiesFromAction(action);
        if (action == null || !(action instanceof AppAction)) {
            return;
        }

        AppAction appAction = (AppAction) action;
        Boolean selectedFlag = appAction.getSelectedFlag();
        if (selectedFlag != null) {
            setSelected(selectedFlag);
        }

        updateText();

        Boolean highlightedFlag = appAction.getHighlightedFlag();
        if (highlightedFlag != null) {
            setHighlighted(highlightedFlag);
        }

        Color backgroundColor = appAction.getBackgroundColor();
        if (backgroundColor != null) {
            setBackgroundColor(backgroundColor);
        }
    }

    /**
     * A SHORTNAME change only picks the text again, and a SelBGColor change repaints through
     * setBackgroundColor. Any other property goes to JideButton's own handling.
     */
    protected void actionPropertyChanged(Action action, String propertyName) {
        if (propertyName.equals("selected")) {
            // A null "selected" (an action made plain again by setToggle(false)) unselects.
            // "Highlighted" below is unboxed, so it must hold a non-null Boolean.
            setSelected(Boolean.TRUE.equals(action.getValue("selected")));
            revalidate();
            repaint();
        } else if (propertyName.equals("Highlighted")) {
            setHighlighted((Boolean) action.getValue("Highlighted"));
            revalidate();
            repaint();
        } else if (propertyName.equals("SHORTNAME")) {
            updateText();
        } else if (propertyName.equals("SelBGColor")) {
            setBackgroundColor((Color) action.getValue("SelBGColor"));
        } else {
            super.actionPropertyChanged(action, propertyName);
        }
    }

    /**
     * The text is null whenever action text is hidden, and with no action the current text is
     * kept. Otherwise SHORTNAME wins over NAME: NAME "Open Project" with SHORTNAME "Open" shows
     * "Open".
     */
    public void updateText() {
        String text = null;

        if (!getHideActionText()) {
            Action action = getAction();
            if (action == null) {
                text = getText();
            } else {
                text = (String) action.getValue("SHORTNAME");
                if (text == null) {
                    text = (String) action.getValue(Action.NAME);
                }
            }
        }

        setText(text);
    }

    /**
     * While the button is selected, rollover is disabled and the rollover flag is cleared, so it
     * never shows the hover look. Unselecting enables rollover again.
     */
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setRolloverEnabled(!selected);
        getModel().setRollover(false);
    }

    private void setHighlighted(boolean highlighted) {
    }

    private void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        repaint();
    }

    /**
     * Acts only when a background color is set: a full-size fill covers the normal painting, then
     * the text is redrawn in black with its baseline at (23, 15) and the icon at (3, 3). The icon
     * must be an ImageIcon here.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (this.backgroundColor != null) {
            g.setColor(this.backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());

            if (getText() != null) {
                g.setFont(this.getFont());
                g.setColor(Color.BLACK);
                g.drawString(getText(), 23, 15);
            }
            if (getIcon() != null) {
                ImageIcon icon = (ImageIcon) getIcon();
                g.drawImage(icon.getImage(), 3, 3, this);
            }
        }
    }
}
