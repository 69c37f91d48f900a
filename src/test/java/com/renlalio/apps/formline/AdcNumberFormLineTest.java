package com.renlalio.apps.formline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class AdcNumberFormLineTest {

    @Test
    void hexLineShowsParsesAndKeepsTypingWithinRange() throws Exception {
        AdcNumberFormLine line = new AdcNumberFormLine(AdcNumberFormLine.HEX);
        line.setMin(0);
        line.setMax(255);

        line.setValue(255);
        JTextField field = (JTextField) line.getFocusComponent();
        assertEquals("FF", field.getText());
        assertEquals(255, line.getValue());

        field.setText("");
        Document doc = field.getDocument();
        doc.insertString(0, "100", null);   // 0x100 = 256, above the maximum
        assertEquals("", field.getText());
        doc.insertString(0, "g", null);     // not a hex digit
        assertEquals("", field.getText());
        doc.insertString(0, "7f", null);
        assertEquals(127, line.getValue());
    }
}
