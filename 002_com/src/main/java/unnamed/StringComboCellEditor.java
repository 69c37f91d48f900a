/*
 * Supplies the cell editor for MULTI_STATE_SELECTOR properties. Each combo is a new StringComboBox
 * of the factory's panel, set button-only and not requesting focus, so the value changes through
 * its MultiStateEditor popup.
 */
package unnamed;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.grid.AbstractComboBoxCellEditor;

class StringComboCellEditor extends AbstractComboBoxCellEditor {

	final StringComboFactory factory;
	StringComboCellEditor(final StringComboFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public AbstractComboBox createAbstractComboBox() {
		final PropertyEditorPanel.StringComboBox comboBox = this.factory.panel.new StringComboBox();
		comboBox.setButtonOnly(true);
		comboBox.setRequestFocusEnabled(false);
		return comboBox;
	}
	
}
