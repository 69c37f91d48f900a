/*
 * Draws one module as an image label, and CPU modules switch between a run and a stop image. The
 * image is loaded by part number from a fixed resource folder. For CPU modules it is wrapped in
 * LcdOverlayIcons that get the run switch and LCD screen bounds, plus a tag found by a fixed
 * system id when the module is also an LCD interface. refreshValues picks the image from the PLC
 * session's CPU state, and onMouseClick turns panel clicks into image coordinates for the icon.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.ControllableModule;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import javax.swing.JLabel;

public class ModuleView extends ModulePanel2
{
    private Vector<AdcTag> tags = new Vector<AdcTag>();
    /**
     * Field initializers run before the constructor body, so the dictionary is already set for the
     * lookup there.
     */
    TagDictionary tagDb = ProjectManager.getTagDictionary();
    JLabel iconLabel;
    LcdOverlayIcon runIcon;
    LcdOverlayIcon stopIcon;


    public ModuleView(AdcModule module)
    {
        // Check for LcdInterface
        if (module instanceof AdcHubModule.LcdInterface && module instanceof AdcCpuModule)
        {
            // Kept only when the dictionary knows it, so the tag list may stay empty.
            AdcTag modeSwitch = tagDb.getTagBySysId("SSTR-000105");
            if(modeSwitch!=null)
            {
              tags.add(modeSwitch);
            }
        }

        this.module = module;

        String runImageLoc = null;
        String stopImageLoc = null;

        this.setFocusable(false);
        if (module instanceof AdcCpuModule)
        {
            runImageLoc = "/apps/images/dataview/IOView/" + module.getPartNumber() + "_run.png";
            stopImageLoc = "/apps/images/dataview/IOView/" + module.getPartNumber() + "_stop.png";

            URL imageUrlRun = this.getClass().getResource(runImageLoc);
            URL imageUrlStop = this.getClass().getResource(stopImageLoc);

            // Any CPU module reaching here must also be a ControllableModule, or the cast fails.
            Rectangle modeSwitchRect = ((ControllableModule) module).getRunSwitchBounds();
            Rectangle displayRect = ((ControllableModule) module).getLcdScreenBounds();

            runIcon = new LcdOverlayIcon(imageUrlRun,tags,modeSwitchRect,displayRect);
            stopIcon = new LcdOverlayIcon(imageUrlStop,tags,modeSwitchRect,displayRect);

            // CPU state 0 shows the run image
            int cpuState = PlcSessionManager.getCpuState();
            iconLabel = new JLabel(cpuState == 0 ? runIcon : stopIcon);
            this.add(iconLabel);
        }

        else
        {

            String imageLoc = "/apps/images/dataview/IOView/" + module.getPartNumber() + ".png";
            URL imageUrl = this.getClass().getResource(imageLoc);
            // Non-CPU modules get no tags or bounds, and refreshValues never swaps their image.
            LcdOverlayIcon icon = new LcdOverlayIcon(imageUrl,tags,null,null);
            iconLabel = new JLabel(icon);
            this.add(iconLabel);
        }
    }

    @Override
    public Vector<AdcTag> getTags()
    {
       return tags;
    }

    @Override
    public void refreshValues()
    {
        int cpuState = PlcSessionManager.getCpuState();
        if (module instanceof AdcCpuModule)
            iconLabel.setIcon(cpuState == 0 ? runIcon : stopIcon);

        iconLabel.repaint();
    }

    /**
     * The click point is changed in place to be relative to the icon label, so the caller's Point
     * is modified; clicks outside the label are ignored. Example: a label at (10, 20) and a click
     * at (15, 30) give (5, 10).
     */
    public void onMouseClick(Point click, Point viewPoint, Component component)
    {
       Rectangle bounds = iconLabel.getBounds();

        if(bounds.contains(click))
        {
            // Get point click location relative to image
            click.x = (int)(click.x - bounds.getX());
            click.y = (int)(click.y - bounds.getY());

            if (module instanceof AdcCpuModule)
                ((LcdOverlayIcon)iconLabel.getIcon()).handleClick(click,viewPoint,component,module);
         }
    }
}
