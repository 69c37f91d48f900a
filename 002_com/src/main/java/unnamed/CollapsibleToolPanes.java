package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.PreferenceNodes;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
  * A container of collapsible panes, each holding buttons for a list of actions.
  */
 public abstract class CollapsibleToolPanes extends CollapsiblePanes implements
       CollapsiblePaneListener {

    //A map that holds the collapsed states of the panes
    private Map<String, Boolean> paneStates = new HashMap<>();

    //Keeps track of whether the parent offers more horizontal space
    private boolean parentWider;

    //The scroll pane being listened to, and its listener
    private JScrollPane listenedScrollPane;
    private ComponentListener scrollPaneListener;

    /**
     * Constructs an instance
     */
    public CollapsibleToolPanes() {
	// Order matters: panes must exist before restoreState walks them. buildPanes calls the
	// abstract getPaneEntries from this constructor, so a subclass override runs before that
	// subclass's own field initializers.
	this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	this.setGap(4);
	buildPanes();
	addExpansion();

	// Collapsing a pane here may raise paneCollapsed on the listener added in buildPanes, which
	// saves the state again.
	restoreState();

	this.addMouseListener(new MouseAdapter() {

	    @Override
	    public void mousePressed(MouseEvent e) {
		mouseReleased(e);
	    }

	    @Override
	    public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
		    JPopupMenu menu = new JPopupMenu();
		    CollapsibleToolPanes.this.requestFocus();

		    menu.add(new ExpandAllAction());
		    menu.add(new CollapseAllAction());

		    menu.show(CollapsibleToolPanes.this, e.getX(), e.getY());
		}
	    }
	});

	// Copies the default traversal keys and adds the arrow keys, so Down and Up move focus through
	// the buttons as Tab and Shift+Tab do.
	Set<AWTKeyStroke> downKeys = new HashSet<>(getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
	downKeys.add(KeyStroke.getAWTKeyStroke(KeyEvent.VK_DOWN, 0));
	setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, downKeys);

	Set<AWTKeyStroke> upKeys = new HashSet<>(getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
	upKeys.add(KeyStroke.getAWTKeyStroke(KeyEvent.VK_UP, 0));
	setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, upKeys);
    }

    @Override
    public void addNotify() {
	super.addNotify();

	// The preferred size is taken once, here, and later width checks compare against this
	// snapshot.
	final Dimension preferredSize = getPreferredSize();
	// Requires an enclosing JScrollPane. Without one, the lookup returns null and the next line
	// throws.
	JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
	// Each addNotify registers a listener, which removeNotify removes again.
	scrollPaneListener =
		new ComponentListener() {

		    @Override
		    public void componentResized(ComponentEvent e) {
			// Drives getScrollableTracksViewportWidth. For example, with a preferred width of 180
			// and a parent width of 250, the panes stretch to fill the width; at 150 they keep 180
			// and scroll sideways.
			parentWider = getParent().getSize().width > preferredSize.width;
			invalidate();
		    }

		    @Override
		    public void componentMoved(ComponentEvent e) {
		    }

		    @Override
		    public void componentShown(ComponentEvent e) {
		    }

		    @Override
		    public void componentHidden(ComponentEvent e) {
		    }
		};
	scrollPane.addComponentListener(scrollPaneListener);
	listenedScrollPane = scrollPane;
    }

    @Override
    public void removeNotify() {
	if (listenedScrollPane != null) {
	    listenedScrollPane.removeComponentListener(scrollPaneListener);
	    listenedScrollPane = null;
	    scrollPaneListener = null;
	}
	super.removeNotify();
    }

    /**
     * Adds actions to the user-defined pane, or to the last pane if there is
     * no user-defined one.
     *
     * @param category the category name
     * @param actions the actions to add
     */
    public void addActionsToCategory(String category, List<Action> actions) {
	// Find the user-defined pane, falling back to the last pane
	CollapsiblePane pane = null;
	// Keeps the last pane seen and stops early at the user-defined one. If none matches, the last
	// pane is used; with no panes, nothing is added.
	for (Component comp : getComponents()) {
	    if (comp instanceof CollapsiblePane) {
		pane = (CollapsiblePane)comp;

		if (InstructionCatalog.Category.getCategory(pane.getName()) == InstructionCatalog.Category.USER_DEF) {
		    break;
		}
	    }
	}

	if (pane != null) { // Pane exists
	    // fillPane replaces the pane's content, so the pane's existing buttons are dropped, not
	    // appended to.
	    fillPane(pane, actions);
        }    }

    /**
     * Builds the panes.
     */
    private void buildPanes() {
	String key;
	Map.Entry<Icon, List<Action>> entryValue;
	Icon icon;
	CollapsiblePane pane;

	// Normal categories
	for (Map.Entry<String, Map.Entry<Icon, List<Action>>> entry : getPaneEntries()) {
	    key = entry.getKey();
	    entryValue = entry.getValue();

	    icon = entryValue.getKey();

	    pane = createPane(key);
	    if (icon != null) {
		pane.setIcon(icon);
            }
	    pane.addCollapsiblePaneListener(this);
	    pane.setStyle(1);

	    pane.setEmphasized(true);

	    fillPane(pane, entryValue.getValue());

	    add(pane);
        }    }

    /**
     * Fills a <code>CollapsiblePane</code> with the given actions.
     *
     * @param pane the <code>CollapsiblePane</code> to fill
     * @param actions contents for the pane
     */
    public void fillPane(CollapsiblePane pane, List<Action> actions) {
	JPanel panel = new JPanel();
	panel.setOpaque(false);
	// One column with as many rows as there are actions. An empty list gives an empty panel.
	panel.setLayout(new GridLayout(0, 1, 1, 0));
	panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	actions.forEach(action -> {
	    panel.add(createButton(action));
	});
	pane.setContentPane(JideSwingUtilities.createTopPanel(panel));
    }

    /**
     * Creates a pane
     *
     * @param title the pane's title
     * @return the created pane
     */
    protected CollapsiblePane createPane(String title) {
	CollapsiblePane pane = new CollapsiblePane(title);
	// The name matches the title. The category lookup and the preference keys both go through this
	// name.
	pane.setName(title);
	return pane;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
	return parentWider;
    }

    /**
     * Handles pane expanding.
     *
     * @param cpe the collapsible pane event
     */
    @Override
    public void paneExpanding(CollapsiblePaneEvent cpe) {
    }

    /**
     * Handles pane expanded.
     *
     * @param cpe the collapsible pane event
     */
    @Override
    public void paneExpanded(CollapsiblePaneEvent cpe) {
	CollapsiblePane pane = (CollapsiblePane)cpe.getSource();
	// Records the state the pane now has, keyed by pane name, and saves at once.
	paneStates.put(pane.getName(), pane.isCollapsed());
	saveState();
    }

    /**
     * Handles pane collapsing.
     *
     * @param cpe the collapsible pane event
     */
    @Override
    public void paneCollapsing(CollapsiblePaneEvent cpe) {
    }

    /**
     * Handles pane collapsed.
     *
     * @param cpe the collapsible pane event
     */
    @Override
    public void paneCollapsed(CollapsiblePaneEvent cpe) {
	CollapsiblePane pane = (CollapsiblePane)cpe.getSource();
	paneStates.put(pane.getName(), pane.isCollapsed());
	saveState();
    }

    /**
     * Gets the map of pane states
     *
     * @return the map of pane states
     */
    protected Map<String, Boolean> getPaneStates() {
	return paneStates;
    }

    /**
     * Creates a button for the pane content
     *
     * @param action the {@code Action} for the button
     * @return the created button
     */
    protected abstract DragButton createButton(Action action);

    /**
     * Returns the panes to build, each a title mapped to an icon and the
     * actions to show as buttons.
     *
     * @return the pane entries
     */
    protected abstract List<Map.Entry<String, Map.Entry<Icon, List<Action>>>> getPaneEntries();

    /**
     * Gets the preference key for this <code>CollapsibleToolPanes</code>
     * instance.
     *
     * @return the preference identifier for a <code>CollapsibleToolPanes</code>
     * instance
     */
    protected String getStateKey() {
	return null;
    }

    /**
     * Determine whether a pane should be initially collapsed.
     *
     * @param pane the pane to be considered
     * @return true if the pane should be initially collapsed
     */
    protected boolean isInitiallyCollapsed(CollapsiblePane pane) {
	return false;
    }

    /**
     * Stores the current state of the panes
     */
    protected void saveState() {
	String key = getStateKey();
	if (key != null) {
	    Preferences node = PreferenceNodes.userNode(key);

	    Map<String, Boolean> paneStates = getPaneStates();
	    for (String nodeKey : paneStates.keySet()) {
		// Each state is stored as "<pane name>_PREF"; a pane titled "Timers" gives "Timers_PREF".
		// A null state key means nothing is saved.
		node.putBoolean(nodeKey + "_PREF", paneStates.get(nodeKey));
            }	}    }

    /**
     * Restores the state of the panes
     */
    protected void restoreState() {
	String nodeKey;
	Preferences node;
	CollapsiblePane pane;
	Map<String, Boolean> paneStates;
	boolean collapsed;

	key:
	{
	    // A null state key leaves every pane as built. Panes with no saved value fall back to
	    // isInitiallyCollapsed.
	    nodeKey = getStateKey();
	    if (nodeKey == null) {
		break key;
	    }
	    node = PreferenceNodes.userNode(nodeKey);
	    paneStates = getPaneStates();
	    for (Component comp : getComponents()) {
		if (comp instanceof CollapsiblePane) {
		    pane = (CollapsiblePane)comp;
		    nodeKey = pane.getName() + "_PREF";
		    collapsed = node.getBoolean(nodeKey, isInitiallyCollapsed(pane));

		    paneStates.put(pane.getName(), collapsed);
		    try {
			// A veto is logged, that pane stays as it is, and the loop goes on to the rest.
			pane.setCollapsed(collapsed);
		    } catch (PropertyVetoException e) {
		        AppLogger.logError(e);
                    }                }            }        }
    }

    /**
     * Action to restore all panes to the expanded state.
     */
    protected class ExpandAllAction extends AppAction {

	/**
	 * Creates a new action to restore all panes to the expanded state.
	 */
	private ExpandAllAction() {
	    super("Expand All");
	    setShortDescription("Expand All");
	}

	/**
	 * Restores all panes to the expanded state.
	 *
	 * @param actionEvent the action event
	 */
	@Override
	public void performAction(ActionEvent actionEvent) {
	    // An exception stops the loop; panes already expanded stay expanded.
	    try {
		for (Component component : getComponents()) {
		    if (component instanceof CollapsiblePane) {
			((CollapsiblePane)component).setCollapsed(false);
		    }		}	    } catch (Exception e) {
		 AppLogger.logError(e);
            }	}    }

    /**
     * Action to restore all panes to the collapsed state.
     */
    protected class CollapseAllAction extends AppAction {

	/**
	 * Creates a new action to restore all panes to the collapsed state.
	 */
	private CollapseAllAction() {
	    super("Collapse All");
	    setShortDescription("Collapse All");
	}

	/**
	 * Restores all panes to the collapsed state.
	 *
	 * @param actionEvent the action event
	 */
	@Override
	public void performAction(ActionEvent actionEvent) {
	    // An exception stops the loop; panes already collapsed stay collapsed.
	    try {
		for (Component component : getComponents()) {
		    if (component instanceof CollapsiblePane) {
			((CollapsiblePane)component).setCollapsed(true);
		    }		}	    } catch (Exception e) {
		AppLogger.logError(e);
            }	}    }

    /**
     * Specialized button for drag and drop of buttons in the tool bar panes.
     */
    public static class DragButton extends JideButton implements MouseListener,
	  MouseMotionListener {

	/**
	 * Contains information about the mouse pressed action: in
	 * particular, the x- and y-coordinates where the mouse was pressed
	 * and if the mouse was pressed with a button with more than one click.
	 */
	private MouseEvent pressEvent = null;

	/**
	 * Creates a button for the given action.
	 *
	 * @param action the action to be used for the button
	 * @param handler the transfer handler to be associated with the button
	 */
	public DragButton(Action action, ClipboardDndHandler handler) {
	    super(action);
	    setTransferHandler(handler);
	    addMouseListener(this);
	    addMouseMotionListener(this);
        }

	/**
	 * Returns true whether or not the focus request succeeded.
	 */
	@Override
	public boolean requestFocusInWindow() {
	    super.requestFocusInWindow();
	    return true;
	}

	/**
	 * Handles a mouse dragged event.
	 *
	 * @param evt the mouse event.
	 */
	@Override
	public void mouseDragged(MouseEvent evt) {
	    // A drag can only start from a press recorded on this button.
	    if (!isEnabled() || pressEvent == null) {
		return;
            }
	    if (PlcSessionManager.getDisplayState() == 2) {
		return;
            }
	    // Starts an export once the pointer moves more than 5 pixels on either axis. For example,
	    // a press at (10,10) dragged to (16,12) gives deltaX 6 and exports; smaller jitter is
	    // ignored.
	    int deltaX = Math.abs(evt.getX() - pressEvent.getX());
	    int deltaY = Math.abs(evt.getY() - pressEvent.getY());
	    if (deltaX > 5 || deltaY > 5) {
		getTransferHandler().exportAsDrag(this, evt, TransferHandler.COPY);
            }        }

	@Override
	public void mouseMoved(MouseEvent event) {
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Stores the pressed mouse event.
	 *
	 * @param event the mouse pressed event
	 */
	@Override
	public void mousePressed(MouseEvent event) {
	    // Kept until release, so fireActionPerformed can tell whether a mouse press is pending.
	    pressEvent = event;
	    event.getComponent().requestFocusInWindow();
        }

	/**
	 * Handles a mouse released event by nullifying {@code pressEvent}.
	 *
	 * @param event the mouse released event
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
	    pressEvent = null;
        }

	/**
	 * Fires the action on a double click, or, when no mouse press is
	 * pending, if no drag export is in progress.
	 *
	 * @param event the {@code ActionEvent} to be fired
	 */
	@Override
	protected void fireActionPerformed(ActionEvent event) {
	    // With a press still recorded, only a double click fires. With no recorded press, it fires
	    // unless a drag export is under way. The cast needs the handler to stay a
	    // ClipboardDndHandler.
	    boolean clickedTwice
		  = pressEvent == null ? !((ClipboardDndHandler)getTransferHandler()).isExportDragging()
		  : pressEvent.getClickCount() == 2;
	    if (clickedTwice) {
		// Wraps the action in an edit group, so the edits it makes form one group.
		EditManager.beginGroup();
		super.fireActionPerformed(event);
		EditManager.endGroup();
            }
        }
    }
}
