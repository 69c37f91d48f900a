/*
 * Shared action labelled "Problem Report" with an icon loaded from resources; performing it shows
 * and activates the single ProblemReportPanel instance.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ProblemReportAction extends AppAction {
    /**
     * Created when the class loads, so the icon resource is read at that point.
     */
    private static ProblemReportAction instance = new ProblemReportAction();

    public static ProblemReportAction getInstance() {
        return instance;
    }

    public ProblemReportAction() {
        super("Problem Report", new ImageIcon(ResourceLoader.loadImageResource("apps/images/document_error.png")));
        putValue("SHORTNAME", "Problem Report");
        putValue(SHORT_DESCRIPTION, "Problem Report");
    }

    @Override
    public void performAction(ActionEvent e) {
        ProblemReportPanel rep = ProblemReportPanel.getInstance();
        rep.showAndActivate();
    }
}
