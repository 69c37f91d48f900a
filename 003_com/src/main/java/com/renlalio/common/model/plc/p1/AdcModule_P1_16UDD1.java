/*
 * Describes a P1 universal discrete module with 16 input, 16 output and 16 unique points. It
 * supplies its own MstProvider and derives placeholder tag names from its output points.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteUniversalModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP1Module;

import java.util.ArrayList;
import java.util.List;

public class AdcModule_P1_16UDD1 extends AdcDiscreteUniversalModule implements AdcP1Module
{
	public AdcModule_P1_16UDD1()
	{
		super();
	}
	
	@Override
	public int getNumDiPoints()
	{
		return 16;
	}

	@Override
	public int getNumDoPoints()
	{
		return 16;
	}

	@Override
	public int getNumUniquePoints()
	{
		return 16;
	}

	@Override
	protected AdcModule.MstProvider createMstProvider()
	{
		return new MstMissing24VUniversal(1);
	}

	@Override
	public List<String> getIOPlaceholderTagnames()
	{
		List<String> tagnames = new ArrayList<>();
		
		// Only output points contribute, one reference name each in getDoPoints() order, with
		// duplicates kept.
		for(AdcIoPoint p : getDoPoints())
		{
			tagnames.add(p.getRefName());
		}
		
		return tagnames;
	}
}
