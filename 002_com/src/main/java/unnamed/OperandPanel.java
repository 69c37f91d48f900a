package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Status tag list of an AMC axis I/O tab: one row per I/O point, the point's description and a
 * tag selector for the boolean tag the module writes the point's state to. The value is the
 * Vector of the rows' tag operands (null where no tag is assigned), in row order.
 */
public class OperandPanel extends JPanel {

	private final TagDictionary dictionary;
	private final JPanel rowsPanel = new JPanel(new GridBagLayout());
	private final List<TagSelectorPanel> selectors = new ArrayList<>();

	public OperandPanel(TagDictionary dictionary) {
		super(new BorderLayout());
		this.dictionary = dictionary;
		rowsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel top = new JPanel(new BorderLayout());
		top.add(rowsPanel, BorderLayout.NORTH);
		add(new JScrollPane(top), BorderLayout.CENTER);
	}

	/**
	 * Builds the rows. header holds the column titles (description, status tag); each data row
	 * holds the point description, the structure element name (shown as tooltip) and the tag
	 * operand. A row without description is a point the module does not have: its selector is
	 * disabled.
	 */
	public void setData(List<String> header, List<? extends List<Object>> data) {
		rowsPanel.removeAll();
		selectors.clear();
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 10), 0, 0);
		for (int col = 0; header != null && col < header.size() && col < 2; col++) {
			JLabel title = new JLabel(header.get(col));
			title.setFont(title.getFont().deriveFont(Font.BOLD));
			gbc.gridx = col;
			rowsPanel.add(title, gbc);
		}
		for (List<Object> row : data) {
			gbc.gridy++;
			String description = row.size() > 0 && row.get(0) != null ? row.get(0).toString() : "";
			String element = row.size() > 1 && row.get(1) != null ? row.get(1).toString() : "";
			Object tag = row.size() > 2 ? row.get(2) : null;

			TagSelectorPanel selector = new TagSelectorPanel(dictionary,
					new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
			selector.setLabel(description);
			selector.setValue2(tag);
			selector.setEnabled(!description.isEmpty());
			if (!element.isEmpty()) {
				selector.setToolTipText(element);
			}
			selectors.add(selector);

			gbc.gridx = 0;
			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			rowsPanel.add(new JLabel(description), gbc);
			gbc.gridx = 1;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			rowsPanel.add(selector, gbc);
		}
		revalidate();
		repaint();
	}

	/**
	 * The tag selectors, for validation of the entered tags.
	 */
	public List<Operand> getItems() {
		return new ArrayList<Operand>(selectors);
	}

	public Vector<AdcDataOperand> getValue() {
		Vector<AdcDataOperand> tags = new Vector<>();
		for (TagSelectorPanel selector : selectors) {
			Object value = selector.getValue();
			tags.add(value instanceof AdcDataOperand ? (AdcDataOperand) value : null);
		}
		return tags;
	}

	/**
	 * Sets the saved (and shown) tag of each row; rows past the end of tags get none.
	 */
	public void setValue2(List<AdcDataOperand> tags) {
		for (int i = 0; i < selectors.size(); i++) {
			selectors.get(i).setValue2(tags != null && i < tags.size() ? tags.get(i) : null);
		}
	}

	public boolean isModified() {
		for (TagSelectorPanel selector : selectors) {
			if (selector.isModified()) {
				return true;
			}
		}
		return false;
	}
}
