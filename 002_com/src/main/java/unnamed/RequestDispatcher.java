/*
 * Routes a JSON request by its function code in bands of 25: 0–25 go to HmiQueryHandler, 51–75 to
 * GroupPageHandler and 101–125 to SystemInfoHandler, each with status 200. Negative codes, the
 * gaps 26–50 and 76–100, codes above 125 and an empty request get 501 with body Unsupported. Every
 * response is labelled JSON, the plain Unsupported text included.
 */
package unnamed;

import org.eclipse.jetty.http.HttpStatus;

public class RequestDispatcher implements RequestHandler {

	@Override
	public HttpResponse handle(String request) {
		JsonPacket packet;
		int code;
		String body;
		
		
		if(request.length() > 0) {
			packet = new JsonPacket(request);
			
			int range = packet.header.getFunctionCode();
			if(range < 0) {
				code = HttpStatus.Code.NOT_IMPLEMENTED.getCode();
				body = "Unsupported";
			} else if(range <= 25) {
				code = HttpStatus.Code.OK.getCode();
				body = HmiQueryHandler.handle(packet).toJsonString();
			} else if(range <= 50) {
				code = HttpStatus.Code.NOT_IMPLEMENTED.getCode();
				body = "Unsupported";
			} else if(range <= 75) {
				code = HttpStatus.Code.OK.getCode();
				body = GroupPageHandler.process(packet).toJsonString();
			} else if(range <= 100) {
				code = HttpStatus.Code.NOT_IMPLEMENTED.getCode();
				body = "Unsupported";
			} else if(range <= 125) {
				code = HttpStatus.Code.OK.getCode();
				body = SystemInfoHandler.dispatch(packet).toJsonString();
			} else {
				code = HttpStatus.Code.NOT_IMPLEMENTED.getCode();
				body = "Unsupported";
			}
		} else {
			System.out.println("Request to short");
			code = HttpStatus.Code.NOT_IMPLEMENTED.getCode();
			body = "Unsupported";
		}
		return new HttpResponse(code, HttpResponse.ContentType.JSON, body);
	}

}
