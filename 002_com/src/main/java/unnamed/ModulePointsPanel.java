/*
 * Lays out one AnalogPointCell for each AdcIoPoint among a module's I/O components and carries out
 * tag actions on those cells. The panel holds a force mode and an edit mode, and changing either
 * one makes every cell recompute its range. Highlighting sets the forceable flag on the tags of
 * selected cells only, and dimming sets it on every cell that has a tag. Locking gathers the edit
 * value of each selected cell's tag, together with the lock flag, and hands them to a
 * ForceTagUpdateTask on a new thread.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.ForceTagUpdateTask;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;

public class ModulePointsPanel extends AbstractModulePanel {

    // modes
    public static int STATE_NONE    = 0;
    /**
     * These constants are the intended values for setForceMode and setEditMode, which store any
     * int without checking; both modes start at STATE_DEFAULT.
     */
    public static int STATE_FORCED  = 1;
    public static int STATE_ENABLED = 2;
    public static int STATE_DEFAULT = 3;
    
    /**
     * Cells follow component order and are numbered by their position among I/O points only: the
     * components [point, other, point] give cells 0 and 1.
     */
    private Vector<AnalogPointCell> points = new Vector<AnalogPointCell>();
    private int forceMode = STATE_DEFAULT;
    private int editMode  = STATE_DEFAULT;
    
    public ModulePointsPanel(int index, AdcModule adcModule) {
        super(index, adcModule);
        
        this.setLayout(new GridBagLayout());
        Vector<AdcIoComponent> components = adcModule.getIoComponents();
            
        int point = 0;
        for (AdcIoComponent component : components) {
            
            if (component instanceof AdcIoPoint) {
                points.add(new AnalogPointCell(this,point++));
            }
            
        }
        
        // The glue sits at the grid row just after the last cell and has vertical weight 1, so it
        // takes up any spare height.
        this.add(
                Box.createVerticalGlue(),
                new GridBagConstraints(0, point, 1, 1, 0, 1, GridBagConstraints.CENTER,
                        GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    public int getForceMode() {
        return forceMode;
    }
    /**
     * Every cell's updateRange runs after the new mode is stored.
     */
    public void setForceMode(int mode) {
        this.forceMode = mode;
        
        //mode is set, now re-set the point ranges
        points.forEach((p) -> p.updateRange());
    }

    public int getEditMode() {
        return editMode;
    }
    public void setEditMode(int mode) {
        this.editMode = mode;
        
        //mode is set, now re-set the point ranges
        points.forEach((p) -> p.updateRange());
    }
    

    @Override
    public Vector<AdcTag> getTags() {
        Vector<AdcTag> tags = new Vector<AdcTag>();
        for (AnalogPointCell point : points) {
            tags.add(point.getTag());
        }
        return tags;
    }

    @Override
    public List<? extends TagEditor> getPoints() {
        // Returns the panel's own vector rather than a copy, so callers see later changes to it.
        return points;
    }

    @Override
    public void activate() {
        // Deselects every cell and then the panel itself.
        for (AnalogPointCell point : points) {
            point.setSelected(false);
        }
        this.setSelected(false);
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        for (AnalogPointCell point : points) {
            if (point.isSelected()) {
                point.getTag().setForceable(highlighted);
            }
        }
    }

    @Override
    public void setDimmed(boolean dimmed) {
        for (AnalogPointCell point : points) {
            // Cells without a tag are skipped.
            if (point.getTag() != null) point.getTag().setForceable(dimmed);
        }
    }

    @Override
    public void setLocked(boolean locked) {
    	
        // Both maps are keyed by tag, so selected cells that share a tag end up as a single entry.
        HashMap<AdcAbstractTag, AdcDataType> newValues    = new HashMap<AdcAbstractTag, AdcDataType>();
        HashMap<AdcAbstractTag, Boolean> newForceds  = new HashMap<AdcAbstractTag, Boolean>();
        for (AnalogPointCell point : points) {
            if (point.isSelected()) {
                newValues.put(point.getTag(), point.getTag().getEditValue());
                newForceds.put(point.getTag(), locked);
            }
        }
        
        // With no cell selected, no thread is started; otherwise the update runs on its own thread
        // and this call returns at once.
        if (newValues.size() > 0) {
        	Thread t = new Thread(new ForceTagUpdateTask(newValues, newForceds));
            t.start();
        }
    }
}
