/*
 * Static Swing dialogs that save, load and delete named histograms in the current project's
 * histogram map. A histogram is stored as a byte array. The bit map is used when hexOrient is true
 * and the word map otherwise. Each public method picks the map and shows one of three sorted-list
 * prompts, in which a double-click acts as OK. It then updates the map, marks the project dirty
 * and reports the result. Bytes are encoded and decoded through HistogramCsvHelper. promptName
 * applies the save rules: a non-empty trimmed name, a confirmation before overwriting another
 * existing name, and a limit of 16 for new names.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import unnamed.ResourceLoader;

public class HistogramDialogs {

    /**
     * Returns the name the data was stored under, or null if the prompt was cancelled or refused
     * or if encoding gave no bytes. An existing entry with the same name is replaced.
     */
    public static String saveHistogram(
            HistogramSettings settings, Vector<TagSeries> series,
            Component parent, String name, boolean hexOrient) {
        AdcProject project = ProjectManager.getCurrentProject();
        // Raw map whose keys are the histogram names shown in the prompts and whose values are the
        // encoded byte arrays.
        HashMap map = hexOrient ?
                project.getBitHistogramData() : project.getWordHistogramData();

        // prompt user for histogram name
        // check existence of name in map and it exceeds max size
        String histogramName = promptName(
                parent,
                new Vector<String>(map.keySet()),
                name);
        // promptName already returns null on every rejection; the length check also stops an empty
        // result from becoming a map key.
        if (histogramName == null || histogramName.length() <= 0) {
            return null;
        }

        // Encoding happens before the map is touched, so a failed encoding leaves the stored
        // histograms unchanged.
        byte[] bytes = HistogramCsvHelper.encodeWithTags(
                settings, series, hexOrient);
        if (bytes != null) {
            // save it in project
            map.put(histogramName, bytes);
            // Marks the project as changed so the new entry counts as unsaved work.
            ProjectEdit.setAllStatusDirty();
            MessageDialogs.showInfo(
                    parent,
                    ResourceLoader.getBundleString(
                            "apps/uilabels/AdcHistogram",
                            "SAVE_OK"),
                    ResourceLoader.getBundleString(
                            "apps/uilabels/AdcHistogram",
                            "SAVE"));
            return histogramName;
        } else {
            MessageDialogs.showInfo(
                    parent,
                    ResourceLoader.getBundleString(
                            "apps/uilabels/AdcHistogram",
                            "SAVE_FAIL"),
                    ResourceLoader.getBundleString(
                            "apps/uilabels/AdcHistogram",
                            "SAVE"));
        }

        return null;
    }

    /**
     * Returns a two-element array holding the chosen name and its decoded data, or null if nothing
     * was chosen. A non-null histogramName skips the prompt, and an empty one returns null.
     */
    public static Object[] loadHistogram(
            Component parent,
            boolean hexOrient,
            String histogramName) {

        AdcProject project = ProjectManager.getCurrentProject();
        HashMap map = hexOrient ?
                project.getBitHistogramData() :
                project.getWordHistogramData();

        // prompt user for histogram name
        // if name is specified, don't prompt dialog
        String name = histogramName;
        if (name == null) {
            name = promptSelect(
                    parent,
                    new Vector<String>(map.keySet()));
        }

        if (name != null && name.length() > 0) {
            // prompt returns selected name
            // pass to parent
            Object data[] = new Object[2];
            data[0] = name;
            byte[] histogramData = (byte[]) map.get(name);
            // The decoder follows the map: bit data uses decodeBytes and word data uses
            // decodeBytesRaw.
            data[1] = hexOrient ?
                    HistogramCsvHelper.decodeBytes(histogramData) :
                    HistogramCsvHelper.decodeBytesRaw(histogramData);
            ((AbstractHistogramPanel2) parent).setFilePath(name);
            return data;
        }

        return null;
    }

    /**
     * Returns the removed names. It returns null when the prompt is cancelled or nothing is
     * selected, and then the project is not marked dirty and no message is shown.
     */
    public static List<String> deleteHistograms(
            Component parent,
            boolean hexOrient) {

        AdcProject project = ProjectManager.getCurrentProject();
        HashMap map = hexOrient ?
                project.getBitHistogramData() : project.getWordHistogramData();

        // prompt for list of histograms to delete
        List<String> selected =
                promptMultiSelect(
                    parent,
                    new Vector<String>(map.keySet()));

        if (selected == null) {
            return null;
        }

        // delete the selected histograms
        for (String name : selected) {
             // The names come from the map's own keys, so each remove finds its entry.
             map.remove(name);
        }
        // success
        ProjectEdit.setAllStatusDirty();
        MessageDialogs.showInfo(
                parent,
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcHistogram",
                        "DELETE_OK"),
                ResourceLoader.getBundleString(
                        "apps/uilabels/AdcHistogram",
                        "SAVE"));

        return selected;
    }

    /**
     * Shows the existing names above a text field prefilled with suggestedName. Clicking a name
     * copies it into the field, and double-clicking also confirms. Returns the trimmed name, or
     * null on cancel, an empty name, a refused overwrite or a full list.
     */
    private static String promptName(
            Component parent,
            Vector<String> nameList,
            String suggestedName) {

        // prompt for user for name
        int okCxl = JOptionPane.OK_CANCEL_OPTION;
        JPanel panel = new JPanel(new BorderLayout());
        String name = null;

        // Sorts the caller's vector in place. The callers pass a fresh copy of the key set.
        Collections.sort(nameList);

        JList list = new JList(nameList);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane pane = new JScrollPane(list);
        pane.setPreferredSize(new Dimension(60, 100));
        panel.add(pane, BorderLayout.CENTER);

        JTextField nameField = new JTextField(16);
        JPanel panel2 = new JPanel(new FlowLayout());
        panel2.add(new JLabel("Enter Histogram Name"));
        panel2.add(nameField);
        panel.add(panel2, BorderLayout.SOUTH);
        nameField.setText(suggestedName);
        // create the dialog so can call setValue on double click
        JOptionPane optionPane = new JOptionPane(
                panel, JOptionPane.QUESTION_MESSAGE, okCxl);
        // The dialog is built by hand instead of through a showXxxDialog helper, so that the
        // list's mouse listener can set the result and close it.
        final JDialog dialog = optionPane.createDialog(parent, "Histogram Name");

        // when a name is clicked in the list, fill in the name field
        // to make it convenient to overwrite names from an existing list
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (list.getSelectedIndex() >= 0) {
                    nameField.setText((String) list.getSelectedValue());
                    if (e.getClickCount() == 2) {
                        // The value is set before dispose so that the check after setVisible sees
                        // OK, as if the button had been pressed.
                        optionPane.setValue(JOptionPane.OK_OPTION);
                        dialog.dispose();
                    }
                }
            }
        });

        // The dialog from createDialog is modal, so this blocks until the user closes it.
        dialog.setVisible(true);

        // the value is null when the dialog was closed by the window
        if (Integer.valueOf(JOptionPane.OK_OPTION).equals(optionPane.getValue())) {
            name = nameField.getText().trim();

            if (name.length() == 0) {
                JOptionPane.showMessageDialog(
                        parent,
                        "A name was not be specified.",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                name = null;
            } else {
                // name length should be > 0
                if (name.equals(suggestedName)) {
                    // keeping existing name - overwrite ok
                } else if (nameList.contains(name)) {
                    if (JOptionPane.showConfirmDialog(
                            parent,
                            "The histogram '" + name + "' already exists.\n" +
                            "Do you want to overwrite the data?",
                            "Warning",
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        // don't do overwrite
                        name = null;
                    }
                } else {
                    // adding a new histogram
                    // limit number of saved histograms
                    if (list.getModel().getSize() >= 16) {
                        JOptionPane.showMessageDialog(
                                parent,
                                "Cannot save because the maximum number of saved histograms 16 has been reached.\nPlease delete some histograms and try again.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                        name = null;
                    }
                }
            }
        }

        return name;
    }

    /**
     * Single-selection version used by load. OK with no selection shows an error and returns null,
     * just as cancel does.
     */
    private static String promptSelect(
        Component parent,
        Vector<String> nameList) {

        // prompt for user for name
        int okCxl = JOptionPane.OK_CANCEL_OPTION;
        String name = null;

        Collections.sort(nameList);

        JList list = new JList(nameList);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane pane = new JScrollPane(list);
        pane.setPreferredSize(new Dimension(60, 100));
        // create the dialog so can call setValue on double click
        JOptionPane optionPane = new JOptionPane(
                pane, JOptionPane.QUESTION_MESSAGE, okCxl);
        final JDialog dialog = optionPane.createDialog(parent, "Histogram Name");

        // when a name is double clicked in the list, we are done
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {
                    optionPane.setValue(JOptionPane.OK_OPTION);
                    dialog.dispose();
                }
            }
        });

        dialog.setVisible(true);

        // the value is null when the dialog was closed by the window
        if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(optionPane.getValue())) {
            return null;
        }

        if (list.getSelectedIndex() >= 0) {
            name = (String) list.getSelectedValue();
        } else {
            JOptionPane.showMessageDialog(
                    parent,
                    "A name was not selected.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            name = null;
        }

        return name;
    }

    /**
     * Multi-selection version used by delete. A double-click confirms everything selected at that
     * moment, including items chosen earlier with modifier keys.
     */
    private static List<String> promptMultiSelect(
        Component parent,
        Vector<String> nameList) {

        // prompt for user for name
        int okCxl = JOptionPane.OK_CANCEL_OPTION;
        List<String> names = null;

        Collections.sort(nameList);

        JList list = new JList(nameList);
        // allow several histograms to be deleted at once
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JScrollPane pane = new JScrollPane(list);
        pane.setPreferredSize(new Dimension(60, 100));
        // create the dialog so can call setValue on double click
        JOptionPane optionPane = new JOptionPane(
                pane, JOptionPane.QUESTION_MESSAGE, okCxl);
        final JDialog dialog = optionPane.createDialog(parent, "Histogram Name");

        // when a name is double clicked in the list, we are done
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0) {

                    optionPane.setValue(JOptionPane.OK_OPTION);
                    dialog.dispose();
                }
            }
        });

        dialog.setVisible(true);

        // the value is null when the dialog was closed by the window
        if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(optionPane.getValue())) {
            return null;
        }

        // An index of 0 or more means at least one name is selected, so the returned list is never
        // empty.
        if (list.getSelectedIndex() >= 0) {
            names = (List<String>) list.getSelectedValuesList();
        } else {
            JOptionPane.showMessageDialog(
                    parent,
                    "Names were not specified.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            names = null;
        }

        return names;
    }
}
