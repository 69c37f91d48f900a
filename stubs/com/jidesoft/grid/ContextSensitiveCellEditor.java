// Stand-in for the commercial JIDE Grids class ContextSensitiveCellEditor (not on Maven Central): a cell editor that knows its value class and converter context.
package com.jidesoft.grid;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

public abstract class ContextSensitiveCellEditor extends AbstractCellEditor implements TableCellEditor {

    private Class<?> type;
    private ConverterContext converterContext;
    private EditorContext editorContext;
    private ObjectConverter converter;
    private int clickCountToStart = 1;

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type) {
        this.type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    public ObjectConverter getConverter() {
        return converter;
    }

    /** The converter between values and text; without one the registered converter for the type is used. */
    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
    }

    public int getClickCountToStart() {
        return clickCountToStart;
    }

    public void setClickCountToStart(int clickCountToStart) {
        this.clickCountToStart = clickCountToStart;
    }

    @Override
    public boolean isCellEditable(EventObject e) {
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= clickCountToStart;
    }

    /** The value as text, through the converter. */
    protected String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (converter != null) {
            return converter.toString(value, converterContext);
        }
        Class<?> t = type == null || type == Object.class ? value.getClass() : type;
        String text = ObjectConverterManager.toString(value, t, converterContext);
        return text == null ? String.valueOf(value) : text;
    }

    /** The text as a value of the editor's type, or null when it cannot be read. */
    protected Object fromText(String text) {
        if (converter != null) {
            return converter.fromString(text, converterContext);
        }
        if (type == null || type == String.class || type == Object.class) {
            return text;
        }
        return ObjectConverterManager.fromString(text, type, converterContext);
    }
}
