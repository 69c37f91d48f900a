/*
 * Feeds lines to one listener from a background thread that the constructor starts. The thread
 * takes byte arrays from a two-slot blocking queue, decodes them with the platform default charset
 * and passes them to deliver. Lines taken before forEachLine sets a listener are dropped.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.Consumer;

public class MessageSession implements LineSource {
	
	private BlockingQueue<byte[]> incomingQueue;
	private Consumer<String> listener;
	private Thread readerThread;

	public MessageSession() {
		this.incomingQueue = new ArrayBlockingQueue<byte[]>(2);
		ReaderTask readerTask = new ReaderTask();
		readerThread = new Thread(readerTask);
		readerThread.start();
	}
	
	public void deliver(String line) {
		if(listener!=null)
			listener.accept(line);
	}

	@Override
	public void forEachLine(Consumer<String> listener) {
		this.listener = listener;
	}
	
	protected class ReaderTask implements Runnable {

		@Override
		public void run() {
			while(true) {
				try {
					byte[] msgBytes = MessageSession.this.incomingQueue.take();
				    String line = new String(msgBytes);
					MessageSession.this.deliver(line);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt ends the reader thread for good.
					return;
				}

			}

		}

	}

}
