/*
 * Defines the module-control message: its id, request group 0x8 and response group 0x88, and the
 * parsers that build request and response objects from packets.
 */
package unnamed;

import unnamed.Message.MessageDefinition;
import unnamed.Message.Request;
import unnamed.Message.Response;

import java.util.function.Function;

public enum MessageType implements MessageDefinition
{
	MODULE_CONTROL((short)0x11, ModuleControlRequest::new, MessageType::parseMessage)	
;
	public static final short reqMsgGroup = 0x8;
	public static final short rspMsgGroup = 0x88;
	
	private short msgId;
	
	/**
	 * Enum constants are constructed before this static block runs, so registerParsers has already
	 * run by the time the names are registered.
	 */
	static
	{
		MessageDefinition.registerNames( reqMsgGroup, "SDT_REQ", rspMsgGroup, "SDT_RSP" );
	}

	private static Response parseMessage( byte[] packet )
	{
		ControlResponse cr = new ControlResponse(packet);
		// The code at offset 0 selects the subclass: 4 gives an I/O status response, 14 a
		// register-values response, and any other code a plain status response.
		switch( cr.getMessageCode() )
		{
		case 4:
			return new IoStatusResponse(packet);

		case 14:
			return new RegisterValuesResponse(packet);

		default:
			return new StatusResponse2(packet);
		}
	}

	MessageType( int id, Function<byte[],Request> requestConstructor, Function<byte[],Response> responseConstructor )
	{
		msgId = (short) id;
		registerParsers( requestConstructor, responseConstructor );
	}
	
	@Override
	public short getResponseId()
	{
		return rspMsgGroup;
	}

	@Override
	public short getRequestId()
	{
		return reqMsgGroup;
	}

	@Override
	public short getMsgId()
	{
		return msgId;
	}
}
