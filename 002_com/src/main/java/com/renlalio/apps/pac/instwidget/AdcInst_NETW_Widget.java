/*
 * Builds a fixed grid of fields for a network read/write instruction in initComponents.
 * applyLayoutMode then fills those fields from an AdcInst_NETW and shows only the data section
 * chosen by its sequential option: a tag table, an array range or a string. The three mode flags
 * it records are the state shared with reset(), which refreshes values only for the sections those
 * flags mark visible. As a result, applyLayoutMode must run before reset() does anything beyond
 * refreshing the status panel.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NETW;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class AdcInst_NETW_Widget extends InstructionWidget {
	
	/**
	 * These flags are written only by applyLayoutMode and read by reset(), so a refresh follows
	 * the layout from the last apply without reading the instruction again.
	 */
	boolean	autoPolling, skipExecution, tagListMode, arrayMode, stringMode;
	
	public AdcInst_NETW_Widget() {
		super( "NETWORK READ/WRITE" );
		
		initComponents();
	}
	
	@Override
	protected String[] getLabels() {
		return new String[] { "Enable" };
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[] { false, false };
	}
	
	@Override
	protected void applyLayoutMode( boolean	editable ) {
		AdcInst_NETW		inst = (AdcInst_NETW) instruction;
		
		deviceField.setValueText( inst.getDeviceName() );
		instructionTypeField.setValueText( inst.getModbusInstructionTypeText() );
		
		autoPolling = inst.getAutoPolling();
		// The cast passes null as the whole Object[] argument instead of an array holding one null
		// element.
		pollingChoice.setSelectionByFlag( Boolean.valueOf( autoPolling ), (Object[]) null );
		// When polling is off, null is passed in place of both polling tags, so the panel does not
		// receive the instruction's frequency and offset operands.
		pollingParamsPanel.setOperandValues( this, editable, autoPolling ? inst.getPollingFreqTag() : null, autoPolling ? inst.getPollingOffsetTag() : null );
		
		skipExecution = inst.getSkipExecution();
		skipChoice.setSelectionByFlag( Boolean.valueOf( skipExecution ), (Object[]) null );
		// The buffer percent tag is handed over only when skip execution is on; otherwise null
		// goes in its place.
		bufferPanel.setOperandValues( this, editable, skipExecution ? inst.getBufferPercentTag() : null );
		
		statusPanel.setOperandValues( this, editable, inst.getBusyBit(), inst.getCompleteBit(), inst.getSuccessBit(), inst.getErrorBit(), inst.getTimeoutBit(), inst.getErrorString() );

		remoteProjectField.setValueText( inst.getProjectNameFromDevice() );
		
		int seqOpt = inst.getSequentialOpt();
		
		// For option values 0 to 2 exactly one flag is true. Any other value leaves all three
		// false, so the tag table, array panel and string panel are all hidden.
		tagListMode = seqOpt == 1;
		arrayMode = seqOpt == 0;
		stringMode = seqOpt == 2;
		
		// Runs on every apply, so the table is cleared even when tag-list mode is off.
		updateTagTable( inst.getLocalTagnames(), inst.getRemoteTagnames(), tagListMode, editable );

		arrayPanel.setVisible( arrayMode );

		// Array fields are filled only in array mode; in other modes they keep earlier operands
		// but stay hidden.
		if( arrayMode ) {
			localArrayTagField.setOperand( inst.getStartTagThisProject(), this, editable );
			// The remote start tag is dereferenced only inside this branch, so the instruction
			// needs to supply it only when the option is 0.
			remoteArrayTagField.setValueText( inst.getStartTagRemoteProject().getTagName() );
			indexPanel.setOperandValues( this, editable, inst.getStartingIndexTag(), inst.getEndingIndexTag() );
			remoteIndexField.setOperand( inst.getRemoteStartingIndexTag(), this, editable );
		}
		
		stringPanel.setVisible( stringMode );

		// The remote string tag is read only in string mode, the same way the array fields are
		// guarded above.
		if( stringMode ) {
			localStringTagField.setOperand( inst.getStringTagThisProject(), this, editable );
			remoteStringTagField.setValueText( inst.getStringTagRemoteProject().getTagName() );
			lengthField.setOperand( inst.getStringLengthTag(), this, editable );
		}
	}
	
	@Override
	public void reset() {
		// The status panel is always visible, so it is refreshed regardless of mode.
		statusPanel.refreshValues();

		if( tagListMode ) {
			tagTable.refresh();
		}
		
		if( arrayMode ) {
			localArrayTagField.refreshValue();
			indexPanel.refreshValues();
			remoteIndexField.refreshValue();
		}
			
		if( stringMode ) {
			localStringTagField.refreshValue();
			lengthField.refreshValue();
		}
	}

	// Code for dealing with local/remote tag setup

	private void updateTagTable( List <AdcDataOperand>	localTags,
								 List <AdcDataOperand>	remoteTags,
								 boolean				visible,
								 boolean				editable ) {
		
		// Clearing first drops rows left from an earlier apply, including when the table is about
		// to be hidden.
		tagTable.clear();
		
		tagTable.setVisible( visible );
		
		if( visible ) {
			List <AdcDataOperand>	tagOps = new ArrayList <AdcDataOperand>();
			List <String>			tagNames = new ArrayList <String>();
			int						sz = localTags.size(), szr = remoteTags.size();
			
			// The loop runs to the longer list and pads the shorter one with null. For example,
			// with 3 local and 1 remote tag, i runs 0 to 2 and rem is null for i = 1 and 2.
			for( int i = 0; i < sz || i < szr; i++ ) {
				AdcDataOperand	loc = i < sz ? localTags.get( i ) : null;
				AdcDataOperand	remop = i < szr ? remoteTags.get( i ) : null;
				String			rem = remop == null ? null : remop.getTagNameData();
				
				// A row is kept when the local operand has a display name or the remote name is
				// non-empty. Pairs blank on both sides are dropped, so table rows can sit at lower
				// indices than the list entries they came from.
				if( hasDisplayName( loc ) || rem != null && !rem.isEmpty() ) {
					tagOps.add( loc );
					tagNames.add( rem );
				}
			}
			
			// Local operands fill the first two columns, titled Local Tags and Value, and remote
			// names fill the third column, Remote Tags, row for row.
			tagTable.setOperands( 0, 1, tagOps, this, editable );
			tagTable.setValues( 2, tagNames );
		}
	}
	
	private void initComponents() {
		// Row trace: deviceField and statusPanel share row 0, then rows 1 to 5 hold the type,
		// polling choice, polling params, skip choice and buffer. The data sections start at row 6
		// and span five rows, and remoteProjectField lands on row 11. statusPanel spans rows 0 to
		// 11 in column 2.
		setLayout( new GridBagLayout() );
		int			yPos = 0;
		
		deviceField = new LabelledValueField();
		deviceField.setLabelText( "Modbus Device" );
		// yPos is not advanced here, so the status panel added next starts on this same row, in
		// column 2.
		add( deviceField, new GridBagConstraints( 0, yPos, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		statusPanel = new InstructionListPanel();
		statusPanel.setLabels( new String[] { "In Progress", "Complete", "Success", "Error", "Timeout", "Exception" } );
		statusPanel.setSubLabels( new String[] { "", "", "", "", "", "Response String" } );
		add( statusPanel, new GridBagConstraints( 2, yPos++, 1, 12, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0 ), 0, 0 ) );

		instructionTypeField = new LabelledValueField();
		instructionTypeField.setLabelText( "Instruction Type" );
		add( instructionTypeField, new GridBagConstraints( 0, yPos++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		pollingChoice = new IndexedValuePanel();
		pollingChoice.setLabels( new String[] { "Automatic Polling", "No Automatic Polling" } );
		pollingChoice.setCounts( new int[] { 1, 0 } );
		add( pollingChoice, new GridBagConstraints( 0, yPos++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 0 ), 0, 0 ) );

		pollingParamsPanel = new InstructionListPanel();
		pollingParamsPanel.setLabels( new String[] { "Freq", "Offset" } );
		pollingParamsPanel.setValueColumnVisible( false );
		add( pollingParamsPanel, new GridBagConstraints( 0, yPos++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0 ), 0, 0 ) );

		skipChoice = new IndexedValuePanel();
		skipChoice.setLabels( new String[] { "Skip Exection For Buffer %", "Don't Skip Execution" } );
		skipChoice.setCounts( new int[] { 1, 0 } );
		add( skipChoice, new GridBagConstraints( 0, yPos++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		bufferPanel = new InstructionListPanel();
		bufferPanel.setLabels( new String[] { "Percent" } );
		bufferPanel.setValueColumnVisible( false );
		add( bufferPanel, new GridBagConstraints( 0, yPos++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0 ), 0, 0 ) );

		tagTable = new TagListPanel();
		tagTable.setTitles( new String[] { "Local Tags", "Value", "Remote Tags" } );
		// The tag table, array panel and string panel are all placed at the same cell spanning
		// five rows. applyLayoutMode makes at most one of them visible at a time.
		add( tagTable, new GridBagConstraints( 0, yPos, 1, 5, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ), 0, 0 ) );

		arrayPanel = new TransparentPanel();
		arrayPanel.setLayout( new GridBagLayout() );
		
		localArrayTagField = new TagDetailPanel();
		arrayPanel.add( localArrayTagField, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		localArrayTagField.setCaption( "Local Array Tag" );

		indexPanel = new InstructionListPanel();
		indexPanel.setLabels( new String[] { "Local Starting Index", "Local Ending Index" } );
		arrayPanel.add( indexPanel, new GridBagConstraints( 0, 1, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0 ), 0, 0 ) );

		remoteArrayTagField = new LabelledValueField();
		arrayPanel.add( remoteArrayTagField, new GridBagConstraints( 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		remoteArrayTagField.setLabelText( "Remote Array Tag" );

		remoteIndexField = new TagDetailPanel();
		arrayPanel.add( remoteIndexField, new GridBagConstraints( 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0 ), 0, 0 ) );
		remoteIndexField.setCaption( "Remote Starting Index" );

		add( arrayPanel, new GridBagConstraints( 0, yPos, 1, 5, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ), 0, 0 ) );

		stringPanel = new TransparentPanel();
		stringPanel.setLayout( new GridBagLayout() );
		
		localStringTagField = new TagDetailPanel();
		stringPanel.add( localStringTagField, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		localStringTagField.setCaption( "Local String Tag" );

		lengthField = new TagDetailPanel();
		stringPanel.add( lengthField, new GridBagConstraints( 0, 1, 1, 3, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0 ), 0, 0 ) );
		lengthField.setCaption( "Length" );

		remoteStringTagField = new LabelledValueField();
		stringPanel.add( remoteStringTagField, new GridBagConstraints( 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		remoteStringTagField.setLabelText( "Remote String Tag" );
		
		add( stringPanel, new GridBagConstraints( 0, yPos, 1, 5, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 10, 0 ), 0, 0 ) );
		
		// Skips past the five rows shared by the three data sections, so the remote project field
		// sits below all of them.
		yPos += 5;
		
		remoteProjectField = new LabelledValueField();
		remoteProjectField.setLabelText( "Remote Project" );
		// Spans three columns so it runs under both the left-hand fields and the status panel.
		add( remoteProjectField, new GridBagConstraints( 0, yPos, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
	}

	/**
	 * Every field here is created in initComponents, which the constructor calls before any apply
	 * or reset can reach them.
	 */
	private LabelledValueField		deviceField, instructionTypeField, remoteProjectField, remoteArrayTagField, remoteStringTagField;
	private InstructionListPanel	statusPanel, pollingParamsPanel, bufferPanel, indexPanel;
	private IndexedValuePanel 		pollingChoice, skipChoice;
	private TagDetailPanel			localArrayTagField, remoteIndexField, localStringTagField, lengthField;
	private TransparentPanel		arrayPanel, stringPanel;
	private TagListPanel			tagTable;
}
