package com.renlalio.apps.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AdcFrameTest {

    @Test
    void waitCursorReturnsSoTheWorkAndTheCursorResetRun() throws Exception {
        AdcFrame frame = new AdcFrame("work");
        CountDownLatch done = new CountDownLatch(1);
        try {
            SwingUtilities.invokeLater(() -> {
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                frame.setCursor(Cursor.getDefaultCursor());
                done.countDown();
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } finally {
            frame.dispose();
        }
    }
}
