/*
 * Static lookups that turn a module, channel or axis name into point lists, descriptions, tags and
 * labels for the PLC held by PlcSessionManager. Most methods first ask the current PLC for a
 * high-speed module of that name. When there is none, they fall back to resolveChannelOrAxis,
 * which looks the name up in the project's device naming and yields an HS channel setup or an AMC
 * axis setup. The point maps built by buildInputPointMap and buildOutputPointMap feed the
 * description and tag helpers further down, which scan a map for one point number. Misses mostly
 * give empty lists or maps, a list holding only 0, or placeholder text.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.plc.AdcHsAxisKey;
import com.renlalio.common.model.plc.AdcHsChannelKey;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ModuleNames {

    /**
     * Maps a global name to a channel or axis setup.
     * @return the channel of an AdcHsChannelKey or the axis of an AdcHsAxisKey, or null if not found
     */
    private static Object resolveChannelOrAxis(String moduleName) {
        // Stays null when the name is unknown or names something other than a channel or axis key.
        Object foundObj = null;
        
        // handle global naming
        NamedValue entry = ProjectManager.getDeviceHelper().findByName(moduleName);
        if (entry != null) {
            if (entry.getValue() instanceof AdcHsChannelKey) {
                foundObj = ((AdcHsChannelKey)entry.getValue()).getChannel();
                
            } else if (entry.getValue() instanceof AdcHsAxisKey) {
                foundObj = ((AdcHsAxisKey)entry.getValue()).getAxis();
            }
        }
        return foundObj;
    }
    
    public static boolean isHsoModule(String moduleName) {
        
        boolean isHso = false;
        if (null != moduleName) {
            // Exact, case-sensitive match against the current PLC's HSO module names; a null name
            // gives false.
            for (String name : PlcSessionManager.getCurrentPlc().getHsoModuleNames()) {
                if (name.equals(moduleName)) {
                    isHso = true;
                    break;
                }
            }
        }
        return isHso;
    }
    
    public static boolean isHsiModule(String moduleName) {
        boolean isHsi = false;
        if (null != moduleName) {
            // Same rule as isHsoModule, applied to the HSI module names.
            for (String name : PlcSessionManager.getCurrentPlc().getHsiModuleNames()) {
                if (name.equals(moduleName)) {
                    isHsi = true;
                    break;
                }
            }
        }
        return isHsi;
    }
    
    // true if the channel is in rollover or the axis is in rotary mode
    public static boolean isRolloverOrRotary(String channelName) {
        
        boolean rollover = false;
        // A channel setup reports its rollover option and an AMC axis setup its rotary mode; any
        // other name gives false.
        Object channel = resolveChannelOrAxis(channelName);
        if (channel != null) {
            if (channel instanceof AdcHsChannelSetup) {
                rollover = ((AdcHsChannelSetup)channel).getRolloverOption();
                
            } else if (channel instanceof AdcAmcAxisSetup) {
                rollover = ((AdcAmcAxisSetup)channel).getRotaryMode();
            }
        }
        return rollover;
    }
    
    /**
     * Lists the input point descriptions of the named module, or of the named axis.
     */
    public static List<String> getInputPointDescriptions2(String moduleName)
    {
        List<String> returnMe = null;
        // The high-speed module name is tried first, so a module and an axis that share a name
        // resolve to the module.
        AdcHsModule module = PlcSessionManager.getCurrentPlc().getHsModule(moduleName);
        if (null != module) {
            returnMe = module.getInputPointDescriptions();
        } else {
            Object channel = resolveChannelOrAxis(moduleName);
            if (channel instanceof AdcAmcAxisSetup) {
                returnMe = ((AdcAmcAxisSetup)channel).getInputPointDescriptions();
            }
            else {
                // Unknown names, and HS channel names, give an empty list that cannot be modified.
                returnMe = Collections.emptyList();
            }
        }
        
        return returnMe;
    }

    /**
     * Lists the GP input points of the named module, channel or axis; a list holding only 0 if nothing is found.
     */
	public static ArrayList<Integer> getGpInputPoints(String s_ChannelName) {
    
	    List<Integer> i_InputPoints = null;
	    // When no HS module has this name, falls back to the module that has an axis of this name.
	    Object m_Module = PlcSessionManager.getCurrentPlc().getHsModule(s_ChannelName);
	    if (m_Module == null) {
	        m_Module = getNamedModuleDictionary(s_ChannelName);
	    }
		boolean b_AmcModule = m_Module instanceof AdcAmcModule;
		
		if (m_Module != null)
	    {
		    if (b_AmcModule)
		    {
		        // Every AMC module returns the same GP input points from AMC_INFO rather than
		        // points of its own.
		        i_InputPoints = AdcAmcModule.AMC_INFO.getGPInputPoints();
		    }
		    else
		    {
                 i_InputPoints = ((AdcHsModule)m_Module).getInputPointList();
		    }
	    }
	    else 
	    {
            // Nothing was found, so the result is a one-item list holding 0.
            i_InputPoints = new ArrayList<Integer>();
            i_InputPoints.add(0);
	    }
	    
	    // Copied into a new ArrayList, so callers get a list of their own.
	    return new ArrayList<Integer>(i_InputPoints);
	}
	public static ArrayList<Integer> getInputPointList2(String s_ChannelName) {
       
        List<Integer> i_InputPoints = null;
        AdcHsModule module = PlcSessionManager.getCurrentPlc().getHsModule(s_ChannelName);
        if (null != module) {
             i_InputPoints = module.getInputPointList();
        } else {
            i_InputPoints = new ArrayList<Integer>();
            i_InputPoints.add(0);
        }
        
        // Unlike getGpInputPoints, returns the module's list directly without a new ArrayList, and
        // looks up HS module names only.
        return (ArrayList<Integer>)i_InputPoints;

    }
	
	
	
	public static Map<Integer, String> getInputPointMap(String s_ChannelName, boolean b_Grounded)
	{
		// Descriptions are built without the postfix.
		return buildInputPointMap(s_ChannelName, false, b_Grounded);
	}

	
	// finds the capture input whose description starts with the same three characters
	private static Integer getIndex(String description) {
        // Compares only the first three characters of each description, so both strings need at
        // least three. A description starting with ZIn that gets a 0 index here maps to key 3; any
        // other miss maps to 0.
        Integer returnMe = 0;
        Map<Integer, String> allInputs = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions(true);
        for (Integer index : allInputs.keySet()) {
            String pointName = allInputs.get(index);
            if (pointName.substring(0,3).equals(description.substring(0,3))) {
                returnMe = index;
                break;
            }
        }
        if (returnMe ==0 && description.substring(0,3).equals("ZIn")) {
            returnMe = 3;
        }
        return returnMe;
    }
	
	public static Map<Integer, String> buildInputPointMap(String s_ChannelName, boolean b_AddPostfix, boolean b_Grounded)
	{
		java.util.List<? extends Vector> v_Inputs = null;
		String s_Description = "";
		Map<Integer, String> m_InputPointMap = new HashMap<Integer, String>();

		// Any exception is swallowed, and the map built up to that point, possibly empty, is
		// returned.
		try
		{
		    AdcHsModule m_Module = PlcSessionManager.getCurrentPlc().getHsModule(s_ChannelName);
		    if (null != m_Module) {
		        // Each available input is a vector whose element 0 is the map key and whose
		        // element 1 is the point number passed to getInputPointDescription.
		        v_Inputs = m_Module.getAvailableGSInputs();
		    
	            for (Vector<Comparable> v_Input : v_Inputs)
	            {
	                s_Description = m_Module.getInputPointDescription((Integer)v_Input.get(1), b_AddPostfix);

	                m_InputPointMap.put((Integer)v_Input.get(0), s_Description);
	            }
		    } else {
		        Object channel = resolveChannelOrAxis(s_ChannelName);
	            if (channel != null) {
	                 // Each description gets its key from getIndex. Two descriptions that share
	                 // their first three characters therefore share one key, and the later one
	                 // wins.
	                 for (String gs : ((AdcAmcAxisSetup) channel).getInputPointDescriptions(true, b_Grounded, b_AddPostfix)) {
	                    m_InputPointMap.put(getIndex(gs), gs);
	                }
	            }
		    }
		}
		catch (Exception ex)
		{
		}

		return m_InputPointMap;
	}

	
	public static Map<Integer, String> getOutputPointMap(String s_ChannelName)
	{
		// Defaults: not grounded, and zero-based numbering.
		return getOutputPointMap(s_ChannelName, false);
	}

	public static Map<Integer, String> getOutputPointMap(String s_ChannelName, boolean b_Grounded)
	{
		return buildOutputPointMap(s_ChannelName, b_Grounded, false);
	}

	public static Map<Integer, String> buildOutputPointMap(String s_ChannelName, boolean b_Grounded, boolean b_NoneZeroBased)
	{
		java.util.List<? extends Vector> v_Outputs = null;
		String s_Description = "";
		Map<Integer, String> m_OutputPointMap = new HashMap<Integer, String>();

		try
		{
	        AdcHsModule m_Module = PlcSessionManager.getCurrentPlc().getHsModule(s_ChannelName);
	        if (null != m_Module) {
	            // Same vector layout as the inputs: element 0 is the key, and element 1 is the
	            // point number described with the grounded and non-zero-based flags.
	            v_Outputs = m_Module.getAvailableGSOutputs();
    
	            for (Vector<Comparable> v_Output : v_Outputs)
	            {
	                s_Description = m_Module.getOutputPointDescription(((Integer)
	                        v_Output.get(1)), b_Grounded, b_NoneZeroBased);

	                m_OutputPointMap.put((Integer)v_Output.get(0), s_Description);
	            }
	        }
	        else
	        {
	            Object channel = resolveChannelOrAxis(s_ChannelName);
	            if (channel != null) {
	                // For an axis, the map comes whole from the axis setup and replaces the empty
	                // one.
	                m_OutputPointMap = ((AdcAmcAxisSetup) channel).getOutputPointDescriptionsMap(b_Grounded);
	            }
	        }
		}
		catch (Exception ex)
		{
		}

		return m_OutputPointMap;
	}
	
	public static HsNamedModuleDictionaryIfc getNamedModuleDictionary(String moduleName) {
	    // The name is passed as an axis name to findModuleContainingAxis.
	    return ProjectManager.getMessageHelper().findModuleContainingAxis(moduleName);
	}
	
	
	/**
	 * Lists the available output point descriptions of the named module, or of the named axis.
	 */
    public static List<String> getOutputPointDescriptions3(String moduleName) {
        // Grounded descriptions, zero-based flag off.
        return getOutputPointDescriptions2(moduleName, true);
    }
	public static List<String> getOutputPointDescriptions2(String moduleName, boolean grounded) {
        return buildOutputPointDescriptions(moduleName, grounded, false);
    }
 	public static List<String> buildOutputPointDescriptions(String moduleName, boolean grounded, boolean zeroBased)
	{
		List<String> returnMe = null;
		// HS modules use only zeroBased, and grounded matters only for AMC axes. Any other name
		// gives the immutable empty list.
		AdcHsModule module = PlcSessionManager.getCurrentPlc().getHsModule(moduleName);
        if (null != module) {
             returnMe = module.getOutputPointDescriptions(zeroBased);
        } else {
            Object channel = resolveChannelOrAxis(moduleName);
            if (channel instanceof AdcAmcAxisSetup) {
                returnMe = ((AdcAmcAxisSetup) channel).getOutputPointDescriptions(grounded, zeroBased);
            }
            else {
                returnMe = Collections.emptyList();
            }
        }
        
        return returnMe;
	}
	
	public static com.renlalio.common.model.tag.AdcAbstractTag getInputTag(String moduleName, int inputNumber)
	{
		com.renlalio.common.model.tag.AdcAbstractTag m_InputTag = null;
		
		// Descriptions are built with the postfix and ungrounded. The one at inputNumber is
		// resolved as a tag name, and the first element of resolveTag's result is the tag; null
		// comes back when nothing resolves.
		Map<Integer, String> m_InputPointMap = buildInputPointMap(moduleName, true, false);

		for (Integer i_InputPointKey : m_InputPointMap.keySet())
		{
			// Comparing an Integer with an int unboxes it, so this compares values.
			if (i_InputPointKey == inputNumber)
			{
				Object[] p_ModbusInfo = TagUtils.resolveTag(m_InputPointMap.get(i_InputPointKey), false);

				m_InputTag = (p_ModbusInfo != null ? (com.renlalio.common.model.tag.AdcAbstractTag)p_ModbusInfo[0] : null);
	
				break;
			}
		}

		return m_InputTag;
	}

	public static com.renlalio.common.model.tag.AdcAbstractTag getOutputTag(String moduleName, int outputNumber)
	{
		com.renlalio.common.model.tag.AdcAbstractTag m_OutputTag = null;

		// Output descriptions are taken grounded here, unlike the ungrounded default of
		// getOutputPointMap(String).
		Map<Integer, String> m_OutputPointMap = getOutputPointMap(moduleName, true);
		for (Integer i_OutputPointKey : m_OutputPointMap.keySet())
		{
			if (i_OutputPointKey == outputNumber)
			{
				Object[] p_ModbusInfo = TagUtils.resolveTag(m_OutputPointMap.get(i_OutputPointKey), false);

				m_OutputTag = (p_ModbusInfo != null ? (com.renlalio.common.model.tag.AdcAbstractTag)p_ModbusInfo[0] : null);

				break;
			}
		}
		
		return m_OutputTag;
	}
	
	public static String getOutputPointDescription(String s_ChannelName, int i_OutputNumber) {
	    return describeOutputPoint(s_ChannelName, i_OutputNumber, false);
	}
	public static String describeOutputPoint(String s_ChannelName, int i_OutputNumber, boolean b_Grounded) {
		// Placeholder used when the number is not in the map: 0 gives "0: <None>" and 5 gives "5:
		// <Unavailable GP Output>".
		String s_InputDescription = i_OutputNumber + ": " + (i_OutputNumber == 0 ? "<None>" : "<Unavailable GP Output>");
        Map<Integer, String> m_OutputPointMap;
        if (b_Grounded) {
            // Builds the same map that getOutputPointMap(name, true) would build.
            m_OutputPointMap = buildOutputPointMap(s_ChannelName, true, false);
        } else {
            m_OutputPointMap = getOutputPointMap(s_ChannelName);
        }
	
        for (Integer i_InputPointKey : m_OutputPointMap.keySet()) {
			if (i_InputPointKey == i_OutputNumber)
			{			
				s_InputDescription = m_OutputPointMap.get(i_InputPointKey);
				break;
			}
		}

		return s_InputDescription;
	}
	
	public static String getInputPointDescription(String s_ChannelName, int i_InputNumber)
	{
		// Same placeholder scheme as describeOutputPoint, worded for inputs.
		String s_InputDescription = i_InputNumber + ": " + (i_InputNumber == 0 ? "<None>" : "<Unavailable GP Input>");
		// Descriptions come ungrounded and without the postfix that getInputTag uses.
		Map<Integer, String> m_InputPointMap = getInputPointMap(s_ChannelName, false);
		
		for (Integer i_InputPointKey : m_InputPointMap.keySet())
		{
			if (i_InputPointKey == i_InputNumber)
			{			
				s_InputDescription = m_InputPointMap.get(i_InputPointKey);
				break;
			}
		}

		return s_InputDescription;
	}
	
	
	public static ArrayList<Integer> getLimitInputs(String _moduleName)
	{
		ArrayList<Integer> _list = new ArrayList<Integer>();
		
		
		Object channel = resolveChannelOrAxis(_moduleName);
	    // Only an HS output channel has limit inputs, returned positive first, then negative. Any
	    // other name gives a list holding only 0.
	    if (channel != null && channel instanceof AdcHsOutputChannelSetup) {

			_list.add(((AdcHsOutputChannelSetup)channel).getPositiveLimitInput());
			_list.add(((AdcHsOutputChannelSetup)channel).getNegativeLimitInput());
	
		}
		else 
		{
            _list = new ArrayList<Integer>();
            _list.add(0);
		}

		return _list;
	}  /* getLimitInputs() */
	
	public static ArrayList<Integer> getSelectableInputPoints(String _moduleName)
	{
		ArrayList<Integer> _list = new ArrayList<Integer>();
		// The module is found through an axis or channel name, so _moduleName names a channel
		// here.
		HsNamedModuleDictionaryIfc m_Module = getNamedModuleDictionary(_moduleName);

		if (m_Module != null)
		{
			if (m_Module instanceof AdcHsOutputModule)
			{
				// For an HSO module, the module's input points are checked against this channel's
				// limit inputs from getLimitInputs, and points not found there are added.
				ArrayList<Integer> _inputList = ((AdcHsOutputModule) m_Module).getInputPointList();
				ArrayList<Integer> _limitList = getLimitInputs(_moduleName);
				
				for (Integer i : _inputList)
				{
					boolean _inList = false;

					for (Integer j : _limitList)
					{
						if (j == i)
						{
							_inList = true;
							break;
						}
					}

					if (_inList == false)
					{
						_list.add(new Integer(i));
					}
				}
			}
            else if (m_Module instanceof AdcAmcModule) {
                
                // An AMC module offers every capture input key, in the map's key order.
                Map<Integer, String> grp = AdcAmcModule.AMC_INFO.GetCaptureInputPointDescriptions();
                ArrayList<Integer> al = new ArrayList<Integer>();
                Iterator<Integer> e = grp.keySet().iterator();
                while (e.hasNext()) {
                    al.add(e.next());
                }
                for (Integer i : al) {
                    _list.add(i);
                }
            }
            else
            {
                // Any other module type gives a list holding only 0.
                _list = new ArrayList<Integer>();
                _list.add(0);
            }
		}
		else
		{
            _list = new ArrayList<Integer>();
            _list.add(0);
		}

		return _list;
	}
	
	public static boolean isLimitInput(AdcHsModule _module, Object _input)
	{
		boolean _status = false;
		
		if (_module != null)
		{
			try
			{
				// Gathers the limit inputs of both channels by channel name. Any exception leaves
				// the result false.
				ArrayList<Integer> limits = getLimitInputs(_module.getCh1Setup().getChannelName());
				limits.addAll(getLimitInputs(_module.getCh2Setup().getChannelName()));
				
				for (Integer i : limits)
				{
					if (i == _input)
					{
						_status = true;
						break;
					}
				}
			}
			catch (Exception e)
			{

			}
		}
		
		return _status;
	}
	
	public static String describeRotaryDirection(int direction) {
	    return getRotaryDirectionLabel(direction, true);
	}
	/**
	 * Only direction 2 depends on targetSign, and describeRotaryDirection passes true. Codes
	 * outside 0..3 give "N/A".
	 */
	public static String getRotaryDirectionLabel(int direction, boolean targetSign)
    {
        String s_DirectionLabel = "";

        switch (direction)
        {
            case 0:   // negative
                s_DirectionLabel = "Negative";
                break;

            case 1:   // positive
        	    s_DirectionLabel = "Positive";
                break;

            case 2:   // use sign
        	    s_DirectionLabel = (targetSign ? "Use Target Sign" : "Use Velocity Sign");
                break;

            case 3:    // nearest
        	    s_DirectionLabel = "Shortest";
                break;

            default:
                    s_DirectionLabel = "N/A";
                    break;
        }

        return s_DirectionLabel;
    }

	/**
	 * Returns true if the given name resolves to either an HS channel or an AMC axis
	 */
	public static boolean hasChannelOrAxis(String moduleName) {
	    return resolveChannelOrAxis(moduleName) != null;
	}

	/**
	 * @param moduleName the name of an HS or AMC module
	 * @return the names of all channels or axes on the named module, empty if there is no such module
	 */
    public static ArrayList<String> getChannelOrAxisNames(String moduleName) {
        ArrayList<String> list = new ArrayList<String>();
        // HS module names are tried before AMC module names, and an unknown name gives an empty
        // list.
        AdcHsModule module = PlcSessionManager.getCurrentPlc().getHsModule(moduleName);
        if (module != null) {
            Arrays.asList(module.getNamedChannels()).forEach((setup) -> {
                list.add(setup.getChannelName());
            });
        } else {
            AdcAmcModule amc = PlcSessionManager.getCurrentPlc().getAmcModule(moduleName);
            if (amc != null) {
                amc.getAxesSetup().forEach((k, v) -> {
                    list.add(v.getAxisName());
                });
            }
        }
        return list;
    }
    public static ArrayList<String> getHsoChannelNames() {
        ArrayList<String> list = new ArrayList<String>();
        // Collects the channel names of each HSO module, in the order the PLC lists the modules.
        for (String moduleName : PlcSessionManager.getCurrentPlc().getHsoModuleNames()) {
            list.addAll(getChannelOrAxisNames(moduleName));
        }
        return list;
    }
    public static ArrayList<String> getHsiChannelNames() {
        ArrayList<String> list = new ArrayList<String>();
        for (String moduleName : PlcSessionManager.getCurrentPlc().getHsiModuleNames()) {
            list.addAll(getChannelOrAxisNames(moduleName));
        }
        return list;
    }
    public static ArrayList<String> getAllChannelNames() {
        ArrayList<String> list = new ArrayList<String>();
        // HSI channels come first, then HSO channels.
        list.addAll(getHsiChannelNames());
        list.addAll(getHsoChannelNames());
        return list;
    }
    
    public static String describeOutputAction(int i_Action) {
        return getOutputActionLabel(i_Action, true);
    }
    public static String getOutputActionLabel(int i_Action, boolean b_UseUnknownDefault)
    {
        // With b_UseUnknownDefault set, codes outside 0..3 give "<unknown>"; otherwise they give
        // an empty string.
        String s_ActionLabel = (b_UseUnknownDefault ? "<unknown>" : "");

        switch (i_Action)
        {
            case 0:    // turn on
                s_ActionLabel = "Turn On Output";
                break;

            case 1:   // turn off
                s_ActionLabel = "Turn Off Output";
                break;

            case 2:    // pulse on
                s_ActionLabel = "Pulse On Output";
                break;

            case 3:   // pulse off
                s_ActionLabel = "Pulse Off Output";
                break;

            default:
                // s_ActionLabel already set above
                break;
        }

        return s_ActionLabel;
    }
    
    /**
     * Find the IO module in a current PLC config that matches the given location.
     * @return the matching module, or null if not found
     */
    public static AdcHsModule findModuleAtLocation(int group, int row, int col) {
        AdcHsModule result = null;
        // Modules are reached through their channel and axis names, so a module with no named
        // channel is never found. The first module whose location equals the given group, row and
        // column wins.
        for (String str: getAllChannelNames()) {
            AdcHsModule m = (AdcHsModule)getNamedModuleDictionary(str);
            if (m == null) {
                continue;
            }
            // loc holds the group, row and column at indexes 0, 1 and 2.
            int[] loc = PlcSessionManager.getCurrentPlc().getHsModuleLocation(m);
            if ((loc[0] == group) && (loc[1] == row) && (loc[2] == col)) {
                result = m;
                break;
            }
        }
        return result;
    }
}
