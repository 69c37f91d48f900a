package unnamed;

/**
 * A physical connection point that can be attached to the Gadget.
 *
 * This is a plain old data object containing a side and X and Y ratio values.
 */
public class ConnectionPoint
{
    /**
     * Immutable; the ratios are fractions of the gadget's bounds.
     */
    public final ConnectionSide side;
    public final double xRatio;
    public final double yRatio;

    /** Creates a ConnectionPoint on the specified side with the given X and Y ratios. */
    public ConnectionPoint(ConnectionSide side, double xRatio, double yRatio)
    {
        this.side = side;
        this.xRatio = xRatio;
        this.yRatio = yRatio;
    }

    @Override
    public String toString()
    {
        return this.side + ": [" + xRatio + ", " + yRatio + "]";
    }

    public enum ConnectionSide
    {
        TOP, BOTTOM, LEFT, RIGHT;

        /** Returns the equivalent side after rotating by 90, 180 or 270 degrees;
         * any other angle returns this side. */
        public ConnectionSide rotate(int degrees)
        {
            // Each case's if-chain covers all four constants, so no case falls through. rotate(90)
            // then rotate(270) returns the original side, e.g. TOP to LEFT to TOP.
            switch (degrees)
            {
                case 90:
                    if(this == TOP)
                        return LEFT;
                    else if(this == RIGHT)
                        return TOP;
                    else if(this == BOTTOM)
                        return RIGHT;
                    else if(this == LEFT)
                        return BOTTOM;
                case 180:
                    if(this == TOP)
                        return BOTTOM;
                    else if(this == RIGHT)
                        return LEFT;
                    else if(this == BOTTOM)
                        return TOP;
                    else if(this == LEFT)
                        return RIGHT;
                case 270:
                    if(this == TOP)
                        return RIGHT;
                    else if(this == RIGHT)
                        return BOTTOM;
                    else if(this == BOTTOM)
                        return LEFT;
                    else if(this == LEFT)
                        return TOP;
                // Negative angles and angles such as 360 leave the side unchanged.
                default:
                    return this;
            }
        }
    }
}
