/*
 * An action, labelled from the AdcViewSpace resource text, that expands every node of the
 * ViewSpaceTree singleton and logs any exception.
 */
package unnamed;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.ActionBase;

/**
 * The ExpandAllAction class expands all nodes in an AdcViewSpace.
 */
public class ExpandAllAction extends ActionBase {

	public ExpandAllAction() {
		super( ActionLabels.getText("apps/uilabels/AdcViewSpace", "EXPAND_ALL"));
	}

	@Override
	public void performAction(ActionEvent event) {
		try {
			ViewSpaceTree.getInstance().expandAll();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
	}
}
