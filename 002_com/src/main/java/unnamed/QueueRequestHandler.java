/*
 * Sends a raw request to connected devices and waits for one answer. The request bytes and a
 * one-slot response queue are wrapped in a timestamped RequestFrame and broadcast through
 * DeviceRegistry. A reply becomes a 200 JSON response; no receivers, an interrupt or an
 * IOException give a 500 text response.
 */
package unnamed;

import org.eclipse.jetty.http.HttpStatus;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class QueueRequestHandler implements RequestHandler {

	@Override
	public HttpResponse handle(String request) {
		HttpResponse response;
		BlockingQueue<byte[]> responseQueue;
		int status;
		String body;
		RequestFrame frame;
		
		// Starts at 500 so the no-connection and interrupted paths report an error.
		status = HttpStatus.Code.INTERNAL_SERVER_ERROR.getCode();
		responseQueue = new ArrayBlockingQueue<byte[]>(1);
		
		try {
			
			frame = new RequestFrame(System.currentTimeMillis(), responseQueue, request.getBytes());
			
			// A result of 0 or less from broadcast skips the wait and answers No Connections.
			if(DeviceRegistry.broadcast(0, frame) > 0) {
				try {
					// Waits as long as a device keeps a request (the registry's timeout); one that
					// leaves it unanswered gets the empty answer an expired request gets.
					byte[] answer = responseQueue.poll(DeviceRegistry.getTimeout(), TimeUnit.SECONDS);
					body = new String(answer != null ? answer : new byte[0]);
					status = HttpStatus.Code.OK.getCode();
					response = new HttpResponse(status, HttpResponse.ContentType.JSON, body);
				} catch (InterruptedException e) {
					// The interrupt flag is restored for the caller.
					Thread.currentThread().interrupt();
					e.printStackTrace();
					body = "ERROR";
					response = new HttpResponse(status, HttpResponse.ContentType.TEXT, body);
				}
			} else {
				response = new HttpResponse(status, HttpResponse.ContentType.TEXT, "No Connections");
			}
			
		} catch (IOException e) {
			AppLogger.logError(e);
			response = new HttpResponse(HttpStatus.Code.INTERNAL_SERVER_ERROR.getCode(), 
					HttpResponse.ContentType.TEXT, "Internal Error");
		}
		
		return response;
	}

}
