/*
 * Stacks one IoPointCheckBox per IO component of a module in a single GridBag column and skips
 * status items. The mark state of each checkbox drives the bulk operations: activate clears every
 * mark, and setHighlighted and setLocked act only on marked points. setDimmed sets the forceable
 * flag on each point that has a tag. setLocked hands the marked tags to a ForceTagUpdateTask on a
 * new thread.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.ForceTagUpdateTask;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ModulePanel
    extends AbstractModulePanel
{
    /** Points and their checkboxes */
    private Vector<IoPointCheckBox> points = new Vector<IoPointCheckBox>();


    public ModulePanel(int index, AdcModule module)
    {
        super(index,module);

        this.setLayout(new GridBagLayout());
        buildPoints();
    }

    private void buildPoints()
    {

        Vector<AdcIoComponent> ios = module.getIoComponents();
        boolean inputModule = hasInputData();
        boolean relayModule = isRelayModule();

        // One constraints object is reused. GridBagLayout copies the constraints on add, so
        // raising gridy afterwards puts the next point on the next row.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.weighty=1;
        gbc.anchor = GridBagConstraints.WEST;

        for (AdcIoComponent ioComp : ios)
        {
            // Just make sure we don't add the status item to the view
            if(!(ioComp instanceof AdcIoStatusItem))
            {
                IoPointCheckBox point = new IoPointCheckBox(ioComp, inputModule,relayModule);
                points.add(point);
                this.add(point,gbc);
                gbc.gridy++;
            }
        }
    }

    @Override
    public void activate()
    {
        for (IoPointCheckBox point : points)
        {
            point.setMarked(false);
        }
        setSelected(false);
    }

    @Override
    public void setHighlighted(boolean highlight)
    {
        for (IoPointCheckBox point : points)
        {
            if (point.isMarked())
                point.getTag().setForceable(highlight);
        }
    }

    @Override
    public void setDimmed(boolean dim)
    {
        for (IoPointCheckBox point : points)
        {
            // Do not allow forcing to be set for dummy tags
            if (point.getTag() != null)
            {
                // Cannot undimm points that are currently forced
                if (point.getTag().isForced())
                {
                    if (dim)
                        point.getTag().setForceable(dim);
                    continue;
                }
                point.getTag().setForceable(dim);
            }
        }
    }

    @Override
    public void setLocked(boolean lock)
    {
        // Both maps are keyed by tag, so two marked points with the same tag collapse into one
        // entry. Each marked tag is sent with its edit value and the requested lock flag; with
        // nothing marked, no thread starts.
        HashMap<AdcAbstractTag, AdcDataType> updatedTags = new HashMap<AdcAbstractTag, AdcDataType>();
        HashMap<AdcAbstractTag, Boolean> flippedLocks = new HashMap<AdcAbstractTag, Boolean>();
        for (IoPointCheckBox point : points)
        {
            if (point.isMarked())
            {
                updatedTags.put(point.getTag(), point.getTag().getEditValue());
                flippedLocks.put(point.getTag(), lock);
            }
        }

        if (updatedTags.size() > 0)
            new Thread(new ForceTagUpdateTask(updatedTags, flippedLocks)).start();
    }

    @Override
    public Vector<AdcTag> getTags()
    {
        Vector<AdcTag> tags = new Vector<AdcTag>();
        for (IoPointCheckBox point : points)
        {
            tags.add(point.getTag());
        }
        return tags;
    }

    @Override
    public List<? extends TagEditor> getPoints()
    {
        return points;
    }
}
