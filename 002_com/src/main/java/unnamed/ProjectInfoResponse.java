/*
 * Builds or parses a 16-byte project info reply: a short version at offset 0, then int origin,
 * project and sync ids at offsets 4, 8 and 12. Bytes 2 and 3 lie between the version and the first
 * id and are not written by init.
 */
package unnamed;

public class ProjectInfoResponse extends Message implements Message.Response {

    public ProjectInfoResponse (short version, int projectOriginId, int projectId, int projectSyncId) {
        super (HmiMessageType.PROJECT_INFO, 16);
        init (version, projectOriginId, projectId, projectSyncId);
    }

    public ProjectInfoResponse (byte [] buffer) {
        super (HmiMessageType.PROJECT_INFO, buffer);
    }

    public int getProjectOriginId() { return readInt (4); }
    
    public int getProjectId() { return readInt(8); }

    public int getProjectSyncId() { return readInt (12); }

    private void init (short version, int projectOriginId, int projectId, int projectSyncId) {
        setVersion (version);
        setProjectOriginId (projectOriginId);
        setProjectId (projectId);
        setProjectSyncId (projectSyncId);
        // The rewind follows all four field writes.
        rewindBuffer();
    }
    
    private void setVersion (short version) {
        setShort (0, version);
    }
    
    private void setProjectOriginId (int id) {
        setInt (4, id);   
    }
    
    private void setProjectId (int id) {
        setInt (8, id);         
    }

    private void setProjectSyncId (int id) {
        setInt (12, id);         
    }
    
}
