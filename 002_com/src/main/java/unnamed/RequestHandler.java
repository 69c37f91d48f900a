package unnamed;

/**
 * Maps a request path to a complete response, including status and content type.
 */
public interface RequestHandler {
    HttpResponse handle(String path);
}
