package unnamed;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;

/**
 * The Class FrameActivationHandler.
 */
public class FrameActivationHandler {

	/** The frame. */
	static JFrame frame;
	
	/**
	 * Sets the frame.
	 *
	 * @param appFrame the new frame
	 */
	public static void setFrame(JFrame appFrame) {
		// Under -ea the frame is set once, then only to the same one; without assertions a
		// different frame replaces it.
		assert (frame == null || frame == appFrame);
		if (frame != appFrame) {
			frame = appFrame;
		}
	}

	/**
	 * Gets the frame.
	 *
	 * @return the frame
	 */
	public static JFrame getFrame() {
		return frame;
	}	

	/**
	 * Apply border.
	 *
	 * @param component the component
	 */
	public static void applyBorder(JComponent component) {
		// Insets are top 12, left 12, bottom 11, right 11, and any existing border is replaced.
		component.setBorder(new EmptyBorder(12, 12, 11,  11));
	}

}
