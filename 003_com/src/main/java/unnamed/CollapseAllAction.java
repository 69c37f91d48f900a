/*
 * An action, labelled from the AdcViewSpace resource text, that collapses every node of the
 * ViewSpaceTree singleton and logs any exception.
 */
package unnamed;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.ActionBase;

/**
 * The CollapseAllAction collapses all nodes in an AdcViewSpace
 */
public class CollapseAllAction extends ActionBase {
	public CollapseAllAction() {
		super( ActionLabels.getText("apps/uilabels/AdcViewSpace", "COLLAPSE_ALL"));
	}

	@Override
	public void performAction(ActionEvent event) {
		try {
			ViewSpaceTree.getInstance().collapseAll();
		} catch (Exception e) {
			ErrorLog.logError(e);
		}
	}
}
