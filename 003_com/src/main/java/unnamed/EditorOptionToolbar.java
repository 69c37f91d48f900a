/*
 * Builds the HTML editor's secondary toolbar. It holds undo/redo, on/off and lit toggles,
 * clipboard buttons, layering, alignment and grouping menus, and a zoom selector. init creates
 * every control once and stores the ones that need later updates in fields. Each menu recomputes
 * its items' enabled or status state from the current selection whenever it opens. The zoom combo
 * and the frame's "editorZoom" property keep each other in step. Every user-security event reruns
 * one permission check that enables or disables all stored controls together.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.EditorScrollPane;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.pac.desktop.htmleditor.ZoomOption;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.ActionButton;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.data.UserAccountList;
import com.jidesoft.swing.JideToggleButton;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The Option toolbar for the HTML editor.
 * 
 */
@SuppressWarnings("serial")
public class EditorOptionToolbar extends com.renlalio.apps.pac.desktop.CompactToolBar {

    /**
     * The HTML editor content for this panel
     */
    private HTMLEditorContent htmlContent = null;

    private JMenu alignmentMenu = null;
    private ActionButton undoButton = null;
    private ActionButton redoButton = null;
    private JideToggleButton onOffToggle = null;
    private JideToggleButton litToggle = null;
    private CopyButton copyButton = null;
    private CutButton cutButton = null;
    private PasteButton pasteButton = null;
    private DeleteButton deleteButton = null;
    private LayerFrontItem layerFrontItem = null;
    private LayerBackItem layerBackItem = null;
    private LayerForwardItem layerForwardItem = null;
    private LayerBackwardItem layerBackwardItem = null;
    private JMenu layeringMenu = null;
    private AlignLeftItem alignLeftItem = null;
    private AlignCenterItem alignCenterItem = null;
    private AlignRightItem alignRightItem = null;
    private AlignTopItem alignTopItem = null;
    private AlignMiddleItem alignMiddleItem = null;
    private AlignBottomItem alignBottomItem = null;
    private DistributeHorizontalItem distributeHorizontalItem = null;
    private DistributeVerticalItem distributeVerticalItem = null;
    private GroupItem groupItem = null;
    private UngroupItem ungroupItem = null;
    private JMenu groupingMenu = null;

    /**
     * The Ctor for the default toolbar.
     */
    public EditorOptionToolbar(final HTMLEditorContent htmlCnt) {
        super("HTML Editor Option Toolbar");
        this.htmlContent = htmlCnt;
        // Subscribes before init runs. From then on, every user-security event reapplies the
        // permission check to all the controls listed in updateEnabledState.
        ViewDispatcher.addListener(ViewEvents.UserEvent.class, (e) -> {
            updateEnabledState();
        });

        init();
    }



    /**
     * Initialize the panel objects.
     */
    private void init() {
        this.setRearrangable(true);
        this.setBorderPainted(true);
        this.setStretch(false);
        this.setFloatable(true);

        undoButton = new ActionButton(com.renlalio.apps.action.UndoAction.getInstance());
        undoButton.setToolTipText("Undo");
        add(undoButton);
        redoButton = new ActionButton(com.renlalio.apps.action.RedoAction.getInstance());
        add(redoButton);
        addSeparator();

        onOffToggle = null;
        litToggle = null;
        onOffToggle = new JideToggleButton(ToggleOnOffAction.getInstance());
        // The toggles start from saved preferences, so they show the persisted on/off and lit
        // choices rather than a fixed default.
        onOffToggle.setSelected(AppSettings.isHmiEditorToggleOn());
        onOffToggle.setToolTipText("Toggle On/Off State");
        add(onOffToggle);
        litToggle = new JideToggleButton(ToggleLitAction.getInstance());
        litToggle.setSelected(AppSettings.isHmiEditorToggleLit());
        litToggle.setToolTipText("Toggle Lit/Unlit State");
        add(litToggle);

        copyButton = new CopyButton();
        copyButton.setActionLabel("Copy");
        copyButton.setName("Copy");
        add(copyButton);
        cutButton = new CutButton();
        cutButton.setActionLabel("Cut");
        cutButton.setName("Cut");
        add(cutButton);
        pasteButton = new PasteButton();
        pasteButton.setActionLabel("Paste");
        pasteButton.setName("Paste");
        add(pasteButton);
        deleteButton = new DeleteButton();
        deleteButton.setActionLabel("Delete");
        deleteButton.setName("Delete");
        add(deleteButton);
        addSeparator();

        // The layering items start with zero values. Their real status is set only when the
        // layering menu is opened.
        layerFrontItem = new LayerFrontItem(0);
        layerBackItem = new LayerBackItem(0);
        layerForwardItem = new LayerForwardItem(0, 0);
        layerBackwardItem = new LayerBackwardItem(0, 0);
        layeringMenu = new JMenu("Layering...");
        layeringMenu.setToolTipText("Layer Objects");
        layeringMenu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(final MenuEvent e) {
                ((EditorScrollPane) htmlContent.getActivePage()).updateZOrderRange();
                layerFrontItem.setStatus(EditorScrollPane.selectedZOrder);
                layerBackItem.setStatus(EditorScrollPane.selectedZOrder);
                // The forward and backward items receive both the selected order and the maximum
                // order, while the front and back items receive only the selected order.
                layerForwardItem.updateStatus(EditorScrollPane.selectedZOrder, EditorScrollPane.maxGadgetZOrder);
                layerBackwardItem.updateStatus(EditorScrollPane.selectedZOrder, EditorScrollPane.maxGadgetZOrder);
            }
            @Override
            public void menuDeselected(final MenuEvent e) {
            }
            @Override
            public void menuCanceled(final MenuEvent arg0) {
            }
        });
        layeringMenu.add(layerFrontItem);
        layeringMenu.add(layerBackItem);
        layeringMenu.add(layerForwardItem);
        layeringMenu.add(layerBackwardItem);
        add(layeringMenu);
        addSeparator();

        alignLeftItem = new AlignLeftItem();
        alignCenterItem = new AlignCenterItem();
        alignRightItem = new AlignRightItem();
        alignTopItem = new AlignTopItem();
        alignMiddleItem = new AlignMiddleItem();
        alignBottomItem = new AlignBottomItem();
        distributeHorizontalItem = new DistributeHorizontalItem();
        distributeVerticalItem = new DistributeVerticalItem();
        alignmentMenu = new JMenu("Alignment...");
        alignmentMenu.setToolTipText("Align Objects");
        alignmentMenu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(final MenuEvent e) {
                // Recomputed on each opening. The left, right, top and bottom items and both
                // distribute items are enabled only when more than one object is selected. This
                // replaces whatever updateEnabledState last set for those items.
                final boolean isMulti = HtmlEditorFrame.getInstance().areMultipleSelected();
                alignLeftItem.setEnabled(isMulti);
                alignRightItem.setEnabled(isMulti);
                alignTopItem.setEnabled(isMulti);
                alignBottomItem.setEnabled(isMulti);
                distributeHorizontalItem.setEnabled(isMulti);
                distributeVerticalItem.setEnabled(isMulti);
            }
            @Override
            public void menuDeselected(final MenuEvent e) {
            }
            @Override
            public void menuCanceled(final MenuEvent arg0) {
            }
        });
        alignmentMenu.add(alignLeftItem);
        alignmentMenu.add(alignCenterItem);
        alignmentMenu.add(alignRightItem);
        alignmentMenu.add(alignTopItem);
        alignmentMenu.add(alignMiddleItem);
        alignmentMenu.add(alignBottomItem);
        alignmentMenu.add(distributeHorizontalItem);
        alignmentMenu.add(distributeVerticalItem);
        add(alignmentMenu);
        addSeparator();

        groupItem = new GroupItem();
        ungroupItem = new UngroupItem();
        groupingMenu = new JMenu("Grouping...");
        groupingMenu.setToolTipText("Group Objects");
        groupingMenu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(final MenuEvent e) {
                // Group is enabled only with a multiple selection and ungroup only without one, so
                // exactly one of the two is enabled after the menu opens. This holds regardless of
                // the permission flag that updateEnabledState applied earlier.
                final boolean isMulti = HtmlEditorFrame.getInstance().areMultipleSelected();
                groupItem.setEnabled(isMulti);
                ungroupItem.setEnabled(!isMulti);
            }
            @Override
            public void menuDeselected(final MenuEvent e) {
            }
            @Override
            public void menuCanceled(final MenuEvent arg0) {
            }
        });
        groupingMenu.add(groupItem);
        groupingMenu.add(ungroupItem);
        groupingMenu.add(new GroupConfigItem());
        add(groupingMenu);
        addSeparator();

        final JLabel zoomLabel = new JLabel(" Zoom: ");
        zoomLabel.setToolTipText("Zoom Editor Pane");
        add(zoomLabel);
        // Labels and scales both come from ZOOM_OPTIONS in the same order, so entry i in the combo
        // pairs label i with scale i.
        final ValueComboBox cb = new ValueComboBox(
            Arrays.asList(ZoomOption.ZOOM_OPTIONS).stream()
                .map(ZoomOption::getLabel)
                .collect(Collectors.toList()),
                Arrays.asList(ZoomOption.ZOOM_OPTIONS).stream()
                    .map(ZoomOption::getScale)
                .collect(Collectors.toList()));
        // Starts on the third option. The tooltip is built from that option's label text, for
        // example "Zoom (" + label + ")".
        cb.setSelectedIndex(2);
        String toolTipText = "Zoom (" + cb.getSelectedItem().toString() + ")";
        cb.setToolTipText(toolTipText);
        cb.setValueChangeListener(new ValueListener() {
            @Override
            public void valueChanged(final ValueControl component, final Object newValue) {
                // setZoomIndex reports whether the zoom actually changed. The tooltip and the
                // frame repaint are updated only when it did.
                final boolean changed = HTMLEditorContent.setZoomIndex(cb.getSelectedIndex());
                if (changed) {
                    final String tip = "Zoom (" + cb.getSelectedItem().toString() + ")";
                    cb.setToolTipText(tip);
                    HtmlEditorFrame.getInstance().repaint();
                }
            }
        });
        add(cb);
        HtmlEditorFrame.getInstance().addPropertyChangeListener(
                "editorZoom",
                (final PropertyChangeEvent evt) -> {
                    // When the zoom changes elsewhere and the frame fires "editorZoom", the combo
                    // moves to the scale index HTMLEditorContent now holds.
                    cb.setSelectedIndex(HTMLEditorContent.getScaleIndex());
                });

        finishInit();
    }


    /**
     * Updates the enabled states for the toolbar elements.
     */
    private synchronized void updateEnabledState() {      
        // Access is allowed when AppContext allows project changes, or when an account list exists
        // and grants general write. A null list leaves only the first condition. The method is
        // synchronized, so overlapping calls on the same toolbar run one after another.
        final UserAccountList accountList = PlcSessionManager.getUserAccounts();
        final boolean allowed = !ProjectManager.isLocked()
                || (accountList != null && accountList.isGeneralWriteAllowed());

        // Every stored control gets the same flag. The menu listeners above later recompute the
        // enabled state of individual items each time a menu opens.
        alignmentMenu.setEnabled(allowed);
        undoButton.setEnabled(allowed);
        redoButton.setEnabled(allowed);
        onOffToggle.setEnabled(allowed);
        litToggle.setEnabled(allowed);
        copyButton.setEnabled(allowed);
        cutButton.setEnabled(allowed);
        pasteButton.setEnabled(allowed);
        deleteButton.setEnabled(allowed);
        layerFrontItem.setEnabled(allowed);
        layerBackItem.setEnabled(allowed);
        layerForwardItem.setEnabled(allowed);
        layerBackwardItem.setEnabled(allowed);
        layeringMenu.setEnabled(allowed);
        alignLeftItem.setEnabled(allowed);
        alignCenterItem.setEnabled(allowed);
        alignRightItem.setEnabled(allowed);
        alignTopItem.setEnabled(allowed);
        alignMiddleItem.setEnabled(allowed);
        alignBottomItem.setEnabled(allowed);
        distributeHorizontalItem.setEnabled(allowed);
        distributeVerticalItem.setEnabled(allowed);
        groupItem.setEnabled(allowed);
        ungroupItem.setEnabled(allowed);
        groupingMenu.setEnabled(allowed);
    }

}
