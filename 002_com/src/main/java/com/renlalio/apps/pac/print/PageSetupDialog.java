package com.renlalio.apps.pac.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterName;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Presents a user interface for specifying page setting options.
 */
public class PageSetupDialog extends JDialog implements ActionListener, FocusListener, ItemListener
{
	//-------------------------------------------------------------------------
	// Printer information
	//-------------------------------------------------------------------------
	private List<PrintService> printServices = new ArrayList<>();

	/**
	 * Entries match printServices index for index; OK uses the combo's index to pick the service.
	 */
	private JComboBox<PrinterName> printerCombo;
	/**
	 * Kept in the same order as mediaCombo's entries; selectedMediaSize reads this list by the
	 * combo's index.
	 */
	private List<MediaSizeName> mediaSizes = new ArrayList<>();
	private JComboBox<String> mediaCombo;

	private JRadioButton portraitButton = new JRadioButton("Portrait");
	private JRadioButton landscapeButton = new JRadioButton("Landscape");

	//-------------------------------------------------------------------------
	// Margin information
	//-------------------------------------------------------------------------
	private JTextField leftField = new JTextField(new NumericDocument(6), PrintSupport.getPageSetup().getMargins().getLeftInches(), 6);
	/**
	 * Each margin field starts from the current page setup, filtered through a six-character
	 * NumericDocument; an initial text longer than six characters is rejected, leaving the field
	 * empty.
	 */
	private JTextField rightField = new JTextField(new NumericDocument(6), PrintSupport.getPageSetup().getMargins().getRightInches(), 6);
	private JTextField topField = new JTextField(new NumericDocument(6), PrintSupport.getPageSetup().getMargins().getTopInches(), 6);
	private JTextField bottomField = new JTextField(new NumericDocument(6), PrintSupport.getPageSetup().getMargins().getBottomInches(), 6);

	//-------------------------------------------------------------------------
	// Buttons
	//-------------------------------------------------------------------------
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");

	//-------------------------------------------------------------------------
	// Constructor that takes a parent window.
	//-------------------------------------------------------------------------
	public PageSetupDialog(Window container)
	{
		// Delegate to parent class constructor.
		super(container, "Page Setup", Dialog.ModalityType.APPLICATION_MODAL);

		// Make sure we can't change dialog size.
		setResizable(false);

		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		// The create calls also build printerCombo and mediaCombo, so they must run before the
		// selection steps below.
		contentPane.add(new PagePreview(this), new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 10, 10, 10), 0, 0));
		contentPane.add(createPrinterPanel(), new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
		contentPane.add(createOrientationPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 5), 0, 0));
		contentPane.add(createMarginsPanel(), new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		contentPane.add(createButtonPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

		// If the current service is not in the list, indexOf gives -1 and the selection is
		// cleared.
		printerCombo.setSelectedIndex(printServices.indexOf(PrintSupport.getPrintService()));
		// Called directly because choosing the index that is already selected fires no item event,
		// and the media list would otherwise stay empty.
		updateMediaSizes();
		(PrintSupport.getPageSetup().getOrientation() == PageFormat.PORTRAIT ? portraitButton : landscapeButton).setSelected(true);

		// Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		pack();
		setLocationRelativeTo(container);
	}

	//-------------------------------------------------------------------------
	private JPanel createPrinterPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Paper"));
		panel.add(new JLabel("Printer:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 30), 0, 0));
		panel.add(new JLabel("Size:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 30), 0, 0));

		// make sure to set up this list first, as the media sizes will vary with
		// each printer and so the later combo will be updated accordingly
		//
		Vector<PrinterName> names = new Vector<>();

		// The lookup may return no services; the combo is then empty and OK reports that no
		// printer is configured.
		for (PrintService service : PrinterJob.lookupPrintServices()) {
			printServices.add(service);
			names.add(service.getAttribute(PrinterName.class));
		}

		printerCombo = new JComboBox<>(names);
		// Attached after the combo is filled, because building it auto-selects the first name
		// while mediaCombo is still null.
		printerCombo.addItemListener(this);
		panel.add(printerCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));

		mediaCombo = new JComboBox<>();
		mediaCombo.addItemListener(this);
		panel.add(mediaCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));

		return panel;
	}

	//-------------------------------------------------------------------------
	private JPanel createOrientationPanel()
	{
		ButtonGroup group = new ButtonGroup();
		group.add(portraitButton);
		group.add(landscapeButton);
		portraitButton.addActionListener(this);
		landscapeButton.addActionListener(this);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Orientation"));
		panel.add(portraitButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
		panel.add(landscapeButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));
		return panel;
	}

	//-------------------------------------------------------------------------
	private JPanel createMarginsPanel()
	{
		leftField.addFocusListener(this);
		rightField.addFocusListener(this);
		topField.addFocusListener(this);
		bottomField.addFocusListener(this);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Margins (inches)"));
		panel.add(new JLabel("Left:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 20), 0, 0));
		panel.add(leftField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 0), 0, 0));
		panel.add(new JLabel("Righ:"), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 10, 10), 0, 0));
		panel.add(rightField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 10), 0, 0));
		panel.add(new JLabel("Top:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 20), 0, 0));
		panel.add(topField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		panel.add(new JLabel("Bottom:"), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 10), 0, 0));
		panel.add(bottomField, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
		return panel;
	}

	//-------------------------------------------------------------------------
	private JPanel createButtonPanel()
	{
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		panel.add(okButton);
		panel.add(cancelButton);
		return panel;
	}

	//-------------------------------------------------------------------------
	/**
	 * Invoked when an item has been selected or deselected by the user.  The
	 * code written for this method performs the operations that need to occur
	 * when an item is selected.
	 */
	@Override
	public void itemStateChanged(ItemEvent event)
	{
		// Each change fires a DESELECTED and a SELECTED event; acting only on SELECTED avoids
		// doing the work twice.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			Object source = event.getSource();
			if (source == printerCombo) {
				updateMediaSizes();
			} else if (source == mediaCombo) {
				repaint();
			}
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * Invoked when a component gains the keyboard focus.  For margin text
	 * fields we select all of the content.
	 */
	@Override
	public void focusGained(FocusEvent event)
	{
		// The cast holds because only the four margin fields register this listener.
		JTextField field = (JTextField) event.getSource();
		field.selectAll();
	}

	//-------------------------------------------------------------------------
	/**
	 * Invoked when a component loses focus.  We validate our margin values
	 * and, if they are out of range, replace the text with the minimum or
	 * maximum value.
	 */
	@Override
	public void focusLost(FocusEvent event)
	{
		validateMarginField((JTextField) event.getSource());
	}

	//-------------------------------------------------------------------------
	/**
	 * Invoked when an action occurs.  This method handles the various buttons
	 * in the Page Setup dialog.  If the OK button is selected, then we
	 * attempt to apply the new setup information.  The dialog is then
	 * disposed.  If the cancel button is selected, then the operation is
	 * simply aborted and the dialog is disposed.  We also redraw the dialog
	 * if a print orientation button is pressed.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

		// If the OK button was selected, then we want to apply the setup
		//
		if (source == okButton) {
			// An index of -1 means no printer is selected.
			int index = printerCombo.getSelectedIndex();
			if (index < 0) {
				JOptionPane.showMessageDialog(this, "No printer is configured.", "Error", JOptionPane.ERROR_MESSAGE);
			} else {
				int orientation = isPortrait() ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE;
				MediaSizeName mediaSize = selectedMediaSize();
				if (mediaSize == null) {
					JOptionPane.showMessageDialog(this, "The printer is not set up correctly.", "Error", JOptionPane.ERROR_MESSAGE);
				} else {
					PrintSupport.applySetup(printServices.get(index), mediaSize, orientation, currentMargins());
				}
			}
			// The dialog closes even after an error message, leaving the setup unchanged.
			dispose();
		}

		// If the cancel button was selected, then we want to abort the operation
		//
		else if (source == cancelButton) {
			dispose();
		}

		// If an orientation button was selected, then we want to redraw dialog
		//
		else if (source == portraitButton || source == landscapeButton) {
			repaint();
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * Keeps the margin value of the field between the allowed minimum and
	 * maximum; text that is not a number is treated as zero.
	 *
	 * @param field  The text field whose margin value is checked.
	 */
	private void validateMarginField(JTextField field)
	{
		String text = field.getText();
		double value = 0;
		try {
			value = Double.parseDouble(text);
		} catch (NumberFormatException e) {
			// ignore
		}
		// Clamps to 0.166 through 999999.0 inches; empty text or text such as "1.2.3" fails to
		// parse, counts as 0 and becomes 0.166.
		if (value < 0.166) {
			field.setText(Double.toString(0.166));
		} else if (value > 999999.0) {
			field.setText(Double.toString(999999.0));
		}
		// Redraws so the preview shows the new margins.
		repaint();
	}

	//-------------------------------------------------------------------------
	/**
	 * Called to update media sizes the moment the printer selection changes.
	 */
	private void updateMediaSizes()
	{
		int index = printerCombo.getSelectedIndex();

		// if nothing is selected yet, use the current default value, else use
		// the value currently selected in the combo box; this enables us to
		// retain the value between invocations.
		//
		MediaSizeName current = selectedMediaSize();
		// The first time, the combo is empty, so the page setup's media is used; after that, the
		// previous choice carries over to the new printer.
		MediaSizeName toKeep = (current == null ? PrintSupport.getPageSetup().getMediaName() : current);

		mediaSizes.clear();

		if (index >= 0) {
			PrintService service = printServices.get(index);

			mediaSizes.addAll(PrintSupport.listMediaSizes(service));
			List<String> sizeNames = new ArrayList<>();
			for (MediaSizeName sized : mediaSizes) {
				sizeNames.add(PrintSupport.getMediaDisplayName(sized));
			}
			mediaCombo.setModel(new DefaultComboBoxModel<>(sizeNames.toArray(new String[0])));

			int whichToKeep = mediaSizes.indexOf(toKeep);
			// If the new printer does not offer the kept size, the entry closest in point
			// dimensions is chosen; if that is not in the list either, the index stays -1 and the
			// selection is cleared.
			if (whichToKeep < 0) {
				double[] points = PrintSupport.getMediaSizeInPoints(toKeep);
				MediaSizeName replacement = PrintSupport.findClosestMedia(mediaSizes, points[0], points[1]);
				whichToKeep = mediaSizes.indexOf(replacement);
			}
			mediaCombo.setSelectedIndex(whichToKeep);

			repaint();
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * Retrieves the currently selected media size, or null.
	 */
	private MediaSizeName selectedMediaSize()
	{
		int index = mediaCombo.getSelectedIndex();
		// Assumes mediaSizes still matches the combo's entries index for index.
		return ((index < 0) ? null : mediaSizes.get(index));
	}

	//-------------------------------------------------------------------------
	/**
	 * Accesses the user selection of print orientation.
	 *
	 * @return  True for portrait, false for landscape.
	 */
	private boolean isPortrait()
	{
		return portraitButton.isSelected();
	}

	//-------------------------------------------------------------------------
	/**
	 * Converts user margin information into Margins object.
	 *
	 * @return The margins influenced by user input.
	 */
	private PrintSupport.Margins currentMargins()
	{
		// The constructor takes the margins in the order top, left, bottom, right, not the
		// on-screen order.
		return new PrintSupport.Margins(topField.getText(), leftField.getText(), bottomField.getText(), rightField.getText());
	}

	//-------------------------------------------------------------------------
	/**
	 * This class is used to filter user input on the margin text fields.  By
	 * doing this, we can ensure that only valid entries are passed through to
	 * the field.
	 */
	private static class NumericDocument extends PlainDocument
	{
		private int maxLength;

		private NumericDocument(int length)
		{
			maxLength = length;
		}

		/**
		 * Filters the insertion of the specified string into the document, where
		 * only digits and the '.' are allowed, up to the maximum length.
		 *
		 * @param offset  The starting offset
		 * @param string  The string to insert
		 * @param attr    The attributes for inserted string
		 * @throws BadLocationException  Thrown if offset is invalid
		 */
		@Override
		public void insertString(int offset, String string, AttributeSet attr) throws BadLocationException {
			// If the total length of the string is greater than the maximum
			if (getLength() + string.length() > maxLength) {
				// An insertion that would exceed the limit is dropped whole, so pasting seven
				// characters into an empty field inserts nothing.
				return;
			}

			// If the string to insert has invalid characters
			for (char next : string.toCharArray()) {
				// Only digits and '.' pass, so a minus sign cannot be typed; more than one '.' is
				// allowed, and validateMarginField handles the resulting parse failure.
				if (!Character.isDigit(next) && next != '.') {
					return;
				}
			}

			super.insertString(offset, string, attr);
		}
	}

	//-------------------------------------------------------------------------
	/**
	 * This class presents a page layout that contains a "page".  The page
	 * itself will be sized according to the current values of the input
	 * fields, including orientation, media size and margins.
	 *
	 * <p>Preferred size is 140x140.</p>
	 */
	private static class PagePreview extends JPanel
	{
		private static final Color grayFill =
			new Color(160, 160, 160);

		private static final BasicStroke dashStroke =
			new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{3}, 0);

		private static final String[] sampleLines =
			{"Strings are constant.",
			"Their values cannot be changed after they are created. All string literals in Java programs, such as abc, are implemented as instances of this class.",
			"String objects are immutable and can be shared."};

		private PageSetupDialog owner;

		private PagePreview(PageSetupDialog owner)
		{
			this.owner = owner;
		}

		@Override
		public Dimension getPreferredSize()
		{
			return new Dimension(140, 140);
		}

		@Override
		public void paintComponent(Graphics graphics)
		{
			super.paintComponent(graphics);

			// retrieve the currently selected media size; if not set, then there
			// isn't any point in drawing anything
			//
			MediaSizeName sized = owner.selectedMediaSize();
			if (sized == null) {
				return;
			}

			// we always want the preview area of the dialog to be square, so
			// we carefully adjust the size of the "page" to conform
			//
			Graphics2D g2 = (Graphics2D) graphics.create();

			int shadow = 10;
			double[] points = PrintSupport.getMediaSizeInPoints(sized);
			// The height is fixed at 140 and the width is scaled to the page ratio; a 612 x 792
			// point page gives 140 * 612 / 792 = 108.
			int width = (int) (getPreferredSize().width * points[0] / points[1]);
			int height = getPreferredSize().height;
			if (!owner.isPortrait()) {
				int temp = width;
				width = height;
				height = temp;
			}

			// now we compute a scale so that we can accurately scale the preview
			// with regard to the selected page size
			//
			double scale = width / (owner.isPortrait() ? points[0] : points[1]);

			// Centres the page in the 140 x 140 area; a width of 108 gives x = 16.
			int x = (140 - width) / 2;
			int y = (140 - height) / 2;

			// Shrinks the page by the shadow offset, so the shadow drawn 10 pixels lower and to
			// the right stays within the same box.
			width -= shadow;
			height -= shadow;

			g2.setColor(grayFill);
			g2.fillRect(x + shadow, y + shadow, width, height);

			g2.setColor(Color.white);
			g2.fillRect(x, y, width, height);

			g2.setColor(Color.black);
			g2.drawRect(x, y, width, height);

			PrintSupport.Margins margins = owner.currentMargins();
			int top = (int) (margins.getTopPoints() * scale);
			int left = (int) (margins.getLeftPoints() * scale);
			int bottom = (int) (margins.getBottomPoints() * scale);
			int right = (int) (margins.getRightPoints() * scale);
			Stroke old = g2.getStroke();
			g2.setStroke(dashStroke);
			Rectangle bounds = new Rectangle(x + left, y + top, width - left - right, height - top - bottom);
			g2.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
			g2.setStroke(old);

			width = bounds.width - 2;
			height = bounds.height - 2;
			// This graphics is clipped to the area inside the margins, so text running past the
			// bottom is not drawn.
			Graphics region = g2.create(bounds.x + 2, bounds.y + 2, width, height);

			// A 4-point font makes the sample text look roughly to scale on the small page.
			Font sansSerifSmall = region.getFont().deriveFont(4.0f);
			region.setFont(sansSerifSmall);

			FontMetrics metrics = region.getFontMetrics();
			int yoff = 0;
			// The three sample lines are repeated five times so they fill the printable area.
			for (int ii = 0; ii < 5; ii++) {
				for (String line : sampleLines) {
					Segment segment = new Segment(line.toCharArray(), 0, line.length());
					// If the margins leave no width, the check on width stops the loop before any
					// break is computed.
					while (segment.count > 0 && width > 0) {
						int offset = Math.max(1, Utilities.getBreakLocation(segment, metrics, 0, width, null, segment.offset));
						region.drawString(line.substring(segment.offset, segment.offset + offset), 0, yoff + metrics.getAscent());
						segment.count -= offset;
						segment.offset += offset;
						yoff += metrics.getHeight();
					}
				}
			}

			region.dispose();
			g2.dispose();
		}
	}
}
