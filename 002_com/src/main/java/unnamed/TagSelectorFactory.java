/*
 * Cell editor factory for the TAG_SELECTOR context; each create call returns a new
 * TagSelectorCellEditor.
 */
package unnamed;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.CellEditor;

class TagSelectorFactory implements CellEditorFactory {
	final PropertyEditorPanel panel;
	TagSelectorFactory(final PropertyEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public CellEditor create() {
		return new TagSelectorCellEditor(this);
	}

}
