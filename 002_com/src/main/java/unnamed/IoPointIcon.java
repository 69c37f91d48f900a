/*
 * Paints a check box's point image for its state and writes the point number over it. The image is
 * chosen with marking first, then input or output, then on or off by selection.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IoPointIcon implements Icon {

	private ImageIcon inputOnIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/input_on.png"));
	private ImageIcon inputOffIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/input_off.png"));
	private ImageIcon outputOnIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/output_on.png"));
	private ImageIcon outputOffIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/output_off.png"));
	private ImageIcon discreteSelectedIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/dataview/discrete_selected.png"));

	private Font font = new Font("SansSerif", Font.PLAIN, 9);

	public IoPointIcon() {

	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {

		IoPointCheckBox checkBox = (IoPointCheckBox) c;
		ImageIcon displayIcon;

		if (checkBox.isMarked()) {
			displayIcon = discreteSelectedIcon;
		} else if (checkBox.isInput()) {
			if (checkBox.isSelected()) {
				displayIcon = inputOnIcon;
			} else {
				displayIcon = inputOffIcon;
			}
		} else {
			if (checkBox.isSelected()) {
				displayIcon = outputOnIcon;
			} else {
				displayIcon = outputOffIcon;
			}
		}

		String pointNumber = "" + checkBox.getPointNumber();
		// Translating lets the image and text use offsets from the icon's corner; the reverse
		// translate restores the caller's graphics origin.
		g.translate(x, y); // draw relative to the icon's position

		g.setFont(font);
		g.setColor(Color.BLACK);

		displayIcon.paintIcon(c, g, 0, 0);
		// A one-digit number starts at x 5 and a longer one at x 2, so 7 and 12 both sit near the
		// middle; the baseline is y 11.
		g.drawString(pointNumber, pointNumber.length() == 1 ? 5 : 2, 11);
		g.translate(-x, -y);

	}

	@Override
	public int getIconWidth() {
		// Every state reports the input-on image's size.
		return inputOnIcon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return inputOnIcon.getIconHeight();
	}

}
