/*
 * Supplies the cell editor for GROUP_SELECTOR properties. Each combo box it builds is a new
 * StringArrayComboBox of the factory's panel, whose popup is a RadioGroupPopupPanel.
 */
package unnamed;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.grid.AbstractComboBoxCellEditor;

class ComboSelectorEditor extends AbstractComboBoxCellEditor {

	final ComboSelectorFactory factory;
	ComboSelectorEditor(final ComboSelectorFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public AbstractComboBox createAbstractComboBox() {
		return this.factory.panel.new StringArrayComboBox();
	}
	
}
