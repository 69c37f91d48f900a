package com.renlalio.apps.formline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class AdcTextAreaFormLineTest {

    @Test
    void editBeforeAnyValueIsReportedWhenFocusLeaves() {
        AdcTextAreaFormLine line = new AdcTextAreaFormLine();
        List<Object> heard = new ArrayList<>();
        line.setListener((l, value) -> heard.add(value));

        JTextArea area = (JTextArea) line.getFocusComponent();
        area.setText("pump 1");
        line.focusLost(new FocusEvent(area, FocusEvent.FOCUS_LOST));

        assertEquals(List.of("pump 1"), heard);
    }
}
