/*
 * Tracks registered project frames and runs their close sequence. windowClosing asks whether to
 * save a dirty current project, then closes it, and either starts a PLC disconnect task with this
 * instance as its listener or disposes the frame at once. windowClosed drops the frame from the
 * list, releases it in ProjectManager, and runs startup tasks once no frames remain. One static
 * instance holds the frame list and the confirm flag.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.action.SaveProjectAction;
import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.desktop.ShowDesktopAction;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.plc.PlcDisconnectTask;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.AppBootstrap;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProject;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.PlcConnectListener;
import unnamed.ResourceLoader;

public class ProjectWindowMonitor extends WindowAdapter implements PlcConnectListener
{
  public static ProjectWindowMonitor instance = new ProjectWindowMonitor();
  /**
   * When false, windowClosing skips the save prompt and the whole close sequence.
   */
  boolean confirmOnClose;
  
  private Vector<JFrame> openFrames = new Vector<JFrame>();
  
  private ProjectWindowMonitor() 
  {
    confirmOnClose = true;
  }
  
  public static void setConfirmOnClose(boolean confirm)
  {
    instance.confirmOnClose = confirm;
  }
  
  public void windowActivated(WindowEvent e)
  {
  }
  
  public void windowClosing(WindowEvent e)
  {
    if(confirmOnClose)
      confirmAndClose((JFrame)e.getWindow());
  }
  
  public void windowClosed(WindowEvent e)
  {
    JFrame jFr = (JFrame)e.getWindow();

    // Only registered frames are released; an unregistered window still reaches the empty check
    // below.
    if(instance.openFrames.contains(jFr))
    {
      instance.openFrames.remove(jFr);
      ProjectManager.release(jFr);
    }
    
    // Runs after any close that leaves the list empty, including a close of an unregistered
    // window.
    if(instance.openFrames.size() == 0)
      AppBootstrap.runStartupTasks();
  }
  
  public static void closeAllWindows()
  {
    // Iterates over a copy because closing frames can remove them from openFrames through
    // windowClosed.
    for(JFrame jFr : new Vector<JFrame>(instance.openFrames))
      confirmAndClose(jFr);
  }
  
  public static void confirmAndClose(final JFrame sourceFrame)
  {
    AdcProject currentProj = ProjectManager.getCurrentProject();
    if(currentProj != null && ProjectManager.isDirty())
    {
      int resp = MessageDialogs.showQuestion(sourceFrame, 
          ResourceLoader.getBundleString("apps/uilabels/AdcActions", "CONFIRM_PROJ_SAVE"),
          ResourceLoader.getBundleString("apps/uilabels/AdcActions", "SAVE_CURRENT_PROJ"), JOptionPane.YES_NO_CANCEL_OPTION);
      // Cancel or dismissing the dialog keeps the window open; No falls through and closes without
      // saving.
      if(resp == JOptionPane.CANCEL_OPTION || resp == JOptionPane.CLOSED_OPTION)
        return;
      else if(resp == JOptionPane.YES_OPTION)
      {
        // Save on a separate thread, then close on the event thread if the save succeeded
        new Thread(() -> {
          SaveProjectAction sPr = SaveProjectAction.getInstance4();
          if(sPr != null)
          {
            sPr.compileAndSave(new ActionEvent(sourceFrame, 1, "Select"));
            // If the project is still dirty after compileAndSave, the window is left open.
            if(!ProjectManager.isDirty())
              SwingUtilities.invokeLater(() -> closeWindow(sourceFrame, currentProj));
          }
        }).start();
        return;
      }
    }

    closeWindow(sourceFrame, currentProj);
  }

  private static void closeWindow(JFrame sourceFrame, AdcProject project)
  {
    // Only the last frame saves the desktop layout and flushes settings, and the cast requires
    // that frame to be a DesktopFrame2.
    if(instance.openFrames.size() == 1)
    {
      ShowDesktopAction.getInstance().setSelected(false);
      DesktopFrame2 desk = (DesktopFrame2)sourceFrame;
      desk.saveLayout();
      AppSettings.flushAll();
    }
    DataViewPanel view = DataViewPanel.getInstance();
    if(view != null)
    {
      view.prepareForClose();
    }
    ProjectManager.closeProject(project);
    // With a live link the frame is handed to the disconnect task rather than disposed here;
    // onPlcConnect below disposes a caller window that is still displayable.
    if(PlcSessionManager.getActiveCommLink() != null)
      new Thread(new PlcDisconnectTask(sourceFrame, null, PlcSessionManager.getActiveCommLink(),
          instance)).start();
    else
      sourceFrame.dispose();
  }

  @Override
  public void handlePlcConnect(Window callerWindow, Object connectedDevice, int result)
  {
  }

  @Override
  public void onPlcConnect(Window callerWindow, Object connectedDevice, int result)
  {
    // Disposal is posted to the event thread, and a window that is already disposed is skipped.
    if(callerWindow != null && callerWindow.isDisplayable())
      SwingUtilities.invokeLater(() -> callerWindow.dispose());
  }
  
  /**
   * Only frames registered here are released on close and counted for the last-frame layout save.
   */
  public static void registerFrame(JFrame jFr)
  {
    instance.openFrames.add(jFr);
  }
}
