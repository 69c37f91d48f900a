package unnamed;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * "Add Tags" of the tag database: adds one tag, or a numbered series of tags, of one data type to
 * the project. With a count above 1 the names are the base name followed by the numbers from the
 * start number on (Motor1, Motor2, ...). A structure type (a UDS, or in the recipe list a recipe)
 * adds structure tags with their elements. All tags of one press of Add form one undo group; names
 * that are not valid tag names or already exist stop the add before anything is changed.
 */
public class AddTagsDialog extends JDialog {

	private static final int STRUCTURE_TYPE = 200;
	/** The plain types offered: bit, integers, float, BCD and string. */
	private static final int[] BASIC_TYPES = {14, 173, 23, 33, 43, 63, 93, 103, 113};
	private static final int MAX_COUNT = 1000;

	private final JComboBox<TypeChoice> typeCombo = new JComboBox<>();
	private final JTextField nameField = new JTextField(20);
	private final JSpinner countSpinner = new JSpinner(new SpinnerNumberModel(1, 1, MAX_COUNT, 1));
	private final JSpinner startSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 99999, 1));
	private final JTextField commentField = new JTextField(20);

	public AddTagsDialog(Window owner) {
		this(owner, false);
	}

	/**
	 * @param recipes true offers the recipes as types (new recipe instances), false the plain
	 *        types and the UDS definitions
	 */
	public AddTagsDialog(Window owner, boolean recipes) {
		super(owner, recipes ? "Add Recipe Tags" : "Add Tags", ModalityType.MODELESS);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		UDSDefinitions definitions = UDSDefinitions.getInstance();
		if (!recipes) {
			for (int type : BASIC_TYPES) {
				typeCombo.addItem(new TypeChoice(type, null));
			}
		}
		for (UDS uds : recipes ? definitions.getRecipeList() : definitions.getDefinitionList()) {
			if (recipes || !definitions.isRecipe(uds.getName())) {
				typeCombo.addItem(new TypeChoice(STRUCTURE_TYPE, uds.getName()));
			}
		}

		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		addRow(form, 0, recipes ? "Recipe" : "Data type", typeCombo);
		addRow(form, 1, "Tag name", nameField);
		addRow(form, 2, "Number of tags", countSpinner);
		addRow(form, 3, "First number", startSpinner);
		addRow(form, 4, "Comment", commentField);

		JButton addButton = new JButton("Add");
		addButton.addActionListener(e -> {
			if (addTags()) {
				nameField.setText("");
			}
		});
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(closeButton);

		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(addButton);
		pack();
		setLocationRelativeTo(owner);
	}

	private static void addRow(JPanel form, int row, String label, java.awt.Component field) {
		form.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 10), 0, 0));
		form.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
	}

	/**
	 * @return true when the tags were added
	 */
	private boolean addTags() {
		TypeChoice choice = (TypeChoice) typeCombo.getSelectedItem();
		String base = nameField.getText().trim();
		int count = (Integer) countSpinner.getValue();
		int start = (Integer) startSpinner.getValue();
		if (choice == null || base.isEmpty()) {
			showError("Enter a tag name and choose a data type.");
			return false;
		}
		if (ProjectManager.getCurrentProject() == null) {
			showError("No project is open.");
			return false;
		}
		TagDictionary dictionary = ProjectManager.getTagDictionary();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			String name = count == 1 ? base : base + (start + i);
			if (!TagUtils.isValidTagName(name)) {
				showError("'" + name + "' is not a valid tag name.");
				return false;
			}
			if ((dictionary != null && dictionary.containsName(name)) || names.contains(name)) {
				showError("A tag named '" + name + "' already exists.");
				return false;
			}
			names.add(name);
		}

		String comment = commentField.getText().trim();
		EditManager.beginGroup();
		try {
			for (String name : names) {
				AdcTag tag;
				if (choice.structure != null) {
					tag = new AdcTag(name, STRUCTURE_TYPE, choice.structure, false);
				} else {
					tag = new AdcTag(name, choice.type, new AdcTagSystemId(choice.type),
							TagUtils.createArrayDataType(choice.type, 1, 1, null, -1), comment);
				}
				tag.allocateModbusAddresses();
				TagManager2.getInstance().addTag2(tag);
				if (choice.structure != null && !comment.isEmpty()) {
					tag.setComment(comment);
				}
			}
			EditManager.endGroup();
			return true;
		} catch (RuntimeException ex) {
			// e.g. the limit of forceable or remotely accessible tags
			EditManager.cancelGroup();
			showError(ex.getMessage() != null ? ex.getMessage() : ex.toString());
			return false;
		}
	}

	private void showError(String message) {
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
	}

	/** A data type of the list: a plain type number, or a structure (UDS or recipe) by name. */
	private static final class TypeChoice {
		final int type;
		final String structure;

		TypeChoice(int type, String structure) {
			this.type = type;
			this.structure = structure;
		}

		@Override
		public String toString() {
			return structure != null ? structure
					: new AdcTagDefine.CompoundType(type, null, null).toString();
		}
	}
}
