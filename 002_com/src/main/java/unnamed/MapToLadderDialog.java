/*
 * Modal dialog that pairs a gadget's read tags with the element fields of a chosen tag structure.
 * The left table lists the gadget's unassigned tag names, the right table lists one row per
 * structure element with the tag placed on it, and the arrow buttons move a tag between them so it
 * sits in one table or the other. Picking a structure in the combo reloads the field rows through
 * loadStructure, and each selection change runs updateButtonStates to decide which arrows are
 * usable. OK or Cancel sets the result, disposes the dialog and clears the active editor page's
 * canvas regions; getTagMap then reads the pairs back.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorScrollPane;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.JideTable;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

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

public class MapToLadderDialog extends MapObjectDialog 
{
	
	private JideTable instFieldTable;
	private ValueComboBox structureCombo;
	private JButton moveRightButton;
	private JButton moveLeftButton;
	private JideTable objectTagTable;

	/**
	 * Element layout of the structure now loaded; loadStructure sets it and updateButtonStates
	 * looks up a field's type in it, so it must be set before both tables can have a selection.
	 */
	private StructElementDef structDef = null;
	


	/**
	 * Create the dialog.
	 */
	public MapToLadderDialog(GadgetData gd, String selTag) 
	{
		super(gd, selTag);
		setTitle("Map Object to Ladder Instruction");
		this.setResizable(false);
		this.setModal(true);

		this.setBounds(100, 100, 560, 400);
		

		this.setIconImage(Toolkit.getDefaultToolkit().getImage(MapToLadderDialog.class.getResource("/apps/images/htmleditor/icons/dnd_to_ladder.png")));
		

		
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Cancel leaves selectedTag untouched and only records RESULT_CANCEL.
				result = RESULT_CANCEL;
				dispose();
				notifyActivePage();
			}
		});
		
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Stores the whole combo label, while loadStructure looks up only its text before
				// the first space.
				selectedTag = (String) structureCombo.getSelectedItem();
				result = RESULT_OK;
				// Disposing ends the modal wait of whoever showed the dialog, after which
				// getResult, getSelectedTag and getTagMap can be read.
				dispose();
				notifyActivePage();
			}
		});

	
		
		JPanel tagListPanel = new JPanel();
		tagListPanel.setBorder(new TitledBorder(null, "Available Object Tags", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		


		JPanel instructionParamsPanel = new JPanel();
		instructionParamsPanel.setBorder(new TitledBorder(null, "Instruction Tag Fields", TitledBorder.LEADING, TitledBorder.TOP, null, null));

		rememberCheckBox = new JCheckBox("Remember Choice");
		rememberCheckBox.setSelected(HmiEditorWindow.getInstance().getContent().getRememberChoice());
		


		moveRightButton = new JButton("");
		moveRightButton.setIcon(new ImageIcon(MapToLadderDialog.class.getResource("/apps/images/htmleditor/icons/nav_right_green.png")));
		moveRightButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// updateButtonStates enables this button only when exactly one object tag and one
				// field are selected, so the loop runs once.
				int[] selRows = objectTagTable.getSelectedRows(); 
				for (int i=0; i < selRows.length; i++)
				{
					String selObjTag = (String) objectTagTable.getValueAt(selRows[i], 0);
					String prevTag = (String) instFieldTable.getValueAt(instFieldTable.getSelectedRow(), 1);
					
			
					// A field that already holds a tag swaps: the old tag returns to the object
					// list before the new one takes its place, e.g. a field holding T1 gets T2 and
					// T1 reappears as a new object row.
					if (prevTag != null)
						((DefaultTableModel) objectTagTable.getModel()).addRow(new String[] {prevTag});
	
					instFieldTable.setValueAt(selObjTag, instFieldTable.getSelectedRow(), 1);
					((DefaultTableModel) objectTagTable.getModel()).removeRow(selRows[i]);
				}
			}
		});

		moveLeftButton = new JButton("");
		moveLeftButton.setIcon(new ImageIcon(MapToLadderDialog.class.getResource("/apps/images/htmleditor/icons/nav_left_green.png")));
		moveLeftButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// This button is enabled only when every selected field holds a tag, so no null
				// row is added back to the object list.
				int[] selRows = instFieldTable.getSelectedRows(); 
				for (int i = 0; i < selRows.length; i++) 
				{
					String selTag = (String) instFieldTable.getValueAt(selRows[i], 1);
	
					// move from param table back to object tag table
					((DefaultTableModel) objectTagTable.getModel()).addRow(new String[] {selTag});
					instFieldTable.setValueAt(null, selRows[i], 1);
				}
				// The selected fields are now empty, so the refresh disables the left arrow for
				// them.
				updateButtonStates();
			}
		});

		
		

		
		// The content pane puts the object tag panel, the two arrow buttons and the field panel in
		// one row above the checkbox and the OK and Cancel buttons.
		GroupLayout gl_contentPane = new GroupLayout(getContentPane());
		gl_contentPane.setHorizontalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addComponent(rememberCheckBox)
							.addPreferredGap(ComponentPlacement.RELATED, 371, Short.MAX_VALUE)
							.addComponent(ok)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(cancel))
						.addGroup(gl_contentPane.createSequentialGroup()
							.addComponent(tagListPanel, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
								.addComponent(moveLeftButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
								.addComponent(moveRightButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
							.addGap(6)
							.addComponent(instructionParamsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addGap(242))
		);
		gl_contentPane.setVerticalGroup(
			gl_contentPane.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_contentPane.createSequentialGroup()
					.addGroup(gl_contentPane.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_contentPane.createSequentialGroup()
							.addGap(10)
							.addGroup(gl_contentPane.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(instructionParamsPanel, 0, 0, Short.MAX_VALUE)
								.addComponent(tagListPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGap(18)
							.addGroup(gl_contentPane.createParallelGroup(Alignment.BASELINE)
								.addComponent(cancel)
								.addComponent(ok)
								.addComponent(rememberCheckBox, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)))
						.addGroup(gl_contentPane.createSequentialGroup()
							.addGap(123)
							.addComponent(moveRightButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(moveLeftButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(10, Short.MAX_VALUE))
		);

		
		structureCombo = new ValueComboBox();
		structureCombo.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The text before the first space of the selected label is taken as the structure
				// name: for a label "AIN x" this loads "AIN".
				String sel = (String) structureCombo.getSelectedItem();
				String[] ray = sel.split(" ");
				loadStructure(ray[0]);
			}
		});

		
		structureCombo.setLabels(PDSDefinitions.getStructureNameList());
				
		

		
		JideScrollPane instFieldScrollPane = new JideScrollPane();

		// Cells can't be edited in place; the tag column changes only through the arrow buttons
		// and loadStructure.
		instFieldTable = new JideTable()
		{
			@Override
			public boolean isCellEditable(int row,int column)
			{
				return false;
			}
		};
		instFieldTable.setModel(new DefaultTableModel(
			new Object[][] {},
			new String[] {
				"Inst Fields", "Inst Tags"
			}
		));
	
		// Any selection change in either table re-evaluates which arrow buttons are enabled.
		instFieldTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				updateButtonStates();
			}
		});

		
		// Runs while the field table is still empty, so its hand-back loop never reaches
		// objectTagTable, which is created further down; a null or empty selTag loads "AIN".
		loadStructure(selTag);
		instFieldScrollPane.setViewportView(instFieldTable);


		GroupLayout gl_instructionParamsPanel = new GroupLayout(instructionParamsPanel);
		gl_instructionParamsPanel.setHorizontalGroup(
			gl_instructionParamsPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_instructionParamsPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_instructionParamsPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(structureCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(instFieldScrollPane, GroupLayout.PREFERRED_SIZE, 257, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		gl_instructionParamsPanel.setVerticalGroup(
			gl_instructionParamsPanel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_instructionParamsPanel.createSequentialGroup()
					.addGap(6)
					.addComponent(structureCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(instFieldScrollPane, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
					.addGap(24))
		);
		instructionParamsPanel.setLayout(gl_instructionParamsPanel);
		


		JLabel lblLegend = new JLabel("<html><b>Map Tags to Instruction Fields</b></html>");

		JideScrollPane scrollPane = new JideScrollPane();


		objectTagTable = new JideTable()
		{
			@Override
			public boolean isCellEditable(int row,int column)
			{
				return false;
			}
		};
		objectTagTable.setModel(new DefaultTableModel(
			new Object[][] {
			},
			new String[] {
				"Object Tags"
			}
		));
		objectTagTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				updateButtonStates();
			}
		});
		
		DefaultTableModel model = (DefaultTableModel) objectTagTable.getModel();
		// One single-cell row per read tag name; setDataVector then replaces the model's rows and
		// column header together.
		Vector data = new Vector();
		
		// This dialog needs a non-null gd, since hasReadTags is called on it directly.
		if (gd.hasReadTags())
		{
			List<AdcDataOperand> ltags = gd.getReadTagList();
			for (AdcDataOperand tag : ltags)
			{
				String tagName = tag.getTagName();
				
				Vector<String> tagrow = new Vector<String>();
				tagrow.add(tagName);
				
				data.add(tagrow);
			}
			
			
			Vector columnNames = new Vector();
			columnNames.add("Object Tags");
			
	
			model.setDataVector(data, columnNames);
		}
		
		// Nothing is selected yet, so this leaves both arrows disabled.
		updateButtonStates();

		scrollPane.setViewportView(objectTagTable);
		
		GroupLayout gl_tagListPanel = new GroupLayout(tagListPanel);
		gl_tagListPanel.setHorizontalGroup(
			gl_tagListPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_tagListPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_tagListPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblLegend))
					.addContainerGap(9, Short.MAX_VALUE))
		);
		gl_tagListPanel.setVerticalGroup(
			gl_tagListPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_tagListPanel.createSequentialGroup()
					.addGap(6)
					.addComponent(lblLegend)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		tagListPanel.setLayout(gl_tagListPanel);
		getContentPane().setLayout(gl_contentPane);
	}
	
	/**
	 * Casts the active page to HtmlEditorScrollPane, so the editor's active page must be of that
	 * type when the dialog closes.
	 */
	private void notifyActivePage()
	{
		((HtmlEditorScrollPane) HmiEditorWindow.getInstance().getActivePage()).clearCanvasRegions();
	}
	
	@Override
	public HashMap<String, String> getTagMap()
	{
		// Maps each structure field name to the tag placed on it, with null for fields left empty;
		// a HashMap accepts those null values.
		HashMap<String, String> map = new HashMap<String, String>();
		int rows = instFieldTable.getRowCount();
		for (int i = 0; i < rows; i++)
			map.put((String) instFieldTable.getValueAt(i, 0), (String) instFieldTable.getValueAt(i, 1));
		
		return map;
	}
	
	/**
	 * Enables the right arrow only for a one-to-one selection whose types are compatible, and the
	 * left arrow whenever at least one field is selected and every selected field holds a tag.
	 */
	private void updateButtonStates()
	{
		
		moveRightButton.setEnabled(false);
		moveLeftButton.setEnabled(false);
		
		boolean multiInstsSelectedOK = true;
		boolean multiTypesMatch = true;
		
		// Stays true when no field is selected or all selected fields hold a tag; one empty field
		// makes it false.
		int[] selIntsRows = instFieldTable.getSelectedRows();
		for (int i= 0; i < selIntsRows.length; i++)
		{
			if ((String) instFieldTable.getValueAt(selIntsRows[i], 1) == null)
			{
				multiInstsSelectedOK = false;
				break;
			}
		}
		
		// we must have an object tag and an instruction tag selected
		if ((objectTagTable.getSelectedRow() != -1)  &&
				(instFieldTable.getSelectedRow() != -1))
		{	
			// Only the first selected row of each table is checked for type compatibility,
			// matching the single selections the right arrow requires.
			String objectSelTagName = (String) objectTagTable.getValueAt(objectTagTable.getSelectedRow(), 0);
			String instSelTagName = (String) instFieldTable.getValueAt(instFieldTable.getSelectedRow(), 0);

			int instruTypeID = structDef.getTypeForElement(instSelTagName);
			boolean isCompatible = TagUtils.isTagTypeCompatible(objectSelTagName, instruTypeID);
			

			if (!isCompatible)
				multiTypesMatch = false;
		}
		
		
		// if we have exactly one obj tag and one inst tag selected and the types match, the move right enables
		if ((objectTagTable.getSelectedRowCount() == 1) &&
				(instFieldTable.getSelectedRowCount() == 1))
		{
			// Example: one object tag and one empty, compatible field selected gives
			// multiInstsSelectedOK false and multiTypesMatch true, so only the right arrow
			// enables.
			if (multiInstsSelectedOK)
				moveLeftButton.setEnabled(true);	
			if (multiTypesMatch)
				moveRightButton.setEnabled(true);
		}
		else if ((objectTagTable.getSelectedRowCount() == 1) &&
				(instFieldTable.getSelectedRowCount() > 1))
		{
			// Several fields with one object tag can only be emptied, not filled.
			if (multiInstsSelectedOK)
				moveLeftButton.setEnabled(true);
		}
		else if (instFieldTable.getSelectedRowCount() >= 1)
		{
			// Also reached when no object tag is selected, so mapped fields can be returned on
			// their own.
			if (multiInstsSelectedOK)
				moveLeftButton.setEnabled(true);
		}
	}

	private void loadStructure(String selectedTag)
	{
		// A null or empty name falls back to the AIN structure.
		if ((selectedTag == null) || ("".equals(selectedTag)))
			selectedTag = "AIN";
		
		structureCombo.setSelectedItem(selectedTag);
		
		// Only the text before the first space names the structure, matching the combo listener.
		String[] ray = selectedTag.split(" ");
		structDef = AdcTag.getStructElementDef(ray[0]);
		
		DefaultTableModel model = (DefaultTableModel) instFieldTable.getModel();
		
		Vector tableData = new Vector();
		
		// Each element name becomes a row whose tag cell starts empty.
		for (String key : structDef.getElementNames())
		{
			Vector tableRow = new Vector();
			tableRow.add(key);
			tableData.add(tableRow);
		}
		
		Vector columnNames = new Vector();
		columnNames.add("Inst Fields");
		columnNames.add("Inst Tags");
		
	
		// Replaces every row, so tags already mapped are first handed back to the object list.
		for (int i = 0; i < model.getRowCount(); i++)
		{
			String mappedTag = (String) model.getValueAt(i, 1);
			if (mappedTag != null)
				((DefaultTableModel) objectTagTable.getModel()).addRow(new String[] {mappedTag});
		}
		// setDataVector swaps rows and headers together, so the hand-back loop above has to run
		// first or the old mapped tags would be lost.
		model.setDataVector(tableData, columnNames);
	}	
	
}
