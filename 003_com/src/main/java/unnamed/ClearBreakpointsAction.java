/*
 * Action that clears every breakpoint through BreakpointManager and is enabled only while the
 * inherited online and debugging flags are both set. Its label, short name and basic tooltip all
 * use the CLEAR_BRK_BTN text from the AdcEditorPanel bundle, and its icon is a classpath image.
 * updateEnabledState rebuilds an HTML tooltip that adds the reason the action is disabled.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ClearBreakpointsAction extends ActionBase {
    private static ClearBreakpointsAction instance = null;
    
    /**
     * Lazily creates one shared instance; synchronized so two first calls cannot create two. The
     * public constructor still allows separate instances.
     */
    public static synchronized ClearBreakpointsAction getInstance() {
        if (instance == null) {
            instance = new ClearBreakpointsAction();
        }
        return instance;
    }
    
    public ClearBreakpointsAction() {
        super(ResourceLoader.getText("apps/uilabels/AdcEditorPanel", "CLEAR_BRK_BTN"), 
        new ImageIcon(ResourceLoader.loadImageFromResource("apps/images/debug_clear_bp.png")));
        putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcEditorPanel", "CLEAR_BRK_BTN"));
        putValue("BasicToolTip", ResourceLoader.getText("apps/uilabels/AdcEditorPanel", "CLEAR_BRK_BTN"));
        registerListeners();
        refreshState();
    }

    /**
     * Action event handler.
     * 
     * @param ae action event
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        BreakpointManager.getInstance().clearAllBreakpoints();
    }

    /**
     * Updates the tooltip to explain why the action is disabled.
     * 
     * @return true if action was enabled, false if disabled
     */
    @Override
    public boolean updateEnabledState() {
        // BasicToolTip holds the label stored in the constructor; the html wrapper lets a second
        // line follow it.
        String tt = "<html>" + getValue("BasicToolTip");

        // Offline is checked first, so only one reason is shown even when both flags are false.
        if (!online) {
            tt += ("<br>" + ResourceLoader.getText("apps/uilabels/AdcEditorPanel", 
                                                   "DISABLED_OFFLINE") + "</html>");
        } else if (!debugging) {
            tt += ("<br>" + ResourceLoader.getText("apps/uilabels/AdcEditorPanel", 
                                                   "DISABLED_NOT_DEBUG") + "</html>");
        }
        
        putValue("ShortDescription", tt);
        // For example, online but not debugging adds the DISABLED_NOT_DEBUG line and returns
        // false.
        return (online) && (debugging);
    }
}
