package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class UserAccountsAction  extends AppAction {
	private static UserAccountsAction instance = null;

	/**
	 * Factory method for singleton instance..
	 */
	public synchronized static UserAccountsAction getInstance(){
		if (instance == null) {
			instance = new UserAccountsAction();   
		}
		return instance;		
	}

	/**
	 * Protected rather than private, so subclasses can create instances outside getInstance.
	 */
	protected UserAccountsAction(){
		super(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "USER_ACCOUNTS"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/security_users3.png")));
		putValue("SHORTNAME",ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "USER_ACCOUNTS"));
		// SHORT_DESCRIPTION is the Swing Action tooltip key; name, short name and tooltip all use
		// the same USER_ACCOUNTS label.
		putValue(SHORT_DESCRIPTION,ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "USER_ACCOUNTS"));					
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.ui.AppAction#performAction(java.awt.event.ActionEvent)
	 */
	@Override
	public void performAction(ActionEvent e) {
		UserAccountsFrame.getInstance().showAndActivate();
	}
}
