/*
 * Shows one UDI definition in an internal frame that can be resized, closed, maximized and
 * iconified, with tabs in the order Properties, Program, Parameters and Devices, each built from
 * the same definition. A selection listener on the tab pane keeps a locked definition on its first
 * tab until a security dialog authorizes the user. Closing, refreshing, cursor moves and edit mode
 * are passed to the program panel's editor. A name property change keeps the properties panel and
 * the frame title in step.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewRegistry;
import com.renlalio.apps.pac.editor.EditorView;
import com.renlalio.apps.pac.editor.ProgramEditor;
import com.renlalio.apps.pac.editor.ladder.EditorHandle;
import com.renlalio.apps.util.AppWindows;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class UDIDefinitionFrame extends JInternalFrame
        implements EditorHandle, PropertyChangeListener
{
    private UDIDefinition definition;
    private UdiDefinitionViewer propertiesPanel;
    private ProgramPanel programPanel;
    private ParametersPanel parametersPanel;
    private DevicesPanel devicesPanel;
    private JideTabbedPane tabbedPane;
    private boolean unlocking;
    private ImageIcon upToDateIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/udi/uptodate.png"));
    private ImageIcon outOfDateIcon = new ImageIcon(ResourceLoader.loadImageResource("apps/images/udi/outofdate.png"));

    public UDIDefinitionFrame(UDIDefinition def)
    {
        super(def.getName(), true, true, true,true);
        definition = def;
        setPreferredSize(new Dimension(652,600));
        tabbedPane = new JideTabbedPane(SwingConstants.TOP);
        tabbedPane.addPropertyChangeListener("selectedIndex",  (e) -> {
            int idx = tabbedPane.getSelectedIndex();
            // Index 0 is the Properties tab, so a locked definition can always show its
            // properties, while every other tab needs authorization.
            if(idx > 0 && def.isLocked() && !unlocking)
            {
                // The listener fires after the change, so the previous index from the event is
                // restored first and the protected tab stays hidden while the dialog is open; e.g.
                // moving from tab 0 to tab 2 snaps back to 0.
                tabbedPane.setSelectedIndex((int)e.getOldValue());
                SecurityAuthDialog auth = new SecurityAuthDialog(AppWindows.getMainWindow(), def.getName(), def.getSecurityKey());
                // Nothing happens if showDialog returns false; the error message appears only when
                // the dialog was confirmed but the check failed.
                if(auth.showDialog())
                {
                    if(auth.isAuthorized())
                    {
                        // After a successful check the requested tab is selected again and the
                        // definition is registered with the data view registry.
                        unlocking = true;
                        try
                        {
                            tabbedPane.setSelectedIndex(idx);
                        }
                        finally
                        {
                            unlocking = false;
                        }
                        ((DataViewRegistry) DataViewRegistry.getInstance()).registerDefinition(def);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this,
                                "Valid credentials are required to access this page.",
                                "Authentication Failed",
                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        programPanel = new ProgramPanel(def);
        // Must follow the ProgramPanel creation, because the editor that receives this frame's
        // internal-frame events comes from that panel.
        addInternalFrameListener(getEditor());
        propertiesPanel = new UdiDefinitionViewer(def);
        tabbedPane.addTab("Properties", propertiesPanel);
        // Name edits in the properties panel reach propertyChange, which retitles the frame.
        propertiesPanel.addPropertyChangeListener("UDIName", this);
        //Properties should come first
        tabbedPane.addTab("Program", programPanel);
        // Add new Parameters Panel
        parametersPanel = new ParametersPanel(def);
        tabbedPane.addTab("Parameters", parametersPanel);
        // Add new Devices Panel
        devicesPanel = new DevicesPanel(def);
        tabbedPane.addTab("Devices", devicesPanel);
        getContentPane().add(tabbedPane);
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/udi/udi_icon.png")));
    }

    public UDIDefinition getDefinition()
    {
        return definition;
    }

    public DevicesPanel getDevicesPanel() { return devicesPanel; }

    @Override
     public ProgramEditor getEditor() {
        return programPanel.getEditor();
    }
    
    @Override
    public boolean canClose(Boolean close)
    {
        return getEditor().canClose(close);
     }

    @Override
    public void refreshEditor() 
    {
        getEditor().update();
    }
    
    @Override
    public void attach(EditorHandle h) 
    {   
    }   
    
    public ParameterTableModel getParameterTable(){ return parametersPanel.getTableModel();}

    public void showParametersTab()
    {
        // Index 2 relies on the constructor's tab order; the count check skips the call when fewer
        // tabs are present.
        if (tabbedPane != null && tabbedPane.getTabCount() > 2)
        {
            tabbedPane.setSelectedIndex(2);
        }
    }

    public void showProgramTab(){
        if (tabbedPane != null && tabbedPane.getTabCount() > 1)
        {
            tabbedPane.setSelectedIndex(1);
        }
    }

    /**
     * Switches to the Program tab and puts the cursor at column 0 of the given rung.
     */
    public void gotoRung(int rung){
        showProgramTab();
        if(programPanel != null){
            getEditor().setCursorPosition(rung,0);
        }
    }

    @Override
    public void goToPosition(int line, int column)
    {
        tabbedPane.setSelectedComponent(programPanel);
        getEditor().setCursorPosition(line, column);
    }

    @Override
    public void setEditing(boolean edit)
    {
        // A locked definition ignores the request, so neither the selected tab nor the desktop
        // edit mode changes.
        if (!definition.isLocked())
        {
            tabbedPane.setSelectedComponent(programPanel);
            EditorHandle.super.setEditing(edit);
            ((EditorView)getEditor().getDesktop()).setEditMode(edit);
        }
    }

    @Override
    public void dispose()
    {
        // The properties, program and parameters panels are released before the frame itself is
        // disposed.
        propertiesPanel.destruct();
        programPanel.destruct();
        parametersPanel.destruct();
        super.dispose();
    }

    @Override
    public String toString()
    {
        return getTitle();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) 
    {
        // The event's new value is not used; the name is read back from the definition.
        setTitle(definition.getName());
    }    
   
    @Override
    public void setTitle(String title)
    {
        super.setTitle(title);
        // Keeps the properties panel's displayed name equal to the frame title whenever the title
        // is set.
        propertiesPanel.setDisplayName(title);
    }
}
