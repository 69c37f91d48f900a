/*
 * Holds the fixed layout measurements for drawing a slotted base chassis, set once through the
 * package-private constructor. The getters expose those measurements, and getMaxBaseWidth derives
 * the width of a base with every module position filled.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConnectionModel;

public interface SlottedBaseChassis extends ConnectionModel {

	public static class SlottedGraphicInfo extends AdcBaseChassis.GraphicInfo {

		private int basePadLeft;
		private int basePadRight;
		private int yModuleOffsetValue;
		private int psIconWidthValue;
		private int cpuIconWidthValue;
		private int moduleIconWidthValue;
		private int moduleIconHeightValue;
		private int moduleCount;

		SlottedGraphicInfo(int basePadLeft, int basePadRight, int yModuleOffsetValue,
				int psIconWidthValue,
				int cpuIconWidthValue, int moduleIconWidthValue, int moduleIconHeightValue,
				int moduleCount) {
			this.basePadLeft = basePadLeft;
			this.basePadRight = basePadRight;
			this.yModuleOffsetValue = yModuleOffsetValue;
			this.psIconWidthValue = psIconWidthValue;
			this.cpuIconWidthValue = cpuIconWidthValue;
			this.moduleIconWidthValue = moduleIconWidthValue;
			this.moduleIconHeightValue = moduleIconHeightValue;
			this.moduleCount = moduleCount;
		}

		/**
		 * Sums the padding on both sides, the power supply and CPU icons, and every module icon:
		 * pads 4 and 4, icons 20 and 30, and eight modules 10 wide give 4+4+20+30+80 = 138.
		 */
		public int getMaxBaseWidth() {
			return basePadLeft + basePadRight +
				psIconWidthValue + cpuIconWidthValue +
				moduleIconWidthValue * moduleCount;
		}

		public int getBaseLeftPad() {
			return basePadLeft;
		}

		public int getYModuleOffset() {
			return yModuleOffsetValue;
		}

		public int getPsIconWidth() {
			return psIconWidthValue;
		}

		public int getCpuIconWidth() {
			return cpuIconWidthValue;
		}

		public int getModuleIconWidth() {
			return moduleIconWidthValue;
		}

		public int getModuleIconHeight() {
			return moduleIconHeightValue;
		}
	}
}
