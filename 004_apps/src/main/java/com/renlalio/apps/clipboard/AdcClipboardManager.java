package com.renlalio.apps.clipboard;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Manages the application clipboard.  This class allows clients to set objects
 * into the clipboard from multiple locations and notifies registered listeners
 * of each change.
 */
public
class AdcClipboardManager
{
  /**
   * Obtain the default instance of the application clipboard.
   * @return The default application clipboard.
   */
  public static
  Clipboard GetAppClipboard()
  {
    return(GetManager().getClipboard());
  }
  
  /**
   * Add a client listener for changes to the clipboard.
   * @param listener The client listener to add.
   */
  public static
  void AddListener(
    AdcClipboardListener listener)
  {
    GetManager().addListener(listener);
  }
  
  /**
   * Remove a client listener for changes to the clipboard.
   * @param listener The client listener to remove.
   */
  public static
  void RemoveListener(
    AdcClipboardListener listener)
  {
    GetManager().removeListener(listener);
  }

  /**
   * Set an object into the clipboard and notify all registered clipboard 
   * listeners whenever the clipboard changes.
   * @param objTrans The object to place in the clipboard.
   * @param owner The ClipboardOwner (most likely the class that created the
   * transferable).
   */
  public static
  void SetClipboardObject(
    Transferable objTrans, 
    ClipboardOwner owner)
  {
    GetManager().setClipboardObject(objTrans, owner);
  }

  /**
   * Get the current contents of the clipboard.
   * @param requestor The object that wishes to paste the clipboard object.
   * @return The object in the clipboard.
   */
  public static
  Transferable GetClipboardObject(
    Object requestor)
  {
    return(GetManager().getClipboardObject(requestor));
  }
  
  /**
   * Every static entry point goes through here, so all callers share one manager and one
   * clipboard.
   */
  public static synchronized
  AdcClipboardManager GetManager()
  {
    if (sManager == null)
    {
      sManager = new AdcClipboardManager();
    } // End of if statement (lazy instantiation).
    
    return(sManager);
  }

  private
  AdcClipboardManager()
  {
  }

  private 
  void setClipboardObject(
    Transferable objTrans, 
    ClipboardOwner owner)
  {
    // Contents are replaced and listeners notified while holding the listener lock, so add and
    // remove calls from other threads wait until notification ends. A listener must not add or
    // remove listeners from inside clipboardChanged, because the iterator would then throw
    // ConcurrentModificationException.
    synchronized (mListeners)
    {
      // Tell the clipboard to update its contents.
      getClipboard().setContents(objTrans, owner);
    
      // Notify listeners of the change.
      Iterator iter = mListeners.iterator();
      while (iter.hasNext())
      {
        AdcClipboardListener listener = (AdcClipboardListener)iter.next();
        // Listeners are told in registration order and receive the same Transferable that was
        // stored.
        listener.clipboardChanged(objTrans);
      } // End of while loop.
    } // End of synchronized block.
  }

  private 
  Clipboard getClipboard()
  {
    return(mDfltClipboard);
  }

  private 
  Transferable getClipboardObject(
    Object requestor)
  {
    return(getClipboard().getContents(requestor));
  }

  private 
  void addListener(
    AdcClipboardListener listener)
  {
    synchronized (mListeners)
    {
      // Duplicates are not checked, so a listener added twice is notified twice.
      mListeners.add(listener);
    } // End of synchronized block.
  }

  private 
  void removeListener(
    AdcClipboardListener listener)
  {
    synchronized (mListeners)
    {
      // Removes only the first matching entry, found by equals.
      mListeners.remove(listener);
    } // End of synchronized block.
  }
  
  private static AdcClipboardManager sManager = null;
  
  private ArrayList   mListeners = new ArrayList();
  /**
   * This is a private AWT clipboard, separate from the system clipboard. Contents set here do not
   * reach other applications.
   */
  private Clipboard   mDfltClipboard = new Clipboard("ADC");

}  //  End of the AdcClipboardManager class.
