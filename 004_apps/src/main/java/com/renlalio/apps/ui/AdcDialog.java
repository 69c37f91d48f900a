/*
 * Base dialog that puts control and option button panels on a bottom strip, lets Escape and the
 * window close box click a chosen close button, and uses a glass-pane overlay to block input while
 * the wait cursor is set. dialogInit, which JDialog's constructors call, builds the overlay and
 * the hidden panels. The bottom strip is attached to the content pane only when the first button
 * or component is added. Showing the dialog centres it on its parent unless
 * setDisplayCentered(false) was called.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.UiUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class AdcDialog extends JDialog
{
  protected AdcButtonPanel mControlButtons;
  protected AdcButtonPanel mOptionButtons;
  private JPanel bottom;
  protected OverlayPanel mBlocker;
  private boolean m_openCenter = true;
  private boolean mCommitted = false;

  public AdcDialog()
  {
  }

  public AdcDialog(Window owner, String title, boolean modal)
  {
    super(owner);
    setTitle(title);
    setModal(modal);
  }

  public AdcDialog(Window owner, String title)
  {
    super(owner);
    setTitle(title);
  }

  public AdcDialog(Window owner)
  {
    super(owner);
  }

  public void setCursor(Cursor cursor)
  {
    super.setCursor(cursor);
    // Switching to the wait cursor shows the overlay and switching back to the default cursor
    // hides it; any other cursor type leaves the overlay as it is.
    if ((cursor.getType() == Cursor.WAIT_CURSOR) && (mBlocker != null) && (!mBlocker.isShown()))
    {
      mBlocker.setShown(true);
    }
    else if ((cursor.getType() == Cursor.DEFAULT_CURSOR) && (mBlocker != null) && (mBlocker.isShown()))
    {
      mBlocker.setShown(false);
    }
  }

  public void setDefaultButton(JButton button)
  {
    button.setDefaultCapable(true);
    // VK_UNDEFINED clears any mnemonic key on the button.
    button.setMnemonic(KeyEvent.VK_UNDEFINED);
    this.getRootPane().setDefaultButton(button);

    InputMap map = SwingUtilities.getUIInputMap(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW);
    // Removes the Ctrl+Enter press binding from the root pane's window-level UI input map.
    map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK));
  }

  public void setCloseButton(final AbstractButton button)
  {
    button.setMnemonic(KeyEvent.VK_UNDEFINED);
    button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseWindow");
    button.getActionMap().put("CloseWindow", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        // While the overlay is shown, Escape does nothing, so a busy dialog cannot be dismissed
        // from the keyboard.
        if (!mBlocker.isShown())
        {
          button.doClick();
        }
      }
    });

    // The close box no longer hides the window by itself; the listener below clicks the close
    // button instead, so that button's own handling decides what closing does.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        if (!mBlocker.isShown())
        {
          button.doClick();
        }
      }
    });
  }

  public void addControlButton(AbstractButton button)
  {
    addBottomPanel();
    mControlButtons.add(button);
    mControlButtons.setVisible(true);
  }

  public void addOptionButton(AbstractButton button)
  {
    addBottomPanel();
    mOptionButtons.add(button);
    mOptionButtons.setVisible(true);
  }

  public void addOptionComp(JComponent optionComp)
  {
    addBottomPanel();
    mOptionButtons.add(optionComp);
    mOptionButtons.setVisible(true);
  }

  public void addBottomPanel()
  {
    Container container = this.getContentPane();
    // Checking membership first means repeated calls from the add methods attach the bottom strip
    // only once.
    if (!(Arrays.asList(container.getComponents()).contains(bottom)))
      container.add(bottom, BorderLayout.SOUTH);
  }

  protected void dialogInit()
  {
    super.dialogInit();
    this.mBlocker = new OverlayPanel();

    Container container = this.getContentPane();
    bottom = new JPanel(new BorderLayout(12, 0));
    bottom.setOpaque(false);

    mControlButtons = new AdcButtonPanel();
    mControlButtons.setOpaque(false);
    // Both panels start hidden and become visible only when something is added; BorderLayout skips
    // invisible components, so an empty panel takes no space.
    mControlButtons.setVisible(false);
    
    mOptionButtons = new AdcButtonPanel();
    mOptionButtons.setOpaque(false);
    mOptionButtons.setVisible(false);

    // Control buttons go at the trailing edge and option items at the leading edge, which means
    // right and left respectively in left-to-right orientation.
    bottom.add(mControlButtons, BorderLayout.AFTER_LINE_ENDS);
    bottom.add(mOptionButtons, BorderLayout.BEFORE_LINE_BEGINS);

    if (container instanceof JComponent)
    {
      UiUtils.applyPaddedBorder((JComponent) container);
    }
    // The overlay becomes the glass pane, which is what lets setCursor and the close handlers
    // block or allow input by toggling it.
    this.setGlassPane(mBlocker);
  }

  public void setDisplayCentered(boolean center)
  {
    m_openCenter = center;
  }

  public void setCommitted(boolean committed)
  {
    mCommitted = committed;
  }

  public boolean isCommitted()
  {
    return mCommitted;
  }

  @Override
  public void setVisible(boolean b)
  {
    // Centring happens before the window is shown, so it opens already positioned; hiding never
    // moves it.
    if (b && m_openCenter)
    {
      super.setLocationRelativeTo(getParent());
    }
    super.setVisible(b);
  }
}
