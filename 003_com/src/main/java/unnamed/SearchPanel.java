/*
 * Builds a four-tab search view (tag, comment, instruction and UDI parameter searches) with a FIND
 * button beneath it, and passes outside events on to every tab that extends SearchPanelBase. A
 * "State" property change from the action registry asks each tab to refresh its results. A change
 * event checks again whether any UDIs exist and enables or disables the UDI tab to match. The UDI
 * tab is always at index 3 because of the order in which the tabs are added. After dispose the
 * component fields are null, so the public methods and listeners that check them do nothing.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SearchPanel extends JPanel implements PropertyChangeListener, ChangeListener {
	
	///////
	// Attributes
	///////

	private JButton searchButton;
	private JideTabbedPane tabbedPane;
	private TagSearchPanel tagSearchPanel;
	private UdiParamSearchPanel udiSearchPanel;

	///////
	// Constructors
	///////

	SearchPanel() {
		// Passes a null tag, so the tag-search reset at the end of the main constructor is
		// skipped.
		this(null, null);
	}
	
	SearchPanel(AdcAbstractTag searchTag, String tagProperty) {
		
		AdcProject project = ProjectManager.getCurrentProject();
		
		// Setup the panel ...
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new LayoutFocusTraversalPolicy());
		setLayout(new BorderLayout());
		
		// Setup the tabbed pane.
		tabbedPane = new JideTabbedPane();
		tabbedPane.setFocusable(false);
		tabbedPane.setMinimumSize(new Dimension(290, 240));

		// Tag search ...
		tagSearchPanel = new TagSearchPanel(project, searchTag);
		if (tagProperty != null) {
			tagSearchPanel.setSearchTag(searchTag, tagProperty);
		}
		tabbedPane.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "TAG_SEARCH"), tagSearchPanel);
		
		// Comment search ...
		tabbedPane.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "COMMENT_SEARCH"), new CommentSearchPanel(project));
		
		// Instruction search ...
		tabbedPane.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "INSTR_SEARCH"), new InstrSearchPanel(project));
		
		// UDI Parameter search ...
		udiSearchPanel = new UdiParamSearchPanel();
		tabbedPane.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "UDI_PARAM_SEARCH"), udiSearchPanel);
		// The UDI tab must be added before updateUdiTab runs, because that method refers to it by
		// index 3.
		udiSearchPanel.resetSearchPanel();
		updateUdiTab();
		// Registers with the shared UDI data manager. Dispose removes this registration, so every
		// SearchPanel needs dispose called when it is dropped.
		UDIDataManager.getInstance().addUDIDefListener(this);
		
		// Add the tabbed pane.
		add(tabbedPane, BorderLayout.CENTER);

		// Add the button panel.
		searchButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "HELP"));
		ActionBinder.bind(this, searchButton, "FIND");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(searchButton);
		add(buttonPanel, BorderLayout.SOUTH);

		// Register for events we are interested in ...
		PlcSessionManager.addStateListener(this);
		
		// Reset the tag search when a tag was given ...
		if (searchTag != null) {
			tagSearchPanel.reset();
		}
	}
	
	/**
	 * Clears every search tab, drops the field references and unregisters from both the action
	 * registry and the UDI data manager.
	 */
	public void dispose() {

		// Clear every search panel.
		if (tabbedPane != null) {
			for (Component c : tabbedPane.getComponents()) {
				if (c instanceof SearchPanelBase) {
					((SearchPanelBase)c).clear();
				}
			}
		}

		tagSearchPanel = null;
		udiSearchPanel = null;
		tabbedPane = null;
		
		PlcSessionManager.removeStateListener(this);
		
		UDIDataManager.getInstance().removeUDIDefListener(this);
	}
	
	
	// Sets the tag to search from.
	public void setSearchTag(AdcAbstractTag searchCriteria, String tagProperty) {
		if (tagSearchPanel != null) {
			tagSearchPanel.setSearchTag(searchCriteria, tagProperty);
		}
	}
	
	
	// Refresh all search panels.
	public void refresh() {
		
		if (tabbedPane != null) {
			for (Component c : tabbedPane.getComponents()) {
				if (c instanceof SearchPanelBase) {
					((SearchPanelBase)c).refresh();
				}
			}
		}
	}
	
	
	// Show specific UDI.
	public void showUDI(UDIDefinition def) {
		if (tabbedPane != null && udiSearchPanel != null) {
			udiSearchPanel.selectDefinition(def);
			// Index 3 is the UDI parameter tab, fixed by the order in which the constructor adds
			// the tabs.
			tabbedPane.setSelectedIndex(3);
		}
	}

	
	/////////////////////////////////////////////////////////////////
	// ChangeListener Section
	/////////////////////////////////////////////////////////////////

	// Update the UDI tab ...
	@Override
	public void stateChanged(ChangeEvent e) {
		updateUdiTab();
	}

	
	private void updateUdiTab() {
		
		if (tabbedPane == null) {
			return;
		}
		
		boolean hasUdis = UDIDataManager.getInstance().hasUDIs();
		// With no UDIs the tab is disabled. If it was the selected tab, the view falls back to the
		// tag search tab at index 0 so a disabled tab is not left showing.
		tabbedPane.setEnabledAt(3, hasUdis);
		if (!hasUdis && tabbedPane.getSelectedIndex() == 3) {
			// Exit to first tab ...
			tabbedPane.setSelectedIndex(0);
		}
		
		// Refresh UDI list ...
		if (hasUdis && udiSearchPanel != null) {
			udiSearchPanel.refresh();
		}
	}
	

	/////////////////////////////////////////////////////////////////
	// PropertyChangeListener Section
	/////////////////////////////////////////////////////////////////


	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		
		// Notify all our search panels to refresh their results ...
		if (evt.getPropertyName().equals("State")) {

			// Only "State" events reach this point; property changes with any other name are
			// ignored.
			if (tabbedPane != null) {
				for (Component c : tabbedPane.getComponents()) {
					if (c instanceof SearchPanelBase) {
						((SearchPanelBase)c).refreshResults();
					}
				}
			}
		}
	}
	
}
