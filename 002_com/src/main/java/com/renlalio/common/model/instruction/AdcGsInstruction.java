/*
 * Defines the abstract contract for drive instructions built on a function block. Subclasses must
 * supply the drive data, drive node and type, and the polling interval and initial poll delay,
 * with a getter and setter for each. They also hold operands for timeout, busy, complete, success
 * and error bits and an exception string.
 */
package com.renlalio.common.model.instruction;

public abstract class AdcGsInstruction extends AdcFunctionBlock {
	public AdcGsInstruction () {
		super();
	}

	public AdcGsInstruction ( String name ) {
		super( name );
	}

	public abstract AdcGsDriveData getDriveData();
	public abstract int getDriveNode();
	public abstract int getDriveType();
	public abstract int getPollEvery();
	public abstract int getInitPollDelay();
	public abstract AdcDataOperand getTimeoutBit();
	public abstract AdcDataOperand getBusyBit();
	public abstract AdcDataOperand getCompleteBit();
	public abstract AdcDataOperand getSuccessBit();
	public abstract AdcDataOperand getErrorBit();
	public abstract AdcDataOperand getExceptionString();

	/**
	 * Each setter pairs with the getter of the same property declared above.
	 */
	public abstract void setDriveData(AdcGsDriveData driveData);
	public abstract void setDriveNode(int driveNode);
	public abstract void setDriveType(int driveType);
	public abstract void setPollEvery(int pollEvery);
	public abstract void setInitPollDelay(int initPollDelay);
	public abstract void setTimeoutBit(AdcDataOperand timeoutBit);
	public abstract void setBusyBit(AdcDataOperand busyBit);
	public abstract void setCompleteBit(AdcDataOperand completeBit);
	public abstract void setSuccessBit(AdcDataOperand successBit);
	public abstract void setErrorBit(AdcDataOperand errorBit);
	public abstract void setExceptionString(AdcDataOperand exceptionString);
}
