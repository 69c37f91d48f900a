package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Base class for the actions of the application. It also acts as a
 * window listener that ignores all window events.
 */

public abstract class BaseAction extends AbstractAction implements WindowListener, Runnable
{
   /**
    * Window listener methods do nothing, so subclasses override only the events they need.
    */
   private boolean running = false;
   protected Object userData = null;
   private ActionEvent lastEvent;

   protected boolean selected = false;
   protected boolean highlighted = false;
   protected boolean focusable = false;

   /**
    * Default constructor
    */
   public BaseAction()
   {
      super();
   }

   public BaseAction(String name)
   {
      this.putValue(Action.NAME, name);
   }

   public BaseAction(String name, Icon icon)
   {
      this.putValue(Action.NAME, name);
      this.putValue(Action.SMALL_ICON, icon);
   }
   /**
    * Falls back to the default text when no "SHORTNAME" is set.
    */
   @Override
   public String toString()
   {
      String shortName = (String) getValue("SHORTNAME");
      return (shortName != null) ? shortName : super.toString();
   }

   public String getShortName()
   {
      return (String) getValue("SHORTNAME");
   }

   /**
    * Returns null when the property is unset, so callers check for null. The keys "selected",
    * "Highlighted" and "SHORTNAME" are case-sensitive and must match those ActionButton and
    * SelectableMenuItem listen for.
    */
   public Boolean getSelected()
   {
      return (Boolean) getValue("selected");
   }

   public Boolean getHighlighted()
   {
      return (Boolean) getValue("Highlighted");
   }

   @Override
   public void actionPerformed(ActionEvent aEvent)
   {
      lastEvent = aEvent;
      perform(aEvent);
   }

   /**
    * Runs the action with the stored event, so it can be queued as a Runnable. Both entry points
    * go through perform.
    */
   @Override
   public void run()
   {
      perform(lastEvent);
   }

   /**
    * Subclasses put the action's logic here.
    */
   public abstract void perform(ActionEvent aEvent);

   /**
    * WindowListener implementation
    *
    * Invoked when a window has been activated.
    */
   @Override
   public void windowActivated(WindowEvent anEvent)
   {
   }

   /**
    * WindowListener implementation
    *
    * Invoked when a window has been closed.
    */
   @Override
   public void windowClosed(WindowEvent anEvent)
   {
   }

   /**
    * WindowListener implementation
    *
    * Invoked when a window is in the process of being closed.
    * The close operation can be overridden at this point.
    */
   @Override
   public void windowClosing(WindowEvent anEvent)
   {
   }

   /**
    * WindowListener implementation
    *
    * Invoked when a Window is no longer the active Window.
    * Only a Frame or a Dialog can be the active Window.
    * The native windowing system may denote the active Window or its children with special decorations, such as a highlighted title bar.
    * The active Window is always either the focused Window, or the first Frame or Dialog that is an owner of the focused Window.
    */
   @Override
   public void windowDeactivated(WindowEvent anEvent)
   {
   }

   /**
    * WindowListener implementation
    *
    * Invoked when a window is changed from a minimized to a normal state.
    */
   @Override
   public void windowDeiconified(WindowEvent anEvent)
   {
   }

   /**
    * WindowListener implementation
    *
    * Invoked when a window is changed from a normal to a minimized state.
    * For many platforms, a minimized window is displayed as the icon specified in the window's iconImage property.
    *
    * @see java.awt.Frame#setIconImage
    */
   @Override
   public void windowIconified(WindowEvent anEvent)
   {
   }

   /**
    * WindowListener implementation
    *
    * Invoked the first time a window is made visible.
    */
   @Override
   public void windowOpened(WindowEvent anEvent)
   {
   }
}
