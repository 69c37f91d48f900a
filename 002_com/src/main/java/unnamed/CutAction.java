/*
 * Cuts the current selection through Swing's shared TransferHandler cut action, with a cut icon
 * and a Ctrl+X accelerator; performAction forwards to actionPerformed.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * Cut Action
 */
@SuppressWarnings("serial")
public class CutAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public CutAction() {
		super("Cut", new ImageIcon(ResourceLoader.loadImageResource("apps/images/cut.png")));
		putValue(AppAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// The shared cut action works on the JComponent given as the event source, so the source
		// is replaced by the component findParentComponent returns, keeping the id and command.
		TransferHandler.getCutAction().actionPerformed(new ActionEvent(findParentComponent(ae.getSource()), ae.getID(), ae.getActionCommand()));
	}
}
