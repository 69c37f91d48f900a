/*
 * Holds the tabbed editor for one high-speed I/O module. buildTabs picks the tabs from the
 * module's type. An input module gets a module tab plus two ModuleEditorBase setup tabs, and an
 * output module gets a module tab plus two HighSpeedOutputView tabs, each wrapped in a scroll
 * pane. The other methods walk the tabs, unwrap each scroll pane's view to a ModuleEditor and call
 * one operation on it: load, unload, status and input validation, value collection or register
 * mapping. Leaving a tab that has tables stops table editing and runs tag validation over the
 * operands of all tabs.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.HighSpeedOutputView;
import unnamed.HsModulePanel;
import unnamed.HsOutputModulePanel;
import unnamed.ResourceLoader;
import unnamed.ModuleEditor;
import unnamed.ModuleEditorBase;
import unnamed.Operand;
import unnamed.StatusSource;

public class HsModulePanel2
extends JPanel
{
// DATA MEMBERS

    protected AdcHsModule module;

    /** The tabbed pane that houses the various editing tabs */
    protected JTabbedPane tabbedPane;

    /**
     * Setup tabs in the order they were added; the module tab at position 0 is not in this list.
     */
    protected ArrayList<ModuleEditorBase> tabPanels;

    protected int selectedTabIndex;

    /**
     * Pixels scrolled per arrow click or wheel step in every tab's vertical scroll bar.
     */
    private final int SCROLL_UNIT_INCREMENT = 22;

    /**
     * Index of the tab that was showing before the current selection change; the change listener
     * reads it to find the tab being left, then overwrites it.
     */
    private int lastSelectedTab = 0;

// CONSTRUCTORS

    public HsModulePanel2(AdcHsModule module)
    {
        this.module = module;
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        // The tabs must exist before the next two calls, which act only on tabs already in the
        // pane; models are loaded before renderers are refreshed.
        buildTabs();
        refreshModels();
        refreshRenderers();
    }

// METHODS

    protected void buildTabs()
    {

        setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);

        selectedTabIndex = 0;

        tabPanels = new ArrayList<ModuleEditorBase>();

        if(module instanceof AdcHsInputModule)
        {
            // Each panel is given its position in the pane (0, 1 or 2) as its third argument.
            JPanel modPanel = new HsModulePanel(this, module, 0);

            JScrollPane jsp =  new JScrollPane(modPanel);
            jsp.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT_INCREMENT);

            tabbedPane.add(jsp, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_MODULE_TAB"));

            ModuleEditorBase tabPanel = new ModuleEditorBase(this, module, 1);
            tabPanels.add(tabPanel);
            jsp =  new JScrollPane(tabPanel);
            jsp.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT_INCREMENT);
            // Only the setup tabs get a preferred size; the module tab keeps the size of its
            // content.
            jsp.setPreferredSize(new Dimension(600, 575));

            tabbedPane.add(jsp, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_INPUT_SETUP_TAB_1"));

            tabPanel = new ModuleEditorBase(this, module, 2);
            tabPanels.add(tabPanel);
            jsp =  new JScrollPane(tabPanel);
            jsp.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT_INCREMENT);
            jsp.setPreferredSize(new Dimension(600, 575));

            tabbedPane.add(jsp, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_INPUT_SETUP_TAB_2"));
        }
        else if(module instanceof AdcHsOutputModule)
        {
            // Output modules use the same three-tab layout with output editors, sized 575 pixels
            // wide instead of 600.
            JPanel modPanel = new HsOutputModulePanel(this, module, 0);

            JScrollPane jsp =  new JScrollPane(modPanel);
            jsp.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT_INCREMENT);

            tabbedPane.add(jsp, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_MODULE_TAB"));

            HighSpeedOutputView tabPanel = new HighSpeedOutputView(this, module, 1);
            tabPanels.add(tabPanel);
            jsp =  new JScrollPane(tabPanel);
            jsp.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT_INCREMENT);
            jsp.setPreferredSize(new Dimension(575, 575));

            tabbedPane.add(jsp, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_OUTPUT_SETUP_TAB_1"));

            tabPanel = new HighSpeedOutputView(this, module, 2);
            tabPanels.add(tabPanel);
            jsp =  new JScrollPane(tabPanel);
            jsp.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT_INCREMENT);
            jsp.setPreferredSize(new Dimension(575, 575));

            tabbedPane.add(jsp, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HS_OUTPUT_SETUP_TAB_2"));
        }

        // For a module of neither type no tab is added and this is -1, the value JTabbedPane
        // reports when nothing is selected.
        lastSelectedTab = tabbedPane.getSelectedIndex();

        tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ce) {
                Object sourceObject = ce.getSource();

                if(sourceObject instanceof JTabbedPane)
                {
                    Component comp = null;
                    ModuleEditor mePanel = null;
                    JTabbedPane pane = (JTabbedPane)sourceObject;

                    //make sure validation is not being skipped
                    comp = pane.getComponent(lastSelectedTab);
                    // The tab being left must be read before lastSelectedTab takes the new
                    // selection; swapping the two lines would validate the tab just opened
                    // instead.
                    lastSelectedTab = pane.getSelectedIndex();
                    // Every tab added by buildTabs is a scroll pane, so its view is the editor;
                    // the direct cast handles a tab added without one.
                    if(comp instanceof JScrollPane)
                    {
                        mePanel = (ModuleEditor)(((JScrollPane)comp).getViewport().getView());
                    }
                    else
                    {
                        mePanel = (ModuleEditor)comp;
                    }

                    verifyTab(mePanel);
                }
            }
          });


        add(tabbedPane, BorderLayout.CENTER);
        
     
    }//END HS buildTabs()

	private void verifyTab(ModuleEditor mePanel) {
		// Tabs with no tables skip validation. Otherwise pending cell edits are committed first so
		// the validator sees them, the operands of all tabs are checked, and the renderers reload
		// to show the result.
		if (mePanel != null && mePanel.getTables().size() > 0) {
			stopAllEditing();
			TagValidator tagVal = new TagValidator(SwingUtilities.getWindowAncestor(this), getAllItems(), null);
	    	tagVal.verify();
	    	refreshRenderers();
		}
	}

    
    /**
     * Commits every in-progress cell edit in all tabs so the models hold the typed values; null
     * entries in a tab's table list are skipped.
     */
    public void stopAllEditing() {

        int tabCount = tabbedPane.getTabCount();

        // Stop editing any sub panel tables that might be in edit mode
        for(int i=0; i < tabCount; i++)
        {
            Component comp = null;
            ModuleEditor mePanel = null;
	    	List<? extends JTable> tables = null;
            
            comp = tabbedPane.getComponentAt(i);
            if(comp instanceof JScrollPane)
            {
                mePanel = (ModuleEditor)(((JScrollPane)comp).getViewport().getView());
            }
            else
            {
                mePanel = (ModuleEditor)comp;
            }
            tables = mePanel.getTables();            
            for (JTable table:tables) {
                if ((table != null) && (table.isEditing()) ) {
                    table.getCellEditor().stopCellEditing();
                }
            }            
        }    	
    }

    /**
     * Gathers the status-field operands of every tab in tab order, for the tag validator.
     */
    public List<Operand> getAllItems() {
    	ArrayList<Operand> allItems = new ArrayList<Operand>();
    	int tabCount = tabbedPane.getTabCount();
        for(int i=0; i < tabCount; i++) {
            Component comp = null;
            ModuleEditor mePanel = null;
            
            comp = tabbedPane.getComponentAt(i);
            if(comp instanceof JScrollPane)
            {
                mePanel = (ModuleEditor)(((JScrollPane)comp).getViewport().getView());
            }
            else
            {
                mePanel = (ModuleEditor)comp;
            }
            allItems.addAll(mePanel.getStatusFields());
        }
        return allItems;
    }

    
    /**
     * Loads the editor models for all tabs
     */
    protected void refreshModels()
    {
        Component comp = null;

        int tabCount = tabbedPane.getTabCount();

        for(int i=0; i < tabCount; i++)
        {
            ModuleEditor mePanel = null;

            comp = tabbedPane.getComponentAt(i);
            if(comp instanceof JScrollPane)
            {
                mePanel =
                    (ModuleEditor)(((JScrollPane)tabbedPane.getComponentAt(i)).getViewport().getView());
            }
            else
            {
                mePanel = (ModuleEditor)comp;
            }
            // Each editor loads using its own tab index, not the loop index.
            mePanel.loadFrom(mePanel.getTabIndex());
        }
    }

    /**
     * Loads the editor model renderers for all tabs
     */
    protected void refreshRenderers()
    {
        Component comp = null;

        int tabCount = tabbedPane.getTabCount();

        for(int i=0; i < tabCount; i++)
        {
            ModuleEditor mePanel = null;

            comp = tabbedPane.getComponentAt(i);
            if(comp instanceof JScrollPane)
            {
                mePanel =
                    (ModuleEditor)(((JScrollPane)tabbedPane.getComponentAt(i)).getViewport().getView());
            }
            else
            {
                mePanel = (ModuleEditor)comp;
            }
            // Runs after refreshModels in the constructor and after each tag validation.
            mePanel.unload(mePanel.getTabIndex());
        }

    }//END HS private void refreshRenderers()

    /**
     * Used to perform all validation checking across all tabs
     */
    public boolean validateTabs()
    {
        Component comp = null;
        int tabCount = tabbedPane.getTabCount();
        // Status names already accepted from earlier tabs. A name must not repeat among the tabs
        // or match an existing device name.
        Vector<String> validStatusList = new Vector<String>();

        for(int i=0; i < tabCount; i++)
        {
            ModuleEditor mePanel = null;

            comp = tabbedPane.getComponentAt(i);
            if(comp instanceof JScrollPane)
            {
                mePanel =
                    (ModuleEditor)(((JScrollPane)tabbedPane.getComponentAt(i)).getViewport().getView());
            }
            else
            {
                mePanel = (ModuleEditor)comp;
            }

            //validate status numbers to see if any are conflicting
            if(mePanel instanceof StatusSource)
            {
                String checkStatus = ((StatusSource)mePanel).getStatusText();
                // An empty status text skips the uniqueness checks, but the tab's input is still
                // validated.
                if(checkStatus.length() > 0)
                {
                    boolean checkStatusIsUnique = true;

                    for(String validStatus:validStatusList)
                    {
                        if((validStatus.length() > 0) && (validStatus.equals(checkStatus)))
                        {
                            checkStatusIsUnique = false;
                            break;
                        }
                    }

                    if(checkStatusIsUnique)
                    {
                        validStatusList.add(checkStatus);
                        // A name that is new among the tabs is still refused when the device
                        // helper already holds it. For example, if tabs 1 and 2 are both named
                        // "S1", tab 1 is added, tab 2 matches it, and the method returns false
                        // after calling refreshStatus on tab 2.
                        checkStatusIsUnique = !ProjectManager.getDeviceHelper().containsName(checkStatus);
                    }

                    if(!checkStatusIsUnique)
                    {
                        ((StatusSource)mePanel).refreshStatus();
                        // A status conflict returns false without changing the selected tab,
                        // unlike an input failure below.
                        return false;
                    }
                }
            }

            if(!mePanel.validateInput())
            {
                // Shows the first tab whose input fails; later tabs are not checked.
                tabbedPane.setSelectedIndex(i);
                return false;
            }
        }//END HS for(int i=0; i < tabCount; i++)

        return true;
    }//END HS public boolean validateTabs()

	public Map<Integer, String> getMapping() {
		// Set from the first tab whose editor is an HsModulePanel; it stays null when no tab holds
		// one.
		Map<Integer, String> result = null;
		
		int tabCount = tabbedPane.getTabCount();
		
		for(int i=0; i < tabCount; i++)
        {
            ModuleEditor mePanel = null;
            Component comp = tabbedPane.getComponentAt(i);
            if(comp instanceof JScrollPane) {
                mePanel = (ModuleEditor)(((JScrollPane)tabbedPane.getComponentAt(i)).getViewport().getView());
            }
            else {
                mePanel = (ModuleEditor)comp;
            }
            if (mePanel instanceof HsModulePanel) {
            	result = ((HsModulePanel)mePanel).getRegisterStatusMap();
            	break;
            }
        }
		return result;
	}

	public HashMap<String, Object> collectValues() {
		HashMap<String, Object> values = new HashMap<String, Object>();
		
        //collect changes found on Tabs
        int tabCount = tabbedPane.getTabCount();

        for(int i=0; i < tabCount; i++)
        {
            ModuleEditor mePanel = null;

            Component comp = tabbedPane.getComponentAt(i);
            if(comp instanceof JScrollPane)
            {
                mePanel =
                    (ModuleEditor)(((JScrollPane)tabbedPane.getComponentAt(i)).getViewport().getView());
            }
            else
            {
                mePanel = (ModuleEditor)comp;
            }

            // The map is passed through the tabs in order, and each tab returns the map handed to
            // the next, so the last tab's returned map is the result.
            values = mePanel.collectValues(values, mePanel.getTabIndex());
        }//END HS for(int i=0; i < tabCount; i++)

        return values;
	}

}//END HS public class HsModulePanel2
