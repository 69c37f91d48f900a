/*
 * Provides the single dockable window that lists UDI definitions and turns edits to their
 * parameter tags and peripherals into undoable steps. The list panel exists only between the
 * search view's OPENED and CLOSED events: OPENED builds it from the data manager's definitions and
 * binds the toolbar to its selection, and CLOSED clears the data manager and discards the panel.
 * The data manager reports added or removed definitions through stateChanged, which attaches this
 * object to or detaches it from each definition's active tag dictionary. That dictionary then
 * calls the tag methods, which record redo and undo actions with UndoSupport and refresh the
 * matching parameter table model.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopManager;
import com.renlalio.apps.pac.desktop.DockableWindow;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.undo.UndoSupport;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.Peripheral;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.IntStream;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UDIManager extends DockableWindow
        implements ViewListener, ParamTagDictionary.TagChangeListener, PropertyChangeListener, ChangeListener
{
    /**
     * Creates the window lazily on the first call; synchronization keeps two threads from each
     * building one.
     */
    public static synchronized UDIManager getInstance()
    {
        if (instance == null)
            instance = new UDIManager();
        return instance;
    }

    public static AppAction getDisplayContext()
    {
        return DesktopContexts.getUdiContext();
    }

    /**
     * Unlike addUdi and removeUdi, this needs the list panel and throws NullPointerException when
     * none exists, that is before OPENED or after CLOSED, unless the constructor's fallback panel
     * was made.
     */
    public void reloadUdis() { 
        udiListPanel.refreshTree(); 
    }

    public void addUdi(UDIDefinition udi)
    {
        // Quietly ignored while no list panel exists.
        if (udiListPanel != null)
        {
            udiListPanel.addDefinition(udi);
        }
    }
    
    public void removeUdi(UDIDefinition udi)
    {
        if (udiListPanel != null)
        {
            udiListPanel.removeDefinition(udi);
        }
    }
    
    /**
     * Adds the scroll pane holding the UDI list.
     */
    @Override
    protected void buildContent()
    {
        getContentPane().add(scrollPane);
    }

    public UDIDataManager importUdis(File file)
    {
        return UDIDataManager.importUDIs(file.getPath());
    }
      
    public int exportUdis(File file, LinkedList<UDIDefinition> udis)
    {
        return UDIDataManager.exportUDIs(file.getPath(), udis);
    }  
    
    public void sortUdis()
    {
        // Delegates to collapseTree and, like reloadUdis, needs the list panel to exist.
        udiListPanel.collapseTree();
    }
      
    public void filterUdis()
    {
        udiListPanel.refresh();
    }
    
    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> e)
    {
        Enum state = e.getState();
        // State is compared by identity against constants of different event enums, because this
        // listener receives both search-view and user-security events.
        if( state == ViewEvents.ProjectEvent.ProjectAction.OPENED)
        {
            // A fresh panel is built on every open, and restoreState runs only after it is in the
            // viewport and the window has been revalidated.
            udiListPanel = new UdsPanel();
            udiListPanel.setDefinitions(UDIDataManager.getInstance().getUDIDefs());
            menuBar.bindSelectionModel(udiListPanel.getSelectionModel());
            scrollPane.setViewportView(udiListPanel);
            revalidate();
            udiListPanel.restoreState();
        }
        else if(state == ViewEvents.ProjectEvent.ProjectAction.CLOSED)
        {
            // Closing clears the shared data manager as well as this window's view.
            UDIDataManager.getInstance().clear(  UDIDataManager.getInstance());
            scrollPane.setViewportView(null);
            // The toolbar is unbound before the panel is destructed, so it stops following that
            // panel's selection model.
            menuBar.bindSelectionModel(null);
            if (udiListPanel != null)
            {
                udiListPanel.destruct();
                udiListPanel = null;
            }
            revalidate();
            
        }
        else if (state == ViewEvents.UserSecurityEvent.State.PROJECT)
        {
			refreshMenuBar();
        }
    }
	
	public void refreshMenuBar()
    {
        menuBar.updateEnabledState();
    }

    public ProgramEditor getProgramEditor(ProgramSource p)
    {
        // Reads the panel from the viewport rather than the field and returns null whenever no
        // view is installed, e.g. after CLOSED.
        Component view = scrollPane.getViewport().getView();
        return view == null ? null : ((UdsPanel) view).getEditorForSource(p);
    }

    public void updateUdiTable()
    {
        udiListPanel.deleteSelection();
    }

    public void showTask(AdcTask task)
    {
        udiListPanel.insertTask(task);
    }

    private UDIManager()
    {
        super("UDI Management", "UDI Management", "UDIs");
        HelpManager.installHelpKey(this, HelpManager.helpActionFor("UDI_DEF"));
        menuBar = new UdiToolbar();
        setJMenuBar(menuBar);
        menuBar.updateEnabledState();
        // With the UDI feature off, a panel is created here but never placed in the scroll pane;
        // with it on, the field stays null until OPENED.
        if(!Features.Feature.UDI.isEnabled() && udiListPanel == null)
        {
            udiListPanel = new UdsPanel();
        }
        setInitMode(4);
        setInitSide(8);
        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/udi/udi_icon.png")));
        setPreferredSize(new Dimension(550, 200));
        setMinimumSize(new Dimension(200,100));
        add(scrollPane);
        // Registration with the action registry, the event bus and the data manager comes last,
        // after the window is set up.
        PlcSessionManager.register(this);
        ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
        ViewDispatcher.addListener(ViewEvents.UserSecurityEvent.class, this);
        UDIDataManager.getInstance().addUDIDefListener(this);
    }

    @Override
    public void addingTags(ParamTagDictionary.TagChangeEvent e) {
        ParamTagDictionary dictionary = (ParamTagDictionary) e.getSource();
        List<ParamTag> toAdd = (List<ParamTag>)e.getTags();
        List<ParamTag> immediatelyAdded = e.getAllTags();
        // getTags holds the tags to add, and a null getAllTags is replaced by a new empty list.
        // The undo group opens only when that list is empty and there is something to add. It
        // closes, with a redo-side refresh, only when it was opened here and the list is non-empty
        // at the end.
        boolean wasEmpty = immediatelyAdded == null;
        List<ParamTag> stealBackYourMemory = wasEmpty ? new ArrayList<>(): immediatelyAdded;
        boolean needUndoStructMembers = toAdd != null && !toAdd.isEmpty();
        boolean groupOpened = stealBackYourMemory.isEmpty() && needUndoStructMembers;
        if (groupOpened)
        {
            UndoSupport.beginGroup();
            // The undo side refreshes this dictionary's parameter table, but only if the list
            // panel is open and holds a model for it.
            UndoSupport.record(null, () -> {
                ParameterTableModel model = udiListPanel==null? null:udiListPanel.getDictionaryNode(dictionary);
                if (model != null)
                    model.fireTableDataChanged();
            });
        }
        if (needUndoStructMembers)
        {
            // Adds every new tag as a structure member of the definition that owns the dictionary,
            // removes none, and pairs each member with -1.
            UDIDataManager.getInstance().updateStructMembers(udiListPanel.findDefinition(dictionary), Collections.emptyList(),
                    toAdd.stream().map(p -> Map.entry((Structure.StructureMember)p, -1)).toList());
            // Redo and undo add the same tags to the list chosen above or remove them from it.
            UndoSupport.record(()->toAdd.stream().forEach(tag->stealBackYourMemory.add(tag)), ()->toAdd.stream().forEach(tag->stealBackYourMemory.remove(tag)));
        }
        if (!stealBackYourMemory.isEmpty())
        {
            if (groupOpened)
            {
                UndoSupport.record(() -> {
                    ParameterTableModel model = udiListPanel == null ? null : udiListPanel.getDictionaryNode(dictionary);
                    if (model != null)
                        model.fireTableDataChanged();

                }, null);
                UndoSupport.endGroup();
            }
        }
    }

    @Override
    public void deletingTags(ParamTagDictionary.TagChangeEvent e) {
        List<ParamTag> tags = e.getTags().stream().map(tag->(ParamTag) tag).toList();
        ParamTagDictionary dic = ((ParamTagDictionary) e.getSource());
        // Everything falls in one group: an undo-side refresh, the member removal, then a
        // redo-side refresh, so a refresh is recorded for both directions.
        UndoSupport.beginGroup();
        Runnable refresh = ()-> {
            // Refresh the parameter table
            ParameterTableModel updateTable = udiListPanel.getDictionaryNode(dic);
            if (updateTable != null)
                updateTable.fireTableDataChanged();
            // notify views that the tags were validated
            ViewDispatcher.dispatch(
                    new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.State.VALIDATED));
        };
        UndoSupport.record(null, ()-> refresh.run());
        // Removes the deleted tags as members of the owning definition and adds none.
        UDIDataManager.getInstance().updateStructMembers(udiListPanel.findDefinition(dic),tags.stream().map(tag->(Structure.StructureMember)tag).toList(), Collections.emptyList());
        UndoSupport.record( ()-> refresh.run(), null);
        UndoSupport.endGroup();

    }

    @Override
    public void updatingTags(ParamTagDictionary.TagChangeEvent e)
    {
        // A refresh is recorded on the undo side before the value change and on the redo side
        // after it; no group is opened here.
        UndoSupport.record(null,()->refreshingTags(e));
        List<ParamTag> tags = e.getTags().stream().map(tag->(ParamTag) tag).toList();
        List<Object> newValues = e.getNewValues();
        Function getter = e.getPropertyGetter();
        BiConsumer setter = e.getPropertySetter();
        // The getter's current values are kept as the ones undo writes back, matched to the tags
        // by index.
        List<Object> oldValues = tags.stream().map(tag->getter.apply(tag)).toList();
        // Redo writes newValues[i] to tags[i], so newValues must be at least as long as tags; e.g.
        // tags [A, B] with new values [5, 7] set A to 5 and B to 7, and undo restores the captured
        // old values.
        UndoSupport.record(()->IntStream.range(0,tags.size()).boxed().forEach(ClassLoaderHelper.wrap(i -> setter.accept((AdcAbstractTag) tags.get(i), newValues.get(i)))),
                ()->IntStream.range(0,tags.size()).boxed().forEach(ClassLoaderHelper.wrap(i -> setter.accept((AdcAbstractTag) tags.get(i), oldValues.get(i)))));
        UndoSupport.record(()->refreshingTags(e), null);
    }

    @Override
    public void refreshingTags(ParamTagDictionary.TagChangeEvent e) {
        // Assumes the list panel exists; the table is refreshed only when the panel has a model
        // for this dictionary, but the VALIDATED event is always published.
        ParameterTableModel updateTable = udiListPanel.getDictionaryNode((ParamTagDictionary) e.getSource());
        if (updateTable != null)
            updateTable.fireTableDataChanged();
        // notify views that the tags were validated
        ViewDispatcher.dispatch(
                new ViewEvents.ValidationEvent(this, ViewEvents.ValidationEvent.State.VALIDATED));
    }

    public void addPeripheral(UDIDefinition def, Peripheral p)
    {
        // The new peripheral goes at the end: with three peripherals, index is 3, and that
        // captured index is reused by both redo and undo.
        int index = def.getPeripherals().size();
        // No model change is passed here, so only the open devices panel's addPeripheral is called
        // now.
        updateDevicesPanel(def,null, devPanel-> devPanel.addPeripheral(p, index));
        // Redo inserts into the definition and the panel at the same index; undo removes the
        // peripheral from the definition and the panel row at that index.
        UndoSupport.record(()-> updateDevicesPanel(def, ()->def.addPeripheral(p, index),devPanel->devPanel.insertRow(p, index)),
                ()->updateDevicesPanel(def, ()->def.removePeripheral(p), devPanel->devPanel.removeRow(index)));
    }

    private void updateDevicesPanel(UDIDefinition def, Runnable annotated, Consumer<DevicesPanel> function)
    {
        // The model change always runs first, even with no frame open; the panel callback runs
        // only when the desktop has a frame for this definition, which must be a
        // UDIDefinitionFrame.
        if (annotated!=null)
            annotated.run();
        UDIDefinitionFrame udiFrame = (UDIDefinitionFrame) DesktopManager.getInstance().getFrameManager().findFrame(def);
        if (udiFrame!= null)
            function.accept(udiFrame.getDevicesPanel());
    }

    /**
     * Called when state of UDI changes
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        // The source must be a UDIDefinition, and its membership in the data manager decides
        // whether it was added or removed.
        UDIDefinition def = (UDIDefinition)e.getSource();
        ParamTagDictionary dictionary = def.getActiveTagDictionary();
        if(UDIDataManager.getInstance().contains(def))
        {
            // Only the dictionary that is active at this moment is subscribed or unsubscribed.
            dictionary.addTagChangeListener(this);
            addUdi(def);
        }
        else
        {
            dictionary.removeTagChangeListener(this);
           removeUdi(def);
        }
    }

    private static UDIManager instance;
    
    /**
     * Null until OPENED or the constructor's fallback, and null again after CLOSED.
     */
    private UdsPanel udiListPanel;
    /**
     * Stays installed for the window's whole life; only its viewport view is swapped.
     */
    private JScrollPane scrollPane = new JScrollPane();
    private UdiToolbar menuBar;

}
