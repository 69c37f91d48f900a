/*
 * Presents a modal dialog for adding or editing one user account. It covers the user name, a
 * password with confirmation, a role, a system-settings permission and up to three recovery
 * question/answer pairs, plus webserver options and page permissions when the provisioning feature
 * flag is on. The constructor loads every control from the account with setNewValue, so later
 * isValueChanged calls compare against those loaded values. OK runs validateInput, passes the
 * result of hasChanges to setAccepted and closes. The public buildAccount then produces a clone
 * that carries only the changed values, with passwords and recovery answers stored through the
 * account list. applyRole runs on every role change and presets the controls that depend on the
 * role.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.AdcDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.security.AdcUserAccount;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.security.ExtendedUserAccount;
import com.renlalio.data.UserAccount;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.ComboPopup;

import unnamed.CheckBox;
import unnamed.FeatureMatrix;
import unnamed.LadderObjectMapDialog;
import unnamed.ValueTextField;
import unnamed.PasswordField;
import unnamed.ValueButtonGroup;
import unnamed.ResourceLoader;
import unnamed.ValueControl;
import unnamed.ValueComboBox;

@SuppressWarnings({ "squid:MaximumInheritanceDepth", "squid:S1192", "squid:S1444",
        "squid:S3973" })
public class PageAccountEditor extends AdcDialog
{
    // Read once when the class loads, so every dialog in the run shares one value. It decides
    // whether the webserver radios, the page-permission dialog and the WEBSERVER_ONLY role exist.
    // It also chooses the dialog height (465 or 405) and the security panel height (289 or 209).
    private static final boolean provisionEnabled = FeatureMatrix.Feature.PROVISION.isEnabled();

    // The account being edited. Setters in buildAccount go to a clone of it. Its identity is what
    // validateInput uses to leave it out of the duplicate-name check.
    private AdcUserAccount account;

    // Compares and saves passwords, validates recovery answers against the stored ones and saves
    // the security questions for the edited account.
    private AdcUserAccountList accountList;

    /** The user name for this account. */
    private ValueTextField userNameField = new ValueTextField(15);

    /** The password for this account. */
    private PasswordField passwordField = new PasswordField(new FilteredDocument(), null, 15);

    /** The confirmation for the password. */
    private PasswordField confirmPasswordField = new PasswordField(new FilteredDocument(), null, 15);

    /** The role for this account. */
    private ValueComboBox roleCombo;

    /** Check for the system settings permission. */
    private CheckBox systemSettingsCheckBox = new CheckBox("System Settings");

    /** Check to enable/disable password bypass. */
    private CheckBox recoveryQuestionsCheckBox = new CheckBox("Recovery Questions");

    /** The panel containing the recovery questions and answers. */
    private RecoveryQuestionsPanel recoveryPanel;

    /** The list of existing accounts. */
    private List<AdcUserAccount> existingAccounts;

    // Built only when provisionEnabled and null otherwise, so every use is guarded by the flag. It
    // maps the three webserver radios to the values 0, 1 and 2.
    private ValueButtonGroup webserverOptionGroup;

    /** Radio buttons for the webserver option. */
    private JRadioButton webserverViewOnlyRadio, webserverViewControlRadio, webserverDisableRadio;

    // Null unless provisionEnabled. It opens the page-permission dialog, centred over this one.
    private JButton pagePermissionsButton;
    // Holds the page permission data. Its isModified result feeds both hasChanges and
    // buildAccount.
    private PagePermissionsDialog pagePermissionsDialog;


    /**
     * Clears a text field that still holds its unchanged saved text while it has the focus, and restores
     * the saved text if the field is left empty when the focus is lost.
     */
    private FocusListener focusHandler = new FocusListener() {
        // One listener instance is shared by the password field, the confirm field and all three
        // answer fields. This holds the trimmed text of whichever field currently has the focus,
        // since only one field can have it at a time.
        private String savedText;

        @Override
        public void focusGained(FocusEvent event)
        {
            // Both casts require the listener to be attached only to text fields that also
            // implement ValueComponent; any other source throws ClassCastException.
            JTextField source = (JTextField) event.getSource();
            ValueControl valueField = (ValueControl) source;

            savedText = source.getText().trim();
            // A field still holding the value loaded by setNewValue, such as the stored password
            // or a masked answer, is blanked so the user types a fresh value instead of editing
            // the old one. A field the user has already changed keeps its text.
            if (!valueField.isValueChanged())
            {
                // This field contains the original saved data, so clear it for a new entry.
                source.setText("");
            }
        }

        @Override
        public void focusLost(FocusEvent event)
        {
            // If the current text for the component is empty, reload the saved text.
            JTextField source = (JTextField) event.getSource();
            if (source.getText().trim().isEmpty())
            {
                // Example: focusing an untouched answer showing six asterisks clears it, and
                // leaving it blank puts the six asterisks back rather than leaving an empty
                // answer.
                source.setText(savedText);
            }

            // Clearing after every focus loss stops text saved from one field from being restored
            // into another.
            savedText = null;
        }
    };

    // Three rows, each with a checkbox, a question field, an "Answer" label and an answer field;
    // element n of each of the four lists belongs to row n. Rows are used in order: a row's
    // checkbox is enabled only while the recovery checkbox is on and the previous row is selected.
    // That is why other methods can treat the selected rows as a leading run.
    private class RecoveryQuestionsPanel extends JPanel
    {
        private ArrayList<CheckBox> questionCheckBoxes;
        private ArrayList<ValueTextField> questionFields;
        private ArrayList<ValueTextField> answerFields;
        private ArrayList<JLabel> answerLabels;

        private RecoveryQuestionsPanel()
        {
            questionCheckBoxes = new ArrayList<>();
            questionFields = new ArrayList<>();
            answerFields = new ArrayList<>();
            answerLabels = new ArrayList<>();

            setLayout(new GridBagLayout());
            setBorder(BorderFactory.createEtchedBorder());

            int i;
            // The row count is fixed at three. init indexes these lists by the position of each
            // stored question, so an account must have at most three questions.
            for (i = 0; i < 3; i++)
            {
                // Only the first row gets a 5-pixel top inset, which separates it from the panel's
                // etched border.
                int topInset = i == 0 ? 5 : 0;

                JPanel rowPanel = new JPanel(new GridBagLayout());

                CheckBox qcb = new CheckBox("Question " + (i + 1));
                // The box is selected before its listener is attached, so this does not run the
                // listener while the lists are still incomplete.
                qcb.setSelected(true);
                // Finds its own row by identity, then enables that row's question, answer and
                // label only if recovery is on and the box is now selected. It then unticks every
                // later row, enables each later checkbox only if recovery is on and the box before
                // it is selected, and disables the later rows' fields. Per element, the sequential
                // stream runs the unticking before the enable check, so ticking question 1 enables
                // box 2 but leaves box 3 disabled, because box 2 is still unticked.
                qcb.addItemListener(evt -> {
                    int size = questionCheckBoxes.size();
                    // The source is always found: the listener is attached to each box just before
                    // the box is appended to the list, and no event fires in between.
                    int index = IntStream.range(0, size)
                            .filter(n -> questionCheckBoxes.get(n) == evt.getSource()).findFirst()
                            .orElse(-1);

                    boolean bypass = recoveryQuestionsCheckBox.isSelected();
                    boolean selected = bypass && evt.getStateChange() == ItemEvent.SELECTED;

                    Stream.of(questionFields, answerFields, answerLabels)
                            .forEach(list -> list.get(index).setEnabled(selected));
                    IntStream.range(index + 1, size)
                            .peek(n -> questionCheckBoxes.get(n).setSelected(false))
                            .peek(n -> questionCheckBoxes.get(n)
                                    .setEnabled(bypass && questionCheckBoxes.get(n - 1).isSelected()))
                            .forEach(n -> Stream.of(questionFields, answerFields, answerLabels)
                                    .forEach(list -> list.get(n).setEnabled(false)));
                });
                questionCheckBoxes.add(qcb);
                rowPanel.add(qcb, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(topInset, 0, 5, 0), 0, 0));

                ValueTextField mltf = new ValueTextField(15);
                mltf.setName("QuestionField");
                questionFields.add(mltf);
                rowPanel.add(mltf, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(topInset, 0, 5, 0), 0, 0));

                JLabel label = new JLabel("Answer");
                answerLabels.add(label);
                rowPanel.add(label, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(topInset, 10, 5, 2), 0, 0));

                mltf = new ValueTextField(15);
                mltf.setName("AnswerField");
                // Only answer fields get the shared focus handler. Question fields are edited in
                // place, so their loaded text is not blanked on focus.
                mltf.addFocusListener(focusHandler);
                answerFields.add(mltf);
                rowPanel.add(mltf, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(topInset, 0, 5, 5), 0, 0));

                // Each row panel goes into grid row i of the outer panel, anchored west.
                add(rowPanel, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }

            // Deselect the first question so that its item listener disables the question rows.
            questionCheckBoxes.get(0).setSelected(false);
        }

        /**
         * Must run after the recovery checkbox has its loaded value, because that selection
         * decides which later checkboxes are enabled. Stored questions fill rows from the top in
         * list order and are marked selected. The remaining rows are marked unselected, each
         * enabled only if recovery is on and the row before it is selected. Example: with one
         * stored question and recovery on, row 1 is ticked, box 2 is enabled and box 3 is
         * disabled.
         */
        private void init()
        {
            boolean enable = recoveryQuestionsCheckBox.isSelected();
            List<Map.Entry<String, String>> list = account.getSecurityQuestionList();
            int size = list.size();

            int i;
            for (i = 0; i < size; i++)
            {
                questionCheckBoxes.get(i).setNewValue(true);

                Map.Entry<String, String> pair = list.get(i);
                questionFields.get(i).setNewValue(pair.getKey());
                // The real answer is never placed in the field; it shows one asterisk per
                // character, so a six-character answer appears as six asterisks. An untouched
                // answer therefore stays unchanged and is caught by checkAnswersReentered if other
                // recovery edits are made.
                answerFields.get(i).setNewValue("*".repeat(pair.getValue().length()));
            }

            int propSize = questionCheckBoxes.size();
            for (i = size; i < propSize; i++)
            {
                questionCheckBoxes.get(i).setEnabled(enable && questionCheckBoxes.get(i - 1).isSelected());
                questionCheckBoxes.get(i).setNewValue(false);
            }
        }

        /**
         * Checks the selected rows in order and shows a message box for the first failure. At
         * least one row must be selected, and each selected row needs a non-empty question and
         * answer; the text is not trimmed here, so spaces count as content. Only when these pass
         * does it apply the re-entry rule.
         */
        private boolean verify()
        {
            List<Integer> indexList = IntStream.range(0, questionCheckBoxes.size())
                    .filter(n -> questionCheckBoxes.get(n).isSelected()).boxed().collect(Collectors.toList());
            if (indexList.isEmpty())
            {
                JOptionPane.showMessageDialog(PageAccountEditor.this, "At least one question/answer must be assigned",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            for (Integer index : indexList)
            {
                // A 1-based row number captured by the lambda. Example: an empty answer in list
                // index 1 reports "Answer 2 must not be empty".
                int i = index + 1;
                Consumer<String> notifyEmpty = label -> JOptionPane.showMessageDialog(PageAccountEditor.this,
                        label + " " + i + " must not be empty", "Error", JOptionPane.ERROR_MESSAGE);
                if (questionFields.get(index).getText().isEmpty())
                {
                    notifyEmpty.accept("Question");
                    return false;
                }
                else if (answerFields.get(index).getText().isEmpty())
                {
                    notifyEmpty.accept("Answer");
                    return false;
                }
            }

            return checkAnswersReentered(account);
        }


        /**
         * Called from the recovery checkbox listener. Besides enabling the panel, it resets the
         * rows: it unticks every box, enables only box 1 (and only when enable is true) and
         * disables all fields. Turning recovery on therefore starts from an empty selection that
         * the user fills from question 1. Unticking fires each row's listener, which reads the
         * recovery checkbox itself.
         */
        @Override
         public void setEnabled(boolean enable)
        {
            super.setEnabled(enable);

            IntStream.range(0, questionCheckBoxes.size())
                    .peek(n -> questionCheckBoxes.get(n).setEnabled(enable && n == 0))
                    .peek(n -> questionCheckBoxes.get(n).setSelected(false))
                    .forEach(n -> Stream.of(questionFields, answerFields, answerLabels)
                            .forEach(list -> list.get(n).setEnabled(false)));
        }

        /**
         * Counts the selected rows and reads that many answers from the top rows, relying on the
         * selected rows being a leading run. It returns true if the count differs from the stored
         * count. Otherwise it returns true if, at any position, the question text differs from the
         * stored question, the answer field was edited, or the answers failed validation. Example:
         * two stored questions with three now ticked gives true on the count alone.
         */
        private boolean hasAnswerChanges()
        {
            List<Map.Entry<String, String>> propQuestions = account.getSecurityQuestionList();
            int size = (int) IntStream.range(0, questionCheckBoxes.size())
                    .filter(i -> questionCheckBoxes.get(i).isSelected()).count();

            String[] list = new String[size];
            int i;
            for (i = 0; i < size; i++)
            {
                list[i] = answerFields.get(i).getText().trim();
            }

            // Evaluated before the comparison below, so the account list is asked about the
            // answers even when the count alone decides the result.
            boolean result = accountList.validateRecoveryAnswers(account, list);

            // Short-circuiting means propQuestions.get(n) is reached only when both counts match,
            // so n is always inside the stored list.
            return size != propQuestions.size() || IntStream.range(0, size).anyMatch(
                    n -> !questionFields.get(n).getText().trim().equals(propQuestions.get(n).getKey())
                            || answerFields.get(n).isValueChanged() || !result);
        }

        /**
         * Walks every row and records three facts: some checkbox differs from its loaded state,
         * some selected row's answer was edited, and some selected row's answer was left
         * untouched. It fails when a selection change or an edited answer coexists with an
         * untouched answer. Example: two stored questions, answer 1 retyped and answer 2 still
         * masked gives the error. With no recovery edits at all it passes and the stored answers
         * stay as they are.
         */
        private boolean checkAnswersReentered(AdcUserAccount acct)
        {
            boolean isChecked = false;
            boolean enabled = false;
            boolean isValueChanged = false;
            for (int i = 0; i < questionCheckBoxes.size(); i++)
            {
                if (questionCheckBoxes.get(i).isValueChanged())
                {
                    isChecked = true;
                }
                if (questionCheckBoxes.get(i).isSelected())
                {
                    if (answerFields.get(i).isValueChanged())
                    {
                        enabled = true;
                    }
                    else
                    {
                        isValueChanged = true;
                    }
                }
            }
            if ((isChecked || enabled) && isValueChanged)
            {
                JOptionPane.showMessageDialog(
                        PageAccountEditor.this,
                        "All recovery answers must be re-entered after editing",
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }

        /**
         * Builds an insertion-ordered map from question to answer over the selected rows in row
         * order and hands it to the account list. If two rows share the same question text, the
         * later row's answer replaces the earlier one, so fewer entries are saved. When recovery
         * has been switched off, setEnabled has unticked every row, so the map is empty.
         */
        private void saveAnswers(AdcUserAccount acct)
        {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            IntStream.range(0, questionCheckBoxes.size())
                    .filter(i -> questionCheckBoxes.get(i).isSelected())
                    .forEach(i -> map.put(questionFields.get(i).getText().trim(), answerFields.get(i).getText().trim()));
            accountList.saveSecurityQuestions(acct, map);
        }
    }

    // The order of steps matters. The recovery panel is built before the recovery checkbox
    // listener that calls it. The webserver radios are created before the role combo is loaded,
    // because applyRole touches them when the flag is on. The radio group is loaded after
    // applyRole, so the account's stored webserver option replaces the preset that applyRole
    // selected.
    public PageAccountEditor(Window owner, AdcUserAccount account, AdcUserAccountList accountList,
            List<AdcUserAccount> existingAccounts)
    {
        super(owner, "Add/Edit User Account", true);
        setResizable(false);
        setPreferredSize(new Dimension(487, provisionEnabled ? 465 : 405));

        this.account = account;
        this.accountList = accountList;
        this.existingAccounts = existingAccounts;

        Image icon = Toolkit.getDefaultToolkit().getImage(
                LadderObjectMapDialog.class.getResource("/apps/images/useraccounts/user_edit.png"));
        setIconImage(icon);

        JButton button = new JButton("OK");
        // When validation fails, the dialog stays open with the error shown. When it passes,
        // hasChanges decides the value given to setAccepted, so OK with nothing edited passes
        // false.
        button.addActionListener(evt -> {
            if (validateInput())
            {
                setCommitted(hasChanges());
                dispose();
            }
        });
        addControlButton(button);

        setDefaultButton(button);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(evt -> dispose());
        addControlButton(cancelButton);

        setCloseButton(cancelButton);

        recoveryPanel = new RecoveryQuestionsPanel();

        // Initialize components to active settings
        recoveryQuestionsCheckBox.setSelected(true);

        // Toggling the box resets every row through RecoveryQuestionsPanel.setEnabled. The
        // listener is added after the initial setSelected(true), so that first selection does not
        // reset the panel.
        recoveryQuestionsCheckBox.addItemListener(
                evt -> recoveryPanel.setEnabled(evt.getStateChange() == ItemEvent.SELECTED));

        // The permission is loaded from the account and disabled here. applyRole later enables it
        // for every role except FULL.
        systemSettingsCheckBox.setNewValue(account.getSystemSettings());
        systemSettingsCheckBox.setEnabled(false);

        if (provisionEnabled)
        {
            webserverViewOnlyRadio = new JRadioButton("View Webserver Only");
            webserverViewControlRadio = new JRadioButton("View and Control Webserver");
            webserverDisableRadio = new JRadioButton("Disable Webserver");
        }

        // Setup the role combo box
        List<Integer> values = new ArrayList<>();
        List<String> choices = new ArrayList<>();

        // Combo values are enum ordinals, so a value always indexes UserAccount.Role.values() even
        // when WEBSERVER_ONLY is left out and the later entries shift position in the list.
        for (UserAccount.Role role : UserAccount.Role.values())
        {
            if (provisionEnabled || !role.equals(UserAccount.Role.WEBSERVER_ONLY))
            {
                values.add(role.ordinal());
                choices.add(role.getDesc());
            }
        }
        roleCombo = new ValueComboBox(choices, values);
        // Converts the chosen ordinal back to a Role and reapplies the role's presets on every
        // change.
        roleCombo.setValueChangeListener(
                (component, value) -> applyRole(UserAccount.Role.values()[(int) component.getValue()]));

        // Finds the combo's popup list so the tooltip can follow the mouse over the entries rather
        // than show only the selected role.
        JList<?> popupList = UiUtils.findChild(roleCombo, ComboPopup.class).getList();
        popupList.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                // Maps the list index under the pointer to its role ordinal and shows that role's
                // tooltip.
                popupList.setToolTipText(UserAccount.Role.values()[values.get(popupList.locationToIndex(evt.getPoint()))].getToolTip());
            }
        });
        roleCombo.setNewValue(account.getRole());
        roleCombo.setToolTipText(account.getRoleToolTip());

        recoveryQuestionsCheckBox.setNewValue(account.isPasswordBypass());

        // Runs after setNewValue on the recovery checkbox, since init reads its selection.
        recoveryPanel.init();

        // The stored password is loaded into both fields, so an untouched pair matches in
        // validateInput. The shared focus handler blanks each field on first entry.
        userNameField.setNewValue(account.getUserName());
        passwordField.setNewValue(account.getPassword());
        passwordField.addFocusListener(focusHandler);
        confirmPasswordField.setNewValue(account.getPassword());
        confirmPasswordField.addFocusListener(focusHandler);

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, "User Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));

        JPanel securityPanel = new JPanel();
        securityPanel.setBorder(new TitledBorder(null, "Security Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        // Places the user panel (73 high) above the security panel, with OK and Cancel after a
        // 291-pixel gap on the right. A container gap of up to Short.MAX_VALUE takes any extra
        // height below the buttons.
        GroupLayout groupLayout = new GroupLayout(getContentPane());
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.TRAILING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addGap(291)
                            .addComponent(button)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(cancelButton))
                        .addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(securityPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
                            .addComponent(panel, GroupLayout.PREFERRED_SIZE, 451, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addComponent(panel, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(securityPanel, GroupLayout.PREFERRED_SIZE, provisionEnabled ? 289 : 209, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(cancelButton)
                        .addComponent(button))
                    .addContainerGap(96, Short.MAX_VALUE))
        );

        JLabel roleLabel = new JLabel("Role");
        JLabel webserverLabel = new JLabel("Webserver Settings");

        // Set up radio buttons
        int value = (int) roleCombo.getValue();
        // applyRole runs once explicitly so the controls match the loaded role, whatever
        // setNewValue did with the combo listener.
        UserAccount.Role selectedRole = UserAccount.Role.values()[value];
        applyRole(selectedRole);

        if (provisionEnabled)
        {
            // Created after applyRole, so setNewValue on the group restores the account's stored
            // option over the radio preset for the role.
            webserverOptionGroup = new ValueButtonGroup(Arrays.asList(webserverViewOnlyRadio,
                            webserverViewControlRadio, webserverDisableRadio), Arrays.asList(0, 1, 2));
            webserverOptionGroup.setNewValue(((ExtendedUserAccount) account).getWebserverOption());
            // Built with the role current at construction and the account's stored page permission
            // data.
            pagePermissionsDialog = new PagePermissionsDialog(getSelf(),
                    UserAccount.Role.values()[(int) roleCombo.getValue()],
                    ((ExtendedUserAccount) account).getPagePermissionData());
            pagePermissionsButton = new JButton("Webserver Page Permissions");
            pagePermissionsButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Centres the permission dialog horizontally over this dialog and aligns it
                    // with this dialog's top edge. Example: a 487-wide dialog and a 300-wide
                    // permission dialog give an offset of (487 - 300) / 2 = 93. getSelf is needed
                    // because this refers to the anonymous listener here.
                    int modDialogXPos = (getSelf().getWidth() -
                            (int) pagePermissionsDialog.getSize().getWidth()) / 2;
                    pagePermissionsDialog.setLocation(getSelf().getLocation().x + modDialogXPos,
                            getSelf().getLocation().y);
                    pagePermissionsDialog.setVisible(true);
                }
            });
        }

        // The recovery panel goes inside a plain container, and the group layouts size that
        // container (100 high, 412 preferred wide).
        JPanel recoveryContainer = new JPanel();

        recoveryQuestionsCheckBox.setText("Recovery Questions");
        GroupLayout securityLayout = new GroupLayout(securityPanel);
        // The two security layouts match except for the webserver label, radios and permission
        // button, which exist only with the flag on. That is why the rows holding them are built
        // only in this branch.
        if (provisionEnabled)
        {
            securityLayout.setHorizontalGroup(
                securityLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(securityLayout.createSequentialGroup()
                        .addGroup(securityLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(securityLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(securityLayout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(systemSettingsCheckBox, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(securityLayout.createSequentialGroup()
                                        .addComponent(roleLabel)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(roleCombo, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(recoveryQuestionsCheckBox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(webserverLabel)
                                    .addGroup(securityLayout.createSequentialGroup()
                                        .addGap(10)
                                        .addGroup(securityLayout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(pagePermissionsButton)
                                            .addGroup(securityLayout.createSequentialGroup()
                                                .addComponent(webserverViewOnlyRadio)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(webserverViewControlRadio)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(webserverDisableRadio))))))
                            .addGroup(securityLayout.createSequentialGroup()
                                .addGap(31)
                                .addComponent(recoveryContainer, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)))
                        .addContainerGap())
            );
            securityLayout.setVerticalGroup(
                securityLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(securityLayout.createSequentialGroup()
                        .addGroup(securityLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(roleLabel)
                            .addComponent(roleCombo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(systemSettingsCheckBox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGap(4)
                        .addComponent(recoveryQuestionsCheckBox, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addGap(1)
                        .addComponent(recoveryContainer, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(webserverLabel)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(securityLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(webserverViewOnlyRadio)
                            .addComponent(webserverViewControlRadio)
                            .addComponent(webserverDisableRadio))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(pagePermissionsButton)
                        .addContainerGap(15, Short.MAX_VALUE))
            );
        }
        else
        {
            securityLayout.setHorizontalGroup(
                    securityLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(securityLayout.createSequentialGroup()
                                    .addGroup(securityLayout.createParallelGroup(Alignment.LEADING)
                                            .addGroup(securityLayout.createSequentialGroup()
                                                    .addContainerGap()
                                                    .addGroup(securityLayout.createParallelGroup(Alignment.LEADING)
                                                            .addComponent(systemSettingsCheckBox, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                                                            .addGroup(securityLayout.createSequentialGroup()
                                                                    .addComponent(roleLabel)
                                                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                    .addComponent(roleCombo, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE))
                                                            .addComponent(recoveryQuestionsCheckBox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                                            .addGroup(securityLayout.createSequentialGroup()
                                                    .addGap(31)
                                                    .addComponent(recoveryContainer, GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE)))
                                    .addContainerGap())
            );
            securityLayout.setVerticalGroup(
                    securityLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(securityLayout.createSequentialGroup()
                                    .addGroup(securityLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(roleLabel)
                                            .addComponent(roleCombo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(systemSettingsCheckBox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                    .addGap(4)
                                    .addComponent(recoveryQuestionsCheckBox, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                    .addGap(1)
                                    .addComponent(recoveryContainer, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                    .addContainerGap(15, Short.MAX_VALUE))
            );
        }
        recoveryContainer.add(recoveryPanel);
        securityPanel.setLayout(securityLayout);

        JLabel label = new JLabel("User Name");
        JLabel passwordLabel = new JLabel("Password");

        userNameField.setColumns(10);
        passwordField.setColumns(10);

        JLabel confirmPasswordLabel = new JLabel("Confirm Password");

        confirmPasswordField.setColumns(10);

        // The minimum length appended here must match the 8 enforced in validateInput.
        JLabel minPasswordLenLabel = new JLabel(ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "MIN_PASSWORD_LEN_MSG")
                + "8");
        // Lays the user panel out as name and password on the left, confirm password on the right,
        // and the minimum-length note on the first row in the right column.
        GroupLayout userLayout = new GroupLayout(panel);
        userLayout.setHorizontalGroup(
            userLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(userLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(userLayout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(userLayout.createSequentialGroup()
                            .addComponent(label)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                        .addGroup(userLayout.createSequentialGroup()
                            .addComponent(passwordLabel)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)))
                    .addGap(18)
                    .addComponent(confirmPasswordLabel)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(userLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(confirmPasswordField, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addComponent(minPasswordLenLabel))
                    .addContainerGap(15, Short.MAX_VALUE))
        );
        userLayout.setVerticalGroup(
            userLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(userLayout.createSequentialGroup()
                    .addGroup(userLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(label)
                        .addComponent(userNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(minPasswordLenLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(userLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(passwordLabel)
                        .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(confirmPasswordLabel)
                        .addComponent(confirmPasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panel.setLayout(userLayout);
        getContentPane().setLayout(groupLayout);

        // Runs after every layout is set, so the window is sized from the finished component tree.
        pack();

        JLabel newLabel = new JLabel("New label");
        buttonPanel.add(newLabel);
    }

    // Lets anonymous listener classes refer to the dialog itself.
    private PageAccountEditor getSelf()
    {
        return this;
    }

    // Updates the combo tooltip for the role. FULL forces the system settings permission on and
    // locks it; every other role unlocks the box without changing its value. With the flag on, it
    // presets a webserver radio: view and control for FULL, view only for WEBSERVER_ONLY, and
    // disable for READ_WRITE_MODIFY, READ_WRITE and READ_MODIFY. It only ever enables radios.
    // Because it runs on every role change, picking a role replaces any radio choice made earlier.
    private void applyRole(UserAccount.Role role)
    {
        boolean isProvisionRole = role == UserAccount.Role.FULL;
        roleCombo.setToolTipText(role.getToolTip());

        // Can't edit the mandatory bits
        systemSettingsCheckBox.setEnabled(!isProvisionRole);
        if (isProvisionRole)
        {
            // Ticking it here means a FULL account always carries the system settings permission.
            systemSettingsCheckBox.updateValue(true);
        }

        if (provisionEnabled)
        {
            if (role == UserAccount.Role.FULL)
            {
                webserverDisableRadio.setEnabled(true);
                webserverViewControlRadio.setSelected(true);
            }
            if (role == UserAccount.Role.READ_WRITE_MODIFY)
            {
                webserverDisableRadio.setEnabled(true);
                webserverDisableRadio.setSelected(true);
            }
            else if (role == UserAccount.Role.WEBSERVER_ONLY)
            {
                webserverViewOnlyRadio.setSelected(true);
                webserverDisableRadio.setEnabled(true);
                webserverDisableRadio.setEnabled(true);
            }
            else if (role == UserAccount.Role.READ_WRITE)
            {
                webserverDisableRadio.setSelected(true);
                webserverDisableRadio.setEnabled(true);
            }
            else if (role == UserAccount.Role.READ_MODIFY)
            {
                webserverViewOnlyRadio.setEnabled(true);
                webserverDisableRadio.setEnabled(true);
                webserverDisableRadio.setSelected(true);
            }
        }
    }

    // Reports true if any tracked control differs from its loaded value, the password field
    // differs from the stored password, the recovery rows differ from the stored questions, or
    // (with the flag on) the page permissions were modified. Every control in the stream must
    // implement ValueComponent, or the cast fails.
    private boolean hasChanges()
    {
        if (provisionEnabled)
        {
            return Stream.of(userNameField, roleCombo, systemSettingsCheckBox, recoveryQuestionsCheckBox, webserverOptionGroup)
                    .anyMatch(c -> ((ValueControl) c).isValueChanged())
                    || accountList.isPasswordChanged(account, String.valueOf(passwordField.getPassword()))
                    || recoveryPanel.hasAnswerChanges()
                    || pagePermissionsDialog.isModified();
        }
        else
        {
            return Stream.of(userNameField, roleCombo, systemSettingsCheckBox, recoveryQuestionsCheckBox)
                    .anyMatch(c -> ((ValueControl) c).isValueChanged())
                    || accountList.isPasswordChanged(account, String.valueOf(passwordField.getPassword()))
                    || recoveryPanel.hasAnswerChanges();
        }
    }

    // Copies only changed values onto a clone of the edited account; fields the user did not touch
    // keep the clone's values. Passwords and security questions go through the account list rather
    // than direct setters.
    public AdcUserAccount buildAccount()
    {
        AdcUserAccount newAccount = (AdcUserAccount) account.clone();

        if (userNameField.isValueChanged())
        {
            newAccount.setUserName(userNameField.getText().trim());
        }
        // Compared against the clone, which still holds the original password at this point
        // because nothing has been saved to it yet.
        if (accountList.isPasswordChanged(newAccount, String.valueOf(passwordField.getPassword())))
        {
            accountList.savePassword(newAccount, String.valueOf(passwordField.getPassword()));
        }
        if (roleCombo.isValueChanged())
        {
            // The role is stored as the enum ordinal held in the combo.
            newAccount.setRole((Integer) roleCombo.getValue());
        }
        if (systemSettingsCheckBox.isValueChanged())
        {
            newAccount.setSystemSettings(systemSettingsCheckBox.isSelected());
        }
        if (provisionEnabled)
        {
            if (webserverOptionGroup.isValueChanged())
            {
                ((ExtendedUserAccount) newAccount).setWebserverOption((Integer) webserverOptionGroup.getValue());
            }
            if (pagePermissionsDialog.isModified())
            {
                ((ExtendedUserAccount) newAccount).setPagePermissionData(pagePermissionsDialog.getPages());
            }
        }
        // If Password Bypass is not configured, no questions necessary.
        // If its switched from enabled to disabled then clear all questions.
        // If we are already disabled do nothing.
        // If we are still enabled but current questions have changed at all then re-save.
        boolean selected = recoveryQuestionsCheckBox.isSelected();
        // If the recovery checkbox changed, the bypass flag is set and the currently selected rows
        // are saved; when it was switched off, that set is empty. If it stayed on, answers are
        // saved only when the rows differ from the stored questions.
        if (recoveryQuestionsCheckBox.isValueChanged())
        {
            newAccount.setPasswordBypass(selected);
            recoveryPanel.saveAnswers(newAccount);
        }
        else if (selected && recoveryPanel.hasAnswerChanges())
        {
            recoveryPanel.saveAnswers(newAccount);
        }

        return newAccount;
    }

    /**
     * Validate the input and tell the user of any problems.
     *
     * @return true if the input is valid
     */
    private boolean validateInput()
    {
        String userName = userNameField.getText().trim();

        // Tested before the length rule so an empty name gets its own message instead of the
        // length error.
        if (userName.length() == 0)
        {
            MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "EMPTY_NAME_ERROR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }

        // Check for a valid user name length.
        if (!(userName.length() >= 4)
                || !(userName.length() <= 128))
        {
            MessageDialogs.showError(
                    this,
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "USERNAME_LENGTH_ERROR",
                            4, 128),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }

        // Check for duplicate account name.
        if (existingAccounts.stream().anyMatch(
                a -> a != this.account && a.getUserName().equalsIgnoreCase(userName)))
        {
            MessageDialogs.showWarning(this, ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "EXIST_USER"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }

        // Make sure a password was entered
        if (passwordField.getPassword().length == 0)
        {
            MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "EMPTY_PASSWORD_ERROR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }

        // Check for a valid password length.
        if (!(passwordField.getPassword().length >= 8)
                || !(passwordField.getPassword().length <= 128))
        {
            MessageDialogs.showError(
                    this,
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "PASSWORD_LENGTH_ERROR",
                            8, 128),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }

        // Check for a valid confirmation of the new password entry.
        boolean pwChanged = accountList.isPasswordChanged(account, String.valueOf(passwordField.getPassword()));
        // Each field is compared with the stored password rather than with the other field.
        boolean confirmPwChanged = accountList.isPasswordChanged(account,
                String.valueOf(confirmPasswordField.getPassword()));

        // If exactly one field differs from the stored password, they cannot match. Example: a new
        // password typed but the confirmation left untouched still holds the stored password, so
        // it fails. If both differ, they must be equal. If neither differs, both hold the stored
        // password and pass.
        if ((pwChanged ^ confirmPwChanged) ||
                (pwChanged && confirmPwChanged
                        && !Arrays.equals(passwordField.getPassword(), confirmPasswordField.getPassword())))
        {
            MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "PASSWORD_MISMATCH_ERROR"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcPlcTools", "ERROR"));
            return false;
        }

        // Recovery rows are checked only while the recovery checkbox is selected.
        return !recoveryQuestionsCheckBox.isSelected() || recoveryPanel.verify();
    }
}
