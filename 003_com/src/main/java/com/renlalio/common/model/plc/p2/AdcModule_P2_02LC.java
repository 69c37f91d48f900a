/*
 * Models a P2 LC module whose name is stored in its module option. Its placeholder tag names are
 * the reference names of its output points, listed in output-point order.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcLcModuleOption;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.HybridLcModule;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class AdcModule_P2_02LC
		extends HybridLcModule
		implements AdcP2Module {

	@Override
	public String getModuleName() {
		AdcLcModuleOption modOption = getModOption();
		// Without a module option the name reads as empty, and setModuleName silently does
		// nothing.
		return (modOption != null) ? modOption.getModuleName() : "";
	}

	@Override
	public void setModuleName(String name) {
		AdcLcModuleOption modOption = getModOption();
		if (modOption != null) {
			modOption.setModuleName(name);
		}
	}

	@Override
	public Structure getStructure() {
		return PDSDefinitions.PDS.P2_02LC;
	}

	@Override
	public List<String> getIOPlaceholderTagnames() {
		// Only output points contribute, so a module with no output points yields an empty list.
		List<String> tagnames = new ArrayList<>();
		for (AdcIoPoint point : getOutPoints()) {
			tagnames.add(point.getRefName());
		}
		return tagnames;
	}

}
