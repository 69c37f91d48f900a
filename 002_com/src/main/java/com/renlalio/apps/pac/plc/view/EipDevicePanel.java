/*
 * Keeps one shared list of EtherNet/IP device entries, each wrapping an EDS connection store, and
 * shows it in one tab per EipFilterType so the user can filter, sort, import, inspect and delete
 * entries. loadTree fills the list from the current tree and from two store files in the all-users
 * folder, then refreshTree rebuilds each tab: it clears the tab, re-adds the shared list, applies
 * that tab's filter and restores the expanded paths. Import and delete both change the list first
 * and then call saveEdsStores, which copies the list and writes the two store files on a
 * background thread that locks the panel. filterTexts holds the last filter applied to each tab,
 * so typing the same text again does no work.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.plc.module.EthernetIpClientPropertiesDialog;
import com.renlalio.apps.pac.plc.view.ModuleTypeRegistry.EipDeviceItem;
import com.renlalio.apps.pac.plc.view.ComponentTree.TreeItem;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.AdcModuleDefine.ExtEIPModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.ConnectionStore;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate.EdsStore;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.MappingContext;
import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.tree.FilterableTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import unnamed.AppLogger;
import unnamed.FileUtils2;
import unnamed.ProjectLoader;
import unnamed.ProjectLoader.ProjectType;
import unnamed.ResourceLoader;

public class EipDevicePanel extends ExternalDeviceSplitPane
{
	private static final ImageIcon sortAscIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/sort_asc.png"));
	private static final ImageIcon sortDescIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/sort_desc.png"));
	private static final ImageIcon smileyIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/smiley.png"));
	private static final ImageIcon deleteIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/delete2.png"));
	/**
	 * Entries shared by every tab. It is null until the first loadTree, and refreshTree,
	 * filterTree, replaceEntry and hasMatch all read this same list.
	 */
	private List<TreeItem> devices;
	// Copy of the device list taken on the calling thread for the most recent save request.
	private volatile List<TreeItem> devicesToSave;
	/**
	 * Holds one tab per EipFilterType. Its selected index chooses the tree that delete, filter,
	 * expand and collapse act on.
	 */
	private JTabbedPane tabbedPane;	

	/**
	 * Shows the grey placeholder "Filter device list" when it is empty. filterTree treats that
	 * placeholder as an empty filter.
	 */
	private JTextField filterField;
    private JButton clearButton;
	/**
	 * Last filter text applied to each tab, indexed like the tabs. It lets filterTree skip a
	 * refilter when the text has not changed.
	 */
	private String[] filterTexts;
	/**
	 * The JTree views taken out of each tab's scroll pane, with the same indexes as trees and the
	 * tabs.
	 */
	private JTree[] trees2;

	/**
	 * Created on the first call to getInstance and reused after that.
	 */
	private static EipDevicePanel instance = null;

	/**
	 * Registers for symbol ADDED, DELETED and EDITED events, which arrive in viewChanged.
	 */
	private EipDevicePanel()
	{
		setEvents(ViewEvents.SymbolEvent.SymbolAction.ADDED,
				  ViewEvents.SymbolEvent.SymbolAction.DELETED,
				  ViewEvents.SymbolEvent.SymbolAction.EDITED);
	}

	public static EipDevicePanel getInstance()
	{
		if (instance == null)
		{
			instance = new EipDevicePanel();
		}
		return instance;
	}

	/**
	 * One tree for each EIP_TYPES entry, so tab indexes, tree indexes and filterTexts indexes all
	 * line up.
	 */
	@Override
	int getTreeCount()
	{
		return EipFilterType.EIP_TYPES.length;
	}
	
	@Override
	protected Dimension getTreePreferredSize()
	{
		return new Dimension(330, 400);
	}

	/**
	 * Builds a search row with a filter field, sort, import and re-import buttons, then the tabbed
	 * trees, then an expand/collapse row. Each tree gets a Delete-key handler, a programmatic-only
	 * cell editor and a "showProperties" action.
	 */
	@Override
	JComponent createDefaultTree(boolean syncDevices)
	{
		JButton btnImport = new JButton("Import EDS File");
		btnImport.setToolTipText("Import an EDS file");
		btnImport.setPreferredSize(new Dimension(120, 25));
		btnImport.addActionListener((ActionEvent ae) -> {
			importEdsFile();
		});

		filterField = new JTextField(15);
		filterField.setForeground(Color.GRAY);
		filterField.setText("Filter device list");
		filterField.addFocusListener(createFocusListener(filterField));
		filterField.getDocument().addDocumentListener(createDocumentListener(filterField));
		// A null layout lets clearButton sit at a fixed position inside the text field.
		filterField.setLayout(null);

        // Every tab starts with an empty remembered filter. A first unforced filterTree call with
        // no text therefore returns early.
        filterTexts = new String[getTreeCount()];
    	for(int i = 0; i < filterTexts.length; i++) filterTexts[i] = "";
    	
    	final JButton toggleSortButton = new JButton(sortAscIcon);
    	toggleSortButton.setPreferredSize(new Dimension(30, 25));
    	toggleSortButton.setToolTipText("Toggle alphabetical sort of highest level folder names");
    	toggleSortButton.addActionListener((ActionEvent ae) -> {
    		// The icon is chosen from the details flag of the first tree, read before toggleSort
    		// flips every tree's flag.
    		toggleSortButton.setIcon(trees[0].isShowDetails() ? sortDescIcon : sortAscIcon);
    		toggleSort();
    	});

    	JButton importerButton = new JButton(smileyIcon);
    	importerButton.setPreferredSize(new Dimension(30, 25));
    	importerButton.setToolTipText("Re-import the EDS files included with installation");
    	importerButton.addActionListener((ActionEvent ae) -> {
    		try
    		{
    			// Passes true here, where loadTree passes false. A failure is only printed and the
    			// trees are not rebuilt.
    			EdsArchiveUtil.syncPreloadData(true);
    		}
    		catch(IOException e)
    		{
    			e.printStackTrace();
    		}
    	});
        clearButton = new JButton(deleteIcon);
		clearButton.setToolTipText("Clear search filter");
		clearButton.addActionListener((ActionEvent ae) -> {
			filterField.setText("Filter device list");
    		filterField.setForeground(Color.GRAY);
			// Hiding the button must come after setText. The document listener fires on setText
			// and shows the button again because the placeholder text is not empty.
			clearButton.setVisible(false);
		});
		
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.setSize(new Dimension(22, 22));
        clearButton.setLocation(new Point(105, -1));
        clearButton.setVisible(false);
        clearButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        filterField.add(clearButton);

		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		searchPanel.getAccessibleContext().setAccessibleName("SearchBarPanel");
		searchPanel.add(filterField);
		searchPanel.add(toggleSortButton);
		searchPanel.add(btnImport);
		searchPanel.add(importerButton);

        JButton expandButton = new JButton("Expand All");
		expandButton.addActionListener((ActionEvent ae) -> {
			expandAll();
		});

		JButton collapseButton = new JButton("Collapse All");
		collapseButton.addActionListener((ActionEvent ae) -> {
			collapseAll();
		});

        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottomPanel.getAccessibleContext().setAccessibleName("ExpandCollapsePanel");
        bottomPanel.add(expandButton);
        bottomPanel.add(collapseButton);

		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.getAccessibleContext().setAccessibleName("MainPanel");
	    treePanel.add(searchPanel, BorderLayout.NORTH);
	    treePanel.add(bottomPanel, BorderLayout.SOUTH);

        tabbedPane = new JTabbedPane();
		tabbedPane.setTabPlacement(SwingConstants.TOP);
		treePanel.add(tabbedPane, BorderLayout.CENTER);
		// filterTexts is kept per tab, so switching tabs forces the newly shown tab to refilter
		// with the current text.
		tabbedPane.addChangeListener((ChangeEvent ce) -> {
			filterTree(filterField.getText(), tabbedPane.getSelectedIndex(), true);
		});

		trees2 = new JTree[EipFilterType.EIP_TYPES.length];
        int index = 0;
		for (EipFilterType filterType : EipFilterType.EIP_TYPES)
		{
			// The superclass returns the tree already wrapped in a scroll pane. The tree is the
			// viewport's view, as read just below.
			JScrollPane scroll = (JScrollPane) super.createTree(filterType, true, index);
			scroll.getAccessibleContext().setAccessibleName("Tab-" + filterType.toString().replaceAll(" ", ""));			
			tabbedPane.addTab(filterType.toString(), scroll);
			
			trees2[index] = (JTree)scroll.getViewport().getView();
			trees2[index].setEditable(true);
			trees2[index].addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent event)
				{
					// A node is deleted only when it is selected, has a user object and
					// confirmDelete accepts it. selectNode then removes it from the list, from the
					// store files and from every tree.
					if (event.getKeyCode() == KeyEvent.VK_DELETE)
					{
						int treeIndex = tabbedPane.getSelectedIndex();
						TreePath selectionPath = trees2[treeIndex].getSelectionPath();
						Object node = selectionPath == null ? null : selectionPath.getLastPathComponent();
	
						if (node != null)
						{
							DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)node;
	
							if (selectedNode.getUserObject() != null)
							{
								DeviceTree dt = (DeviceTree)trees2[treeIndex];
	
								if (dt.confirmDelete((TreeItem)selectedNode.getUserObject()))
								{
									selectNode(selectedNode);
								}
							}
						}
					}
				}
			});
			
			// The editor field takes the renderer's font, found by rendering a throwaway root
			// node, so edited text matches displayed text.
			JTextField editorField = new JTextField();
			EipDeviceItem root = new EipDeviceItem((ConnectionStore) null);
			DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
			Font font = trees2[index].getCellRenderer().getTreeCellRendererComponent(trees2[index], rootNode, false, false, true, 0, false).getFont();
			editorField.setFont(font);
			
			DefaultCellEditor editor = new DefaultCellEditor(editorField)
			{
				@Override
				public boolean isCellEditable(EventObject e) {
					// JTree.startEditingAtPath passes a null event, so only programmatic editing
					// starts. Mouse clicks and key presses never open the editor.
					return e == null;
				}
			};
			
	        // A final copy of the loop index, needed by the anonymous action below.
	        final int treeIndex = index;
			trees2[index].setCellEditor(new DefaultTreeCellEditor(trees2[index], (DefaultTreeCellRenderer)trees2[index].getCellRenderer(), editor));

	        trees2[index].putClientProperty("showProperties", new AbstractAction("Properties")
	        {
				@Override
				public void actionPerformed(ActionEvent ae)
				{
					// Assumes a selection exists when the action runs. getSelectionPath returns
					// null when nothing is selected.
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)trees2[treeIndex].getSelectionPath().getLastPathComponent();
					Object itemObj = node.getUserObject();
					
					if (itemObj instanceof EipDeviceItem)
					{
						ConnectionStore cs = ((EipDeviceItem) itemObj).getConnectionStore();
						
						// Only entries that carry a connection store open the dialog. Folder nodes
						// and entries without a store do nothing.
						if (cs != null)
						{
	        				JPanel panel = new JPanel(new GridBagLayout());
	        				int row = 0;
	        				panel.add(new JLabel("Product Name:"), new GridBagConstraints(0, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	        				panel.add(new JLabel(cs.getProductName() + " [" + cs.getProductCode() + "]"), new GridBagConstraints(1, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	        				row++;
	        				
	        				panel.add(new JLabel("Vendor Name:"), new GridBagConstraints(0, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	        				panel.add(new JLabel(cs.getVendorName() + " [" + cs.getVendorCode() + "]"), new GridBagConstraints(1, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	        				row++;
	        				
	        				panel.add(new JLabel("Product Type:"), new GridBagConstraints(0, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	        				int typeNumber = cs.getProductTypeNumberDecimal();
	        				// A negative product type number is shown as "x" rather than as the
	        				// number.
	        				panel.add(new JLabel(cs.getProductType() + " [" + (typeNumber < 0 ? "x" : typeNumber) + "]"), new GridBagConstraints(1, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	        				row++;
	        				
	        				panel.add(new JLabel("Revision:"), new GridBagConstraints(0, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	        				panel.add(new JLabel("File: " + cs.getRevisionNumber() + "        Device: " + cs.getMajorRevision() + "." + cs.getMinorRevision()), new GridBagConstraints(1, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	        				row++;
	        				
	        				panel.add(new JLabel("Description:"), new GridBagConstraints(0, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
	        				panel.add(new JLabel(cs.getDescription()), new GridBagConstraints(1, row, 1, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	        				row++;
	        				
	        				panel.add(new JLabel("Connections:"), new GridBagConstraints(0, row, 2, 1, 0d, 0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
	        				row++;
	        				
	        				Box iostrips = Box.createVerticalBox();
	        				iostrips.setOpaque(true);
	        				iostrips.setBackground(Color.WHITE);
	        				iostrips.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
	        				// One label per connection, stacked in a white scrolling box whose
	        				// height is fixed at 196 pixels.
	        				cs.getConnections().forEach((conn) -> iostrips.add(new JLabel(conn.getName())));
	        				JScrollPane scroller = new JScrollPane(iostrips);
	        				scroller.setPreferredSize(new Dimension(scroller.getPreferredSize().width, 196));
	        				panel.add(scroller, new GridBagConstraints(0, row, 2, 1, 1d, 1d, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	        				JOptionPane.showMessageDialog(UiUtils.windowOf(EipDevicePanel.this), panel, "Properties", JOptionPane.PLAIN_MESSAGE);
	        			}
					}
				}
	        });
            index++;
		}
		return treePanel;
	}

	/**
	 * A symbol event with a null payload reloads the selected tab and rebuilds the device list.
	 * Other events get only the superclass handling.
	 */
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> viewEvent)
	{
		super.viewChanged(viewEvent);
		if (viewEvent instanceof ViewEvents.SymbolEvent)
		{
			Object symbol = viewEvent.getPayload();
			if (symbol == null)
			{
				loadTree(PlcSessionManager.getCurrentPlc(), tabbedPane.getSelectedIndex(), true);
			}
		}
	}
	
	/**
	 * All three callbacks filter without forcing, so a text that matches the tab's last filter
	 * ignoring case does nothing. The clear button shows whenever the field has text.
	 */
	private DocumentListener createDocumentListener(final JTextField finalField)
	{
		return new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				filterTree(finalField.getText(), tabbedPane.getSelectedIndex(), false);
	            clearButton.setVisible(!finalField.getText().equals(""));
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				filterTree(finalField.getText(), tabbedPane.getSelectedIndex(), false);
	            clearButton.setVisible(!finalField.getText().equals(""));
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				filterTree(finalField.getText(), tabbedPane.getSelectedIndex(), false);
	            clearButton.setVisible(!finalField.getText().equals(""));
			}
		};
	}

	private FocusListener createFocusListener(final JTextField finalField)
	{
		return new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e) {
				// Focus swaps the grey placeholder for an empty black field. Real filter text is
				// selected instead, so typing replaces it.
				if(finalField.getText().equals("Filter device list"))
	    		{
	    			finalField.setForeground(Color.BLACK);
	    			finalField.setText("");
	    		}
	    		else
	    		{
	    			// select-all on focus
	    			finalField.selectAll();
	    		}
			}

			@Override
			public void focusLost(FocusEvent e) {
				// A blank field goes back to the grey placeholder when focus leaves, and the clear
				// button is hidden.
				if(finalField.getText().trim().equals(""))
	    		{
	    			finalField.setForeground(Color.GRAY);
	    			finalField.setText("Filter device list");
	                clearButton.setVisible(false);
	    		}
			}
		};
	}

	
	/**
	 * The list is rebuilt only when it is null or redrawDevices is true; otherwise the existing
	 * entries are reused. After reading, the selected tab is refilled and every tab is rebuilt
	 * through refreshTree.
	 */
	@Override
	public void loadTree(AdcPlc adcPlc, int treeIndex, boolean redrawDevices)
	{
		super.loadTree(adcPlc, treeIndex, redrawDevices);
		
		boolean exceptionOccurred = false;
		
		try
		{
			// ATTEMPT TO SYNCH FROM OVERALL ARCHIVE (PRE-LOADED DATA)
			EdsArchiveUtil.syncPreloadData(false);
			
			if(devices == null || redrawDevices == true)
			{
				devices = new ArrayList<>();
				
				// collect the device entries already in the tree
				devices.addAll(getNodesOfType(EipDeviceItem.class, treeIndex));
				
				// load the connection stores saved in file
				for(String eipEdsStoreFileName : new String[] { "EipEdsStoreV2", "EipEdsStore" })
				{
					// "EipEdsStoreV2" is read before "EipEdsStore". Entries from both files are
					// appended in that order after the entries already in the tree.
					File eipEdsStore = new File(AdcSystem.getAllUsersFolder(), eipEdsStoreFileName);
					if (eipEdsStore.exists())
			        {
						File tmpFolder = FileUtils2.createTempDirectory();
						try
						{
						// The stored file is an EDS project that importProject unpacks into the
						// temp folder. A result of 0 means it unpacked, and only then is the inner
						// file of the same name parsed.
						int importResult = ProjectLoader.importProject(eipEdsStore.getPath(), ProjectType.EDS, tmpFolder.getPath());
			        	if (importResult == 0)
			        	{
			        		EdsStore store = (EdsStore)MappingContext.getDefaultInstance().readFile(new File(tmpFolder, eipEdsStoreFileName).getPath());
			        		// Stores read from disk get any missing fields filled in before they
			        		// are wrapped as tree entries.
			        		store.initMissingData();
			        		devices.addAll(store.getConnectionStores().stream().map((connStore) -> new EipDeviceItem(connStore)).collect(Collectors.toList()));
			        	}
						}
						finally
						{
			        	// The temp folder is removed whether parsing succeeded or threw.
			        	FileUtils2.deleteDirectory(tmpFolder);
						}
			        }
				}
			}
			
			if (devices != null)
			{
				// Clears the selected tab and refills it from the list before the loop below
				// rebuilds every tab.
				clearTree(treeIndex);
				selectNodes(devices, treeIndex);
			}
			else
			{
				devices = new ArrayList<>();
				devices.addAll(getNodesOfType(EipDeviceItem.class, treeIndex));
			}
        }
        catch(Exception e)
        {
		    AppLogger.logError(e);
			exceptionOccurred = true;
			// The trees below are rebuilt from the devices read so far, none if the sync failed first.
			devices = devices == null ? new ArrayList<>() : devices;
	    }
		
        // The exception is logged above, and this extra severe message marks that the store could
        // not be read. The trees are still rebuilt after it.
        if (exceptionOccurred == true)
	    {
	    	AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshal EDS store");
	    }

        // rebuild every tree
		for(int i = 0; i < getTreeCount(); i++)
			refreshTree(i);
	}

	/**
	 * Flips each tree's details flag and rebuilds it. refreshTree keeps each tree's expansion
	 * state while doing so.
	 */
	void toggleSort()
    {
		for(int i = 0; i < getTreeCount(); i++)
		{
			trees[i].toggleDetails();
			refreshTree(i);
		}
    }
	

    /**
     * Expanded paths are captured before clearing, because clearing drops the nodes they refer to.
     * The filter is forced because the list may have changed even though the text is the same.
     */
    private void refreshTree(int treeIndex)
    {
    	String paths = ((DeviceTree)trees[treeIndex]).getExpandedPaths();
    	clearTree(treeIndex);
    	selectNodes(devices, treeIndex);
   		filterTree(filterField.getText(), treeIndex, true);
   		((DeviceTree)trees[treeIndex]).expandPaths(paths);
    }
    
    void filterTree(String text, int treeIndex, boolean forceExpand)
    {
    	// The placeholder counts as no filter. For example, "Filter device list" becomes "", while
    	// "abc" is used as typed.
    	String filterText = text.equals("Filter device list") ? "" : text;
    	// Nothing happens when there are no entries. Nothing happens either when the text equals
    	// this tab's last filter ignoring case and forceExpand is false, so "ABC" after "abc" is
    	// skipped.
    	if (devices == null || devices.size() == 0 || (filterText.equalsIgnoreCase(filterTexts[treeIndex]) && !forceExpand))
    		return;

    	// The tab's filter type picks the entries to keep. DeviceFilter then hides any device node
    	// not in that result.
    	List<TreeItem> filteredDevices = EipFilterType.EIP_TYPES[treeIndex].filter(devices, filterText);
		
		DeviceTree dt = (DeviceTree)trees[treeIndex];
		FilterableTreeModel ftm = ((FilterableTreeModel)dt.getModel());
		String expandedPaths = dt.getExpandedPaths();
		
		// A DeviceFilter is added only the first time a model is filtered. Later calls reuse the
		// first filter and replace its list and text.
		if (ftm.getFilters().length == 0)
		{
			ftm.addFilter(new DeviceFilter());
			ftm.setFiltersApplied(true);
		}

		DeviceFilter dFilter = (DeviceFilter)ftm.getFilters()[0];	
		dFilter.setDevices(filteredDevices);
		dFilter.setFilterText(filterText);
		// Refreshing the filterable model rebuilds its visible nodes, so expanded paths are saved
		// before and restored after.
		ftm.refresh();
		dt.expandPaths(expandedPaths);
		
		// Recorded only after a refilter, so an early return leaves the remembered text unchanged.
		filterTexts[treeIndex] = filterText;
    }
	
    private void clearTree(int treeIndex)
    {
    	// Children are removed from the root reached through getModel, and the change is reported
    	// through getTreeModel's nodeStructureChanged so the view redraws.
    	DefaultTreeModel model = ((DeviceTree)trees[treeIndex]).getTreeModel();
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
    	((DefaultMutableTreeNode)trees[treeIndex].getModel().getRoot()).removeAllChildren();
    	model.nodeStructureChanged(root);
    }
    
	@Override
	Class<? extends ModelDef> getModelDefClass() {
		return ExtEIPModelDef.class;
	}

	@Override
	public Class<? extends AdcExternalDeviceModule> getModelClass() {
		return AdcEthernetIPDevice.class;
	}

	@SuppressWarnings("unchecked")
	@Override
	Class<? extends ViewEvent<?>> getViewClass() {
		return ViewEvents.SymbolEvent.class;
	}

	@Override
	String getModuleTypeName() {
		return "EtherNet/IP Device";
	}

	@Override
	List<Integer> getSlotNumbers(AdcPlc adcPlc)
	{
		return adcPlc.getEipDeviceNodes();
	}

	@Override
	FlavorType getTransferHelper()
	{
		return FlavorType.EIP;
	}

	@Override
	List<? extends AdcExternalDeviceModule> getDevices(AdcPlc plc) {
		return plc.getEipDevices();
	}

	@Override
	void loadDevices(AdcPlc adcPlc)
	{
		adcPlc.sortEipDevices();
	}
	
	@Override
	int getMaxDevices(AdcCpuModule module) {
		// A CPU without EIP support allows 0 devices. Otherwise it is cast to EipInterface to read
		// its limit.
		return module.supportsEip() ? ((AdcCpuModule.EipInterface)module).getMaxNumEipDevices() : 0;
	}

	@Override
	int getMinNumber() {
		return 99;
	}

	@Override
	int getMaxNumber() {
		return 1;
	}

	@Override
	BaseDialog createDeviceDialog(Window window, AdcExternalDeviceModule module) {
		return new EthernetIpClientPropertiesDialog(window, (AdcEthernetIPClient)module);
	}

	@Override
	List<BiConsumer<AdcPlc, AdcExternalDeviceModule>> getAddRemoveActions()
	{
		// Add comes first and remove second, the same order as getUndoViews, which pairs ADDED
		// with DELETED.
		return Arrays.asList(
			(plc, device) -> plc.addEipDevice((AdcEthernetIPClient)device),
			(plc, device) -> plc.removeEipDevice(device.getIdNumber())
		);
	}

	@Override
	List<Function<AdcExternalDeviceModule, ViewEvent<?>>> getUndoViews()
	{
		return Arrays.asList(
			(ADC) -> new ViewEvents.SymbolEvent(ADC, ViewEvents.SymbolEvent.SymbolAction.ADDED),
			(ADC) -> new ViewEvents.SymbolEvent(ADC, ViewEvents.SymbolEvent.SymbolAction.DELETED)
		);
	}
	
	@Override
	String getItemPrefix() {
		return "EIPDEVICE";
	}

	@Override
	public boolean supportsCpu(AdcCpuModule module) {
		return module.supportsEip();
	}

	@Override
	public boolean isDeviceListEmpty(AdcPlc plc) {
		return plc.getEipDevices().isEmpty();
	}

    @Override
	public void treeNodesChanged(TreeModelEvent tme) {}

	// removes the item from the device list, saves the stores
	// and removes the item's nodes from every tree
	@Override
	void selectNode(DefaultMutableTreeNode node)
	{
		// The list is changed and saved before validateEdsArchive runs. The user object is assumed
		// to be an EipDeviceItem.
		devices.remove((EipDeviceItem)node.getUserObject());
		saveEdsStores();
		EdsArchiveUtil.validateEdsArchive((EipDeviceItem)node.getUserObject());
		
		TreeItem item = (TreeItem)node.getUserObject();
		// In each tree only the first node equal to the item, found depth-first, goes to
		// onNodeSelected.
		for(int trIndex = 0; trIndex < getTreeCount(); trIndex++)
		{
			Enumeration<?> depthFirstEnum = ((DefaultMutableTreeNode)((DeviceTree)trees[trIndex]).getTreeModel().getRoot()).depthFirstEnumeration();
	        while (depthFirstEnum.hasMoreElements()) 
	        {
	            DefaultMutableTreeNode nd = (DefaultMutableTreeNode)depthFirstEnum.nextElement();
	            if(nd.getUserObject() != null && nd.getUserObject().equals(item))
	            {
	            	trees[trIndex].onNodeSelected(nd); 
	            	break;
	            }
	        }
		}
        
        // Forced, because the list shrank while the filter text stayed the same.
        filterTree(filterField.getText(), tabbedPane.getSelectedIndex(), true);
	}
	
	// saves both versions of the store files in a background thread
	private void saveEdsStores()
	{		
		// The copy is stored in a volatile field. A thread still waiting for the lock reads
		// whichever copy is newest when it gets the lock.
		devicesToSave = new ArrayList<>(devices);
		Runnable t = () -> {
			// Locking the panel makes save threads write the files one after another, never at the
			// same time.
			synchronized(EipDevicePanel.this)
			{

		        EdsStore arcStore, noArcStore;
		        arcStore = new EdsStore();
		        noArcStore = new EdsStore();

				for(TreeItem item: devicesToSave)
				{
					EipDeviceItem eipDev = ((EipDeviceItem)item);
		        	if(eipDev.getConnectionStore() != null)
					{
						// Stores with no archive file name go to "EipEdsStore". Stores with one go
						// to "EipEdsStoreV2", the file loadTree reads first.
						if(eipDev.getConnectionStore().getEdsArchiveFileName() == null)
						{
							noArcStore.addConnectionStore(eipDev.getConnectionStore());
						}
						else
						{
							arcStore.addConnectionStore(eipDev.getConnectionStore());
						}
					}
				}
				
				String[] saveFileNames = { "EipEdsStore", "EipEdsStoreV2" };
				EdsStore[] stores = { noArcStore, arcStore };
		
		        for(int i = 0; i < saveFileNames.length; i++)
		        {
		        	File tempDir = null;
		        	// Starts as failure, so a failed write or an exception still leads to the
		        	// "Cannot marshal" message. Only exportProject's own result can clear it.
		        	int exportResult = 1;
		        	
		        	try
		        	{
		        		tempDir = FileUtils2.createTempDirectory();

		                File tmpStoreFile = new File(tempDir, saveFileNames[i]);
		                if (MappingContext.getDefaultInstance().writeFile(stores[i], tmpStoreFile.getPath()))
		                {
		                	File allUsersFolder = new File(AdcSystem.getAllUsersFolder());
		                	allUsersFolder.mkdirs();
		                	File save = new File(allUsersFolder, saveFileNames[i]);
		                	exportResult = ProjectLoader.exportProject(tempDir.getPath(), save.getPath(), ProjectType.EDS);
		                }
		        	}
		        	catch(Exception e)
		        	{
		        		AppLogger.logError(e);
		        	}
		        	
		        	// Runs after the try whether or not an exception was caught, so the temp
		        	// folder is removed in every case.
		        	FileUtils2.deleteDirectory(tempDir);
		        	
		        	if(exportResult == 1)
		        	{
		        		AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal EDS store");
		        	}
		        }
			}
	    };
	
	    new Thread(t, "EDS Store Saver").start();
	}
    
    /**
     * Opens the chooser in the last EDS folder used and parses the chosen file into a connection
     * store. Any parse messages are shown before the entry is added, replaced, saved and
     * reselected in every tab.
     */
    private void importEdsFile()
    {	
	    DriveChooser fc = new DriveChooser(AppSettings.getImportEdsFile(), ResourceLoader.loadImageResource("apps/images/import.png"));
    	FileNameExtensionFilter filter = new FileNameExtensionFilter("Electronic Data Sheet File (*.eds)", "eds");
    	fc.setFileFilter(filter);
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setDialogTitle(ResourceLoader.getBundleString("apps/uilabels/AdcUserToolActions", "IMPORT_CHOOSER_TITLE"));

        if (fc.showDialog(UiUtils.windowOf(this), "Select") != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File selectedEdsFile = fc.getSelectedFile().getAbsoluteFile();
	    
		EthernetIPDeviceTemplate tmp = new EthernetIPDeviceTemplate(selectedEdsFile.getPath());
		List<String> report = tmp.getErrors();
    	ConnectionStore store = tmp.getConnectionStore();

    	boolean store_empty = store.getConnections().isEmpty();
    	String msg_error_import = "No connections are available for import.";
    	String msg_title_import = "Import Connections"; 

    	// Messages plus no connections shows a warning and stops. Messages plus connections asks
    	// OK/Cancel and continues only on OK. No messages and no connections shows an info note
    	// and stops. No messages with connections goes straight on.
    	if (!report.isEmpty())
        {
    	    JPanel editPane;
    	    JTextArea messageArea;
    	    editPane = new JPanel(new BorderLayout());
    	    int messageType;

    	    editPane.add(new JLabel("EDS Import Message Center:"), BorderLayout.NORTH);
    	    
    	    String reportString = report.stream().collect(Collectors.joining("\n"));
    	    messageArea = new JTextArea(reportString);
    	    messageArea.setFont(UIManager.getFont("OptionPane.font"));
    	    messageArea.setEditable(false);
    	    JScrollPane scrollWrapper = new JScrollPane(messageArea);
    	    scrollWrapper.setBorder(new CompoundBorder(new EmptyBorder(5, 0, 10, 0), scrollWrapper.getBorder()));
    	    editPane.add(scrollWrapper, BorderLayout.CENTER);
    	    scrollWrapper.setPreferredSize(new Dimension(700, 200));
		    editPane.add(new JLabel(store_empty ?  msg_error_import : "Do you want to import validated connections?"), BorderLayout.SOUTH);
		    
		    int opType = store_empty ? JOptionPane.DEFAULT_OPTION : JOptionPane.OK_CANCEL_OPTION;
    	    messageType = store_empty ? JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE;
		    
    	    JOptionPane op = new JOptionPane(editPane, messageType, opType);
    	    JDialog dialog = op.createDialog(this, msg_title_import);
    	    dialog.setResizable(true);
    	    dialog.setVisible(true);
    	    
    	    Object selectedValue = op.getValue();
    	    // getValue is null when the dialog is closed without a button, and that counts as a
    	    // cancel.
    	    if(store_empty || selectedValue == null || !selectedValue.equals(JOptionPane.OK_OPTION))
                return;
        }
    	else if(store_empty)
    	{
    	    JOptionPane.showMessageDialog(this, msg_error_import, msg_title_import, JOptionPane.INFORMATION_MESSAGE);
    	    return;
    	}
    	
        // The folder is remembered as soon as the file is accepted, even if the replace or
        // capacity checks below stop the import.
        AppSettings.setImportEdsFile(selectedEdsFile.getParent());
		EipDeviceItem eipNode = new EipDeviceItem(store);
		int currTreeIndex = tabbedPane.getSelectedIndex();
		
		if (!confirmReplace(eipNode))
			return;

		if (!canAddItem(eipNode, currTreeIndex))
			return;

		// Returns the entry this import replaced, or null. restoreEdsArchive receives both the new
		// and the replaced entry.
		EipDeviceItem existing = replaceEntry(eipNode);

		saveEdsStores();
    	EdsArchiveUtil.restoreEdsArchive(eipNode, existing);
    	for(int index = 0; index < getTreeCount(); index++)
		{
			// Every tab is rebuilt, because the new entry may appear under more than one filter
			// type.
			refreshTree(index); // also for indirectly-affected trees
			selectTreeNode(eipNode, index);
		}
    }
    
    // returns the replaced entry, if any
    EipDeviceItem replaceEntry(EipDeviceItem eipNode)
    {
		// Only the first entry for which isSameDevice is true is removed. The new entry is always
		// appended, so with [A, B] where B matches, the list becomes [A, new].
		EipDeviceItem replace = null;
		for(TreeItem node: devices)
		{
			if (((EipDeviceItem)node).isSameDevice(eipNode))
			{
				replace = (EipDeviceItem)node;
				break;
			}
		}
		
		if (replace != null)
			devices.remove(replace);
		
		devices.add(eipNode);
		return replace;
    }
    
    /**
     * Searches depth-first for the first node equal to the item, then selects it and scrolls it
     * into view. Nothing changes when no node matches.
     */
    void selectTreeNode(EipDeviceItem matchQuery, int treeIndex)
    {
    	JTree tree = trees2[treeIndex];
    	@SuppressWarnings("unchecked")
		Enumeration<?> nodesEnum = ((DefaultMutableTreeNode)tree.getModel().getRoot()).depthFirstEnumeration();
		while(nodesEnum.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodesEnum.nextElement();
			if(node.getUserObject() != null && node.getUserObject().equals(matchQuery))
			{
				TreePath path = new TreePath(node.getPath());
				tree.setSelectionPath(path);
		    	tree.scrollPathToVisible(path);
				return;
			}
		}
    }
    
    boolean confirmReplace(EipDeviceItem importItem)
    {
		// ensure no duplicate storing of EDS data
		if (hasMatch(importItem))
		{
			// Custom button labels: index 0 is "Yes" and index 1 is "No", and "No" is the default.
			String[] response = { "Yes", "No" };
			String promptMsg;
						
			// The wording follows the matching rule: entries without an archive file name match on
			// vendor, type and product, and the others also on major revision.
			if(importItem.getConnectionStore().getEdsArchiveFileName() == null)
			{			
				promptMsg = "An unclassified device already exists with the same vendor, type, and product details.\n" +
								"Replace the existing data?";
			}
			else
			{
				promptMsg = "A device already exists with the same vendor code, type number, product code, and major revision.\n" +
								"Replace the existing data?";
			}
			
			int result = JOptionPane.showOptionDialog(UiUtils.windowOf(EipDevicePanel.this), promptMsg,
					"Replace existing data", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, response, response[1]);
			
			// 0 is Yes. 1 is No, and -1 means the dialog was closed, so both refuse the replace.
			// When nothing matches, the import goes ahead without asking.
			if(result == 0)
				return true;
			else if(result == 1 || result == -1) // no, dialog dismissed
				return false;
		}

		return true;
    }
    
    /**
     * A linear search over the shared list using the imported item's isSameDevice. It is true on
     * the first match.
     */
    boolean hasMatch(EipDeviceItem importItem)
    {
		for (TreeItem node : devices)
		{
			if (importItem.isSameDevice((EipDeviceItem) node))
			{
				return true;
			}
		}
		
		return false;
    }

	void expandAll()
	{
		expandTreeRows(tabbedPane.getSelectedIndex());
	}
	
	void expandTreeRows(int treeIndex)
	{
		JTree tree = trees2[treeIndex];
		// getRowCount is read on each pass, so rows revealed by expanding are visited too. Every
		// level ends up expanded.
		for(int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}
	
	void collapseAll()
	{
		JTree tree = trees2[tabbedPane.getSelectedIndex()];
		// Goes from the last row upward, so collapsing one row never shifts the index of a row
		// still to be visited.
		for(int i = tree.getRowCount()-1; i >= 0; i--)
			tree.collapseRow(i);
	}
	
	@Override
	public void treeNodesInserted(TreeModelEvent e) {}
	@Override
	public void treeNodesRemoved(TreeModelEvent e) {}
	
	/**
	 * In the JIDE filter convention isValueFiltered returns true for a value that is hidden, and
	 * here it returns accept. A true from accept therefore hides the node.
	 */
	private class DeviceFilter extends AbstractFilter<DefaultMutableTreeNode>
	{
		/**
		 * Replaced on every filterTree call with the tab's filter result. It is a different list
		 * from the panel's shared devices list.
		 */
		private List<TreeItem> devices;
		private String filterText;

		public void setFilterText(String filterText)
		{
			this.filterText = filterText;
		}
		
		public void setDevices(List<TreeItem> devices)
		{
			this.devices = devices;
		}
		
		public boolean accept(DefaultMutableTreeNode node)
		{
			// A node with no user object is hidden only when its label equals the filter text
			// exactly.
			if (node.getUserObject() == null)
			{
				// top level items get compared to the
				// filter text
				return node.toString().equals(filterText);
			}
			else if (devices != null && node.getUserObject() instanceof EipDeviceItem)
			{
				// descendants get filtered by devices list
				return !devices.contains(node.getUserObject());
			}
			
			// Any other node, including a device node before a list is set, stays visible.
			return false;
		}
		
		public boolean isValueFiltered(Object data)
		{
			return accept((DefaultMutableTreeNode)data);
		}
	}
}
