/*
 * Singleton action labelled from the AdcPlcTools bundle; performing it shows and activates the
 * single BitHistogramWindow.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class BitHistogramAction extends AppAction {

    private static BitHistogramAction instance = null;

    /**
     * Lazy creation under the class lock, so every call after the first returns the same instance
     * even though the constructor is only protected.
     */
    public static synchronized BitHistogramAction getInstance() {
        return (instance == null) ? (instance = new BitHistogramAction()) : instance;
    }

    protected BitHistogramAction() {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "BIT_HISTOGRAM"), new ImageIcon(ResourceLoader.loadImageResource("apps/images/bit_histogram2.png")));
        // The same bundle string serves as the name, short name and tooltip.
        this.putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "BIT_HISTOGRAM"));
        this.putValue("ShortDescription", ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "BIT_HISTOGRAM"));
    }

    @Override
    public void performAction(ActionEvent e) {
        BitHistogramWindow.getInstance().showAndActivate();
    }

}
