/*
 * Swing panel that compares two ADC projects, or loads and saves a stored comparison (.adcmp), and
 * shows the result in a Tag DB tab and a Task tab. Listeners wired in the constructor lead to
 * compareProjects, saveResult, openResult, closeResult and printResult. The heavy steps run as
 * Runnables handed to BusyIndicator. Those tasks and the UI handlers share the volatile comparison
 * field, which clear() sets to null and which gates the Save and Print buttons. A card layout
 * swaps the path inputs for a saved-result label while a stored comparison is open, and the rest
 * of the code reads the Close button's enabled state to tell that mode apart.
 */
package unnamed;

import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ProjectFileFilter;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Project Compare panel.
 */
@SuppressWarnings("serial")
public class ProjectComparePanel extends JPanel {
	
	// view type.
	private static enum PanelView { working, saved }
	
	/**
	 * Shared by every instance of the panel. Each approved browse, save or open dialog starts in
	 * this folder and then moves it to the chosen file's parent folder.
	 */
	private static String lastDirectory = AppSettings.getProjectDir();
	
	/**
	 * Index 0 compares against the current project's own file, and index 1 asks for a path. The
	 * code tests getSelectedIndex() == 1 to enable the Comparing To path field and its Browse
	 * button.
	 */
	private static List<String> sourceOptions = Arrays.asList(
		"The Current Project on Disk",  
		"A Project on Disk");
	
	/**
	 * Used both to bind the Help button and to give the print dialog its help topic.
	 */
	private static String helpTopic = "COMPARE_PROJ";
	
	private JButton saveButton;
	private JButton openButton;
	private JButton closeButton;
	private JButton printButton;
	private JButton helpButton;
	
	private JLabel baseLabel;
	private ValueTextField basePathField;
	private JButton baseBrowseButton;
	
	private JLabel compareToLabel;
	private ValueComboBox compareToCombo;
	private ValueTextField compareToPathField;
	private JButton compareToBrowseButton;
	
	private JButton compareButton;
	
	private JLabel savedResultLabel;
	
	private JPanel cardPanel;
	
	/**
	 * Both result panels are built with the same options object, are filled from the same
	 * comparison, and are reset together by clear().
	 */
	private AnalogyComparePanel2 tagDbPanel;
	private AnalogyComparePanel taskPanel;
	
	/**
	 * Holds the current result, or null when there is none. Background tasks run through
	 * BusyIndicator write it and the UI handlers read it, so it is volatile.
	 */
	private volatile ProjectAnalogy comparison;
    /**
     * One filter instance serves both the save dialog and the open dialog.
     */
    private AdcmpFileFilter adcmpFilter = new AdcmpFileFilter();
    
    /**
     * The panel's own comparison options. They are passed to both result panels and to each new
     * ProjectAnalogy, and closeResult reapplies them after an opened file's stored options were
     * shown.
     */
    private AnalogyOptions options = new AnalogyOptions(true);

    /**
     * buildUi() must run before the listeners are attached, because it creates every component
     * they are added to.
     */
    public ProjectComparePanel() {
    	super(new GridBagLayout());
    	buildUi();
    	
    	saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveResult();
			}
		});
    	
    	openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openResult();
			}
		});
    	
    	closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeResult();
			}
		});
    	
    	printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printResult();
			}
		});
    	
    	// Pressing Enter in the base path runs the same check as losing focus, so an edited path
    	// clears a stale result either way.
    	basePathField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPath(basePathField);
			}
		});

    	// refresh results when focus is lost from base path field.
    	basePathField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				refreshPath(basePathField);
			}
		});
    	
    	baseBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseForPath(basePathField);
			}
		});
    	
    	// A combo selection change fires a DESELECTED event and then a SELECTED one. Only the
    	// latter passes true, and onCompareToToggled ignores false.
    	compareToCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onCompareToToggled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
    	
    	compareToPathField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPath(compareToPathField);
			}
		});
    	
    	compareToPathField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				refreshPath(compareToPathField);
			}
		});
    	
    	compareToBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseForPath(compareToPathField);
			}
		});
    	
    	compareButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compareProjects();
			}
		});
    }
    
    /**
     * Syncs the inputs with the workspace state. When changed is set, the base field is emptied
     * and enabled if fromWorkSpace is true; otherwise it shows a fixed workspace label and is
     * disabled, so CompareTask uses the captured current project instead of a path. When changed
     * is not set, only the combo lock is updated. Example: fromWorkSpace=false,
     * hasProjectOpened=true and changed=true give a disabled base field showing the label, an
     * unlocked combo, and a Comparing To field that is enabled only if index 1 is selected.
     */
    protected void updateInputs(boolean fromWorkSpace, boolean hasProjectOpened, boolean changed) {
    	if (changed) {
    		// An enabled Close button means a saved result is open, and that result is kept.
    		if (!closeButton.isEnabled()) {
    			clear();
    		}
    		
    		basePathField.setText(fromWorkSpace ? "" : "The Current Project in Workspace");
    		if (fromWorkSpace) {
    			// With a user-chosen base, Comparing To is forced to the path option.
    			compareToCombo.setSelectedIndex(1);   // "A project on disk"
    		}
    		
    		// "Base Project" 
    		basePathField.setEnabled(fromWorkSpace);
    		baseBrowseButton.setEnabled(fromWorkSpace);
    		
    		// "Comparing To"
    		compareToPathField.setEnabled((compareToCombo.getSelectedIndex() == 1));
    		compareToBrowseButton.setEnabled(compareToPathField.isEnabled());
    	}
    	
    	// "Comparing To" combo
    	compareToCombo.setSelectionLocked(fromWorkSpace || !hasProjectOpened);
    }
    
    /**
     * Drops the result and empties both tabs, but leaves the Close button and the card as they
     * are. closeResult handles those, and callers that must keep an open saved result check
     * closeButton first.
     */
    private void clear() {
    	comparison = null;
    	
    	saveButton.setEnabled(false);
    	printButton.setEnabled(false);
    	
    	tagDbPanel.destruct();
    	taskPanel.clear();
    }
    
    /**
     * A chosen file goes through refreshPath exactly like a typed one, so picking a new project
     * clears the old result.
     */
    private void browseForPath(ValueTextField valueField) {
    	DriveChooser chooser = new DriveChooser(lastDirectory, ResourceLoader.loadImageResource("apps/images/open.png"), true);
        chooser.setFileFilter(new ProjectFileFilter());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        	File file = chooser.getSelectedFile();
        	lastDirectory = file.getParent();
        	valueField.setDisplayValue(file.getPath());
        	
        	refreshPath(valueField);
        }
    }
    
    /**
     * Clears the result only when the field reports a change, so focus moving through an unedited
     * field keeps the current comparison. The new value is then stored with setValue2.
     */
    private void refreshPath(ValueTextField valueField) {
    	if (valueField.isModified()) {
			// reset result.
			clear();
			
			// update back value.
			valueField.setValue2(valueField.getValue());
		}
    }
    
    /**
     * Saves in this order: require a result, ask for a file, add the .adcmp extension, confirm any
     * overwrite, then write in the background.
     */
    private void saveResult() {
    	if (comparison == null) {
    		JOptionPane.showMessageDialog(this, "No project comparison result to save.", "Error", JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	
        DriveChooser chooser = new DriveChooser(
        		lastDirectory, ResourceLoader.loadImageResource("apps/images/save.png"), true);
        chooser.setFileFilter(adcmpFilter);
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        
        File pf = chooser.getSelectedFile();
        lastDirectory = pf.getParent();
        String fn = pf.getName();
        // The check is case-sensitive: 'run' becomes 'run.adcmp' and 'run.adcmp' is kept, but
        // 'run.ADCMP' becomes 'run.ADCMP.adcmp'.
        if (!fn.endsWith(".adcmp")) {
            pf = new File(lastDirectory, fn + ".adcmp");
        }
        
        // The dialog appears only for an existing file. Any answer other than Yes, including
        // closing the dialog, cancels the save.
        if (pf.exists() && JOptionPane.showConfirmDialog(this, 
        	"The selected file already exists and will be overwritten.\n" +
            "Are you sure that you want to continue?", "Save",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        
        BusyIndicator.runInBackground(
        	UiUtils.windowOf(this), "Saving Project Comparison Result...", true, createSaveTask(pf));
    }
    
    /**
     * Reads comparison when the task runs, not when it is created. A false return from saveAnalogy
     * is reported through showError, which posts the dialog to the event thread.
     */
    private Runnable createSaveTask(final File file) {
    	return new Runnable() {
			@Override
			public void run() {
				ProjectManager pMgr = new ProjectManager();
		        if (!pMgr.saveAnalogy(comparison, file.getPath())) {
		        	showError("Failed to save project comparison result.");
		        }
			}
		};
    }
    
    /**
     * Runs the file read in a busy task, then loads the result into both tabs on this thread and
     * switches the buttons and options to saved-result mode.
     */
    private void openResult() {
    	DriveChooser chooser = new DriveChooser(
    		lastDirectory, ResourceLoader.loadImageResource("apps/images/open.png"), true);
        chooser.setFileFilter(adcmpFilter);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        
        File pf = chooser.getSelectedFile();
        // canRead() is also false for a missing file, so one check and one message cover both
        // cases.
        if (!pf.canRead()) {
        	JOptionPane.showMessageDialog(this, "The file does not exist or is not readable.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        lastDirectory = pf.getParent();
        
        // show busy task.
        BusyIndicator.showBusyTask(UiUtils.windowOf(this), "Opening Project Comparison Result", true, createOpenTask(pf));
        
        // finally, load result if opened.
        if (comparison != null) {
        	// comparison is read as soon as showBusyTask returns. It is non-null only if the open
        	// task passed its checks and assigned it by then; otherwise nothing is loaded and the
        	// buttons stay as clear() left them.
        	taskPanel.loadAnalogy(comparison);
        	tagDbPanel.setAnalogy(comparison);
        	
        	closeButton.setEnabled(true);
            saveButton.setEnabled(true);
            printButton.setEnabled(true);
            
        	// update the options of analogy.
        	applyOptions(false, comparison.getAnalogyOptions());
        }
    }
    
    /**
     * Clears first, so a failed read or a failed version check leaves comparison null and both
     * tabs empty. The field is assigned only at the end.
     */
    private Runnable createOpenTask(final File file) {
    	return new Runnable() {
			@Override
			public void run() {
				// clear previous result.
		        clear();
		        
		        // open project comparison result;
		        ProjectManager pMgr = new ProjectManager();
		        ProjectAnalogy pa = pMgr.openAnalogy(file.getPath());
		        if (pa == null) {
		        	showError("Failed to open project comparison result.");
		        	return;
		        }
		        
		        // check version.
		        if (!VersionInfo2.hasSwVersionAtLeast(pa.getVersion())) {
		        	showError("A newer version of software is required to open this file.");
		            return;
		        }
		        
		        // show saved card.
		        savedResultLabel.setText(file.getPath());
		        CardLayout cl = (CardLayout)cardPanel.getLayout();
		        cl.show(cardPanel, PanelView.saved.name());
		        
		        // initialize project analogy.
		        (comparison = pa).init();
			}
		};
    }
    
    /**
     * Undoes openResult: it returns to the path inputs, disables the buttons and enables the
     * panel's own options again. It also works as a plain reset when no saved result is open.
     */
    private void closeResult() {
    	clear();
    	
    	// show working card.
        CardLayout cl = (CardLayout)cardPanel.getLayout();
        cl.show(cardPanel, PanelView.working.name());
        
        comparison = null;
        
        closeButton.setEnabled(false);
        saveButton.setEnabled(false);
        printButton.setEnabled(false);
        
        // restore the options of analogy.
        applyOptions(true, options);
    }
    
    /**
     * Forwards the same enabled flag and options to both tabs, so both show the same settings.
     */
    private void applyOptions(boolean enabled, AnalogyOptions options) {
    	tagDbPanel.updateOptions(enabled, options);
    	taskPanel.setOptionsEnabled(enabled, options);
    }
    
    /**
     * The print settings carry the current comparison. The Print button is enabled only after
     * comparison has been set.
     */
    private void printResult() {
    	Window frontFrame = UiUtils.windowOf(this);
    	ComparePrintSettings cpSettings = new ComparePrintSettings();
    	cpSettings.setProjectAnalogy(comparison);
    	
        // show print dialog.
        TagTaskPrintDialog ttpd = new TagTaskPrintDialog(frontFrame, cpSettings, helpTopic);
        ttpd.pack();
        ttpd.setVisible(true);
    }
    
    /**
     * Both fields are validated first, base before Comparing To. The && stops at the first
     * failure, so only one error dialog appears. The task handed to BusyIndicator is a second
     * CompareTask, and its constructor captures the current project again.
     */
    private void compareProjects() {
    	// create task first to validate path.
    	CompareTask task = new CompareTask();
    	if (task.validatePath(basePathField) && task.validatePath(compareToPathField)) {
    		// show busy task.
            BusyIndicator.showBusyTask(UiUtils.windowOf(this), "Comparing Projects", true, new CompareTask());
    	}
    }
    
    /**
     * Any new choice empties the Comparing To path and enables it only for option 1. An existing
     * comparison is dropped unless a saved result is open.
     */
    private void onCompareToToggled(boolean selected) {
    	if (selected) {
    		boolean hasPathToFile = (compareToCombo.getSelectedIndex() == 1);
            
            // clear and enable/disable according to selection.
            compareToPathField.setText("");
            compareToPathField.setEnabled(hasPathToFile);
            compareToBrowseButton.setEnabled(hasPathToFile);
            
            // no saved result is open, clear the current result.
            if (!closeButton.isEnabled()) {
            	clear();
            }
    	}
    }
    
    /**
     * Posts the dialog with invokeLater, so background tasks can report errors without touching
     * Swing from their own thread.
     */
    private void showError(final String message) {
    	SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(ProjectComparePanel.this, message, "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
    }
    
    /**
     * Builds the layout. Row 0 holds the action buttons, row 1 a card panel with either the path
     * inputs or the saved-result label, and row 3 the result tabs, which take all extra space
     * through weights 1.0/1.0. Save, Close and Print start disabled.
     */
    private void buildUi() {
    	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	add(buttonPanel,
    		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
    			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
    			new Insets(5, 5, 5, 0), 0, 0));
    	
    	saveButton = new JButton("Save");
		saveButton.setEnabled(false);
		buttonPanel.add(saveButton);
		
		openButton = new JButton("Open");
        buttonPanel.add(openButton);
		
		closeButton = new JButton("Close");
		closeButton.setEnabled(false);
		buttonPanel.add(closeButton);
		
		printButton = new JButton("Print");
		printButton.setEnabled(false);
		buttonPanel.add(printButton);
		
		helpButton = new JButton("Help");
		HelpManager.bindHelpButton(buttonPanel, helpButton, helpTopic);
		buttonPanel.add(helpButton);
		
		JPanel infoPanel = new JPanel(new GridBagLayout());
		infoPanel.setBorder(BorderFactory.createTitledBorder((String) null));
		
		baseLabel = new JLabel("Base Project");
		infoPanel.add(baseLabel,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		
		JPanel basePathPanel = new JPanel(new GridBagLayout());
		basePathField = new ValueTextField(0);
		basePathField.setPreferredSize(basePathField.getMinimumSize());
		basePathPanel.add(basePathField,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
		
		baseBrowseButton = new JButton("Browse");
		basePathPanel.add(baseBrowseButton,
			new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 0), 0, 0));
		
		infoPanel.add(basePathPanel,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
		basePathPanel.add(Box.createHorizontalGlue(),
			new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		
		compareToLabel = new JLabel("Comparing To");
		infoPanel.add(compareToLabel,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		
		JPanel compareToPanel = new JPanel(new GridBagLayout());
		compareToCombo = new ValueComboBox();
		compareToCombo.setLabels(sourceOptions);
		compareToCombo.setSelectedValues(new Object[] { sourceOptions.get(0) });
        // The combo is locked and set to option 1 here. updateInputs later recomputes the lock
        // from the workspace state.
        compareToCombo.setSelectionLocked(true);
        compareToCombo.setSelectedIndex(1);
        compareToPanel.add(compareToCombo,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		
		compareToPathField = new ValueTextField(0);
		compareToPathField.setPreferredSize(compareToPathField.getMinimumSize());
		compareToPanel.add(compareToPathField,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
		
		compareToBrowseButton = new JButton("Browse");
		compareToPanel.add(compareToBrowseButton,
			new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		infoPanel.add(compareToPanel,
			new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		
		// working panel.
		JPanel workingPanel = new JPanel(new GridBagLayout());
		workingPanel.add(infoPanel,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
		
		compareButton = new JButton("Compare");
		workingPanel.add(compareButton,
			new GridBagConstraints(1, 0, 1, 1, 0.4, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 0, 0));
		
		// saved result panel.
		JPanel savedPanel = new JPanel(new GridBagLayout());
		savedPanel.add(new JLabel("Saved Result: "),
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(0, 10, 5, 5), 0, 0));
		savedResultLabel = new JLabel();
		savedPanel.add(savedResultLabel,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		savedPanel.add(Box.createHorizontalGlue(),
			new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
		
		// add to this panel.
		cardPanel = new JPanel(new CardLayout());
		cardPanel.add(workingPanel, PanelView.working.name());
		cardPanel.add(savedPanel, PanelView.saved.name());
		add(cardPanel,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
		
		// comparison tabs.
		JTabbedPane comparePanel = new JTabbedPane(JTabbedPane.TOP);
		add(comparePanel,
			new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 10, 10, 10), 0, 0));
		
		tagDbPanel = new AnalogyComparePanel2(options);
		comparePanel.addTab("Tag DB", null, tagDbPanel, null);
		taskPanel = new AnalogyComparePanel(options);
		comparePanel.addTab("Task", null, taskPanel, null);
    }
    
    /**
     * Captures the workspace's current project once, in its constructor. validatePath and run both
     * use that snapshot for a disabled base field, and its path for a disabled Comparing To field.
     */
    class CompareTask implements Runnable {
    	
    	AdcProject baseProject;
    	String baseProjectPath;
    	
    	CompareTask() {
    		// Calls the static getCurrentProject of com.renlalio.apps.pac.util.ProjectManager,
    		// which is a different class from the unqualified ProjectManager created elsewhere in
    		// this file.
    		baseProject = com.renlalio.apps.pac.util.ProjectManager.getCurrentProject();
    		baseProjectPath = baseProject == null ? null : baseProject.getPathName();
    	}
    	
    	/**
    	 * An enabled field must hold a path to an existing, readable file. A disabled Comparing To
    	 * field falls back to the captured project's path. A blank or absent path always fails for
    	 * Comparing To and for an enabled Base field, but fails for a disabled Base field only when
    	 * no workspace project exists.
    	 */
    	boolean validatePath(JTextField pathField) {
    		boolean isCompareToPath = (pathField == compareToPathField);
    		
    		// "Comparing To" - default to base project.
    		String path = null;
    		if (pathField.isEnabled()) { 
    			path = pathField.getText().trim();
    		} else if (isCompareToPath) {
    			path = baseProjectPath;
    		}
    		
    		// validate path.
    		if (path != null && !path.isEmpty()) {
    			File file = new File(path);
                if (!file.exists() || !file.canRead()) {
                	JOptionPane.showMessageDialog(ProjectComparePanel.this, "Path '" + path + "' does not exist.", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
    		} else if (isCompareToPath || baseProject == null || pathField.isEnabled()) {   // no path given and no current project to fall back on.
    			String type = isCompareToPath ? "Comparing To" : "Base";
    			JOptionPane.showMessageDialog(ProjectComparePanel.this, "Invalid " + type + " Project", "Error.", JOptionPane.ERROR_MESSAGE);
        		return false;
    		}
    		
    		return true;
    	}
    	
    	/**
    	 * Each step that yields no project returns without a message. comparison then stays null,
    	 * and Save and Print stay disabled from clear().
    	 */
    	public void run() {
    		// reset result.
    		clear();
    		
    		// 1. open base project.
    		AdcProject baseProj = null;
    		if (basePathField.isEnabled()) {
    			// open base project from user defined path.
        		final String basePath = basePathField.getText().trim();
    			BusyIndicator.setMessage("Opening Base Project...");
                ProjectManager pMgr = new ProjectManager();
                baseProj = pMgr.openProject(basePath, false, false);
            } else {
            	baseProj = baseProject;
            }
    		if (baseProj == null) {
    			return;
    		}
    		
    		// 2. open "Comparing To" project, default to base project.
    		final String compareToPath = compareToPathField.isEnabled() ? compareToPathField.getText().trim() : baseProjectPath;
            BusyIndicator.setMessage("Opening Comparing To Project...");
            AdcProject compareToProj = RetentiveValueHelper.runDetached(() -> {
        	    ProjectManager pMgr = new ProjectManager();
        	    return pMgr.openProject(compareToPath, false, false);
            });
            if (compareToProj == null) {
                return;
            }
            
            // 3. compare projects.
            BusyIndicator.setMessage("Comparing Projects...");
            // The comparison is assigned before both tabs load it, and Save and Print are enabled
            // only after loading.
            comparison = new ProjectAnalogy(baseProj, compareToProj, basePathField.isEnabled(), options);
            
            // load project analogy to panels.
            taskPanel.loadAnalogy(comparison);
            tagDbPanel.setAnalogy(comparison);
            
            saveButton.setEnabled(true);
            printButton.setEnabled(true);
    	}
    }
    
    /**
     * Directories pass so the chooser can navigate. A file needs a non-empty name before a
     * case-sensitive '.adcmp' suffix: 'run.adcmp' passes, while '.adcmp' and 'run.ADCMP' do not.
     */
    private class AdcmpFileFilter extends FileFilter {
    	
    	public boolean accept(File f) {
    		String filename = f.getName();
    		int dotpos = filename.lastIndexOf(".");
            return f.isDirectory() || (dotpos > 0 && filename.substring(dotpos).equals(".adcmp"));
    	}
    	
    	public String getDescription() {
    		return "Project Comparison Result (*.adcmp)";
    	}
    	
    }
}
