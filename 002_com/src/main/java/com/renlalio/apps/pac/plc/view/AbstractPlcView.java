/*
 * Provides the shared base for PLC view components: keyboard bindings for edit commands and
 * navigation, refreshing of action enablement, scrolling behavior and selection painting. At
 * construction each EditAction asks the subclass for an action through an overridable factory
 * method, and binds it to its keystroke only if one is returned; editActions then holds exactly
 * those bound actions. Navigation keys are wired to no-op hooks that subclasses override. Session
 * "State" changes and refreshAllActions both re-run updateEnabled on every bound action, and the
 * view stays registered with PlcSessionManager until destroy is called.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.datatransfer.ClipboardDndHandler;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.AppLogger;
import unnamed.ValueComboBox;

abstract class AbstractPlcView extends JComponent implements ViewListener, PropertyChangeListener, Scrollable
{
    /**
     * Shared across all views; paintSelection uses this color for both the translucent fill and
     * the focus outline.
     */
    protected static Color selectionColor = new Color(0, 176, 48);
    /**
     * Source-over at 35% alpha, so the green fill drawn during a drag import leaves the content
     * beneath it readable.
     */
    protected static Composite selectionComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f);
    /**
     * Holds only the edit actions whose provider returned non-null, so lookups for unsupported
     * kinds yield null.
     */
    private EnumMap<EditAction, AppAction> editActions = new EnumMap<>(EditAction.class);
    
    /**
     * Each constant pairs a default keystroke with the view method that supplies its action, so a
     * subclass opts in to an edit command just by overriding that method to return non-null.
     */
    enum EditAction
    {
        cut     (KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK, k -> { return k.cutAction(); }),
        copy    (KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK, k -> { return k.copyAction(); }),
        paste   (KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK, k -> { return k.pasteAction(); }),
        delete  (KeyEvent.VK_DELETE, 0, k -> { return k.deleteAction(); }),
        open    (KeyEvent.VK_SPACE, 0, k -> { return k.openAction(); }),
        monitor (KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK, k -> { return k.monitorAction(); });

        interface EditActionProvider
        {
            AppAction getEditAction(AbstractPlcView view);
        };
        private KeyStroke keyStroke;
        private EditActionProvider keyProvider;
        
        EditAction(int vk, int modifiers, EditActionProvider keyProvider)
        {
            this.keyStroke = KeyStroke.getKeyStroke(vk, modifiers);
            this.keyProvider = keyProvider;
        }
        
        /**
         * The keystroke maps to a key made from the constant name, for example "cut" becomes
         * "Cut", and that key also serves as the default name and tooltip.
         */
        private void bind(InputMap im, ActionMap am, AbstractPlcView view, EnumMap<EditAction, AppAction> editActions)
        {
            AppAction action = keyProvider.getEditAction(view);
            if (action != null)
            {
                // super.toString() is Enum.toString, the declared constant name, whatever toString
                // overrides a constant might add.
                String actionKey = super.toString();
                actionKey = actionKey.substring(0, 1).toUpperCase() + actionKey.substring(1).toLowerCase();
                
                // Set some standard default property values on the action, if it doesn't already have them.
                String defaultText = (String) action.getValue(Action.NAME);
                if (defaultText == null) action.putValue(Action.NAME, actionKey);
                defaultText = (String) action.getValue(Action.SHORT_DESCRIPTION);
                if (defaultText == null) action.putValue(Action.SHORT_DESCRIPTION, actionKey);
                KeyStroke defaultKS = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
                if (defaultKS == null) action.putValue(Action.ACCELERATOR_KEY, keyStroke);
                
                im.put(keyStroke, actionKey);
                am.put(actionKey, action);
                editActions.put(this, action);
            }
            else
            {
                // We don't support this action, so disable inheritance of this keystroke from a parent component.
                im.put(keyStroke, "");
            }
        }
    }
    
    /**
     * Lists every number in [minNumber, maxNumber] not in currentNumbers; for min 1, max 4 and
     * current [2, 3], the choices are [1, 4]. Returns null after an error dialog when nothing is
     * free, or when the user cancels.
     */
    static Integer pickNumber(Component source, String targetType, String dialogTitle,
            List<Integer> currentNumbers, int minNumber, int maxNumber, boolean chooseFirstAvailable)
    {
        // Create a list of all available numbers in the valid range.
        ArrayList<Integer> listOfAvailableNumbers = new ArrayList<Integer>();
        for (int i = minNumber; i <= maxNumber; ++i)
        {
            Integer num = i;
            // Integers are compared with equals inside contains, so boxed values outside the
            // small-integer cache still match.
            if (!currentNumbers.contains(num))
                listOfAvailableNumbers.add(num);
        }
        
        if (listOfAvailableNumbers.isEmpty())
        {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(source),
                    "No more numbers available for assignment", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        else
        {
            if (chooseFirstAvailable)
                return listOfAvailableNumbers.get(0);
            
            JPanel panel = new JPanel();
            panel.add(new JLabel(targetType));

            // Offer up a combo box of such numbers for the user to pick from.
            ValueComboBox comboBox = new ValueComboBox();
            comboBox.setLabels(listOfAvailableNumbers);
            panel.add(comboBox);
            Window w = SwingUtilities.getWindowAncestor(source);
            int result = JOptionPane.showConfirmDialog(w, panel, dialogTitle, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);
            // The combo box value is cast to Integer, which holds because its labels come from the
            // Integer list given to setLabels.
            return (result == JOptionPane.OK_OPTION) ? (Integer) comboBox.getValue() : null;
        }
    }
    
    /**
     * Creates an instance of T from a list of supplier factories.
     *
     * @param factories The list of factories. Each Map.Entry instance lists a factory lambda along with the type of
     *                  instance it creates.
     * @param target    The class of the instance to be created.
     * @return          The created instance, or null if no matching supplier factory in the list produced one.
     */
    @SuppressWarnings("unchecked")
    static <T,U,V> T createByType(List<Map.Entry<Class<? extends U>, Supplier<T>>> factories, Class<V> target)
    {
        // Entries are tried in list order and the first whose key class is target or a supertype
        // of it wins, so more specific types must come before general ones.
        for (Map.Entry<Class<? extends U>, Supplier<T>> e : factories)
        {
            if (e.getKey().isAssignableFrom(target))
            {
                try
                {
                    return e.getValue().get();
                }
                catch (Exception ex)
                {
                    // A factory that throws is logged and the loop goes on, so a later matching
                    // entry can still produce the instance.
                    AppLogger.logError(ex);
                }
            }
        }
        
        return null;
    }

    /**
     * The bindings go into the WHEN_FOCUSED maps, so these keys act only while this view has
     * keyboard focus. The factory methods run during this constructor, before subclass field
     * initializers, so overrides must not rely on subclass instance fields.
     */
    AbstractPlcView()
    {
        final InputMap im = getInputMap();
        final ActionMap am = getActionMap();
        
        for (EditAction ea : EditAction.values())
        {
            PlcSessionManager.removeStateListener(this);
            PlcSessionManager.addStateListener(this);
            ea.bind(im, am, this, editActions);
        }
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "VIEW_LEFT");
        // Each navigation key forwards to a hook that does nothing here, so subclasses without a
        // grid to move through can ignore them.
        am.put("VIEW_LEFT", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                viewLeft();
            }
        });
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "VIEW_RIGHT");
        am.put("VIEW_RIGHT", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                viewRight();
            }
        });
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "VIEW_UP");
        am.put("VIEW_UP", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                viewUp();
            }
        });
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "VIEW_DOWN");
        am.put("VIEW_DOWN", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                viewDown();
            }
        });
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), "VIEW_PAGE_UP");
        am.put("VIEW_PAGE_UP", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                pageUp();
            }
        });
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), "VIEW_PAGE_DOWN");
        am.put("VIEW_PAGE_DOWN", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                pageDown();
            }
        });
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "VIEW_HOME");
        am.put("VIEW_HOME", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                viewHome();
            }
        });
        
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), "VIEW_END");
        am.put("VIEW_END", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                viewEnd();
            }
        });
    }
    
    void viewLeft()
    {
        // Nothing to do
    }
    
    void viewRight()
    {
        // Nothing to do
    }
    
    void viewUp()
    {
        // Nothing to do
    }
    
    void viewDown()
    {
        // Nothing to do
    }
    
    void pageUp()
    {
        // Nothing to do
    }
    
    void pageDown()
    {
        // Nothing to do
    }
    
    void viewHome()
    {
        // Nothing to do
    }
    
    void viewEnd()
    {
        // Nothing to do
    }
    
    AppAction cutAction()
    {
        return null;
    }
    
    AppAction copyAction()
    {
        return null;
    }
    
    AppAction pasteAction()
    {
        return null;
    }
    
    AppAction deleteAction()
    {
        return null;
    }
    
    AppAction openAction()
    {
        return null;
    }
    
    AppAction monitorAction()
    {
        return null;
    }
    
    /**
     * Re-evaluates one bound action's enabled state and returns it, or returns null when that kind
     * was never bound.
     */
    AppAction refreshEditAction(EditAction editType)
    {
        AppAction action = editActions.get(editType);
        if (action != null)
            action.updateEnabled();
        return action;
    }
    
    /**
     * Must be called when the view is discarded, because the constructor registered it as a
     * session state listener.
     */
    void destroy()
    {
        PlcSessionManager.removeStateListener(this);
    }
    
    void refreshAllActions()
    {
        for (AppAction action : editActions.values())
            action.updateEnabled();
    }
    
    /**
     * Walks up the parent chain and returns false when any ancestor, or this view, is hidden; true
     * needs every level to be visible, not that it is on screen.
     */
    boolean isEffectivelyVisible()
    {
        Container parent = this;
        
        while (parent != null)
        {
            if (!parent.isVisible())
                return false;
            parent = parent.getParent();
        }
        
        return true;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        // Only the "State" property matters; it re-runs updateEnabled on each bound action, the
        // same work as refreshAllActions.
        if (e.getPropertyName().equals("State"))
        {
            for (AppAction action : editActions.values())
                action.updateEnabled();
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize()
    {
        return null;
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        // Fixed 15-pixel step for either orientation, whatever the visible area.
        return 15;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        // Scroll by the size of the enclosing viewport.
        JViewport vp = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, this);

        if (orientation == SwingConstants.VERTICAL)
        {
            return vp.getExtentSize().height;
        }
        else
        {
            return vp.getExtentSize().width;
        }
    }

    @Override
    public boolean getScrollableTracksViewportWidth()
    {
        // Returning false keeps the view at its own preferred size, so scroll bars appear when it
        // is larger than the viewport.
        return false;
    }

    @Override
    public boolean getScrollableTracksViewportHeight()
    {
        return false;
    }
    
    public boolean isEditing()
    {
        // Editing means a drag import is in progress on this view's transfer handler; with no
        // handler it is false.
        ClipboardDndHandler handler = (ClipboardDndHandler) getTransferHandler();
        return (handler != null && handler.isImportDragging());
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> ve)
    {
        // Nothing to do
    }
    
    /**
     * The fill shows only during a drag import. The outline goes on the focused shape if given,
     * otherwise on the selection, but only when not importing, and only while the view has focus.
     */
    void paintSelection(Graphics g, Shape selectionRect, Shape focusedRect, boolean hasFocus)
    {
        boolean editing = isEditing();

        Graphics2D g2 = (Graphics2D) g;
        
        if (editing && selectionRect != null)
        {
            Composite c = g2.getComposite();
            Rectangle b = selectionRect.getBounds();
            g2.setColor(selectionColor);
            g2.setComposite(selectionComposite);
            g2.fill(b);
            g2.setComposite(c);
        }
        
        Shape rect;
        
        if (hasFocus && (rect = (focusedRect != null) ? focusedRect : (editing ? null : selectionRect)) != null)
        {
            Rectangle b = rect.getBounds();
            // Insetting by one pixel on each side keeps the 2-pixel stroke inside the original
            // bounds; bounds (10, 10, 40, 20) become (11, 11, 38, 18).
            b.setLocation(b.x + 1, b.y + 1);
            b.setSize(b.width - 2, b.height - 2);
            Stroke s = g2.getStroke();
            g2.setColor(selectionColor);
            g2.setStroke(new BasicStroke(2));
            g2.draw(b);
            g2.setStroke(s);
        }
    }
}
