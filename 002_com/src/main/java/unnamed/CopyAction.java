/*
 * Copies the current selection through Swing's shared TransferHandler copy action, with a copy
 * icon and a Ctrl+C accelerator; performAction forwards to actionPerformed.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * Copy Action
 */
@SuppressWarnings("serial")
public class CopyAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public CopyAction() {
		super("Copy", new ImageIcon(ResourceLoader.loadImageResource("apps/images/copy.png")));
		putValue(AppAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// The shared copy action works on the JComponent given as the event source, so the source
		// is replaced by the component findParentComponent returns, while the id and command are
		// kept.
		TransferHandler.getCopyAction().actionPerformed(new ActionEvent(findParentComponent(ae.getSource()), ae.getID(), ae.getActionCommand()));
	}
}
