// Stand-in for the commercial JIDE class com.jidesoft.status.ProgressStatusBarItem (not on Maven Central): a status item with a progress bar and a status text on it.
package com.jidesoft.status;

import java.awt.BorderLayout;

import javax.swing.JProgressBar;

public class ProgressStatusBarItem extends StatusBarItem {

    private final JProgressBar progressBar = new JProgressBar(0, 100);

    public ProgressStatusBarItem() {
        progressBar.setStringPainted(true);
        progressBar.setString("");
        add(progressBar, BorderLayout.CENTER);
    }

    public ProgressStatusBarItem(String name) {
        this();
        setName(name);
    }

    /** The progress from 0 to 100; more than 100 shows a full bar. */
    public void setProgress(int progress) {
        progressBar.setValue(Math.max(0, Math.min(100, progress)));
    }

    public int getProgress() {
        return progressBar.getValue();
    }

    /** The text shown on the bar. */
    public void setProgressStatus(String status) {
        progressBar.setString(status == null ? "" : status);
    }

    public String getProgressStatus() {
        return progressBar.getString();
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }
}
