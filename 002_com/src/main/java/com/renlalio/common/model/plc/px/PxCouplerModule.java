package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.ModuleOverlayIcon;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDictionary;

/**
 * The base class of all Protos X couplers.
 * @see PxGroup
 */
public abstract class PxCouplerModule extends PxModule implements PxHeadModule {
    /**
     * The first DIP pin location must exist: loadCardImage reads element 0 and updateIcon walks
     * the whole list.
     */
    private int scanBaseOption = 1;
    private int scanBaseIoRate = 10;
    private int scanBaseIoOffset = 0;
    private int timeBaseIoRate = 100;
    private int timeBaseIoOffset = 0;
    private int groupNumber;
    private boolean stopIfInactive;
    private AdcDataOperand moduleReady;
    private AdcDataOperand errorStatus;
    private AdcDataOperand errorString;

    private AssemblyResourceUsage resourceUsage = new AssemblyResourceUsage();

    public PxCouplerModule() {}

    /**
     * An overloaded constructor that calls {@link PxModule#PxModule(int)}.
     */
    public PxCouplerModule(int type) {
        super(type);
    }

    @Override
    public void init() {
        super.init();
        initMallocInst();
    }

    /**
     * Keeps only the 9x5 pixel area at the first DIP pin. The card image is painted shifted by
     * minus that pin's location, so the pin lands at the image origin.
     */
    @Override
    protected Icon loadCardImage() {
        ModuleOverlayIcon icon = new ModuleOverlayIcon(super.loadCardImage(), new Rectangle[] {}, new Color[] {});

        /* Create icons that contains only the DIP switch */
        Point dipLocation = getDipPinLocations().get(0);
        BufferedImage dipImage = new BufferedImage(9, 5, BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, dipImage.getGraphics(), -dipLocation.x, -dipLocation.y);

        // The wrapper now holds the cropped DIP image. updateIcon casts the icon to
        // ModuleOverlayIcon, so this type must be kept.
        icon.setIcon(new ImageIcon(dipImage));
        return icon;
    }

    @Override
    protected void loadIcon() {
        super.loadIcon();
        // Redraws the DIP pads for the stored group number once the icon exists.
        updateIcon(getIcon(), groupNumber);
    }

    /**
     * Update the image icon according to the given group number.
     * @param icon  the image icon
     * @param gn    the group number
     */
    public void updateIcon(Icon icon, int gn) {
        ModuleOverlayIcon overlayIcon = (ModuleOverlayIcon) icon;
        List<AffineTransform> transforms = new ArrayList<>();
        Dimension dim = overlayIcon.getPreferredSize();
        Point prev = new Point();
        int prevBit = 0;

        /* The first pin is bit 0 */
        for (Point p : getDipPinLocations()) {
            AffineTransform t = new AffineTransform();
            // Offsets are measured from the previous pin, not from the origin. Each transform
            // depends on the pin before it, so the list must stay in pin order.
            int dx = p.x - prev.x;
            int dy = p.y - prev.y;
            int bit = gn % 2;

            /* If this bit is on */
            if (bit > 0) {
                /* Turn from off to on */
                if (prevBit == 0) {
                    /*
                     * |01| --> |10|
                     *
                     * Go to the second DIP pin, rotate the pad 180 degrees, and move to the last DIP
                     * pin. If keep moving after that, the pad will deform to a parallelogram.
                     */
                    t.translate(dx + dim.width, dy + dim.height);
                    // The translation includes the pad size so the 180 degree turn about the
                    // origin brings the pad back into the same box.
                    t.rotate(Math.PI);
                }
                /* Else If last bit is on */
                else
                    /*
                     * |11| --> |10| or |10| --> |11|
                     *
                     * Go to the second DIP pin only and keep the rotation same as previous pin.
                     */
                    t.translate(-dx, -dy);
            }
            /* Else If this bit is off */
            else {
                /* Turn from on to off */
                if (prevBit > 0) {
                    /*
                     * |10| --> |01|
                     *
                     * No need to track how many consecutive pins are on. The first one we turn off,
                     * all will reset automatically. Go to the first DIP pin, and rotate the pad to
                     * the initial position. (The rotation order matters; otherwise, the translation
                     * will be measured incorrectly.)
                     */
                    t.rotate(-Math.PI);
                    t.translate(dx - dim.width, dy - dim.height);
                }
                /* Else If last bit is off */
                else
                    /*
                     * |00| --> |01| or |01| --> |00|
                     *
                     * Same function as the case mentioned above, |11| --> |10| or |10| --> |11|.
                     */
                    t.translate(dx, dy);
            }

            transforms.add(t);

            /* Get next bit. */
            gn /= 2;
            prev = p;
            prevBit = bit;
        }

        // The list holds exactly one transform per DIP pin.
        overlayIcon.setTransforms(transforms);
    }

    @Override
    public ResourceUsageKeeper.ResourceUsage getResourceUsage() {
        return resourceUsage;
    }

    @Override
    public void setResourceUsage(ResourceUsageKeeper.ResourceUsage usage) {
        // Throws ClassCastException unless the usage is an AssemblyResourceUsage.
        resourceUsage = (AssemblyResourceUsage) usage;
    }

    /**
     * Get a list of pin points of DIP switch.
     * @return  a list of pin points of DIP switch
     */
    public abstract List<Point> getDipPinLocations();

    /**
     * Get the maximum number of Protos X instruction assemblies.
     * @return  the maximum number of Protos X instruction assemblies
     */
    public abstract int getMaxNumAssemblies();

    /**
     * Get the maximum number of group terminals.
     * @return  the maximum number of group terminals
     */
    public abstract int getMaxNumGroupTerminals();

    /**
     * Get the maximum number of input data bytes.
     * @return  the maximum number of input data bytes
     */
    public abstract int getMaxNumInputDataBytes();

    /**
     * Get the maximum number of output data bytes.
     * @return  the maximum number of output data bytes
     */
    public abstract int getMaxNumOutputDataBytes();

    @XmlElement
    public int getGroupNumber() {
        return groupNumber;
    }
    
    @XmlElement
    public boolean getStopIfInactive() {
        return stopIfInactive;
    }
    
    @XmlElement
    public int getScanBaseOption() {
        return scanBaseOption;
    }

    @XmlElement
    public int getScanBaseIoRate() {
        return scanBaseIoRate;
    }

    @XmlElement
    public int getScanBaseIoOffset() {
        return scanBaseIoOffset;
    }

    @XmlElement
    public int getTimeBaseIoRate() {
        return timeBaseIoRate;
    }

    @XmlElement
    public int getTimeBaseIoOffset() {
        return timeBaseIoOffset;
    }

    @XmlElement
    public AdcDataOperand getModuleReady() {
        return moduleReady;
    }

    @XmlElement
    public AdcDataOperand getErrorStatus() {
        return errorStatus;
    }

    @XmlElement
    public AdcDataOperand getErrorString() {
        return errorString;
    }

    public void setScanBaseOption(int option) {
        scanBaseOption = option;
    }

    public void setScanBaseIoRate(int rate) {
        scanBaseIoRate = rate;
    }

    public void setScanBaseIoOffset(int offset) {
        scanBaseIoOffset = offset;
    }

    public void setTimeBaseIoRate(int rate) {
        timeBaseIoRate = rate;
    }

    public void setTimeBaseIoOffset(int offset) {
        timeBaseIoOffset = offset;
    }

    /**
     * Also redraws the icon, so the pads always match the stored number.
     */
    public void setGroupNumber(int n) {
        groupNumber = n;
        updateIcon(getIcon(), n);
    }

    public void setStopIfInactive(boolean bool) {
        stopIfInactive = bool;
    }

    public void setModuleReady(AdcDataOperand moduleReady) {
        this.moduleReady = moduleReady;
    }

    public void setErrorStatus(AdcDataOperand errorStatus) {
        this.errorStatus = errorStatus;
    }

    public void setErrorString(AdcDataOperand errorString) {
        this.errorString = errorString;
    }

    /**
     * Collects the member tags of moduleReady, errorStatus and errorString, in that order.
     * Operands that are null, have no tag, or whose tag is deleted add nothing.
     */
    @Override
    public List<AdcTag> getTags(TagDictionary d) {
        return Stream.of(moduleReady, errorStatus, errorString)
            .map(operand -> operand != null ? operand.getTag() : null)
            .filter(tag -> tag != null && !tag.isDeleted())
            .flatMap(group -> group.getMemberTags(AdcTag.class).stream())
            .collect(Collectors.toList());
    }

    /**
     * Duplicates a coupler.
     */
    @Override
    public void duplicate(AdcModule m) {
        // If m is not a coupler, only the fields handled by the superclass are copied.
        super.duplicate(m);
        if (m instanceof PxCouplerModule) {
            PxCouplerModule dup = (PxCouplerModule) m;

            groupNumber = dup.groupNumber;
            stopIfInactive = dup.stopIfInactive;
            scanBaseOption = dup.scanBaseOption;
            scanBaseIoRate = dup.scanBaseIoRate;
            scanBaseIoOffset = dup.scanBaseIoOffset;
            timeBaseIoRate = dup.timeBaseIoRate;
            timeBaseIoOffset = dup.timeBaseIoOffset;
            // The operand objects are shared with m, not copied.
            moduleReady = dup.moduleReady;
            errorStatus = dup.errorStatus;
            errorString = dup.errorString;

            // The field was assigned directly rather than through setGroupNumber, so the icon must
            // be redrawn here.
            updateIcon(getIcon(), groupNumber);
        }
    }
}
