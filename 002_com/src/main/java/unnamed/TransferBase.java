package unnamed;

import com.renlalio.comm.data.FtpReplyFile;

import java.io.File;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class TransferBase implements BoolFlagLock, Runnable {

	private Thread thread = null;
	private RequestSender processor = null;
	private Vector<FtpReplyFile> dataBlocks = null;
	private String rootPath = null;
	private String defaultPath = null;
	private int status = 1;
	private Object payload = null;
	private int progress;
	private boolean cancelled = false;
	private boolean[] lock = new boolean[1];
	
	public Thread getThread() {
		return thread;
	}

	public RequestSender getProcessor() {
		return processor;
	}

	public Vector<FtpReplyFile> getDataBlocks() {
		return dataBlocks;
	}

	public int getStatus() {
		return status;
	}

	public Object getPayload() {
		return payload;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setThread(Thread thread) {
		this.thread = thread;
	}

	public void setProcessor(RequestSender processor) {
		this.processor = processor;
	}

	public void setDataBlocks(Vector<FtpReplyFile> dataBlocks) {
		this.dataBlocks = dataBlocks;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public void setDefaultPath(String defaultPath) {
		this.defaultPath = defaultPath;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
	
	public void start3() {
		getThread().start();
	}
	
	public void run() {
	}
	
	public String resolveOutputPath(FtpReplyFile dataBlock) {
		
		String path1 = dataBlock.getTargetDirectory();
		String path = rootPath;
		if (dataBlock.getSize() < 0)
			return null;

		// If no target directory uses default
		if (path1 == null)
			path1 = defaultPath;
		
		// Resolve file path
		path = Stream.of(path, path1)
				.filter(p -> p != null)
				.collect(Collectors.joining(File.separator));

		if (path == null || path.isEmpty())
			return null;
		
		return path + File.separator;
	}

	public int getProgress() {
		return progress;
	}

	public void addProgress(int progress) {
		this.progress += progress;
	}
	
	protected abstract Object getSource(); 

	protected void sendRequest(PlcCommands.Command op, Object data, ReplyListener listener) {
		setHeld(lock);
		getProcessor().dispatch(new Operation(getSource(), op, data, listener));
		awaitReleased(lock);
	}
	
	public void execute() {
		setHeld(lock);
		run();	
	}

	public void sleep(int millis) {
		awaitReleasedTimeout(lock, millis);
	}
	public void runWithDelay(Runnable action, int millis) {
		setHeld(lock);
		action.run();
		awaitReleasedTimeout(lock, millis);
	}
	
	public void finish(int status) {
		setStatus(status);
		release(lock);
	}
}
