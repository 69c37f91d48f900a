package com.renlalio.helper;

import java.awt.Window;
import java.io.File;
import java.util.HashMap;

import javax.swing.JFrame;

import com.renlalio.apps.ui.MessageDialogs;

import unnamed.AppLogger;
import unnamed.FrameActivationHandler;
import unnamed.ProductVariant;
import unnamed.ResourceLoader;

/**
 * Opens the native html help viewer on the file named under HELP_FILE in the help resource bundle,
 * resolved against the base directory.
 */
public class AdcAppHelper
{
  public static native void htmlHelp(Window win, String helpFilePath);

  private static String helpPath = null;
  private static HashMap<String, Object[]> messageCache = new HashMap<>();

  static
  {
    // Binds the native htmlHelp method. It has to load before htmlHelp can run; without the
    // library, htmlHelp throws an Error that showHelp reports.
    try {
      System.loadLibrary( "AdcAppHelper" );
    } catch (UnsatisfiedLinkError e) {
      AppLogger.logError(e);
    }
  }

  /**
   * Shows the html help. The help file name is read from the help resource
   * bundle and resolved relative to the base directory. If the native
   * library is missing, an error message is shown instead.
   */
  public static void showHelp()
  {
    if (resolveHelpFile(true)) {
      JFrame frame = FrameActivationHandler.getFrame();
      try {
        // A link failure from the native call is an Error, not an Exception, so the catch below is
        // for Error.
        htmlHelp(frame, helpPath);
      } catch (Error e) {
        MessageDialogs.showError(frame,
             ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "LIB_NOT_LOADED", "AdcAppHelper"),
             ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "ERROR"));
      }
    }
  }

  /**
   * Returns true only when the bundle names an existing regular file under the base directory;
   * helpPath then holds its path. With requireFileFound false, a miss shows no dialog.
   */
  private static boolean resolveHelpFile(boolean requireFileFound) {

    String helpFile =
      ResourceLoader.getBundleString( "help/AdcPlcAppHelp", "HELP_FILE");
    File f = null;
    if (helpFile != null) {
      f = new File(ProductVariant.getBaseDirectory(), helpFile);
    }
    // A missing bundle entry and a missing or non-regular file are handled the same way.
    if ((f == null) || (! f.isFile())) {
      if (requireFileFound) {
        MessageDialogs.showError(FrameActivationHandler.getFrame(),
             ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "HELP_FILE_NOT_FOUND", helpFile),
             ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages", "ERROR"));
      }
      return false;
    }
    String resolvedPath = f.getPath();
    if (null == helpPath || !helpPath.equals(resolvedPath)) {
      helpPath = resolvedPath;
    }

    return true;
  }
}
