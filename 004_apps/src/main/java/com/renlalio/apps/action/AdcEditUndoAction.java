package com.renlalio.apps.action;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.AdcAction;
import com.renlalio.apps.undo.AdcUndoService;
import unnamed.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Action class for handling the undo action on the app.
 */
public
class AdcEditUndoAction
    extends    AdcAction
{
  /**
   * Obtain the lone instance of this class.
   * @return The static instance of this class.
   */
  public static synchronized
  AdcEditUndoAction getInstance()
  {
    // Lazily creates the single instance. It is synchronized so that concurrent first calls build
    // only one action, and so only one PLC state listener is registered.
    return(instance == null ? instance = new AdcEditUndoAction() : instance);
  }
  
  
  // Construct this class by passing in the title of this menu item, the icon
  // of this action, and assign the mnemonic to be contextual to the label.
  protected
  AdcEditUndoAction()
  {
    super(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "UNDO_MI", new Object[0]),
          new ImageIcon(ResourceLoader.loadImageResource("apps/images/undo.png")));
    
    // Alt+U is the mnemonic and Ctrl+Z is the accelerator.
    putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
    putValue(Action.ACCELERATOR_KEY,
             KeyStroke.getKeyStroke(KeyEvent.VK_Z, 
                                    KeyEvent.CTRL_MASK));
    setToolTip(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "UNDO_TT", new Object[0]));

    // Listen for Plc state changes so that we can prevent this action if we're
    // currently in PLC debug mode.
    PlcSessionManager.addStateListener(new PlcDebugStateListener());
  }

  public
  void handleActionEvent(
    ActionEvent evt)
  {
    AdcUndoService.Undo();
  }
  
  public
  boolean isActivated()
  {
    return(activated);
  }

  protected 
  class PlcDebugStateListener
      implements PropertyChangeListener
  {
    public
    PlcDebugStateListener()
    {
    }
    
    public
    void propertyChange(
      PropertyChangeEvent evt)
    {
      // The state is read from the mediator, not from the event. Every state other than 2
      // reactivates the action.
      activated = PlcSessionManager.getCpuState() != 2;
      
      if (activated)
      {
        // On reactivation the enabled flag is not forced to true here. It is left for the undo
        // service to recompute.
        AdcUndoService.RefreshUndoRedo();
      }
      else
      {
        setEnabled(false);
      }
    }
  }  // End of PlcDebugStateListener inner class.  
  
  /**
   * Starts true, so the action is usable before any PLC state event arrives.
   */
  private boolean activated = true;
  private static AdcEditUndoAction instance = null;
}
