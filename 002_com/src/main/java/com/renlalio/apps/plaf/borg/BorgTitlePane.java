/*
 * Title bar for a decorated JRootPane. It paints the window title over a white-to-grey gradient
 * while the window is active and over flat grey otherwise, with three rule lines after the title.
 * For PLAIN_DIALOG root panes it adds a close button that sends WINDOW_CLOSING. addNotify finds
 * the ancestor window and attaches a window listener for activation and a property listener, and
 * removeNotify detaches both. On each activation change it asks the owning AdcBorgRootPaneUI to
 * reinstall the root pane border. TitleLayout takes the bar height from the font and puts the
 * close button at the trailing edge.
 */
package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.ui.ColorPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import unnamed.ResourceLoader;

/**
 * Title pane of a decorated root pane: paints the title with a gradient
 * background and, for plain dialogs, shows a close button.
 */
class BorgTitlePane extends JComponent {
    /**
     * Empty border used for the close button.
     */
	private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
	/**
	 * Starts at -1, which no state passed in here matches, so the first setWindowState call is
	 * never skipped as unchanged.
	 */
	private int extendedState;
	/**
	 * The ancestor window found in addNotify, and null while the pane is not displayed. The
	 * listeners are registered on it.
	 */
	private Window window;
    private Action closeAction;
    private JRootPane rootPane;
	private AdcBorgRootPaneUI rootPaneUI;
	private JButton closeButton;
	private WindowListener windowListener;
    private PropertyChangeListener propertyListener;

    /**
     * Creates a title pane for the specified JRootPane.
     */
	public BorgTitlePane(JRootPane root, AdcBorgRootPaneUI ui) 
	{
		this.rootPane = root;
		this.rootPaneUI = ui;
		extendedState = -1;

        // createButtons reads the decoration style through rootPane, so rootPane must be assigned
        // first. The style is read only here, so a later style change neither adds nor removes the
        // close button.
        createButtons();
        installDefaults();
        setLayout(createLayout());
		setOpaque(true);
	}

    /**
     * Registers the window and property listeners on the current window.
     */
	private void installListeners() 
	{
        if (window != null) {
            windowListener = createWindowListener();
            window.addWindowListener(windowListener);
            propertyListener = createPropertyChangeListener();
            window.addPropertyChangeListener(propertyListener);
        }
	}

    /**
     * Removes the window and property listeners from the current window.
     */
	private void uninstallListeners()
	{
        if (window != null) {
            window.removeWindowListener(windowListener);
            window.removePropertyChangeListener(propertyListener);
        }
	}

    private WindowListener createWindowListener() {
        return new WindowHandler();
    }
	private PropertyChangeListener createPropertyChangeListener() {
        return new PropertyHandler();
    }

    private LayoutManager createLayout() {
        return new TitleLayout();
    }

    /**
     * Returns the <code>JRootPane</code> this title pane belongs to.
     *
     * @return the JRootPane of this title pane
     */
    public JRootPane getRootPane() {
        return rootPane;
    }

    /**
     * Returns the decoration style of the <code>JRootPane</code>.
     */
    private int getWindowDecorationStyle2() {
        return getRootPane().getWindowDecorationStyle();
    }

    public void addNotify() {
        super.addNotify();

        // Listeners on a previous window are removed before the new ancestor is looked up, so a
        // pane that moves between windows does not stay registered on the old one.
        uninstallListeners();

        window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            if (window instanceof Frame) {
                setExtendedState(((Frame)window).getExtendedState());
            }
            else {
                // Non-Frame windows have no extended state and always use Frame.NORMAL.
                setExtendedState(Frame.NORMAL);
            }
            // Sets the close button and the border to the window's current active state before any
            // activation event arrives.
            setActive(window.isActive());
            installListeners();
        }
    }

    public void removeNotify() {
        super.removeNotify();

        uninstallListeners();
        window = null;
    }

    private void installDefaults() {
        setFont(UIManager.getFont("Label.font", getLocale()));
    }

    /**
     * Creates the close button for plain dialogs.
     */
    private void createButtons() {
            // Only PLAIN_DIALOG gets a close button. For other styles closeButton and closeAction
            // stay null, and the code that touches them checks either the style or null first.
            if(getWindowDecorationStyle2() == JRootPane.PLAIN_DIALOG) {
                createCloseAction();
                configureCloseButton();
                add(closeButton);
            }
    }
	
	/**
	 * Closes the Window.
	 */
	private void close() {
        Window window = getWindow();
        if (window != null) {
            // Sending WINDOW_CLOSING instead of disposing leaves the outcome to the window's close
            // operation and its listeners.
            window.dispatchEvent(new WindowEvent(
                    window, WindowEvent.WINDOW_CLOSING));
        }
	}
	 
    private void createCloseAction() {
        closeAction = new CloseAction();
    }

    private JButton createCloseButton() {
        JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(true);
        return button;
    }
    private void configureCloseButton() {
    	closeButton = createCloseButton();
        closeButton.setAction(closeAction);
        // setAction copied the action's localized name onto the button as text, and clearing it
        // leaves an icon-only button.
        closeButton.setText(null);
        closeButton.setEnabled(true);
        closeButton.setBorder(emptyBorder);
        closeButton.getAccessibleContext().setAccessibleName("Close");      
        // The disabled icon shows while the window is inactive, because setActive disables the
        // button then.
        closeButton.setIcon(new ImageIcon(ResourceLoader
				.loadImageResource("apps/images/small_close.gif")));
		closeButton.setPressedIcon(new ImageIcon(ResourceLoader
				.loadImageResource("apps/images/small_close_pressed.gif")));
		closeButton.setDisabledIcon(new ImageIcon(ResourceLoader
				.loadImageResource("apps/images/small_close_disabled.gif")));	
    }

    /**
     * Lays out the close button at the trailing edge of the title pane.
     */
    private class TitleLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component c) {}
        public void removeLayoutComponent(Component c) {}
        public Dimension preferredLayoutSize(Container c) {
            // Width and height are both the bar height, so only the height reflects the content.
            int height = getTitleBarHeight();
            return new Dimension(height, height);
        }
        public Dimension minimumLayoutSize(Container c) {
            return  preferredLayoutSize(c);
        }

        /**
         * Returns the preferred height of the title bar.
         */
		private int getTitleBarHeight() 
		{
			FontMetrics fm = BorgTitlePane.this.getFontMetrics(
				BorgTitlePane.this.getFont());
			// Example: a font height of 15 gives 16, and a font height of 20 gives 21. For a
			// PLAIN_DIALOG the 16-pixel icon sets the minimum height.
			int fontHeight = fm.getHeight() + 1;
			int iconHeight = 0;
			if(getWindowDecorationStyle2() == JRootPane.PLAIN_DIALOG) {
				iconHeight = 16;
			}

			return Math.max(fontHeight, iconHeight);
		}

        public void layoutContainer(Container c) {
            boolean leftToRight = (window == null) 
                ?  getRootPane().getComponentOrientation().isLeftToRight() 
                :  window.getComponentOrientation().isLeftToRight();
            int w = BorgTitlePane.this.getWidth();
            int buttonH, buttonW;
			int y = 3;
            Icon icon = null;

            // The button size follows the close icon, with a fallback of 16 x 16 when there is no
            // button or no icon.
            if(closeButton != null && closeButton.getIcon() != null) {
                icon = closeButton.getIcon();

                buttonH = icon.getIconHeight();
                buttonW = icon.getIconWidth();
            }
            else {
                buttonH = 16;
                buttonW = 16;
            }

            int xOffset = leftToRight ? w : 0;
			int buttonWidth = 4;
            // Example: left-to-right with width 300 and a 16-pixel icon gives xOffset = 300 - (4 +
            // 16) = 280, a 4-pixel gap at the right. Right-to-left puts the button at x = 4. The
            // top is always at y = 3.
            xOffset += leftToRight ? -(buttonWidth+buttonW) : buttonWidth;

            if(closeButton != null) {
                closeButton.setBounds(xOffset, y, buttonW, buttonH);
            }
        }
    }

    /**
     * Updates the active state when the window is activated or deactivated.
     */
    private class WindowHandler extends WindowAdapter {
        public void windowActivated(WindowEvent evt) {
           setActive(true);
        }

        public void windowDeactivated(WindowEvent evt) {
            setActive(false);
        }
    }

    /**
     * Updates state dependant upon the Window's active state.
     */
    private void setActive(boolean b) {
			if (getWindowDecorationStyle2() == JRootPane.PLAIN_DIALOG) {
				// While the window is inactive the close button is disabled and shows its disabled
				// icon.
				closeButton.setEnabled(b);
			}

 		// The owning root pane UI installs the border for the active or inactive state. The whole
 		// root pane is repainted so that the border and the title bar change together.
 		rootPaneUI.installBorder(getRootPane(), b);
        getRootPane().repaint();
    }
	private void setExtendedState(int state) {
        setWindowState(state, false);
    }
	
    private void setWindowState(int state, boolean updateRegardless) {
        Window w = getWindow();
        // Only PLAIN_DIALOG panes with a window track the state. An unchanged state returns early
        // unless updateRegardless is set; otherwise the pane relays out, repaints and re-enables
        // the close action.
        if (w != null && getWindowDecorationStyle2() == JRootPane.PLAIN_DIALOG) {
            if (extendedState == state && !updateRegardless) {
                return;
            }
            revalidate();
            repaint();
            closeAction.setEnabled(true);
            extendedState = state;
        }
    }

    private Window getWindow() {
		return window;    
	}

    private String getTitle() {
        // Only Frame and Dialog carry a title. Other windows, or a pane with no window, give null,
        // and then no title is drawn.
        Window w = getWindow();
        if (w instanceof Frame) {
            return ((Frame)w).getTitle();
        }
        else if (w instanceof Dialog) {
            return ((Dialog)w).getTitle();
        }
        return null;
    }

    public void paintComponent(Graphics g) {
    
        Window w = getWindow();

        boolean leftToRight = (w == null) ?
        getRootPane().getComponentOrientation().isLeftToRight() :
        w.getComponentOrientation().isLeftToRight();

		// A pane with no window paints as active.
		boolean isSelected = (w == null) ? true : w.isActive();

        int width = getWidth();
        int height = getHeight();

        getFont();

        FontMetrics fmetrics = g.getFontMetrics();

        // midHeight is the baseline that centres one line of text. Example: height 20, font height
        // 15 and ascent 12 give (20 - 15) / 2 = 2, plus 12, so the baseline is at 14.
        int midHeight = (height - fmetrics.getHeight()) / 2;
        midHeight += fmetrics.getAscent();
        
        Rectangle titleBarBox = new Rectangle(2, 2 + midHeight, 
            width-4, height-4 - midHeight);
            
		Rectangle closeArea = new Rectangle(0, 0, 0, 0);

        int alignRightBound = 0;

		// The pen starts 5 pixels in from the leading edge. After the title is drawn it marks
		// where the rule lines begin.
		int hOffset = leftToRight ? 5 : width - 5;

        int stringHeight = fmetrics.getAscent() + fmetrics.getDescent();
        Point iconPoint = new Point();
        iconPoint.y = midHeight;
        iconPoint.x = titleBarBox.x;

		Color backColor = Color.white;
		Color shadowColor = ColorPalette.Rgb_218_218_218;

        GradientPaint activeText;
        // The gradient runs from white at the top to light grey at the bottom of the bar.
        if (isSelected) 
		{
			activeText = new GradientPaint(0, 0, backColor, 0, height, shadowColor, false);
			Graphics2D g2D = (Graphics2D) g;
			g2D.setPaint(activeText);
		}
		else 
		{
			g.setColor(ColorPalette.Rgb_218_218_218);
        }

		g.fillRect(0, 0, width, height);

		// The decorative lines stop 21 pixels from the trailing edge, leaving room for the 16-pixel
		// close button.
		int titleLocation = leftToRight ? width - 16 - 5 : 16 + 5;
		String title = getTitle();                                
		if (title != null) 
		{
			g.setColor(this.getForeground());

			if (leftToRight) {
				if (closeArea.x == 0) {
					// closeArea is always empty here, so the clip limit becomes the point where
					// the close-button area begins.
					closeArea.x = titleLocation;
				}
				// Left-to-right, the title may use the space from hOffset to titleLocation minus a
				// 4-pixel gap. Example: a width of 300 gives titleLocation 279, so the title gets
				// 279 - 5 - 4 = 270 pixels.
				title = this.clipTitle(title, fmetrics, 
					closeArea.x - hOffset - 4);
			} else {
				// Right-to-left, closeArea is empty, so the space is hOffset - 4. hOffset then
				// moves left by the clipped width so that the string ends at the trailing margin.
				title = this.clipTitle(title, fmetrics, 
					hOffset - closeArea.x - closeArea.width - 4);
				hOffset -= SwingUtilities.computeStringWidth(fmetrics, title);
			}
				int stringWidth = SwingUtilities.computeStringWidth(fmetrics, title);
				g.drawString(title, hOffset, midHeight);                
				// After drawing, hOffset moves 5 pixels past the title in reading direction.
				hOffset += leftToRight ? stringWidth + 5 : -5;  
		}

        if (isSelected) 
	    	g.setColor(Color.gray);
        else 
	    	g.setColor(Color.lightGray);

		// Three rules, at the top, the middle and the bottom, run from after the title to
		// titleLocation. With no title they start at the 5-pixel margin.
		g.drawLine(hOffset, 4, titleLocation, 4);
		g.drawLine(hOffset, height / 2 - 1, titleLocation, height / 2 - 1);
		g.drawLine(hOffset, height - 6, titleLocation, height - 6);

		// The bottom two rows form a two-tone edge across the full width, lighter above and darker
		// below.
		g.drawLine(0, height - 2, width, height - 2);
		if (isSelected)
			g.setColor(Color.darkGray);
		else 
			g.setColor(Color.gray);
		g.drawLine(0, height - 1, width, height - 1);
    }

    /**
     * Clips the passed in String to the space provided.
     */
    private String clipTitle(String string, FontMetrics fm, int availSpace) {
        // A null or empty title gives an empty string.
        if (string == null || string.equals("")) {
            return "";
        }

        int stringWidth = SwingUtilities.computeStringWidth(fm, string);
        String clipString = "...";

        // The width of "..." is counted first, then characters are added until the total passes
        // availSpace, and the character that overflows is dropped. Example: availSpace 50, "..." 9
        // wide and 8-pixel characters: five characters reach 49, the sixth reaches 57, so five are
        // kept. If even the first character overflows, only "..." is left.
        if (stringWidth > availSpace) {
            int totalWidth = SwingUtilities.computeStringWidth(fm, clipString);
            int nChars = 0;

            for (nChars = 0; nChars < string.length(); nChars++) {
                totalWidth += fm.charWidth(string.charAt(nChars));
                if (totalWidth > availSpace) {
                    break;
                }
            }
            string = string.substring(0, nChars) + clipString;
        }
        return string;
    }
    private class PropertyHandler implements PropertyChangeListener {

public void propertyChange(PropertyChangeEvent pce) {
	    // A title change repaints only this pane. A resizable change repaints the whole root pane.
	    // An orientation change also relays out the pane, so the close button moves to the other
	    // edge.
	    String name = pce.getPropertyName();

	    if ("resizable".equals(name)) {
	        getRootPane().repaint();
	    }
	    else if ("title".equals(name)) {
	        repaint();
	    }
	    else if ("componentOrientation".equals(name)) {
		    revalidate();
		    repaint();
		}
    }
    }


/**
     * Action of the close button; closes the window.
     */
    private class CloseAction extends AbstractAction {
        public CloseAction() {
            // The action name is looked up by key for this pane's locale, and the button's text is
            // cleared after setAction copies it.
            super(UIManager.getString(
                      "AdcBorgDialogTitlePane.closeTitle",
                      BorgTitlePane.this.getLocale()));
        }
        public void actionPerformed(ActionEvent e) {
            close();
        }

    }
}
