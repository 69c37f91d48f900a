/*
 * Swing panel that edits an AMC module as a tabbed pane: tab 0 holds the module setup panel, and
 * each following tab holds one axis setup panel, each usable as a Verifiable directly or inside a
 * scroll pane. Saving runs canSaveChanges, then verify (structure name, tag validation over the
 * entries of all tabs, description uniqueness and per-tab checks), then collectValues, which
 * gathers only the changed settings into a key/value map, then applyEdit, which turns that map
 * into an undoable edit. getEntries joins the operands of all tabs in tab order and feeds the
 * validator and the tag listings.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.undoedits.AmcModuleEditUndoEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import unnamed.AmcModuleSetupPanel;
import unnamed.AxisSetupPanel;
import unnamed.Describable;
import unnamed.StructureChooser;
import unnamed.TagDictionary;
import unnamed.ValueControl;
import unnamed.Operand;
import unnamed.Verifiable;

public class AmcModulePanel extends JPanel implements MonitorSource, ModelConfigEditor, Verifiable
{
	protected AdcAmcModule amcModule;
	protected JTabbedPane tabbedPane;
	protected AmcModuleSetupPanel moduleSetupPanel;
	/**
	 * Axis panels keyed by axis number 1 to the axis count, which is also their tab index, because
	 * tab 0 is the module setup tab.
	 */
	protected HashMap<Integer, AxisSetupPanel> axisPanels;
	protected int tabIndex;

	private TagDictionary deviceContext;
	private StructureChooser structureOptions;

	public AmcModulePanel(AdcAmcModule amcModule, TagDictionary deviceContext, StructureChooser structureOptions)

	{
		this.amcModule = amcModule;
		// The map must exist before buildLayout fills it.
		axisPanels = new HashMap<>();
		this.deviceContext = deviceContext;
		this.structureOptions = structureOptions;

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		buildLayout();
		refreshControls();
		commit();
	}

	protected void buildLayout()
	{
		setLayout(new GridBagLayout());

		tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);

		// The same size is the preferred and the minimum size, and the pane is added with fill
		// NONE, so it keeps 625 by 545 pixels whatever size the panel gets.
		Dimension tabSize = new Dimension(625, 545);		
		tabbedPane.setPreferredSize(tabSize);
		tabbedPane.setMinimumSize(tabSize);

		tabIndex = 0;
		moduleSetupPanel = new AmcModuleSetupPanel(amcModule, deviceContext);
		tabbedPane.addTab("Module Setup", moduleSetupPanel);
		tabbedPane.setEnabledAt(0, true);


		HashMap<Integer, AdcAmcAxisSetup> axes = amcModule.getAxesSetup();
		// Assumes the axis map is keyed 1 to size, so axis key i ends up at tab index i; a map
		// with 2 axes gives tabs 0, 1 and 2.
		for (int i = 1; i <=axes.size(); i++)
		{
			axisPanels.put(i, new AxisSetupPanel(axes.get(i), deviceContext, structureOptions));
			// The tab title uses the axis's own ID, not the loop counter.
			tabbedPane.addTab("Axis " + axes.get(i).getAxisId(), axisPanels.get(i));
			tabbedPane.setEnabledAt(i, true);
		} 	

		add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * The group is opened before the edit is built and closed in finally, so it is closed even
	 * when building or performing the edit throws.
	 */
	private void applyEdit(AdcAmcModule amcModule2, HashMap<String, Object> vals)
	{
		EditManager.beginGroup();
		try
		{
		AsyncUndoableEdit ae = new AmcModuleEditUndoEdit(amcModule2, vals);

		// The edit reaches the undo history only if it is significant and performEdit reports
		// success.
		if (ae.isSignificant()) {
			if(ae.performEdit()) {
				EditManager.recordEdit(ae);
			}
		}		
		}
		finally
		{
			EditManager.endGroup();
		}
	}


	private boolean verifyAxes()
	{
		// Open table edits of the axis panels are committed before the validator checks the
		// combined entries of all tabs.
		axisPanels.values().forEach(axisPanel -> axisPanel.commitTableEditsAndCheckChanges());

		// The validator receives the entries of every tab, module setup included, so a tag
		// conflict between two axes or between an axis and the module is caught too.
		TagValidator validator = new TagValidator(SwingUtilities.getWindowAncestor(this), structureOptions.getStructureName(), amcModule.getModuleTypePN(), getEntries(), null);
		return validator.verify();
	}

	@Override
	public boolean canSaveChanges() {

		boolean success = false;
		try
		{
			if(verify())
			{
				HashMap<String, Object> vals =  collectValues(new HashMap<>());					
				// An empty map means nothing changed, so no edit is made, yet the save still
				// counts as a success.
				if (vals.size() > 0)
				{
					applyEdit(amcModule, vals);
				}
				success = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any exception from verifying, collecting or applying is shown in a dialog, and false
			// is returned so that the caller treats the save as failed.
			JOptionPane.showMessageDialog(this, "Unable to save changes: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}

		return success;
	}

	@Override
	public List<Operand> getEntries() 
	{		
		List<Operand> generatedList = new ArrayList<>();
		int tabCount = tabbedPane.getTabCount();
		for (int i = 0; i < tabCount; i++)
		{
			Component comp  = tabbedPane.getComponentAt(i);
			// Any tab component that is not a Verifiable, or a scroll pane whose view is not one,
			// throws a ClassCastException.
			Verifiable v = comp instanceof JScrollPane ? (Verifiable) ((JScrollPane) comp).getViewport().getView() : (Verifiable) comp;
					generatedList.addAll(v.getEntries());						
		}

		return generatedList;
	}
	
	@Override
	public List<Operand> getOperands()
	{
		return getEntries();
	}

	/**
	 * Builds one list of per-axis descriptions: the inputs padded to the per-axis maximum, then
	 * the outputs, then six fixed axis values. The result is the two module descriptions followed
	 * by that list repeated once for each axis.
	 */
	public List<String> getPointDescriptions() {
		List<String> l = new ArrayList<>();	
		
		// input descriptions are padded with empty strings up to the per-axis maximum
		Map.of(AdcAmcModule.AMC_INFO.GetInputPointDescriptions(), AdcAmcModule.AMC_INFO.GetMaxInputGPPointsPerAxis()).forEach((v, i)->{
			// copyOf cuts the list to the maximum or pads it with nulls, and fill turns the
			// padding into empty strings; 3 descriptions with a maximum of 5 give the 3 names plus
			// two "".
			String [] ps = Arrays.copyOf(v.toArray(String[]::new), i);
			Arrays.fill(ps, Math.min(v.size(), i), i, "");
			l.addAll(Arrays.asList(ps));
		});
		
		l.addAll(AdcAmcModule.AMC_INFO.GetOutputPointDescriptions());
		
		String[] axisDescs = new String [] {"Position Deviation",
                							 "Current Position",
                							 "Encoder Position",
                							 "Current Velocity",
                							 "Input Reset Position",
                							 "Axis Status"};
		l.addAll(Arrays.asList(axisDescs));
		List<String> moduleDescs =  Arrays.asList(new String [] {"Module Ready",
                								   "Module Status"});		
		
		
		// The reduce starts from the module stream and appends one copy per axis; with 2 axes and
		// a 20-entry list this gives 2 + 40 = 42 strings, and with 0 axes only the module entries
		// remain.
		return IntStream.range(0, amcModule.getNumberOfAxes()).mapToObj(i -> l.stream())
															  .reduce(moduleDescs.stream(), (l1, l2) -> Stream.concat(l1, l2))
															  .collect(Collectors.toList());
	}

	@Override
	public void commit() 
	{
		int tabCount = tabbedPane.getTabCount();
		for (int i = 0; i < tabCount; i++)
		{
			Component comp  = tabbedPane.getComponentAt(i);
			Verifiable v = comp instanceof JScrollPane ? (Verifiable) ((JScrollPane) tabbedPane.getComponentAt(i)).getViewport().getView() : (Verifiable) comp;
			v.commit();
		}
	}

	/**
	 * Returns true only if every tab passes. A non-empty description must not repeat an earlier
	 * tab's description or a name already in the project, each Describable tab must verify, and
	 * each tab must report changes. The first failing condition selects nothing except in the
	 * no-changes case.
	 */
	@Override
	public boolean hasChanges() 
	{
		boolean moduleValid = true;
		int tabCount = tabbedPane.getTabCount();
		Vector<String> knownNames = new Vector<>();

		for (int i = 0; i < tabCount; i++)
		{
			Component comp  = tabbedPane.getComponentAt(i);
			Verifiable v = comp instanceof JScrollPane ? (Verifiable) ((JScrollPane) tabbedPane.getComponentAt(i)).getViewport().getView() : (Verifiable) comp;
			
			if (v instanceof Describable)
			{

				// a description must be unique among the tabs and within the project
				String name = ((Describable)v).getDescription();
				if (name.length() > 0)
				{
					boolean foundName = false;
					for (String existingName : knownNames){
						if (existingName.length() > 0)
						{
							if (existingName.equals(name)) {
								foundName = true;
								break;
							}
						}
					}

					if (!foundName)
					{
						knownNames.add(name);
						// Only names not seen in earlier tabs are looked up in the project; a
						// repeat is already known to clash.
						foundName = ProjectManager.getDeviceHelper().containsName(name)? true : false;
					}

					if (foundName) 
					{
						((Describable)v).reset();
						// After the first failure, later tabs are still checked for duplicate
						// descriptions and reset, but their verify and change checks are skipped.
						moduleValid = false;
					}
				}
				if(moduleValid) {
					moduleValid = v.verify();
				}
			}
			if(moduleValid && !v.hasChanges()) {
				// The first tab that reports no changes is selected and makes the whole check
				// fail.
				tabbedPane.setSelectedIndex(i);	
				moduleValid = false;
			}
		}
		return moduleValid;
	}

	/**
	 * Stops at the first source that reports a change: the structure chooser flags, then the
	 * module setup panel, then the axis panels.
	 */
	public boolean isModified()
	{
		boolean modified = (structureOptions.isModified() || structureOptions.isUseStructureChecked());
		if(!modified)
		{
			modified = moduleSetupPanel.isDirty();
		}		
		if(!modified) 
		{
			for(AxisSetupPanel panel :axisPanels.values())
			{
				modified = panel.hasChanges2();
				if(modified)
				{
					break;
				}
			}
		}
		return modified;
	}
	
	/**
	 * Fills and returns the map passed in, unchanged if nothing is modified; each sub-panel
	 * contributes only when it reports changes.
	 */
	public HashMap<String, Object> collectValues(HashMap<String, Object> vals)
	{
		if(isModified())
		{
			if(structureOptions.isModified())
			{
				vals.put("StructureName", structureOptions.getValue());
			}
			if(structureOptions.isUseStructureChecked())
			{
				vals.put("UsingStructure", structureOptions.isUsingStructure());
			}
			if(moduleSetupPanel.isDirty()) {
				// Sub-panels return the map to use from then on, so the reference is reassigned
				// rather than assumed to be the same object.
				vals = moduleSetupPanel.collectValues(vals);
			}
			for(AxisSetupPanel panel :axisPanels.values())
			{
				if(panel.hasChanges2())
				{
					vals = panel.putAxisSetup(vals);
				}
			}	
		}
		return vals;
	}

	@Override
	public boolean verify() {
		// The checks run in this order and stop at the first failure, so tag validation (which
		// commits axis table edits) and the description checks (which can reset descriptions and
		// change the selected tab) run only when the structure name is valid.
		return structureOptions.isValidStructureName() && verifyAxes() && hasChanges();
	}

	@Override
	public InstructionModel getInstructionModel() {
		return amcModule;
	}

	@Override
	public StructureChooser getStructure() {
		return structureOptions;
	}

	@Override
	public void setUsingStructure(boolean useStructure)
	{	
		if(axisPanels != null) {
			// Only the axis panels are told; the module setup panel is not.
			axisPanels.values().stream().forEach(axisPanel-> axisPanel.setUsingStructure(useStructure));
		}
	}

	public Collection< ? extends ValueControl> getEntryCollection() {
		return getEntries();
	}

	@Override
	public TagDictionary getTagSource() {
		return deviceContext;
	}

	@Override
	public AdcModule getModule()
	{
		return amcModule;
	}

	@Override
	public String getDeviceName() 
	{		
		return  String.valueOf(amcModule.getNodeNumber());
	}

	@Override	
	public  List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() 
	{		
		List<Operand> entries = getEntries();
		// Each entry's value is cast to AdcDataOperand, and null values are dropped, so every pair
		// links a tag to the entry that refers to it; a value of another type throws a
		// ClassCastException.
		return entries == null ? null : entries.stream().flatMap(entry-> Stream.of((AdcDataOperand)entry.getValue()).filter(value -> value != null)						     
				  								     .map(value -> new AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>(value.getTag(), entry)))			
				  										 .collect(Collectors.toList());
	}
}
