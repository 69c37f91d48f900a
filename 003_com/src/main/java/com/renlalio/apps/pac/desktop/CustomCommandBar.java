/*
 * A JIDE command bar whose buttons show either icons only or icons with text, with the choice
 * stored per bar in preferences. Every add overload passes the component through configureButton,
 * so buttons take the current setting as they are added. setHideActionText reapplies the setting
 * to existing buttons and saves it. addMenuButton appends a menu, pushed to the end, whose popup
 * offers the setting as a check box.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.ui.ActionCheckBoxMenuItem;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.apps.util.PropertyChangeBase;
import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class CustomCommandBar extends CommandBar {
    /** should the action text be shown or hidden. */
    private boolean hideActionText = true;

    /** default value for hidding the text. */
    private boolean defaultHideActionText = true;

    /** actionstatelistener to set the actionText. */
    private ActionTextToggle stateHelper;

    /** to save and restore the action text state. */
    private CommandBarStateStore stateStore;

    /**
     * Raw preference text last read or written, such as "true"; null when nothing is stored.
     */
    private String storedState;


    /**
     * defaultHideActionText is set before init, so the store can fall back to it when no
     * preference exists; the one-argument constructor keeps the default of true.
     */
    public CustomCommandBar(String s, boolean hideActText) {
        super(s);
        defaultHideActionText = hideActText;
        init();
    }

    public CustomCommandBar(String s) {
        super(s);
        init();
    }

    /**
     * Order matters: the store's constructor loads storedState and hideActionText, and
     * restoreState then reads storedState; both happen before any subclass adds buttons.
     */
    private void init() {
        stateStore = new CommandBarStateStore(this.getKey());
        stateHelper = new ActionTextToggle(this);
        restoreState();

        setFloatable(false);
    }


    /**
     * Glue takes up the free space, so the menu sits at the far end of the bar.
     */
    public void addMenuButton() {
        add(Box.createGlue());
        add(new ToolBarMenu());
    }

    public boolean isHideActionText() {
        return hideActionText;
    }

    /**
     * Reconfigures only direct AbstractButton children, saves to preferences, then revalidates.
     * getParent() must be non-null, so the bar has to be in a container first.
     */
    public void setHideActionText(boolean hideActionText) {
        this.hideActionText = hideActionText;

        // configure all the children
        Component comp[] = getComponents();
        for (int i = 0; i < comp.length; i++) {
            if (comp[i] instanceof AbstractButton) {
                configureButton(comp[i]);
            }
        }

        stateStore.saveState();

        getParent().invalidate();
        getParent().validate();
        revalidate();
    }

    /**
     * Sets the flag without touching buttons or preferences; existing buttons change only when
     * configureButton next runs on them.
     */
    public void applyHideActionText(boolean hide) {
        hideActionText = hide;
    }

    // Applies the action text setting to buttons
    private Component configureButton(Component comp) {
        // Other components pass through unchanged; buttons get the current flag with text to the
        // right of the icon. The component is returned so the add overrides can hand it straight
        // to super.add.
        if (comp instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) comp;
            button.setHideActionText(hideActionText);
            button.setHorizontalTextPosition(SwingConstants.RIGHT);

            if (button instanceof ActionButton) {
                ((ActionButton) button).updateText();
            }
        }

        return comp;
    }

    private boolean hideActionTextFlag() {
        return hideActionText;
    }

    @Override
    public Component add(Component comp, int index) {
        return super.add(configureButton(comp), index);
    }

    @Override
    public void add(Component comp, Object constraints, int index) {
        super.add(configureButton(comp), constraints, index);
    }

    @Override
    public void add(Component comp, Object constraints) {
        super.add(configureButton(comp), constraints);
    }

    @Override
    public Component add(Component comp) {
        return super.add(configureButton(comp));
    }

    /**
     * Returns the given menu itself rather than the result of the inner add.
     */
    @Override
    public JMenu add(JMenu menu) {
        super.add(configureButton(menu));
        return menu;
    }

    @Override
    public Component add(String name, Component comp) {
        return super.add(name, configureButton(comp));
    }

    public class ToolBarMenu extends JideMenu {
        public ToolBarMenu() {
            setPopupMenuCustomizer(new ToolBarMenuCustomizer());
        }

        public class ToolBarMenuCustomizer implements JideMenu.PopupMenuCustomizer {
            @Override
            public void customize(JPopupMenu jpm) {
                // removeAll and add here act on the enclosing ToolBarMenu, not on jpm; each time
                // JIDE calls the customizer, the menu is rebuilt with one check box bound to
                // stateHelper.
                removeAll();

                ActionCheckBoxMenuItem iconOnlyCommandBarItem = new ActionCheckBoxMenuItem(stateHelper);
                add(iconOnlyCommandBarItem);

            }
        }
    }

    /**
     * save and restore the icon text setting to preferences.
     */
    private class CommandBarStateStore extends PropertyChangeBase {
        private String preferencesNode = "com.renlalio.apps.pac.desktop.commandbar";
        private String preferenceKey;

        public CommandBarStateStore(String name) {
            assert name != null;
            // Spaces in the bar key become underscores, e.g. "Debug Toolbar" is stored under
            // "Debug_Toolbar".
            preferenceKey = name.replaceAll(" ", "_");

            try {
                // A missing key returns null, which selects the constructor default; stored text
                // other than "true" (case ignored) parses as false.
                storedState = PreferenceNodes.userNode(preferencesNode).get(preferenceKey, null);
                if (storedState != null) {
                    hideActionText = Boolean.valueOf(storedState).booleanValue();
                } else {
                    hideActionText = defaultHideActionText;
                }
            } catch (SecurityException e) {
                restoreState();
            }
        }

        /**
         * Writes the current flag as "true" or "false" and keeps storedState in step with what was
         * written.
         */
        public void saveState() {
            storedState = serializeState();
            PreferenceNodes.userNode(preferencesNode).put(preferenceKey, storedState);
        }
    }

    private String serializeState() {
        return "" + hideActionTextFlag();
    }

    public void restoreState() {
        // Applies only a stored value, skipping null and "0"; it sets the flag without
        // reconfiguring buttons, and in init it runs before any button is added.
        if ((storedState != null) && (!"0".equals(storedState)))
            applyHideActionText(Boolean.valueOf(storedState).booleanValue());
    }
}
