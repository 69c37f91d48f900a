/*
 * Supplies the drop-down editor for VISIBLE_BIT_SELECTOR properties. It lists the selected
 * widget's getLowHighOptions values, non-editable, in the panel's base font.
 */
package unnamed;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.grid.FontNameCellEditor;

import javax.swing.ComboBoxModel;

class VisibleBitFontNameCellEditor extends FontNameCellEditor {

	final VisibleBitFactory factory;
	VisibleBitFontNameCellEditor(final VisibleBitFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
		// The model and type arguments are ignored, and selectedWidget must be non-null here.
		ListExComboBox comboBox = new ListExComboBox(this.factory.panel.selectedWidget.getLowHighOptions());
		comboBox.setEditable(false);
		comboBox.setFont(this.factory.panel.baseFont);
		return comboBox;
	}
	
}
