/*
 * Dictionary key that ties a load cell channel setup to its module and display number.
 * AdcLcChannelSetup.createDictionaryKey builds it from the display number the module gives for the
 * channel's name. Equality rests on the module and display number only, so keys for different
 * channel objects at the same position match. getItem and getChannel both return the stored setup.
 */
package com.renlalio.common.model.plc;

public class AdcLcChannelKey implements LcItemKey {	    

	private	int	channelDisplayNumber = 0;	// the display number this dictionary key represents
	private	AdcLcChannelSetup channel = null;	// the channel item this key represents
	private	AdcModule	module = null;	// the key's module
	
	/**
	 * Default constructor
	 */
	public AdcLcChannelKey()
	{ 
	}
	
	/**
	 * Constructor
	 * @param module - module the key is from
	 * @param channel - the channel item the key is for
	 * @param channelDisplayNumber - the display number of the item the key is for
	 */
	public AdcLcChannelKey(AdcModule module, AdcLcChannelSetup channel, int channelDisplayNumber)
	{
		this.channelDisplayNumber = channelDisplayNumber;
		this.channel = channel;
		this.module = module;
	}

	/**
	 * @return Returns the channel display number of the channel the key is for.
	 */
	public int getChannelDisplayNumber() {
		return channelDisplayNumber;
	}
	
	/**
	 * @return Returns the channel the key is for.
	 */
	public AdcLcChannelSetup getChannel() {
		return channel;
	}
	
	/**
	 * @return Returns the module the key belongs to.
	 */
	@Override
	public AdcModule getModule() {
		return module;
	}

	/**
	 * @param channelDisplayNumber - the channelDisplayNumber to set
	 */
	public void setChannelDisplayNumber(int channelDisplayNumber) {
		this.channelDisplayNumber = channelDisplayNumber;
	}

	/**
	 * @param channel - the channel item to set
	 */
	public void setChannel(AdcLcChannelSetup channel) {
		this.channel = channel;
	}
	
	/**
	 * @param module - the module to set
	 */
	public void setModule(AdcModule module) {
		this.module = module;
	}
	
	/**
	* Tests key equivalence.
	* @param object object to test for equality with
	* @return true if the objects are equal, false otherwise
	*/
	@Override
	public boolean equals(Object object)
	{
		// Starts true and is cleared by any mismatch. A null module throws inside the try, which
		// is caught and gives false rather than an exception.
		boolean returnValue = true;
		
		if (object instanceof AdcLcChannelKey)
		{
		try
		    {
			AdcLcChannelKey key = (AdcLcChannelKey) object;
			
			if (!module.equals(key.getModule()))
				returnValue = false;
			else if (channelDisplayNumber != key.getChannelDisplayNumber())
				returnValue = false;
		    } 
		catch (Exception exception)
		    {
			returnValue = false;
		    }
		} 
		else
			returnValue = false;

		return returnValue;
	}

	@Override
	public int hashCode()
	{
		int result = (module == null) ? 0 : module.hashCode();
		return 31 * result + channelDisplayNumber;
	}

	@Override
	public LcNamedChannelDictionaryIfc getItem()
	{
		// Returns the channel setup itself, which serves as the dictionary item.
		return channel;
	}

	@Override
	public int getItemDisplayNumber()
	{
		return channelDisplayNumber;
	}

	@Override
	public int compareTo(LcItemKey itemKey)
	{
	    // Every key compares equal to every other, so any ordering built on compareTo treats all
	    // keys as equal.
	    return 0;
	}

	@Override
	public String toString()
	{
		// Module and channel are appended through their own toString, and a null one prints as
		// null.
		StringBuffer buffer = new StringBuffer();
	
		buffer.append("module=");
		buffer.append(module);
		buffer.append("channel_number=");
		buffer.append(channelDisplayNumber);
		buffer.append(", channel=");
		buffer.append(channel);

		return buffer.toString();
	}

}
