/*
 * Decodes a histogram reply: data type, sample sequence, status and sample count in bytes 0 to 3,
 * followed by the samples, whose total length depends on the data type and the count.
 */
package unnamed;

import com.renlalio.data.IpAddressUtils;

public class HistogramDataResponse extends Message implements Message.Response
{
    public HistogramDataResponse(byte[] bytes)
    {
        super(DataMsgType.GET_HISTOGRAM_DATA, bytes);
    }

    public byte getDataType()
    {
        return getByte(0);
    }

    public byte getSampleSeq()
    {
        return getByte(1);
    }

    public byte getStatus()
    {
        return getByte(2);
    }

    public byte getNumSamples()
    {
        return getByte(3);
    }

    public byte[] getDataSamples()
    {
        // Data type 0 means 16-byte samples and any other value means 20, so type 1 with 3 samples
        // reads 60 bytes from offset 4.
        int sampleSize = getDataType() == 0 ? 16 : 20;
        return getBytes2(4, getNumSamples() * sampleSize);
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(", dataType=");
        buf.append(getDataType());
        buf.append(", sampleSeq=");
        buf.append(getSampleSeq());
        buf.append(", status=");
        buf.append(getStatus());
        buf.append(", numSamples=");
        buf.append(getNumSamples());
        buf.append(", dataSamples=[");
        buf.append(IpAddressUtils.joinBytes(getDataSamples(), " ", 16));
        buf.append("]");
        return buf.toString();
    }
}
