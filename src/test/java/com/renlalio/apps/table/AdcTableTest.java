package com.renlalio.apps.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class AdcTableTest {

    @Test
    void clickOnSortableHeaderSortsByThatColumn() {
        AdcTable table = new AdcTable();
        AdcTableModel model = (AdcTableModel) table.getModel();
        model.setColumnIdentifiers(new Object[] { "Name", "Value" });
        table.setSortable(true);

        JTableHeader header = table.getTableHeader();
        int x = header.getColumnModel().getColumn(0).getWidth() + 5;   // inside the second column
        table.mousePressed(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, false));

        assertEquals(1, model.getSortColumn());
    }
}
