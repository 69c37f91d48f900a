package com.renlalio.common.model.tag;

@SuppressWarnings("nls")
public class AdcVarTag extends AdcTag
{
    /**
     * Size used when no size is passed to a constructor.
     */
    private int dataSize = 128;

    public AdcVarTag()
    {
        super();
    }
    /**
     * @param key 
     */
    public AdcVarTag(String key)
    {
        super(key);
    }
    /**
     * @param key 
     * @param dataType 
     */
    public AdcVarTag(String key, int dataType)
    {
        super(key, dataType);
    }
    /**
     * @param key 
     * @param dataType 
     * @param size 
     */
    public AdcVarTag(String key, int dataType, int size)
    {
        super(key, dataType);
        // Set after super, so the given size replaces the default.
        setDataSize(size);
    }
    /**
     * Getter for size
     * @return int
     */
    @Override
	public int getDataSize()
    {
        return dataSize;
    }
    /**
     * Setter for size
     * @param size
     */
    public void setDataSize( int size )
    {
        this.dataSize = size;
    }
}
