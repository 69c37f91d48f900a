/*
 * Provides a single, lazily created application action labelled with a data logger icon and bundle
 * text, which shows and activates the data logger panel when it is performed.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class DataLoggerAction extends AppAction {
    
    private static DataLoggerAction instance = null;
    
    /**
     * Returns singleton instance of the Data Logger action.
     */
    public synchronized static DataLoggerAction getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new DataLoggerAction();
        }
        
        return instance;
    }

    
    /**
     * Protected, so callers outside the package and its subclasses obtain the action through
     * getInstance.
     */
    protected DataLoggerAction() {
        super("Data Logger", new ImageIcon(ResourceLoader.loadImageResource("apps/images/data_logger.png")));
        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "DATA_LOGGER")); 
        putValue(Action.SHORT_DESCRIPTION, ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "DATA_LOGGER")); 
    }
    
    @Override
    public void performAction(ActionEvent e) {
        DataLoggerPanel2.getInstance().showAndActivate();
    }
}
