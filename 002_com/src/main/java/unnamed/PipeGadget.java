/*
 * Straight pipe gadget that switches between a horizontal and a vertical layout. The direction
 * code lives in gadgetData: 5 means vertical, and any other value is handled as horizontal, with 4
 * as the default. setPlumbingDirection resizes the gadget and picks the colored pipe image, and
 * reloadImage reloads that image for the stored direction. getPort serves both layouts from one
 * LEFT/RIGHT port map by rotating the requested side when the pipe is vertical. Tag selection uses
 * an INTEGER_IN map instead of the inherited BOOLEAN_IN one.
 */
package unnamed;

import com.renlalio.common.model.system.AdcSystem;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.ConnectionPoint.ConnectionSide;

public class PipeGadget extends AbstractPipeGadget
{
    /**
     * Assigned in the constructor only after super returns, so it is still null while the
     * superclass constructor runs.
     */
    private TagDataTypeMap tagSpec;
   /** Creates a pipe gadget, horizontal by default. */
   protected PipeGadget(Point p, GadgetLibrary.GadgetType type)
   {
      super(p, type);
      setDefaultSize(GadgetDefaults.PIPE.defaultSize);
      setMinimumSize(GadgetDefaults.PIPE.minimumSize);
      // Stores the direction directly rather than calling setPlumbingDirection, so the size and
      // image are not reset here; 4 is the horizontal code.
      gadgetData.setPlumbingDirection(4);
      // Replaces the superclass's private BOOLEAN_IN map. Because getTagSpec is overridden,
      // the inherited supportsDataType also checks INTEGER_IN.
      tagSpec = new TagDataTypeMap(DataArrayKind.INTEGER_IN, false);
   }

   /** Set the direction of the plumbing if appropriate. */
   @Override
   public void setPlumbingDirection(int direction)
   {
      // The lower-cased color name serves as both the folder and the file prefix. For example,
      // "Blue" with horizontal direction gives pipes/hi_res/blue/blue_horizontal.png under the
      // provision folder.
      String color = getGadgetData().getPlumbingColor().toLowerCase();
      // Both layouts reset the bounds to the default size at the current x and y, discarding any
      // user resize. Vertical swaps width and height (32x96 instead of 96x32) and swaps the size
      // limits with them.
      switch (direction)
      {
         case 4: // horizontal
            setDefaultSize(new Dimension(96, 32));
            setMinimumSize(new Dimension(8, 23));
            setMaximumSize(new Dimension(320, 105));
            setBounds(getBounds().x, getBounds().y, 96, 32);
            String plumbingPath2 = AdcSystem.getProvisionFilesFolder() + "/stock_images/pipes/hi_res/" + color + "/" + color + "_horizontal.png";
            setBackgroundImageFile(new File(plumbingPath2));
            break;
         case 5: // vertical
            setDefaultSize(new Dimension(32, 96));
            setMinimumSize(new Dimension(23, 8));
            setMaximumSize(new Dimension(105, 320));
            setBounds(getBounds().x, getBounds().y, 32, 96);
            String plumbingPath3 = AdcSystem.getProvisionFilesFolder() + "/stock_images/pipes/hi_res/" + color + "/" + color + "_vertical.png";
            setBackgroundImageFile(new File(plumbingPath3));
            break;
         // An unknown code gets the horizontal size and image, but the code itself is still stored
         // below. getPort also treats it as horizontal, because it only checks for 5.
         default: // The default will be horizontal
            setDefaultSize(new Dimension(96, 32));
            setMinimumSize(new Dimension(8, 23));
            setMaximumSize(new Dimension(320, 105));
            setBounds(getBounds().x, getBounds().y, 96, 32);
            String plumbingPath = AdcSystem.getProvisionFilesFolder() + "/stock_images/pipes/hi_res/" + color + "/" + color + "_horizontal.png";
            setBackgroundImageFile(new File(plumbingPath));
            break;
      }
      // Recorded last, so getPlumbingDirection reports the new value only after the size and image
      // have been applied.
      gadgetData.setPlumbingDirection(direction);
   }

   /** Reloads the image for the current direction. */
    @Override
    public void reloadImage()
    {
        String color = getGadgetData().getPlumbingColor().toLowerCase();
        // Uses the same path rule as setPlumbingDirection, but leaves the sizes alone and loads
        // the image object as well as setting the file.
        switch (gadgetData.getPlumbingDirection())
        {
            case 4: // horizontal
                String plumbingPath2 = AdcSystem.getProvisionFilesFolder() + "/stock_images/pipes/hi_res/" + color + "/" + color + "_horizontal.png";
                setBackgroundImageFile(new File(plumbingPath2));
                setImageObject(ResourceLoader.loadImageFile(plumbingPath2));
                break;
            case 5: // vertical
                String plumbingPath3 = AdcSystem.getProvisionFilesFolder() + "/stock_images/pipes/hi_res/" + color + "/" + color + "_vertical.png";
                setBackgroundImageFile(new File(plumbingPath3));
                setImageObject(ResourceLoader.loadImageFile(plumbingPath3));
                break;
            default: // The default will be horizontal
                String plumbingPath = AdcSystem.getProvisionFilesFolder() + "/stock_images/pipes/hi_res/" + color + "/" + color + "_horizontal.png";
                setBackgroundImageFile(new File(plumbingPath));
                setImageObject(ResourceLoader.loadImageFile(plumbingPath));
                break;
        }
    }

    @Override
    public TagDataTypeMap getTagSpec()
    {
        return tagSpec;
    }

    @Override
    public String[] getTagNames()
    {
        // Unlike the base class, which always lists BOOLEAN_IN names, this follows getTagSpec and
        // so lists INTEGER_IN tag names.
        return this.tagNamesFor(getTagSpec());
    }

    /**
     * Defines the pipe's ports relative to its bounds,
     * using the values 20 and 82 for a pipe of size 103.
     */
    @Override
    public Map<ConnectionSide, ConnectionPoint> createPortMap()
    {
        Map<ConnectionSide, ConnectionPoint> ports = new HashMap<>();
        // Ratios are relative to a 103-unit reference: 20/103 ≈ 0.194 across and 82/103 ≈ 0.796
        // down. Both sides share the same ratios.
        final double size = 103;

        ports.put(ConnectionSide.LEFT, new ConnectionPoint(ConnectionSide.LEFT, 20d / size, 82d / size));
        ports.put(ConnectionSide.RIGHT, new ConnectionPoint(ConnectionSide.RIGHT, 20d / size, 82d / size));

        return ports;
    }

    @Override
    public ConnectionPoint getPort(ConnectionSide side)
    {
        // Vertical pipes reuse the horizontal map. rotate(90) turns TOP into LEFT and BOTTOM into
        // RIGHT, so a vertical pipe answers for its top and bottom. Asking for LEFT maps to
        // BOTTOM, which is not in the map, and gives null.
        if(getPlumbingDirection() == 5)
        {
            return portMap.get(side.rotate(90));
        }
        else
        {
            return portMap.get(side);
        }
    }

    @Override
    public boolean isPortHidden(ConnectionSide side)
    {
        // Every side is hidden while the pipe is vertical, including the top and bottom ports that
        // getPort still returns. A horizontal pipe hides none.
        if (getPlumbingDirection() == 5)
        {
            return true;
        }
        return false;
    }
}
