/*
 * Draws a module image and overlays the first tag's string value as up to four text lines, in a
 * small yellow style or, while the LCD is active, a larger yellow-on-black box. handleClick
 * decides both: a click inside valueArea on a CPU module starts a run or stop command by PLC
 * state, and a click inside lcdArea on a CPU that also implements the LCD interface turns LCD mode
 * on, any other click turning it off. The next paint uses the mode that the last click set.
 */
package unnamed;

import com.renlalio.apps.pac.plc.RunPlcCommand;
import com.renlalio.apps.pac.plc.StopPlcCommand;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;

public class LcdOverlayIcon extends ImageIcon {

	private Font font = new Font("Tahoma", Font.BOLD, 7);

	private Vector<AdcTag> tags;
	private Rectangle valueArea;
	private Rectangle lcdArea;
	private boolean lcdActive;

	public LcdOverlayIcon(URL paramImage, Vector<AdcTag> tags,
			Rectangle valueArea, Rectangle lcdArea) {
		super(paramImage);
		this.tags = tags;
		this.valueArea = valueArea;
		this.lcdArea = lcdArea;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, x, y);

		if (!tags.isEmpty()) {
			// The first tag's current value must be an AdcString or null.
			AdcString adcString = (AdcString) tags.get(0).getCurnValue();

			String[] lineStrings = { "", "", "", "" };
			int index = 0;
			int lines = 0;
			// split the text into lines of 10 characters
			if (adcString != null) {
				// Splits the value into 10-character lines. Example: 23 characters give lines of
				// 10, 10 and 3, and the fourth line stays empty. Only four lines exist, so characters
				// beyond 40 characters are not shown.
				while (index < adcString.length() && lines < lineStrings.length) {
					String stringPart = adcString.substring(index, Math.min(adcString.length(), index + 10));

					lineStrings[lines] = stringPart;
					index += 10;
					lines++;
				}
			}

			if (lcdActive) {
				// Fixed coordinates are used, not x and y, so the box and text line up with the
				// image only when it is painted at the origin.
				g.drawRect(0, 7, 71, 50);
				g.setColor(Color.black);
				g.fillRect(0, 7, 71, 50);
				g.setColor(Color.YELLOW);
				font = new Font("GAS", Font.BOLD, 10);
				g.setFont(font);

				if (adcString != null) {
					g.drawString(lineStrings[0], 3, 20);
					g.drawString(lineStrings[1], 3, 30);
					g.drawString(lineStrings[2], 2, 40);
					g.drawString(lineStrings[3], 3, 50);
				}
			} else {
				g.setColor(Color.YELLOW);
				font = new Font("Tahoma", Font.BOLD, 7);
				g.setFont(font);

				if (adcString != null) {
					g.drawString(lineStrings[0], 12, 24);
					g.drawString(lineStrings[1], 12, 33);
					g.drawString(lineStrings[2], 12, 41);
					g.drawString(lineStrings[3], 12, 49);
				}
			}
		}
	}

	public void handleClick(Point p,Point mouseP, Component comp, AdcModule mod) {

		int plcState = PlcSessionManager.getCpuState();
		System.out.println("X coord" + p.x);
		System.out.println("y coord" + p.y);

		if ((p.x > valueArea.x && p.x < (valueArea.x + valueArea.width))
				&& (p.y > valueArea.y && p.y < (valueArea.y + valueArea.height))) {
			// States 0 and 2 start StopPlcCommand and state 1 starts RunPlcCommand, each on its
			// own thread so the event thread is not blocked; state 3 and non-CPU modules do
			// nothing here.
			if (plcState != 3
					&& mod instanceof AdcCpuModule) {
				switch (plcState) {
				case 0:
				case 2:
					Thread stopPlcThread = new Thread(new StopPlcCommand());
					stopPlcThread.start();
					break;
				case 1:
					Thread runPlcThread = new Thread(new RunPlcCommand());
					runPlcThread.start();
					break;
				default:
					// Any other state returns at once, so lcdActive keeps its previous value.
					return;
				}
			}
		}
		if (p.x > lcdArea.x && p.x < (lcdArea.x + lcdArea.width)
				&& p.y > lcdArea.y && p.y < (lcdArea.y + lcdArea.height)
				&& mod instanceof AdcHubModule.LcdInterface
				&& mod instanceof AdcCpuModule) {
			lcdActive = true;
		} else {
			lcdActive = false;
		}
	}
}
