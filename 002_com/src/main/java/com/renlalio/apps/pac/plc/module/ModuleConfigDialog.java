package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.undoedits.EthernetPortUndoEdit;
import com.renlalio.apps.pac.undoedits.ModuleConfigEdit;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.undoedits.SerialPortUndoEdit;
import com.renlalio.apps.pac.undoedits.UsbPortUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ModuleIcon;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcExpansionModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcModule_P3_ESCM;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.AdcUsbPort;
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.HybridAnalogOutputModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.px.PxCouplerModule;
import com.renlalio.common.model.plc.px.PxDataModule;
import com.renlalio.common.model.plc.px.PxDiscreteComboModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import unnamed.AppLogger;
import unnamed.AutoCompleteDictionary;
import unnamed.ConnectionState;
import unnamed.HelpManager;
import unnamed.TagDictionary;
import unnamed.TagUtils;
import unnamed.ValueControl;
import unnamed.ValueTextArea;
import unnamed.VersionInfo2;

public class ModuleConfigDialog extends BaseDialog implements MonitorSource
{

	// Maps the class of the module to the panel to display for module configuration.
	private static Map<Class<?>, Class<? extends TagTablePanel>> editorClasses = new HashMap<Class<?>, Class<? extends TagTablePanel>>();
	/**
	 * Static, so the comments checkbox choice carries over to every later dialog in the same run.
	 */
	private static boolean commentsVisible = false;

	static
	{
		editorClasses.put(AdcCpuModule.class,				CpuModulePanel.class);
		editorClasses.put(AdcRemoteSlaveModule.class,		RemoteSlavePanel.class);
		editorClasses.put(AdcExpansionModule.class,			UsbLegendPanel.class);
		editorClasses.put(AdcDiscreteInputModule.class,		DiscreteInputModulePanel.class);
		editorClasses.put(AdcDiscreteOutputModule.class,	DiscreteOutputModulePanel.class);
		editorClasses.put(AdcDiscreteIoModule.class,		IoModulePanel.class);
		editorClasses.put(AdcAnalogInputModule.class,		AnalogInputModulePanel.class);
		editorClasses.put(AdcAnalogOutputModule.class,		AnalogOutputModulePanel.class);
		editorClasses.put(AdcAnalogIoModule.class,			AnalogIoModulePanel.class);
		editorClasses.put(AdcCommInterfaceModule.class,		CommInterfaceModuleView.class);
		editorClasses.put(AdcHsModule.class,				HsModulePanel.class);
		editorClasses.put(HybridAnalogOutputModule.class,	HybridAnalogOutputView.class);
		editorClasses.put(PxCouplerModule.class,			CouplerModuleView.class);
		editorClasses.put(PxDataModule.class, 	            DataModuleView.class);
		editorClasses.put(PxDiscreteComboModule.class, IoModulePanel.class);
		
	}

	// Recursively finds the best matching editor panel in the map.
	// Scan superclass for a match if an interface match does not occur.
	private static TagTablePanel createEditorForClass(Class<?> clazz, AdcPlc plc, AdcModule module, ModuleDialogListener listener, boolean readOnly)
	{
		// Lookup order is exact class first, then each directly implemented interface (recursing
		// into its own superinterfaces), then the superclass chain. A mapping on an interface
		// therefore wins over one on any superclass, and null comes back only when nothing up to
		// Object matches.
		Class<? extends TagTablePanel> panelClass = editorClasses.get(clazz);
		if (panelClass != null)
		{
			try
			{
				Class[] paramTypes = new Class[] {AdcPlc.class, AdcModule.class, ModuleDialogListener.class, boolean.class};
				// Every mapped panel class needs a public constructor taking exactly (AdcPlc,
				// AdcModule, ModuleDialogListener, boolean). If it is missing or throws, the trace
				// is printed and the search carries on with the interfaces and superclass.
				Constructor<? extends TagTablePanel> cons = panelClass.getConstructor(paramTypes);
				return cons.newInstance(plc, module, listener, readOnly);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		// look for an editor defined for an interface
		TagTablePanel tp = Stream.of(clazz.getInterfaces())																
				.map(c -> createEditorForClass(c, plc, module, listener, readOnly)).filter(p -> p != null)
				.findFirst().orElse(null);
		
		if (tp != null)
			return tp;
		
		// look for an editor defined for a superclass
		Class<?> superclass = clazz.getSuperclass();
		return (superclass != null)
				? createEditorForClass(superclass, plc, module, listener, readOnly)
				: null;
	}

	// Traverses the class hierarchy of the module to find the best matching
	// editor panel in the map.
	private static TagTablePanel createEditor(AdcPlc plc, AdcModule module, ModuleDialogListener listener, boolean readOnly)
	{
		Class<?> clazz = module.getClass();
		return createEditorForClass(clazz, plc, module, listener, readOnly);
	}

	/**
	 * Builds only the component tree. Module, system and editorPanel stay null, so methods that
	 * read them need the other constructors.
	 */
	public ModuleConfigDialog()
	{
		initComponents();
	}

	/**
	 * Creates the dialog using the specified parent component, module,
	 * controller system, and location information.
	 *
	 * @param parent     The parent UI component that will serve as the basis for the dialog window.
	 *                   This value must not be null.
	 * @param module     The module on which this dialog will operate.
	 * @param plc        The PLC associated with the dialog.
	 * @param system     The system associated with the dialog.
	 * @param group      The group number to which the module belongs.
	 * @param base       The base number within the group where the module is installed.
	 * @param slot       The slot number within the base where the module is installed.
	 */
	public ModuleConfigDialog(Component parent, AdcModule module, AdcPlc plc, ControllerSystem system, int group, int base, int slot)
	{
		this(parent, module, plc, system, group, base, slot, false);

	}


	/**
	 * Creates the dialog using the specified parent component, module,
	 * controller system, and location information.
	 *
	 * @param parent     The parent UI component that will serve as the basis for the dialog window.
	 *                   This value must not be null.
	 * @param module     The module on which this dialog will operate.
	 * @param plc        The PLC associated with the dialog.
	 * @param system     The system associated with the dialog.
	 * @param group      The group number to which the module belongs.
	 * @param base       The base number within the group where the module is installed.
	 * @param slot       The slot number within the base where the module is installed.
	 * @param readOnly   Show UI in readonly mode for no modifications
	 */
	public ModuleConfigDialog(Component parent, AdcModule module, AdcPlc plc, ControllerSystem system, int group, int base, int slot, boolean readOnly)
	{
		// The dialog is owned by the parent's root window, titled with the part number, and modal.
		super((Window) SwingUtilities.getRoot(parent), module.getPartNumber(), true);

		setResizable(false);
		// Components must exist before the code below configures buttons, icon and comment area.
		initComponents();

		this.system = system;
		this.module = module;
		this.group = group;
		this.base = base;
		this.slot = slot;

		// Select which button will appear with the default button border
		JButton defaultButton = okButton;

		// Expansion modules cannot be saved from here: OK is hidden, and Cancel becomes Close and
		// the default button.
		if (this.module instanceof AdcExpansionModule)
		{
			okButton.setVisible(false);
			cancelButton.setText("Close");

			defaultButton = cancelButton;
		}

		// Select the appropriate button to be the dialog's default button
		makeDefaultButton(defaultButton);

		// Establish the cancel button to be bound to the Escape key
		bindCloseButton(cancelButton);

		// Establish the Help operation.
		HelpManager.bindHelpButton(getRootPane(), helpButton, this.module.getHelpTopic());

		// Create a single listener between the dialog and handle various
		// events from many components. Pass the listener into several
		// other components
		ModuleDialogListener listener = new ModuleDialogListener();

		// Setup the module icon label.
		Icon moduleIcon = this.module.getIcon();
		if (this.module instanceof AdcCommunicationModule)
		{
			AdcCommunicationModule commModule = (AdcCommunicationModule) this.module;
			Rectangle[][] portBounds = commModule.getPortBounds();
			Color[][] portColors = commModule.getPortColors();
			List<Icon> tabIcons = new ArrayList<>();

			if (portBounds != null && portBounds.length > 0)
			{
				for (int i = 0; i < portBounds.length; i++)
				{
					// Bounds set i pairs with color set i, so portColors must have at least as
					// many entries as portBounds. The first port's icon is shown until a tab
					// changes.
					Rectangle porti[] = portBounds[i];
					Color colori[] = portColors[i];
					tabIcons.add(new ModuleIcon(moduleIcon, porti, colori));
				}

				listener.setTabIcons(tabIcons);
				// When a communication module has no port bounds, its raw icon is used and
				// tabIcons stays null, so tab changes do not swap icons.
				moduleIcon = tabIcons.get(0);
			}
		}
		else
			moduleIcon = new ModuleIcon(moduleIcon);

		iconLabel.setIcon(moduleIcon);

		// Establish the comments area.
		boolean commentEnabled = module.isCommentable();
		commentPanel.setVisible(commentEnabled);
		if (commentEnabled)
		{
			commentsCheckBox.setSelected(commentsVisible);
			commentArea.setText(module.getComments());
			commentArea.setVisible(commentsVisible);
		}

		// The editor needs the listener so it can register tables and tab changes, and it is added
		// to the content pane below.
		editorPanel = createEditor(plc, module, listener, readOnly);

		listener.trackOnlineComponent(moduleInfoButton);
		moduleInfoButton.setVisible(system.isNative());

		getContentPane().add(editorPanel, BorderLayout.CENTER);

		// Place the focus in the Ok button by default.
		FocusTraversalPolicy ftp = new LayoutFocusTraversalPolicy()
		{
			public Component getDefaultComponent(Container container)
			{
				return okButton;
			}
		};

		setFocusTraversalPolicy(ftp);
		// Packed last, so the size covers the editor panel and the comment area state.
		pack();
	}
	
	@Override
	public AdcModule getModule(){return module;}
	
	@Override
	public List<SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {
		// Refreshed first so the entries reflect the editor's current values.
		editorPanel.onRefresh();
		return editorPanel.getTagEntries();
	}

	private void openModuleInfo()
	{
		// Below this firmware level, communication modules other than P3_ESCM and ARM CPU modules
		// cannot open Module Info.
		if (VersionInfo2.getFirmwareVersion().compareTo(VersionInfo2.fwFeatureVersion0) < 0)
		{
			if (module instanceof AdcCommunicationModule)
			{
				if (!(module instanceof AdcModule_P3_ESCM) && !(module instanceof ArmCpuModule))
				{
					// Cannot (yet) run Module Info with this version of firmware
					JOptionPane.showMessageDialog(this, "Not supported by this version of firmware.\nPlease upgrade the firmware.", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		// The key identifies the module by its class and its group, base and slot.
		AdcModuleKey modKey = new AdcModuleKey(module.getClass(), new int[] {group, base, slot});
		new ModuleInfoDialog(this, modKey, module.getModuleId()).show();
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean canSaveChanges()
	{
		editorPanel.onRefresh();
		
		// The checks run in this order and stop at the first failure. Each one shows its own error
		// message.
		if (editorPanel.acceptsModule(module) && validateModuleNames() && validateTagNames())
		{
			EditManager.beginGroup();

			/*
			 * Everything following the beginGroup() must accept the call to cancelGroup() if something
			 * should happen to cancel the action.
			 */
			try
			{
				editorPanel.applyValues(tagNameEdit, pendingEdits);
			}
			catch (IllegalArgumentException e)
			{
				EditManager.cancelGroup();
				return false;
			}

			// Tag renames are applied and recorded before the per-object property edits in the
			// same group.
			if (!tagNameEdit.isEmpty())
			{
				tagNameEdit.performEdit();
				EditManager.recordEdit(tagNameEdit);
			}

			// Each pending edit target gets its own new edit object.
			for (Object module : pendingEdits.keySet())
			{
				Object targetObj = null;
				HashMap<String, Object> values = pendingEdits.get(module);
				AsyncUndoableEdit undoEdit;

				if (module instanceof AdcModule)
				{
					undoEdit = new ModuleConfigEdit(system, group, base, slot, (AdcModule)module, values);
				}
				else if (module instanceof AdcEthernetPort)
				{
					undoEdit = new EthernetPortUndoEdit((AdcEthernetPort)module, values);
				}
				else if (module instanceof AdcSerialPort)
				{
					undoEdit = new SerialPortUndoEdit((AdcSerialPort)module, values);
				}
				else if (module instanceof AdcUsbPort)
				{
					undoEdit = new UsbPortUndoEdit((AdcUsbPort)module, values);
				}
				else
				{
					undoEdit = new ModulePropertyUndoEdit(module, values, system, group, base, slot);
				}

				/* Make sure the edit has meaningful content before send it on. */
				if (undoEdit.isSignificant() && undoEdit.performEdit())
				{
					EditManager.recordEdit(undoEdit);
				}
			}

			// The comment is written only when the comment panel is shown and the text was
			// changed. It runs inside the same edit group.
			if (commentPanel.isVisible() && commentArea.isModified())
			{
				HashMap<String, Object> propValues = new HashMap<>();
				propValues.put("Comments", commentArea.getText());
				ModulePropertyUndoEdit commentEdit = new ModulePropertyUndoEdit(module, propValues, system, group, base, slot);
				commentEdit.performEdit();
				EditManager.recordEdit(commentEdit);
			}

			EditManager.endGroup();
			return true;
		}
		else
			return false;
	}

	/**
	 * Runs validation checks on the Tag Names across all entities in the
	 * Module Configuration Dialog, including the module itself and all
	 * of the submodules (channels), ports, and sub-ports. This method
	 * checks of duplication and illegal characters per various user input
	 * fields.
	 *
	 * @return True if all tag names are valid, else False
	 */
	private boolean validateTagNames()
	{
		Set<String> tagNames = new HashSet<>();
		List<SimpleEntry<AdcAbstractTag, ValueControl>> tagEntries = editorPanel.getTagEntries();

		for (SimpleEntry<AdcAbstractTag, ValueControl> tagEntry : tagEntries)
		{
			AdcAbstractTag target = tagEntry.getKey();
			Object value = tagEntry.getValue().getValue();
			String tagName = "";

			// String values are used untrimmed, while other non-null values are trimmed after
			// toString.
			if (value instanceof String)			// String
				tagName = (String) value;
			else if (value instanceof AdcDataOperand)	// Tag select
			{
				// Constant operands are skipped entirely, so they take part in neither the
				// duplicate check nor the name validation.
				if (((AdcDataOperand) value).getTag() instanceof AdcConstTag) // skip over const
					continue;
				tagName = ((AdcDataOperand) value).getTagName();
			}
			else if (value != null)
				tagName = value.toString().trim();		// other type

			if (!tagName.isEmpty()) // not empty
			{
				if (tagNames.contains(tagName)) // in this dialog
				{
					JOptionPane.showMessageDialog(this, "tag name '" + tagName + "' is used more than once", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}

				tagNames.add(tagName);
			}

			/*
			 * Don't allow invalid tag names or replacement of config tags with regular tags.
			 */
			String savedName = target instanceof AdcTag ? ((AdcTag) target).getIOAddress() : target.getTagName();
			// Unchanged and empty names skip validation. For AdcTag targets the stored name
			// compared against is the I/O address.
			if (!tagName.isEmpty() && !savedName.equals(tagName))
			{
				// A changed name is rejected if it contains a dot but is not already in the tag
				// dictionary, if it is not a valid name or path, or if its type does not match the
				// saved name.
				if ((tagName.contains(".") && !tagNameEdit.tagManager.containsName(tagName)) || !TagUtils.isValidTagNameOrPath(tagName, true)
						|| !TagUtils.isUntypedOrSame(tagName, savedName))
				{
					JOptionPane.showMessageDialog(this, "Invalid tag name '" + tagName + "'", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Runs validation checks on the names across all entities in the system, including the module itself and all of the submodules
	 * (channels), ports, and sub-ports. This method checks for empty names and duplication.
	 *
	 * @return True if all module names are valid, else False
	 */
	@SuppressWarnings("unchecked")
	private boolean validateModuleNames()
	{
		Window parent = (Window) SwingUtilities.getRoot(this);
		Map<AutoCompleteDictionary, SimpleEntry<String, List<String>>> collectTagMap = editorPanel.collectTagMap();
		Set<AutoCompleteDictionary> keys = collectTagMap.keySet();

		for (AutoCompleteDictionary aName : keys)
		{
			SimpleEntry<String, List<String>> entry = collectTagMap.get(aName);
			String displayTxt = entry.getKey();
			List<String> names = entry.getValue();
			// Duplicates are checked per dictionary only, so the same name may appear under two
			// different dictionaries. The comparison is exact, without trimming.
			List<String> uniqueNames = new ArrayList<>();

			for (String name : names)
			{
				if (name.trim().length() == 0)
				{
					JOptionPane.showMessageDialog(parent, displayTxt + " name cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}

				int aIndex = uniqueNames.indexOf(name);
				if (aIndex >= 0)
				{
					JOptionPane.showMessageDialog(parent, displayTxt + " name \"" + name + "\" is already used in the same module", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				else
				{
					if (aName.containsName(name))
					{
						AdcModule module = null;
						int group = 0, base = 0, slot = 0;
						Object userTag = aName.findByName(name).getValue();
						// If the owner recorded in the dictionary is not an AdcModuleKey, module
						// stays null and never equals this dialog's module. The name is then
						// reported as taken at group 0 base 0 slot 0.
						if (userTag instanceof AdcModuleKey)
						{
							AdcModuleKey moduleKey = (AdcModuleKey) userTag;
							group = moduleKey.getGroup();
							base = moduleKey.getBase();
							slot = moduleKey.getSlot();
							module = PlcSessionManager.getCurrentPlc().getAdminModule(group, base, slot);
						}

						// Reference comparison: a name counts as free only when the dictionary
						// entry belongs to this same module instance.
						if (this.module != module)
						{
							JOptionPane.showMessageDialog(parent, displayTxt + " name \"" + name + "\" is already used by module at group " + group + " base " + base + " slot " + slot, "Error", JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}

					uniqueNames.add(name);
				}
			}
		}

		return true;
	}

	private void initComponents()
	{
		getContentPane().setLayout(new BorderLayout(5, 5));
		JPanel buttonPanel;
		buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		commentPanel = new JPanel(new GridBagLayout());
		commentPanel.setAlignmentX(0.0f);
		commentsCheckBox = new JCheckBox("Module Configuration Comments");
		commentsCheckBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				commentsVisible = commentsCheckBox.isSelected();
				commentArea.setVisible(commentsVisible);
				// Repacked because showing or hiding the comment area changes the dialog height.
				pack();
			}
		});
		buttonPanel.setLayout(new BorderLayout(0, 0));
		commentPanel.add(commentsCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		commentArea = new ValueTextArea();
		commentArea.setBorder(UIManager.getBorder("TextField.border"));
		// The comment area gets 60 extra pixels of height beyond its preferred size.
		commentPanel.add(commentArea, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 60));
		buttonPanel.add(commentPanel, BorderLayout.NORTH);
		JPanel buttonPanel1;
		buttonPanel1 = new JPanel(new GridBagLayout());
		buttonPanel1.setAlignmentX(0.0f);
		buttonPanel.add(buttonPanel1, BorderLayout.SOUTH);
		moduleInfoButton = new JButton("Module Info");
		moduleInfoButton.setDefaultCapable(false);
		buttonPanel1.add(moduleInfoButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		editorAction = new JButton(new MonitorSource.MonitorAction(this));

		editorAction.setDefaultCapable(false);
		buttonPanel1.add(editorAction, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		JPanel buttonPanel2;
		buttonPanel2 = new JPanel();
		buttonPanel1.add(buttonPanel2, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPanel2.setLayout(new GridLayout(1, 0, 5, 0));
		okButton = new JButton("OK");
		// OK starts disabled when the display state is 2.
		okButton.setEnabled(PlcSessionManager.getDisplayState() != 2);
		buttonPanel2.add(okButton);
		cancelButton = new JButton("Cancel");
		cancelButton.setDefaultCapable(false);

		buttonPanel2.add(cancelButton);
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Disposing fires windowClosed, which unregisters the listener from
				// ConnectionState.
				dispose();
			}
		});
		helpButton = new JButton("Help");
		helpButton.setDefaultCapable(false);
		buttonPanel2.add(helpButton);
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The dialog closes only after a successful save. On failure it stays open with
				// the user's entries intact.
				if (canSaveChanges())
				{
					setButtonBarEnabled(true);
					dispose();
				}
			}
		});
		moduleInfoButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				openModuleInfo();
			}
		});
		JPanel iconPanel;
		iconPanel = new JPanel();
		getContentPane().add(iconPanel, BorderLayout.WEST);
		iconPanel.setLayout(new BorderLayout(0, 0));
		iconLabel = new JLabel();

		iconPanel.add(iconLabel, BorderLayout.NORTH);
	}

	private ControllerSystem system;
	private AdcModule module;
	private int group, base, slot;
	private HashMap<Object, HashMap<String, Object>> pendingEdits = new HashMap<>();
	private TagNameUndoEdit tagNameEdit = new TagNameUndoEdit();

	private JLabel iconLabel;
	private JButton helpButton;
	private JButton cancelButton;
	private JButton okButton;
	private JButton moduleInfoButton;
	private JButton editorAction;
	private TagTablePanel editorPanel;
	private JCheckBox commentsCheckBox;
	private ValueTextArea commentArea;
	private JPanel commentPanel;

	/**
	 * A single listener for all events.
	 */
	public class ModuleDialogListener extends WindowAdapter implements PropertyChangeListener, ChangeListener, TableModelListener
	{
		private List<Icon> tabIcons;
		private List<JComponent> onlineComponents;
		private TableRefresher tableRefresher;

		/**
		 * Constructs a new ModuleDialogListener and registers it with the module dialog.
		 */
		ModuleDialogListener()
		{
			onlineComponents = new ArrayList<>();
			tableRefresher = new TableRefresher();
			tabIcons = null;
			// The listener attaches itself to this dialog and to the global ConnectionState. It
			// detaches only in windowClosed, which fires after dispose.
			addWindowListener(ModuleDialogListener.this);
			ConnectionState.AddPropertyChangeListener(this);
		}

		/**
		 * Establish table cell associated images to swap the module panel's icon as the user navigates each cell.
		 */
		public void registerTable(JTable table, int modelRow, int modelColumn, List<?> iconValues)
		{
			tableRefresher.addTable(table, modelRow, modelColumn, iconValues);
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			// The new value is unboxed, so an "Online" event must carry a non-null Boolean.
			if (evt.getPropertyName().equals("Online")) //$NON-NLS-1$
				setOnlineState(onlineComponents, (boolean) evt.getNewValue());
		}

		/**
		 * Changes the module icon image based on the currently selected tab on the icon image. State changes correspond to
		 * JTabbedPane changes.
		 */
		@Override
		public void stateChanged(ChangeEvent e)
		{
			Object source = e.getSource();

			if (source instanceof JTabbedPane && tabIcons != null)
			{
				// The selected tab index must be a valid index into tabIcons, so the editor's tabs
				// must line up with the module's port bound sets.
				int index = ((JTabbedPane) source).getSelectedIndex();
				iconLabel.setIcon(tabIcons.get(index));
				// After the icon is swapped, this fires a cell update on the visible table. That
				// comes back through tableChanged and updateTableCell, which sets the draw flags
				// on the newly shown icon.
				tableRefresher.refreshTables();
				iconLabel.repaint();
			}
		}

		@Override
		public void windowClosed(WindowEvent e)
		{
			ConnectionState.RemovePropertyChangeListener(this);
		}

		@Override
		public void tableChanged(TableModelEvent e)
		{
			int column = e.getColumn();

			// Only single-cell updates are handled. Whole-row or whole-table change events use
			// ALL_COLUMNS and are ignored.
			if (e.getType() == TableModelEvent.UPDATE && column != TableModelEvent.ALL_COLUMNS)
			{
				TableModel model = (TableModel) e.getSource();
				int row = e.getFirstRow();
				tableRefresher.updateTableCell(model, row, column);
			}
		}

		/**
		 * Tracks a {@code JComponent}, managing its enabled state and tool tip text as the online state property of the
		 * {@code ConnectionState} changes.
		 *
		 * @param component
		 *            The component to track.
		 */
		public void trackOnlineComponent(JComponent component)
		{
			// The current online state is applied immediately, so the component is correct before
			// the first "Online" change arrives.
			setOnlineState(Arrays.asList(component), ConnectionState.isOnline());
			onlineComponents.add(component);
		}

		/**
		 * Sets the tabIcons.
		 *
		 * @param tabIcons
		 *            the tabIcons to set
		 */
		void setTabIcons(List<Icon> tabIcons)
		{
			this.tabIcons = tabIcons;
		}

		/**
		 * Gets the current icon.
		 *
		 * @return the icon
		 */
		Icon getIcon()
		{
			return iconLabel.getIcon();
		}

		/**
		 * causes icon to be redrawn
		 */
		void repaintIcon()
		{
			iconLabel.repaint();
		}

		/**
		 * Updates the enabled state and tool tip text for all tracked components.
		 *
		 * @param online
		 *            the new online state of the ui
		 */
		private void setOnlineState(List<JComponent> components, boolean online)
		{
			// The comm link is queried only when online. Components are enabled only when online
			// and not simulating, and a null tooltip clears any earlier text.
			boolean simulator = online && PlcSessionManager.getActiveCommLink().isSimulatorMode();
			boolean enabled = online && !simulator;
			String toolTip = !online ? "Disabled when offline" : simulator ? "Disabled for Simulator" : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			components.stream().peek(b -> b.setEnabled(enabled)).forEach(b -> b.setToolTipText(toolTip));
		}

		/**
		 * Data structure to support multiple tables with image data associated with their cells, allowing the various
		 * images to be rendered when using the tabbed icon on the left side of the dialog.
		 */
		private class TableRefresher
		{
			private List<JTable> tables;
			private List<Integer> modelRows;
			private List<Integer> modelColumns;
			private List<List<?>> iconValueLists;

			/**
			 * Constructs a new TableRefresher object.
			 */
			private TableRefresher()
			{
				tables = new ArrayList<>();
				modelRows = new ArrayList<>();
				modelColumns = new ArrayList<>();
				iconValueLists = new ArrayList<>();
			}

			/**
			 * Add Information about a table with an associated image as the user navigates each cell in the table.
			 *
			 * @param table
			 *            The table.
			 * @param modelRow
			 *            The row in the table's model corresponding to a cell value that impacts the image displayed.
			 * @param modelColumn
			 *            The column in the table's model corresponding to a cell value that impacts the image displayed.
			 * @param iconValues
			 *            These are the possible values in <code>modelColumn</code> that map to the draw flags of the
			 *            module icon.
			 */
			private void addTable(JTable table, int modelRow, int modelColumn, List<?> iconValues)
			{
				tables.add(table);
				modelRows.add(modelRow);
				modelColumns.add(modelColumn);
				iconValueLists.add(iconValues);
			}

			/**
			 * Fires a cell update on the first showing registered table.
			 */
			private void refreshTables()
			{
				// Only the first registered table that is showing gets the refresh.
				int len = tables.size();

				for (int i = 0; i < len; i++)
				{
					JTable table = tables.get(i);

					if (table.isShowing()) // This is the current table.
					{
						int row = modelRows.get(i);
						int col = modelColumns.get(i);

						AbstractTableModel tm = (AbstractTableModel) table.getModel();
						tm.fireTableCellUpdated(row, col);
						break;
					}
				}
			}

			/**
			 * Update the module icon to display an image corresponding to a mapped state based on a table model, its row and column
			 * location, along with the value in the cell.
			 *
			 * @param model
			 *            The table model that has changed.
			 * @param modelRow
			 *            The row location in the table model that got changed.
			 * @param modelColumn
			 *            The column location in the table model that got changed.
			 */
			private void updateTableCell(TableModel model, int modelRow, int modelColumn)
			{
				int len = tables.size();

				for (int i = 0; i < len; i++)
				{
					JTable candidateTable = tables.get(i);
					int tableRow = modelRows.get(i);
					int tableColumn = modelColumns.get(i);

					if (candidateTable.getModel() == model && tableRow == modelRow && tableColumn == modelColumn)
					{
						// Rows and columns are stored as model indexes. The cell value picks one
						// icon flag; for example, iconValues ["Off","On","Auto"] and value "On"
						// give drawFlags [false,true,false]. A value not in the list leaves the
						// icon as it was.
						Object cellValue = candidateTable.getValueAt(tableRow, tableColumn);
						List<?> iconValues = iconValueLists.get(i);
						int index = iconValues.indexOf(cellValue);

						if (index >= 0)
						{
							boolean[] drawFlags = new boolean[iconValues.size()];
							drawFlags[index] = true;
							// The cast requires the label to hold a ModuleIcon, which is why the
							// constructor wraps plain module icons.
							ModuleIcon iconImage = (ModuleIcon) iconLabel.getIcon();
							iconImage.setDrawFlags(drawFlags);
							iconLabel.repaint();
							break;
						}
					}
				}
			}
		}
	}

	public static class TagNameUndoEdit extends ProjectEdit
	{
		private TagDictionary tagManager;
		private HashMap<AdcTag, String> oldTagNames;
		private HashMap<AdcTag, String> newTagNames;

		public TagNameUndoEdit()
		{
			tagManager = ProjectManager.getTagDictionary();
			oldTagNames = new HashMap<>();
			newTagNames = new HashMap<>();
		}

		/**
		 * Emptiness depends only on the new names, so an edit with no new names is neither
		 * performed nor recorded.
		 */
		public boolean isEmpty()
		{
			return newTagNames.isEmpty();
		}

		@Override
		public void undo()
		{
			Set<AdcTag> keys = oldTagNames.keySet();

			for (AdcTag tag : keys)
			{
				// The index is taken before removal and the renamed tag is put back at that index,
				// so its position in the dictionary is kept.
				Integer index = project.findTagIndex(tag);
				tagManager.removeTag(tag);
				tag.basicSetTagName(oldTagNames.get(tag));
				tagManager.addTagAt(tag, index);
			}

			super.undo();
		}

		@Override
		public void redo()
		{
			Set<AdcTag> keys = newTagNames.keySet();

			for (AdcTag tag : keys)
			{
				Integer index = project.findTagIndex(tag);
				tagManager.removeTag(tag);
				tag.basicSetTagName(newTagNames.get(tag));
				tagManager.addTagAt(tag, index);
			}

			super.redo();
		}
	}

	protected static class ModulePropertyUndoEdit extends AbstractUndoEdit
	{
		private Object target;
		private AdcBaseGroup group;
		private int base;
		private int slot;
		private HashMap<String, Object> originalValues = new HashMap<>();
		private HashMap<String, Object> newValues;

		/**
		 * Create an undo edit for changed module properties.
		 *
		 * @param target
		 *            The target module whose properties are being changed.
		 * @param newValues
		 *            The new property values.
		 * @param system
		 *            The ControllerSystem where the target module resides.
		 * @param group
		 *            The module's group number.
		 * @param base
		 *            The module's base number.
		 * @param slot
		 *            The module's slot number.
		 */
		public ModulePropertyUndoEdit(Object target, HashMap<String, Object> newValues, ControllerSystem system, int group, int base, int slot)
		{
			this.target = target;
			// Keeps the group object rather than its number. Base and slot are resolved against it
			// again on each undo and redo.
			this.group = system.getGroup(group);
			this.base = base;
			this.slot = slot;
			this.newValues = newValues;

			/* Save original property values before making changes. */
			try
			{
				Set<String> properties = newValues.keySet();

				for (String propName : properties)
				{
					// Property names are bean suffixes, for example "Comments" maps to getComments
					// and setComments. An exception stops the capture, so properties after it in
					// HashMap order have no original value to undo to.
					Method getter = target.getClass().getMethod("get" + propName);
					Object propValue = getter.invoke(target);
					originalValues.put(propName, propValue);
				}
			}
			catch (Exception e)
			{
				AppLogger.logError(e);
			}
		}

		@Override
		public void undo()
		{
			applyProperties(originalValues);
			super.undo();

			Location moduleLocation = new Location(group.getGroupNumber(), base, slot);
			// The event carries whatever module now sits at this base and slot, which need not be
			// the edit target (for example, a port).
			AdcModule module = group.getAdminModule(base, slot);

			ViewDispatcher.dispatch(new HardwareEvent(group, moduleLocation, module, HardwareAction.EDITED));
		}

		@Override
		public void redo()
		{
			applyProperties(newValues);
			super.redo();

			Location moduleLocation = new Location(group.getGroupNumber(), base, slot);
			AdcModule module = group.getAdminModule(base, slot);

			ViewDispatcher.dispatch(new HardwareEvent(group, moduleLocation, module, HardwareAction.EDITED));
		}

		/**
		 * Apply properties to module.
		 */
		public void applyProperties(HashMap<String, Object> newProps)
		{
			try
			{
				/* Apply property values to target module. */
				Set<String> properties = newProps.keySet();

				for (String propName : properties)
				{
					Object propValue = newProps.get(propName);
					Class<?> valueClass;

					// Boxed values are looked up against primitive parameter types, so a setter
					// declared with a wrapper parameter such as setX(Integer) is not found. A null
					// value fails at getClass.
					if (propValue instanceof Boolean)
						valueClass = Boolean.TYPE;
					else if (propValue instanceof Byte)
						valueClass = Byte.TYPE;
					else if (propValue instanceof Character)
						valueClass = Character.TYPE;
					else if (propValue instanceof Short)
						valueClass = Short.TYPE;
					else if (propValue instanceof Integer)
						valueClass = Integer.TYPE;
					else if (propValue instanceof Long)
						valueClass = Long.TYPE;
					else if (propValue instanceof Float)
						valueClass = Float.TYPE;
					else if (propValue instanceof Double)
						valueClass = Double.TYPE;
					else
						valueClass = propValue.getClass();

					// getMethod finds only public setters. The first failure is logged and the
					// remaining properties in this map are not applied.
					Method setter = target.getClass().getMethod("set" + propName, valueClass);
					setter.invoke(target, propValue);
				}
			}
			catch (Exception e)
			{
				AppLogger.logError(e);
			}
		}
	}
}
