/*
 * Answers every request, whatever its content, with a fixed plain-text banner and status 200.
 */
package unnamed;

import org.eclipse.jetty.http.HttpStatus;

public class WelcomeHandler implements RequestHandler {

	@Override
	public HttpResponse handle(String request) {
		return new HttpResponse(HttpStatus.Code.OK.getCode(), HttpResponse.ContentType.TEXT, "ProHMI Web Server");
	}

}
