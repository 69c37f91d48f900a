package com.renlalio.apps.clipboard;

import java.awt.datatransfer.Transferable;

/**
 * Interface class that allows listeners to be notified of changes to the
 * application-wide clipboard.
 */
public
interface AdcClipboardListener
{
  /**
   * Notification method that the application clipboard has changed.
   * @param objTransfer The new object on the clipboard.
   */
  public
  void clipboardChanged(
    Transferable objTransfer);
  
}  //  End of the AdcClipboardListener class.
