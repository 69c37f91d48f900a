/*
 * Edits the webserver display settings kept in the HtmlEditorModel singleton through a modal
 * dialog. The constructor builds the controls, wires their listeners and then fills them from the
 * model with loadSettings, so every field must exist before that call. Orientation changes swap the
 * width and height text. Typing a width or choosing a ratio recomputes the height while the ratio
 * lock is on, and the resolution mode radios and the lock checkbox re-run updateControlStates. OK
 * and Apply both go through applyWithUndo, which takes the new values from the controls and the
 * old ones from the model as a redo/undo pair, then either closes the dialog or reloads the
 * controls.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorModel;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.hmi.HMI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The combo boxes use raw JComboBox and DefaultComboBoxModel types, which is why the rawtypes and
 * unchecked warnings are suppressed; the model is read when the dialog opens and written only
 * through applyWithUndo.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class WebserverDisplayDialog extends BaseDialog {

    private JPanel rootPanel = new JPanel();
    private JPanel configPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton applyButton;
    private JRadioButton landscapeRadio;
    private JRadioButton portraitRadio;
    // Orientation the width and height text currently follow; a swap happens only when it changes.
    private boolean lastPortrait;
    private JTextField groupNameField;
    private JLabel groupNameLabel;
    private JComboBox aspectRatioCombo;
    // Maps the display and manual resolution radios to HMI.RESOLUTION_FIXED and
    // HMI.RESOLUTION_MANUAL by position; applyWithUndo reads displayResolutionRadio directly
    // rather than this group.
    private ValueButtonGroup resolutionModeGroup = new ValueButtonGroup();
    private JLabel widthLabel;
    private JLabel aspectRatioLabel;
    private JCheckBox maintainAspectCheck;
    private JCheckBox webserverCheck;
    private JRadioButton displayResolutionRadio;
    private JRadioButton manualResolutionRadio;
    private JLabel heightLabel;
    // Height in pixels, bounded to 360..3840 in the constructor; it has no listener of its own, so
    // typing here does not refresh the current ratio text.
    private NumericField heightField;
    // Width in pixels with the same 360..3840 bounds; each key release recalculates the height and
    // the ratio text.
    private NumericField widthField;
    private JComboBox fixedResolutionCombo;
    private JComboBox scalingCombo;
    // Read-only display of the reduced width:height ratio, such as 16:9, written by
    // updateAspectRatioText.
    private JTextArea currentAspectArea;

    public WebserverDisplayDialog()
    {
        // Sets the title, icon and modality and places rootPanel in the content pane before any
        // control is laid out in rootPanel.
        initWindow();
        HtmlEditorModel layout = HtmlEditorModel.getInstance();
        layout.disablePreview();
        
        // Initial size is 406 by 490; the position is replaced when the caller centres the dialog
        // on the main frame.
        setBounds(100, 100, 406, 490);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        configPanel = new JPanel();
        configPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), new Color(160, 160, 160)), "Configuration Options", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));

        // Local group that pairs the orientation radios with HMI orientation values; it is not
        // kept after construction, and later code reads the radios directly.
        ValueButtonGroup rg = new ValueButtonGroup(); 
        portraitRadio = new JRadioButton("Portrait");
        portraitRadio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // Both radios call the same swap, so each change of orientation exchanges the width
                // and height text, e.g. 1920 x 1080 becomes 1080 x 1920.
                swapWidthAndHeight();
            }
        });
        rg.add(portraitRadio);
        landscapeRadio = new JRadioButton("Landscape");
        landscapeRadio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                swapWidthAndHeight();
            }
        });
        rg.add(landscapeRadio);
        JRadioButton[] radioButtons =  {portraitRadio, landscapeRadio};
        Integer[] values = {HMI.ORIENTATION_PORTRAIT, HMI.ORIENTATION_LANDSCAPE};
        // Buttons and values are matched by list position, so portrait maps to
        // HMI.ORIENTATION_PORTRAIT and landscape maps to HMI.ORIENTATION_LANDSCAPE.
        rg.setButtonValues(Arrays.asList(radioButtons), Arrays.asList(values));
        rg.setNewValue(layout.getActiveHMIOrientation());
        
        
        JLabel orientationLabel = new JLabel("Orientation:");
        
        groupNameField = new JTextField();
        // Disabled, so the name is shown but cannot be typed; applyWithUndo still writes this text
        // back to the model as the group name.
        groupNameField.setEnabled(false);
        groupNameField.setColumns(10);
        
        groupNameLabel = new JLabel("Group Name");
        
        JLabel scalingLabel = new JLabel("Scaling");
        
        scalingCombo = new JComboBox<>();
        // loadSettings reads the selected index, not the text, from the model, and applyWithUndo
        // stores the index. This order therefore fixes the meaning of each stored scaling value.
        scalingCombo.setModel(new DefaultComboBoxModel<String>(new String[]{"Fixed","Isotropic","Anisotropic"}));
        
        webserverCheck = new JCheckBox("Include Default Webserver Pages");
        GroupLayout gl_configPanel = new GroupLayout(configPanel);
        gl_configPanel.setHorizontalGroup(
        	gl_configPanel.createParallelGroup(Alignment.LEADING)
        		.addGroup(gl_configPanel.createSequentialGroup()
        			.addGroup(gl_configPanel.createParallelGroup(Alignment.LEADING)
        				.addGroup(gl_configPanel.createSequentialGroup()
        					.addComponent(scalingLabel)
        					.addPreferredGap(ComponentPlacement.RELATED)
        					.addComponent(scalingCombo, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
        				.addGroup(gl_configPanel.createSequentialGroup()
        					.addComponent(groupNameLabel)
        					.addPreferredGap(ComponentPlacement.RELATED)
        					.addComponent(groupNameField, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE))
        				.addGroup(gl_configPanel.createSequentialGroup()
        					.addComponent(orientationLabel)
        					.addGap(12)
        					.addComponent(portraitRadio)
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addComponent(landscapeRadio))
        				.addComponent(webserverCheck))
        			.addContainerGap(91, Short.MAX_VALUE))
        );
        gl_configPanel.setVerticalGroup(
        	gl_configPanel.createParallelGroup(Alignment.LEADING)
        		.addGroup(gl_configPanel.createSequentialGroup()
        			.addGap(5)
        			.addGroup(gl_configPanel.createParallelGroup(Alignment.BASELINE)
        				.addComponent(groupNameLabel)
        				.addComponent(groupNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        			.addPreferredGap(ComponentPlacement.UNRELATED)
        			.addGroup(gl_configPanel.createParallelGroup(Alignment.BASELINE)
        				.addComponent(scalingLabel)
        				.addComponent(scalingCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        			.addGap(11)
        			.addGroup(gl_configPanel.createParallelGroup(Alignment.BASELINE)
        				.addComponent(portraitRadio, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
        				.addComponent(landscapeRadio, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
        				.addComponent(orientationLabel))
        			.addGap(11)
        			.addComponent(webserverCheck)
        			.addContainerGap(198, Short.MAX_VALUE))
        );
        configPanel.setLayout(gl_configPanel);

        okButton = new JButton("OK");
        // OK records the change through the undo layer and then disposes the dialog.
        okButton.addActionListener((ActionEvent arg0) -> applyWithUndo(() -> dispose()));

        getRootPane().setDefaultButton(okButton);	//default accept button will be the OK button

        applyButton = new JButton("Apply");
        applyButton.setVerticalAlignment(SwingConstants.TOP);
        // Apply records the change and then reloads every control from the model, so the dialog
        // shows what the model now holds.
        applyButton.addActionListener(arg0 -> applyWithUndo(() -> loadSettings()));

        cancelButton = new JButton("Cancel");
        // Cancel only disposes; no value entered since the last Apply or OK reaches the model.
        cancelButton.addActionListener(arg0 -> dispose());
        setCancelButton(cancelButton);

        
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, "Custom Resolution Options", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GroupLayout gl_rootPanel = new GroupLayout(rootPanel);
        gl_rootPanel.setHorizontalGroup(
            gl_rootPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_rootPanel.createSequentialGroup()
                    .addGap(1)
                    .addGroup(gl_rootPanel.createParallelGroup(Alignment.LEADING)
                        .addComponent(panel, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                        .addComponent(configPanel, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)))
                .addGroup(Alignment.TRAILING, gl_rootPanel.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(okButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(applyButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(cancelButton))
        );
        gl_rootPanel.setVerticalGroup(
            gl_rootPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_rootPanel.createSequentialGroup()
                    .addComponent(configPanel, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(panel, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_rootPanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(okButton)
                        .addComponent(applyButton)
                        .addComponent(cancelButton))
                    .addContainerGap(162, Short.MAX_VALUE))
        );

        displayResolutionRadio = new JRadioButton("Display Resolution");
        displayResolutionRadio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                updateControlStates();
            }
        });

        fixedResolutionCombo = new JComboBox();
        // Only the selected index is stored as the fixed resolution, so inserting or reordering
        // entries changes which resolution an existing stored index names.
        fixedResolutionCombo.setModel(new DefaultComboBoxModel(new String[] {"3840 x 2160", "1920 x 1200", "1920 x 1080", "1680 x 1050", "1600 x 1200", "1600 x 900", "1440 x 900", "1366 x 768", "1360 x 768", "1280 x 1024", "1280 x 960", "1280 x 800", "1280 x 768", "1280 x 720", "1280 x 600", "1152 x 864", "1024 x 768", "800 x 600"}));

        manualResolutionRadio = new JRadioButton("Manual Resolution");
        manualResolutionRadio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                updateControlStates();
            }
        });

        // Display Resolution pairs with HMI.RESOLUTION_FIXED and Manual Resolution with
        // HMI.RESOLUTION_MANUAL, matched by list position.
        resolutionModeGroup.setButtonValues(Arrays.asList(new JRadioButton[]{displayResolutionRadio, manualResolutionRadio}),
                Arrays.asList(new Integer[]{HMI.RESOLUTION_FIXED,HMI.RESOLUTION_MANUAL}));
        resolutionModeGroup.setNewValue(layout.getResolutionMode());

        widthField = new NumericField();
        // keyReleased fires once per key, so typing 1920 recomputes the height after each digit. A
        // programmatic setText, as in loadSettings or the orientation swap, never triggers it.
        widthField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent arg0)
            {
                recalculateHeightFromAspect();
            }
        });
        widthField.setColumns(10);
        // Width and height share the range 360 to 3840 pixels.
        widthField.setMin(360);
        widthField.setMax(3840);

        widthLabel = new JLabel("Width (pixels)");

        heightField = new NumericField();
        heightField.setColumns(10);
        heightField.setMin(360);
        heightField.setMax(3840);

        heightLabel = new JLabel("Height (pixels)");

        maintainAspectCheck = new JCheckBox("Maintain Aspect Ratio");
        maintainAspectCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                updateControlStates();
            }
        });

        aspectRatioLabel = new JLabel("Aspect Ratio");


        aspectRatioCombo = new JComboBox();
        // Choosing a ratio recomputes the height at once while the lock is on.
        aspectRatioCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                recalculateHeightFromAspect();
            }
        });
        // recalculateHeightFromAspect compares each entry's index with the HMI.ASPECT_RATIO_*
        // constants, and applyWithUndo stores the index. This order must therefore stay in step
        // with those constants.
        aspectRatioCombo.setModel(new DefaultComboBoxModel(new String[] {"3:2", "4:3", "16:9", "16:10"}));

        JLabel currentAspectLabel = new JLabel("Current Aspect Ratio");

        currentAspectArea = new JTextArea();
        // Disabled so it acts as a read-only readout of the computed ratio.
        currentAspectArea.setEnabled(false);
        GroupLayout gl_panel = new GroupLayout(panel);
        gl_panel.setHorizontalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_panel.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                                .addComponent(displayResolutionRadio)
                                .addGroup(gl_panel.createSequentialGroup()
                                    .addGap(21)
                                    .addComponent(fixedResolutionCombo, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE))
                                .addComponent(manualResolutionRadio)
                                .addGroup(gl_panel.createSequentialGroup()
                                    .addGap(21)
                                    .addComponent(widthLabel)
                                    .addGap(9)
                                    .addComponent(widthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(gl_panel.createSequentialGroup()
                                    .addGap(21)
                                    .addComponent(heightLabel, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                                    .addGap(4)
                                    .addComponent(heightField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addComponent(maintainAspectCheck)
                                .addGroup(gl_panel.createSequentialGroup()
                                    .addGap(21)
                                    .addComponent(aspectRatioLabel, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                                    .addGap(27)
                                    .addComponent(aspectRatioCombo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(gl_panel.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(currentAspectLabel)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(currentAspectArea, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(141, Short.MAX_VALUE))
        );
        gl_panel.setVerticalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addGap(6)
                    .addComponent(displayResolutionRadio, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addGap(4)
                    .addComponent(fixedResolutionCombo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addGap(6)
                    .addComponent(manualResolutionRadio, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                    .addGap(4)
                    .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_panel.createSequentialGroup()
                            .addGap(3)
                            .addComponent(widthLabel))
                        .addComponent(widthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(6)
                    .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_panel.createSequentialGroup()
                            .addGap(3)
                            .addComponent(heightLabel))
                        .addComponent(heightField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(7)
                    .addComponent(maintainAspectCheck, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addGap(4)
                    .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_panel.createSequentialGroup()
                            .addGap(3)
                            .addComponent(aspectRatioLabel))
                        .addComponent(aspectRatioCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(currentAspectLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(currentAspectArea, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panel.setLayout(gl_panel);
        rootPanel.setLayout(gl_rootPanel);
        // Must follow the creation of every control, because it sets each one from the model. It
        // ends with updateControlStates, so the enabled states match the loaded mode.
        loadSettings();
        
        // Runs after loadSettings so the width and height it reduces are the model's manual
        // resolution rather than empty fields.
        updateAspectRatioText();
    }

    //recursive implementation of GCD for two integers
    private int gcd(int a, int b){
    	
    	// Euclid's algorithm: gcd(1920, 1080) steps through (1080, 840), (840, 240), (240, 120)
    	// and (120, 0), then returns 120; gcd(a, 0) returns a.
    	return (b == 0) ? a : gcd(b, a % b);
    }

    /**
     * Calculates the aspect ratio based upon the graphics width and height.
     */
    private void updateAspectRatioText()
    {
        // Divides width and height by their greatest common divisor. For example, 1920 x 1080 has
        // gcd 120 and shows 16:9, and 1366 x 768 has gcd 2 and shows 683:384.
        int ah = ((Integer) widthField.getValue());
        int av = ((Integer) heightField.getValue());
        int ag = gcd(ah,av);
        ah = ah/ag;
        av = av/ag;
        currentAspectArea.setText("" + ah + ":" + av);
    }

    /**
     * Swaps the width and height of the graphics display in the text fields. This
     * is particularly useful when switching between landscape and portrait orientation.
     */
    private void swapWidthAndHeight()
    {
        if (portraitRadio.isSelected() == lastPortrait)
            return;
        lastPortrait = portraitRadio.isSelected();
        // Both branches perform the same exchange, so the width and height text are swapped
        // whichever radio is now selected.
        if (portraitRadio.isSelected())
        {
            String temp = widthField.getText();
            String temp2 = heightField.getText();
            heightField.setText(temp);
            widthField.setText(temp2);
        }
        else
        {
            String temp = widthField.getText();
            String temp2 = heightField.getText();
            heightField.setText(temp);
            widthField.setText(temp2);
        }
    }

    /**
     * Calculates the graphics height based upon the graphics width.
     */
    private void recalculateHeightFromAspect()
    {
        // With the lock off, only the ratio text is refreshed and the height stays as typed.
        if (maintainAspectCheck.isSelected())
        {
            int currentWidth = (Integer) widthField.getValue();
            int currentHeight = (Integer) heightField.getValue();
            int ratioIdx = aspectRatioCombo.getSelectedIndex();
            // Starts as the current height, so if the selected index matches none of the ratio
            // constants, the same height is rewritten after rounding.
            double ratio = currentHeight;
            if (ratioIdx == HMI.ASPECT_RATIO_3_2)
            {
                // In portrait the width is the short side, so it is multiplied; in landscape it is
                // divided. For 3:2, a portrait width of 600 gives 900 and a landscape width of
                // 1500 gives 1000.
                if (portraitRadio.isSelected())
                    ratio = currentWidth * 1.5;
                else
                    ratio = currentWidth / 1.5;
            }
            else if (ratioIdx == HMI.ASPECT_RATIO_4_3)
            {
                if (portraitRadio.isSelected())
                    ratio = currentWidth * 1.3333333333333333;
                else
                    ratio = currentWidth / 1.3333333333333333;
            }
            else if (ratioIdx == HMI.ASPECT_RATIO_16_9)
            {
                if (portraitRadio.isSelected())
                    ratio = currentWidth * 1.7777777777777777;
                else
                    ratio = currentWidth / 1.7777777777777777;
            }
            else if (ratioIdx == HMI.ASPECT_RATIO_16_10)
            {
                if (portraitRadio.isSelected())
                    ratio = currentWidth * 1.6;
                else
                    ratio = currentWidth / 1.6;
            }
            // Rounds to the nearest pixel: landscape 16:9 with width 1366 gives 768.375, stored as
            // 768.
            heightField.setText("" + (int)Math.round(ratio));
        }
        // Runs even with the lock off, so every typed width updates the ratio text.
        updateAspectRatioText();
    }

    /**
     * Enables and disables the controls based upon the resolution options selected. In fixed mode,
     * the manual resolution options will not be enabled. In manual mode, the width/height fields should
     * be enabled and the maintain aspect ratio check box should be enabled. If the maintain aspect ratio
     * check box is checked, then the aspect ratio combo box should be enabled and the height is derived
     * from the width, so the height field is disabled.
     */
    private void updateControlStates()
    {
        // Display Resolution mode enables only the preset list; manual mode enables the width,
        // height and lock controls.
        boolean fixed = displayResolutionRadio.isSelected();
        fixedResolutionCombo.setEnabled(fixed);
        widthLabel.setEnabled(!fixed);
        widthField.setEnabled(!fixed);
        heightLabel.setEnabled(!fixed);
        heightField.setEnabled(!fixed);
        maintainAspectCheck.setEnabled(!fixed);
        aspectRatioCombo.setEnabled(!fixed);

        boolean keepAR = maintainAspectCheck.isSelected();
        aspectRatioLabel.setEnabled(keepAR && !fixed);
        // Overrides the value set a few lines above, so the ratio list and its label are enabled
        // only in manual mode with the lock checked.
        aspectRatioCombo.setEnabled(keepAR && !fixed);
        // With the lock on, the height is derived from the width, so the height field is disabled
        // to keep a typed height from disagreeing with the chosen ratio.
        if (keepAR && manualResolutionRadio.isSelected())
        {
            heightLabel.setEnabled(false);
            heightField.setEnabled(false);
        }
    }
	
	// Makes the dialog modal and fixed in size, sets the title and icon, and puts rootPanel in the
	// centre of a BorderLayout content pane. It relies on rootPanel already existing from its
	// field initializer.
	private void initWindow()
	{
		// Setup the title and icon
        setResizable(false);
        setModal(true);
		this.setTitle("Webserver Display Configuration");
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(
        		WebserverDisplayDialog.class.getResource("/apps/images/htmleditor/settings.png")));
		
		//page setup
        this.getContentPane().setLayout(new BorderLayout());
        rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(rootPanel, BorderLayout.CENTER);
	}
	
	// Copies every setting from the model into the controls; it runs at the end of construction
	// and again after Apply.
	private void loadSettings()
	{
		HtmlEditorModel layout = HtmlEditorModel.getInstance();

		// Any orientation other than landscape selects portrait.
		if(layout.getActiveHMIOrientation() == HMI.ORIENTATION_LANDSCAPE)
			landscapeRadio.setSelected(true);
		else
			portraitRadio.setSelected(true);
		lastPortrait = portraitRadio.isSelected();
		
		groupNameField.setText(layout.getActiveGroupName());
		
		// The stored fixed resolution is an index into the preset list; JComboBox throws
		// IllegalArgumentException for an index below -1 or past the end.
		fixedResolutionCombo.setSelectedIndex(layout.getFixedResolution());
		
		// The manual resolution is written as text, which does not fire the width field's key
		// listener, so the height is not recomputed here.
		widthField.setText(""+layout.getManualResolution().width);
		heightField.setText(""+layout.getManualResolution().height);

        maintainAspectCheck.setSelected(layout.getMaintainAspectRatio());
        // The lock is set on the line before, so if this selection fires the ratio list's action
        // listener, the height just loaded is recomputed from the width.
        aspectRatioCombo.setSelectedIndex(layout.getAspectRatio());
        
        scalingCombo.setSelectedIndex(layout.getScalingOption());
        
        // Any mode other than HMI.RESOLUTION_FIXED selects manual resolution.
        if(layout.getResolutionMode() == HMI.RESOLUTION_FIXED)
	    	displayResolutionRadio.setSelected(true);
	    else
	    	manualResolutionRadio.setSelected(true);
        
        webserverCheck.setSelected(layout.getDefaultWebserverOption());
        
        // setSelected on the radios and checkbox does not fire their action listeners, so the
        // enabled states are refreshed explicitly here.
        updateControlStates();
	}
	
	// Reads the new values from the controls and the current values from the model into final
	// locals. It hands UndoSupport a redo action that writes the first set and an undo action that
	// writes the second, then runs r. Later edits in the dialog cannot change what redo or undo
	// writes.
	private void applyWithUndo(Runnable r)
	{
		/* Get the active layout */
		HtmlEditorModel lay = HtmlEditorModel.getInstance();
		
		/* Store the final state */
		final int orient = landscapeRadio.isSelected() ? HMI.ORIENTATION_LANDSCAPE : HMI.ORIENTATION_PORTRAIT;
		// The HMI size written on redo is always the constant 7, not a control value; undo writes
		// back the model's previous size.
		final int size = 7;
		// Taken from the disabled group name field, so it normally equals the name loadSettings
		// copied in.
		final String gname = groupNameField.getText();
		
		final int resMode = displayResolutionRadio.isSelected() ? HMI.RESOLUTION_FIXED : HMI.RESOLUTION_MANUAL;
		
		// Integer.valueOf throws NumberFormatException on empty or non-numeric text. This happens
		// before UndoSupport is called, so nothing is recorded and r does not run.
		final Dimension manualRes = new Dimension(Integer.valueOf(widthField.getText()), Integer.valueOf(heightField.getText()));		
		final int fixedRes = fixedResolutionCombo.getSelectedIndex();
		final boolean maintainAspect = maintainAspectCheck.isSelected();
		final int aspectRatio = aspectRatioCombo.getSelectedIndex();
		final int scale = scalingCombo.getSelectedIndex();
		final boolean defWebserver = webserverCheck.isSelected();

		/* Store the initial state */
		final int o = lay.getActiveHMIOrientation();
        // Read before anything is written, so undo restores the settings as they were when OK or
        // Apply was pressed.
        final int s = lay.getActiveHMISize();
        final String g = lay.getActiveGroupName();
        final Dimension res = lay.getManualResolution();
        final int fix = lay.getFixedResolution();
        final int oldScaling = lay.getScalingOption();
        final boolean maintain = lay.getMaintainAspectRatio();
        final int aspect = lay.getAspectRatio();
        final boolean oldDefWeb = lay.getDefaultWebserverOption();
        final int oldResMode = lay.getResolutionMode();
        
        /* Setup the redo and undo methods to switch back and forth between these states */
        com.renlalio.apps.undo.UndoSupport.perform(
        		() ->
                    	{
                            // Redo writes every new value, ending with the resolution mode, in
                            // this order on each call.
                            lay.updateOrientation(orient);
                            lay.updateHMISize(size);
                            lay.updateGroupName(gname);
                            lay.updateFixedResolution(fixedRes);
                            lay.updateManualResolution(manualRes);
                            lay.updateMaintainAspectRatio(maintainAspect);
                            lay.updateAspectRatio(aspectRatio);
                            lay.updateScalingOption(scale);
                            lay.updateDefaultWebserverOption(defWebserver);
                            lay.updateResolutionMode(resMode);
                    	}, 
        		() ->
                        {
                            // Undo writes the saved earlier values back through the same update
                            // methods in the same order.
                            lay.updateOrientation(o);
                            lay.updateHMISize(s);
                            lay.updateGroupName(g);
                            lay.updateFixedResolution(fix);
                            lay.updateManualResolution(res);
                            lay.updateMaintainAspectRatio(maintain);
                            lay.updateAspectRatio(aspect);
                            lay.updateScalingOption(oldScaling);
                            lay.updateDefaultWebserverOption(oldDefWeb);
                            lay.updateResolutionMode(oldResMode);
                        }
        		);

        /* Finally invoke the given runnable */
        r.run();
	}
}
