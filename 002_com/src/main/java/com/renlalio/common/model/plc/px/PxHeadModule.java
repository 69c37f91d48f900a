package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.ResourceUsageKeeper;
import com.renlalio.common.model.plc.StackableModule;

import java.util.List;

import lombok.SneakyThrows;

/**
 * Resource usage and limits of a PX assembly: the number of assembly
 * terminals and the consumed I/O bus power.
 */
public interface PxHeadModule extends ResourceUsageKeeper {
	/**
	 * Usage totals for one assembly: one terminal per PxDataModule and the summed consumed power
	 * of every module, in mA.
	 */
	static class AssemblyResourceUsage extends ResourceUsage {

		@Override
		public AssemblyResourceUsage clone() {
			return (AssemblyResourceUsage)super.clone();
		}

		// derive the usage after taking away old and adding add
		@Override 
		public ResourceUsage derive (
				List<? extends StackableModule> old, 
				List<? extends StackableModule> add) {
			int num;
			// Works on a clone so this usage stays unchanged; the fields are ints, so the copy's
			// counts are independent.
			AssemblyResourceUsage deriv = clone();
			StackableModule module;
			
			// loop through  old to account for each
			if (old != null) {
				for (num = 0; num < old.size(); num++) {
					module = old.get(num);
					if (module instanceof PxDataModule) deriv.assemblyTerminalCount--;
					// Every module in old and add must be a PxModule or this cast throws
					// ClassCastException; only data modules change the terminal count, but every
					// module changes the power.
					deriv.consumedPower -= ((PxModule)module).getConsumedPower();
				}
			}
			
			// loop through add to account for them
			if (add != null) {
				for (num = 0; num < add.size(); num++) {
					module = add.get(num);
					if (module instanceof PxDataModule) deriv.assemblyTerminalCount++;
					deriv.consumedPower += ((PxModule)module).getConsumedPower();
				}
			}
			
			return deriv;
		}

		private int assemblyTerminalCount;
		private int consumedPower; // mA
		
		public int getNumAssemblyTerminals () { return assemblyTerminalCount ; }
		public int getConsumedPower () { return consumedPower; }
		
		// counts modules from startHere up to and including the first end module
		@Override
		public int reset (List<? extends StackableModule> list, int startHere) {
			int num;
			StackableModule module = null;
			
			assemblyTerminalCount = 0;
			consumedPower = 0;
			
			// The end-module test sits before the fetch, so it checks the module read on the
			// previous pass; the end module itself is counted and the loop stops right after it.
			for (num = 0; startHere < list.size(); startHere++, num++) {
				if (module instanceof PxEndModule) break;
				module = list.get (startHere);
				if (module instanceof PxDataModule) assemblyTerminalCount++;
				consumedPower += ((PxModule)module).getConsumedPower();
			}
			// Number of modules consumed, end module included; e.g. [data, data, end, data] from 0
			// counts 2 terminals and returns 3. If startHere is at or past the end, this returns 0
			// with zero usage.
			return num;
		}
		
		@Override
		public String toString() {
			return "# assembly terminals: " + assemblyTerminalCount + 
					", consumed power: " + consumedPower;
		}
	}
	
	static class AssemblyResourceLimit extends ResourceLimit {
		private int maxTerminals;
		private int maxPower;
		
		// create the limiter with the given constraints
		AssemblyResourceLimit (int maxTerminals, int maxPower) {
			this.maxTerminals = maxTerminals;
			this.maxPower = maxPower;
		}
		
		// validate throws exceptions
		@Override
		@SneakyThrows
		public void validate (ResourceUsage resUsage) {
			AssemblyResourceUsage resUse = (AssemblyResourceUsage)resUsage;
			int val;
			// The terminal limit is checked first, so when both limits are exceeded only the
			// terminal exception is thrown. @SneakyThrows lets these exceptions escape without a
			// throws clause.
			if ( (val = resUse.getNumAssemblyTerminals()) > maxTerminals) 
				throw new TooManyAssemblyUnitsException ("Number of terminals", 
						val, "exceeds the maximum of", maxTerminals);
			else if ( (val = resUse.getConsumedPower()) > maxPower) throw 
			new PowerOverloadException ("Required I/O bus power", val, "exceeds the maximum of", 
					maxPower, "mA");
		}
		
		/**
		 * Returns true if adding the given module keeps the resources within
		 * the limits.
		 * 
		 * @param resUsage current resource usage
		 * @param module module to be added
		 * @return true if the limits are kept
		 */
		@Override
		public boolean validate (ResourceUsage resUsage, StackableModule module) {
			AssemblyResourceUsage resUse = (AssemblyResourceUsage)resUsage;
			PxModule px = (PxModule)module;
			int deltaTerminals;
			
			// A data module adds one terminal. Both limits are inclusive, so reaching the maximum
			// exactly still passes.
			deltaTerminals = px instanceof PxDataModule ? 1 : 0;
			
			return (
					resUse.getNumAssemblyTerminals() + deltaTerminals <= maxTerminals &&
					resUse.getConsumedPower() + px.getConsumedPower() <= maxPower
					);
		}
	}
}
