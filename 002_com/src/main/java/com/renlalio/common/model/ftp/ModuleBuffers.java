/*
 * Stores the buffer layout of one module as pairs of values, a primary and an alternate, for input
 * and output addresses, input and output limits, and config and status addresses, plus a name,
 * four flags and two counters. Each pair setter fills both halves at once. The table getters build
 * new arrays on each call, so writing into a returned table does not change the fields. toString
 * shows only the primary half.
 */
package com.renlalio.common.model.ftp;

public class ModuleBuffers {
	private int moduleId = 0;
	private int inputBuffAddr = 0;
	private int outputBuffAddr = 0;
	private int inputBuffLimit = 0;
	private int outputBuffLimit = 0;
	private int configBuffAddr = 0;
	private int statusBuffAddr = 0;

	private int inputBuffAddrAlt = 0;
	private int outputBuffAddrAlt = 0;
	private int inputBuffLimitAlt = 0;
	private int outputBuffLimitAlt = 0;
	private int configBuffAddrAlt = 0;
	private int statusBuffAddrAlt = 0;
	private String name = "";
	
	private boolean flag1 = false;
	private boolean flag2 = false;
	private int count1 = 0;
	
	private boolean flag3 = false;
	private boolean flag4 = false;
	private int count2 = 0;
	
	public ModuleBuffers() {
		
	}
	public ModuleBuffers(int moduleId) {
		setModuleId(moduleId);
	}

	public int getModuleId() {
		return moduleId;
	}

	public int getInputBuffAddr() {
		return inputBuffAddr;
	}

	public int getOutputBuffAddr() {
		return outputBuffAddr;
	}

	public int getInputBuffLimit() {
		return inputBuffLimit;
	}

	public int getOutputBuffLimit() {
		return outputBuffLimit;
	}

	public int getConfigBuffAddr() {
		return configBuffAddr;
	}

	public int getStatusBuffAddr() {
		return statusBuffAddr;
	}

	public String getName() {
		return name;
	}

	/**
	 * Needs at least two values: addrs[0] goes to the primary and addrs[1] to the alternate. Extra
	 * values are ignored, and fewer than two throw ArrayIndexOutOfBoundsException. The other pair
	 * setters follow the same rule.
	 */
	public void setInputBuffAddrs(int... addrs) {
		inputBuffAddr = addrs[0];
		inputBuffAddrAlt = addrs[1];		
	}

	public void setOutputBuffAddrs(int... addrs) {
		outputBuffAddr = addrs[0];
		outputBuffAddrAlt = addrs[1];		
	}


	public void setInputBuffLimits(int... addrs) {
		inputBuffLimit = addrs[0];
		inputBuffLimitAlt = addrs[1];		
	}
	
	public void setOutputBuffLimits(int... addrs) {
		outputBuffLimit = addrs[0];
		outputBuffLimitAlt = addrs[1];		
	}

	public void setConfigBuffAddrs(int... addrs) {
		configBuffAddr = addrs[0];
		configBuffAddrAlt = addrs[1];		
	}
	
	public void setStatusBuffAddrs(int... addrs) {
		statusBuffAddr = addrs[0];
		statusBuffAddrAlt = addrs[1];		
	}
	
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFlag1(boolean flag1) {
		this.flag1 = flag1;				
	}
	
	public void setFlag2(boolean flag2) {
		this.flag2 = flag2;				
	}
	
	public void setFlag3(boolean flag3) {
		this.flag3 = flag3;				
	}

	/**
	 * Row 0 holds the primary values and row 1 the alternates, each in the order input address,
	 * output address, input limit, output limit, config, status. After setInputBuffAddrs(256,
	 * 512), [0][0] is 256 and [1][0] is 512.
	 */
	public  int[][] getAddressTable() {
		return new int[][] {{ inputBuffAddr, outputBuffAddr, inputBuffLimit, outputBuffLimit, configBuffAddr, statusBuffAddr},
							{ inputBuffAddrAlt, outputBuffAddrAlt, inputBuffLimitAlt, outputBuffLimitAlt, configBuffAddrAlt, statusBuffAddrAlt}};				
	}
	
	/**
	 * Columns pair flag1 with flag2 and flag3 with flag4, so [0][1] is flag3.
	 */
	public boolean[][] getFlagTable() {
		return new boolean[][] {{flag1, flag3},
			                    {flag2, flag4}};
	}

	
	public int[] getCounters() {
		return new int[] {count1, count2};
	}
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("moduleId=");
		buff.append(getModuleId());
		buff.append(", inputBuffAddr=");
		buff.append(getInputBuffAddr());
		buff.append("/"+getInputBuffLimit());
		buff.append(", outputBuffAddr=");
		buff.append(getOutputBuffAddr());
		buff.append("/"+getOutputBuffLimit());
		buff.append(", configBuffAddr=");
		buff.append(getConfigBuffAddr());
		buff.append(", statusBuffAddr=");
		buff.append(getStatusBuffAddr());
		return buff.toString();
	}
	
}
