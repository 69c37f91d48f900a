package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.WindowCascadeAction;
import com.renlalio.apps.pac.action.WindowTileAction;
import com.renlalio.apps.pac.action.WindowTileHorizontalAction;
import com.renlalio.apps.pac.action.WindowTileVerticalAction;
import com.renlalio.apps.ui.ActionExecutedListener;
import com.renlalio.apps.ui.ObjectEvent;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/** Defines logic for arranging the views within a <code>JDesktopPane</code>.<br>
 * <br>
 * The class implements the cascade, tile, tileVertical and tileHorizontal methods.
 * 
 */
public class ArrangeableDesktopPane extends JDesktopPane {
	
	/**
	 * Kept in fields so the same instances are registered with the shared actions in the
	 * constructor.
	 */
	ActionExecutedListener cascadeListener = new ActionExecutedListener() {

		@Override
		public void actionExecuted(ObjectEvent evt) {
			cascadeFrames();
		}	
	};
	
	ActionExecutedListener tileGridListener = new ActionExecutedListener() {
		
		@Override
		public void actionExecuted(ObjectEvent evt) {
			tileGrid();
		}
	};
	
	ActionExecutedListener tileColumnsListener = new ActionExecutedListener() {
		
		@Override
		public void actionExecuted(ObjectEvent evt) {
			tileColumns();
		}
	};
	
	ActionExecutedListener tileRowsListener = new ActionExecutedListener() {
		
		@Override
		public void actionExecuted(ObjectEvent evt) {
			tileRows();
		}
	};
	
	
	/** Default constructor. */
	public ArrangeableDesktopPane() {
		
		/* Register listeners for the events of other components of the UI that
		 * would initiate the individual window arrangements */
		WindowCascadeAction.getInstance().addExecutionListener(cascadeListener);
		WindowTileAction.getInstance().addExecutionListener(tileGridListener);
		WindowTileHorizontalAction.getInstance().addExecutionListener(tileColumnsListener);
		// Every pane built registers with the shared action instances, so one action arranges all
		// such panes.
		WindowTileVerticalAction.getInstance().addExecutionListener(tileRowsListener);
		
	}
	
	
	/** Returns a list of frames that are currently not iconified in the desktop pane. */
	private ArrayList<JInternalFrame> getVisibleFrames() {
		
		ArrayList<JInternalFrame> frameList = new ArrayList<JInternalFrame>();

		for (JInternalFrame frame : this.getAllFrames()) {
			if (!frame.isIcon()) {
				frameList.add(frame);
			}
		}
		return frameList;
	}
	
	
	
	
	/** Cascades the frames in the inner area of the desktop pane. */
	public void cascadeFrames() {

		ArrayList<JInternalFrame> frames = getVisibleFrames();

		// Sorted by descending layer position; position 0 is frontmost in a JLayeredPane, so the
		// frontmost frame is placed last.
		Collections.sort(frames, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compareFrames((JInternalFrame) o1, (JInternalFrame) o2);
			}


			int compareFrames(JInternalFrame frame1, JInternalFrame frame2) {
				return getPosition(frame2) - getPosition(frame1);
			}
		});

		resetCascade();

		for (JInternalFrame frame : frames) {
			if (!frame.isIcon()) {
				try {
					frame.setMaximum(false);
				} catch (PropertyVetoException ignore) {
				}

				cascadeFrame(frame);
			}
		}
	}
	
	
	
	/**
	 * Static, so cascade state is shared by all panes.
	 */
	private static int cascadeX = 0;
	private static int cascadeY = 0;
	private static int cascadeStep = 0;

	/** Reset cascade count by new position. New cascade step will be 0,1,2,3... */
	protected void resetCascade() {
		cascadeX = 0;
		cascadeY = 0;
		cascadeStep = 0;
	}
	

	/**
	 * Cascades the specified frames. Override this method if you want to
	 * customize the look of cascaded frames in your desktop pane.
	 */
	protected void cascadeFrame(JInternalFrame frame) {
		// Example: an 800x600 pane gives 600x450 frames. Each step adds 24 px, and after the
		// seventh frame y reaches 168, 168 + 450 > 600, so the next cycle starts at x 10, y 0.
		int width = (getWidth() / 4) * 3, height = (getHeight() / 4) * 3;

		frame.setBounds(cascadeX, cascadeY, width, height);
		cascadeX += 24;
		cascadeY += 24;
		if ((cascadeX + width) > getWidth() || (cascadeY + height) > getHeight()) {
			//start a new cascade cycle at the top, offset by 10px per step
			cascadeStep ++;
			cascadeX = cascadeStep * 10;
			cascadeY = 0;
		}
	}
	

	/**
	 * Tiles the visible frames so their width sums to the width of this desktop pane
	 * and their height sums to the height of this desktop pane, distributes the frames
	 * so they're aligned along a grid.
	 */
	public void tileGrid() {
		ArrayList<JInternalFrame> frames = getVisibleFrames();

		if (!frames.isEmpty()) {
			
			int numFrames = frames.size();
			int rows;
			int cols;
			int extra;
			
			// Handle special case for wide desktop
			boolean isWideDesktop = getWidth() > 2 * getHeight();

			if (isWideDesktop) {
				// Frames fill the grid column by column; the last extra columns get one more row.
				// Example: 7 frames on a tall pane give 2 columns with 3 and then 4 rows.
				rows = (int) Math.sqrt(numFrames);
				cols = numFrames / rows;
				extra = numFrames % rows;
			} else {
				cols = (int) Math.sqrt(numFrames);
				rows = numFrames / cols;
				extra = numFrames % cols;
			}

			// Integer division can leave a few pixels unused at the right and bottom edges.
			int width  = getWidth() / cols;
			int height = getHeight() / rows;
			int col = 0, row = 0;
			for (JInternalFrame frame : frames) {
				try {
					frame.setMaximum(false);
					// A frame that vetoes un-maximizing is left as it is and takes no grid cell.
					frame.reshape(col*width, row*height, width, height);
					/* Update row and column */
					row++;
					if (row == rows) {
						row = 0;
						col++;
						if (col == cols-extra) {
							rows++;
							height = getHeight() / rows;
						}
					}
				} catch (PropertyVetoException ignore) {
				}
			}
		}
	}
	
	
	
	/**
	 * Tiles the visible frames side by side so their width sums to the width of this
	 * desktop pane; each frame has the full height of this desktop pane. 
	 */
	public void tileColumns() {
		
		ArrayList<JInternalFrame> frames = getVisibleFrames();
		
		if (!frames.isEmpty()) {
			
			int numFrames = frames.size();
			
			// Example: 1000 px and 3 frames give 333 px each, leaving 1 px unused. A vetoing frame
			// takes no slot.
			int width  = getWidth() / numFrames;
			int height = getHeight();
			int i = 0;
		
			for (JInternalFrame frame : frames) {
				try {
					frame.setMaximum(false);
					frame.reshape(i*width, 0, width, height);
					i++;
				}
				 catch (PropertyVetoException ignore) { 
				}
			}
		}
	}
	
	
	
	/** Distributes the frames by tiling them vertically.  Each frame will have
	 * the same width as the desktop pane, while the sum of the frame heights
	 * accounts for the entire height of the pane*/ 
	public void tileRows() {
		
		ArrayList<JInternalFrame> frames = getVisibleFrames();
		
		if (!frames.isEmpty()) {
			
			int numFrames = frames.size();
			
			int width  = getWidth();
			// The remainder of the height is left unused, and a vetoing frame takes no slot.
			int height = getHeight() / numFrames;
			int i = 0;
		
			for (JInternalFrame frame : frames) {
				try {
					frame.setMaximum(false);
					frame.reshape(0, i * height, width, height);
					i++;
				}
				 catch (PropertyVetoException ignore) { 
				}
			}
		}	
	}
	
	
	
	public void setSelectedFrame(JInternalFrame f) {
		super.setSelectedFrame(f);
		
	}
	


}
