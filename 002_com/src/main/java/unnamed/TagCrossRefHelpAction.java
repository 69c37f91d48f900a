/*
 * Help action, labelled from the cross-reference bundle and shown with the common help icon, that
 * opens the cross-reference help topic.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class TagCrossRefHelpAction extends com.renlalio.apps.ui.AppAction {

    private static TagCrossRefHelpAction instance = null;

    /**
     * Returns one shared instance. Because the constructor is public, separate instances can still
     * be made.
     */
    public static synchronized TagCrossRefHelpAction getInstance() {
        return instance == null ? (instance = new TagCrossRefHelpAction()) : instance;
    }

    public TagCrossRefHelpAction() {

        super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef", "TAGCROSSREF_HELP"),
            new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
    }

    @Override
    public void performAction(ActionEvent ae) {

        HelpManager.showTopic("CROSS_REF");
    }
}
