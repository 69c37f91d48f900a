package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Window listener that keeps track of the open frames and exits the
 * application once the last one is closed.
 */

public class FrameManager extends WindowAdapter
{
   /**
    * Created eagerly when the class loads.
    */
   public static FrameManager instance = new FrameManager();
   boolean closeEnabled;
   private Vector<JFrame> openFrames = new Vector<JFrame>();

   private FrameManager()
   {
      closeEnabled = true;
   }

   /**
    * Invoked when the Window is activated; registers the frame as the
    * current one.
    * @param aWindowEvent the event that is to be interpreted.
    *
    */
   @Override
   public void windowActivated(WindowEvent aWindowEvent)
   {
      // Assumes every window this listener is attached to is a JFrame.
      FrameActivationHandler.setFrame((JFrame) aWindowEvent.getWindow());
   }

   @Override
   public void windowClosing(WindowEvent aWindowEvent)
   {
      if (closeEnabled)
      {
         handleClosing((JFrame) aWindowEvent.getWindow());
      }
   }

   /**
    * Drops the closed frame and ends the process with status 0 once no registered frame is left.
    */
   @Override
   public void windowClosed(WindowEvent aWindowEvent)
   {
    JFrame frame = (JFrame) aWindowEvent.getWindow();
    
    if (FrameManager.instance.openFrames.contains(frame))
    {
       FrameManager.instance.openFrames.remove(frame);
    }
    
    if (FrameManager.instance.openFrames.size() == 0)
    {
       System.exit(0);
    }
   }

   /**
    * Saves the layout and disposes only when one frame is open; that frame must then be a
    * MainFrame. Preferences are saved on every close request.
    */
   public static void handleClosing(JFrame aFrame)
   {
      if (FrameManager.instance.openFrames.size() == 1)
      {
      MainFrame mainFrame = ((MainFrame) aFrame);
      mainFrame.saveLayout();

      aFrame.dispose();
      }
      
      ((BrowsePanel) BrowsePanel.setup()).savePreferences();
   }

   public static void registerFrame(JFrame aFrame)
   {
      instance.openFrames.add(aFrame);
   }
}
