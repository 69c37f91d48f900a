/*
 * Tells a single key press from a double one: the first event starts a thread that waits 500 ms,
 * then runs the single action if one event arrived, else the double action, on the Swing event
 * thread. The count and last event are shared with that thread under this object's lock.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class AdcDoubleKeyAction extends AdcAction implements Runnable
{
  Action m_singleAction;
  Action m_doubleAction;
  ActionEvent m_ev;
  int m_count;
  
  public void handleActionEvent(ActionEvent ev)
  {
    synchronized(this)
    {
      // At most three events are counted per burst; later ones are dropped until the timer thread
      // resets the count.
      if (m_count > 2)
        return;
      m_count ++;
      handleEvent(ev);
    }
  }
  
  public void setDoubleKeyAction(Action action)
  {
    m_doubleAction = action;
  }
  
  public void setSingleKeyAction(Action action)
  {
    m_singleAction = action;
  }
  
  public void run()
  {
    try
    {
      Thread.currentThread();
      Thread.sleep(500);
      final int count;
      final ActionEvent ev;
      synchronized(this)
      {
        count = m_count;
        ev = m_ev;
        // Resetting inside the lock lets the next press start a new burst.
        m_count = 0;
      }
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // Counts of 2 and 3 both select the double action.
          if (count == 1)
            m_singleAction.actionPerformed(ev);
          else
            m_doubleAction.actionPerformed(ev);
        }
      });
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  private void handleEvent(ActionEvent ev)
  {
    m_ev = ev;
    // Only the first event of a burst starts the timer thread.
    if (m_count == 1)
      new Thread(this).start();
  }
}
