/*
 * Toolbar action that opens the UDI security window each time it is pressed. It keeps one lazily
 * made instance and loads its icon from a classpath resource.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

/**
 * Toolbar action to manage UDI security.
 */
public class ManageUdiSecurityAction
extends AppAction
{
    /** The singleton instance of this class. **/
    private static ManageUdiSecurityAction instance;

    /**
     * Retrieves the singleton instance of the class.
     * @return the singleton instance of the class.
     */
    public static synchronized ManageUdiSecurityAction getInstance()
    {
        // The check-and-create runs inside the synchronized method, so only one instance is ever
        // built.
        if (instance == null)
            instance = new ManageUdiSecurityAction();

        return instance;
    }

    /**
     * Constructor of the ManageUdiSecurityAction class.
     */
    protected ManageUdiSecurityAction()
    {
        // Call superclass constructor.
        super("Manage UDI Security",
                new ImageIcon(Toolkit.getDefaultToolkit().
                        getImage(ManageUdiSecurityAction.class.getResource(
                                "/apps/images/udi/secure.png"))));

        // Set the description used for the tooltip.
        setShortDescription("Manage UDI Security");

        // Run last, so the enabled state is taken after the name, icon and description are set.
        updateEnabled();
    }

    /**
     * Performs the action when the button is pressed.
     */
    @Override
    public void performAction(ActionEvent e)
    {
        // Each press builds a fresh window owned by the main frame rather than reusing an earlier
        // one.
        new UDIResources(UiUtils.mainFrame()).setVisible(true);
    }

    /**
     * Returns the string representation of the action.
     *
     * @return the string representation of the action.
     */
    @Override
    public String toString()
    {
        // A fixed text, the same as the action's name.
        return "Manage UDI Security";
    }
}
