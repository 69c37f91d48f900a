/*
 * Plain reply holder for a request handler: status code, MIME type string and body. The
 * constructor flattens the ContentType enum to its MIME string, so a null type fails there with a
 * NullPointerException.
 */
package unnamed;

public class HttpResponse {
    public int code;
    public String contentType;
    public String body;

    public HttpResponse(int code, ContentType contentType, String body) {
        this.code = code;
        this.contentType = contentType.getMimeType();
        this.body = body;
    }

    public enum ContentType {
        JSON("application/json"), TEXT("text/html");

        private String contentType;

        ContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getMimeType() {
            return this.contentType;
        }
    }
}
