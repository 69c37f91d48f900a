package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTransfer2
{
	private boolean transferActive = false;
	private String filePath; 
	private FileOutputStream outputStream = null;
	private FileInputStream inputStream = null;
	private int transferId;
	private int fileSize;
	private int remainingBytes;
	private int lastChunkIndex;
	private int totalChunks;
	private int retryCount;
	private final static int chunkSize = 1024;  
	private DelayedCallback timeoutTimer;
	private int errorCode = 0;

	public FileTransfer2()  
	{
		this.transferActive = false;
		this.filePath = "";
		this.transferId = 0;
		this.fileSize = 0;
		this.remainingBytes = 0;
		this.lastChunkIndex = 0;
		this.totalChunks = 0;
		this.retryCount = 0;
	}
    /**
     * Returns the errorCode if ending transfer
     * @return errorCode
     */
    public int getErrorCode()
    {
    	return this.errorCode;
    }
    
    /**
     * Return the current file size
     * @return fileSize
     */
    public int getFileSize()
    {
    	System.out.println("The current transfer file size is: "+ this.fileSize);
    	return this.fileSize;
    }
	
	/**
	 * @return the path of the current transfer file
	 */
	public String getFilePath()
	{
		return this.filePath;
	}
	
    /**
     * Start a file transfer.
     * 
     * @param direction  The direction of the transfer: 0 writes the file, any other value reads it
     * @param tfilePath  The full file name including file path
     * @param tfileLength The size of the file
     * @return Returns -1 if the transfer is not started 
     *         Returns Integer transfer ID if transfer is started
     */
	
	public int startTransfer( int direction, String tfilePath, int tfileLength )
	{
		int retval = -1;  //Return the transfer ID or -1 for an error.
	
		if (!this.transferActive)
		{
			// Save the the transfer ID.
			this.transferId = ( int )System.currentTimeMillis();
			this.filePath = FileHelper.normalizeSeparators( tfilePath );

			
            // Check if the file exists
            File file = FileHelper.resolveFile( this.filePath );    
			if ( file.exists() )
			{
                // Check for write into the file
				if ( direction == 0 )
				{
					// Delete the current file
					file.delete();  
					
                    // Create a new one
					try
					{
						if ( file.createNewFile() )
						{
                            // Note the file length
							this.fileSize = tfileLength;
							this.remainingBytes = tfileLength;
                            // Return the ID
							retval = this.transferId;
						} 
					} 
					catch ( IOException er )
					{
						AppLogger.logError( er );
					}
				}
				else
				{
					System.out.println("File Transfer Out");
					// Note the file length
					this.fileSize = ( int )file.length();
					this.remainingBytes = this.fileSize;
                    // Return the ID
					retval = this.transferId;
				}
			}
			else // File does not exist
			{
                if ( direction == 0 )
                {
                    // Create the file storage directory
                    FileHelper.createFile( this.filePath );
                    // Note the file length
                    this.fileSize = tfileLength;
                    this.remainingBytes = tfileLength;
                    // Return the ID
                    retval = this.transferId;
                }
                
			}          
		}
		
		if ( retval != -1 )
		{
			this.lastChunkIndex = 0; 
			this.retryCount = 0;
            
            // We break it down into chunks
            this.totalChunks = this.fileSize / FileTransfer2.chunkSize;
            if ( this.fileSize % FileTransfer2.chunkSize != 0) this.totalChunks += 1;
            
			// Start the time out timer
			this.timeoutTimer = new DelayedCallback( this::endTransfer, 5000, -1 ); //Note the method reference here.
			this.timeoutTimer.start();
            
            // Open the file.
            if ( direction == 0 )
            {
                try
                {
                	System.out.println("File to write "+FileHelper.resolvePath( this.filePath ));
					this.outputStream = new FileOutputStream( FileHelper.resolveFile( this.filePath ));
				} 
                catch ( IOException er )
                {
                    AppLogger.logError( er );
                    this.timeoutTimer.stop();
                    retval = -1;
                }
            }
            else
            {
                try
                {
                	System.out.println("File to Read "+FileHelper.resolvePath( this.filePath ));
					this.inputStream = new FileInputStream( FileHelper.resolveFile(this.filePath ));
				} 
                catch ( FileNotFoundException er )
                {
                    AppLogger.logError( er );
                    this.timeoutTimer.stop();
                    retval = -1;
                }
            }
			this.transferActive = ( retval != -1 );          
		}
		return retval;
	}

	/**
     * This method is used only for writing a file from the client to the server.  It writes a
     * chunk of data to the file of the current transfer, otherwise it returns an error.
     * 
     * 
     * @param tranferId The ID of the file transfer session
     * @param chunkId  The chunk being written
     * @param data  Bytes of data to be saved to the file.
     * @return 1 if the file transfer is to be ended.
     *         0 if the chunk was written.
     *         -1 otherwise.
     */
	public int writeChunk( int tranferId, int chunkId, byte[] data )
	{
		
		int retval = -1;  
		// Check to make sure the transfer was initialized.
		if ( this.transferActive && tranferId == this.transferId && this.remainingBytes > 0 )
		{
			// Write the chunk to the file.
			if ( chunkId >= 0 && data != null && data.length <= FileTransfer2.chunkSize && chunkId == this.lastChunkIndex + 1 )
			{
				try 
				{
					this.outputStream.write( data );
					this.lastChunkIndex += 1;
					this.remainingBytes -= data.length;
		            this.retryCount = 0;
		            this.timeoutTimer.trigger();  // Reset the timer
		            retval = 0;
				} 
				catch ( IOException er )
				{
					AppLogger.logError( er );
				}
			}
			else if ( this.retryCount < 3 )
			{
				// Request a retry.
				this.retryCount += 1;
	            this.timeoutTimer.trigger();  // Reset the timer, retry 3 times and quit
			}
			else
			{
				// Exit with an error.
				this.endTransfer( -1 );
			}
		}
		else if ( (data == null || data.length == 0) && this.remainingBytes <= 0 )
		{
			retval = 1;
		}
		return retval;
	}
    
	/**
     * This method is used only for reading a file from the server 
     * to the client.  It reads a chunk of data into the supplied buffer.
     * 
     * @param tranferId The ID of the file transfer session
     * @param chunkId  The chunk being read
     * @param data  Buffer receiving the data to return to the client.
     * @return Returns the number of bytes read, 0 at the end of the file, or -1.
     */
    
	public int readChunk( int tranferId, int chunkId, byte[] data )
	{
		int retval = -1;

		if ( this.remainingBytes <= 0 )
		{
			// Nothing left to read so indicate the end of file.
			this.endTransfer( 0 );
			retval = 0;
		}
		else if ( this.transferActive && tranferId == this.transferId && chunkId > 0 )
		{
			// Work out how much to read.
    		int readLength = 0;
			if( this.remainingBytes / FileTransfer2.chunkSize > 0 )
			{
				// If there is more than a full chunk, read this size
				readLength = FileTransfer2.chunkSize;
			}
			else
			{
				// Read whatever is left
				readLength = this.remainingBytes;
			}
			// A repeated chunk request adds a full chunk back to the remaining count.
			if (chunkId == this.lastChunkIndex)
			{
				this.remainingBytes += FileTransfer2.chunkSize;
				readLength = FileTransfer2.chunkSize;
			}
        
			try
			{
				if (chunkId == this.lastChunkIndex) this.inputStream.getChannel().position( this.fileSize - this.remainingBytes );
				System.out.println("Reading chunk " + chunkId + " of size " + readLength);
				retval = this.inputStream.read(data);
				System.out.println("Read "+retval+" bytes");
				// If the readLength is 0 assume it is the last chunk
				this.remainingBytes -= readLength;
				if( readLength == 0 )
				{
					// Nothing left to read so indicate the end of file.
					this.endTransfer( 0 );
				}
				this.timeoutTimer.trigger();  // Reset the timer
			}
			catch (IOException er)
			{
                AppLogger.logError( er );
			}
			this.lastChunkIndex = chunkId;              
		}
		return retval;
	}
	
	  /**
	   * Close the file handle, set all state to defaults, and stop the timer.
	   * @param code the errorCode of the transfer
	   **/
	public void endTransfer( int code )
	{
		// Reset the control variables.
		this.transferActive = false;
		this.filePath = "";
		this.transferId = 0;
		this.fileSize = 0;
		this.remainingBytes = 0;
		this.lastChunkIndex = 0;
		this.totalChunks = 0;
		this.retryCount = 0;
		this.errorCode = code;
		
		// Stop the timer.
		if ( this.timeoutTimer != null ) this.timeoutTimer.stop();
        
        // Close the file.
        try
        {
			if ( this.outputStream != null )
			{
				this.outputStream.close();
				this.outputStream = null;
			}
            
            if ( this.inputStream != null )
            {
                this.inputStream.close();
                this.inputStream = null;
            }
		} 
        catch ( IOException er )
        {
            AppLogger.logError(er);
        }
	}   
}
