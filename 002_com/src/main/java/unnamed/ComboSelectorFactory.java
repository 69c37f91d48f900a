/*
 * Cell editor factory for the GROUP_SELECTOR context; each create call returns a new
 * ComboSelectorEditor holding this factory.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class ComboSelectorFactory implements CellEditorFactory {

	final PropertyEditorPanel panel;
	ComboSelectorFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public CellEditor create() {
		return new ComboSelectorEditor(this);
	}

}
