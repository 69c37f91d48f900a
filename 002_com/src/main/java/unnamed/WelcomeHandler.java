package unnamed;

public class WelcomeHandler implements RequestHandler {

	@Override
	public HttpResponse handle(String request) {
		return new HttpResponse(HttpStatus.OK.getCode(), HttpResponse.ContentType.TEXT, "ProHMI Web Server");
	}

}
