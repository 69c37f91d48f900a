/*
 * Catalogues the data-service messages: each constant pairs a one-byte message id with the
 * constructors that parse its request and response payloads. All constants share one request group
 * (0x07) and one response group (0x87), so the group gives the direction and msgId picks the
 * message. Each constant registers its parsers from its own constructor, and the static block then
 * registers display names for both groups.
 */
package unnamed;

import java.util.function.Function;

public enum DataMsgType implements Message.MessageDefinition {
    GET_MODULE_RUN_TIME_DATA ( 0x01, ModuleRunTimeDataRequest::new,           ModuleRunTimeDataResponse::new ),
    GET_SYSTEM_ID_DATA       ( 0x02, SystemIdDataRequest::new,                SystemIdDataResponse::new ),
    GET_DATA_GROUP_INFO      ( 0x03, GetDataGroupInfoRequest::new,            GetDataGroupInfoResponse::new ),
    SET_DATA_GROUP_CONTENTS  ( 0x04, SetDataGroupContentsRequest::new,        SetDataGroupContentsResponse::new ),
    UPDATE_DATA_INFO         ( 0x06, UpdateDataInfoRequest::new,              UpdateDataInfoResponse::new),
    VALIDATE_SYSTEM_ID       ( 0x07, ValidateSystemIdRequest::new,            ValidateSystemIdResponse::new),
    GET_IND_DATA_GROUP_INFO  ( 0x13, IndDataGroupInfoRequest::new,            IndDataGroupInfoResponse::new ),
    SET_IND_DATA_GROUP_CONTENTS ( 0x14, SetIndDataGroupContentsRequest::new,  SetIndDataGroupContentsResponse::new ),
    UPDATE_IND_DATA_INFO     ( 0x16, UpdateIndDataInfoRequest::new,           UpdateIndDataInfoResponse::new),
    MODIFY_FORCE_DATA_ENTRY  ( 0x20, ModifyForceDataEntryRequest::new,        ModifyForceDataEntryResponse::new),
    TRANSFER_MEMORY_DATA     ( 0x21, TransferMemoryDataRequest::new,          TransferMemoryDataResponse::new),
    QUERY_FORCE_DATA         ( 0x22, ForceDataRequest::new,                   ForceDataResponse::new ),
    SCAN_REMOTE_COMMAND      ( 0x30, RemoteCommandRequest::new,               RemoteCommandResponse::new ),
    CONFIGURE_HISTOGRAM      ( 0x40, ConfigureHistogramRequest::new,          ConfigureHistogramResponse::new ),
    START_STOP_HISTOGRAM     ( 0x41, StartStopHistogramRequest::new,          StartStopHistogramResponse::new ),
    GET_HISTOGRAM_DATA       ( 0x42, GetHistogramDataRequest::new,            HistogramDataResponse::new ),
    GET_ACTIVE_ALARM_DATA    ( 0x50, ActiveAlarmDataRequest::new,             ActiveAlarmDataResponse::new ),
    /**
     * Acknowledging an alarm reuses the AckActiveAlarmRequest and AckActiveAlarmResponse parsers instead
     * of types of its own.
     */
    ACK_ACTIVE_ALARM         ( 0x51, AckActiveAlarmRequest::new,                 AckActiveAlarmResponse::new ),
    GET_ALARM_HISTORY        ( 0x45, GetAlarmHistoryRequest::new,             GetAlarmHistoryResponse::new ),
    CLEAR_ALARM_HISTORY      ( 0x5a, ClearAlarmHistoryRequest::new,           ClearAlarmHistoryResponse::new ),
    ;
    
    /**
     * Set once per constant by the constructor from the first value in its list.
     */
    private short msgId;
    
    public static final short reqMsgGroup     = 0x07;
    /**
     * The response group is the request group with the top bit set: 0x07 | 0x80 = 0x87.
     */
    public static final short rspMsgGroup     = 0x87;
    
    static {
        // Enum constants are built before this static block runs, so every constant has registered
        // its parsers before the group names are registered; the group values are compile-time
        // constants and so are already usable inside the constructors.
        Message.MessageDefinition.registerNames(reqMsgGroup, "DAT_REQ", rspMsgGroup, "DAT_RSP");
    }
    
    private DataMsgType (int msgId, 
        Function<byte[], Message.Request> requestCtor, 
        Function<byte[], Message.Response> responseCtor) {
        // The int is narrowed to short; every id listed fits in one byte, so nothing is lost.
        this.msgId = (short) msgId;        
        registerParsers(requestCtor, responseCtor);
    }    
    
    @Override
    public short getRequestId() {
        // Every constant returns the same group value here; the per-message value comes from
        // getMsgId.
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
