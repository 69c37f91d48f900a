/*
 * Catalogues the file-transfer messages the same way as the data-service enum: each constant holds
 * a message id and the parser constructors for its request and response, and registers them as it
 * is built. Requests use group 0x0F and responses 0x8F, registered under the names FTP_REQ and
 * FTP_RSP once all constants exist.
 */
package unnamed;

import java.util.function.Function;

public enum FtpMsgType implements Message.MessageDefinition {
    GET_SET_WORKING_DIRECTORY ( 0x01, SetWorkingDirectoryRequest::new,    SetWorkingDirectoryResponse::new),
    CHANGE_WORKING_DIRECTORY  ( 0x02, ChangeDirectoryRequest::new,        ChangeDirectoryResponse::new),
    DELETE_DATA               ( 0x03, DeleteDataRequest::new,             DeleteDataResponse::new),
    CREATE_DIRECTORY          ( 0x04, CreateDirectoryRequest::new,        CreateDirectoryResponse::new),
    DELETE_DIRECTORY          ( 0x06, DeleteDirectoryRequest::new,        DeleteDirectoryResponse::new),
    GET_FILE                  ( 0x0E, GetFileRequest::new,                GetFileResponse::new),
    GET_FILE_STATUS           ( 0x0F, GetFileStatusRequest::new,          GetFileStatusResponse::new),
    PUT_FILE                  ( 0x12, PutFileRequest::new,                PutFileResponse::new),
    PUT_FILE_STATUS           ( 0x13, PutFileStatusRequest::new,          PutFileStatusResponse::new),
    FIND_FIRST_MATCHING       ( 0x14, FindFirstRequest::new,              FindFirstResponse::new),
    /**
     * The only constant given no parser constructors; it passes null for both.
     */
    FIND_NEXT_MATCHING        ( 0x16, null,                               null),
    TRANSFER_FILE             ( 0x19, TransferFileRequest::new,           TransferFileResponse::new),
    SEND_A_CHUNK              ( 0x21, SendChunkRequest::new,              SendChunkResponse::new),
    RECEIVE_A_CHUNK           ( 0x31, ReceiveChunkRequest::new,           ReceiveChunkResponse::new),
    TRANSFER_CHUNK            ( 0x41, TransferChunkRequest::new,          TransferChunkResponse::new),
    TRANSFER_STATUS           ( 0x42, TransferStatusRequest::new,         TransferStatusResponse::new),
    ;
    
    private short msgId;
    
    public static final short reqMsgGroup     = 0x0F;
    /**
     * 0x0F with the top bit set gives 0x8F, the same request-to-response rule as the data groups.
     */
    public static final short rspMsgGroup     = 0x8F;
    
    static {
        Message.MessageDefinition.registerNames(reqMsgGroup, "FTP_REQ", rspMsgGroup, "FTP_RSP");
    }
    
    
    private FtpMsgType (int msgId, 
            Function<byte[], Message.Request> requestCtor, 
            Function<byte[], Message.Response> responseCtor) {
        // The cast keeps the low 16 bits; the ids listed here reach no higher than 0x42.
        this.msgId = (short) msgId;  
        registerParsers(requestCtor, responseCtor);
    }

    @Override
    public short getMsgId() {
        return msgId;
    }

    @Override
    public short getRequestId() {
        return reqMsgGroup;
    }

    @Override
    public short getResponseId() {
        return rspMsgGroup;
    }

}
