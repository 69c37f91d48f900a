/*
 * Builds an abstract Swing panel where the user picks channel tag sources and a trigger, saves or
 * loads that setup as a histogram file, sends it to a connected PLC and charts the samples that
 * come back. Buttons are routed through actionPerformed, which validates tags, fills an
 * AdcPlcHistogramData in buildHistogramConfig and passes it to HistogramFacade, keeping the
 * returned configId as the key that incoming records must match. Records reach handleData, which
 * posts a RecordUpdateTask to the event thread to feed the chart and count samples per batch.
 * Connection and tag delete or rename events reach propertyChange through listeners registered on
 * ancestorAdded and dropped on ancestorRemoved. Subclasses supply the chart, the PLC data object,
 * the sample type, the protocol labels and the series filter.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.histogram.AdcHistogramDataListener;
import com.renlalio.common.model.histogram.AdcHistogramRecord;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.AppLogger;
import unnamed.ChangeEvents;
import unnamed.ConnectionState;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.HistogramFacade;
import unnamed.NumericField;
import unnamed.ProjectDataIO;
import unnamed.ResourceLoader;
import unnamed.TagReferenceSearch;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;
import unnamed.ValueListener;

/**
 * Supports real time recording and charting of data values from a PLC.
 *
 */
public abstract class AbstractHistogramPanel2 extends JPanel implements AdcHistogramDataListener, ActionListener, PropertyChangeListener {
	/** Localization file path. */
	protected final String uiLabelsPath = "apps/uilabels/AdcHistogram";
	
	/* Labels. */
	private final String _newLabel = "New";
	private final String _openLabel = "Open";
	private final String _saveLabel = "Save";
	private final String _deleteLabel = "Delete";
	
	/**
	 * Filled by updateTitle with the file path, or a placeholder, and the current totalSamples.
	 */
	private final String titleFormat = "%s - %d Data Samples";
	/**
	 * Last title fired, kept so the next title change event carries the old value.
	 */
	private String title = "";
	
	/** Maximum number of channels to support */
	private int channelCount = 3;
	/** Config id of the last sent configuration, -1 if sending failed */
	private int configId = 0;
	/** Channel inputs */
	HistogramInputPanel[] channels = null;
	/** Series' associated to the channels */
	private Vector<TagSeries> legendTags = null;
	/** Result code from the last read operation */
	private int readResult = 0;
	/** Records received in the current batch */
	private int recordsInBatch = 0;
	/** Total records received during read */
	private  int totalSamples = 0;
	/** Trigger bits: 1 = by boolean tag, 2 = armed (manual), 4 = triggered */
	private  int triggerMode = 0;
	/** Protocol: 1 = FIFO, 2 = LIFO */
	private  int protocolMode = 0;
	/** Name of last edited/opened histogram */ 
	private String histogramFileName = "";
	/** Actual chart */
	private AbstractHistogramPanel chart = null;
	/** active histogram file */
	private String filePath = "";
	/** Configuration data sent to the PLC */
	private AdcPlcHistogramData plcHistogramData = null;	
	/** Trigger data operand */
	private AdcDataOperand triggerOperand = null;
	
	Font smallFont = new Font("SansSerif", Font.PLAIN, 9);
	Font mediumFont = new Font("SansSerif", Font.PLAIN, 12);
	Font largeFont = new Font("Dialog", Font.PLAIN, 14);
	
	/** Returns the histogram data type. */
	@Override
	public abstract int getHistogramDataType();
	
	/**
	 * Several hooks run from the constructor (createChart, getSampleDataType, getSampleUnit,
	 * getProtocolLabels, isOpenAllowed, styleHelpButton), so overrides run before the subclass's
	 * own field initialisers and must not depend on them.
	 */
	protected abstract boolean isOpenAllowed();
	protected abstract AbstractHistogramPanel createChart();
	protected abstract AdcPlcHistogramData createPlcHistogramData();
	protected abstract void styleHelpButton(AbstractButton b);
	protected abstract DataArrayKind getSampleDataType();
	protected abstract String[] getProtocolLabels();
	protected abstract XYSeriesCollection filterSeries(XYSeriesCollection xyd);
	protected abstract String getSampleUnit();

	protected String getFilePath() {
		return filePath;
	}

	/**
	 * Every path change refreshes the title, which fires a title property change to the parent.
	 */
	protected void setFilePath(String filePath) {
		this.filePath = filePath;
		updateTitle();
	}

	/**
	 * A non-positive count falls back to three channels. The order matters: initComponents creates
	 * every component the later steps touch, channels and chart must exist before resetForm calls
	 * loadLegends, and listeners are added only after resetForm, so its doClick calls do not reach
	 * actionPerformed during construction.
	 */
	public AbstractHistogramPanel2(int channelCount) {
		this.channelCount = channelCount > 0 ? channelCount : 3;
		
		initComponents();
		
		updateButtonStates();
		
		// Grouping makes the two trigger radios mutually exclusive; the group is created empty in
		// initComponents.
		triggerMethodGroup.add(manualButton);
		triggerMethodGroup.add(byBooleanButton);
		
		// manualButton starts selected in initComponents, so this normally yields 2, armed manual
		// triggering.
		triggerMode = manualButton.isSelected() ? 2 : 1;
		
		triggerTagField.setName("Trigger Tag");
		
		// Makes LIFO and FIFO exclusive; protocolMode mirrors whichever one is selected.
		protocolGroup.add(fifoButton);
		protocolGroup.add(lifoButton);
		
		channels = createChannelPanels();
		
		chart = createChart();
		// Preferred size is also the maximum, so the layout never stretches the chart beyond 650
		// by 410.
		chart.setPreferredSize(new Dimension(650, 410));
		chart.setMaximumSize(chart.getPreferredSize());
		chartPanel.add(chart);
		
		resetForm();
		
		addListeners();
		
		styleHelpButton(helpButton);
	}

	/** Adds action and property change listeners */
	private void addListeners() {
		// This panel is the single ActionListener for every button and radio; actionPerformed
		// tells them apart by event source.
		newButton.addActionListener(this);
		openButton.addActionListener(this); 
		saveButton.addActionListener(this);
		deleteButton.addActionListener(this);
		sendConfigButton.addActionListener(this);
		clearButton.addActionListener(this);
		readDataButton.addActionListener(this);
		manualButton.addActionListener(this);
		byBooleanButton.addActionListener(this);
		startButton.addActionListener(this);
		stopButton.addActionListener(this);
		fifoButton.addActionListener(this);
		lifoButton.addActionListener(this);

		// Add an ancestor listener to this panel
		// so we hear about changes to online status or tagname
		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				// Registration follows the panel's presence in a displayed hierarchy, so a removed
				// panel stops receiving online and tag events, and each add is matched by a
				// remove.
				ConnectionState.AddPropertyChangeListener(AbstractHistogramPanel2.this);
				ChangeEvents.addListener(AdcTag.class, "deleted", AbstractHistogramPanel2.this);
				ChangeEvents.addListener(AdcTag.class, "tagname", AbstractHistogramPanel2.this);
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				ConnectionState.RemovePropertyChangeListener(AbstractHistogramPanel2.this);
				ChangeEvents.removeListener(AdcTag.class, "deleted", AbstractHistogramPanel2.this);
				ChangeEvents.removeListener(AdcTag.class, "tagname", AbstractHistogramPanel2.this);
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}
		});
		
		// The focus listener clears the stored trigger operand when the field is left blank; the
		// value listener stores each new operand and re-enables sending.
		triggerTagField.addFocusListener(triggerFocusListener);
		triggerTagField.setListener(operandListener);
	}
	
	public void onSetupChanged() {
	}

	/** Applies the active channel configuration. */
	public void applyChannels() {
		// Runs the validate, build and send path without the no-channel error dialog; the Send
		// button uses the error-reporting form instead.
		applyChannels2();
	}
	
	/** Respond to the channel states changing. */
	protected void refreshState() {
		// Clears the chart and re-enables Send when the link and connection allow it.
		updateAfterEdit(true);
	}
	
	private HistogramInputPanel[] createChannelPanels() {
		// Each channel takes the colour at its own index, so channelCount must not exceed the size
		// of getChannelColors, seven by default. Views are named Tag 1, Tag 2 and so on, and each
		// gets its own TagDataTypeMap limited to the subclass's sample data type.
		HistogramInputPanel[] channels = new HistogramInputPanel[channelCount];
		
		Vector<Color> colors = getChannelColors();
		
		for (int i = 0; i < channelCount; i++) {
			channels[i] = new HistogramInputPanel(this, colors.get(i), allowsChannelEdit());
			channels[i].getView().setName("Tag " + (i+1));
			
			TagDataTypeMap dataModel = new TagDataTypeMap(getSampleDataType(), false, false);
			channels[i].bindTagSource(dataModel);
			channelsPanel.add(channels[i]);
		}
		
		return channels;
	}

	/**
	 * Reads data from cpu and loads it into a histogram.
	 */
	private void readDataFromCpu() {
		// Channels stay disabled until RecordUpdateTask completes a batch, reports an empty
		// buffer, or the read fails.
		setChannelsEnabled(false);
		// The read runs on its own thread so the event thread is not blocked; this panel is passed
		// to readHistogram as its data listener, and handleData queues each record back to the
		// event thread.
		new Thread() {
			@Override
			public void run() {
				HistogramFacade facade = new HistogramFacade();
				
				readResult = facade.readHistogram(PlcSessionManager.getActiveCommLink(), configId, AbstractHistogramPanel2.this);
				
				// Only -1 counts as failure; the dialog and re-enable are posted to the event
				// thread because Swing components must be touched there.
				if (readResult == -1) {
					SwingUtilities.invokeLater(() -> {
						MessageDialogs.showError(AbstractHistogramPanel2.this, ResourceLoader.getBundleString(uiLabelsPath, "READ_FAIL"), ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
						
						setChannelsEnabled(true); // Read failure.
					});
				}
			}
		}.start();
	}
	
	/** Updates all channel panels enabled/disabled states. */
	public void setChannelsEnabled(boolean enabled) {
		// channels stays null until the constructor has created the panels.
		if (channels != null) {
			for (HistogramInputPanel channel : channels) {
				channel.setControlsEnabled(enabled);
			}
		}
	}

	protected void updateTitle() {
		// Example: with no file loaded and no samples the text reads <No File Loaded> - 0 Data
		// Samples.
		String str = String.format(titleFormat,
									getFilePath().isEmpty() ? "<No File Loaded>" : getFilePath(),
									totalSamples);
		
		// Notify the parent
		firePropertyChange("title", title, str);
		// The stored title becomes the old value for the next change; firePropertyChange sends
		// nothing when old and new titles are equal.
		title = str;
	}
	
	private void updateButtonStates() {
		// New and Save are always available; Open and Delete follow the subclass's isOpenAllowed.
		this.newButton.setEnabled(true);
		this.saveButton.setEnabled(true);
		
		boolean open = isOpenAllowed();
		this.openButton.setEnabled(open);
		this.deleteButton.setEnabled(open);
	}
	
	private boolean isDefaultDataType() {
		// Data type 0 is passed to HistogramDialogs as the default-type flag when saving, opening
		// and deleting.
		return getHistogramDataType() == 0;
	}
	
	/** Determines whether we are allowing channel edits or not */
	protected boolean allowsChannelEdit() {
		// Subclasses override to let channel panels edit their sources; the value is read whenever
		// channel panels are created or recreated.
		return false;
	}

	/**
	 * Returns the chart
	 */
	protected AbstractHistogramPanel getChart() {
		return chart;
	}

	/** Returns the input channels */
	protected HistogramInputPanel[] getChannels() {
		return channels;
	}

	protected Vector<TagSeries> getLegendTags() {
		return legendTags;
	}

	private void setTriggerMode(int mode) {	
		// Bits combine: 1 enables the trigger tag field, 2 with an online connection allows Start,
		// and 2 plus 4 online allows Stop. Example: mode 2 online enables Start only, mode 6
		// enables Stop only, and mode 1 disables both and enables the tag field.
		triggerMode = mode;
		boolean isArmed = (mode & 2) > 0;
		boolean isTriggered = (mode & 4) > 0;
		// Start requires armed and not triggered
		startButton.setEnabled(isArmed && !isTriggered && ConnectionState.isOnline());
		// Stop requires armed and triggered
		stopButton.setEnabled(isArmed && isTriggered && ConnectionState.isOnline());		
		
		triggerTagField.setEnabled((mode & 1) > 0);
	}

	private void updateProtocolLabels() {
		// protocolMode records the selected radio (1 FIFO, 2 LIFO) and changed is true only when
		// that differs from its previous value; with neither radio selected it keeps its value.
		boolean changed = false;
		if (fifoButton.isSelected()) {
			changed = protocolMode != 1;
			protocolMode = 1;
		} else if (lifoButton.isSelected()) {
			changed = protocolMode != 2;
			protocolMode = 2;
		} 
		
		// When the subclass supplies at least three labels, the first names the LIFO radio and the
		// second the FIFO radio; otherwise the bundle defaults are used.
		String[] labels = getProtocolLabels();
		if (labels != null && labels.length >= 3) {
			lifoButton.setText(labels[0]);
			fifoButton.setText(labels[1]);
		} else {
			// Defaults
			lifoButton.setText(ResourceLoader.getBundleString(uiLabelsPath, "LIFO"));
			fifoButton.setText(ResourceLoader.getBundleString(uiLabelsPath, "FIFO"));
		}

		// A real protocol change re-enables Send and Read according to link mode and connection.
		if (changed) {
			setControlsEnabled(true);
		}
	}

	/**
	 * Displays an error message for the provided tag.
	 */
	protected void showTagError(AdcAbstractTag tag, String errorKey) {
		// The bundle string for errorKey is formatted with the tag's name before being shown.
		String msg = ResourceLoader.getBundleString(uiLabelsPath, errorKey, tag.getTagName());
		MessageDialogs.showError(this, msg, ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
	}

	/**
	 * Collects the AdcAbstractTag of all active tag and boolean channel data sources.
	 */
	public List<AdcAbstractTag> getTags() {
		// The trigger field's operand comes first and is included whatever trigger mode is
		// selected, followed by each channel that has an operand; empty channels are skipped.
		List<AdcAbstractTag> list = new ArrayList<>();
		// Boolean source
		AdcDataOperand operand = (AdcDataOperand) triggerTagField.getValue();
		if (operand != null)
			list.add(operand.getTag());

		// Tag channel sources
		for (HistogramInputPanel channel : channels) {
			operand = channel.getDataOperand();
			if (operand != null)
				list.add(operand.getTag());
		}
		
		return list;			
	}
	
	/** Obtains all active tags and validates them against the provided updated tags list. */
	boolean validateTags(Set<AdcTag> newAdcTags) {
		// Three checks run in order and the first failure shows its own dialog and returns false:
		// no active source may contain a member tag from newAdcTags, the selectors must pass
		// TagValidator, and no two channels may name the same tag. An empty set skips the first
		// check, as saveConfiguration passes.
		AdcAbstractTag adcTag;
		List<AdcTag> others;

		if (!newAdcTags.isEmpty()) {
			// Ensure we don't have any reference to the edited tags.
			for (AdcAbstractTag tag : getTags()) {
				// Keeps only the member tags that also appear in the protected set; any overlap
				// rejects the whole validation.
				others = tag.getMemberTags(AdcTag.class);
				others.retainAll(newAdcTags);
				if (!others.isEmpty()) {
					// The tag is used by the active tag sources
					showTagError(tag, "NEW_FW_TAG");
					return false;
				}
			}
		}

		// Validate the current tag sources
		List<TagSelectorPanel> panels = new ArrayList<>();
		// Every channel selector is validated, empty or not; the trigger selector joins only when
		// boolean triggering is selected.
		for (HistogramInputPanel channel : channels) {
			TagSelectorPanel selector = channel.getView();
			// Commit text still being typed before validating
			if (selector.hasFocus())
				selector.getTextField().commitEdit(true);
			panels.add(selector);
		}
		
		// Include the triggerTagField if the panel is present and configured for booleans
		if (byBooleanButton.isSelected())
			panels.add(triggerTagField);
		
		// The enclosing window owns any dialog TagValidator shows.
		Window window = SwingUtilities.getWindowAncestor(this);
		if (!new TagValidator(window, panels, null).validate(false))
			return false;

		// Ensure we don't have duplicate tag sources
		for (int i = 0; i < channels.length; i++) {
			HistogramInputPanel channel = channels[i];
			AdcDataOperand operand = channel.getDataOperand();
			adcTag = operand != null ? operand.getData() : null;
			if (adcTag == null)
				continue;

			String tagName = adcTag.getTagName();
			
			// Check channels following this one for the same name
			for (int n = i + 1; n < channels.length; n++) {
				channel = channels[n];
				operand = channel.getDataOperand();
				String otherTagName = operand != null ? operand.getTagNameData() : "";
				if (tagName.equals(otherTagName)) {
					// Nope.
					showTagError(adcTag, "REPEATED_TAG_ERR");
					return false;
				}					
			}
		}
		return true;
	}

	private boolean isManualTrigger() {
		return manualButton.isSelected();
	}
	
	private void clearChart() {
		// Resetting totalSamples makes the next received record rebuild the chart series in
		// RecordUpdateTask.
		chart.clearSeries();
		totalSamples = 0;
		updateTitle();
	}
	
	private void applyChannels2() {
		applyChannelsWithErrors(false);
	}
	
	private void applyChannelsWithErrors(boolean showError) {
		// The protected set joins tags from collectSwrTags with status-bit tags, and any active
		// source containing one of them is refused. Sending happens only with at least one channel
		// tag and a complete PLC configuration; showError only controls the no-channel dialog.
		AdcProject project = ProjectManager.getCurrentProject();

		// Get all active and potential fw tags
		Set<AdcTag> newAdcTags = ProjectDataIO.collectSwrTags(project);
		newAdcTags.addAll(TagReferenceSearch.collectStatusBitTags(project));
		if (validateTags(newAdcTags)) { 
			legendTags = collectLegendTags();
			if (legendTags.size() > 0) {
				if (buildHistogramConfig()) {
					// Send the histogram configuration to the CPU
					sendConfiguration();
				}					
			} else if (showError) {
				MessageDialogs.showError(this, ResourceLoader.getBundleString(uiLabelsPath, "MIN_TAG_ERROR"), ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
			}
		}
	}
	
	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatch by event source; the trigger and protocol radios also re-enable Send so changed
		// settings can be sent again.
		Object src = e.getSource();
		if (src == newButton) 
			newConfiguration();
		else if (src == openButton) 
			openConfiguration(null);
		else if (src == saveButton) {
			// Commit text still being typed before saving
			Stream.of(channels)
				.filter(c-> c.getView().hasFocus())
				.forEach(c-> c.getView().getTextField().commitEdit(true));
	
			// Focused channel text was committed first, so a half-typed tag name is included in
			// the saved file.
			saveConfiguration();
		}
		else if (src == deleteButton) 
			deleteConfiguration();
		else if (src == sendConfigButton) {
			// Same path as applyChannels, but an empty channel list is reported to the user.
			applyChannelsWithErrors(true);
		}
		else if (src == clearButton) {
			clearChart();
		} 
		else if (src == readDataButton) {
			// Zeroing totalSamples makes the first incoming record reset the chart series before
			// data is added.
			totalSamples = 0;
			readDataFromCpu();
		} 
		else if (src == manualButton) {
			// Manual triggering is mode 2, armed: the triggered bit is cleared and the tag field
			// disabled.
			setTriggerMode(2);
			updateAfterEdit(false);
		} 
		else if (src == byBooleanButton) {
			// Boolean triggering is mode 1: Start and Stop are disabled and the tag field enabled.
			setTriggerMode(1);
			updateAfterEdit(false);
		} 
		else if (src == startButton) {	
			// Only when armed
			if ((triggerMode & 2) > 0) {
				// Start counts as done only on result 0; the triggered bit is then ORed in, so
				// mode 2 becomes 6, which enables Stop and disables Start.
				int result = new HistogramFacade().startHistogramRead(PlcSessionManager.getActiveCommLink(), configId, this);
				if (result == 0) {
					setTriggerMode(triggerMode |= 4);
				} else {
					MessageDialogs.showError(this, ResourceLoader.getBundleString(uiLabelsPath, "ACT_FAIL"), ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
				}
			}
		} 
		else if (src == stopButton) {
			// Only when armed
			if ((triggerMode & 2) > 0) {			
				// Stop accepts any result except -1; clearing bit 4 turns mode 6 back into 2 and
				// re-enables Start.
				int result = new HistogramFacade().removeHistogramListener(PlcSessionManager.getActiveCommLink(), configId, this);
				if (result != -1) {
					setTriggerMode(triggerMode &= ~4);
				} else {
					MessageDialogs.showError(this, ResourceLoader.getBundleString(uiLabelsPath, "DEACT_FAIL"), ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
				}
			}
		}	
		else if (src == fifoButton || src == lifoButton) {
			// Updates protocolMode and labels, then re-enables Send for the changed protocol.
			updateProtocolLabels();
			updateAfterEdit(false);
		}
	}

	/* Iterates through our active data source inputs and creates a 
	 * TagSeries entry for each one */
	public Vector<TagSeries> collectLegendTags() {
		// The offset holds the channel index, not the position in the vector; example: a tag only
		// on channel 2 yields one TagSeries at position 0 with offset 2. Null channels and
		// channels without operand data are skipped.
		Vector<TagSeries> legendTags = new Vector<>();
		for (int i = 0; i < channels.length; i++) {
			if (channels[i] == null) 
				continue;

			AdcAbstractTag td  = null;
			AdcDataOperand operand = channels[i].getDataOperand();
			if (operand != null)
				td = operand.getData();

			if (td == null) 
				continue;

			TagSeries tagSeries = new TagSeries(td, channels[i].getColor());
			tagSeries.setOffset(i);
			legendTags.add(tagSeries);				
		}
		return legendTags;
	}
	
	/** Disables/Enables the send button.*/
	private void updateSendButton(boolean state) {
		// Only enable in full mode
		AdcProjectLink link = PlcSessionManager.getActiveCommLink();
		if (link == null || !link.isFullMode()) {
			sendConfigButton.setEnabled(false);
			return;
		}	
		
		boolean val = ConnectionState.isOnline();
		sendConfigButton.setEnabled(state && val);
	}
	
	protected boolean sendConfiguration() {
		// Any earlier configuration is stopped before a new one starts. A returned -1 marks
		// failure and stays in configId; on success Send remains disabled until the next edit,
		// Start is enabled only for manual triggering, and Stop waits for Start.
		boolean success = false;
		
		if (ConnectionState.isOnline()) {
			HistogramFacade facade = new HistogramFacade();
			// stop histogram if it is still listening
			facade.stopHistogram(PlcSessionManager.getActiveCommLink(), configId);
			// plcHistogramData must already have been filled by buildHistogramConfig; the
			// boolean-trigger choice is passed separately.
			configId = facade.startHistogram(PlcSessionManager.getActiveCommLink(), plcHistogramData, this, byBooleanButton.isSelected());
			if (configId != -1) {
				success = true;
				updateSendButton(false);
				startButton.setEnabled(isManualTrigger()); // can only start when in manual trigger mode
				stopButton.setEnabled(false);
			} else {
				MessageDialogs.showError(this, ResourceLoader.getBundleString(uiLabelsPath, "CONFIG_FAIL"), ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
			}
		} else {
			MessageDialogs.showError(this, ResourceLoader.getBundleString(uiLabelsPath, "PLC_NOT_CONN_ERR"), ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
		}
		return success;
	}
	
	/*-------------------------------------------------------------------------
	 * Focus/ValueListeners
	-------------------------------------------------------------------------*/	
	/** Ensures that focus errors in the tag field clear out the operand */
	FocusListener triggerFocusListener = new FocusListener() {
		
		@Override
		public void focusLost(FocusEvent e) {
			// Check for a null or empty operand
			Component c = (Component)e.getSource();
			// Only focus changes from a component inside a combo box are checked; a null or blank
			// operand clears the stored trigger operand.
			if (c != null && c.getParent() instanceof JComboBox) {
				AdcDataOperand operand = (AdcDataOperand) triggerTagField.getValue(); 
				if (operand == null || operand.toString().trim().isEmpty())
					setTriggerOperand(null);
			}
		}
		
		@Override
		public void focusGained(FocusEvent e) {
		}
	};
	
	/** Tracks changes to the trigger by boolean tag field */
	ValueListener operandListener = new ValueListener() {
		
		@Override
		public void valueChanged(ValueControl source, Object value) {
			// Every value change stores the new operand and re-enables Send.
			setTriggerOperand((AdcDataOperand) source.getValue());
		}
	};
	
	private void setTriggerOperand(AdcDataOperand newOperand) {
		triggerOperand = newOperand;
		
		updateAfterEdit(false);
	}
	
	/*-------------------------------------------------------------------------
	 * PropertyChangeListener methods 							
	 -------------------------------------------------------------------------*/
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Three event names are handled: Online from ConnectionState, and deleted and tagname from
		// the tag change events.
		String propName = e.getPropertyName();

		if (propName.equals("Online")) {
			if (sendConfigButton != null) {
				// Going online restores Send and Read through setControlsEnabled and Start and
				// Stop from the trigger bits; going offline disables all four, stops the PLC
				// configuration and resets configId to 0.
				if (e.getNewValue().equals(Boolean.TRUE)) {
					setControlsEnabled(true);
					
					boolean isArmed = (triggerMode & 2) > 0;
					boolean isTriggered = (triggerMode & 4) > 0;
					
					startButton.setEnabled(isArmed && !isTriggered);
					stopButton.setEnabled(isArmed && isTriggered);					
				} else {
					sendConfigButton.setEnabled(false);
					startButton.setEnabled(false);
					stopButton.setEnabled(false);
					readDataButton.setEnabled(false);
					
					new HistogramFacade().stopHistogram(PlcSessionManager.getActiveCommLink(), configId);
					configId = 0;
				}
			}
		} else if (propName.equals("deleted")) {
			// The event source is the tag being deleted or restored; its name is matched against
			// each AdcTag member of the trigger operand, blanking the field on delete and
			// redisplaying the stored operand otherwise, while triggerOperand itself is kept.
			boolean deleted = (boolean) e.getNewValue();
			// One of the current tags in the trigger operand is being handled
			AdcAbstractTag editedTag = (AdcAbstractTag) e.getSource();
			if (triggerOperand != null) {
				AdcDataOperand newOperand = triggerOperand;
				for (AdcDataOperand member : triggerOperand.getMembers(AdcTag.class)) {
					String operandName = member.getTagName();
					if (operandName != null && operandName.equals(editedTag.getTagName())) {
						if (deleted) {
							// Clear the text field if the tag was deleted
							triggerTagField.setDisplayValue(null);
							// Keep the original operand
							triggerOperand = newOperand;
						} else
							triggerTagField.setDisplayValue(triggerOperand);
					}
				}
			}
		} else if (propName.equals("tagname")) {
			// Members are matched by identity against the renamed tag object, and a match
			// redisplays the stored operand in the field.
			if (triggerOperand != null) {
				Object editedTag = e.getSource();
				triggerOperand.getMembers(AdcTag.class).stream()
					.filter((AdcDataOperand op) -> op.getData() == editedTag)
					.findFirst()
					.ifPresent((AdcDataOperand op) -> {
						triggerTagField.setDisplayValue(triggerOperand);
					});
			}
		}
	}

	/**
	 * Responds to a configuration edit; optionally clears the chart first.
	 * 
	 */
	private void updateAfterEdit(boolean forceClear) {
		// Every edit path ends here to re-enable Send when allowed; forceClear also discards the
		// charted data.
		if (forceClear)
			clearChart();
		
		updateSendButton(true);
	}

	/*-------------------------------------------------------------------------
	 * AdcHistogramDataListener methods 							
	 -------------------------------------------------------------------------*/
	@Override
	public void handleData(Object sender, int plcHistogramId, AdcHistogramRecord record) {
		// Record from another configuration
		if (plcHistogramId != configId) {
			// A record for any other id only disables Send; records matching configId are charted
			// on the event thread because this callback can arrive from the read thread.
			updateSendButton(false);
		} else {
			// Process the record
			SwingUtilities.invokeLater(new RecordUpdateTask(record));
		}
	}

	/** Enables channels and notification on the channel */
	private void enableChartUpdates() {
		// Re-enables channel editing and chart change notification, so the chart repaints with
		// records added while it was quiet.
		setChannelsEnabled(true);
		chart.getChart2().setNotify(true);
	}
	
	/**
	 * Creates the appropriate histogram legend panels and assigns
	 * data tags and colors as per xysCollection series data.
	 */
	protected void loadLegends(Dataset xysCollection) {
		// Resets every channel, then restores colour and tag per series. Example: a description
		// 1:255 gives offset 1 and new Color(255), pure blue, applied to channel 1, whose tag is
		// resolved from the series key. A series whose channel is null still gets a TagSeries,
		// with a null tag. With an empty collection, as resetForm passes, channels are only reset
		// and legendTags becomes an empty vector.
		HistogramInputPanel ch;
		AdcAbstractTag adcTag;
		Vector<TagSeries> tagSeries = new Vector<>();
		
		// Clear the channels
		for (HistogramInputPanel channel : channels) {
			if (channel != null)
				channel.reset();
		}

		// Series descriptions have the form "<channel index>:<rgb>"
		for (XYSeries series : (List<XYSeries>) (((XYSeriesCollection) xysCollection).getSeries()))  {
			String itemDesc = series.getDescription();
			int channelIndex = itemDesc.indexOf(":");
			int offset = Integer.valueOf(itemDesc.substring(0, channelIndex));
			int intClr = Integer.valueOf(itemDesc.substring(channelIndex+1));
			Color color = new Color(intClr);

			ch = null;
			adcTag = null;
			
			ch = channels[offset];
			
			if (ch != null) {
				//  channel names are derived from the series keys
				adcTag = ch.resolveTag((String) series.getKey());
				ch.setColor(color);
			}

			TagSeries ts = new TagSeries(adcTag, color);
			ts.setOffset(offset);
			tagSeries.add(ts);
		}
		// The same list drives the chart legend and becomes legendTags for the next read and save.
		chart.setLegends(tagSeries);
		legendTags = tagSeries;
	}

	/* Restores the configuration to the client components */
	private void restoreConfiguration(HistogramSettings settings) {				
		// startOffset 0 restores manual triggering and any other value boolean triggering;
		// interval 2 selects FIFO and 1 LIFO, while 3 leaves the radios as they were. The scale
		// fills the sample field and updateProtocolLabels brings protocolMode into line.
		if (settings != null) {
			if (settings.getStartOffset() == 0) {
				this.manualButton.setSelected(true);	
				setTriggerMode(2);
			}
			else {
				this.byBooleanButton.setSelected(true);
				setTriggerMode(1);
			}
			
			// The stored operand becomes triggerOperand and the field value even when manual mode
			// was restored.
			triggerOperand = settings.getActiveOperand();
			this.triggerTagField.setValue2(triggerOperand);
			
			if (settings.getInterval() == 2)
				this.fifoButton.setSelected(true);
			else if (settings.getInterval() == 1)
				this.lifoButton.setSelected(true);

			this.sampleEverySpinner.setText(Integer.toString(settings.getScale()));
			
			updateProtocolLabels();
		}
		
	}
	
	/* Builds a Configuration object with the current client components */
	private HistogramSettings buildConfiguration() {
		// The chart's current dataset travels with the settings. Manual saves startOffset 0 and no
		// operand, boolean saves 1 and the trigger field's operand, and a sample field that does
		// not parse as an integer throws NumberFormatException, which saveConfiguration reports.
		HistogramSettings settings = new HistogramSettings((XYSeriesCollection) chart.getDataset());
		if (this.manualButton.isSelected())
			settings.setStartOffset(0);
		else {
			settings.setStartOffset(1);
			settings.setOperand((AdcDataOperand) triggerTagField.getValue());
		}	

		// Interval: 2 = FIFO, 1 = LIFO, 3 = neither
		if (this.fifoButton.isSelected())
			settings.setInterval(2);
		else if (this.lifoButton.isSelected())
			settings.setInterval(1);
		else 
			settings.setInterval(3);
		settings.setScale(Integer.parseInt(this.sampleEverySpinner.getText()));

		return settings;
	}
	
	/* Saves a Configuration object */
	private void saveConfiguration() {
		String fileAbsPath = null;
		// A null legendTags blocks saving with an error; otherwise tags are validated, settings
		// built and the save dialog given the current channel tags.
		if (legendTags != null) {
			// Validate tag sources; update as necessary
			if (!validateTags(Collections.emptySet()))
				return;			
			
			HistogramSettings settings;
			try {
				settings = buildConfiguration();
			} catch (NumberFormatException ex) {
				MessageDialogs.showError(this, "Please enter a valid sample interval before saving", ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
				return;
			}
			fileAbsPath = HistogramDialogs.saveHistogram(settings, collectLegendTags(), this, histogramFileName, isDefaultDataType());
			// A null path from the dialog leaves the current file name and path unchanged.
			if (fileAbsPath != null) {
				histogramFileName = fileAbsPath;
				setFilePath(fileAbsPath);
			}
			
			updateButtonStates();
		} else {
			MessageDialogs.showError(this, "Please configure the histogram before saving", ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
		}
		updateTitle();
	}
	
	/**
	 * Opens and builds a Configuration object pointed to by pathname; null for 
	 * a user selected file.
	 */
	public void openConfiguration(String pathname) {
		// A null pathname lets the user choose the file. A non-null result holds the file name at
		// 0 and the settings at 1, which are null when the stored data cannot be decoded.
		Object[] fileArr = HistogramDialogs.loadHistogram(this, isDefaultDataType(), pathname);
		// Only the title is refreshed when no array or no settings come back.
		if (fileArr != null && fileArr[1] != null) {
			histogramFileName = (String) fileArr[0];
			HistogramSettings settings = (HistogramSettings) fileArr[1];
			XYSeriesCollection xysCollection = settings.getDataset();
			
			// Controls are restored before the legends, and loadLegends works on the full
			// collection while the chart shows the subclass-filtered one.
			restoreConfiguration(settings);
			loadLegends(xysCollection);
			
			XYSeriesCollection adcXYCollection = filterSeries(xysCollection);
			chart.setDataset(adcXYCollection);
			
			// Select the domain axis to see the x-axis values. 
			chart.selectDomainAxis(true);
			chart.reconfigurePlot();

			// Sample count of the first series
			totalSamples = adcXYCollection.getSeriesCount() > 0 ? adcXYCollection.getItemCount(0) : 0;	
			
			// Loading ends with channels editable and chart notification on, the same state a
			// completed read batch leaves.
			enableChartUpdates();
		}
		
		updateTitle();
	}
	
	private void newConfiguration() {
		// filePath is cleared before resetForm because resetForm reopens any non-empty filePath.
		resetChannels();
		histogramFileName = "";
		setFilePath("");
		resetForm();

		totalSamples = 0;
		if (chart != null) {
			chart.clearSeries();
		}

		updateButtonStates();
		updateTitle();
	}
	
	private void deleteConfiguration() {
		// When the open file is among those deleted the form becomes a new configuration;
		// otherwise only buttons and title refresh.
		List<String> files = HistogramDialogs.deleteHistograms(this, isDefaultDataType());
		if (files != null && files.contains(histogramFileName)) {
			newConfiguration();
		} else {
			updateButtonStates();
			updateTitle();
		}
	}

	protected Vector<Color> getChannelColors() {
		// List order fixes the default colour for each channel index; an override must return at
		// least channelCount colours.
		Vector<Color> colorList = new Vector<>();
		colorList.add(ColorPalette.Rgb_0_0_255);
		colorList.add(ColorPalette.Rgb_255_0_0);
		colorList.add(ColorPalette.Rgb_0_255_0);
		colorList.add(ColorPalette.Rgb_255_150_0);
		colorList.add(ColorPalette.Rgb_255_255_0);
		colorList.add(ColorPalette.Rgb_200_200_200);
		colorList.add(Color.white);
		return colorList;
	}

	/** Clears all active channels and loads the default colors. */
	protected void resetChannels() {
		// Existing channels get their default colour back, lose their operand and are re-enabled;
		// the trigger field is cleared as well.
		Vector<Color> colorList = getChannelColors();

		for (int i = 0; i < channels.length; i++) {
			if (channels[i] == null) 
				channels[i] = new HistogramInputPanel(this, colorList.get(i), allowsChannelEdit());
			else {
				channels[i].setColor(colorList.get(i));
				channels[i].setDataOperand(null);
				channels[i].setControlsEnabled(true);
			}
		}
		
		triggerTagField.setValue2(null);
	}
	
	private void setControlsEnabled(boolean paramEnabled) {
		// In full mode Send needs both the argument and a connection while Read needs only the
		// connection, and Start and Stop are left alone; without a full-mode link all four are
		// disabled.
		boolean enabled;
		AdcProjectLink commLink = PlcSessionManager.getActiveCommLink();
		if (commLink != null && commLink.isFullMode()) {
			boolean connected = ConnectionState.isOnline();

			enabled = paramEnabled && connected; 
			this.sendConfigButton.setEnabled(enabled);
			this.readDataButton.setEnabled(connected);
		} else {
			this.sendConfigButton.setEnabled(false);
			this.readDataButton.setEnabled(false);
			this.startButton.setEnabled(false);
			this.stopButton.setEnabled(false);
		}
	}
	
	protected void resetForm() {
		// Restores defaults: manual trigger, mode 2, LIFO protocol and a sample interval of 1.
		// After construction the doClick calls also reach actionPerformed, which re-enables Send.
		setControlsEnabled(ConnectionState.isOnline());
		
		manualButton.doClick();
		setTriggerMode(2);

		lifoButton.doClick();
		// Setting protocolMode to 2 first means updateProtocolLabels sees no change and does not
		// call setControlsEnabled again.
		protocolMode = 2;

		sampleEverySpinner.setValue2(String.valueOf(1));
	
		updateProtocolLabels();
		updateButtonStates();
		
		// A non-empty filePath is reloaded from disk; otherwise legends are cleared with an empty
		// collection.
		if (!filePath.isEmpty())
			openConfiguration(filePath);
		else
			loadLegends(new XYSeriesCollection());
	}
	
	/**
	 * Creates a fresh PLC data object on each call. Tags are placed by position in legendTags, so
	 * with channels 0 and 2 filled they go to slots 0 and 1. Both protocols request 2000 samples
	 * at the sample field's rate and differ only in the buffer-full option, 1 for LIFO and 2 for
	 * FIFO.
	 */
	protected boolean buildHistogramConfig() {
		boolean success = false;
		
		plcHistogramData = createPlcHistogramData();
		
		for (int i = 0; i < legendTags.size(); i++) {
			TagSeries tagSeries = legendTags.elementAt(i);
			if (tagSeries.getTagName() != null && tagSeries.getTagName().length() > 0) 
				plcHistogramData.setTag(i, tagSeries.getTag());
		}

		if (lifoButton.isSelected()) {
			plcHistogramData.setBufferFullOption(1);
			plcHistogramData.setSampleRate((Integer) sampleEverySpinner.getValue());
			plcHistogramData.setNumSamples(2000);
		} else if (fifoButton.isSelected()) {
			plcHistogramData.setBufferFullOption(2);
			plcHistogramData.setSampleRate((Integer) sampleEverySpinner.getValue());
			plcHistogramData.setNumSamples(2000);
		}

		// Returns true for manual triggering, or for boolean triggering when the field's operand
		// has tag data; a missing operand shows an error, while an operand without data returns
		// false with no dialog.
		if (manualButton.isSelected()) {
			plcHistogramData.setStartStopOption(0);
			success = true;
		} 
		else {	
			AdcDataOperand operand = (AdcDataOperand) triggerTagField.getValue();
			if (operand != null) {
				AdcAbstractTag adcTag = operand.getData();
				if (adcTag != null) {
					plcHistogramData.setStartStopOption(1);
					plcHistogramData.setStartStopTag(adcTag);
					success = true;
				}
			} else
				MessageDialogs.showError(this, ResourceLoader.getBundleString(uiLabelsPath, "ACT_BOOLEAN_ERR"), ResourceLoader.getBundleString(uiLabelsPath, "ERROR"));
		}
		
		return success;
	}

	/** Displays series data for this panel as records are received. */
	class RecordUpdateTask implements Runnable {
		/**
		 * A null record marks the end of the data; the task runs on the event thread, where
		 * totalSamples and recordsInBatch are updated.
		 */
		AdcHistogramRecord record = null;

		public RecordUpdateTask(AdcHistogramRecord hr) {
			record = hr;
		}

		@Override
		public void run() {
			// Chart the data
			if (record != null) {
				// The first record of a read, with totalSamples at 0, rebuilds the chart series
				// from legendTags before any data is added.
				if (totalSamples == 0) {
					// Select the domain axis to see the x-axis values
					chart.selectDomainAxis(true);
					// Set the tag series() for the chart to create the series
					chart.resetSeries(legendTags);
					chart.resetRecordCount();
					chart.reconfigurePlot();
				}
			} else {
				// no more records					
				if (totalSamples == 0) {
					// Received an empty record
					setChannelsEnabled(true);
					// A null record before any sample means the PLC buffer was empty; channels are
					// re-enabled and the user is warned.
					MessageDialogs.showWarning(SwingUtilities.getWindowAncestor(
							AbstractHistogramPanel2.this), ResourceLoader.getBundleString(uiLabelsPath, "BUFFER_EMPTY"), ResourceLoader.getBundleString(uiLabelsPath, "WARN"));
				}

			}
			
			try {
				// addRecord also receives the null end marker; any exception is logged and updates
				// re-enabled so the panel is not left disabled.
				chart.addRecord(record);
			} catch (Exception e) {
				AppLogger.logError(e);
				enableChartUpdates();
			}
			
			if (record != null) {
				// update the title
				int batchSize = record.getNumPlcSamples();
				// Example: with getNumPlcSamples of 3, the third record updates the title,
				// re-enables channels and chart notification and resets this counter, while
				// totalSamples keeps counting across batches.
				recordsInBatch++;
				totalSamples++;
				// Batch complete?
				if (recordsInBatch >= batchSize) {
					updateTitle();
					enableChartUpdates();

					// reset
					recordsInBatch = 0;					
				}
			}
		}
	}
	
	private JideButton clearButton;

	private JideButton deleteButton;

	private JButton helpButton;

	private JideButton newButton;

	private JideButton openButton;

	private JideButton readDataButton;

	private JideButton saveButton;

	/**
	 * Enabled only through updateSendButton or setControlsEnabled, both of which require a
	 * full-mode link and an online connection.
	 */
	private JideButton sendConfigButton;

	private JButton startButton;

	private JButton stopButton;

	private ButtonGroup protocolGroup;

	private ButtonGroup triggerMethodGroup;

	/**
	 * Holds the sample interval, limited to 1 through 65535 below.
	 */
	private NumericField sampleEverySpinner;

	private JPanel channelsPanel;


	private JPanel chartPanel;

	private JRadioButton fifoButton;

	private JRadioButton lifoButton;

	private JRadioButton manualButton;

	private JRadioButton byBooleanButton;

	/**
	 * Boolean-only tag selector for the trigger; setTriggerMode enables it only while bit 1 is
	 * set.
	 */
	private TagSelectorPanel triggerTagField;

	/**
	 * Builds a three-row GridBagLayout: file and send buttons beside read and clear buttons, the
	 * channel list beside the chart, then trigger method, collection protocol and Help; glue at
	 * column 3, row 3 takes all spare space.
	 */
	private void initComponents() {
		triggerMethodGroup = new javax.swing.ButtonGroup();
		protocolGroup = new javax.swing.ButtonGroup();

		this.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10,
				10, 10, 10)));
		// The trigger selector's data map accepts only boolean inputs.
		TagDataTypeMap arrayMdl_triggerTagField = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false, false);
		this.setLayout(new GridBagLayout());

		JPanel cfgpnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 0));
		newButton = new JideButton(_newLabel);
		openButton = new JideButton(_openLabel);
		saveButton = new JideButton(_saveLabel);
		deleteButton = new JideButton(_deleteLabel);
		sendConfigButton = new JideButton("<html><p align=\"center\">Send<br>Configuration<br>To CPU");

		newButton.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/new_data_view.png")));
		openButton.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/open.png")));
		saveButton.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/save.png")));
		deleteButton.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/delete2.png")));
		sendConfigButton.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/transfer_proj_to_plc.png")));
		
		// Send starts disabled and is enabled only once a full-mode link is online.
		sendConfigButton.setEnabled(false);

		cfgpnl.setBorder(BorderFactory.createTitledBorder("Configuration"));
		cfgpnl.add(newButton);
		cfgpnl.add(openButton);
		cfgpnl.add(saveButton);
		cfgpnl.add(deleteButton);
		cfgpnl.add(sendConfigButton);
		
		add(cfgpnl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		readDataButton = new JideButton("<html><p align=\"center\">Read Data<br>From CPU");
		clearButton = new JideButton(ResourceLoader.getBundleString(uiLabelsPath, "CLEAR"));
		
		readDataButton.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/transfer_proj_from_plc.png")));
		clearButton.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/clear_chart.png")));
		
		JideButton[] buttons = {newButton, openButton, saveButton, deleteButton,
				sendConfigButton, readDataButton, clearButton};
		
		// Shared flat style with the label under the icon for all seven toolbar buttons.
		for (JideButton b : buttons) {
			b.setBorderPainted(false);
			b.setFocusPainted(false);
			b.setVerticalTextPosition(SwingConstants.BOTTOM);
			b.setHorizontalTextPosition(SwingConstants.CENTER);
			b.setIconTextGap(1);
		}
		

		JPanel rdpnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 0));
		rdpnl.setBorder(BorderFactory.createTitledBorder("Chart"));
		rdpnl.add(readDataButton);
		rdpnl.add(clearButton);
	
		add(rdpnl, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 5, 5), 0, 0));

		channelsPanel = new JPanel();
		channelsPanel.setBorder(BorderFactory.createTitledBorder("Channels"));
		BoxLayout box_legendPanel = new BoxLayout(channelsPanel,
				BoxLayout.Y_AXIS);
		channelsPanel.setLayout(box_legendPanel);
	
		add(channelsPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

		chartPanel = new JPanel();
		add(chartPanel, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		JPanel triggerpnl = new JPanel(new GridBagLayout());
		triggerpnl.setBorder(BorderFactory.createTitledBorder("Trigger Method"));
		manualButton = new JRadioButton(ResourceLoader.getBundleString(uiLabelsPath, "MANUAL"));
		// The constructor relies on this initial selection to start in trigger mode 2.
		manualButton.setSelected(true);
		triggerpnl.add(manualButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		JPanel actMethpnl = new JPanel(new GridLayout(1, 0, 5, 0));
		triggerpnl.add(actMethpnl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 5, 0), 0, 0));
		startButton = new JButton(ResourceLoader.getBundleString(uiLabelsPath, "START"));
		actMethpnl.add(startButton);

		stopButton = new JButton(ResourceLoader.getBundleString(uiLabelsPath, "STOP"));
		actMethpnl.add(stopButton);


		byBooleanButton = new JRadioButton(ResourceLoader.getBundleString(uiLabelsPath, "BY_BOOLEAN"));
		triggerpnl.add(byBooleanButton, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		triggerTagField = new TagSelectorPanel();
		triggerTagField.configure(ProjectManager.getTagDictionary(),
					              arrayMdl_triggerTagField);
		triggerpnl.add(triggerTagField, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 20, 0, 0), 0, 0));

		add(triggerpnl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

		JPanel samplerpnl = new JPanel(new GridBagLayout());
		samplerpnl.setBorder(BorderFactory.createTitledBorder("Data Collection Protocol"));
		lifoButton = new JRadioButton(ResourceLoader.getBundleString(uiLabelsPath, "LIFO"));
		samplerpnl.add(lifoButton, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		fifoButton = new JRadioButton(ResourceLoader.getBundleString(uiLabelsPath, "FIFO"));
		samplerpnl.add(fifoButton, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));

		
		JLabel label = new JLabel(ResourceLoader.getBundleString(uiLabelsPath, "SAMPLE_EVERY"));
		samplerpnl.add(label, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 20, 5, 5), 0, 0));

		sampleEverySpinner = new NumericField();
		sampleEverySpinner.setColumns(6);
		sampleEverySpinner.setMin(1);
		sampleEverySpinner.setMax(65535);
		// Each typed key counts as an edit and re-enables Send.
		sampleEverySpinner.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				updateAfterEdit(false);
			}
		});
		
		samplerpnl.add(sampleEverySpinner, new GridBagConstraints(1, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		
		// getSampleUnit is called here, during construction, to label the interval field.
		samplerpnl.add(new JLabel(getSampleUnit()), new GridBagConstraints(2, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(0, 0, 5, 0), 0, 0));

		samplerpnl.add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 1,
				1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		
		add(samplerpnl, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 100, 0));
	
		helpButton = new JButton("Help");
		add(helpButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		// Weighted glue beyond the last row and column absorbs extra space so the panels stay
		// packed at the top left.
		add(Box.createGlue(), new GridBagConstraints(3, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}

}
