/*
 * Toolbar action with an instruction icon that switches the shared cross-reference controller into
 * instruction mode, logging any failure instead of throwing it.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class InstructionFilterAction extends AppAction {
	private static InstructionFilterAction instance=null;

	/**
	 * Creates the single instance on first call; synchronized, so concurrent first calls still
	 * create only one.
	 */
	protected static synchronized InstructionFilterAction getInstance() {
		return instance==null?instance=new InstructionFilterAction():instance;
	}

	private InstructionFilterAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TOGGLE_INST_ACTION"),new ImageIcon(ResourceLoader.loadImageResource("apps/images/cross_reference/instruction_comment.png")));
		setShortDescription(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TOGGLE_INST_ACTION"));
	}
	
	@Override
	public void performAction(ActionEvent arg0) {
		try {
			// Any exception, including a failed cast, goes to ErrorLog and does not reach the
			// caller.
			TagCrossRefWindow controller = (TagCrossRefWindow)TagCrossRefWindow.getInstance();
			controller.closeFilters();
		} catch (Exception e) {AppLogger.logError(e);}
	}
}
