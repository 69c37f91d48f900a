/*
 * Toolbar action labelled "Create New UDI" that, when pressed, asks the UDI manager to update its
 * UDI table. One shared instance is made lazily.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class CreateUdiAction
extends AppAction
{
    private static CreateUdiAction instance = null;

    /**
     * getInstance is protected, so code outside the package reaches it only through subclasses.
     */
    protected static synchronized CreateUdiAction getInstance()
    {
        return instance == null ? (instance = new CreateUdiAction()) : instance;
    }


    private CreateUdiAction()
    {
        super(
            "Create New UDI",
            new ImageIcon( ResourceLoader.loadImageResource("apps/images/udi/udi_icon_new.png") )
        );

        setShortDescription("Define New UDI");
        updateEnabled();
    }


    @Override
    public void performAction(ActionEvent event)
    {
        try
        {
            // Any exception from the table update is logged rather than thrown back to the button.
            UDIManager.getInstance().updateUdiTable();
        }
        catch ( Exception exc )
        {
            AppLogger.logError(exc);
        }

    }
}
