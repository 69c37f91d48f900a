/*
 * Carries a project info query with an empty payload, built for sending or wrapped from received
 * bytes.
 */
package unnamed;

public class ProjectInfoRequest extends Message implements Message.Request {
    
    public ProjectInfoRequest() {
        super (HmiMessageType.PROJECT_INFO, 0);
    }
    
    public ProjectInfoRequest (byte [] buffer) {
        super (HmiMessageType.PROJECT_INFO, buffer);
    }
}
