package com.renlalio.apps.formline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

class AdcSpinnerFormLineTest {

    @Test
    void doubleModelKeepsValuesWithinBoundsSetAfterIt() {
        AdcSpinnerFormLine line = new AdcSpinnerFormLine();
        line.setModel(new SpinnerNumberModel(5.0, 0.0, 100.0, 0.5));
        line.setMin(1);
        line.setMax(10);

        line.setValue(12.5);
        assertEquals(10.0, line.getValue());
        line.setValue(0.5);
        assertEquals(1.0, line.getValue());
    }
}
