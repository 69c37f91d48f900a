/*
 * Builds a stretchable toolbar of UDS buttons, each wrapping a shared action singleton, and links
 * the selection-dependent buttons to a table. Callers construct it, then call bindTable to set the
 * starting button states and to attach or detach the toolbar as a selection listener. Selection
 * events then enable delete for any selection and edit or copy only for a single row.
 */
package unnamed;

import java.awt.Dimension;
import java.util.stream.Stream;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.renlalio.apps.pac.desktop.StyledToolbar;
import com.renlalio.apps.ui.ActionButton;

public class DebugToolbar extends StyledToolbar implements ListSelectionListener {
	private ActionButton newUdsButton;
	private ActionButton editUdsButton;
	private ActionButton copyUdsButton;
	private ActionButton deleteUdsButton;
	private ActionButton importUdsButton;
	private ActionButton exportUdsButton;
	
	public DebugToolbar() {
		super("Debug Toolbar");
		this.setStretch(true);
		init();
	}
	

	/**
	 * Initialize the controls displayed on this toolbar.
	 */
	private void init() {
		this.setBorderPainted(true);
		// This single size is reused by both addSeparator calls, giving an 11 by 2 gap between
		// button groups.
		Dimension spacer = new Dimension(11, 2);
		
		// Uds
		newUdsButton = new ActionButton(CreateUdsAction.getInstance());
		newUdsButton.setToolTipText("Define New UDS");
		editUdsButton = new ActionButton(EditUdsAction.getInstance());
		editUdsButton.setToolTipText("Edit UDS");
		copyUdsButton = new ActionButton(CopyUdsAction.getInstance());
		copyUdsButton.setToolTipText("Copy UDS");
		importUdsButton = new ActionButton(ImportUdsAction.getInstance());
		importUdsButton.setToolTipText("Import UDS");
		exportUdsButton = new ActionButton(ExportUdsAction.getInstance());
		exportUdsButton.setToolTipText("Export UDS");
		deleteUdsButton = new ActionButton(DeleteUdsAction.getInstance());
		deleteUdsButton.setToolTipText("Delete UDS");
		// The add order sets the on-screen order: new, edit, copy and delete, then import and
		// export, then help and the trailing items.
		this.add(newUdsButton);
		this.add(editUdsButton);
		this.add(copyUdsButton);
		this.add(deleteUdsButton);
		this.addSeparator(spacer);
		this.add(importUdsButton);
		this.add(exportUdsButton);
		this.addSeparator(spacer);
		this.add(new ActionButton(UdsDefinitionsHelpAction.getInstance()));
		this.addTrailingItems();
	}
	
	
	/**
	 * Bind this toolbar to the table of uds definitions.
	 * 
	 * @param table the table element to monitor the selection state for.
	 * @param bind true to bind the buttons to the table instance.
	 */
	public void bindTable(JTable table, boolean bind){
		// update the default state of the buttons.
		Stream.of(new ActionButton[] { newUdsButton, importUdsButton, exportUdsButton }).forEach(
				x -> x.setEnabled(bind)
		);
		// These start disabled whether binding or unbinding, so they stay off until a selection
		// event reports a current selection.
		Stream.of(new ActionButton[] { editUdsButton, copyUdsButton, deleteUdsButton }).forEach(
				x -> x.setEnabled(false)
		);
			
		
		// A null table only resets the button states; no listener is attached or removed.
		if (table != null) {
			if (bind) {
				table.getSelectionModel().addListSelectionListener(this);
			} else {
				table.getSelectionModel().removeListSelectionListener(this);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are skipped, so the buttons update once, after the
		// selection settles.
		if (!e.getValueIsAdjusting()) {
			// The cast holds because bindTable registers this listener only on a table's selection
			// model.
			ListSelectionModel model = (ListSelectionModel) e.getSource();
			
			int minSelection = model.getMinSelectionIndex();
			// check for multi-selection of rows. 
			int maxSelection = model.getMaxSelectionIndex();
			
			// Uds
			deleteUdsButton.setEnabled(minSelection >= 0);
			// Edit and copy need exactly one row: rows 2 to 4 give min 2 and max 4, which disables
			// them, while a lone row 3 gives min and max 3. With no selection, min is -1.
			Stream.of(new ActionButton[] { editUdsButton, copyUdsButton}).forEach(
					x -> x.setEnabled(minSelection >= 0 && maxSelection == minSelection)
			);
			
		}
	}
	
}
