/*
 * Modal dialog that edits one task's name, comment, author, run rule, background colour and wire
 * colour, and shows its creation and modification times. The constructor stores the task and
 * builds two colour icons, then buildUi lays out the form and fills each field from the task. The
 * colour buttons share those icons with ColorChooserAction, which writes a chosen colour straight
 * into the icon, so the icons hold the pending colours. Only OK commits: saveProperties hands
 * every edited value to the task in one call and closes the dialog on success, or shows an error
 * and leaves it open.
 */
package unnamed;

import com.renlalio.apps.formline.RestrictedTextField;
import com.renlalio.apps.plaf.borg.BorgIcons;
import com.renlalio.apps.plaf.borg.BorgIcons.ColorIcon;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.TextValidator;
import com.renlalio.apps.ui.AlphaColorChooser;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.FilteredDocument;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Task properties dialog.
 */
public class TaskPropertiesDialog extends BaseDialog
{
  /**
   * The task must be set and both icons built before buildUi runs, because buildUi reads the task
   * and puts the icons on their buttons. pack runs before the dialog is positioned relative to its
   * owner, so the final size is already known.
   */
  public TaskPropertiesDialog(Frame frame, AdcTask task)
  {
    super(frame);
    setModal(true);
    setName("TaskProperties");
    setTask(task);
    setTitle("Task Properties");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    backgroundIcon = new BorgIcons.ColorIcon(task.getBackgroundColor(),24,11);
    wireIcon = new BorgIcons.ColorIcon(task.getWireColor(),24,11);

    buildUi();
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Builds a two-column grid with labels in column 0 and editors in column 1, one row per property
   * from the name in row 0 to the modified time in row 7. OK, Cancel and Help are then added
   * through addCenterButton.
   */
  private void buildUi()
  {
    JPanel panel = new JPanel();
    LayoutManager layout = new GridBagLayout();
    panel.setLayout(layout);

    ((JComponent)(getContentPane())).add(panel,BorderLayout.CENTER);

    // Task Name
    JLabel label = new JLabel("Name");
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    panel.add(label,new GridBagConstraints(0,0,1,1,0,0,
      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

    nameField = new JTextField();
    label.setLabelFor(nameField);
    nameField.setDocument(new RestrictedTextField(RestrictedTextField.defaultColumns));
    nameField.setText(task.getTaskName());
    panel.add(nameField,new GridBagConstraints(1,0,1,1,0,0,
      GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
      new Insets(0,0,5,0),0,0));

    // Comment
    label = new JLabel("Comment");
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    panel.add(label,new GridBagConstraints(0,1,1,1,0,0,
      GridBagConstraints.NORTHEAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

    JScrollPane scroll = new JScrollPane();
    scroll.setPreferredSize(new Dimension(200,120));
    commentArea = new JTextArea();
    commentArea.setDocument(new FilteredDocument(2048,true));
    commentArea.setLineWrap(true);
    commentArea.setTabSize(4);
    commentArea.setWrapStyleWord(true);
    commentArea.setText(task.getComment());
    scroll.setViewportView(commentArea);

    label.setLabelFor(commentArea);
    // Only the comment scroll pane has non-zero weights, so it takes all the extra width and
    // height when the dialog is resized.
    panel.add(scroll,new GridBagConstraints(1,1,1,1,1.0,1.0,
      GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(0,0,5,0),0,0));

    // Author
    label = new JLabel("Author");
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    panel.add(label,new GridBagConstraints(0,2,1,1,0,0,
      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

    authorField = new JTextField();
    label.setLabelFor(authorField);
    authorField.setDocument(new FilteredDocument(128,true));
    authorField.setText(task.getAuthor());
    panel.add(authorField,new GridBagConstraints(1,2,1,1,0,0,
      GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
      new Insets(0,0,5,0),0,0));

    // Run Rule
    label = new JLabel("Run Rule");
    panel.add(label,new GridBagConstraints(0,3,1,1,0,0,
      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

    runRuleBox = new ValueComboBox();
    // The labels and the integer values line up by position, so the values are not in ascending
    // order: "when called" pairs with 4 and "disable task" with 3. The initial selection comes
    // from the task's scan option, which uses these same codes.
    runRuleBox.onValuesChanged(Arrays.asList(
      ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel","EVERY_SCAN_LBL"),
      ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel","EVERY_SEC_LBL"),
      ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel","FIRST_SCAN_LBL"),
      ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel","WHEN_CALLED_LBL"),
      ResourceLoader.getBundleString("apps/uilabels/AdcEditorPanel","DISABLE_TASK_LBL")
      ),Arrays.asList(new Integer[]{
      0,
      1,
      2,
      4,
      3,
      }));
    runRuleBox.setValue2(getTask().getScanOption());
    panel.add(runRuleBox,new GridBagConstraints(1,3,1,1,0,0,
      GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
      new Insets(0,0,5,0),0,0));

    // Background Color
    label = new JLabel("Background");
    panel.add(label,new GridBagConstraints(0,4,1,1,0,0,
      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

    JButton bgButton = new JButton();
    bgButton.setName("background");
    // setAction comes before setIcon because Swing's setAction reconfigures the button from the
    // action, which has no icon or name, and would clear an icon set earlier. The background
    // chooser is opened without alpha.
    bgButton.setAction(new ColorChooserAction(false));
    bgButton.setIcon(backgroundIcon);
    bgButton.setMargin(new Insets(1,1,3,1));
    panel.add(bgButton,new GridBagConstraints(1,4,1,1,0,0,
      GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,5,0),0,0));

    // Wire Color
    label = new JLabel("Wire");
    panel.add(label,new GridBagConstraints(0,5,1,1,0,0,
      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

    JButton wireButton = new JButton();
    wireButton.setName("wire");
    // Only the wire colour chooser is opened with alpha enabled.
    wireButton.setAction(new ColorChooserAction(true));
    wireButton.setIcon(wireIcon);
    wireButton.setMargin(new Insets(1,1,3,1));
    panel.add(wireButton,new GridBagConstraints(1,5,1,1,0,0,
      GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,5,0),0,0));

    // Creation Time
    label = new JLabel("Created");
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    panel.add(label,new GridBagConstraints(0,6,1,1,0,0,
      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,5,5),0,0));

    // The time is read once through toString while the dialog is built, so it does not change
    // while the dialog is open.
    JLabel timeLabel = new JLabel(task.getCreateTime().toString());
    timeLabel.setName("created");
    label.setLabelFor(timeLabel);
    panel.add(timeLabel,new GridBagConstraints(1,6,1,1,0,0,
      GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,0),0,0));

    // Modify Time
    label = new JLabel("Modified");
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    panel.add(label,new GridBagConstraints(0,7,1,1,0,0,
      GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));

    timeLabel = new JLabel(task.getLastModifyTime().toString());
    timeLabel.setName("modified");
    label.setLabelFor(timeLabel);
    panel.add(timeLabel,new GridBagConstraints(1,7,1,1,0,0,
      GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));

    // Buttons
    JButton button = new JButton("OK");
    addCenterButton(button);
    makeDefaultButton(button);
    button.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        saveProperties(e);
      }
    });
    // display state 2 is debug mode
    if(PlcSessionManager.getDisplayState() == 2)
    {
      // Disabling only OK blocks any save, while Cancel and Help keep working.
      button.setEnabled(false);
      button.setToolTipText("Disabled in debug mode");
    }

    button = new JButton("Cancel");
    addCenterButton(button);
    bindCloseButton(button);
    button.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Cancel disposes without writing to the task, so colours picked in the chooser are
        // dropped along with the icons.
        dispose();
      }
    });

    button = new JButton("Help");
    addCenterButton(button);
    HelpManager.bindHelpButton(getRootPane(), button, "TASK_PROPERTIES");
  }

  /**
   * Opens a colour chooser seeded from the icon of whichever button fired it, so one class serves
   * both colour buttons. The chosen colour is stored only in that shared icon, and nothing reaches
   * the task until OK.
   */
  private class ColorChooserAction extends AbstractAction
  {
    ColorChooserAction(boolean alpha)
    {
      withAlpha = alpha;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // The casts rely on the source being a JButton whose icon is a ColorIcon, as buildUi sets
      // up.
      ColorIcon cp = (ColorIcon)(((JButton)(e.getSource())).getIcon());
      Color newColor = AlphaColorChooser.chooseColor(TaskPropertiesDialog.this,"Chooser Color",cp.getColor(),withAlpha);
      // A null result or an unchanged colour leaves the icon untouched.
      if((newColor != null) && (!newColor.equals(cp.getColor())))
      {
        cp.setColor(newColor);
      }
    }

    private boolean withAlpha;
  }

  /**
   * Only the name is trimmed. The comment and author go through as typed, and the run rule goes as
   * the Integer of the selected entry. When setBoundProperties returns false, the dialog stays
   * open and the trimmed name is checked again to choose the message. A name that passes
   * TextValidator gets the name-exists message; any other name gets the invalid-name message. For
   * example, "  Main  " becomes "Main", and if that name is valid but rejected, the name-exists
   * message is shown.
   */
  private void saveProperties(ActionEvent e)
  {
    String name = nameField.getText().trim();

    if(task.setBoundProperties(name,
        (Integer)runRuleBox.getValue(),
        commentArea.getText(),authorField.getText(),
        backgroundIcon.getColor(),wireIcon.getColor()))
    {
      dispose();
    }
    else
    {
      if(TextValidator.isValidName(nameField.getText().trim()))
      {
        String message = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages",
            "RENAME_TASK_NAME_EXISTS",
            nameField.getText().trim());
        MessageDialogs.showError(UiUtils.mainFrame(), message,
                                 ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                                                              "ERROR"));
      }
      else
      {
        String message = ResourceLoader.getBundleString("apps/uilabels/AdcActionMessages",
            "RENAME_TASK_NAME_INVALID",
            nameField.getText().trim());
        MessageDialogs.showError(UiUtils.mainFrame(), message,
                                 ResourceLoader.getBundleString("apps/uilabels/AdcActions",
                                                              "ERROR"));
      }
    }
  }

  private AdcTask getTask()
  {
    return task;
  }

  private void setTask(AdcTask task)
  {
    this.task = task;
  }

  private JTextField nameField;
  private JTextArea commentArea;
  private JTextField authorField;
  private ValueComboBox runRuleBox;

  /**
   * These icons are shared with the colour buttons, and their current colours are what
   * saveProperties writes to the task.
   */
  private ColorIcon wireIcon;
  private ColorIcon backgroundIcon;

  /**
   * The task being edited. It is set once in the constructor, read by buildUi for the initial
   * values and updated by saveProperties.
   */
  private AdcTask task;
}
