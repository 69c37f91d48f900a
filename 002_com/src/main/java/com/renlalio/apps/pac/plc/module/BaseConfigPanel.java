/*
 * Edits the settings of one MQTT client device: broker address, port, keep-alive, authentication,
 * last will, status tags, and a tabbed list of subscriber and publisher message panels. The
 * constructor builds the widgets and the message id pools, and setUpPanel then loads the client's
 * values, wires the enable/disable listeners and creates one tab per stored message. A popup on
 * the tab strip adds or deletes messages, and subscriberCount and publisherCount follow the tabs.
 * On commit, isVerifiable checks the entries, and isComplete gathers only the modified values
 * through collectChanges and applies them as one grouped undoable edit.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.MqttDeviceEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.DataTableSource;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.plc.AdcMQTTDevice.MQTTDeviceMessageId;
import com.renlalio.common.model.plc.AdcMQTTPublisher;
import com.renlalio.common.model.plc.AdcMQTTSession;
import com.renlalio.common.model.plc.AdcMQTTSession.SessionType;
import com.renlalio.common.model.plc.AdcMQTTSubscriber;
import com.renlalio.common.model.plc.AdcModule;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.CheckBoxEditor;
import unnamed.ResourceLoader;
import unnamed.ValueComboBox;
import unnamed.IpAddressField;
import unnamed.ValueTextField;
import unnamed.TagDictionary;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.PasswordFieldEditor;
import unnamed.StructureChooser;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

/**
 * Generic base for configuration of a client based device
 */
public class BaseConfigPanel extends JPanel implements ModuleDefaults2, ModelConfigEditor 
{
	/**
	 * The device being edited. It is read when the fields are loaded, and it is the key for the
	 * client-level entry in the change map.
	 */
	protected AdcMQTTClient client = null;
	private Window window;
	private JideTabbedPane tabbedPane = new JideTabbedPane();
	private JPanel emptyPanel = new JPanel();
	/**
	 * Running counts of subscriber and publisher tabs, kept by addTab and removeTab. The popup
	 * limits them to 1 and 3, and ViewAction reads their sum, so they must match the tabs.
	 */
	int subscriberCount = 0;
	int publisherCount = 0;

	/**
	 * One id pool per session class, seeded from the client's stored messages. New tabs take ids
	 * from it and deleted tabs return theirs.
	 */
	private Map<Class<? extends AdcMQTTSession>, MQTTDeviceMessageId> messageIds;
	
	private CheckBoxEditor authenCheckBox;
	private CheckBoxEditor lastWillCheckBox;
	private CheckBoxEditor retainWillCheckBox;
	private CheckBoxEditor cleanSessionCheckBox;
	private ValueTextField deviceNameField;
	private ValueTextField brokerNameField;
	private ValueTextField topicField;
	private ValueTextField payloadField;
	private ValueTextField usernameField;
	private ValueComboBox qosCombo;
	private IpAddressField brokerIpField;
	private JLabel topicLabel;
	private JLabel payloadLabel;
	private JLabel usernameLabel;
	private JLabel passwordLabel;
	private JLabel willQosLabel;
	private PasswordFieldEditor passwordField;
	private StructureChooser structureField;
	private TagSelectorPanel enableField;
	private TagSelectorPanel connectedField;
	private TagSelectorPanel errorBitField;
	private TagSelectorPanel errorCodeField;
	private NumericField tcpPortField;
	private NumericField keepAliveField;
	/**
	 * Radio group for the broker address mode: value 0 selects the IP address field and value 1
	 * the server name field.
	 */
	private ValueButtonGroup ipSelector = new ValueButtonGroup();

	
	/**
	 * Builds the id pools and the widget tree but loads no values. setUpPanel must be called
	 * afterwards, because it relies on the fields that buildLayout creates.
	 */
	public BaseConfigPanel(Window win, AdcMQTTClient client)
	{
		this.window = win;
		this.client = client;
		
		this.messageIds = new HashMap<>();
		this.messageIds.put(AdcMQTTSubscriber.class, new MQTTDeviceMessageId(client.getMessages(), AdcMQTTSubscriber.class, 1));
		this.messageIds.put(AdcMQTTPublisher.class, new MQTTDeviceMessageId(client.getMessages(), AdcMQTTPublisher.class, 4));

		buildLayout();
		applyDefaults();
	}
	
	public void setUpPanel()
	{
		qosCombo.setLabels(Arrays.asList(0, 1));
		deviceNameField.setMaxLength(23);
		// Values are loaded before any enable listener is attached and before the initial enable
		// states are set, so those states follow the stored settings and not the empty defaults.
		loadClientSettings();

		// Only the labels are toggled here; the username and password fields get their own
		// listener in configureUsername.
		authenCheckBox.addActionListener(evt -> Stream.of(usernameLabel, passwordLabel).forEach(lab -> lab.setEnabled( authenCheckBox.isSelected()) ));
		setAuthenEnabled(authenCheckBox.isSelected());

		// Collects everything tied to the last-will option, plus the topic and payload fields a
		// subclass may supply, so one consumer can enable or disable the whole list.
		List<Component> list = Stream.of(willQosLabel, topicLabel, payloadLabel, retainWillCheckBox, qosCombo).collect(Collectors.toList());
		list.addAll( getTopicAndPayloadFields() );
		
		Consumer<Boolean> setEnabled = v -> list.forEach(c -> c.setEnabled(v) );

		setEnabled.accept(lastWillCheckBox.isSelected());
		lastWillCheckBox.addActionListener(evt -> setEnabled.accept(lastWillCheckBox.isSelected() ) );
		
		// configureLimits and configureUsername add more listeners to the same checkboxes, so one
		// click runs several handlers that set overlapping components to the same state.
		configureLimits();
		this.configureUsername();
		
		// Message panels are created last, and each one then receives onDeactivate once.
		populateTabs( client.getMessages() );
		getMessagePanels().forEach(mp -> mp.onDeactivate() );
	}

	/**
	 * Builds the add/delete popup. The two add entries are always present; isDelete appends a
	 * delete entry for comp, which must then be an MqttModulePanel.
	 */
	private void showPopupMenu(Component comp, int x, int y, boolean isDelete)
	{
		JPopupMenu pm = new JPopupMenu();
		// Evaluated only when an add action fires, so the list of existing message names is
		// current at that moment and the new name can be made unique against it.
		Supplier<List<String>> nameList = () -> Stream.of(tabbedPane.getComponents())
				.filter(a -> a instanceof MqttModulePanel)
				.map(a -> ((MqttModulePanel)a).getMessageName() )
				.collect(Collectors.toList());
        
		// At most one subscriber: with subscriberCount at 1 the entry is disabled and shows the
		// tooltip. ViewAction also disables every entry once eight messages exist.
		boolean valid = subscriberCount < 1;
        pm.add(new ViewAction(this, "Subscriber", valid, valid ? null : "Maximum Allowable Subscribers Defined") {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The id is taken from the subscriber pool only when the action fires, so opening
				// and dismissing the menu uses up no id.
				int id = messageIds.get(AdcMQTTSubscriber.class).getNextAvailableId();
				AdcMQTTSubscriber sub = new AdcMQTTSubscriber(client.getUniqueSubMessageName(nameList.get(), id), id);
				addTab( new MqttSubscriberPanel(sub, BaseConfigPanel.this, true) );
			}
		});
        
        // Up to three publishers: counts 0, 1 and 2 leave the entry enabled, and 3 disables it.
        valid = publisherCount < 3;
        pm.add(new ViewAction(this, "Publisher", valid, valid ? null : "Maximum Allowable Publishers Defined") {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int id = messageIds.get(AdcMQTTPublisher.class).getNextAvailableId();
				AdcMQTTPublisher pub = new AdcMQTTPublisher(client.getUniquePubMessageName(nameList.get(), id), id);
				addTab( new MqttPublisherPanel(pub, BaseConfigPanel.this, true) );
			}
		});
        
        if( isDelete )
        {
        	pm.addSeparator();
        	
        	String text = "Delete '" + ((MqttModulePanel)comp).getMessageName() + "' Message";
        	pm.add(new ViewAction(this, text, true, null) {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					removeTab((JPanel)comp);
				}
			});
        }
        
        pm.show(comp , x, y);
	}

	/**
	 * Installs the tab mouse handling, creates a tab for each stored session (or the placeholder
	 * when there are none), and puts the add button in front of the tabs. setUpPanel calls it
	 * once.
	 */
	private void populateTabs(List<? extends AdcMQTTSession> list)
    {
        tabbedPane.addMouseListener(new MouseAdapter() // select the tab under the mouse and show the popup menu
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Forwarding press to release checks the popup trigger on both events, since Swing
				// reports the popup gesture on press on some platforms and on release on others.
				mouseReleased(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				int index = tabbedPane.indexAtLocation(e.getX(), e.getY());
				// Clicks outside any tab are ignored.
				if(index < 0) return;
				
				if(index != tabbedPane.getSelectedIndex())
					tabbedPane.setSelectedIndex(index);

				// The placeholder tab gets no popup, since it has no message to delete. The menu
				// is drawn 24 pixels above the click.
				if(e.isPopupTrigger() && tabbedPane.getSelectedComponent() != emptyPanel)
					showPopupMenu(tabbedPane.getSelectedComponent(), e.getX(), e.getY() - 24, true);
			}
		});

		// Placeholder content shown while no message tab exists.
		emptyPanel.add( new JLabel("<html><b>No messages have been defined </b></html/>", SwingConstants.CENTER) );
		
		if(list != null && !list.isEmpty() )
		{
			for(AdcMQTTSession ses : list)
			{
				// Any session whose type is not SUB is treated as a publisher and cast as one.
				if( ses.getMessageType() == SessionType.SUB )
					addTab(new MqttSubscriberPanel((AdcMQTTSubscriber)ses, this, false));
				else
					addTab(new MqttPublisherPanel((AdcMQTTPublisher)ses, this, false));
			}
		}
		else
		{
			tabbedPane.addTab("<html>&nbsp;&nbsp;&nbsp;</html/>", emptyPanel);
		}
		
		JButton button = new JButton( new ImageIcon( ResourceLoader.loadImageResource("apps/images/add2.png") ) );
        // The add button opens the menu without a delete entry, so the selected component passed
        // in may be the placeholder.
        button.addActionListener( evt -> showPopupMenu(tabbedPane.getSelectedComponent(), button.getX(), button.getY()-5, false));
        tabbedPane.setTabLeadingComponent( button );
		
        // Packing resizes the owning window to fit the tab content.
        window.pack();
        window.repaint();
    }
    
	/**
	 * Inserts a message tab in title order, updates the matching counter and selects the new tab.
	 */
	private void addTab(MqttModulePanel page)
	{
		// With no messages the only tab is the placeholder. It is removed before the titles are
		// collected, so its title never enters the search.
		if( subscriberCount + publisherCount == 0)
			tabbedPane.remove(emptyPanel);
		
		AdcMQTTSession session = page.getSession();
		if( session.getMessageType() == SessionType.SUB ) // sub
			++this.subscriberCount;
		else
			++this.publisherCount;
		
		// Titles with different first letters sort by descending first letter, and the rest by
		// natural string order. For example, 'Sub1' comes before 'Pub1' because 'S' comes after
		// 'P'.
		Comparator<String> comparator = (a,b) -> 
		{
			int delta = a.charAt(0) - b.charAt(0);
			return delta != 0 ? b.charAt(0) - a.charAt(0)
							  : a.compareTo(b);
		};
		
		List<String> titles = IntStream.range(0, tabbedPane.getTabCount())
									   .mapToObj(a -> tabbedPane.getTitleAt(a))
									   .collect(Collectors.toList());
		
		String name = session.getName();
		// A missed search returns -(insertion point) - 1, so negating and subtracting 1 gives the
		// point. Trace for titles [Sub1, Pub1] and name Pub2: mid 0 compares Sub1 with Pub2, 'S'
		// against 'P' gives a negative, so low becomes 1; mid 1 compares Pub1 with Pub2, also
		// negative, so low becomes 2; the result is -3 and the index is 2, so Pub2 goes last.
		int index = -Collections.binarySearch(titles, name, comparator) - 1; // insertion index
		
		tabbedPane.insertTab(name, null, page, null, index);
		tabbedPane.setSelectedIndex(index);
		
		window.pack();
        window.repaint();
	}
	
	/**
	 * Removes a message tab, decrements its counter and returns its id to the pool of the
	 * session's class, so a later add can reuse it.
	 */
	private void removeTab(JPanel tab)
	{
		AdcMQTTSession session = ((MqttModulePanel)tab).getSession();
		if( session.getMessageType() == SessionType.SUB ) // sub
			--this.subscriberCount;
		else // pub
			--this.publisherCount;
		
		// The pool is looked up by the session's concrete class, which must be one of the two
		// classes registered in the constructor.
		messageIds.get(session.getClass()).free(session.getMessageId());

		tabbedPane.remove(tab);
		
		// The placeholder comes back when the last message tab goes, so the tab strip is never
		// empty.
		if( tabbedPane.getTabCount() == 0)
			tabbedPane.addTab("<html>&nbsp;&nbsp;&nbsp;</html/>", emptyPanel);
		
		window.pack();
		window.repaint();
	}

	/**
	 * Did any of the field change
	 */
	private boolean hasChanges()
	{
		// Covers the client-level widgets. The broker, credential and last-will text fields are
		// checked through hasBrokerValues, which a subclass can override.
		return connectedField.isModified2()	
				|| enableField.isModified2()
				|| deviceNameField.isModified()
				|| qosCombo.isModified()
				
				|| authenCheckBox.isModified()
				|| ipSelector.isModified()
				|| structureField.isModified()
				|| errorBitField.isModified2()	
				|| errorCodeField.isModified2()
				|| lastWillCheckBox.isModified()
				|| retainWillCheckBox.isModified()
				|| cleanSessionCheckBox.isModified()
				
				|| hasBrokerValues();
	}
	
	@Override
	public boolean isVerifiable()
	{
		// Open table edits in the message panels are committed first, so the values checked below
		// include them.
		stopEditing();

		Window win = SwingUtilities.getWindowAncestor(this);
		String title = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR");
		
		// Checks run in a fixed order and stop at the first failure, which shows one error dialog
		// and returns false.
		if( deviceNameField.getValue().toString().trim().isEmpty() )
		{
			MessageDialogs.showError( win, "Device name must not be empty", title );
			return false;
		}
		
		if( !validateBroker(win, title) ) return false;
		
		if( enableField.getValue() == null )
		{
			MessageDialogs.showError( win, "Enable tag required", title );
			return false;
		}
		
		// The counters stand in for the tabs here; when only the placeholder tab is shown, both
		// counters are zero.
		if( publisherCount == 0 && subscriberCount == 0)
		{
			MessageDialogs.showError( win, "Must have at least one Publisher or Subscriber", title );
			return false;
		}
		
		if( !validateAuthAndTopics(win, title)) return false;
		
		// Each panel must pass isVerifiable and then verify; allMatch stops at the first panel
		// that fails.
		return this.getMessagePanels().allMatch(a -> a.isVerifiable() && a.verify());
	}
	
	private void loadClientSettings()
	{
		// Loads each widget from the client. Subclasses load their substituted broker fields
		// through loadBrokerSettings at the end.
		structureField.setValue2(client.getStructureName());
		deviceNameField.setValue2(client.getDeviceName());
		connectedField.setValue2(client.getConnectedBit());
		enableField.setValue2(client.getEnable());
		errorBitField.setValue2(client.getErrorBit());
		errorCodeField.setValue2(client.getErrorCode());

		qosCombo.setValue2(client.getQos());

		ipSelector.setValue2(client.getIpSelection());

		boolean value = client.getAuthenUsed();
		authenCheckBox.setValue2(value);
		
		value = client.getCkboxLastWill();
		lastWillCheckBox.setValue2(value);	
		
		value = client.getCkboxRetainWill();
		retainWillCheckBox.setValue2(value);
		
		value = client.getCleanSession();
		cleanSessionCheckBox.setValue2(value);
		
		loadBrokerSettings(); // broker info
	}

	/**
	 * Return a list of operands for this module
	 */
	@Override
	public List<Operand> getOperands()
	{
		// Pending cell edits are committed before the operands are gathered.
		this.stopEditing();
		
		List<Operand> list = new ArrayList<>();
		
		// Status tags come first, then the subclass extras, then each message panel's operands in
		// tab order.
		list.add(connectedField);
		list.add(errorBitField);
		list.add(errorCodeField);
		list.add(enableField); 
		list.addAll(getExtraFields());
		
		this.getMessagePanels().forEach(a -> list.addAll(a.getOperands()));
		
		return list;
	}
	
	/**
	 * The three status methods return parallel lists of four, matched by position: connected,
	 * error, error code, enable.
	 */
	public List<String> getStatusLabels(){
		return Arrays.asList("Connnected", "Error", "Error Code", "Enable");
	}
	
	public List<TagDataTypeMap> getSignalDefinitions(){
		// One boolean-output mapping instance serves positions 0, 1 and 3; only the error code at
		// position 2 is an integer output.
		TagDataTypeMap map = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
		return Arrays.asList(map, map, 
				new TagDataTypeMap(DataArrayKind.INTEGER_OUT, false, false), map);
	}

	public List<Operand> getStatusIndicators(){
		return Arrays.asList(connectedField, errorBitField, errorCodeField, enableField);
	}

	@Override
	public StructureChooser getStructure(){
		return structureField;
	}

	@Override
	public AdcModule getModule(){
		return client;
	}
	
	@Override
	public String getDeviceName() {
		// Expects a String value. The returned name is trimmed, the same way collectChanges stores
		// it.
		return ((String)deviceNameField.getValue()).trim();
	}

	/**
	 * Collect all the changes from this device for future processing in EditManager
	 */
	public HashMap<DataTableSource, HashMap<String, Object>> collectChanges(HashMap<DataTableSource, HashMap<String, Object>> changes)
	{
		// Maps property names to new values. Only modified widgets contribute, so an unchanged
		// panel adds nothing.
		HashMap<String, Object> clientChanges = new HashMap<>();
		
		if(this.hasChanges() )
		{
			if(connectedField.isModified2()) clientChanges.put("ConnectedBit", connectedField.getValue());
			if(errorBitField.isModified2())  clientChanges.put("ErrorBit", errorBitField.getValue());
			if(enableField.isModified2())    clientChanges.put("Enable", enableField.getValue());
			if(errorCodeField.isModified2()) clientChanges.put("ErrorCode", errorCodeField.getValue());
			if(deviceNameField.isModified()) clientChanges.put("DeviceName", ((String)deviceNameField.getValue()).trim());
			if(qosCombo.isModified()) clientChanges.put("Qos", qosCombo.getValue());
			if(ipSelector.isModified()) clientChanges.put("IpSelection", ipSelector.getValue());
			if(authenCheckBox.isModified()) clientChanges.put("AuthenUsed", authenCheckBox.getValue());
			if(structureField.isModified()) clientChanges.put("StructureName", structureField.getValue());
			// Unlike the other entries, this one is added whenever the use-structure option is
			// checked, changed or not, as long as some client field changed.
			if(structureField.isUseStructureChecked()) clientChanges.put("UsingStructure",  structureField.isUsingStructure());
			if(lastWillCheckBox.isModified()) clientChanges.put("CkboxLastWill", lastWillCheckBox.getValue());
			if(retainWillCheckBox.isModified()) clientChanges.put("CkboxRetainWill", retainWillCheckBox.getValue());
			if(cleanSessionCheckBox.isModified()) clientChanges.put("CleanSession", cleanSessionCheckBox.getValue());
			
			// Subclasses add their broker field changes here.
			putFieldValues(clientChanges);
		}
		
		HashMap<DataTableSource, HashMap<String, Object>> msgChanges = new HashMap<>();
		
		// Each modified panel adds its own entry to msgChanges, keyed by its data source.
		getMessagePanels().filter(a -> a.isModified())
							 .forEach(a -> a.fillSettings(msgChanges));
		
		// The full message list is recorded when any panel changed or when the number of tabs
		// differs from the stored message count. For example, deleting one of two stored messages
		// leaves no modified panel, but 1 differs from 2, so the new one-session list is still
		// saved.
		if( !msgChanges.isEmpty() || client.getMessages().size() != getMessagePanels().count())
		{
			changes.putAll( msgChanges );
			clientChanges.put("Messages", getMessagePanels().map( mp -> mp.getSession() ).collect(Collectors.toList() ));
		}

		// The client gets an entry only if something was recorded for it, so an untouched device
		// adds no empty map.
		if(!clientChanges.isEmpty() )   // add if any changes made
			changes.put(client, clientChanges);
		
		// Returns the same map that was passed in, with the new entries added.
		return changes;
	}
	
	/**
	 * Return a stream for MQTTmessagePanels
	 */
	private Stream<MqttModulePanel> getMessagePanels()
	{
		 // Skips the placeholder and any other non-message component, and keeps tab order.
		 return Stream.of(tabbedPane.getComponents())
			      .filter( a -> a instanceof MqttModulePanel)
			      .map( a -> (MqttModulePanel)a);
	}
	
	private void stopEditing()
	{
		// Only tables that are currently editing are stopped, which commits the typed value.
		getMessagePanels().map( mp -> mp.getInputTable() )
						  .filter( in -> in.isEditing() )
						  .forEach( in -> in.getCellEditor().stopCellEditing() );	
	}
	
	@Override
	public boolean isComplete()
	{
		// Each key becomes one MqttDeviceEdit, all inside one group, so a single undo reverts the
		// whole dialog. Returns false when nothing changed.
		HashMap<DataTableSource, HashMap<String, Object>> changes = collectChanges(new HashMap<>());
		
		if( changes.size() > 0)
		{
			EditManager.beginGroup();
			changes.forEach((k,v) -> EditManager.performAndRecord(new MqttDeviceEdit(client,k, v)) );
			EditManager.endGroup();
			return true;
		}

		return false;
	}
	
	@Override
	public void setUsingStructure(boolean active) {} // NOP
	
	@Override
	public InstructionModel getInstructionModel()
	{
		return client;
	}

	public Collection<? extends Operand> getChildren(){
		return getOperands();
	}
	
	@Override
	public TagDictionary getTagSource()
	{
		return ProjectManager.getTagDictionary();
	}
	
	/**
	 * Main grid: row 0 holds the structure chooser, rows 1 to 8 the left and right panels side by
	 * side, row 9 the clean-session box and row 10 the tabbed pane. The tabbed pane is the only
	 * cell with weight, so it takes all extra space.
	 */
	private void buildLayout()
	{
	    setLayout(new GridBagLayout());
	    
////  Structure field
	    
		structureField = new StructureChooser( this );
		add( structureField, new GridBagConstraints(0, 0, 5, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0) );

////  Left side
		
		JPanel leftPanel = new JPanel(new GridBagLayout());
		
		add( leftPanel, new GridBagConstraints(0, 1, 3, 8, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0) );
		
        // y counts rows in the left panel; each label uses row y and its field moves it on.
        int y = 0;
    
        leftPanel.add( new JLabel("Device Name (Client ID)"), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        deviceNameField = new ValueTextField();
        deviceNameField.setColumns(16);
        leftPanel.add( deviceNameField, new GridBagConstraints(1, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0) );

        
        leftPanel.add( new JLabel("Enable"), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        enableField = new TagSelectorPanel();
        leftPanel.add( enableField, new GridBagConstraints(1, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );

        JRadioButton ipAddressRB = new JRadioButton("Use IP Address");  // radio buttons
        JRadioButton serverNameRB = new JRadioButton("Use Server Name");
        // Buttons pair with values by position, so the IP radio means 0 and the server name radio
        // means 1, matching isIpSelected.
        ipSelector.onValuesChanged(Arrays.asList(ipAddressRB,serverNameRB), Arrays.asList(0,1)); // radio buttons
        
		// Every selection change flips which broker address field is enabled.
		ipSelector.setListener((o,n)-> setBrokerAddressMode(  isIpSelected() ) );
		
		
        leftPanel.add(ipAddressRB, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        // The create* hooks run inside the constructor chain, so an override runs before a
        // subclass's own constructor body and must not depend on fields set there. Each hook must
        // also assign the field this class reads later.
        leftPanel.add(this.createBrokerIpField(), new GridBagConstraints(1, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
      
        leftPanel.add(serverNameRB, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
       leftPanel.add(this.createBrokerNameField(), new GridBagConstraints(1, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        
        leftPanel.add( new JLabel("TCP Port Number"), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        leftPanel.add(this.createTcpPortField(), new GridBagConstraints(1, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );

        JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        leftPanel.add( new JLabel("Keep Alive Time"), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
     	tmpPanel.add(this.createKeepAliveField());
     	tmpPanel.add( new JLabel("   (10-60 seconds)") );
        leftPanel.add( tmpPanel, new GridBagConstraints(1, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        
        authenCheckBox = new CheckBoxEditor("Use Authentication");
        usernameLabel = new JLabel("Username");
        // The checkbox takes a row of its own, above the username and password rows.
        leftPanel.add(authenCheckBox, new GridBagConstraints(0, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0) );
        leftPanel.add(usernameLabel, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        leftPanel.add(this.createUsernameField(), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        passwordLabel = new JLabel("Password");
        leftPanel.add( passwordLabel, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0) );
        // The password is on the last row, so y is not advanced.
        leftPanel.add(this.createPasswordField(), new GridBagConstraints(1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        
//// Right side

        y = 0;
        
		JPanel rightPanel = new JPanel(new GridBagLayout());
		
		add( rightPanel, new GridBagConstraints(3, 1, 2, 8, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        
        rightPanel.add( new JLabel("Connected"), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        connectedField = new TagSelectorPanel();
        rightPanel.add( connectedField, new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        
        rightPanel.add( new JLabel("Error"), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        errorBitField = new TagSelectorPanel();
        rightPanel.add( errorBitField, new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        
        rightPanel.add( new JLabel("Error Code"), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        errorCodeField = new TagSelectorPanel();
        rightPanel.add( errorCodeField, new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        
        lastWillCheckBox = new CheckBoxEditor("Last Will and Testament");
        rightPanel.add( lastWillCheckBox, new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 5, 0), 0, 0) );	

        willQosLabel = new JLabel("Will QoS"); 
        rightPanel.add( willQosLabel, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        qosCombo = new ValueComboBox();
        rightPanel.add( qosCombo, new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        
        retainWillCheckBox = new CheckBoxEditor("Will Retain");
        retainWillCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
        rightPanel.add( retainWillCheckBox, new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 0), 0, 0) );
        
        topicLabel = new JLabel("Topic");
        rightPanel.add( topicLabel, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0) );
        rightPanel.add(this.createTopicField(), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );
        payloadLabel = new JLabel("Payload");
        rightPanel.add( payloadLabel, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0) );
        rightPanel.add(this.createPayloadField(), new GridBagConstraints(1, y++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0) );

        cleanSessionCheckBox = new CheckBoxEditor("Clean Session");
        // Clean session is shown but disabled. Its value still comes from the client and is
        // recorded if it is modified.
        cleanSessionCheckBox.setEnabled(false);
        add( cleanSessionCheckBox, new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        
        add( tabbedPane, new GridBagConstraints(0, 10, 5, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0) );
	}
	
	/**
	 * Override to insert derived field
	 */
	protected Component createBrokerIpField()
	{
		brokerIpField = new IpAddressField();
		brokerIpField.setColumns(16);
		return brokerIpField;
	}
	
	/**
	 * Override to insert derived field
	 */
	protected Component createBrokerNameField()
	{
		brokerNameField = new ValueTextField();
		brokerNameField.setColumns(16);
		return brokerNameField;
	}
	
	/**
	 * Override to insert derived field
	 */
	protected Component createTcpPortField()
	{
		tcpPortField = new NumericField(false, 1, 65535);
		tcpPortField.setColumns(6);
		return tcpPortField;
	}
	
	/**
	 * Override to insert derived field
	 */
	protected Component createKeepAliveField()
	{
		// Starts with the same 1 to 65535 bounds as the port; configureLimits narrows them to 10
		// through 60 seconds, as the label says.
		keepAliveField = new NumericField(false, 1, 65535);
		keepAliveField.setColumns(6);
		return keepAliveField;
	}
	
	/**
	 * Override to insert derived field
	 */
	protected Component createUsernameField()
	{
		usernameField = new ValueTextField();
		usernameField.setColumns(16);
		return usernameField;
	}
	
	/**
	 * Override to insert derived field
	 */
	protected Component createPasswordField()
	{
		passwordField = new PasswordFieldEditor();
		passwordField.setColumns(16);
		return passwordField;
	}
	
	/**
	 * Override to insert derived field
	 */
	protected Component createTopicField()
	{
		topicField = new ValueTextField();
		topicField.setColumns(17);
		return topicField;
	}
	
	/**
	 * Override to insert derived field
	 */
	protected Component createPayloadField()
	{
		payloadField = new ValueTextField();
		payloadField.setColumns(17);
		return payloadField;
	}
	
	/**
	 * Load broker settings to derived fields
	 */
	protected void loadBrokerSettings()
	{
		// Fills the broker, credential and last-will fields. It is called at the end of
		// loadClientSettings, so overrides can load the fields they substitute.
		brokerIpField.setValue2(client.getBrokerIpAddress());
		brokerNameField.setValue2(client.getBrokerName());
		tcpPortField.setValue2(client.getTcpPort());
		keepAliveField.setValue2(client.getKeepAliveTime());
		usernameField.setValue2(client.getUsername());
		passwordField.setValue2(client.getPassword());
		topicField.setValue2(client.getTopicField());
		payloadField.setValue2(client.getPayloadField());
	}
	
	/**
	 * Put changes in derived fields
	 */
	protected void putFieldValues(HashMap<String, Object> changes)
	{
		if(brokerIpField.isModified()) changes.put("BrokerIpAddress", brokerIpField.getValue());
		// Text values are trimmed before they are stored; the password is stored as entered.
		if(brokerNameField.isModified()) changes.put("BrokerName", ((String)brokerNameField.getValue()).trim());
		if(tcpPortField.isModified()) changes.put("TcpPort", tcpPortField.getValue());
		if(keepAliveField.isModified()) changes.put("KeepAliveTime", keepAliveField.getValue());
		if(usernameField.isModified()) changes.put("Username", ((String)usernameField.getValue()).trim());
		if(passwordField.isModified()) changes.put("Password", passwordField.getValue());
		if(topicField.isModified()) changes.put("TopicField", ((String)topicField.getValue()).trim());
		if(payloadField.isModified()) changes.put("PayloadField", ((String)payloadField.getValue()).trim());	
	}
	
	/**
	 * Add listeners to enable or disable fields depending on security bit
	 */
	protected void bindAuthenEnable( final List<Component> fieldList)
	{
		// Each call adds a new listener, so calling this twice runs two handlers for each click.
		authenCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				for(Component comp : fieldList) 
					comp.setEnabled(authenCheckBox.isSelected());
			}
		});
	}
	
	/**
	 * Add listeners to enable or disable fields depending on Last Will bit
	 */
	protected void bindLastWillEnable( final List<Component> fieldList)
	{
		lastWillCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				for(Component comp : fieldList) 
					comp.setEnabled(lastWillCheckBox.isSelected());
			}
		});
	}
	
	/**
	 * Set the max length on the username and bind authentication enabling
	 */
	protected void configureUsername()
	{
		// Limits the username to 128 characters and ties the username and password fields to the
		// authentication checkbox.
		usernameField.setMaxLength(128);
	
		this.bindAuthenEnable(Arrays.asList(usernameField, passwordField));
	}
	
	/**
	 * Getter for topic and payload derived fields
	 */
	protected List<Component> getTopicAndPayloadFields()
	{
		List<Component> list = new ArrayList<>();
		list.add(this.topicField);
		list.add(this.payloadField);
		return list;
	}
	
	/**
	 * Set the max length and min/max limits and bind Last will enabling 
	 */
	protected void configureLimits()
	{
		// Limits on length and range are applied to the fields after construction, so overrides of
		// the create hooks receive them too.
		topicField.setMaxLength(256);
		payloadField.setMaxLength(128);
		brokerNameField.setMaxLength(256);
		tcpPortField.setMin(1);
		tcpPortField.setMax(65535);
		keepAliveField.setMin(10);
		keepAliveField.setMax(60);
		
		this.bindLastWillEnable(Arrays.asList(topicField, payloadField));
	}
	
	protected boolean isIpSelected()
	{
		boolean retval = false;
		try {
			  // Any exception is swallowed and counts as server-name mode; for example, if
			  // getValue returns null the call throws and the result is false.
			  retval = ipSelector.getValue().equals(0);
		} catch (Exception e) {}
		
		return retval;
	}
	
	protected boolean isAuthenSelected()
	{
		return authenCheckBox.isSelected();
	}
	
	protected boolean isLastWillSelected()
	{
		return lastWillCheckBox.isSelected();
	}
	
	protected boolean hasBrokerValues()
	{
		// If any one of the eight fields is modified, the client counts as changed.
		return usernameField.isModified()
				|| passwordField.isModified()
				|| brokerIpField.isModified()
				|| brokerNameField.isModified()
				|| tcpPortField.isModified()
				|| keepAliveField.isModified()
				|| topicField.isModified()
				|| payloadField.isModified();
	}

	/**
	 * Make sure ok to persist
	 */
	protected boolean validateBroker(Window win, String title)
	{
		// Only the enabled address field is validated, so the field for the unused mode may hold
		// anything.
		if(brokerIpField.isEnabled())
		{
			// A null result from validateText fails the check without a dialog here.
			if( brokerIpField.validateText( this) == null)
				return false;
		}
		
		if(brokerNameField.isEnabled())
		{
			if(brokerNameField.getValue().toString().trim().isEmpty())
			{
				MessageDialogs.showError( win, "Server name must not be empty", title );
				return false;
			}
		}
		// The port is checked by its raw text, and the error message comes from the resource
		// bundle.
		if(tcpPortField.getText().isEmpty())
		{
			MessageDialogs.showError(win, ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "DEVICE_ADDR_REQUIRED"), title);
			return false;
		}
		
		return true;
	}

	
	/**
	 * Make sure ok to persist
	 */
	protected boolean validateAuthAndTopics(Window win, String title)
	{
		// Username and password are checked only while enabled, that is, while authentication is
		// on. The password is not trimmed, so spaces alone pass.
		if(usernameField.isEnabled())
		{
			if(usernameField.getValue().toString().trim().isEmpty())
			{
				MessageDialogs.showError( win, "Username must not be empty", title );
				return false;
			}
		}
		if(passwordField.isEnabled())
		{
			if(passwordField.getValue().toString().isEmpty())
			{
				MessageDialogs.showError( win, "Password must not be empty", title );
				return false;
			}
		}
		// Topic and payload are required only when last will is selected.
		if(lastWillCheckBox.isSelected())
		{
			if(topicField.getValue().toString().trim().isEmpty())
			{
				MessageDialogs.showError( win, "Topic not be empty", title );
				return false;
			}
			if(payloadField.getValue().toString().trim().isEmpty())
			{
				MessageDialogs.showError( win, "Payload must not be empty", title );
				return false;	
			}
		}
		
		return true;
	}
	
	/**
	 * Set the enable mode of the broker fields
	 */
	protected void setBrokerAddressMode(boolean isIpAddress)
	{
		// Exactly one of the two address fields is enabled at any time.
		brokerIpField.setEnabled(isIpAddress);
		brokerNameField.setEnabled(!isIpAddress);
	}
	
	/**
	 * Set the label enable mode
	 */
	protected void setAuthenLabelsEnabled(boolean val)
	{
		usernameLabel.setEnabled(val);
		passwordLabel.setEnabled(val);
	}
	
	/**
	 * Set the mode of all the authentication fields
	 */
	protected void setAuthenEnabled(boolean val)
	{
		// Toggles the labels and the fields together.
		setAuthenLabelsEnabled(val);
		usernameField.setEnabled(val);
		passwordField.setEnabled(val);
	}


	/**
	 * Getter to return fields that derived class may override
	 */
	protected List<Operand> getExtraFields()
	{
		// Returns a new empty list on each call; getOperands appends whatever a subclass returns.
		return new ArrayList<>();
	}
}
