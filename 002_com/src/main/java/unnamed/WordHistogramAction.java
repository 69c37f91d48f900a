/*
 * Singleton menu action, lazily created by the synchronized getInstance, that opens the word
 * histogram frame. Its name, short name and tooltip all come from the same bundle label.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class WordHistogramAction extends AppAction {

    private static WordHistogramAction instance = null;

    protected WordHistogramAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","WORD_HISTOGRAM"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/word_histogram2.png")));
        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","WORD_HISTOGRAM"));
        putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools","WORD_HISTOGRAM"));
    }

    public static synchronized WordHistogramAction getInstance() {
        if (instance == null) {
            instance = new WordHistogramAction();
        }
        return instance;
    }

    @Override
    public void performAction(ActionEvent evt) {
    		// Reuses the frame's singleton, so repeated invocations show and activate the same
    		// window.
    		WordHistogramFrame.getInstance().showAndActivate();
    }
}
