package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;

/**
 * The settings of one file transfer with a CPU: the link it runs on, the listener that gets its
 * FtpReplyData statuses (the options), and the values the load start and end messages carry.
 */
public class FtpRequestData {

	private AdcProjectLink2 link;
	private FtpReplyListener listener;
	private int transferMode;
	private int startMode;
	private int docOption;
	private int sramOption;
	private int transferRate;
	private int cacheSize;
	private int transferType;
	private String remotePath;
	private String fileName;
	private boolean compressed;
	private boolean verbose;

	public FtpRequestData() {
	}

	public FtpRequestData(AdcProjectLink2 link, FtpReplyListener listener) {
		this.link = link;
		this.listener = listener;
	}

	public AdcProjectLink2 getData() {
		return link;
	}

	public void setLink(AdcProjectLink2 link) {
		this.link = link;
	}

	public FtpReplyListener getOptions() {
		return listener;
	}

	public void setStatusListener(FtpReplyListener listener) {
		this.listener = listener;
	}

	/** 0 is a normal (stopped CPU) transfer, 1 a transfer to a running CPU. */
	public int getTransferMode() {
		return transferMode;
	}

	public void setTransferMode(int transferMode) {
		this.transferMode = transferMode;
	}

	public boolean isDefaultTransferMode() {
		return transferMode == 0;
	}

	public int getStartMode() {
		return startMode;
	}

	public void setStartMode(int startMode) {
		this.startMode = startMode;
	}

	/** 1 when the project documentation goes to the CPU too. */
	public int getDocOption() {
		return docOption;
	}

	public void setDocOption(int docOption) {
		this.docOption = docOption;
	}

	public int getSramOption() {
		return sramOption;
	}

	public void setSramOption(int sramOption) {
		this.sramOption = sramOption;
	}

	public boolean isSramEnabled() {
		return sramOption != 0;
	}

	public int getTransferRate() {
		return transferRate;
	}

	public void setTransferRate(int transferRate) {
		this.transferRate = transferRate;
	}

	/** The load block size the CPU buffers. */
	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getTransferType() {
		return transferType;
	}

	/** A CPU variable sent before the load starts; null for none. */
	public String getRemotePath() {
		return remotePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** true when the CPU's port 1 (RS-232) settings go into the project read back. */
	public boolean isCompressed() {
		return compressed;
	}

	/** true when the CPU's port 2 (RS-485) settings go into the project read back. */
	public boolean isVerbose() {
		return verbose;
	}
}
