/*
 * Keeps a left-aligned FlowLayout's gaps only between components by cancelling the edge gaps both
 * during layout and in the sizes it reports.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Left-aligned FlowLayout that leaves out the outer horizontal and vertical gaps,
 * so the components sit flush against the container's edges.
 */
public class PaddedFlowLayout extends FlowLayout {
	public PaddedFlowLayout() {
		setAlignment(FlowLayout.LEFT);
	}

	@Override
	public void layoutContainer(Container container) {
		if (container instanceof JComponent) {
			int hgap = getHgap();
			int vgap = getVgap();
			JComponent c = (JComponent) container;
			Border oldBorder = c.getBorder();
			// The negative empty border pulls the insets in by one gap on every side, cancelling
			// the gap FlowLayout adds at the edges; the original border is put back after layout.
			Border paddingBorder = new EmptyBorder(-vgap,-hgap, -vgap, -hgap);
			Border newBorder = oldBorder == null ? paddingBorder : new CompoundBorder(oldBorder, paddingBorder);
			
			c.setBorder(newBorder);
			super.layoutContainer(container);
			c.setBorder(oldBorder);
		} else {
			super.layoutContainer(container);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container c) {
		Dimension minimum = super.minimumLayoutSize(c);
		// FlowLayout counts a gap on both sides of each axis, so two gaps are removed: with the
		// default gap of 5, 10 pixels come off each dimension.
		minimum.width -= getHgap() * 2;
		minimum.height -= getVgap() * 2;
		return minimum;
	}

	@Override
	public Dimension preferredLayoutSize(Container c) {
		Dimension preferred = super.preferredLayoutSize(c);
		preferred.width -= getHgap() * 2;
		preferred.height -= getVgap() * 2;
		return preferred;
	}
}
