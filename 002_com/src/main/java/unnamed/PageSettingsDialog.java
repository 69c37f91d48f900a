/*
 * Modal dialog that edits the background color, name and page number of the page selected in the
 * active HMI group. The constructor captures the group name and selected page index, looks up that
 * page's Editor and fills the fields from it. The color button only changes a swatch, and Cancel
 * discards everything. OK runs applySettings, which validates the input, checks that the name and
 * number are unique, then posts two undoable edits inside one EditManager group. Editor changes
 * reach the content through a "Gadge_Updated" property change that this dialog fires to the
 * content's listener.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.HMIDataManager;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class PageSettingsDialog extends JDialog {

    /**
     * Holds the pending background color: the chooser writes only here, and applySettings reads
     * the new color from its background.
     */
    private JPanel colorSwatch = null;
    /**
     * Captured once in the constructor and reused by the undo/redo closures, so they keep
     * targeting the same page even if the selection changes later.
     */
    private String groupName = null;
    private Integer pageIndex = 0;
    private NumericField pageNumberField = null;
    /**
     * Model of the page being edited; every setting read or written by this dialog goes through
     * it.
     */
    private Editor editor = null;
    private ValueTextField pageNameField;
    /**
     * Supplies the active group and page indices used in the name uniqueness check.
     */
    private HTMLEditorContent content = null;

    /**
     * Create the dialog.
     */
    public PageSettingsDialog(HTMLEditorContent content) {

        this.content = content;
        // The undo and redo closures fire "Gadge_Updated" on this dialog even after it is
        // disposed, so this registration is what lets later undo and redo still notify the
        // content.
        addPropertyChangeListener("Gadge_Updated", content.gadgetListener);
        groupName = content.getActiveHMI().getName();
        // Used below as a position in the group's editor list, so it must be a valid index there
        // or the lookup throws.
        pageIndex = content.getActivePageSet().getSelectedIndex();
        setResizable(false);
        setModal(true);
        setTitle("Page Settings");
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                GroupConfigurationDialog.class.getResource("/apps/images/htmleditor/settings.png")));
        setBounds(100, 100, 267, 235);

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Page Settings",
                TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        GroupLayout groupLayout = new GroupLayout(panel);
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGap(0, 301, Short.MAX_VALUE));
        groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.LEADING).addGap(0, 191, Short.MAX_VALUE));
        panel.setLayout(groupLayout);

        JPanel bottomPanel = new JPanel();

        JButton okButton = new JButton("OK");
        // applySettings closes the dialog only when nothing changed or the edits were posted;
        // validation errors leave it open.
        okButton.addActionListener(e -> {
            applySettings();
        });
        okButton.setActionCommand("OK");
        // Makes Enter trigger OK.
        getRootPane().setDefaultButton(okButton);

        JPanel settingsPanel = new JPanel();
        settingsPanel.setBorder(BorderFactory.createTitledBorder("Page Settings"));
        GroupLayout groupLayout_1 = new GroupLayout(getContentPane());
        groupLayout_1
                .setHorizontalGroup(groupLayout_1.createParallelGroup(Alignment.LEADING).addGroup(
                        groupLayout_1
                                .createSequentialGroup()
                                .addGroup(
                                        groupLayout_1
                                                .createParallelGroup(Alignment.LEADING)
                                                .addGroup(
                                                        groupLayout_1.createSequentialGroup().addGap(10).addComponent(settingsPanel,
                                                                GroupLayout.PREFERRED_SIZE, 233, GroupLayout.PREFERRED_SIZE))
                                                .addComponent(bottomPanel, GroupLayout.PREFERRED_SIZE, 246, Short.MAX_VALUE))
                                .addContainerGap()));
        groupLayout_1.setVerticalGroup(groupLayout_1.createParallelGroup(Alignment.TRAILING).addGroup(
                Alignment.LEADING,
                groupLayout_1
                        .createSequentialGroup()
                        .addContainerGap()
                        .addComponent(settingsPanel, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
                        .addComponent(bottomPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(38)));

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Closes without touching the editor, so a color picked into the swatch is
                // dropped.
                dispose();
            }
        });
        cancelButton.setActionCommand("Cancel");
        GroupLayout gl_buttonsPane = new GroupLayout(bottomPanel);
        gl_buttonsPane.setHorizontalGroup(gl_buttonsPane.createParallelGroup(Alignment.LEADING).addGroup(
                gl_buttonsPane.createSequentialGroup().addGap(124).addComponent(okButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(cancelButton)
                        .addContainerGap()));
        gl_buttonsPane.setVerticalGroup(gl_buttonsPane.createParallelGroup(Alignment.LEADING).addGroup(
                gl_buttonsPane.createParallelGroup(Alignment.BASELINE).addComponent(cancelButton).addComponent(okButton)));
        bottomPanel.setLayout(gl_buttonsPane);

        // editor of the selected page
        editor = HMIDataManager.getInstance().getGroupByName(groupName).getEditors().get(pageIndex);

        // page background color
        JLabel pageBackgroundColorLabel = new JLabel("Page Background Color:");
        colorSwatch = new JPanel();
        colorSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        // Color.decode parses the stored hex string, for example "#336699" to RGB(51,102,153), and
        // throws NumberFormatException if it is malformed.
        colorSwatch.setBackground(Color.decode(editor.getBackGroundColorInHex()));
        // The swatch is added as a child of this button, so the button face shows the pending
        // color.
        final JButton fontColor = new JButton();
        fontColor.setFocusable(false);
        fontColor.add(colorSwatch);
        fontColor.setForeground(new Color(51, 51, 255));
        fontColor.setHorizontalTextPosition(SwingConstants.LEFT);
        fontColor.setIconTextGap(0);

        fontColor.setMargin(new Insets(2, 2, 2, 2));
        fontColor.addActionListener(e -> {
            chooseBackgroundColor(e);
        });

        JLabel pageNumberLabel = new JLabel("Page Number:");

        pageNameField = new ValueTextField();
        pageNameField.setValue2(editor.getName());

        // Seeded from the editor so isModified can later tell whether the user changed it.
        pageNumberField = new NumericField(true, 1, Integer.MAX_VALUE);
        pageNumberField.setValue2(editor.getPageNumber());

        JLabel lblPagename = new JLabel("Page Name:");

        pageNameField.setColumns(10);
        GroupLayout groupLayout_2 = new GroupLayout(settingsPanel);
        groupLayout_2.setHorizontalGroup(groupLayout_2.createParallelGroup(Alignment.LEADING).addGroup(
                groupLayout_2
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                groupLayout_2
                                        .createParallelGroup(Alignment.LEADING)
                                        .addGroup(
                                                groupLayout_2.createSequentialGroup().addComponent(pageNumberLabel)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(pageNumberField, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(
                                                groupLayout_2
                                                        .createParallelGroup(Alignment.TRAILING)
                                                        .addGroup(
                                                                groupLayout_2.createSequentialGroup()
                                                                        .addComponent(lblPagename, GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE)
                                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                                        .addComponent(pageNameField, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(
                                                                Alignment.LEADING,
                                                                groupLayout_2
                                                                        .createSequentialGroup()
                                                                        .addComponent(pageBackgroundColorLabel, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(2).addComponent(fontColor, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))))
                        .addGap(37)));
        groupLayout_2
                .setVerticalGroup(groupLayout_2
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                groupLayout_2
                                        .createSequentialGroup()
                                        .addGroup(
                                                groupLayout_2
                                                        .createParallelGroup(Alignment.LEADING)
                                                        .addGroup(
                                                                groupLayout_2.createSequentialGroup().addContainerGap().addComponent(pageBackgroundColorLabel))
                                                        .addGroup(
                                                                groupLayout_2.createSequentialGroup().addGap(8).addComponent(fontColor, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(
                                                groupLayout_2.createParallelGroup(Alignment.BASELINE).addComponent(lblPagename).addComponent(pageNameField,
                                                        GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(
                                                groupLayout_2.createParallelGroup(Alignment.BASELINE).addComponent(pageNumberLabel).addComponent(pageNumberField,
                                                        GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)).addContainerGap(45, Short.MAX_VALUE)));
        // The layouts are attached only after every component they reference has been created.
        settingsPanel.setLayout(groupLayout_2);
        getContentPane().setLayout(groupLayout_1);
    }

    /**
     * Uses the shared recent-colors chooser, preset to the editor's saved color rather than the
     * swatch's pending one. The one-element array lets the OK lambda pass the result out. Because
     * the cancel listener is null, picked[0] stays null when the user cancels.
     */
    private void chooseBackgroundColor(ActionEvent e) {
        final JColorChooser pane = HTMLEditorContent.getRecentColorsPanel();
        pane.setColor(Color.decode(editor.getBackGroundColorInHex()));

        final Color[] picked = new Color[1];
        final JDialog dialog = JColorChooser.createDialog(this, "Choose Color", true, pane, ev -> picked[0] = pane.getColor(), null);
        // The dialog is modal, so this blocks until the chooser closes and picked[0] is settled.
        dialog.setVisible(true);
        if (picked[0] != null) {
            colorSwatch.setBackground(picked[0]);
            // Stores the chooser back only after a pick, so its recent colors carry over to later
            // openings.
            HTMLEditorContent.setRecentColorsPanel(pane);
        }
    }

    /**
     * Validates the fields, rejects duplicates, then applies all changes as one undo group and
     * closes the dialog.
     */
    private void applySettings() {
        final int originalColor = editor.getBackgroundColor();
        // getRGB packs alpha into the top byte, so Color(51,102,153) gives 0xFF336699, that is
        // -13408615. This int is compared as is with the stored value.
        final int newColor = colorSwatch.getBackground().getRGB();
        // When nothing changed, no undo entry is created.
        if (!pageNumberField.isModified() && !pageNameField.isModified() && newColor == originalColor) {
            dispose();
            return;
        }

        // Null when the number field holds no value; that case is rejected just below.
        Integer v = (Integer) pageNumberField.getValue();
        String name = pageNameField.getText().trim();

        // The name is checked first, so if both fields are empty only the name error is shown.
        String matchOnInvalidField = (name.isEmpty() ? "Name" : (v == null ? "Number" : null));
        if (matchOnInvalidField != null) {
            // With an empty name this shows "A page name is required" titled "Invalid Page Name".
            // Returning here keeps the dialog open for correction.
            JOptionPane.showMessageDialog(UiUtils.activeWindow(), "A page " + matchOnInvalidField.toLowerCase()
                    + " is required", "Invalid Page " + matchOnInvalidField, JOptionPane.ERROR_MESSAGE);
            return;
        }


        // Check uniqueness of page name across all groups
        matchOnInvalidField = (pageNameField.isModified()
                && HMIDataManager.getInstance().pageNameExistsAcrossGroups(name, content.getActiveGroupIndex(), content.getActivePageIndex())) ? "Name"
                : (pageNumberField.isModified() && HMIDataManager.getInstance().existsPageNumber(v.intValue())) ? "Number" : null;
        // A name clash is reported before a number clash. Each field is checked only if it was
        // modified, so an unchanged value is never compared with its own page. v is non-null here
        // because the null case already returned.
        if (matchOnInvalidField != null) {
            JOptionPane.showMessageDialog(UiUtils.activeWindow(), "The page " + matchOnInvalidField.toLowerCase()
                    + " is already used by another page", "Invalid Page " + matchOnInvalidField, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Fetched once and captured by the closures below.
        final HmiEditorWindow hwnd = HmiEditorWindow.getInstance();
        // Groups the name/number edit and the color edit, so a single undo reverts them together.
        EditManager.beginGroup();

        // also update name & number with undo support
        final int origPageNumber = editor.getPageNumber();
        // Originals are read before any edit is posted so the undo closure can restore them.
        final String origName = editor.getName();
        // The first closure writes the new number and name and refreshes the window; the second
        // writes back the captured originals. Both fields are written together even when only one
        // was modified.
        UndoEditPoster.postEdit(() -> {
            editor.setPageNumber(v);
            // Passes the captured group name and page index, not the current selection, so undo
            // and redo hit the same page.
            hwnd.updatePageNumber(groupName, pageIndex, v);
            editor.setName(name);
            hwnd.updatePageName(name);
        }, () -> {
            editor.setPageNumber(origPageNumber);
            hwnd.updatePageNumber(groupName, pageIndex, origPageNumber);
            editor.setName(origName);
            hwnd.updatePageName(origName);
        });

        // also update page background color with undo support
        UndoEditPoster.postEdit(() -> {
            editor.setBackgroundColor(newColor);
            // The old value is null, so PropertyChangeSupport delivers the event even though the
            // new value is always true.
            firePropertyChange("Gadge_Updated", null, true);
        }, () -> {
            editor.setBackgroundColor(originalColor);
            firePropertyChange("Gadge_Updated", null, true);
        });

        // Closes the group opened by beginGroup. No return lies between the two calls, so on
        // normal flow they always pair up.
        EditManager.endGroup();
        // Reached only after both edits are posted.
        dispose();
    }

}
