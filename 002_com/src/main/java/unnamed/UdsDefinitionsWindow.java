/*
 * Hosts the UDS definitions list in a dockable frame whose table exists only while a project is
 * open. The constructor builds an empty scroll pane, binds a DebugToolbar to no table, and
 * registers for project events. viewChanged then calls setViewOpen, which creates a fresh
 * UdsListTable when a project opens and destroys it when the project closes. Every table command
 * goes through withView, which finds the table through the viewport and does nothing when there is
 * none.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.structures.UDSDefinitions;

import java.awt.Dimension;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class UdsDefinitionsWindow extends DesktopFrame implements ViewListener {
	/** The singleton instance of this frame. */
	private static UdsDefinitionsWindow instance;
	
	private Action dataViewAction;
	private JScrollPane scrollPane;
	/**
	 * Gets the singleton instance of this frame.
	 * 
	 * @return the one and only instance of this frame.
	 */
	public static synchronized UdsDefinitionsWindow getInstance() {
		if (instance == null) {
			instance = new UdsDefinitionsWindow();
		}
		return instance;
	}
	private UdsDefinitionsWindow() {
		super("UDS Definitions",
				"UDS Definitions",
				"UDS Definitions");
		dataViewAction = HelpManager.helpActionFor("DATA_VIEW");
		scrollPane = new JScrollPane();
		HelpManager.installHelpKey(this, dataViewAction);
		DebugToolbar xref = new DebugToolbar();
		setJMenuBar(xref);
		setInitMode(1);
		setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/uds/uds_icon.png")));
		setDockable(true);
		setRearrangable(true);
		setHidable(true);
		setPreferredSize(new Dimension(550, 200));
		setMinimumSize(new Dimension(200, 100));
		add(scrollPane);
		xref.bindTable(null, false);
		ViewDispatcher.addListener(ViewEvents.ProjectEvent.class, this);
	}
	@Override
	protected void populateContent() {
		getContentPane().add(scrollPane);
	}
	public void importDefinitions(File file) {
		UDSDefinitions.getInstance().importUDSs(file.getAbsolutePath());
		// The table is refreshed after an import so it lists the imported definitions; export
		// leaves the table as it is.
		withView(t -> t.refresh());
	}
	public void exportDefinitions(File file) {
		UDSDefinitions.getInstance().exportUDSs(file.getPath());
	}
	public void editSelected() {
		withView(t -> t.editSelected());
	}
	public void copySelected() {
		withView(t -> t.copySelected());
	}
	public void deleteSelected() {
		withView(t -> t.deleteSelected());
	}
	public void refreshView() {
		withView(t -> t.refresh());
	}
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> event) {
		Enum<?> action = event.getNewState();
		if (action == ViewEvents.ProjectEvent.ProjectAction.OPENED) {
			setViewOpen(true);
		} else if (action == ViewEvents.ProjectEvent.ProjectAction.CLOSED) {
			setViewOpen(false);
		}		
	}
	/**
	 * On close the order matters: the toolbar is unbound first, then the table is destructed, and
	 * only then is the viewport cleared. withView reaches the table through the viewport and would
	 * find nothing after that.
	 */
	public void setViewOpen(boolean opened) {
		if (opened)
			scrollPane.setViewportView(new UdsListTable());
		withView(t -> ((DebugToolbar) getJMenuBar()).bindTable(t, opened));
		if (!opened) {
			withView(t -> t.destruct());
			scrollPane.setViewportView(null);
		}
		revalidate();
		repaint();			
	}
	private void withView(Consumer<UdsListTable> consumer) {
		// The view is either a UdsListTable or null: null before the first open and after each
		// close.
		UdsListTable table = (UdsListTable)scrollPane.getViewport().getView();
		if (table != null)
			consumer.accept(table);
	}
}
