package com.renlalio.common.model.plc;

import java.util.List;

/**
 * Interface for IO modules
 */
public interface AdcIoModule {

    List<AdcIoPoint> getPoints();

    /**
     * Returns number of digital input points.
     * @return number of digital input points.
     */
    default int getNumDiPoints() {
        return 0;
    }

    /**
     * Returns number of digital output points.
     * @return number of digital output points.
     */
    default int getNumDoPoints() {
        return 0;
    }

    /**
     * Returns number of analog input points.
     * @return number of analog input points.
     */
    default int getNumAiPoints() {
        return 0;
    }

    /**
     * Returns number of analog output points.
     * @return number of analog output points.
     */
    default int getNumAoPoints() {
       return 0;
    }

    /**
     * Returns the channel data type.
     * @return the channel data type.
     */
    int getChannelDataType();

    default int getChannelWidth() {
      return 1;
    }

    /**
     * Returns number of points.
     * @return number of points.
     */
    int getNumPoints();

    /**
     * Partial channels are dropped by integer division, e.g. 10 points of width 4 give 2 channels.
     * A width of 0 throws ArithmeticException.
     */
    default int getNumChannels() {
        return getNumPoints() / getChannelWidth();
    }

    /**
     * Every byte is set to value. A negative length throws NegativeArraySizeException.
     */
    default byte[] createByteData(final int length, final byte value) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = value;
        }
        return data;
    }

    /**
     * The status lists default to null, not to empty lists, so callers must check for null.
     */
    default List<AdcIoStatusItem> getChannelFaultStatus() {
        return null;
    }
    default List<AdcIoStatusItem> getChannelBurnoutStatus() {
        return null;
    }
    default List<AdcIoStatusItem> getChannelUnderRangeStatus() {
        return null;
    }
    default List<AdcIoStatusItem> getChannelOverRangeStatus() {
        return null;
    }

    /**
     * Headers for the tag table, with a single column by default.
     */
    default String[] getTagColNames() {
        return new String[] {"User Tagname"};
    }

}
