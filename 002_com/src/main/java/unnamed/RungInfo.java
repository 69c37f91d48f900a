package unnamed;

/**
 * Reply record holding a status code, a scan mode that defaults to 0 and an array of keys. The
 * array is null only after the no-argument constructor, so the count is then 0.
 */
public class RungInfo extends BaseCommand2
{
    private int status;
    private int scanMode = 0;
    private TaskIdentifier[] rungLocKeys;

    public RungInfo()
    {
    }

    /***
     @param instructionId The id of the instruction
     @param code The status code returned
     ***/
    public RungInfo(final int instructionId, final int code)
    {
        super(instructionId);
        this.status = code;
        this.rungLocKeys = new TaskIdentifier[2];
    }

    /***
     @param instructionId The id of the instruction
     @param code The status code returned
     @param hb Ignored
     ***/
    public RungInfo(final int instructionId, final int code, @SuppressWarnings("unused") final int hb)
    {
        // hb is dropped here, so scanMode stays 0, unlike the four-argument form.
        super(instructionId);
        this.status = code;
        this.rungLocKeys = new TaskIdentifier[2];
    }

    /***
     @param instructionId The id of the instruction
     @param code The status code returned
     @param rungLocKey The rung location key stored in the first slot
     ***/
    public RungInfo(int instructionId, int code, TaskIdentifier rungLocKey)
    {
        super(instructionId);
        this.status = code;
        this.rungLocKeys = new TaskIdentifier[2];
        setRungLocKey(0, rungLocKey);
    }


    /***
     @param instructionId The id of the instruction
     @param code The status code returned
     @param hb The scan mode
     @param rungLocKeys The rung location keys
     ***/
    public RungInfo(int instructionId, int code, int hb, TaskIdentifier[] rungLocKeys)
    {
        super(instructionId);
        this.status = code;
        this.scanMode = hb;
        // The caller's array is kept by reference, so later changes to it show here, and its
        // length sets getRungLocKeyCount.
        this.rungLocKeys = rungLocKeys;
    }


    public int getStatus()
    {
        return status;
    }


    public int getScanMode()
    {
        return scanMode;
    }


    /**
     * Returns the stored array itself, or null.
     */
    public TaskIdentifier[] getRungLocKeys()
    {
        return rungLocKeys;
    }


    public void setStatus(int status)
    {
        this.status = status;
    }


    public int getRungLocKeyCount()
    {
        return rungLocKeys != null ? rungLocKeys.length : 0;
    }


    public TaskIdentifier getRungLocKey(int index)
    {
        return index >= 0 && index < getRungLocKeyCount() ? rungLocKeys[index] : null;
    }


    /**
     * An index out of range is ignored and returns null, and so does an in-range slot set to null.
     */
    public TaskIdentifier setRungLocKey(int index, TaskIdentifier rungLocKey)
    {
        return index >= 0 && index < getRungLocKeyCount() ? rungLocKeys[index] = rungLocKey : null;
    }


    @Override
    public String toString()
    {
        final var sb = new StringBuffer();

        sb.append(super.toString());
        sb.append(", status=");
        sb.append(getStatus());
        sb.append(", scanMode=");
        sb.append(getScanMode());
        sb.append(", rungLocKeys=[");

        for (int i = 0; i < getRungLocKeyCount(); i++)
        {
            sb.append(getRungLocKey(i));
            sb.append(", ");
        }
        sb.append("]");

        return sb.toString();
    }
}
