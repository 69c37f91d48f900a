/*
 * Lists the command messages, each with a short message id and factories that turn a payload into
 * its request and response objects. Every constant reports the same group ids, 0x000D for requests
 * and 0x008D for responses. Each constructor hands its factories to registerParsers, and the
 * static block then registers display names for the two group ids.
 */
package unnamed;

import java.util.function.Function;

public enum MessageCommand implements Message.MessageDefinition {
  SET_CPU_MODE(0x01, SetCpuModeRequest::new, SetCpuModeResponse::new),
  /**
   * SETUP_IP passes null for both factories, so no request or response class is given for it.
   */
  SETUP_IP(0x02, null, null),
  GET_SYSTEM_STATUS(0x02, GetSystemStatusRequest::new, SystemStatus::new),
  CONNECT(0x03, ConnectRequest::new, ConnectResponse::new),
  DISCONNECT(0x04, DisconnectRequest2::new, DisconnectResponse2::new),
  CONTROL_CPU_LED(0x05, ControlCpuLedRequest::new, ControlCpuLedResponse::new),
  SET_CPU_VARIABLE(0x06, SetCpuVariableRequest::new, SetCpuVariableResponse::new),

  PROJECT_LOAD_START(0x11, ProjectLoadStartRequest::new, ProjectLoadStartResponse::new),
  PROJECT_LOAD_COMPLETE(0x12, ProjectLoadCompleteRequest::new, ProjectLoadCompleteResponse::new),
  PROJECT_FILE_READY(0x13, ProjectFileReadyRequest::new, ProjectFileReadyResponse::new),
  RUNTIME_EDIT_AVAIL(0x14, RuntimeEditAvailRequest::new, RuntimeEditAvailResponse::new),
  RUNTIME_EDIT_READY(0x15, RuntimeEditReadyRequest::new, RuntimeEditReadyResponse::new),

  SET_MODULE(0x21, SetModuleRequest::new, SetModuleResponse::new),
  GET_CPU_VARIABLE(0x22, GetCpuVariableRequest::new, GetCpuVariableResponse::new),

  DISCOVER_VIA_ENET(0x41, DiscoverViaEnetRequest::new, DiscoverViaEnetResponse::new),
  SETUP_IP_MCAST(0x42, SetupIpMcastRequest::new, SetupIpMcastResponse::new),
  RESET(0x51, ResetRequest::new, ResetResponse::new),
  SETUP_IP_NAME(
    0x61,
    SetupIpNameRequest::new,
    SetupIpNameResponse::new
  ),
  DISCOVER_VIA_USB(0x81, DiscoverViaUsbRequest::new, DiscoverViaUsbResponse::new);

  public static final short reqMsgGroup = 0x000D;
  public static final short rspMsgGroup = 0x008D;

  static {
    Message.MessageDefinition.registerNames(
      reqMsgGroup, "PCD_REQ",
      rspMsgGroup, "PCD_RSP"
    );
  }

  private short msgId;

  MessageCommand(final int msgId,
      final Function<byte[], Message.Request> requestFactory,
      final Function<byte[], Message.Response> responseFactory) {
    // The int is narrowed to short; every id listed here is below 0x100, so none changes value.
    this.msgId = (short) msgId;
    this.registerParsers(requestFactory, responseFactory);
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
    return this.msgId;
  }
}
