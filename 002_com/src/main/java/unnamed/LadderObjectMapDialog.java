/*
 * Shows a modal dialog that pairs the data-operand tag names of a ladder instruction with the
 * tag-enabled attributes of a gadget type chosen from a dropdown. The constructor builds the
 * layout, fills the dropdown with visible gadget types that have read/write attributes, selects a
 * default type and loads both tables. refreshObjectAttributes rebuilds the attribute table and the
 * current gadget whenever the dropdown changes. The arrow buttons copy an instruction tag into the
 * selected attribute row or clear it, and updateButtonStates enables them from the selections in
 * both tables. After the dialog closes, callers read the result, the gadget and the mappings
 * through getters that scan the attribute table.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcConstTag;
import com.jidesoft.grid.JideTable;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import unnamed.GadgetLibrary.GadgetType;

public class LadderObjectMapDialog extends MapObjectDialog {
	/**
	 * Left table with one read-only column listing the instruction's tag names.
	 */
	private JideTable instTagTable;
	/**
	 * Right table: column 0 holds the attribute name and column 1 the mapped tag name, or null
	 * when unmapped; every getter below reads this model.
	 */
	private JideTable attributeTable;

	private ValueComboBox gadgetTypeComboBox;	// Dropdown showing objects for which mappings can be made

	private JButton moveRightButton;
	private JButton moveLeftButton;

	/**
	 * Gadget of the selected type; it is replaced on each refreshObjectAttributes call and is
	 * consulted for rotation support and accepted tag types.
	 */
	private GadgetBase currentGadget = null;

	/**
	 * Passed to the factory each time a gadget is created, so every replacement gadget is placed
	 * at this same point.
	 */
	private Point dropLocation = null;

	/**
	 * Create the dialog.
	 */
	public LadderObjectMapDialog(AdcInstruction instruction, final String gadgetName, Point dropLocation) {
		super(null, "");

		setTitle("Map Ladder Instruction to Object");
		setResizable(false);
		// Being modal, a caller's setVisible(true) blocks until OK or Cancel sets result and
		// disposes the dialog.
		setModal(true);

		setBounds(100, 100, 593, 397);

		this.dropLocation = dropLocation;

		setIconImage(Toolkit.getDefaultToolkit().getImage(LadderObjectMapDialog.class.getResource("/apps/images/htmleditor/icons/dnd_to_ladder.png")));

		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				result = RESULT_CANCEL;
				dispose();
			}
		});

		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// OK stores the selected gadget type's name in selectedTag; the mappings stay in
				// the attribute table for the getters to read after dispose.
				selectedTag = ((GadgetType)gadgetTypeComboBox.getSelectedItem()).getName();
				result = RESULT_OK;
				dispose();
			}
		});

		JPanel panelAvailableWriteProps = new JPanel();
		panelAvailableWriteProps.setBorder(new TitledBorder(null, "Available Object Attributes", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		JPanel panelInstructionTags = new JPanel();
		panelInstructionTags.setBorder(new TitledBorder(null, "Instruction Tag Fields", TitledBorder.LEADING, TitledBorder.TOP, null, null));


		rememberCheckBox = new JCheckBox("Remember Choice");
		rememberCheckBox.setSelected(HmiEditorWindow.getInstance().getContent().getRememberChoice());	// remembered choice is read from the editor content

		moveRightButton = new JButton("");
		moveRightButton.setIcon(new ImageIcon(LadderObjectMapDialog.class.getResource("/apps/images/htmleditor/icons/nav_right_green.png")));
		moveRightButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Shift the tag name to the object attribute
				int selectedInstRows[] = instTagTable.getSelectedRows();

				// Each selected instruction tag is written to the single selected attribute row,
				// so with several rows the last one wins; updateButtonStates enables this button
				// only when exactly one row is selected in each table.
				for(int i=0; i<selectedInstRows.length; i++) {

					final String instTagName = (String)instTagTable.getValueAt(selectedInstRows[i], 0);

					((DefaultTableModel)attributeTable.getModel()).setValueAt(instTagName, attributeTable.getSelectedRow(), 1);

					// Writing to the model changes neither selection, so the listener that runs
					// updateButtonStates does not fire; the left arrow is enabled here directly.
					moveLeftButton.setEnabled(true);
				}

				// For gadgets that allow rotation, mapping into the last row appends an empty row;
				// DefaultTableModel pads it to two null cells, and getStatusReadTagNames collects
				// such unnamed rows when they follow the named one.
				if(currentGadget.getAllowRotation() && attributeTable.getRowCount() - 1 == attributeTable.getSelectedRow())
				// On an attempt to map to a blank, auto add a blank for the next attribute
				((DefaultTableModel)attributeTable.getModel()).addRow(new Vector());
			}
		});

		moveLeftButton = new JButton("");
		moveLeftButton.setIcon(new ImageIcon(LadderObjectMapDialog.class.getResource("/apps/images/htmleditor/icons/nav_left_green.png")));
		moveLeftButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Remove the object attribute mapping (fall back to blank)
				int selectedGadgetRows[] = attributeTable.getSelectedRows();

				// Setting column 1 to null is what findAttributeTag and the has-methods treat as
				// no mapping; button states are not recomputed here.
				for(int i=0; i<selectedGadgetRows.length; i++) {
					attributeTable.setValueAt(null, selectedGadgetRows[i], 1);
				}
			}
		});

		GroupLayout groupLayout = new GroupLayout(getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(rememberCheckBox)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(panelInstructionTags, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
							.addGap(13)
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(moveRightButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
								.addComponent(moveLeftButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))))
					.addPreferredGap(ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(panelAvailableWriteProps, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(btnOk)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(btnCancel)))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(120)
							.addComponent(moveRightButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(moveLeftButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
							.addGap(171)
							.addComponent(rememberCheckBox, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(panelAvailableWriteProps, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(panelInstructionTags, 0, 0, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(btnCancel)
								.addComponent(btnOk))))
					.addContainerGap())
		);

		JideScrollPane panellInstTagScroller = new JideScrollPane();

		// Both tables are read-only, so their values change only through the arrow buttons and the
		// refresh and populate methods.
		instTagTable = new JideTable() {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		instTagTable.setModel(new DefaultTableModel(new Object[][] {},
			new String[] {
				"Inst Tags"
			}));
		// Any selection change in either table recomputes which arrow buttons are enabled.
		instTagTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					updateButtonStates();
				}
			});
		panellInstTagScroller.setViewportView(instTagTable);

		JLabel lblMapInstTagField = new JLabel("<html><b>Map Instruction Fields to Object</b></html>");
		GroupLayout gl_panelInstructionTags = new GroupLayout(panelInstructionTags);
		gl_panelInstructionTags.setHorizontalGroup(
			gl_panelInstructionTags.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelInstructionTags.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panelInstructionTags.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(panellInstTagScroller, Alignment.LEADING, 0, 0, Short.MAX_VALUE)
						.addComponent(lblMapInstTagField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
					.addGap(8))
		);
		gl_panelInstructionTags.setVerticalGroup(
			gl_panelInstructionTags.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelInstructionTags.createSequentialGroup()
					.addComponent(lblMapInstTagField)
					.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(panellInstTagScroller, GroupLayout.PREFERRED_SIZE, 258, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		panelInstructionTags.setLayout(gl_panelInstructionTags);

		JideScrollPane panelScroll = new JideScrollPane();

		attributeTable = new JideTable() {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		attributeTable.setModel(new DefaultTableModel(
			new Object[][] {
			},
			new String[] {
				"Object Attributes", "Attribute Tag"
			}
		));
		attributeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				updateButtonStates();
			}
		});

		// Runs after both tables exist but before any row is selected, so both arrows start
		// disabled and the currentGadget check inside is not reached while currentGadget is still
		// null.
		updateButtonStates();

		panelScroll.setViewportView(attributeTable);

		gadgetTypeComboBox = new ValueComboBox();
		gadgetTypeComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				refreshObjectAttributes();
			}
		});

		gadgetTypeComboBox.setLabels(Stream.of(GadgetType.values())
									       .filter(GadgetType -> GadgetType.isVisible() && GadgetType.hasReadWriteAttributes())
									       .collect(Collectors.toList()));

	    GadgetType defaultGadgetType = null;

	    // A null or empty name selects BUTTON_PUSH; any other name is looked up with
	    // findGadgetByName.
	    if(gadgetName == null || "".equals(gadgetName))
	    	defaultGadgetType = GadgetType.BUTTON_PUSH;
	    else
	    	defaultGadgetType = GadgetType.findGadgetByName(gadgetName);

	    gadgetTypeComboBox.setSelectedItem(defaultGadgetType);

		// refreshObjectAttributes on the next line replaces this gadget with one of the selected
		// type at the same drop location.
		currentGadget = GadgetFactory.getInstance().createAt(dropLocation, GadgetType.BUTTON_PUSH);

		refreshObjectAttributes();

		populateInstructionTags(instruction);

		GroupLayout gl_panelAvailableWriteProps = new GroupLayout(panelAvailableWriteProps);
		gl_panelAvailableWriteProps.setHorizontalGroup(
			gl_panelAvailableWriteProps.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelAvailableWriteProps.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panelAvailableWriteProps.createParallelGroup(Alignment.LEADING)
						.addComponent(panelScroll, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)
						.addComponent(gadgetTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);

		gl_panelAvailableWriteProps.setVerticalGroup(
			gl_panelAvailableWriteProps.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panelAvailableWriteProps.createSequentialGroup()
					.addGap(5)
					.addComponent(gadgetTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panelScroll, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		panelAvailableWriteProps.setLayout(gl_panelAvailableWriteProps);
		getContentPane().setLayout(groupLayout);
	}

	/**
	 * Returns the gadget built for the most recent selection; every dropdown change produces a new
	 * instance.
	 */
	public GadgetBase getGadget() {

		return currentGadget;
	}

	/**
	 * True only when a row named WRITE_TAGS exists and has a tag in column 1; the next two methods
	 * apply the same test to their properties.
	 */
	public boolean hasWriteTags() {

		return findAttributeTag(GadgetProperty.WRITE_TAGS) != null;
	}

	public boolean hasStatusReadTags() {

		return findAttributeTag(GadgetProperty.STATUS_READ_TAGS) != null;
	}

	public boolean hasStatusIndicatorTags() {

		return findAttributeTag(GadgetProperty.STATUS_INDICATOR_TAGS) != null;
	}

	/**
	 * Wraps the first WRITE_TAGS mapping in a one-element array whose element is null when the row
	 * is missing or unmapped; the array therefore never has zero length.
	 */
	public String[] getWriteTags() {

		String[] writeTags = {findAttributeTag(GadgetProperty.WRITE_TAGS)};

		return writeTags;
	}

	public String[] getStatusReadTags() {

		String[] statusReadTags = {findAttributeTag(GadgetProperty.STATUS_READ_TAGS)};

		return statusReadTags;
	}

	/**
	 * Returns the selected status read tags for the gadget as an array of Strings.
	 * @return The status read tags.
	 */
	public String[] getStatusReadTagNames() {

		// Collection starts at the STATUS_READ_TAGS row and then also takes the rows right after it
		// whose attribute name is null; rows without a tag are skipped. For example, tags T1 and T2
		// build "T1,T2,", which splits to {"T1","T2"}. With nothing mapped, the empty string
		// splits to a one-element array holding "".
		StringBuffer statusReadsTags = new StringBuffer();
		GadgetProperty prop = GadgetProperty.STATUS_READ_TAGS;

		boolean startTagReading = false;

		for(int i=0; i<attributeTable.getRowCount(); i++) {
			// Get all consecutive status reads
			if(prop.getName().equals(attributeTable.getValueAt(i, 0)) || (startTagReading && attributeTable.getValueAt(i, 0) == null)) {
				startTagReading = true;

				if((String)attributeTable.getValueAt(i, 1) != null)
					statusReadsTags.append((String)attributeTable.getValueAt(i, 1) + ",");

			}
			else
				startTagReading = false;
		}

		return statusReadsTags.toString().split(",");
	}

	public String[] getStatusIndicatorTags() {

		String[] statusIndicatorTags = {findAttributeTag(GadgetProperty.STATUS_INDICATOR_TAGS)};

		return statusIndicatorTags;
	}

	/**
	 * Scans rows top-down and returns column 1 of the first row whose name equals the property
	 * name, or null when nothing matches or the match is unmapped. Unnamed continuation rows are
	 * not examined here, unlike in getStatusReadTagNames.
	 */
	private String findAttributeTag(GadgetProperty gadgetProp) {

		String foundTagName = null;
		for(int i=0; i<attributeTable.getRowCount(); i++) {
			if(gadgetProp.getName().equals(attributeTable.getValueAt(i, 0))) {

				foundTagName = (String)attributeTable.getValueAt(i, 1);
				break;
			}
		}

		return foundTagName;
	}

	@Override
	public HashMap<String, String> getTagMap() {
		// Keys are attribute names and values are the mapped tags, null for unmapped rows. All
		// unnamed rows share the null key, so the last one wins: rows (null,T2) then (null,T3)
		// leave null mapped to T3.
		HashMap<String, String> tagMap = new HashMap<>();

		int rows = attributeTable.getRowCount();

		for(int i=0; i<rows; i++) {
			tagMap.put((String)attributeTable.getValueAt(i, 0), (String)attributeTable.getValueAt(i, 1));
		}

		return tagMap;
	}

	/**
	 * Keeps only the gadget's user properties that are tag-enabled, in their original order; these
	 * become the attribute table's rows.
	 */
	public LinkedList<GadgetProperty> getFilteredTags(GadgetBase gadget) {

		LinkedList<GadgetProperty> filteredTags = gadget.getUserProperties().stream()
			       												   			 .filter(p -> p.isTagEnabled())
			       												   			 .collect(Collectors.toCollection(LinkedList::new));

		return filteredTags;
	}

	/**
	 * Falls back to BUTTON_PUSH when nothing is selected. setDataVector discards every earlier
	 * row, mapping and selection, so switching gadget types loses any tags already moved across.
	 */
	private void refreshObjectAttributes() {

		GadgetType defaultGadgetType = null;

	    if(gadgetTypeComboBox.getSelectedItem() != null)
	    	defaultGadgetType = (GadgetType)gadgetTypeComboBox.getSelectedItem();
	    else
	    	defaultGadgetType = GadgetType.BUTTON_PUSH;

	    // Resolve the gadget type again by its name
	    defaultGadgetType = GadgetType.findGadgetByName(defaultGadgetType.getName());

		// Create the gadget for the current selection
		currentGadget = GadgetFactory.getInstance().createAt( dropLocation, defaultGadgetType );

		LinkedList<GadgetProperty> filteredTags = getFilteredTags( currentGadget );

		DefaultTableModel tblModel = (DefaultTableModel)attributeTable.getModel();

        Vector<Vector> vec = new Vector<Vector>();

        for(GadgetProperty gadgetProp : filteredTags) {

        	String name = gadgetProp.getName();

        	Vector attr = new Vector();

        	attr.add(name);
        	vec.add(attr);

        	if(currentGadget.getAllowRotation()) {

	        	attr.add(null);
	        	vec.add(null);
        	}
        }

        Vector header = new Vector();
        header.add("Object Attributes");
        header.add("Attribute Tag");

        // setDataVector also replaces the column identifiers, so the headers are restated to match
        // the constructor's model.
        tblModel.setDataVector(vec, header);
	}

	/**
	 * Both arrows start disabled and are enabled case by case. attributeHasValue stays true when
	 * no attribute row is selected and turns false if any selected attribute row is unmapped;
	 * capableOfRead turns false when the first selected instruction tag's data type is not
	 * accepted by currentGadget.
	 */
	private void updateButtonStates() {

		moveRightButton.setEnabled(false);
		moveLeftButton.setEnabled(false);

		boolean capableOfRead = true;
		boolean attributeHasValue = true;

		int selectedAttrRows[] = attributeTable.getSelectedRows();

		for(int i=0; i<selectedAttrRows.length; i++) {

			if(((String)attributeTable.getValueAt(selectedAttrRows[i], 1)) == null) {

				attributeHasValue = false;

				break;
			}
		}

		if(attributeTable.getSelectedRow() != -1 && instTagTable.getSelectedRow() != -1) {
			// Looks up the tag named in the first selected instruction row and asks the current
			// gadget whether its data type fits.
			int tagType = TagUtils.getTagByName( (String)instTagTable.getValueAt(instTagTable.getSelectedRow(), 0) ).getDataType();

			// Check whether the selected object supports the tag's data type
	 	 	if(!currentGadget.accepts(tagType)) {

				capableOfRead = false;
			}
		}

		// The right arrow needs exactly one row in each table and an accepted type; the left arrow
		// needs at least one selected attribute row with every selected one mapped. For example,
		// one attribute row plus two instruction rows enable only the left arrow, and only if that
		// attribute is mapped.
		if(attributeTable.getSelectedRowCount() == 1 && instTagTable.getSelectedRowCount() == 1) {

			if(attributeHasValue) {
				moveLeftButton.setEnabled(true);
			}

			if(capableOfRead) {
				moveRightButton.setEnabled(true);
			}
		}
		else
		if(attributeTable.getSelectedRowCount() == 1 && instTagTable.getSelectedRowCount() > 1) {

			if(attributeHasValue) {
				moveLeftButton.setEnabled(true);
			}
		}
		else
		if(attributeTable.getSelectedRowCount() >= 1) {

			if(attributeHasValue) {
				moveLeftButton.setEnabled(true);
			}
		}
	}

	/**
	 * Adds one row per data operand that has a tag name and a tag, skipping structure tags,
	 * constant tags and names that are blank after trimming; rows follow the operand order.
	 */
	private void populateInstructionTags(AdcInstruction instruction) {

		DefaultTableModel tblModel = (DefaultTableModel)instTagTable.getModel();

        Vector<Vector> vec = new Vector<Vector>();

        // pre-load tag model
		for(AdcDataOperand operand : instruction.getDataOperands()) {

			Vector<String> tag = new Vector<>();

			if(operand != null && operand.getTagName() != null && operand.getTag() != null) {

				if(operand.getTag().isStructure()) {
					// Do nothing
				}
				else if(operand.getTag() instanceof AdcConstTag) {
					// Do nothing
				}
				else if("".equals(operand.getTagName().trim())) {
					// Do nothing
				}
				else {
					tag.add(operand.getTagName());

					vec.add(tag);
				}
			}
		}

        Vector header = new Vector();
        header.add("Inst Tags");

        // Replaces any previous rows and restores the single column header.
        tblModel.setDataVector(vec, header);
	}
}
