/*
 * Singleton action that starts a project comparison through ProjectCompareManager when performed;
 * getInstance is synchronized and creates the instance on its first call.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.ActionBase;

public class CompareProjectAction extends ActionBase {

    private static CompareProjectAction instance = null;

    public static synchronized CompareProjectAction getInstance() {
        if (instance == null) {
            instance = new CompareProjectAction();
        }
        return instance;
    }

    /**
     * Sets the label, icon, mnemonic key, short name, description and tooltip once; getInstance
     * always builds this exact class.
     */
    protected CompareProjectAction() {
        super("Compare Project",
                new ImageIcon(ActionLabels.getResource("apps/images/project_compare.png")));
        putValue(MNEMONIC_KEY, new Integer(67));
        putValue("SHORTNAME", "Compare Project");
        putValue(SHORT_DESCRIPTION, "Compare Project");
        setTooltip("Compare Project");
    }

    @Override
    public void performAction(ActionEvent e) {
        ProjectCompareManager.getInstance().startCompare();
    }
}
