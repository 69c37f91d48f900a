/*
 * Swing action, created once and shared, that opens the CPU date and time window; its name, short
 * name and tooltip all come from one localized label, and its icon is loaded from the image
 * resources.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class DateTimeAction extends AppAction
{
    private static DateTimeAction instance = null;

    /**
     * Creates the shared action on first use; synchronized so two threads cannot each create one.
     */
    public static synchronized DateTimeAction getInstance()
    {
        if (instance == null)
            instance = new DateTimeAction();
        return instance;
    }


    protected DateTimeAction()
    {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "DATE_TIME"),
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/date_time2.png")));

        putValue("SHORTNAME", ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "DATE_TIME"));
        putValue("ShortDescription", ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "DATE_TIME"));
    }


    @Override
    public void performAction(ActionEvent evt)
    {
        DateTimeWindow.getInstance().showAndActivate();
    }
}
