/*
 * Paints the text 10 followed by a smaller bold superscript, n or -n, and sizes itself from the
 * wider -n form so both variants take the same space.
 */
package com.renlalio.apps.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;

/**
 * AdcExponentLabel - creates a displayed label of 10 to the power +/- n where
 * +/- is determined by the constructors boolean parameter passed in.
 */
public class AdcExponentLabel extends JComponent
{
  private final static String TEN = "10"; //$NON-NLS-1$
  private final static String MINUSN = "-n"; //$NON-NLS-1$
  private final static String PLUSN = "n"; //$NON-NLS-1$
  private static final int SUPERSCRIPT_SIZE = 10;

  boolean mPositive;

  public AdcExponentLabel(boolean positive)
  {
    mPositive = positive;
    LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font"); //$NON-NLS-1$
  }

  public Dimension getMinimumSize()
  {
    // getGraphics returns null until the component is displayable, so size queries need the
    // component to be shown.
    Graphics gc = getGraphics();
    FontMetrics fm = gc.getFontMetrics();
    // Width always uses "10-n", the wider text; height is one line of the current font.
    int width = fm.stringWidth(TEN + MINUSN);
    int height = fm.getHeight();
    gc.dispose();
    return new Dimension(width, height);
  }

  public Dimension getPreferredSize()
  {
    return getMinimumSize();
  }

  protected void paintComponent(Graphics gc)
  {
    super.paintComponent(gc);
    FontMetrics fm = gc.getFontMetrics();
    Font oldfont = gc.getFont();
    Font superscript = oldfont.deriveFont(Font.BOLD, SUPERSCRIPT_SIZE);
    int max_ascent = fm.getMaxAscent();
    gc.drawString(TEN, 0, max_ascent);
    // The superscript starts two pixels past the end of "10".
    int ten_width = fm.stringWidth(TEN) + 2;
    gc.setFont(superscript);
    // The superscript baseline is y = 10, equal to its point size, so it sits near the top of the
    // component rather than on the main baseline.
    if (mPositive)
      gc.drawString(PLUSN, ten_width, SUPERSCRIPT_SIZE);
    else
      gc.drawString(MINUSN, ten_width, SUPERSCRIPT_SIZE);
    gc.setFont(oldfont);
  }
}
