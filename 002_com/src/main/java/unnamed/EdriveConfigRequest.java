/*
 * Builds or parses the configure-edrive payload: module id in byte 0, auto-verify option in byte
 * 3, drive type in the short at 4 and model type in the short at 6. The getters read the same
 * offsets the private setters write, so a built message and one parsed from its bytes agree.
 */
package unnamed;

public class EdriveConfigRequest extends Message implements Message.Request {
	
	/**
	 * Allocates 24 bytes but writes only bytes 0, 3 and 4 to 7; the rest stay as the parent leaves
	 * them.
	 */
	public EdriveConfigRequest(byte edriveModuleId, byte autoVerifyOption, short gsDriveType, short modelType) {
		super(MessageCode.CONFIGURE_EDRIVE, 24);
		writeConfig(edriveModuleId, autoVerifyOption, gsDriveType, modelType);
	}


    /**
     * Takes a received payload as it is; nothing is written.
     */
    public EdriveConfigRequest(byte[] payload) {
		super(MessageCode.CONFIGURE_EDRIVE, payload);
	}

	public byte getEdriveModuleId() {
		return getByte(0);
	}
	
	public byte getAutoVerifyOption() {
		return getByte(3);
	}
	
	public short getGsDriveType() {
		return readShort(4);
	}
	
	public short getModelType() {
		return readShort(6);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", edriveModuleId=");
		sb.append(getEdriveModuleId());
		sb.append(", autoVerifyOption=");
		sb.append(getAutoVerifyOption());
		sb.append(", gsDriveType=");
		sb.append(getGsDriveType());
		sb.append(", modelType=");
		sb.append(getModelType());
		return sb.toString();
	}
	
	private void writeConfig(byte edriveModuleId, byte autoVerifyOption, short gsDriveType, short modelType) {
		setEdriveModuleId(edriveModuleId);
		setAutoVerifyOption(autoVerifyOption);
		setGsDriveType(gsDriveType);
		setModelType(modelType);
		rewindBuffer();
	}
	
	private void setEdriveModuleId(byte edriveModuleId) {
		setByte(0, edriveModuleId);
	}
	
	private void setAutoVerifyOption(byte autoVerifyOption) {
		setByte(3, autoVerifyOption);
	}
	
	private void setGsDriveType(short gsDriveType) {
		setShort(4, gsDriveType);
	}
	
	private void setModelType(short modelType) {
		setShort(6, modelType);
	}
}
