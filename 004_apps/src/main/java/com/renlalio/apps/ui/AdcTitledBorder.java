package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * AdcTitledBorder is a compound border that places a string of text at a
 * particular position and justification along the the left, right,
 * top or bottom of another border.
 * It paints the title on a gradient bar with divider lines, and offers
 * public methods to paint a bevel around the sides and bottom and to
 * show a button in the title bar.
 */
public class AdcTitledBorder extends TitledBorder implements MouseListener {
	/** Width of bevel border around item */
	public	static	final	int		BEVEL_SPACING = 6;

	/**
	 * Holds the title baseline from the last paintBorder call; the divider lines start just past
	 * it. An unmatched justification leaves x from the previous paint.
	 */
	private Point textLoc = new Point();
	private boolean			mBevel = false;
	private	JButton			mButton = null;

	/**
	 * Default constructor.
	 */
	public AdcTitledBorder()
	{
		// Uses a 2-pixel top EmptyBorder and an empty title. Nothing beyond that border is painted
		// until a title is set.
		super(new EmptyBorder(2,0,0,0), "",TitledBorder.LEADING, TitledBorder.TOP, null, null);
	}
	/**
	 * Creates a titled border with an empty border instance and the specified title.
	 * @param title the title for the border
	 */
	public AdcTitledBorder(String title) {
		this(null, title, TitledBorder.LEADING, TitledBorder.TOP, null, null);
	}

	/**
	 * Creates a TitledBorder instance with the specified border and an 
	 * empty title.
	 * @param border The border.
	 */
	public AdcTitledBorder(Border border) {
		this(border, "", TitledBorder.LEADING, TitledBorder.TOP, null, null);
	}

	/**
	 * Creates a TitledBorder instance with the specified border and title.
	 * @param border The border.
	 * @param title The title for the border.
	 */
	public AdcTitledBorder(Border border, String title) {
		this(border, title, TitledBorder.LEADING, TitledBorder.TOP,
				 null, null);
	}

	/**
	 * Creates a TitledBorder instance with the specified border,
	 * title, title-justification and title-position.
	 * @param border The border.
	 * @param title The title for the border.
	 * @param titleJustification The justification for the title.
	 * @param titlePosition The position of the title.
	 */
	public AdcTitledBorder(Border border, String title,
							int titleJustification, int titlePosition)	{
		this(border, title, titleJustification, titlePosition,
				null, null);
	}

	/**
	 * Creates a TitledBorder instance with the specified border,
	 * title, title-justification, title-position, and title-font.
	 * @param border The border.
	 * @param title The title for the border.
	 * @param titleJustification The justification for the title.
	 * @param titlePosition The position of the title.
	 * @param titleFont The font for rendering the title.
	 */
	public AdcTitledBorder(Border border, String title,
							int titleJustification, int titlePosition,
							Font titleFont) {
		this(border, title, titleJustification, titlePosition,
				titleFont, null);
	}

	/**
	 * Creates a TitledBorder instance with the specified border,
	 * title, title-justification, title-position, title-font, and
	 * title-color.
	 * @param border The border.
	 * @param title The title for the border.
	 * @param titleJustification The justification for the title.
	 * @param titlePosition The position of the title.
	 * @param titleFont The font for rendering the title.
	 * @param titleColor The color for rendering the title.
	 */
	public AdcTitledBorder(Border border, String title,
							int titleJustification, int titlePosition,
							Font titleFont, Color titleColor) {
		super(border, title, titleJustification, titlePosition,
				titleFont, titleColor);
	}

	/**
	 * Only sets the flag. getBorderInsets then adds BEVEL_SPACING on the left, right and bottom,
	 * and paintBorder draws the bevel there. The bevel is drawn only when a wrapped border exists.
	 */
	public	void	paintBevel(boolean bevel)
	{
		mBevel = bevel;
	}
	
	/**
	 * The button is never added to parent. It is painted into the title bar, and clicks on parent
	 * reach it through mouseClicked. parent must not be null.
	 */
	public	void	setButton(JButton button, Container parent)
	{
		mButton = button;
		parent.removeMouseListener(this);
		parent.addMouseListener(this);
	}

	/**
	 * Reinitialize the insets parameter with this Border's current Insets.
	 * @param c the component for which this border insets value applies
	 * @param insets the object to be reinitialized
	 * @return the <code>insets</code> object
	 */
	@Override
	public Insets getBorderInsets(Component c, Insets insets)	 {
		// These fallbacks apply only when the component returns no font metrics.
		int descent = 0;
		int ascent = 16;
		int height = 16;
		Border border = getBorder();

		if (border != null) {
			// An AbstractBorder fills the caller's Insets in place. Other borders return a new
			// object that is copied field by field.
			if (border instanceof AbstractBorder) {
				((AbstractBorder)border).getBorderInsets(c, insets);
			}
			else {
				Insets i = border.getBorderInsets(c);
				insets.top = i.top;
				insets.right = i.right;
				insets.bottom = i.bottom;
				insets.left = i.left;
			}
		}
		else {
			insets.bottom = 0;
			insets.right = 0;
			insets.top = 0;
			insets.left = 0;
		}

		// If we're painting a bevel, add inset for it
		if (mBevel)
		{
			insets.left += AdcTitledBorder.BEVEL_SPACING;
			insets.right += AdcTitledBorder.BEVEL_SPACING;
			insets.bottom += AdcTitledBorder.BEVEL_SPACING;
		}
		// With no component or an empty title, only the wrapped border and bevel insets are
		// reserved, with no room for text.
		if (c == null || getTitle() == null || getTitle().equals(""))
		{
			return insets;
		}

		Font font = getFont(c);

		FontMetrics fm = c.getFontMetrics(font);
		if (fm != null) {
			descent = fm.getDescent();
			ascent = fm.getAscent();
			height = fm.getHeight();
		}

		// Only the side holding the title grows. For TOP with ascent 12 and descent 3, top gains
		// 15. For ABOVE_TOP with the standard EDGE_SPACING 2 and TEXT_SPACING 2, top gains 2 more
		// (max(2,4)-2), so 17. BELOW_BOTTOM uses the full line height, which includes leading.
		switch (getTitlePosition()) {
			case ABOVE_TOP:
				insets.top += ascent + descent + (Math.max(EDGE_SPACING, TEXT_SPACING*2)
													- EDGE_SPACING);
				break;
			case TOP:
			case DEFAULT_POSITION:
				insets.top += ascent + descent;
				break;
			case BELOW_TOP:
				insets.top += ascent + descent + TEXT_SPACING;
				break;
			case ABOVE_BOTTOM:
				insets.bottom += ascent + descent + TEXT_SPACING;
				break;
			case BOTTOM:
				insets.bottom += ascent + descent;
				break;
			case BELOW_BOTTOM:
				insets.bottom += height;
				break;
		}
		return insets;
	}

	/**
	 * Paint the border for the specified component with the
	 * specified position and size.
	 * @param c the component for which this border is being painted
	 * @param g the paint graphics
	 * @param x the x position of the painted border
	 * @param y the y position of the painted border
	 * @param width the width of the painted border
	 * @param height the height of the painted border
	 */
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y,
							 int width, int height) {
		Border border = getBorder();

		// With no title only the wrapped border is painted: no title bar, dividers, bevel or
		// button.
		if ((getTitle() == null) || getTitle().equals("")) {
			if (border != null) {
				border.paintBorder(c, g, x, y, width, height);
			}
			return;
		}

		Rectangle grooveRect = new Rectangle(x + EDGE_SPACING,
											  y + EDGE_SPACING,
											  width - (EDGE_SPACING * 2),
											  height - (EDGE_SPACING * 2));
		// The caller's font and color are saved here and restored at the end, because g is shared
		// with the rest of the component's painting.
		Font font = g.getFont();
		Color color = g.getColor();

		g.setFont(getFont(c));
		FontMetrics fm = g.getFontMetrics();
		int			fontHeight = fm.getHeight();
		int fontDesc = fm.getDescent();
		int fontAsc = fm.getAscent();
		int stringWidth = fm.stringWidth(getTitle());

		Insets insets;
		// These are the wrapped border's insets only, without the bevel or title space that
		// getBorderInsets adds.
		if (border != null) insets = border.getBorderInsets(c);
		else insets = new Insets(0, 0, 0, 0);

		int titlePos = getTitlePosition();
		switch (titlePos) {
		case ABOVE_TOP:
			 {
				int diff = fontAsc + fontDesc + (Math.max(EDGE_SPACING, TEXT_SPACING*2)
												- EDGE_SPACING);
				grooveRect.y += diff;
				grooveRect.height -= diff;
				textLoc.y = grooveRect.y - (fontDesc + TEXT_SPACING);
			}
			break;
		case TOP:
		case DEFAULT_POSITION:
			 {
				// With ascent 12, descent 3 and the default constructor's top inset of 2, the
				// groove moves down 6. The baseline is then y+8-3-1+(2+12+3)/2 = y+12.
				int diff = Math.max(0, fontAsc/2 + TEXT_SPACING - EDGE_SPACING);
				grooveRect.y += diff;
				grooveRect.height -= diff;
				textLoc.y = grooveRect.y - fontDesc - 1 +
						(insets.top + fontAsc + fontDesc)/2;
			}
			break;
		case BELOW_TOP:
			textLoc.y = grooveRect.y + insets.top + fontAsc +
							TEXT_SPACING;
			break;
		case ABOVE_BOTTOM:
			textLoc.y = grooveRect.y + grooveRect.height -
							(insets.bottom + fontDesc + TEXT_SPACING);
			break;
		case BOTTOM:
			grooveRect.height -= fontHeight/2;
			textLoc.y = grooveRect.y + grooveRect.height - fontDesc +
							(fontAsc + fontDesc - insets.bottom)/2;
			break;
		case BELOW_BOTTOM:
			grooveRect.height -= fontHeight;
			textLoc.y = grooveRect.y + grooveRect.height + fontAsc + TEXT_SPACING;
			break;
		}

		int justification = getTitleJustification();
		// LEADING, TRAILING and DEFAULT are mapped to LEFT or RIGHT by orientation, so the next
		// switch needs only LEFT, RIGHT and CENTER.
		if (c.getComponentOrientation().isLeftToRight()) {
			if (justification == LEADING ||
				justification == DEFAULT_JUSTIFICATION) {
				justification = LEFT;
			} else if (justification == TRAILING) {
				justification = RIGHT;
			}
		} else {
			if (justification == LEADING ||
				justification == DEFAULT_JUSTIFICATION) {
				justification = RIGHT;
			} else if (justification == TRAILING) {
				justification = LEFT;
			}
		}

		switch (justification) {
			case LEFT:
				textLoc.x = grooveRect.x + TEXT_INSET_H + insets.left;
				break;
			case RIGHT:
				textLoc.x = (grooveRect.x + grooveRect.width) - (stringWidth
															+ TEXT_INSET_H + insets.right);
				break;
			case CENTER:
				textLoc.x = grooveRect.x + (grooveRect.width - stringWidth) / 2;
				break;
		}

		// ---------------------------------
		// Went to all that work to set text position,
		// I might as well draw the group box around it...
		if (border != null)
		{
			int	textHeight = fontAsc + fontDesc;
			Color	c1 = Color.white;
			Color	c2 = AdcColors.GREY_15;
			// The gradient is cyclic: white at the top, GREY_15 at half the text height, back to
			// white at the full text height.
			GradientPaint gradientPaint1 = new GradientPaint(0f,0f,c1,0f,textHeight/2,c2,true);
			Graphics2D		g2d = (Graphics2D)g;

			// Paint the title bar background
			g2d.setPaint(gradientPaint1);
			// The bar is drawn from 0,0 rather than x,y. It is textHeight+2 tall so it ends under
			// the two rules at textHeight and textHeight+1.
			g2d.fillRect(0,0,width,(textHeight+2));

			// Paint the divider after/before the field name and before the edit area
			int dx2 = (grooveRect.x+grooveRect.width)-10;
			if (mButton != null)
				dx2 -= 20;
			g.setColor(Color.gray);
			g.drawLine(textLoc.x+stringWidth+10, 3, dx2, 3);
			g.drawLine(textLoc.x+stringWidth+10, textHeight/2, dx2, textHeight/2);
			g.drawLine(textLoc.x+stringWidth+10, textHeight-3, dx2, textHeight-3);

			g.setColor(Color.gray);
			g.drawLine(0, textHeight, width, textHeight);
			g.setColor(Color.darkGray);
			g.drawLine(0, textHeight+1, width, textHeight+1);

			// Paint a bevel along the sides and the bottom
			if (mBevel)
			{
				// Drawn over the full height; getBorderInsets reserves BEVEL_SPACING on these
				// three sides so content does not cover it.
				g2d.setColor(Color.gray);
				// Left border
				g2d.drawRect(0, 0, BEVEL_SPACING, height - 1);
				// Right border
				g2d.drawRect(width - BEVEL_SPACING, 0, BEVEL_SPACING - 1, height - 1);
				// Bottom border inset
				g2d.drawRect(BEVEL_SPACING, height - BEVEL_SPACING,
							width - (BEVEL_SPACING * 2), BEVEL_SPACING - 1);
				// Light shadow
				g2d.setColor(Color.lightGray);
				g2d.fillRect(1, 1, BEVEL_SPACING - 1, height - 2);
				g2d.fillRect(width-BEVEL_SPACING+1, 1, BEVEL_SPACING - 2, height - 2);
				g2d.fillRect(BEVEL_SPACING+1, height - BEVEL_SPACING+1,
								width - (BEVEL_SPACING * 2) - 1, BEVEL_SPACING - 2);
				// Drop shadow
				g2d.setColor(AdcColors.GREY_10);
				g2d.fillRect(2, 3, 2, height - (BEVEL_SPACING));
				g2d.fillRect(width - BEVEL_SPACING + 2, 3, 2, height - (BEVEL_SPACING));
				g2d.fillRect(BEVEL_SPACING + 3, height - BEVEL_SPACING+2,
							width - (BEVEL_SPACING * 2) - 6, 2);
			}
			
			// The button's icon must not be null. setBounds here also fixes the rectangle that
			// mouseClicked tests against.
			if (mButton != null && c instanceof Container)
			{
				g.getClipBounds();
				Icon		buttonIcon = mButton.getIcon();
				Rectangle	clip = new Rectangle();
				clip.width  = buttonIcon.getIconWidth();
				clip.height = buttonIcon.getIconHeight();
				clip.x = width - buttonIcon.getIconWidth() - 12;
				clip.y = 3;

				// Translate so the button paints at its own origin. It is undone before the title
				// is drawn.
				g.translate( clip.x, clip.y );
				mButton.setBounds(clip);
				mButton.paint(g);
				g.translate(-clip.x, -clip.y);
			}
		}

		// The title is drawn last so it sits on top of the gradient bar and dividers.
		g.setColor(getTitleColor());
		g.drawString(getTitle(), textLoc.x, textLoc.y);
		g.setFont(font);
		g.setColor(color);
	}

	/**
	 * Clips dest to the given rectangle in place. It returns false when the overlap has no width
	 * or height, and dest is then left with a size of zero or less.
	 */
	private static boolean computeIntersection(Rectangle dest, int rx, int ry, int rw, int rh) {
		int x1 = Math.max(rx, dest.x);
		int x2 = Math.min(rx + rw, dest.x + dest.width);
		int y1 = Math.max(ry, dest.y);
		int y2 = Math.min(ry + rh, dest.y + dest.height);
		dest.x = x1;
		dest.y = y1;
		dest.width = x2 - x1;
		dest.height = y2 - y1;

		if (dest.width <= 0 || dest.height <= 0) {
			return false;
		}
		return true;
	}

	public	void		mousePressed(MouseEvent e) 	{	  		}
	public	void		mouseReleased(MouseEvent e) {	  		}
	public	void		mouseClicked(MouseEvent e) 	
	{	
		if (mButton != null)
		{
			// Bounds come from the last paintBorder. Before the first paint the button has zero
			// size, so no click hits it.
			Rectangle	buttonRect = new Rectangle(mButton.getLocation(), mButton.getSize());
			if (buttonRect.contains(e.getX(), e.getY()))
				// Only execute click if inside the button
				mButton.doClick();
		}			  		
	}
	public	void		mouseEntered(MouseEvent e) 	{	  		}
	public	void		mouseExited(MouseEvent e) 	{	  		}
}
