/*
 * Assigns Modbus addresses to the PX data modules of a group and stores them as a map from each
 * module to the list of address blocks it holds for each function code. The constructor visits
 * every slot so that each module can call back into the package-private assign methods. Those
 * methods hand out consecutive ranges from four running counters: discrete inputs, coils, input
 * registers and holding registers. Discrete points get a bit block plus a block of bits packed
 * sixteen to a register, placed after the registers already taken. getModbusAddrBlocks then
 * summarises the totals for one function code.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.CommonDiscreteInputModule;
import com.renlalio.common.model.plc.CommonDiscreteOutputModule;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class PxModbusAddrAssignment
extends HashMap <PxDataModule, EnumMap <PxModbusAddrAssignment.FunctionCode, List <PxModbusAddrAssignment.ModbusAddrBlock>>> {
	// base offsets for each of discrete input, coil, input register, holding register
	private int [] baseOffsets = {0x0000, 0x0000, 0x0000, 0x0800};

	// count of addresses assigned to modules for each slot above
	private int [] blockCounts = {0, 0, 0, 0};

	// count of bits assigned to discrete modules not yet written to a block
	// for         discrete inputs,  discrete outputs
	private int [] bitCounts   = {0, 0};
	
	
	/**
	 * Analog modules are visited in a first pass and discrete ones in a second, so packed discrete
	 * bits start after every register handed out in the first pass. Each slot's admin module is
	 * cast to PxModule, so every slot must hold one.
	 */
	public PxModbusAddrAssignment (PxGroup group) {
		Class <?>[] specialClasses = {PxAnalogModule.class, PxDiscreteModule.class};
		for (Class <?> myClass : specialClasses) {
			for (AdcBaseChassis baseChassis : group.getChassis()) for (AdcSlot slot : baseChassis.getSlots()) {
				if (myClass.isAssignableFrom (((PxModule)slot.getAdminModule()).getClass())) 
					((PxModule)slot.getAdminModule()).assignModbusAddrs (this);
			}
		}
	}
	
	/**
	 * Each constant carries the Modbus function code, the address prefix added to its blocks, and
	 * optional makers for the input and output summary blocks. Later constants reuse makers of
	 * constants declared above them, so this declaration order must be kept.
	 */
	public enum FunctionCode {
		coilRead (1, 0, null, 
				(fc, baseOffset, inputBits, outputBits, inputRegisters) ->
				new ModbusAddrBlock (fc, 0, 0, outputBits)),
		discreteInputRead (2, 100000, 
				(fc, baseOffset, inputBits, outputBits, inputRegisters) ->
				new ModbusAddrBlock (fc, 0, 0, inputBits), null),
		holdingRegisterRead (3, 400000, 
				(fc, baseOffset, inputBits, outputBits, inputRegisters) ->
				new ModbusAddrBlock (fc, 0, inputRegisters, (inputBits + 15) / 16)
				,
				(fc, baseOffset, inputBits, outputBits, inputRegisters) ->
						new ModbusAddrBlock (fc, baseOffset, inputRegisters, (outputBits + 15) / 16)
						),
		inputRegisterRead (4, 300000, holdingRegisterRead.inputMbMaker, null),
		singleCoilWrite (5, 0, null, coilRead.outputMbMaker),
		singleRegisterWrite (6, 400000, null, holdingRegisterRead.outputMbMaker),
		multiCoilWrite (0x0F, 0, null, coilRead.outputMbMaker),
		multiRegisterWrite (0x10, 400000, null, holdingRegisterRead.outputMbMaker);
		
		private int 				code;
		private int 				address;
		private InputBlockMaker  	inputMbMaker;
		private OutputBlockMaker  	outputMbMaker;

		private FunctionCode (int code, int address, InputBlockMaker inputMb, OutputBlockMaker outputMb) {
			this.code = code;
			this.address = address; 
			this.inputMbMaker = inputMb; 
			this.outputMbMaker = outputMb; 
		}
		
		public int 		  getCode () 							{ return code; }
		private int 	  getAddress () 						{ return address; }
			
		/**
		 * Returns a two-element array with the input summary first and the output summary second,
		 * and null where the code has no maker; for example, coilRead yields {null, block}.
		 */
		private ModbusAddrBlock [] createBlocks (int baseOffset, int inputBits, int outputBits, int inputRegisters) {
			ModbusAddrBlock [] outBlocks = new ModbusAddrBlock [2];
			
			outBlocks [0] = inputMbMaker  == null ? null : 
				inputMbMaker.getModbusAddrBlock (this, baseOffset, inputBits, outputBits, inputRegisters);
			outBlocks [1] = outputMbMaker == null ? null : 
				outputMbMaker.getModbusAddrBlock (this, baseOffset, inputBits, outputBits, inputRegisters);
			return outBlocks;
		}

		
		private interface InputBlockMaker {
			ModbusAddrBlock getModbusAddrBlock (FunctionCode fc, int baseOffset, int inputBits, int outputBits, int inputRegisters);
		}
		
		private interface OutputBlockMaker {
			ModbusAddrBlock getModbusAddrBlock (FunctionCode fc, int baseOffset, int inputBits, int outputBits, int inputRegisters);
		}
	}

	public static class ModbusAddrBlock {
		private int address;
		private int offset;     // in registers or bits
		private int size;       // in bits or registers
		
		ModbusAddrBlock (int address, int offset, int size) {
			this.address = address;
			this.offset = offset;
			this.size = size;
		}

		/**
		 * In this summary form the function code's prefix plus baseOffset becomes the address, the
		 * register count becomes the offset, and the bit or register count becomes the size.
		 */
		ModbusAddrBlock (FunctionCode fc, int baseOffset, int numRegisters, int numBits) {
			this.address = (fc.getAddress() + baseOffset);
			this.offset = numRegisters;
			this.size = numBits;
		}


		public int getAddress() {
			return address;
		}

		public int getOffset() {
			return offset;
		}

		public int getSize() {
			return size;
		}

		public int getTotalSize () { return offset + size; }

		@Override
		public String toString () {
			// A negative offset prints as address[size]; otherwise the block prints as
			// address.offset[size], for example 300004.10[12].
			if (offset < 0) {
				return String.format ("%d[%d]", address, size);
			} else {
				return String.format ("%d.%d[%d]", address, offset, size);
			}
		}
	}

	/**
	 * Example: with counters of 20 discrete inputs, 8 coils and 10 input registers, inputRegisters
	 * is 10 - 1 = 9. holdingRegisterRead then gives an input block at 400000 with offset 9 and
	 * size 2, and an output block at 400000 + 0x0800 = 402048 with offset 9 and size 1.
	 */
	public ModbusAddrBlock [] getModbusAddrBlocks (FunctionCode fc) {
		// discrete input bits packed 16 to a register are taken out of the
		// input register count (integer divide drops the remainder)
		return fc.createBlocks (0x0800, blockCounts[0], blockCounts[1], blockCounts[2] - (blockCounts[0] / 16));
	}

	void assignDiscreteInputs (CommonDiscreteInputModule disInput) {
		PxDataModule px = (PxDataModule)disInput;
		int numInputPoints = disInput.getNumInputPoints();
		assignBlocks (px, numInputPoints, 0, EnumSet.of (FunctionCode.discreteInputRead));
		assignBitBlocks (px, numInputPoints, 0, EnumSet.of (FunctionCode.inputRegisterRead, FunctionCode.holdingRegisterRead));
	}
	
	void assignDiscreteOutputs (CommonDiscreteOutputModule disOutput) {
		PxDataModule px = (PxDataModule)disOutput;
		int numOutputPoints = disOutput.getNumOutputPoints();
		assignBlocks (px, numOutputPoints, 1, EnumSet.of (FunctionCode.coilRead, FunctionCode.singleCoilWrite, FunctionCode.multiCoilWrite));
		assignBitBlocks (px, numOutputPoints, 1, EnumSet.of (FunctionCode.holdingRegisterRead, FunctionCode.singleRegisterWrite, FunctionCode.multiRegisterWrite));
	}
	
	void assignAnalogInputs (PxAnalogInputModule analogInput) {
		// Each analog point takes two registers. Together with assignBlocks this advances both
		// register counters by the same amount, so a two-point input taken at count 0 uses offsets
		// 0–3, and a one-point output that follows uses offsets 4–5 of the holding area.
		int inputPoints = analogInput.getNumPoints() * 2;
		assignBlocks (analogInput, inputPoints, 2, EnumSet.of (FunctionCode.inputRegisterRead, FunctionCode.holdingRegisterRead));
		blockCounts[3] += inputPoints;
	}
	
	void assignAnalogOutputs (PxAnalogOutputModule analogOutput) {
		int outputPoints = analogOutput.getNumPoints() * 2;
		assignBlocks (analogOutput, outputPoints, 3, EnumSet.of (FunctionCode.holdingRegisterRead, FunctionCode.singleRegisterWrite, FunctionCode.multiRegisterWrite));
		blockCounts[2] += outputPoints;
	}
	
	/**
	 * Every listed function code gets a block with the same offset and size, and the counter
	 * advances once by size, not once per code.
	 */
	private void assignBlocks (PxDataModule px, int size, int blockCountSlot, EnumSet <FunctionCode> functionCodes) {
		int  offset = blockCounts[blockCountSlot];
		for (FunctionCode functionCode : functionCodes) addBlock (px, functionCode, 
				new ModbusAddrBlock (functionCode.getAddress() + baseOffsets[blockCountSlot], offset, size));
		blockCounts[blockCountSlot] += size;
	}
	
	/**
	 * Slot 0 or 1 becomes 2 or 3, so input bits pack into the input-register count and output bits
	 * into the holding count. Example: with 4 registers taken and 10 bits left over, 12 points get
	 * a block at prefix + 4 with bit offset 10. The count then becomes 5 registers, and 6 bits
	 * carry over to the next module.
	 */
	private void assignBitBlocks (PxDataModule disInput, int size, int blockCountSlot, EnumSet <FunctionCode> functionCodes) {
		// base offset and offset into  discrete blocks start after registers
		blockCountSlot += 2;
		int baseOffset = blockCounts[blockCountSlot];
		int offset = bitCounts[blockCountSlot - 2];
		for (FunctionCode functionCode : functionCodes) addBlock (disInput, functionCode, 
				new ModbusAddrBlock (functionCode.getAddress() + baseOffsets[blockCountSlot] + baseOffset, offset, size));
		offset += size;
		blockCounts[blockCountSlot] += offset / 16;
		bitCounts[blockCountSlot - 2] = offset % 16;
	} 
	
	/**
	 * Creates the per-module map and the per-code list on first use, then appends, so repeated
	 * calls for one module keep their blocks in call order.
	 */
	private void addBlock (PxDataModule px, FunctionCode code, ModbusAddrBlock block) {
		EnumMap <FunctionCode, List <ModbusAddrBlock>> myMap;
		if ((myMap = get (px)) == null) put (px, myMap = new EnumMap<FunctionCode, List<ModbusAddrBlock>> (FunctionCode.class));			
		List <ModbusAddrBlock> myList;
		if ((myList = myMap.get (code)) == null) myMap.put (code, myList = new ArrayList <ModbusAddrBlock>());
		myList.add (block);
	}

	
}
