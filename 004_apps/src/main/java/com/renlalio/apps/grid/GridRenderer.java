package com.renlalio.apps.grid;

import com.renlalio.apps.pac.instwidget.InstructionWidget;

public abstract class GridRenderer {
	private InstructionWidget widget;

	public void setWidget(InstructionWidget widget) {
		this.widget = widget;
	}

	public InstructionWidget getWidget() {
		return widget;
	}

	/** Layout the items to be rendered. */
	public abstract void layout(GridDrawInfo drawInfo);

	/** Draw the item in the given window.  If the pressed is true, display in pressed state. */
	public abstract void draw(GridDrawInfo drawInfo, boolean pressed);

	public abstract int getWidth(GridDrawInfo drawInfo);

	public abstract int[] getYExtents(GridDrawInfo drawInfo);


	// The following are the printer equivalents of the normal calls above
	//-------------------------------------------------------------------------

	public int getPrintWidth(GridDrawInfo drawInfo) {
		return getWidth(drawInfo);
	}

	public int[] getPrintYExtents(GridDrawInfo drawInfo) {
		return getYExtents(drawInfo);
	}
}
