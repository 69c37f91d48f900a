/*
 * Desktop frame holding a single DateTimePanel and created once on first request; populateContent
 * builds the panel, and clearContent releases it so its clock stops and its connection listener is
 * removed.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

import java.awt.Dimension;

public class DateTimeWindow extends DesktopFrame
{
    private static DesktopFrame instance = null;

    /**
     * Every call, not only the first, calls showIfVisible on the shared frame.
     */
    public static synchronized DesktopFrame getInstance() {
        if(instance == null)
            instance = new DateTimeWindow();

        instance.showIfVisible();
        return instance;
    }

    private DateTimePanel content;

    private DateTimeWindow()
    {
        super("CPU Clock","Set CPU Time/Date","Clock");

        setInitMode(1);
        setInitSide(2);
        setPreferredSize(new Dimension(375, 275));
        setMinimumSize(new Dimension(375, 275));
    }


    public static AppAction getActionInstance()
    {
        return DateTimeAction.getInstance();
    }


    @Override
    protected void populateContent()
    {
        content = new DateTimePanel();
        getContentPane().add(content);
    }


    @Override
    protected void clearContent()
    {
        super.clearContent();

        if(content != null)
        {
            content.release();    // terminate the clock!
            content = null;
        }
    }
}
