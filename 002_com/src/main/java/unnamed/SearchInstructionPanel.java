/*
 * Builds and runs a panel that searches ladder logic for one instruction, optionally narrowed by
 * an Ethernet port, serial port, called task or HSx channel. The constructor first builds every
 * widget in buildLayout and then wires them in configureForProject. From there, the instruction
 * combo, the five radio buttons and the HSx channel combo all feed one shared ActionListener. The
 * radio selection, held in filterGroup as 0 to 4, decides which parameter card is shown and which
 * instruction subset the combo offers. searchFromInput runs each registered SearchBase on a
 * background thread and hands the merged results to the results panel on the event thread. A
 * ViewDispatcher listener reloads the port, task and channel lists when hardware or controller
 * state changes, and release removes what configureForProject registered.
 */
package unnamed;

import com.renlalio.apps.formline.EditableComboLine;
import com.renlalio.apps.pac.editor.ladder.InstructionRegistry;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ControllerEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.search.LadderTaskSearch;
import com.renlalio.apps.search.SearchBase;
import com.renlalio.apps.search.SearchNode2;
import com.renlalio.apps.search.SearchResultPanel;
import com.renlalio.apps.ui.KeyBindings;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.TypingComboBox;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/** A search panel that provides the user the ability to search for instructions.
 */
public class SearchInstructionPanel extends SearchPanelBase 
{
    /**
     * Keys for the CardLayout in filterCardsPanel. buildLayout adds each card under one of these
     * names and showFilterCard shows a card by the same name, so the two uses must stay identical.
     */
    private static String CARD_NONE = "None" ;
    private static String CARD_ETHERNET = "Ethernet" ;
    private static String CARD_SERIAL = "Serial" ;
    private static String CARD_HSX = "HSx" ;
    private static String CARD_CALLTASK = "CallTask" ; 
    /**
     * Text put into a combo as its only entry when its list is empty. searchFromInput compares the
     * selected text against these and sends "" instead, so a message never reaches a search as a
     * filter parameter.
     */
    private static String MSG_NO_ETHERNET_PORTS = "No Ports Available" ;
    private static String MSG_NO_SERIAL_PORTS = "No Modbus Ports Configured" ;
    private static String MSG_NO_ASCII_PORTS = "No ASCII Ports Configured" ;
    private static String MSG_NO_SERIAL_PORTS_CONFIGURED = "No Serial Ports Configured" ;
    private static String MSG_NO_CALLTASKS = "No Callable Tasks";
    private static String MSG_NO_HS_CHANNELS = "No HS Channels Defined";

    /**
     * Text editor of the instruction combo, set in configureForProject. In release, a non-null
     * value signals that the combo action listener and the ENTER binding were installed and must
     * be removed.
     */
    private JTextComponent editorComponent = null;
    /**
     * Starts a search without error dialogs when the instruction combo loses focus permanently.
     * release detaches it and nulls it.
     */
    private FocusListener searchFocusListener = null;

    /**
     * One listener shared by the instruction combo, all five radio buttons and the HSx channel
     * combo; it branches on the event source to decide what to refresh.
     */
    private ActionListener actionListener = null ;
    /**
     * Full instruction dictionary used when no filter is chosen; applyInstructionFilter falls back
     * to it when given a null member list.
     */
    private AllInstructionsFilter instructionFilter = null;
    private InstructionComboHolder instructionCombo = null;

    /**
     * Set when a search thread starts and cleared by that thread inside a block synchronized on
     * this panel. It is volatile so other threads read the cleared value without taking the lock.
     */
    private volatile Thread searchThread = null;
    private CardLayout cardLayout = null;
    
    /** Saves the selected serial port between invocations. */
    private Object savedSerialPort = null;

    /** Tracks when the serial port list has been loaded. */
    private boolean serialListPopulated = false;    

   /**
    * Registered for HardwareEvent and ControllerEvent at the end of configureForProject and
    * removed in release. Any hardware change reloads the serial, Ethernet and HSx lists.
    */
   ViewListener viewListener = new ViewListener()
  {
	  @Override
	public void viewChanged (ViewEvent<?> newEvent)
	{
		 if (newEvent instanceof HardwareEvent)
		  {
		  	// Passes the current instruction so that, with the serial filter selected, the
		  	// reloaded port list stays limited to that instruction's port type.
		  	reloadSerialPorts((String) instructionCombo.getValue());
		  	reloadEthernetPorts() ;
		  	reloadHsxChannels();
		  	
		  }
		  else if (newEvent instanceof ControllerEvent)
		  {
			  // An int[] payload skips the reload whatever the new state is.
			  Object payload = newEvent.getPayload();
			  Enum<?> newState = newEvent.getNewState();
			  if (!(payload instanceof int[]))
			  {
				// Update on add, restore and close, skip otherwise.
				if ((newState == ControllerEvent.ControllerAction.ADDED) || (newState == ControllerEvent.ControllerAction.RESTORED) || (newState == ControllerEvent.ControllerAction.CLOSED))
				{
				    // Controller changes rebuild only the callable subtasks and the HSx channels;
				    // the Ethernet and serial lists are left as they are.
				    reloadSubtasks();
				    reloadHsxChannels();
				}
			  }
		  }
	}
  } ;

    /**
     * Binds each radio button to an Integer filter type, 0 for none through 4 for HSx.
     * showFilterCard switches on this value, and searchFromInput uses the same numbers as the
     * filter type passed to the search.
     */
    private ValueButtonGroup filterGroup;
    private JButton searchButton;
    private ValueComboBox hsxChannelCombo;
    private ValueComboBox ethernetPortCombo;
    private ValueComboBox serialPortCombo;
    private ValueComboBox callTaskCombo;
    private JLabel moduleTypeLabel;
    private IpAddressField ipAddressField;
    private JLabel ipAddressLabel;
    private JLabel nodeIdLabel;
    private JLabel taskNameLabel;
    private JPanel callTaskPanel;
    private JPanel ethernetPanel;
    private JPanel filterPanel;
    private JPanel filterCardsPanel;
    private JPanel hsxPanel;
    private JPanel searchPanel;
    private SearchResultPanel resultsPanel;
    private JPanel serialPanel;
    private JRadioButton callTaskRadio;
    private JRadioButton ethernetRadio;
    private JRadioButton hsxRadio;
    private JRadioButton noFilterRadio;
    private JRadioButton serialRadio;
    /**
     * Created with a 0 to 255 range and empty text, so by default no node id is sent with a serial
     * search.
     */
    private NumericField nodeIdField;
    private JPanel instructionHolder;
  
    /** CTOR.  Builds the layout only.
     */
    public SearchInstructionPanel()
    {
        super();
        buildLayout();        
    }
    
    /** CTOR.  Constructor for use by the application.
     * @param project the opened AdcProject instance; null if no open project.
     */
    public SearchInstructionPanel(AdcProject project)
    {
    	// this() must run first, since configureForProject adds to instructionHolder and
    	// resultsPanel and reads the radio buttons and combos that buildLayout creates.
    	this();
        configureForProject(project);
        // With no project the instruction entry is disabled, so the user can never enable the
        // search button through it.
        if(project == null)
        {
            setEnabledWithTip(false, "No project open",
                    instructionCombo.getPanel());
        }
        // The search button always starts disabled; the shared action listener enables it once the
        // instruction combo reports non-empty text.
        setEnabledWithTip(false, "No search instruction specified",
                searchButton);            
    }
    
	/** Configures this panel for the current system state.
	 * @param project the opened AdcProject instance; null if no open project.
	 */
	@SuppressWarnings({ "serial", "unchecked" })
    private void configureForProject(AdcProject project)
	{
        // Starts from every catalog instruction whose category type is contact, coil or function.
        // NOP and END are then removed, along with instructions whose feature is off.
        // buildInstructionList applies the same feature gates, so filtered lists and this full
        // list offer the same gated names.
        instructionFilter = new AllInstructionsFilter(new InstructionCatalog.Type[] { 
                InstructionCatalog.Type.CONTACT, 
                InstructionCatalog.Type.COIL,               
                InstructionCatalog.Type.FUNCTION });

        instructionCombo = new InstructionComboHolder();
        instructionFilter.removeName(InstructionCatalog.Instruction.NOP.getShortCut());
        instructionFilter.removeName(InstructionCatalog.Instruction.END.getShortCut());
        if (!FeatureMatrix.Feature.CPS.isEnabled())
        	instructionFilter.removeName(InstructionCatalog.Instruction.CPS.getShortCut());
        if (!FeatureMatrix.Feature.AMC.isEnabled())
        {
        	instructionFilter.removeName(InstructionCatalog.Instruction.WAMO.getShortCut());
        	instructionFilter.removeName(InstructionCatalog.Instruction.ENA.getShortCut());
        	instructionFilter.removeName(InstructionCatalog.Instruction.GEAR.getShortCut());
        	instructionFilter.removeName(InstructionCatalog.Instruction.AREG.getShortCut());
        	instructionFilter.removeName(InstructionCatalog.Instruction.RTCA.getShortCut());
        	instructionFilter.removeName(InstructionCatalog.Instruction.FCO.getShortCut());
        	instructionFilter.removeName(InstructionCatalog.Instruction.MREG.getShortCut());
        	instructionFilter.removeName(InstructionCatalog.Instruction.MSEQ.getShortCut());
        }
        if (!FeatureMatrix.Feature.AMC_WAVE2.isEnabled())
        {
        	instructionFilter.removeName(InstructionCatalog.Instruction.MAP.getShortCut());
        }
        // Options are set before the panel is added, so the combo already holds the full
        // dictionary when it first appears.
        instructionCombo.setOptions(instructionFilter);
        
        // instructionHolder is empty until this point. invalidate marks searchPanel for a new
        // layout now that it holds the combo.
        instructionHolder.add(instructionCombo.getPanel());
        searchPanel.invalidate();
             
        // register an instance of a LadderTaskSearch
        List<SearchBase<? extends SearchNode2<?>>> list = new ArrayList<>();
        // Exactly one search group is registered: a LadderTaskSearch over the given project, which
        // may be null. searchFromInput and release both iterate over these groups.
        list.add(new LadderTaskSearch(project));
        resultsPanel.setGroups(list);
        
        searchFocusListener = new FocusListener()
        {
            public void focusGained(FocusEvent e) {}            
            public void focusLost(FocusEvent e)
            {
                // Temporary focus loss, such as focus moving to a popup or another window, is
                // ignored. Only a real move of focus starts a search, and it is silent because
                // errorReport is false.
                if(!e.isTemporary())
                {
                    searchIfFilterSelected(false);
                }
            }
        };
        
        // track the focus lost event from the autocomplete control
        instructionCombo.getCombo().addFocusListener(searchFocusListener);
        // Passes the results panel's property changes to this panel, which is the listener here;
        // release removes it.
        resultsPanel.addPropertyChangeListener(this);
        
        actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {                
                // Instruction combo actions enable the button only for non-empty text, and clear
                // searchDone so a new search is expected. Whatever the text, the serial port list
                // is narrowed again and the current card is refreshed with false, so the combo's
                // option list is not rebuilt from its own action.
                if(e.getSource() == instructionCombo.getCombo())
                {
                    String instruction = (String)instructionCombo.getValue();
                    if (instruction != null)
                    {
                        if(instruction.isEmpty())
                        {
                            setEnabledWithTip(false, "No search instruction specified",
                                    searchButton);
                        }
                        else
                        {
                            setEnabledWithTip(true, null, searchButton);
                            searchDone = false ;
                        }
                        reloadSerialPorts(instruction);
                        showFilterCard(false);
                    }
                }
                else if (e.getSource() instanceof JRadioButton)
                {
                    resetSearchResults();
                    refreshFilterPanel();
                }
                else if (e.getSource() instanceof ValueComboBox)
                {
                    // hsxChannelCombo is the only ValueComboBox given this listener, so this
                    // branch always refreshes the HSx module type label.
                    updateModuleType(hsxChannelCombo.getSelectedText());
                }
            }
        };
                
        hsxChannelCombo.addActionListener(actionListener);
        
        // Assumes the combo is a TypingComboBox whose editor component is a text component; the
        // cast throws otherwise.
        editorComponent = (JTextComponent) ((TypingComboBox) instructionCombo.getCombo()).getEditor().getEditorComponent();
        if (editorComponent != null)
        {
            // listen for actions from the instruction combo box
            ((TypingComboBox) instructionCombo.getCombo()).addActionListener(actionListener);
            
            // Pressing ENTER triggers a search         
            KeyBindings.addAction(editorComponent, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), 
                    new SearchPanelBase.ActionTrigger(1));
            
            // Let the Tab key move the focus out of the editor
            editorComponent.setFocusTraversalKeysEnabled(true);
        }

        // click listener for the search button
        searchButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // An explicit click passes true, so an empty, unknown or malformed instruction is
                // reported in a dialog, unlike a search triggered by focus loss.
                searchIfFilterSelected(true);
            }
        }); 
        
        // Lists are filled before the radio group is bound. serialRadio is not yet selected, so
        // the serial combo gets every configured port regardless of the null instruction.
        reloadEthernetPorts(); 
        reloadSerialPorts(null) ;
        reloadSubtasks();      
        reloadHsxChannels();
        
        // Group the radio buttons and map each one to its filter type:
        // 0 = none, 1 = ethernet, 2 = serial, 3 = call task, 4 = HSx
        JRadioButton[] buttonList = { noFilterRadio, ethernetRadio, serialRadio, callTaskRadio, hsxRadio };
        // Position i in valueList is the filter type for position i in buttonList, e.g.
        // callTaskRadio at index 3 maps to 3.
        Integer[] valueList = { 0, 
                                1, 
                                2, 
                                3,
                                4};              
        filterGroup.onValuesChanged(Arrays.asList(buttonList), Arrays.asList(valueList));
        
        // Listeners are attached after setSelected, so the initial selection fires nothing. The
        // explicit reset and refresh calls below apply the no-filter state.
        noFilterRadio.setSelected(true);
        noFilterRadio.addActionListener(actionListener);
        ethernetRadio.addActionListener(actionListener);
        serialRadio.addActionListener(actionListener);
        callTaskRadio.addActionListener(actionListener);
        hsxRadio.addActionListener(actionListener);
        
        // Disables the search button and shows the no-filter card with the full instruction
        // dictionary.
        resetSearchResults();
        refreshFilterPanel();
        
        ViewDispatcher.addListener(HardwareEvent.class, viewListener);
        ViewDispatcher.addListener(ControllerEvent.class, viewListener);    

	}
    
    /** Classify given text as a type of serial port.
     *
     * @param commandText  Text to examine.
     * @return 0 if no port type applies, 1 for a register command or 2 for an
     * I/O command, depending on what command in the search string was found.
     */
    
    private int classifyPortType(String commandText)
    {
        // The text is upper-cased before lookup. registerCommands is checked first, so a command
        // present in both arrays classifies as 1. A null or unlisted command classifies as 0.
        int ptType = 0;
        if (commandText != null)
        {
            if (Arrays.asList(registerCommands).contains(commandText.toUpperCase()))
            {
                ptType = 1;
            }
            else if (Arrays.asList(ioCommands).contains(commandText.toUpperCase()))
            {
                ptType = 2; 
            }
        }
        return ptType;
    }
	
    /** Updates the list of subtask names from the current project.
     * Preserves the current selection.
     */
    private void reloadSubtasks()
    {         
       // Subtask names come from the subtask name dictionary of a new AdcInst_CALL, not from the
       // project passed to the constructor.
       List<String> subtasks = new AdcInst_CALL().getSubtaskNameDictionary().getSuggestions(null);
       if(subtasks.size() != 0)
       {
           // The selection is read before setLabels replaces the list and is restored only if that
           // name is still present.
           String selectedTask = callTaskCombo.getSelectedText();
           callTaskCombo.setLabels(subtasks);
           if (subtasks.contains(selectedTask))
           {
               callTaskCombo.selectItem(selectedTask);
           }
       } 
       else
       {
           // An empty list becomes a single message entry so the combo is never empty;
           // searchFromInput maps that entry back to "".
           subtasks = new ArrayList<String>();
           subtasks.add(MSG_NO_CALLTASKS);
           callTaskCombo.setLabels(subtasks); 
       }
    }

    /**
     * Replaces the Ethernet port list from the rung helper, or with a single message entry when
     * there are none. The previous selection is not restored, unlike the serial list.
     */
    private void reloadEthernetPorts()
    {         
		List<String> thePorts = ProjectManager.getRungHelper().getEthernetPortNames();
		if(thePorts.size() != 0)
		{
		    ethernetPortCombo.setLabels(thePorts); 
		}
		else
		{
		    thePorts = new ArrayList<String>();
		    thePorts.add(MSG_NO_ETHERNET_PORTS);
		    ethernetPortCombo.setLabels(thePorts); 
		}
    }
    
    /** Loads the Serial ports into the UI box.
     * @param instruction The instruction currently specified by the search control.
     */
    private void reloadSerialPorts(String instruction)
    {         
		List<String> thePorts = null;
		String emptyText = "";
		CommPortRegistryImpl portsIfc = ProjectManager.getTagHelper();
		
		// If serial filter specified, limit port list based on instruction.
		if (serialRadio.isSelected())
		{
		    // With the serial filter on, the list depends on the instruction. Type 1 uses
		    // getPortNamesType1 with MSG_NO_SERIAL_PORTS, type 2 uses getPortNamesType2 with
		    // MSG_NO_ASCII_PORTS, and 0 uses all ports.
		    switch (classifyPortType(instruction))
		    {
			    default:
			        thePorts = portsIfc.getPortNames();
			        emptyText = MSG_NO_SERIAL_PORTS_CONFIGURED; 
			        break;
			
			    case 1:
			        thePorts = portsIfc.getPortNamesType1();
			        emptyText = MSG_NO_SERIAL_PORTS;
			        break;
            
			    case 2:
			        thePorts = portsIfc.getPortNamesType2();
			        emptyText = MSG_NO_ASCII_PORTS;
			        break;
            }
		}
		else
		{
		    // Without the serial filter, every configured port is listed whatever the instruction.
		    thePorts = portsIfc.getPortNames();
		    emptyText = MSG_NO_SERIAL_PORTS_CONFIGURED;             
		}

		// Repopulate the list and restore the selection.
		if (thePorts == null || thePorts.size() == 0)
		{	    
		    // serialListPopulated is cleared so the next non-empty load does not overwrite
		    // savedSerialPort with this message text.
		    thePorts = new ArrayList<String>();
		    thePorts.add(emptyText);
		    serialListPopulated = false;
		    serialPortCombo.setLabels(thePorts); 
		}
		else
		{
	        // List exists, save current selection so it can be restored.
		    if (serialListPopulated)
	        {
	            // The selection is saved only from a real port list. Example: pick port A, switch
	            // to an instruction with no matching ports, then switch back, and A is selected
	            // again because savedSerialPort still holds it.
	            savedSerialPort = serialPortCombo.getSelectedText();
	        }
	        
	        // Generate list for new instruction selection.
	        serialListPopulated = true;                 
	        serialPortCombo.setLabels(thePorts);
	        
		    // Restore selection
	        try
            {
                // If selectItem throws for any reason, the first port in the new list is selected
                // instead.
                serialPortCombo.selectItem(savedSerialPort);
            }
            catch (Exception e)
            {
                serialPortCombo.selectIndex(0);
            } 
		}
    }
    
    /** Sets the module type indicator label based on the current selection.
     * @param hsxChannelName the HSX channel name
     */
    private void updateModuleType(String hsxChannelName)
    {
        // The label shows a single space when no channel name is given or no module dictionary is
        // found.
        String moduleType = " ";
        HsNamedModuleDictionaryIfc moduleDict = null; 
        if ((hsxChannelName != null) && !(hsxChannelName.isEmpty()))
        {
            moduleDict = ModuleNames.getNamedModuleDictionary(hsxChannelName);
        }
        if (moduleDict != null)
        {
           String moduleName = moduleDict.getModuleName();
           // HSO is tested before HSI, and any other module is labeled as AMC. The text is a
           // bundle prefix followed by the module name.
           if (ModuleNames.isHsoModule(moduleName))
           {  
               moduleType = ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "MODULE_TYPE_HSO");
           }
           else if (ModuleNames.isHsiModule(moduleName))
           {
               moduleType = ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "MODULE_TYPE_HSI");              
           }
           else
           {
               moduleType = ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "MODULE_TYPE_AMC");
           }
           moduleType += moduleName;
        }
        moduleTypeLabel.setText(moduleType);
    }
    
    /** Loads the HSx channels into the UI box.
     */
    private void reloadHsxChannels()
    {         
        // Without the AMC feature, names come from ModuleNames. With it, HS channel names are
        // listed first, followed by AMC channel names.
        List<String> channels = new ArrayList<String>();
        // Without the AMC feature, the names come from ModuleNames. With it, HS channel names are
        // listed first, followed by AMC channel names.
        if (!FeatureMatrix.Feature.AMC.isEnabled())
        {
            // Get all configured channels.
            channels.addAll(ModuleNames.getAllChannelNames());
        }
        else
        {
            // Include everything.
            channels.addAll(ProjectManager.getDeviceHelper().getHsChannelNames());
            channels.addAll(ProjectManager.getDeviceHelper().getAmcChannelNames());
        }
    	
		if(channels.size() != 0)
		{
		    hsxChannelCombo.setLabels(channels);
		    // The label follows whatever setLabels leaves selected; the previous channel selection
		    // is not restored.
		    updateModuleType(hsxChannelCombo.getSelectedText());
		}
		else
		{
		    channels = new ArrayList<String>();
		    channels.add(MSG_NO_HS_CHANNELS);
		    hsxChannelCombo.setLabels(channels); 
	        // Passing null leaves the module type label blank.
	        updateModuleType(null);
		}
    }
    
    /**
     * Empty on purpose: all searching in this panel starts from searchFromInput.
     */
    @Override
    protected void runSearch(String text)
    {
        // All searching done by this panel is started from searchFromInput().
    }
  
    @Override
    protected void replaceSelected()
    {        
        // This panel provides no replace action.
    }
    
    /** Disables all controls in the Filter panel except the radio buttons.
     * Used in preparation for selective enablement of a control.
     */
  private void disableFilterControls()
  {
      // Only direct children of filterPanel are visited: the five radio buttons, which stay
      // enabled so the filter can still be changed, and filterCardsPanel. Components inside the
      // cards are not visited.
      Component [] componentList = filterPanel.getComponents();
      for (Component component : componentList)
      {
          if (!(component instanceof JRadioButton))
          {
              component.setEnabled(false);
          }
      }
  }
  
    /** Builds a dictionary of commands to populate the Instruction autocomplete
     * box.  
     * @param members A list of string names presumed to contain commands to 
     * be added to the dictionary.
     * @return An AutoCompleteDictionary containing the commands.
     */
    
    private AutoCompleteDictionary buildInstructionList(List<String> members)
    {
        // Each name passes only if every gate allows it. For example, with CPS disabled a member
        // equal to the CPS short cut fails the first clause and is skipped. Entries that pass are
        // looked up in the catalog and added by short cut and instruction class.
        AutoCompleteDictionary tempDict = new AutoCompleteDictionary();
        for (String instruction : members)
        {
            if ((FeatureMatrix.Feature.CPS.isEnabled() || 
                    !instruction.equals(InstructionCatalog.Instruction.CPS.getShortCut())) &&
                (FeatureMatrix.Feature.AMC_WAVE2.isEnabled() || 
                    !instruction.equals(InstructionCatalog.Instruction.MAP.getShortCut())) &&
                (FeatureMatrix.Feature.AMC.isEnabled() ||
                    (!instruction.equals(InstructionCatalog.Instruction.WAMO.getShortCut()) &&
                     !instruction.equals(InstructionCatalog.Instruction.ENA.getShortCut()) &&
                     !instruction.equals(InstructionCatalog.Instruction.GEAR.getShortCut()) &&
                     !instruction.equals(InstructionCatalog.Instruction.AREG.getShortCut()) &&
                     !instruction.equals(InstructionCatalog.Instruction.RTCA.getShortCut()) &&
                     !instruction.equals(InstructionCatalog.Instruction.MSEQ.getShortCut()) &&
                     !instruction.equals(InstructionCatalog.Instruction.MREG.getShortCut()) &&
                     !instruction.equals(InstructionCatalog.Instruction.FCO.getShortCut()))))     
            {
                InstructionCatalog.Instruction inst = InstructionCatalog.Instruction.getInstruction(instruction);
                tempDict.addEntry(new NamedValue(inst.getShortCut(), inst.getInstructionClass()));
            }
        }
        return (tempDict);
    }  		
  
    /** Acts upon instruction filter selections.  
     * 
     */
    private void applyInstructionFilter(String [] members)
    {        
        // The current text is captured before the options are cleared. It is restored only if the
        // new dictionary still contains it; otherwise the combo stays cleared. Example: with
        // "CALL" entered, choosing a filter whose members lack CALL leaves the field empty.
        String instruction = (String)instructionCombo.getValue();        
        instructionCombo.setOptions(null);     
        instructionCombo.clearSelection();        
        AutoCompleteDictionary tempDict = null;
        if (members != null)
        {
            tempDict = buildInstructionList(Arrays.asList(members));
        }
        else
        {
            // Null members means the no-filter case, so the full instruction dictionary is
            // restored.
            tempDict = instructionFilter;
        }
        instructionCombo.setOptions(tempDict);
        if (tempDict.findByName(instruction) != null)
        {
            instructionCombo.setValue(instruction);
        }
    }
        
    /** Searches from user input if a filter is selected.
     * @param errorReport true if messages appraising the user of selection status should 
     * be displayed.
     */
  
    private void searchIfFilterSelected(boolean errorReport)
    {
        // A search runs only when one of the five radio buttons is selected; each selection allows
        // it equally.
        boolean isSelected = false;
        if (noFilterRadio.isSelected())
        {
            isSelected = true;
        }
        else if (ethernetRadio.isSelected())
        {   
            isSelected = true;
        }
        else if (serialRadio.isSelected())
        {   
            isSelected = true;
        }
        else if (callTaskRadio.isSelected())
        {
            isSelected = true;
        }
        else if (hsxRadio.isSelected())
        {
            isSelected = true;
        }
        if(isSelected) 
        {
            searchFromInput(errorReport) ;
        }
    }
    
    /** Refreshes the content of the filter parameter card.
     * Enables/disables the filter group and populates the filter's
     * selections.
     */
    
    private void refreshFilterPanel()
    {        
        // Always forces the instruction subset to be rebuilt for the current filter, unlike calls
        // from the instruction combo, which pass false.
        showFilterCard(true);
    }
    
    /**
     * forceApplyFilter true replaces the instruction options with the subset for the selected
     * filter. With false, only the enabled controls and the visible card change. Filter type 0 and
     * any unlisted value take the default, no-filter branch.
     */
    private void showFilterCard(boolean forceApplyFilter)
    {
        // Controls are first disabled, then each branch re-enables only the controls for its own
        // filter.
        disableFilterControls();
        switch ((Integer) filterGroup.getValue())
        {
	        case 1: // ethernet                                      
	            ethernetPanel.setEnabled(true);
	            ethernetPortCombo.setEnabled(true);
		        ipAddressField.setEnabled(true);
		        ipAddressLabel.setEnabled(true) ;
		        if (forceApplyFilter)
		        {
	                // Ethernet filtering offers only readWriteCommands.
	                applyInstructionFilter(readWriteCommands);
		        }
		        cardLayout.show(filterCardsPanel, CARD_ETHERNET);                
		        filterCardsPanel.setVisible(true);
		        break;
		        
	        case 2: // serial
	            {
	                serialPanel.setEnabled(true);
	                serialPortCombo.setEnabled(true);
		        
	                // Enable/disable NodeID.  Enabled unless an I/O command is selected.
	                boolean enableNodeId = classifyPortType((String) instructionCombo.getValue()) != 2; 
	                nodeIdField.setEnabled(enableNodeId);
	                nodeIdLabel.setEnabled(enableNodeId);
	                if (!enableNodeId) 
	                {
	                    nodeIdField.setText("");
	                }
		        
		        // Instruction selector.
		        if (forceApplyFilter)
		        {
		            // The serial filter offers allCommands. The port list itself is narrowed by
		            // reloadSerialPorts, not here.
		            applyInstructionFilter(allCommands);
		        }
		        cardLayout.show(filterCardsPanel, CARD_SERIAL);                
		        filterCardsPanel.setVisible(true);             
		        break;
	            }
	       
	    case 3: // call task              
	           callTaskPanel.setEnabled(true);
	           callTaskCombo.setEnabled(true);
	           taskNameLabel.setEnabled(true);
	           if (forceApplyFilter)
	           {
	               applyInstructionFilter(callCommands);
	           }
	           // The call-task filter sets the instruction to CALL on every pass, including passes
	           // with forceApplyFilter false.
	           instructionCombo.setValue("CALL");
	           cardLayout.show(filterCardsPanel, CARD_CALLTASK);                
	           filterCardsPanel.setVisible(true);                
	           break;
	      
	    case 4: // HSx
	           hsxPanel.setEnabled(true);
	           if (forceApplyFilter)
	           {
	               // HSx filtering offers only searchableCommands.
	               applyInstructionFilter(searchableCommands);
	           }
               cardLayout.show(filterCardsPanel, CARD_HSX);                
               filterCardsPanel.setVisible(true);                
               break;

	    default:
	        if (forceApplyFilter)
	        {
	            applyInstructionFilter(null);
	        }
	        // With no filter, the card area is hidden as well as switched to the empty card.
	        cardLayout.show(filterCardsPanel, CARD_NONE);                
	        filterCardsPanel.setVisible(false);
	        break;            
        }
    }
    
    @Override
    protected void release()
    {
        // Turns comment searching off on each group, undoing the setSearchComments(true) made by
        // each search thread.
        Iterator iter = resultsPanel.getGroups().iterator() ;
        while (iter.hasNext())
        {
            SearchBase currSearch = (SearchBase) iter.next();
            currSearch.setSearchComments(false) ;        
        }
        
        // instructionCombo is null when configureForProject never ran, as with the no-argument
        // constructor.
        if(instructionCombo != null)
        {
            instructionCombo.getCombo().removeFocusListener(searchFocusListener);
            searchFocusListener = null;
        }
  
        if(resultsPanel != null)
        {
            resultsPanel.removePropertyChangeListener(this);
        }
        // This block mirrors what configureForProject installed once it had the editor: the combo
        // action listener and the ENTER binding. The radio listeners are removed here too.
        if (editorComponent != null)
        {
            ((TypingComboBox)instructionCombo.getCombo()).removeActionListener(actionListener);
            
            // Allow the ENTER key to be handled by other listeners
            KeyBindings.removeStroke(editorComponent, JComponent.WHEN_FOCUSED, 
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));          
            
            noFilterRadio.removeActionListener(actionListener);
            ethernetRadio.removeActionListener(actionListener);
            serialRadio.removeActionListener(actionListener);
            callTaskRadio.removeActionListener(actionListener);
            hsxRadio.removeActionListener(actionListener);
    
            actionListener = null;
        }
        
        // Removes both registrations so the dispatcher no longer calls back into a released panel.
        ViewDispatcher.removeListener(HardwareEvent.class, viewListener);
        ViewDispatcher.removeListener(ControllerEvent.class, viewListener);
        
    }
  
    /** Searches from the current input without reporting errors to the user.
     */
    @Override
    protected void cancelPending()
    {
        // Cancelling here runs a silent search from the current input rather than stopping a
        // running thread.
        searchFromInput(false) ;
    }
  
    /** Searches from user input content from the autocomplete control.
     * @param errorReport true if messages appraising the user of selection status should 
     * be displayed.
     */
    @Override
    protected void searchFromInput(boolean errorReport)
    {
        // search from user input content from autocomplete control
        try
        {
        	// A null combo value makes toUpperCase throw, which reaches the catch below. Text that
        	// the registry cannot resolve to a class takes the else branch and clears the results.
        	String instr = (String)instructionCombo.getValue();        	
        	Class instruction = InstructionRegistry.getInstructionClass2(instr.toUpperCase());
            if(instruction != null)
            {
            	// beginSearch is paired with the endSearch call at the end of the thread. The
            	// button stays disabled until the event-thread task below re-enables it.
            	beginSearch() ;
                setEnabledWithTip(false, "Search in progress",
                        searchButton) ;                
                resultsPanel.clearResults();
                searchThread = new Thread() 
                {
                    public void run()
                    {                      
                    	// Results from every group are gathered here and handed to the event
                    	// thread in one batch after all groups finish.
                    	Vector results = new Vector() ;       
                        for (SearchBase currSearch : resultsPanel.getGroups())
                        {
                            currSearch.setSearchComments(true);
                            // No filter uses searchType. Every other filter uses searchTypeParams,
                            // with filterType matching the filterGroup values: Ethernet takes
                            // [port, ip], serial [port, node id], call task [task name] and HSx
                            // [channel name].
                            if(noFilterRadio.isSelected())
                            {
                            	results.addAll(currSearch.searchType(instruction));
                            }
                            else
                            {
                                int filterType = 0 ;
                                String params[] = new String[0] ;
                                if(ethernetRadio.isSelected())
                                {
                                    filterType = 1 ;
    		                        params = new String[2] ;
    		                        String port = ethernetPortCombo.getSelectedText();
    		                        // Example: with no Ethernet ports the combo holds
    		                        // MSG_NO_ETHERNET_PORTS, so the params are ["", ip or ""].
    		                        if (port.equals(MSG_NO_ETHERNET_PORTS))
    		                        {
    		                            port = "";
    		                        }
    		                        params[0] = port;
    		                        
                                    String ipAddr = ipAddressField.getIpAddress();
                                    // A null address becomes "" so params never holds null for the
                                    // search.
                                    if (ipAddr != null)
                                    {
                                        params[1] = ipAddr;
                                    }
                                    else
                                    {
                                        params[1] = "";
                                    }
                                }
                                else if(serialRadio.isSelected())
                                {
                                    filterType = 2 ;
                                    params = new String[2] ;
                                    String serialPort = serialPortCombo.getSelectedText();                                    
                                    // Any of the three empty-list messages becomes "", since
                                    // reloadSerialPorts may have put any one of them in the combo.
                                    if (serialPort.equals(MSG_NO_SERIAL_PORTS)
                                            || serialPort.equals(MSG_NO_ASCII_PORTS)
                                            || serialPort.equals(MSG_NO_SERIAL_PORTS_CONFIGURED))
                                    {
                                        serialPort = "";
                                    }
                                    params[0] = serialPort;
                                    
                                    String nodeId =  nodeIdField.getText();
                                    if(nodeId != null)
                                    {
                                        params[1] = nodeId;
                                    }
                                    else
                                    {
                                        params[1] = "";
                                    }
                                }
                                else if (callTaskRadio.isSelected())
                                {
                                    filterType = 3 ;
                                    params = new String[1];
                                    String taskName = callTaskCombo.getSelectedText();
                                    // The no-task message becomes "" so it is not searched for as
                                    // a task name.
                                    if(taskName.equals(MSG_NO_CALLTASKS))
                                    {
                                        taskName = "";
                                    }
                                    params[0] = taskName;
                                }
                                else if (hsxRadio.isSelected())
                                {
                                    filterType = 4 ;
                                    params = new String[1];
                                    String hsxName = hsxChannelCombo.getSelectedText();
                                    // The no-channel message becomes "" so it is not searched for
                                    // as a channel name.
                                    if (hsxName.equals(MSG_NO_HS_CHANNELS))
                                    {
                                        hsxName = "";
                                    }
                                    params[0] = hsxName;                                    
                                }
        		        
                                results.addAll(currSearch.searchTypeParams(instruction, filterType, params));
                            }
                        }
                        // The results are shown, searchDone set and the button re-enabled on the EDT.
                        SwingUtilities.invokeLater(() -> {
                            resultsPanel.addResults(results);
                            searchDone = true ;
                            setEnabledWithTip(true, null, searchButton) ;
                        });
                        
                        // endSearch and clearing searchThread happen under the panel's monitor.
                        // notify wakes one thread waiting on that monitor, and that thread then
                        // sees searchThread as null.
                        synchronized (SearchInstructionPanel.this)
						{
                        	endSearch() ;                        
                            searchThread = null;
                            // Notify threads waiting for the search to finish
							SearchInstructionPanel.this.notify();
						}
                    }
                };                
                searchThread.start();                
            }
            else
            {
                // Clear results panel when invalid instruction is specified
                resetSearchResults();
                if(errorReport) 
                {
                    // Empty text gets the no-instruction message; any other unresolvable text gets
                    // the invalid-instruction message.
                    if(!instr.isEmpty())
                    {
                        MessageDialogs.showError(UiUtils.mainFrame(), 
                                ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "INVALID_INSTR_SPECIFIED"),
        				        ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"));
                    }
                    else
                    {
                        MessageDialogs.showError(UiUtils.mainFrame(), 
                            ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_INSTR_SPECIFIED"),
        				    ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"));
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Any exception thrown while setting up the search lands here, including a null combo
            // value. Exceptions thrown later inside the thread's run are not caught here.
            if(errorReport)
            {
                // put up error to say pattern is bad
                MessageDialogs.showError(UiUtils.mainFrame(), 
                        ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "BAD_PATTERN_ERROR"),
				        ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"));
            }
        }
    }
    
    /** Clears the results list and disables the search button.
     */
    private void resetSearchResults()
    {
        // The button stays disabled until an instruction combo action with non-empty text enables
        // it again.
        setEnabledWithTip(false, "No search instruction specified",
                searchButton);
        resultsPanel.clearResults();  
        // An empty batch is added after clearing, so the panel is given a result set with no
        // entries.
        resultsPanel.addResults(new Vector());
    }
    
    private void buildLayout()
    {
        // Created before the radio buttons; their values are bound later in configureForProject.
        filterGroup = new ValueButtonGroup();
        
        // Two-column grid: column 0 stacks the search and filter panels, and column 1 holds the
        // results panel, whose weights of 1.0 give it all extra space.
        setBorder(new EmptyBorder(10, 10, 10, 10));
        setLayout(new GridBagLayout());
        searchPanel = new JPanel(new GridBagLayout());
        searchPanel.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", 
                TitledBorder.LEADING, TitledBorder.TOP, null, null), 
                new EmptyBorder(5, 5, 5, 5)));
        JLabel searchLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SEARCH_FOR_INSTR"));
        searchPanel.add(searchLabel, 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        // Left empty here; configureForProject adds the instruction combo's panel to it.
        instructionHolder = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        searchPanel.add(instructionHolder, 
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 0), 0, 0));
        searchButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SEARCH_NOW"));
        searchPanel.add(searchButton, 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        ethernetPanel = new JPanel(new GridBagLayout());
        serialPanel = new JPanel(new GridBagLayout());
        callTaskPanel = new JPanel(new GridBagLayout());
        hsxPanel = new JPanel(new GridBagLayout());
                
        // Blank card shown for the no-filter case.
        JPanel noFilter = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        filterPanel = new JPanel();
        
        noFilterRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NONE"));
        ethernetRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTER_ETHERNET"));
        serialRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTER_SERIAL"));
        callTaskRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTER_CALLTASK"));
        hsxRadio = new JRadioButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTER_HSX"));
        
        filterCardsPanel = new JPanel();
        filterCardsPanel.setAlignmentX(0.0F);
        filterPanel.setBorder(BorderFactory.createTitledBorder(
                ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTERS")));
        
        cardLayout = new CardLayout();
        filterCardsPanel.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", 
                TitledBorder.LEADING, TitledBorder.TOP, null, null), 
                new EmptyBorder(5, 5, 5, 5)));
        filterCardsPanel.setLayout(cardLayout);
        // CardLayout shows the first card added, so the blank card is visible until showFilterCard
        // picks another.
        filterCardsPanel.add(noFilter, CARD_NONE);
        filterCardsPanel.add(ethernetPanel, CARD_ETHERNET);
        JLabel ethernetLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ETHERNET_PORTS"));
        ethernetPanel.add(ethernetLabel, 
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        ethernetPortCombo = new ValueComboBox();
        ethernetPortCombo.setModel(new DefaultComboBoxModel(new Object[] {
                "Item 1", "Item 2", "Item 3", "Item 4" }));
        ethernetPanel.add(ethernetPortCombo, 
                new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 0), 0, 0));
        ipAddressLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTER_ETHERNET_IPADDR"));
        ethernetPanel.add(ipAddressLabel, 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        
        // Uses the nested subclass that mirrors the entered address in its tooltip.
        ipAddressField = new DefaultIpAddressField();
        ethernetPanel.add(ipAddressField, 
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));
        ethernetPanel.add(Box.createVerticalGlue(), 
                new GridBagConstraints(0, 3, 2, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        filterCardsPanel.add(serialPanel, CARD_SERIAL);
        JLabel serialLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SERIAL_PORTS"));
        serialPanel.add(serialLabel, 
                new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        serialPortCombo = new ValueComboBox();
        serialPortCombo.setModel(new DefaultComboBoxModel(new Object[] {
                "Item 1", "Item 2", "Item 3", "Item 4" }));
        serialPanel.add(serialPortCombo, 
                new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 5, 0), 0, 0));
        nodeIdLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTER_SERIAL_NODEID"));
        serialPanel.add(nodeIdLabel, 
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        nodeIdField = new NumericField(true, 0, 255);
        nodeIdField.setText("");
        serialPanel.add(nodeIdField, 
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));
        serialPanel.add(Box.createVerticalGlue(), 
                new GridBagConstraints(0, 3, 2, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        filterCardsPanel.add(callTaskPanel, CARD_CALLTASK);
        taskNameLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTER_CALLTASK_TASKNAME"));
        callTaskPanel.add(taskNameLabel, 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        callTaskCombo = new ValueComboBox();
        callTaskCombo.setModel(new DefaultComboBoxModel(new Object[] {
                "Item 1", "Item 2", "Item 3", "Item 4" }));
        callTaskPanel.add(callTaskCombo, 
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0), 0, 0));
        filterCardsPanel.add(hsxPanel, CARD_HSX);
        JLabel modLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTER_HSX_MODULE_TYPE"));
        hsxPanel.add(modLabel, 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));
        // This initial text is replaced once reloadHsxChannels calls updateModuleType during
        // configureForProject.
        moduleTypeLabel = new JLabel("V");
        hsxPanel.add(moduleTypeLabel, 
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        JLabel channelLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "FILTER_HSX_CHANNELNAME"));
        hsxPanel.add(channelLabel, 
                new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 0, 5, 0), 0, 0));
        hsxChannelCombo = new ValueComboBox();
        hsxChannelCombo.setModel(new DefaultComboBoxModel(new Object[] {
                "Item 1", "Item 2", "Item 3", "Item 4" }));
        hsxPanel.add(hsxChannelCombo, 
                new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0), 0, 0));
               
        // The radio buttons are stacked top to bottom with the no-filter choice last and the card
        // area below them. disableFilterControls walks exactly these children.
        filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));
        filterPanel.add(ethernetRadio);
        filterPanel.add(serialRadio);
        filterPanel.add(callTaskRadio);
        filterPanel.add(hsxRadio);
        filterPanel.add(noFilterRadio);
        filterPanel.add(filterCardsPanel);
        
        /* 
         * add the search/filter panels to another container so they share one column
         * of the layout.
         */        
        JPanel searchFilterPanels = new JPanel(new BorderLayout(0, 3));
        searchFilterPanels.add(searchPanel, BorderLayout.NORTH);
        searchFilterPanels.add(filterPanel, BorderLayout.SOUTH);
        add( searchFilterPanels, 
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 5), 0, 0));
        // Created here, but it receives its search groups only in configureForProject.
        resultsPanel = new SearchResultPanel(false) ;
        add(resultsPanel, 
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));                    
    }    
    
    /**
     * Shows the current IP address as the tooltip, or removes the tooltip when getIpAddress
     * returns null.
     */
    static class DefaultIpAddressField extends IpAddressField
    {
        public void updateToolTip() 
        {
            String toolText = getIpAddress();
            if (toolText != null)
            {
                setToolTipText(toolText);
            }
            else
            {
                setToolTipText(null);
            }
        }
    }
    
    /**
     * Wraps EditableComboLine, acting on its inherited combo field. It adds a way to clear the
     * selection and refreshes suggestions whenever the options change.
     */
    private class InstructionComboHolder extends EditableComboLine
    {
        InstructionComboHolder()
        {
            super();
        }
  
        public void clearSelection()
        {
            // Selecting null clears the combo before applyInstructionFilter installs a new
            // dictionary.
            combo.setSelectedItem(null);
        }
  
        @Override
		public void setOptions(AutoCompleteDictionary dict)
        {
            super.setOptions(dict);
            // Refreshes suggestions right after each dictionary swap, so the dropdown reflects the
            // new options.
            combo.updateSuggestions(false);
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
        	// Passes every action straight to the superclass unchanged.
        	super.actionPerformed(e);
        }        
    }
    
	/**
	 * Instruction dictionary filled from the catalog by category type. configureForProject then
	 * prunes entries with removeName.
	 */
	public class AllInstructionsFilter extends AutoCompleteDictionary
	{
		private AllInstructionsFilter(InstructionCatalog.Type[] filterList) 
		{
			super(true);
			addAllInstructions(filterList);
        }
		
		public void addAllInstructions(InstructionCatalog.Type[] typeList)
		{
            List<InstructionCatalog.Type> types = Arrays.asList(typeList);
            for (InstructionCatalog.Instruction instruction: InstructionCatalog.Instruction.values())
            {
            	// Example: with CONTACT in the list, every instruction whose category type is
            	// CONTACT is added, keyed by its short cut; instructions of other types are
            	// skipped.
            	if (types.contains(instruction.getCategory().getType()))
            	{
            		addEntry(new NamedValue(instruction.getShortCut(), instruction.getInstructionClass()));
            	}
            }
		}
	}
	
}
