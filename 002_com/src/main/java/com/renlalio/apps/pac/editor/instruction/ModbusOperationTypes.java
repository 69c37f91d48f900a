package com.renlalio.apps.pac.editor.instruction;

import java.util.Arrays;
import java.util.List;

import unnamed.TagDataTypeMap;

//==============================================================================
///	Purpose: Decoupling of list of Modbus instruction operations.
//==============================================================================
public interface ModbusOperationTypes
{
	public static enum OperationType
	{
		/**
		 * Arguments are the default type, the accepted types and whether constants are allowed.
		 * Each default is a member of its own list, and new entries should keep that rule.
		 */
		PKW_SRC_8_TO_X(173, Arrays.asList(173, 23, 33, 43, 151, 152), true),
		PKW_SRC_16_TO_32(23, Arrays.asList(23, 33, 43, 151, 152), true),
		PKW_DST_X_TO_32(43, Arrays.asList(43), false),			
		PKW_DST_8_TO_16(23, Arrays.asList(23, 33, 152), false),	
		UPKW_SRC_32_TO_X(43, Arrays.asList(43), true),	 	
		UPKW_SRC_16_TO_8(23, Arrays.asList(23, 33, 151, 152), true),	
		UPKW_DST_X_TO_8(173, Arrays.asList(173), false),		
		UPKW_DST_32_TO_16(23, Arrays.asList(23, 33, 152), false), 	
		PWA_SRC_8_TO_X(175, Arrays.asList(175, 25, 35, 45), false),	
		PWA_SRC_16_TO_32(25, Arrays.asList(25, 35, 45), false),		
		PWA_DST_X_TO_32(45, Arrays.asList(45), false),			
		PWA_DST_8_TO_16(25, Arrays.asList(25, 35), false),	
		UPWA_SRC_32_TO_X(45, Arrays.asList(45), false),	 	
		UPWA_SRC_16_TO_8(25, Arrays.asList(25, 35), false),	
		UPWA_DST_X_TO_8(175, Arrays.asList(175), false),		
		UPWA_DST_32_TO_16(25, Arrays.asList(25, 35), false),
		xPBA_ALL(175, Arrays.asList(175, 25, 35, 45), false);
				
		private List<Integer>		lstTypes;
		private Integer				typeDefault;
		private boolean				bAllowConstants;

		/**
		 * Conversion operation.
		 * @param typeDefault default data type of this operation
		 * @param lstTypes data types of the supported conversion operand types
		 * @param bAlowConstants whether a numeric value constant is allowed in
		 * an operand of this type
		 */
		private OperationType(Integer typeDefault, List<Integer> lstTypes, boolean bAlowConstants)
		{
			this.typeDefault = typeDefault;
			this.lstTypes = lstTypes;
			this.bAllowConstants = bAlowConstants;
		}

		/**
		 * Each call returns a new map, so changes made to one template never reach another.
		 */
		public TagDataTypeMap createTagTemplate()
		{
			TagDataTypeMap			map = new TagDataTypeMap(lstTypes);

			map.setDefaultType(typeDefault);
			// The constants flag of the operation becomes the map's extended setting.
			map.setExtended(bAllowConstants);
			
			return map;
		}
	}
}
