/*
 * Builds the SETEIPSRV parameter list that configures the EtherNet/IP adapter from its server
 * model. The constructor writes the enable flag, name, instance and port mask, checks each
 * selected port against the CPU module's Ethernet ports, and then writes eight slots per data
 * block. Unused blocks up to MAX_DATA_BLOCKS are zero-filled, so the layout always has the same
 * number of block slots. Slot 1 is written last with the byte size of all the slots.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPServer;
import com.renlalio.common.model.plc.AdcEthernetIPServerDataBlock;
import com.renlalio.common.model.plc.AdcEthernetIPServerInputDataGroup;
import com.renlalio.common.model.plc.AdcEthernetIPServerOutputDataGroup;
import com.renlalio.common.model.plc.AdcEthernetPort;

/**
 * EtherNet/IP adapter SETEIPSRV instruction.
 */
public class SetEipServerInstruction extends Instruction {

	/**
	 * constructor
	 */
	public SetEipServerInstruction(ProjectValidator s, AdcEthernetIPServer iSvr, int nDeviceInstance) {
		super(s,"SETEIPSRV", null);

		int param = 2;

		// The instruction's own command id is written as the ID parameter.
		final int nTag = getCmdId();
		setIntParam(param++, nTag); // instruction ID tag
		setIntParam(param++, (iSvr.getEnable()) ? 1 : 0); // eipServerEnable
		final String adapterName = iSvr.getDeviceName();
		setStringParam(param++, adapterName); // adapterName

		setIntParam(param++, nDeviceInstance); // instanceNumber

		int nPortMask = iSvr.getPorts();
		setIntParam(param++, nPortMask); // setServerPortMask
		// Iterate through the mask and make sure all selected ports are valid and open
		final AdcEthernetPort[] portsRef = s.getHardwareConfig().getCpuModule().getEthernetPorts();
		// Shifts the mask right once per port; for example mask 0b101 checks ports 0 and 2, and
		// the loop stops early once no bits remain.
		for (int i = 0; (nPortMask != 0) && (i < AdcEthernetIPServer.PORT_OPTIONS.length); ++i, nPortMask >>>= 1) {
			// A set bit whose index is past the CPU's port list is reported the same way as a
			// closed port.
			if (((nPortMask & 0x1) == 0x1) && (i >= portsRef.length || !portsRef[i].isOpen())) {
				s.reportError(ProgramException.ErrorCode.INVAL_REMOTE_PORT, "EtherNet/IP adapter", adapterName);
			}
		}

		final int nNumDataBlocks = iSvr.getNumberDataBlocks();
		setIntParam(param++, nNumDataBlocks); // numberOfDataBlocks
		for (AdcEthernetIPServerDataBlock block : iSvr.getDataBlocks()) {
			int nBlockId = block.getBlockId();
			// Each block id is registered against this server in the context's registry.
			s.getDataBlockRegistry().registerBlockId(iSvr, nBlockId);

			AdcEthernetIPServerInputDataGroup input = block.getInputDataGroup();
			// An enabled group writes four slots and a disabled one writes four zeros, so each
			// group always takes four slots.
			if (input.getEnable()) {
				setIntParam(param++, 1); // inputEnable
				setIntParam(param++, input.getIOConnectionPoint()); // inputConnectionPoint
				AdcDataOperand dataRef = input.getDataArray();
				int nElements = input.getNumberElements();
				// Reported when more elements are requested than the array tag holds.
				if (input.getEnable() && dataRef != null && nElements > dataRef.getTag().getElementCount()) {
					s.reportError(ProgramException.ErrorCode.EIPADAPTER_ARRAY_INDEX_OOR, "Input Data Array", block.getName());
				}
				setTagParamWithDescription(param++, dataRef, TagCategory.CAT_ANY_AR, true, // inputData
					"'Data Array' for EtherNet/IP Adapter Data Block " + nBlockId + " Input");
				setIntParam(param++, nElements); // inputArraySize
			} else {
				setIntParam(param++, 0); // inputEnable
				setIntParam(param++, 0); // inputConnectionPoint
				setIntParam(param++, 0); // inputData
				setIntParam(param++, 0); // inputArraySize
			}

			AdcEthernetIPServerOutputDataGroup output = block.getOutputDataGroup();
			if (output.getEnable()) {
				setIntParam(param++, 1); // outputEnable
				setIntParam(param++, output.getIOConnectionPoint()); // outputConnectionPoint
				AdcDataOperand dataRef = output.getDataArray();
				int nElements = output.getNumberElements();
				if (output.getEnable() && dataRef != null && nElements > dataRef.getTag().getElementCount()) {
					s.reportError(ProgramException.ErrorCode.EIPADAPTER_ARRAY_INDEX_OOR, "Output Data Array", block.getName());
				}
				setTagParamWithDescription(param++, dataRef, TagCategory.CAT_ANY_AR, true, // outputData
					"'Data Array' for EtherNet/IP Adapter Data Block " + input.getBlockId() + " Output");
				setIntParam(param++, nElements); // outputArraySize
			} else {
				setIntParam(param++, 0); // outputEnable
				setIntParam(param++, 0); // outputConnectionPoint
				setIntParam(param++, 0); // outputData
				setIntParam(param++, 0); // outputArraySize
			}
		}

		// Assumes getDataBlocks yields exactly nNumDataBlocks entries; for example 3 unused blocks
		// add 24 zero slots.
		for (int i = 0; i < (AdcEthernetIPServer.MAX_DATA_BLOCKS - nNumDataBlocks); ++i) {
			// Zero-fill the slots of the unused data blocks.
			for (int j = 0; j < 8; ++j) {
				setIntParam(param++, 0); // inputEnable, etc.
			}
		}

		// Set the size field appropriately.
		final int nSize = (param - 1) * 4;
		// Slots 1 to param-1 are 4 bytes each.
		setIntParam(1, nSize);
	}

	/**
	 * get commmand name
	 */
	@Override
	public String getCommandName() {

		// Has no device name.
		return "SETEIPSRV";
	}

	/**
	 * get child instruction
	 *
	 */
	@Override
	public RungCounterBlock getChildInstruction() {
		// has no child
		return null;
	}
}
