/*
 * Paints HMI tree nodes whose user objects may be gadgets, editors or other values. Grouped
 * gadgets get a group icon, other leaves that are not editors get a blank icon, and other nodes
 * get none, with shared editor pages drawn bold and blue. Gadget nodes carry a tooltip. One
 * instance paints every cell, so each call resets the font, icon and tooltip it may have changed
 * before.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.GadgetGroupIcon;
import com.renlalio.common.model.hmi.Editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class HmiTreeCellRenderer extends DefaultTreeCellRenderer
{
	private ImageIcon blankIcon;
	private GadgetGroupIcon gadgetIcon;

	public HmiTreeCellRenderer()
	{
		blankIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/icons/blank.png"));
		gadgetIcon = null;

		// Registers with the shared ToolTipManager so the tooltip text set for each cell can be
		// shown.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	@Override
	public JToolTip createToolTip()
	{
		// Cell tooltips get a titled border reading ID: with white text on blue.
		JToolTip toolTip = super.createToolTip();
		Border border = BorderFactory.createTitledBorder("ID:");
		toolTip.setBorder(border);
		toolTip.setForeground(Color.WHITE);
		toolTip.setBackground(Color.BLUE);
		return toolTip;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
		int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Every node value must be a DefaultMutableTreeNode; the cast throws otherwise.
		Object userObject = ((DefaultMutableTreeNode)value).getUserObject();

		if ((userObject instanceof GadgetBase) && ((GadgetBase)userObject).getGadgetData().hasGroupIdAssigned())
		{
			GadgetBase grouped = (GadgetBase)((DefaultMutableTreeNode)value).getUserObject();
			gadgetIcon = new GadgetGroupIcon(grouped);
			setIcon(gadgetIcon);
		}
		else if (leaf && !(userObject instanceof Editor))
		{
			// The font is reset to plain on each call, because the shared instance may still hold
			// the bold font of a shared page.
			setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()));
			setIcon(blankIcon);
		}
		else
		{
			setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()));
			if (userObject instanceof Editor && ((Editor)userObject).isSharedPage() == true)
			{
				setForeground(Color.BLUE);
				setFont(new Font(getFont().getFamily(), Font.BOLD, getFont().getSize()));
			}

			setIcon(null);
		}

		// Gadget nodes show their comment as the tooltip, or their definition when there is none;
		// other nodes clear the tooltip left from the previous cell.
		if(((DefaultMutableTreeNode)value).getUserObject() instanceof GadgetBase)
		{
			GadgetBase gadget = (GadgetBase)((DefaultMutableTreeNode)value).getUserObject();
			if (gadget.hasComment())
				setToolTipText(gadget.getGadgetData().getComment());
			else
				setToolTipText(gadget.getGadgetData().getDefinition());
			setFont(new Font(getFont().getFamily(), Font.PLAIN, getFont().getSize()));
		}
		else
		{
			setToolTipText(null);
		}

		// With the folder icons cleared, later calls to the base renderer choose no icon for
		// non-leaf nodes.
		setClosedIcon(null);
		setOpenIcon(null);

		return this;
	}
}
