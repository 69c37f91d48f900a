// Stand-in for the commercial JIDE class com.jidesoft.status.MemoryStatusBarItem (not on Maven Central): shows the Java heap in use, refreshed each second; a click runs the garbage collector.
package com.jidesoft.status;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

public class MemoryStatusBarItem extends ProgressStatusBarItem {

    private final Timer timer = new Timer(1000, e -> update());

    public MemoryStatusBarItem() {
        setToolTipText("Java heap in use; click to free unused memory");
        getProgressBar().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                System.gc();
                update();
            }
        });
        update();
    }

    private void update() {
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.totalMemory();
        long used = total - runtime.freeMemory();
        long max = runtime.maxMemory() == Long.MAX_VALUE ? total : runtime.maxMemory();
        setProgress((int) (100 * used / Math.max(1, max)));
        setProgressStatus((used >> 20) + "M of " + (max >> 20) + "M");
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }
}
