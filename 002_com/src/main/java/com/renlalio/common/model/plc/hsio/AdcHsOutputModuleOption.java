package com.renlalio.common.model.plc.hsio;

import java.util.HashMap;

/**
 * Option set whose point tables are fixed. Input keys 1 to 6 map to point ids 1 to 6, and output
 * keys 1 to 4 map to point ids 13 to 16.
 */
public class AdcHsOutputModuleOption extends AdcHsModuleOption
{
	private HashMap<Integer, HsIoStatusPoint> inputOptions = null;
	private HashMap<Integer, HsIoStatusPoint> outputOptions = null;

	public AdcHsOutputModuleOption()
	{
        super();
	}
	
    /**
     * Initializes the tables of available options in both input and output direction.
     * 
     * @param numInputs - number of input points of the module
     * @param numOutputs - number of output points of the module
     */
    public AdcHsOutputModuleOption(int numInputs, int numOutputs)
    {
        super();
        
        int registerOption = 0;
        
        /* setup tables */
        init(numInputs, numOutputs, registerOption);
    }
	
	/**
	 *  Creates an option with the point counts and settings of the given option.
	 */
	public AdcHsOutputModuleOption(AdcHsOutputModuleOption options)
	{
        init(options.getNumberOfInputPoints(), options.getNumberOfOutputPoints(), 0);
        
        setInputStatusTags(options.getInputStatusTags());
        setOutputStatusTags(options.getOutputStatusTags());
        setModuleTimeout(options.getModuleTimeout());
        setModuleError(options.getModuleError());
        setModuleReady(options.getModuleReady());
	}


    /**
     * Initializes the module option and creates the input and output option tables
     * if they do not exist yet.
     * 
     * @param numInputs number of input points for the given module
     * @param numOutputs number of output points for the given module
     */
    @Override
    public void init(int numInputs, int numOutputs, int registerOption)
    {
        super.init(numInputs, numOutputs, registerOption);

        if (this.inputOptions == null)
        {
            initInputOptions();
        }

        if (this.outputOptions == null)
        {
            initOutputOptions();
        }
    }

	private void initInputOptions()
	{
		this.inputOptions = new HashMap<Integer, HsIoStatusPoint>();
		int i = 1;
		
        /* keys start from 1 */
        this.inputOptions.put(i, createStatusPoint(i, 1));
        i++;
        this.inputOptions.put(i, createStatusPoint(i, 2));
        i++;
        this.inputOptions.put(i, createStatusPoint(i, 3));
        i++;
        this.inputOptions.put(i, createStatusPoint(i, 4));
        i++;
        this.inputOptions.put(i, createStatusPoint(i, 5));
        i++;
        this.inputOptions.put(i, createStatusPoint(i, 6));
	}

	
	private void initOutputOptions()
	{
		this.outputOptions = new HashMap<Integer, HsIoStatusPoint>();
        int i = 1;
        
        /* keys start from 1 */
        this.outputOptions.put(i, createStatusPoint(i, 13));
        i++;
        this.outputOptions.put(i, createStatusPoint(i, 14));
        i++;
        this.outputOptions.put(i, createStatusPoint(i, 15));
        i++;
        this.outputOptions.put(i, createStatusPoint(i, 16));
	}

	
	
	/**
	 *  Get a copy of the table of all input options.
	 *
	 * @return null if there is no table of inputs.
	 */
	@Override
	public HashMap<Integer, HsIoStatusPoint> getAllInputOptions()
	{
		HashMap<Integer, HsIoStatusPoint> clone = null;
		if(this.inputOptions != null)
		{
			clone = (HashMap<Integer, HsIoStatusPoint>)this.inputOptions.clone();
		}
		return clone;
	}
	
	
	
	
	/**
	 * Get the available input options that are of compatible reference point types with
	 * the current module option set.
	 */
	@Override
	public HashMap<Integer, HsIoStatusPoint> getPossibleGPBitLevelInputOptions()
	{
		return getAllInputOptions();
	}
	
	
	
	/**
	 *  Get a copy of the table of all output options.
	 *
	 * @return null if there is no table of outputs.
	 */
	@Override
	public HashMap<Integer, HsIoStatusPoint> getAllOutputOptions()
	{
		HashMap<Integer, HsIoStatusPoint> clone = null;
		if(this.outputOptions != null)
		{
			clone = (HashMap<Integer, HsIoStatusPoint>)this.outputOptions.clone();
		}
		return clone;
	}
	
	
	
	/**
	 * Get the available output options that are of compatible reference point types with
	 * the current module option set.
	 */
	@Override
	public HashMap<Integer, HsIoStatusPoint> getPossibleGPBitLevelOutputOptions()
	{
		return getAllOutputOptions();
	}

	
	/**
       * Get the index to be associated with the options array for the given point function id.<br>
       * 
       * @param pointFunctionId existing point function id.
       * 
       * @return the index associated to the given point function id, -1 if the point function
       * id specified is invalid.
       * 
       */
      @Override
      protected int getPointIndex(int pointFunctionId)
      {
          int index = -1;
          
          switch(pointFunctionId)
          {
              case 1 :
              {
                  index = 0;
                  break;
              }
              
              case 2 :
              {
                  index = 1;
                  break;
              }
              
              case 3 :
              {
                  index = 2;
                  break;
              }
              
              case 4 :
              {
                  index = 3;
                  break;
              }
              
              case 5 :
              {
                  index = 4;
                  break;
              }
              
              case 6 :
              {
                  index = 5;
                  break;
              }
              
              case 13 :
              {
                  index = 0;
                  break;
              }
              
              case 14 :
              {
                  index = 1;
                  break;
              }
              
              case 15 :
              {
                  index = 2;
                  break;
              }
              
              case 16 :
              {
                  index = 3;
                  break;
              }
          }
          
          return index;
      }
      
      
      @Override
      public AdcHsOutputModuleOption clone()
      {
    	  try
      		{
	    	  AdcHsOutputModuleOption clone = (AdcHsOutputModuleOption)super.clone();
	    	  
	    	  // The copied maps still share their point objects with this option. If a table is
	    	  // null, the HashMap constructor throws, and that surfaces as an InternalError.
	    	  clone.inputOptions = new HashMap<Integer, HsIoStatusPoint>(this.inputOptions);
	    	  clone.outputOptions = new HashMap<Integer, HsIoStatusPoint>(this.outputOptions);
	    	  
	    	  return clone;
    	  }
    	  catch(Exception e)
    	  {
    		  throw new InternalError("Cannot duplcate HS Input Module Option");
    	  }
    	  
      }
      
      @Override
      public void duplicate(AdcHsModuleOption moduleOption)
      {
    	  // The base-class part is copied for any source. The tables are taken by reference only
    	  // from output options, so both options then share the same maps.
    	  super.duplicate(moduleOption);
    	  
    	  if(moduleOption instanceof AdcHsOutputModuleOption)
    	  {
    		AdcHsOutputModuleOption source = (AdcHsOutputModuleOption)moduleOption;
    		
    		this.inputOptions = source.inputOptions;
    		this.outputOptions = source.outputOptions;
    	  }
      }
}
