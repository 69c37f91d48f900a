package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

/**
 * Holds three int command values, each paired with an RTag and a WTag string. Values start at 0,
 * tags start at null, and no setter checks what it is given.
 */
public class AdcGsCommandData implements Copyable {

	private int cmdMemAddr2000;
	private int cmdMemAddr2001;
	private int cmdMemAddr2002;
	
	private String cmdMemAddr2000RTag;
	private String cmdMemAddr2001RTag;
	private String cmdMemAddr2002RTag;
	
	private String cmdMemAddr2000WTag;
	private String cmdMemAddr2001WTag;
	private String cmdMemAddr2002WTag;
	
	/**
	 * Leaves the object in the same state as the no-argument constructor: all three values 0 and
	 * all six tags null.
	 */
	public AdcGsCommandData(int deviceId) {
		this.cmdMemAddr2000 = 0;
		this.cmdMemAddr2001 = 0;
		this.cmdMemAddr2002 = 0;

		this.cmdMemAddr2000RTag = null;
		this.cmdMemAddr2001RTag = null;
		this.cmdMemAddr2002RTag = null;
		this.cmdMemAddr2000WTag = null;
		this.cmdMemAddr2001WTag = null;
		this.cmdMemAddr2002WTag = null;
	}
	
	/**
	 * These explicit assignments match Java's own field defaults, so removing them would not
	 * change the starting state.
	 */
	public AdcGsCommandData() {
		this.cmdMemAddr2000 = 0;
		this.cmdMemAddr2001 = 0;
		this.cmdMemAddr2002 = 0;

		this.cmdMemAddr2000RTag = null;
		this.cmdMemAddr2001RTag = null;
		this.cmdMemAddr2002RTag = null;
		this.cmdMemAddr2000WTag = null;
		this.cmdMemAddr2001WTag = null;
		this.cmdMemAddr2002WTag = null;
	}

	/**
	 * @return the cmdMemAddr2000
	 */
	public int getCmdMemAddr2000() {
		return cmdMemAddr2000;
	}

	/**
	 * @return the cmdMemAddr2001
	 */
	public int getCmdMemAddr2001() {
		return cmdMemAddr2001;
	}

	/**
	 * @return the cmdMemAddr2002
	 */
	public int getCmdMemAddr2002() {
		return cmdMemAddr2002;
	}

	/**
	 * @return the cmdMemAddr2000RTag
	 */
	public String getCmdMemAddr2000RTag() {
		return cmdMemAddr2000RTag;
	}

	/**
	 * @return the cmdMemAddr2001RTag
	 */
	public String getCmdMemAddr2001RTag() {
		return cmdMemAddr2001RTag;
	}

	/**
	 * @return the cmdMemAddr2002RTag
	 */
	public String getCmdMemAddr2002RTag() {
		return cmdMemAddr2002RTag;
	}

	/**
	 * @return the cmdMemAddr2000WTag
	 */
	public String getCmdMemAddr2000WTag() {
		return cmdMemAddr2000WTag;
	}

	/**
	 * @return the cmdMemAddr2001WTag
	 */
	public String getCmdMemAddr2001WTag() {
		return cmdMemAddr2001WTag;
	}

	/**
	 * @return the cmdMemAddr2002WTag
	 */
	public String getCmdMemAddr2002WTag() {
		return cmdMemAddr2002WTag;
	}

	/**
	 * @param cmdMemAddr2000 the cmdMemAddr2000 to set
	 */
	public void setCmdMemAddr2000(int cmdMemAddr2000) {
		this.cmdMemAddr2000 = cmdMemAddr2000;
	}

	/**
	 * @param cmdMemAddr2001 the cmdMemAddr2001 to set
	 */
	public void setCmdMemAddr2001(int cmdMemAddr2001) {
		this.cmdMemAddr2001 = cmdMemAddr2001;
	}

	/**
	 * @param cmdMemAddr2002 the cmdMemAddr2002 to set
	 */
	public void setCmdMemAddr2002(int cmdMemAddr2002) {
		this.cmdMemAddr2002 = cmdMemAddr2002;
	}

	/**
	 * @param cmdMemAddr2000RTag the cmdMemAddr2000RTag to set
	 */
	public void setCmdMemAddr2000RTag(String cmdMemAddr2000RTag) {
		this.cmdMemAddr2000RTag = cmdMemAddr2000RTag;
	}

	/**
	 * @param cmdMemAddr2001RTag the cmdMemAddr2001RTag to set
	 */
	public void setCmdMemAddr2001RTag(String cmdMemAddr2001RTag) {
		this.cmdMemAddr2001RTag = cmdMemAddr2001RTag;
	}

	/**
	 * @param cmdMemAddr2002RTag the cmdMemAddr2002RTag to set
	 */
	public void setCmdMemAddr2002RTag(String cmdMemAddr2002RTag) {
		this.cmdMemAddr2002RTag = cmdMemAddr2002RTag;
	}

	/**
	 * @param cmdMemAddr2000WTag the cmdMemAddr2000WTag to set
	 */
	public void setCmdMemAddr2000WTag(String cmdMemAddr2000WTag) {
		this.cmdMemAddr2000WTag = cmdMemAddr2000WTag;
	}

	/**
	 * @param cmdMemAddr2001WTag the cmdMemAddr2001WTag to set
	 */
	public void setCmdMemAddr2001WTag(String cmdMemAddr2001WTag) {
		this.cmdMemAddr2001WTag = cmdMemAddr2001WTag;
	}

	/**
	 * @param cmdMemAddr2002WTag the cmdMemAddr2002WTag to set
	 */
	public void setCmdMemAddr2002WTag(String cmdMemAddr2002WTag) {
		this.cmdMemAddr2002WTag = cmdMemAddr2002WTag;
	}

	/**
	 * Prints only the three values, never the tags. A new object gives "cmdMemAddr2000=0,
	 * cmdMemAddr2001=0, cmdMemAddr2002=0".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
        
		sb.append("cmdMemAddr2000=");
        sb.append(this.getCmdMemAddr2000());
        sb.append(", cmdMemAddr2001=");
        sb.append(this.getCmdMemAddr2001());
        sb.append(", cmdMemAddr2002=");
        sb.append(this.getCmdMemAddr2002());
        
        return sb.toString();
	}

}
