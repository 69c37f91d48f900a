/*
 * Extends the JIDE DockableFrame with behavior shared by the application's docking windows. The
 * constructor sets names and titles, makes the frame dockable and hidable, listens to its own
 * frame events, subscribes to SelectionSource, binds application-wide shortcuts and takes the next
 * tab index from a static counter. Frame and tab show/hide events drive a lazy content lifecycle:
 * content is built on show when the content pane is empty and cleared on hide according to two
 * flags, with hook methods run in a fixed order. Selection changes shrink or restore the title-bar
 * buttons, and setCloseGuard can replace the close action with an unsaved-changes prompt.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.CompileProjectAction;
import com.renlalio.apps.pac.action.HelpIndexAction;
import com.renlalio.apps.pac.action.PrintAction;
import com.renlalio.apps.pac.action.SaveProjectAction;
import com.renlalio.apps.pac.action.LayoutLockAction;
import com.renlalio.apps.pac.action.TransferProjectToCpuAction;
import com.renlalio.apps.pac.action.FileTransferFromPlcAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.util.UiUtils;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.function.Supplier;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import unnamed.FindReplaceAction;
import unnamed.TagCrossRefAction;

/**
 * Provides common functionality for docking windows
 * (DockableFrame).
 */
@SuppressWarnings("serial")
public class DockableWindow extends DockableFrame implements DockableFrameListener, PropertyChangeListener
{
    /**
     * Buttons saved when the window loses selection and restored when it regains it; null until
     * the first loss of selection.
     */
    private Integer savedButtons = null;
    /**
     * With these defaults, hiding the whole frame discards its content, while hiding just its tab
     * keeps it.
     */
    private boolean disposeOnTabHide = false;
    private boolean disposeOnHide = true;

    /** Tracks the next available index among all the dockable windows. */
    private static Integer nextIndex = 1;

    /**
     * Constructor
     *
     * @param windowName The unique name of the docking window.
     */
    public DockableWindow(String windowName)
    {
        this(windowName, windowName, windowName);
    }

    /**
     * Constructor
     *
     * @param name     The unique name of the docking window.
     * @param title    The docking window's full title.
     * @param tabTitle The docking window's label when in tabbed mode.
     */
    public DockableWindow(String name, String title, String tabTitle)
    {
        super(name);
        setName(name);
        setTabTitle(tabTitle);
        setTitle(title);

        getContext().setDockable(true);
        getContext().setHidable(true);

        addDockableFrameListener(this);

        // A separate listener that makes the content pane visible each time the frame is shown,
        // alongside this class's own dockableFrameShown handling.
        addDockableFrameListener(new DockableFrameAdapter()
        {
            @Override
            public void dockableFrameShown(DockableFrameEvent e)
            {
                getContentPane().setVisible(true);
            }
        });

        setInitMode(1);

        // Clear the button with the value 8 from the available buttons.
        setAvailableButtons(getAvailableButtons() & ~8);

        // Every DockableWindow subscribes to the same SelectionSource, whose selected property
        // drives updateButtons through propertyChange.
        LayoutLockAction.getInstance().addPropertyChangeListener(this);

        registerShortcuts();
        // Runs last, so windows receive indexes in the order they are constructed.
        assignInitIndex();
    }

    /**
     * hasUnsavedChanges decides whether to prompt; canClose is consulted only when the user
     * answers Yes, and a false result keeps the window open.
     */
    public void setCloseGuard(Supplier<Boolean> hasUnsavedChanges, Supplier<Boolean> canClose)
    {
        setCloseAction(new DockableFrame.CloseAction(this)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {

                // Starts as NO_OPTION so that, with no unsaved changes, the window closes without
                // calling canClose.
                int response = JOptionPane.NO_OPTION;

                if (hasUnsavedChanges.get())
                {
                    response = JOptionPane.showConfirmDialog(
                        DockableWindow.this,
                        "There are unsaved changes. Do you want to save the changes?",
                        "Warning",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE);

                    // Cancel, and closing the dialog without choosing, both leave the window open.
                    if (response != JOptionPane.NO_OPTION && response != JOptionPane.YES_OPTION)
                    {
                        return; // User canceled the action, dont close the window
                    }

                }

                // An answer of No closes the window immediately; an answer of Yes closes it only
                // if canClose returns true.
                if (response == JOptionPane.NO_OPTION || canClose.get())
                {
                    super.actionPerformed(e);
                }

            }
        });
    }

    /**
     * Re-shows the frame, if it's visible.
     */
    public void reshow()
    {
        // Only a frame that has a docking manager and is visible is shown again, by name.
        if (getDockingManager() != null && isVisible())
        {
            getDockingManager().showFrame(getName());
        }
    }

    @Override
    public void addFocusListener(FocusListener l)
    {
        // Withholds the focus listeners that DockableFrame adds from its own anonymous classes.
        Class<? extends FocusListener> lClass = l.getClass();
        // A listener is dropped only when its class is anonymous and declared directly inside
        // DockableFrame; named listeners, and anonymous ones from subclasses or other classes, are
        // still added.
        if (!(lClass.isAnonymousClass() && lClass.getEnclosingClass() == DockableFrame.class))
        {
            super.addFocusListener(l);
        }

    }

    /** The tab index to assign a new window based on the order in which it's added. */
    protected synchronized void assignInitIndex()
    {
        // Takes the current counter value and advances it: the first window gets 1, the second
        // gets 2, and the counter is never reset.
        final Integer index = nextIndex;
        ++nextIndex;

        setInitIndex(index);
    }

    /**
     * Covers the lowest five button bits, which updateButtons clears on unselected windows in
     * multi-window mode.
     */
    private static int buttonMask = 0x0000001F;

    public void clearPopup(JPopupMenu popup, DockingManager manager, boolean flag)
    {
        // Empties the popup; the manager and flag are not used.
        popup.removeAll();
    }

    /**
     * Restores the saved docking buttons, or saves them and reduces them.
     *
     * @param isFocused True if the window is selected, false otherwise.
     */
    private void updateButtons(boolean isFocused)
    {
        // If the window is selected before it has ever lost selection, savedButtons is null and
        // the buttons are left as they are.
        if (isFocused)
        {
            if (savedButtons != null)
            {
                setAvailableButtons(savedButtons);
            }
        }
        else
        {
            int availableButtons = getAvailableButtons();
            // Saved before any change so the full set can be restored when selection returns.
            savedButtons = availableButtons;

            if (UiUtils.isMac())
            {
                // In single-window mode the current buttons are kept and bit 1 is added.
                availableButtons |= 1;
            }
            else
            {

                // Clears the low five bits and keeps bit 1 only for a floating frame: 0x3E becomes
                // 0x21 when floating and 0x20 when docked or autohidden.
                availableButtons = (availableButtons & ~buttonMask)
                    | (isDocked() || isAutohide() || isAutohideShowing() ? 0 : 1);
            }

            setAvailableButtons(availableButtons);
        }
    }

    public void setMenuBar(CompactToolBar mb)
    {
        setJMenuBar(mb);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        Object sender = event.getSource();

        // Only events whose source is exactly a SelectionSource are handled; an instance of a
        // subclass as the source is ignored.
        if (sender == null || sender.getClass() != LayoutLockAction.class)
        {
            return;
        }

        if ("selected".equals(event.getPropertyName()))
        {
            Boolean selected = (Boolean) event.getNewValue();

            // A null new value counts as not selected.
            updateButtons(selected != null && selected);
        }
    }

    @Override
    public void setDockingManager(DockingManager manager)
    {
        super.setDockingManager(manager);
    }

    @Override
    public void dockableFrameActivated(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameAdded(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameAutohidden(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameAutohideShowing(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameDeactivated(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameDocked(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameFloating(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameMaximized(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameRemoved(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameRestored(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameMoved(DockableFrameEvent e)
    {

    }

    @Override
    public void dockableFrameShown(DockableFrameEvent e)
    {
        ensureContent(); // Ensure that content is being constructed before running the shown actions
        // onFrameShown runs before afterShown, so the event-specific hook runs ahead of the shared
        // after-show hook, with content already present.
        onFrameShown();
        afterShown();
    }

    public void ensureContent()
    {
        // buildContent runs only when the content pane is empty: on the first show and after
        // clearContent has emptied it. Repeat shows reuse the existing content.
        if (getContentPane().getComponentCount() == 0)
        {
            buildContent();
        }
    }

    @Override
    public void dockableFrameHidden(DockableFrameEvent e)
    {
        onFrameHidden();
        afterHidden();

        // disposeOnHide is true by default, so hiding the frame discards the content and the next
        // show rebuilds it.
        if (disposeOnHide)
        {
            clearContent();
        }
    }

    @Override
    public void dockableFrameTabShown(DockableFrameEvent e)
    {
        ensureContent(); // Ensure that content is being constructed before running the shown actions
        onTabShown();
        afterShown();
    }

    @Override
    public void dockableFrameTabHidden(DockableFrameEvent e)
    {
        onTabHidden();
        afterHidden();

        // disposeOnTabHide is false by default, so switching to another tab keeps the content.
        if (disposeOnTabHide)
        {
            clearContent();
        }
    }

    /**
     * Builds the content that is displayed in this dockable window.
     */
    protected void buildContent()
    {
    }

    protected void clearContent()
    {
        getContentPane().removeAll();
        // Drops the last focused component, which would otherwise refer to a component just
        // removed from the content pane.
        clearLastFocus();
    }

    /**
     * Method called after the window is shown.
     */
    protected void afterShown()
    {
    }

    /**
     * Method called after the window is hidden.
     */
    protected void afterHidden()
    {
    }

    protected void onFrameShown()
    {
    }

    protected void onFrameHidden()
    {
    }

    protected void onTabShown()
    {
    }

    protected void onTabHidden()
    {
    }

    @Override
    public void dockableFrameTransferred(DockableFrameEvent e)
    {

    }

    /**
     * Requires a docking manager. Showing comes first so the frame is visible before its window is
     * raised and the frame is activated.
     */
    public void showAndActivate()
    {
        getDockingManager().showFrame(getName());
        UiUtils.keepOnScreen(this);
        getDockingManager().activateFrame(getName());

    }

    public void concealFrame()
    {
        // Requires a docking manager; hides the frame by name.
        getDockingManager().hideFrame(getName());
    }

    private void registerShortcuts()
    {
        // Bindings in this input map fire while focus is on any component inside the frame, so
        // each shortcut works from anywhere in the window.
        InputMap im = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = getActionMap();

        KeyStroke keyStroke;

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK);
        im.put(keyStroke, "Save Project");
        // The same string keys both the input map and the action map; the actions come from static
        // accessors, so every window triggers the same action objects.
        am.put("Save Project", SaveProjectAction.getInstance());

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0);
        im.put(keyStroke, "Compile Project");
        am.put("Compile Project", CompileProjectAction.getInstance());

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.SHIFT_DOWN_MASK);
        im.put(keyStroke, "Transfer To CPU");
        am.put("Transfer To CPU", TransferProjectToCpuAction.getInstance());

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F9, KeyEvent.CTRL_DOWN_MASK);
        im.put(keyStroke, "Transfer From CPU");
        am.put("Transfer From CPU", FileTransferFromPlcAction.getInstance());

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK);
        im.put(keyStroke, "Print");
        am.put("Print", PrintAction.getInstance());

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK);
        im.put(keyStroke, "Find");
        am.put("Find", FindReplaceAction.getInstance());

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
        im.put(keyStroke, "Help");
        am.put("Help", HelpIndexAction.getInstance());

        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK);
        im.put(keyStroke, "Tag Cross Reference");
        am.put("Tag Cross Reference", TagCrossRefAction.getInstance());

        // Adding the two distinct mask bits gives the same value as OR-ing them, so this binding
        // is Ctrl+Shift+F3.
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.CTRL_DOWN_MASK + KeyEvent.SHIFT_DOWN_MASK);
        im.put(keyStroke, "Data View");
        am.put("Data View", DataViewPanel.getAction());
    }

    public void clearLastFocus()
    {
        setLastFocusedComponent(null);
    }
}
