/*
 * Builds the SETEIPDEV parameter list for one EtherNet/IP scanner device from its client model,
 * filling slots in a fixed order that the reader of the list must match. The constructor writes
 * the device-wide settings, then one block per message; IO messages append three connection-point
 * blocks through writeMessageData, which returns the next free slot index. The field
 * ethernetClient is kept so that writeMessageData and getCommandName can read the device name.
 * Slot 1 is left until last and then holds the byte size of all written slots. The VCI1 feature
 * flag chooses between operand references and literal integers for several values.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.stream.IntStream;

/**
 * EIP Scanner SETEIPDEV instruction.
 */

public class SetEipDeviceInstruction extends Instruction {

	/**
	 * The client this instruction encodes; writeMessageData and getCommandName read its device
	 * name after construction.
	 */
	private AdcEthernetIPClient ethernetClient;

	/**
	 * constructor
	 */
	public SetEipDeviceInstruction(ProjectValidator s, AdcEthernetIPClient e, int nDeviceInstance) {
		super(s,"SETEIPDEV", e.getMallocInst());

		ethernetClient = e;
		// Slot 1 is reserved for the total size, so writing starts at 2 and param always holds the
		// next unused slot.
		int param = 2;
		setFlagsParam(param++, 0x4000); // itemType
		setIntParam(param++, ethernetClient.getIdNumber()); // id

		setIntParam(param++, 1); // initOnStartup
		setIntParam(param++, 0); // connectionElementLimit
		// With VCI1 the address and port go in as operands; without it the address is resolved
		// here and packed into one integer.
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			AdcDataOperand ipAddress = e.getIpAddress();
			if (ipAddress != null) {
				setOperandParam(param++, ipAddress, TagCategory.CAT_STRING_IN, true);
			} else {
				// A missing address operand reports an error, and no address slot is written.
				s.reportError(ProgramException.ErrorCode.NULL_STR);
			}
			setOperandParam(param++, e.getTcpPortNumber(), TagCategory.CAT_NUMBER_IN, true);
		} else {
			String ip = e.getSlaveIpAddress();
			if (ip != null && ip.length() != 0) {
				try {
					InetAddress inetAddress = InetAddress.getByName(ip);
					byte[] addr = inetAddress.getAddress();
					int intVal = ((addr[0] & 0xff) << 24) | ((addr[1] & 0xff) << 16) | ((addr[2] & 0xff) << 8) | (addr[3] & 0xff);
					setIntParam(param++, intVal); // adapterIPAddress
				} catch (Exception ex) {
					// A host name that cannot be resolved reports an error and still takes its slot, written as 0.
					s.reportError(ProgramException.ErrorCode.NULL_STR);
					setIntParam(param++, 0); // adapterIPAddress
				}
			} else {
				s.reportError(ProgramException.ErrorCode.NULL_STR);
			}
			setIntParam(param++, e.getTcpPort()); // tcpPort
		}
		setIntParam(param++, nDeviceInstance); // deviceInstance

		setTagParam(param++, e.getTCPConnectedBit(), TagCategory.CAT_BOOLEAN_OUT, false); // connected
		setTagParam(param++, e.getAdapterName(), TagCategory.CAT_STRING_OUT, false); // deviceIdentity
		setTagParam(param++, e.getVendorId(), TagCategory.CAT_NUMBER_OUT, false); // deviceVendorID
		setTagParam(param++, e.getTcpIpError(), TagCategory.CAT_STRING_OUT, false); // tcpIpObjectStatus

		setIntParam(param++, (e.getAllowCIPTimeout()) ? 1 : 0); // allowCIPTimeout
		setIntParam(param++, e.getCIPSessionTimeout()); // timeOutInSeconds
		setIntParam(param++, (e.getByteSwap()) ? 1 : 0); // byteSwap

		// A null list is encoded the same way as an empty one: a count of 0 and no message blocks.
		ArrayList<AdcEthernetIPMessage> messages = e.getMessages();
		if (messages == null) {
			setIntParam(param++, 0); // numberOfMessages
		} else {
			// The count comes before the per-message blocks, whose length depends on the message
			// type.
			setIntParam(param++, messages.size()); // numberOfMessages

			for (AdcEthernetIPMessage message : messages) {
				// Message type codes are 1 for IO, 2 for explicit and 0 for any other type.
				if (message.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG) {
					setIntParam(param++, 1); // messageType
				} else if (message.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG) {
					setIntParam(param++, 2); // messageType
				} else {
					setIntParam(param++, 0); // messageType
				}

				// Only the enable operand is required here; the status outputs after it are passed
				// as not required.
				setTagParamWithDescription(param++, message.getEnable(), TagCategory.CAT_BOOLEAN_IN, true, "'Enable' for message '" + message.getName() + "' of EtherNet/IP device '" + e.getName() + "'");
				setTagParam(param++, message.getConnectionActive(), TagCategory.CAT_BOOLEAN_OUT, false); // connectionActiveOutput
				setTagParam(param++, message.getGeneralStatus(), TagCategory.CAT_NUMBER_OUT, false); // generalStatusOutput
				setTagParam(param++, message.getExtendedStatus(), TagCategory.CAT_NUMBER_1D, false); // extendedStatusOutput
				setTagParam(param++, message.getStatusDescription(), TagCategory.CAT_STRING_OUT, false); // statusDescription
				setIntParam(param++, (message.getRoutingEnable()) ? 1 : 0); //routingEnable
				setIntParam(param++, message.getSlotNumber()); //slotNumber

				String messageName;
				if (message.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG) {
					// This cast holds only while IO_MSG messages are always AdcEthernetIPIOMessage
					// instances.
					AdcEthernetIPIOMessage ioMessage = (AdcEthernetIPIOMessage) message;
					messageName = ioMessage.getName();
					setIntParam(param++, ioMessage.getConnClassValue());
					setIntParam(param++, ioMessage.getConnClassSizeInBytes());
					// The three data blocks go in target-to-originator, originator-to-target,
					// configuration order, each continuing from the index the previous call
					// returned.
					param = writeMessageData(param, message, ioMessage.getTOData(), EthernetIPMessageData.MessageDataType.TARG_TO_ORIG, messageName);
					param = writeMessageData(param, message, ioMessage.getOTData(), EthernetIPMessageData.MessageDataType.ORIG_TO_TARG, messageName);
					param = writeMessageData(param, message, ioMessage.getConfigurationData(), EthernetIPMessageData.MessageDataType.CONFIG, messageName);
				} else if (message.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG) {
					// Explicit messages add only their RPI after the shared fields.
					setIntParam(param++, message.getRPITime());
				}
			}
		}

		// Set the size field appropriately.
		final int nSize = (param - 1) * 4;
		// Every slot is 4 bytes and slots 1 to param-1 are written, so if the last slot written is
		// 20, param is 21 and the size is 80.
		setIntParam(1, nSize);
	}

	/**
	 * write messageData
	 * 
	 * @return the next parameter index
	 */
	private int writeMessageData(int param, AdcEthernetIPMessage msg, EthernetIPMessageData msgData, EthernetIPMessageData.MessageDataType msgType, String messageName) {
		// The enable flag decides both whether the data operand is required and whether size
		// errors are reported.
		final boolean enable = msgData.getEnable();
		setIntParam(param++, (enable) ? 1 : 0); // connectionPointEnable
		setIntParam(param++, msgData.getRPITime(msgType)); // RPI
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			setOperandParam(param++, msgData.getConnectionPointTag(), TagCategory.CAT_NUMBER_IN, enable);
		} else {
			final Integer connPoint = msgData.getConnectionPoint();
			setIntParam(param++, (connPoint == null) ? 0 : connPoint.intValue()); // connectionPoint
		}

		setIntParam(param++, msgData.getConnPointSizeInBytes()); // connectionPointImageSizeBytes
		final String deviceDescription = ethernetClient.getDeviceName();
		final String messageDataDescription = EthernetIPMessageData.getMessageTypeDescription(msgType);

		// If the message data is not enabled, don't generate errors for it.
		int dataSize = 0;
		// Either an array operand is used, or the data is packed from the listed typed fields.
		final AdcDataOperand dataOpRef = msgData.getDataArray();
		final boolean useDataOpRef = msgData.getArraySelected();
		// Cleared when the element count comes from a named tag or is absent, which turns off the
		// array and size checks below.
		boolean errorNumberElements = true;
		if (useDataOpRef) {
			int numberElements = 0;
			if (FeatureMatrix.Feature.VCI1.isEnabled()) {
				final AdcDataOperand numberElementsDataOpRef = msgData.getNumberElementsTag();
				if (numberElementsDataOpRef != null && numberElementsDataOpRef.containsTag()) {
					final AdcAbstractTag tag = numberElementsDataOpRef.getTag();
					// Only an unnamed constant tag can be read here; if its text does not parse,
					// the count stays 0.
					if (tag.getTagName() == null && tag instanceof AdcConstTag) {
						try {
							numberElements = Integer.parseInt(((AdcConstTag) tag).getConstText());
						} catch (Exception e) {
							// suppress exception
						}
					} else {
						errorNumberElements = false;
					}
				} else {
					errorNumberElements = false;
				}
			} else {
				// Without VCI1, use the configured element count.
				numberElements = msgData.getNumberElements();
			}

			if (enable && dataOpRef != null && errorNumberElements) {
				// For example 10 elements of 4 bytes give 40, which is reported if the array tag
				// holds only 32 bytes.
				dataSize = numberElements * dataOpRef.getTag().getElementSize(true);
				if (dataSize > dataOpRef.getTag().getDataSize(true)) {
					getCompileContext().reportError(ProgramException.ErrorCode.EIPDEVICE_ARRAY_INDEX_OOR, messageDataDescription, messageName, deviceDescription);
				}
			}

			// The array is required only when the data is enabled and the message's application
			// type is EXCLUSIVE_OWNER.
			setTagParamWithDescription(param++, dataOpRef, TagCategory.CAT_ANY_AR, enable && (msg.getApplicationType() == AdcEthernetIPMessage.ApplicationType.EXCLUSIVE_OWNER),
					"'" + messageDataDescription + "' of '" + messageName + "' for EtherNet/IP device '" + deviceDescription + "'");
			if (FeatureMatrix.Feature.VCI1.isEnabled()) {
				setOperandParam(param++, msgData.getNumberElementsTag(), TagCategory.CAT_NUMBER_IN, false);
			} else {
				setIntParam(param++, numberElements); // numberOfArrayElements
			}
		} else {
			final List<EthernetIPDeviceTemplate.DataType> dataTypeList = msgData.getDataTypes();
			final List<Integer> startBitsList = msgData.getStartBits();
			// The start-bit and size lists may be shorter than the type list; a missing or null
			// entry falls back to a default.
			final int numStartBits = startBitsList.size();
			final List<Integer> sizesInBitsList = msgData.getSizesInBits();
			final int numSizesInBits = sizesInBitsList.size();
			final List<Object> inputValuesList = msgData.getInputValues();
			dataSize = msgData.getSize();

			BitSet bitSet = new BitSet();
			// Running bit offset where the next field is placed in the packed buffer.
			int numBitsPreceding = 0;

			final int numDataTypes = dataTypeList.size();
			for (int i = 0; i < numDataTypes; i++) {
				final Object inputValue = inputValuesList.get(i);
				final EthernetIPDeviceTemplate.DataType dataType = dataTypeList.get(i);

				final int startBit;
				if (i < numStartBits) {
					final Integer startBitObj = startBitsList.get(i);
					startBit = (startBitObj != null) ? startBitObj.intValue() : 0;
				} else {
					startBit = 0;
				}

				int nSizeInBits;
				if (i < numSizesInBits) {
					final Integer sizeObj = sizesInBitsList.get(i);
					// With no explicit size, the type's bit width minus the start bit is used; for
					// example 16 bits with start bit 4 gives 12.
					nSizeInBits = (sizeObj != null) ? sizeObj.intValue() : (dataType != null) ? (dataType.getSizeInBits(inputValue) - startBit) : 0;
				} else {
					nSizeInBits = (dataType != null) ? (dataType.getSizeInBits(inputValue) - startBit) : 0;
				}

				// Fields with zero or negative size take no bits.
				if (nSizeInBits > 0) {
					if (dataType != null) {
						final BitSet valueBitSet = BitSet.valueOf(dataType.getBytes(inputValue));
						final int nNumBitsPreceding = numBitsPreceding;
						// Copies the low nSizeInBits bits of the value's bytes to the running
						// offset; the copy of the offset is needed because the lambda can only
						// capture a final local.
						IntStream.range(0, nSizeInBits).forEach(k -> bitSet.set(nNumBitsPreceding + k, valueBitSet.get(k)));
					}

					// The offset advances even with a null type, which leaves those bits zero.
					numBitsPreceding += nSizeInBits;
				}
			}
			
			// Getting the size from a bitSet returns only as long as the value is set high.
			final byte[] bytes = bitSet.toByteArray();
			
			// Arrays.copyOf pads with zeros or truncates, so 12 packed bits with the top bits
			// clear give 1 byte, which is padded to a dataSize of 2.
			if (bytes.length != dataSize) {
				setBytesParam(param++, Arrays.copyOf(bytes, dataSize));
			} else {
				setBytesParam(param++, bytes); // data
			}
			
			setIntParam(param++, dataSize); // dataSizeBytes
		}

		final int leastMaxSize;
		final int mostMinSize = msgData.getMostMinSize(msgType);
		// Both limits depend on the data direction, and the upper one also depends on routing.
		leastMaxSize = msgData.getLeastMaxSize(msgType, msg.getRoutingEnable());

		// If the message data is not enabled, don't generate errors for it.
		// If the message data references an array, it's possible the size check cannot be done, so avoid unnecessary errors.
		if (enable && errorNumberElements && (!useDataOpRef || dataOpRef != null)) {
			// For example, with limits 0 and 500, a dataSize of 510 reports "greater" with 500 as
			// the limit.
			if (dataSize < mostMinSize || dataSize > leastMaxSize) {
				final String errorType;
				final Integer errorLimit;
				if (dataSize > leastMaxSize) {
					errorType = "greater";
					errorLimit = leastMaxSize;
				} else {
					errorType = "less";
					errorLimit = mostMinSize;
				}

				getCompileContext().reportError(ProgramException.ErrorCode.EIPDEVICE_MESSAGE_SIZE_OOR, messageDataDescription, messageName, deviceDescription, errorType, errorLimit);
			}
		}
		// These trailing fields are written for every data block, whether or not it is enabled.
		setIntParam(param++, msgData.getCastingOption(msgType)); // castingSelection
		setIntParam(param++, (msgData.isStatusHeaderIncluded(msgType)) ? 1 : 0); // statusHeaderEnable

		setTagParam(param++, msgData.getRunIdleStatusBit(), TagCategory.CAT_BOOLEAN_OUT, false); // runIdleStatus

		// Callers continue writing from this index.
		return param;
	}

	/**
	 * get commmand name
	 */
	@Override
	public String getCommandName() {
		// The device name is appended so that each device's instruction gets its own name.
		return "SETEIPDEV" + ethernetClient.getDeviceName();
	}

	/**
	 * get child instruction
	 *
	 */
	@Override
	public RungCounterBlock getChildInstruction() {
		// Has no child
		return null;
	}
}
