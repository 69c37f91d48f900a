package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.AppAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Forwards its key stroke to whichever action the focused component would run for it, and mirrors
 * that action's enabled state.
 */
public abstract class KeyStrokeAction extends AppAction implements PropertyChangeListener {
   private KeyStroke keyStroke;
   private Object target;
   private Action targetAction;

   protected KeyStrokeAction(String text, Icon image) {
      super(text, image);
      this.init();
   }

   private void init() {
      KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      kfm.addPropertyChangeListener("permanentFocusOwner", this);
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      // "enabled" changes come from the current target action. The focus manager fires only
      // "permanentFocusOwner", whose new value is the newly focused component. While a menu is
      // open, the focus moves only for the menu's keys or the window's activation: the target stays
      // what the menu opened on (see focusRequested).
      if (evt.getPropertyName().equals("enabled")) {
         this.setEnabled((Boolean)evt.getNewValue());
      } else if (MenuSelectionManager.defaultManager().getSelectedPath().length == 0) {
         if (this.targetAction != null) {
            // Detaches from the previous target so its enabled changes stop driving this action.
            this.targetAction.removePropertyChangeListener(this);
         }

         this.setTarget(evt.getNewValue());
         if (this.targetAction != null) {
            this.targetAction.addPropertyChangeListener(this);
            if (this.targetAction instanceof AppAction) {
               ((AppAction)this.targetAction).updateEnabled();
            }
         }

         this.setEnabled(this.targetAction != null && this.targetAction.isEnabled());
      }

   }

   /**
    * Tells the focus owner's followers (these actions, the ladder's clipboard actions, the docking
    * frames) at once that c has the focus it has just requested, so that a menu opened on the press
    * shows the state of c, not that of the focus owner the request has not yet moved from.
    */
   public static void focusRequested(Component c) {
      KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      PropertyChangeEvent evt = new PropertyChangeEvent(kfm, "permanentFocusOwner", kfm.getPermanentFocusOwner(), c);
      for (PropertyChangeListener l : kfm.getPropertyChangeListeners("permanentFocusOwner")) {
         l.propertyChange(evt);
      }
   }

   public KeyStroke getKeyStroke() {
      return this.keyStroke;
   }

   protected void setKeyStroke(KeyStroke ks) {
      this.keyStroke = ks;
   }

   @Override
   public void performAction(ActionEvent e) {
      if (this.targetAction != null) {
         // targetAction is non-null only when target is a JComponent, so the cast holds. keyStroke
         // must be set before the action is performed.
         KeyEvent ke = new KeyEvent((JComponent)this.target, this.keyStroke.getKeyEventType(), e.getWhen(), this.keyStroke.getModifiers(), this.keyStroke.getKeyCode(), this.keyStroke.getKeyChar());
         SwingUtilities.notifyAction(this.targetAction, this.keyStroke, ke, this.target, this.keyStroke.getModifiers());
      }

   }

   protected void setTarget(Object obj) {
      this.target = obj;
      if (!(this.target instanceof JComponent)) {
         this.targetAction = null;
      } else {
         JComponent jc = (JComponent)this.target;
         ActionMap m = jc.getActionMap();
         // The window binding is the fallback when neither the focused component nor an ancestor
         // binds the key.
         Object id = jc.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(this.keyStroke);
         this.targetAction = id == null ? null : m.get(id);
         // A binding on the focused component wins over all others.
         Object focusedId = jc.getInputMap(JComponent.WHEN_FOCUSED).get(this.keyStroke);
         Action focusedAction = focusedId == null ? null : m.get(focusedId);
         if (focusedAction == null) {
            // fall back to ancestor bindings, stopping at the enclosing internal frame
            for(Container container = jc; container != null; container = container.getParent()) {
               if (container instanceof JComponent) {
                  JComponent c = (JComponent)container;
                  // The nearest ancestor with a binding wins.
                  Object ancestorId = c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(this.keyStroke);
                  Action ancestorAction = ancestorId == null ? null : c.getActionMap().get(ancestorId);
                  if (ancestorAction != null) {
                     this.targetAction = ancestorAction;
                     break;
                  }
               }

               if (container instanceof JInternalFrame && this.targetAction != null) {
                  break;
               }
            }
         } else {
            this.targetAction = focusedAction;
         }

      }
   }
}
