/*
 * Moves files and creates directories on the module named by handle, through requests queued on
 * the OperationQueue; setHandle comes first, since every request starts with the handle.
 * handleReply stores each reply's data as payload and passes its status to finish. The methods
 * read getStatus and getPayload right after each sendRequest. A put sends PUT_FILE, then pushes
 * numbered chunks; a get sends GET_FILE, then pulls numbered chunks until an empty one arrives.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Vector;

import com.renlalio.comm.data.ModuleAddress;

import unnamed.PlcCommands.Command;

public class FileTransferTask2 extends TransferBase implements ReplyListener {

	/**
	 * Read once at class load and used both as the local read buffer size and as the chunk size
	 * requested by GET_FILE.
	 */
	private static int chunkSize = PlcDefaults.getFtpChunkSize();
	private Object owner = null;
	private ModuleAddress handle = null;
	private File localFile;

	public FileTransferTask2(Object owner) {
		setProcessor(OperationQueue.getInstance());
		this.owner = owner;
	}
	
	public void setHandle(ModuleAddress handle) {
		this.handle = handle;
	}
	
	public File getLocalFile() {
		return localFile;
	}

	public int createDirectory(String path) {
		return sendCreateDirectory(path);
	}
	
	/**
	 * Returns 0 on success or the first nonzero status. Element 0 of the PUT_FILE reply is the
	 * transfer index used for every chunk.
	 */
	public int putFile(String remoteFileName, File localFile) {
		this.localFile = localFile;
		int status = sendPutFileRequest(remoteFileName, localFile);

		if (status != 0)
			return status;

		int transferIndex = ((Integer)((Vector)getPayload()).get(0)).intValue();

		status = sendFileChunks(localFile, transferIndex);
		
		return status;
	}
	
	public int getFile(String remoteFileName, File localFile) {
		int status = sendGetFileRequest(remoteFileName, localFile);

		if (status != 0)
			return status;

		int transferIndex = ((Integer)((Vector)getPayload()).get(0)).intValue();

		status = receiveFileChunks(localFile, transferIndex);
		
		return status;
	}

	@Override
	public void start3() {
		Thread thisThread = this.getThread();
		thisThread.start();
	}
	
	@Override
	public void run() {
	}

	private int sendCreateDirectory(String path) {
		Vector dataVector = new Vector();

		dataVector.add(handle);
		dataVector.add(Integer.valueOf(path.length()));
		dataVector.add(path);

		sendRequest(Command.CREATE_DIRECTORY, dataVector, this);

		return getStatus();
	}
	
	private int sendPutFileRequest(String remoteFileName, File localFile) {
		Vector dataVector = new Vector();

		dataVector.add(handle);
		dataVector.add(Integer.valueOf((int)localFile.length()));
		dataVector.add(Integer.valueOf(remoteFileName.length()));
		dataVector.add(remoteFileName);

		sendRequest(Command.PUT_FILE, dataVector, this);

		return getStatus();
	}

	/**
	 * Sends each read of up to chunkSize bytes as the next chunk, then one empty chunk once read
	 * reports end of file. With chunkSize 1024, a 2500-byte file goes as chunks of 1024, 1024, 452
	 * and 0 bytes. A missing local file gives 802; any other exception is logged and gives 1.
	 */
	private int sendFileChunks(File localFile, int transferIndex) {
		int status = 0;
		
		try (FileInputStream fis = new FileInputStream(localFile)) {
			byte[] buffer = new byte[chunkSize];
			int chunkNumber = 0;
			int bytesTransferred = 0;
			byte[] dataChunk = new byte[0];
			boolean done = false;

			while (status == 0 && !done) {
				bytesTransferred = fis.read(buffer, 0, chunkSize);

				if (bytesTransferred > 0) {
					dataChunk = new byte[bytesTransferred];
					System.arraycopy(buffer, 0, dataChunk, 0, bytesTransferred);
				} else {
					done = true;
					bytesTransferred = 0;
					dataChunk = new byte[0];
				}

				// Chunk numbers start at 1
				++chunkNumber;

				status = sendChunkAndCheck(transferIndex, chunkNumber, bytesTransferred, dataChunk);
			}
		} catch (FileNotFoundException fnfEx) {
			status = 802;
		} catch (Exception ex) {
			AppLogger.logError(ex);
			status = 1;
		}

		return status;
	}
	
	/**
	 * Statuses 10 and 1 return at once, and 8 skips the payload checks. Otherwise element 1 must
	 * equal the transfer index (else 805) and element 2 the chunk number (else 806). When the
	 * status is 0 and element 3 equals the bytes sent, those bytes count as progress and 0 is
	 * returned; any other case returns the status unchanged.
	 */
	private int sendChunkAndCheck(int transferIndex,
			int chunkNumber,
			int bytesTransferred,
			byte[] dataChunk) {
		
		sendChunk(transferIndex, chunkNumber, bytesTransferred, dataChunk);
		
		int status = getStatus();
		
		if (status == 10)
			return status;

		if (status == 1)
			return 1;

		if (status != 8)
		{
			Vector replyData = (Vector)getPayload();
			
			if (((Integer)replyData.get(1)).intValue() != transferIndex)
				return 805;

			if (((Integer)replyData.get(2)).intValue() != chunkNumber)
				return 806;
			
			if (status == 0 && ((Integer)replyData.get(3)).intValue() == bytesTransferred)
			{
				addProgress(bytesTransferred);
				return 0;
			}
		}
		
		return status;
	}
	
	 private void sendChunk(int transferIndex, int chunkNumber, int bytesTransferred, byte[] dataChunk)
	{
		// Once the processor is stopped, nothing is sent and 903 is stored as the status that
		// sendChunkAndCheck then reads.
		if(getProcessor().isStopped())
		{
			setStatus(903);
			return;
		}

		Vector dataVector = new Vector();
		
		dataVector.add(handle);
		dataVector.add(Integer.valueOf(transferIndex));
		dataVector.add(Integer.valueOf(chunkNumber));
		dataVector.add(Integer.valueOf(bytesTransferred));
		dataVector.add(dataChunk);
		
		sendRequest(Command.SEND_A_CHUNK, dataVector, this);
	}
	
	private int sendGetFileRequest(String remoteFileName, File localFile) {
		Vector dataVector = new Vector();

		dataVector.add(handle);
		dataVector.add(Integer.valueOf(remoteFileName.length()));
		dataVector.add(remoteFileName);
		dataVector.add(Integer.valueOf(chunkSize));

		sendRequest(Command.GET_FILE, dataVector, this);

		return getStatus();
	}

	/**
	 * Requests chunks 1, 2, 3 and onward and appends each non-empty one to the file. A reply with
	 * the right index but chunk 0 and 0 bytes gives 802, a wrong index 805 and a wrong chunk
	 * number 806. A nonzero request status becomes 1. A correctly numbered chunk of 0 bytes ends
	 * with 0, and finally always closes the stream.
	 */
	private int receiveFileChunks(File localFile, int transferIndex) {
		int status = 0;
		FileOutputStream fos = null;
		
		try {
			int chunkNumber = 1;

			localFile.createNewFile();
			fos = new FileOutputStream(localFile);

			while (status == 0) {
				sendReceiveChunkRequest(transferIndex, chunkNumber);

				status = getStatus();

				if (status == 0) {
					Vector replyData = (Vector)getPayload();
					int replyTransferIndex = ((Integer)replyData.get(0)).intValue();
					int replyChunkNumber = ((Integer)replyData.get(1)).intValue();
					int replyBytesTransferred = ((Integer)replyData.get(2)).intValue();
					byte[] dataChunk = new byte[0];

					if (replyBytesTransferred > 0)
						dataChunk = (byte[])(replyData.get(3));
						
					if (replyTransferIndex == transferIndex &&
						replyChunkNumber == 0 &&
						replyBytesTransferred == 0) {
						status = 802;
						break;
					}

					if (replyTransferIndex != transferIndex) {
						status = 805;
						break;
					}

					if (replyChunkNumber != chunkNumber) {
						status = 806;
						break;
					}

					if (replyBytesTransferred > 0) {
						fos.write(dataChunk, 0, replyBytesTransferred);

						++chunkNumber;
					} else {
						status = 0;
						
						break;
					}
				} else {
					status = 1;
				}
			}
		} catch (FileNotFoundException fnfEx) {
			status = 802;
		} catch (Exception ex) {
			AppLogger.logError(ex);  
			status = 1;
		} finally {	
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				AppLogger.logError(e);
			}
		}

		return status;
	}

	private void sendReceiveChunkRequest(int transferIndex, int chunkNumber) {
		Vector dataVector = new Vector();

		dataVector.add(handle);
		dataVector.add(Integer.valueOf(transferIndex));
		dataVector.add(Integer.valueOf(chunkNumber));

		sendRequest(Command.RECEIVE_A_CHUNK, dataVector, this);
	}

	@Override
	public void handleReply(Object source, Response reply) {
		setPayload(reply.getData());
		finish(reply.getStatus());
	}

	@Override
	protected Object getSource() {
		return owner; 
	}
}
