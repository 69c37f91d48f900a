/*
 * Lists the message ids of one request/response group and ties each id to the constructors that
 * parse its request and its response from raw bytes. Every constant shares request group 0x01 and
 * response group 0x81; only the message id differs. Each constant's constructor passes its two
 * parsers to registerParsers. The static block then registers the group names, because Java runs
 * an enum's static initializer only after all of its constants are built.
 */
package unnamed;

import java.util.function.Function;

/**
 * Message codes of the CDM group, with the parsers for their requests and responses.
 */
public enum MessageCode implements Message.MessageDefinition {
  SET_IM_GBS(0x00, SetImGbsRequest::new, SetImGbsResponse::new),
  GET_SLOT_DISCOVER_MOD_ID(0x09, SlotDiscoverModuleIdRequest::new, GetSlotDiscoverModIdResponse::new),
  GET_PORT_CONFIG(0x0B, GetPortConfigRequest::new, GetPortConfigResponse::new),
  GET_MOD_CONFIG_VERSION(0x0E, GetModConfigVersionRequest::new, GetModConfigVersionResponse::new),
  SET_SLOT_USB_ID(0x17, SetSlotUsbIdRequest::new, SetSlotUsbIdResponse::new),
  SET_SLOT_CONFIG_MOD_ID(0x18, SlotModuleIdRequest::new, SetSlotConfigModIdResponse::new),
  SET_PORT_CONFIG(0x1B, SetPortConfigRequest::new,SetPortConfigResponse::new),
  SET_SLOT_IO_BUFFER(0x1C, SetSlotIoBufferRequest::new,SetSlotIoBufferResponse::new),
  CONFIGURE_SLOT(0x1E, SlotConfigRequest::new, SlotConfigResponse::new),
  /**
   * Both parsers are null here, so no request or response class is tied to this id.
   */
  CONFIGURE_MODULE(0x1F, null, null), // need to define a class for REQ and RSP
  GET_BASE_STATUS(0x20, GetBaseStatusRequest::new, GetBaseStatusResponse::new),
  GET_BASE_DISCOVER_ID(0x29, GetBaseDiscoverIdRequest::new,GetBaseDiscoverIdResponse::new),
  CLEAN_BASE_CONFIG(0x34, CleanBaseConfigRequest::new, CleanBaseConfigResponse::new),
  CLEAN_BASE_DISCOVER(0x35, CleanBaseDiscoverRequest::new,CleanBaseDiscoverResponse::new),
  CLEAN_BASE_ALL(0x36, CleanBaseAllRequest::new,CleanBaseAllResponse::new),
  /**
   * Declaration order is not numeric here (0x3E comes before 0x37), so ordinal() does not follow
   * message id order.
   */
  CONFIGURE_BASE(0x3E, BaseConfigRequest::new, BaseConfigResponse::new),
  SET_BASE_USB_ID(0x37, SetBaseUsbIdRequest::new,SetBaseUsbIdResponse::new),
  SET_BASE_CONFIG_MOD_ID(0x38, SetBaseConfigModIdRequest::new,SetBaseConfigModIdResponse::new),
  SET_BASE_IO_BUFFER(0x3C, SetBaseIoBufferRequest::new,SetBaseIoBufferResponse::new),
  GET_GROUP_STATUS(0x40, GetGroupStatusRequest::new, GetGroupStatusResponse::new),
  START_GROUP_DISCOVERY(0x5A, StartGroupDiscoveryRequest::new, StartGroupDiscoveryResponse::new),
  CONFIGURE_GROUP(0X5E, null, null), // need to define a class for REQ/RSP
  DISCOVER_DEVICES(0x60, DiscoverDevicesRequest::new, DiscoverDevicesResponse::new),
  SET_DEVICE_INFO(0x61, SetDeviceInfoRequest::new, SetDeviceInfoResponse::new),
  GET_EDRIVE_STATUS(0x80, GetEdriveStatusRequest::new, GetEdriveStatusResponse::new),
  GET_EDRIVE_CONFIG(0x81, GetEdriveConfigRequest::new, GetEdriveConfigResponse::new),
  GET_EDRIVE_DISCOVER_TYPE(0x89, GetEdriveDiscoverTypeRequest::new, GetEdriveDiscoverTypeResponse::new),
  CLEAN_EDRIVE_CONFIG(0x94, CleanEdriveConfigRequest::new, CleanEdriveConfigResponse::new),
  CLEAN_EDRIVE_DISCOVER(0x95, CleanEdriveDiscoverRequest::new, CleanEdriveDiscoverResponse::new),
  CLEAN_EDRIVE_ALL(0x96, CleanEdriveAllRequest::new, CleanEdriveAllResponse::new),
  SET_EDRIVE_TYPE(0x98, SetEdriveTypeRequest::new, SetEdriveTypeResponse::new),
  START_EDRIVE_DISCOVERY(0x9A, StartEdriveDiscoveryRequest::new, StartEdriveDiscoveryResponse::new),
  EDRIVE_DISCOVERY_COMPLETE(0x9B, null, null), // need to define a class for REQ/RSP
  SET_EDRIVE_NW_INFO(0x9C, SetEdriveNwInfoRequest::new, SetEdriveNwInfoResponse::new),
  CONFIGURE_EDRIVE(0x9E, EdriveConfigRequest::new, ConfigureEdriveResponse::new),
  GET_SYSTEM_CONFIG_STATUS(0xE0, GetSystemConfigStatusRequest::new, GetSystemConfigStatusResponse::new),
  /**
   * 0xEF is declared before 0xEA, which again makes ordinal() differ from id order.
   */
  GET_SYSTEM_DISCOVER_MAP(0xEF, GetSystemDiscoverMapRequest::new,GetSystemDiscoverMapResponse::new),
  GET_SYSTEM_DISCOVER_STATUS(0xEA, GetSystemDiscoverStatusRequest::new,GetSystemDiscoverStatusResponse::new),  
  CLEAN_SYSTEM_CONFIG(0xF4, CleanSystemConfigRequest::new, CleanSystemConfigResponse::new),
  CLEAN_SYSTEM_DISCOVER(0xF5, CleanSystemDiscoverRequest::new, CleanSystemDiscoverResponse::new),
  CLEAN_SYSTEM_ALL(0xF6, CleanSystemAllRequest::new, CleanSystemAllResponse::new),
  START_SYSTEM_DISCOVERY(0xFA, StartSystemDiscoveryRequest::new, StartSystemDiscoveryResponse::new),
  SYSTEM_DISCOVERY_COMPLETE(0xFB, SystemDiscoveryCompleteRequest::new, SystemDiscoveryCompleteResponse::new)
  ;

  /**
   * The response group is the request group with the high bit set: 0x01 | 0x80 = 0x81.
   */
  public static final short reqMsgGroup = 0x01;
  public static final short rspMsgGroup = 0x81;
  /**
   * Set once in the constructor; every id listed fits in a byte, so the cast to short keeps its
   * value.
   */
  private short msgId;
    
  static {
    Message.MessageDefinition.registerNames(reqMsgGroup, "CDM_REQ", rspMsgGroup, "CDM_RSP");
  }
 

  /**
   * Each parser takes the raw byte array and returns the parsed request or response; the int id is
   * narrowed to short.
   */
  MessageCode(int msgId,
      Function<byte[], Message.Request> requestRead,
      Function<byte[], Message.Response> responseRead) {
    this.msgId = (short) msgId;
    registerParsers(requestRead,responseRead);
	}


  /**
   * Returns the same group for every constant, not a per-message value.
   */
  @Override
  public short getRequestId() {
    return MessageCode.reqMsgGroup;
  }

  /**
   * Likewise shared by every constant.
   */
  @Override
  public short getResponseId() {
    return MessageCode.rspMsgGroup;
  }

  @Override
  public short getMsgId() {
    return this.msgId;
 
  }
}
