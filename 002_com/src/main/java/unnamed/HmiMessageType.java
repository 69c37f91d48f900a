package unnamed;

import java.util.function.Function;

/**
 * Message ids of the HMI group. Requests share group 0x10 and responses 0x90.
 */
public enum HmiMessageType implements Message.MessageDefinition {
    GET_INFO          (0x01, GetInfoRequest::new,          GetInfoResponse::new),
    CONNECTION        (0x02, ConnectionRequest::new,       ConnectionResponse::new),
    START_TRANSFER    (0x03, StartTransferRequest::new,    StartTransferResponse::new),
    END_TRANSFER      (0x04, EndTransferRequest::new,      EndTransferResponse::new),
    JSON_GET          (0x05, JsonGetRequest::new,          JsonGetResponse::new),
    JSON_PUT          (0x06, JsonPutRequest::new,          JsonPutResponse::new),
    DISCONNECT        (0x07, DisconnectRequest::new,       DisconnectResponse::new),
    PROJECT_INFO      (0x08, ProjectInfoRequest::new,      ProjectInfoResponse::new),
    HEARTBEAT         (0x09, HeartbeatRequest::new,        HeartbeatResponse::new),
    TRANSFER_STATUS   (0x0A, HmiTransferStatusRequest::new, HmiTransferStatusResponse::new),
    SIMULATOR_CONTROL (0x0B, SimulatorControlRequest::new, SimulatorControlResponse::new),
    ;

    public static final short reqMsgGroup = 0x10;
    public static final short rspMsgGroup = 0x90;

    private short msgId;

    static {
        Message.MessageDefinition.registerNames(reqMsgGroup, "HMI_REQ", rspMsgGroup, "HMI_RSP");
    }

    HmiMessageType(int msgId,
            Function<byte[], Message.Request> requestCtor,
            Function<byte[], Message.Response> responseCtor) {
        this.msgId = (short) msgId;
        registerParsers(requestCtor, responseCtor);
    }

    @Override
    public short getRequestId() {
        return reqMsgGroup;
    }

    @Override
    public short getResponseId() {
        return rspMsgGroup;
    }

    @Override
    public short getMsgId() {
        return msgId;
    }
}
