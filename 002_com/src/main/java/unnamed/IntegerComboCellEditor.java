/*
 * Supplies the integer drop-down editor for INTEGER_COMBO_SELECTOR. It ignores the given model and
 * returns an empty, non-editable ListExComboBox in the panel's base font.
 */
package unnamed;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.FontNameCellEditor;

import javax.swing.ComboBoxModel;

class IntegerComboCellEditor extends FontNameCellEditor {
	final IntegerComboFactory factory;
	IntegerComboCellEditor(final IntegerComboFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
		ListExComboBox comboBox = new ListExComboBox();
		comboBox.setEditable(false);
		comboBox.setFont(this.factory.panel.baseFont);
		return comboBox;
	}
	
}
