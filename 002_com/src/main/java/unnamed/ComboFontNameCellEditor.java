package unnamed;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.FontNameCellEditor;

import javax.swing.ComboBoxModel;

class ComboFontNameCellEditor extends FontNameCellEditor {
	final ComboFontFactory factory;
	ComboFontNameCellEditor(final ComboFontFactory factory) {
		super();
		this.factory = factory;
	}
	
	/**
	 * Creates an empty, non-editable list combo box in the panel's font with its popup hidden.
	 */
	@Override
	protected ListExComboBox createListComboBox(ComboBoxModel model, @SuppressWarnings("rawtypes") Class type) {
		// The given model is ignored, so the list starts without entries to pick from.
		ListExComboBox comboBox = new ListExComboBox();
		comboBox.setPopupVisible(false);
		comboBox.setEditable(false);
		comboBox.setFont(this.factory.panel.baseFont);
		return comboBox;
	}
	
}
