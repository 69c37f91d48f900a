package unnamed;

/**
 * Enumeration of tag data type codes.
 */
public enum DataTypeCode {
	/**
	 * getType returns these codes, which are each constant's ordinal plus one.
	 */
	DAT_OBJ(1), DAT_ARR(2), DAT_STR(3), DAT_INT(4), DAT_FLT(5), DAT_BOOL(6);
	private final int dataType;
	DataTypeCode(int dataType)
	{
		this.dataType = dataType;
	}
	public int getType()
	{
		return this.dataType;
	}
}
