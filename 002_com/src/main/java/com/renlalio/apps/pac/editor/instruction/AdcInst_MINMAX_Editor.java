/*
 * Builds the dialog that edits a MINMAX instruction, with one numeric-input tag, two
 * numeric-output tags (min and max value) and a comment panel. layoutComponents creates and places
 * the widgets. The constructor then configures each selector and gives applyEntries the entry
 * names with their components. getOperands reports the three tag selectors.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JLabel;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.TagSelectorPanel;

public class AdcInst_MINMAX_Editor extends InstructionEditDialog {
	
	private InstructionEditorPanel commentPanel;
	private TagSelectorPanel		inputTag;
	private TagSelectorPanel		minValueTag;
	private TagSelectorPanel		maxValueTag;

	public AdcInst_MINMAX_Editor(Frame frame, AdcInstruction inst) {
		super(frame, inst);
		// Must come first, since the comment panel and tag selectors are null until
		// layoutComponents creates them.
		layoutComponents();
		commentPanel.bindInstruction(this);

		// Initialize the Tag Selection fields
		inputTag.configure(tagDictionary, new TagDataTypeMap( DataArrayKind.NUMBER_IN));
		inputTag.setName("Input");
		inputTag.setLabel("Input");
		
		minValueTag.configure(tagDictionary, new TagDataTypeMap( DataArrayKind.NUMBER_OUT));
		minValueTag.setName("Min Value");
		minValueTag.setLabel("MinValue");
		
		maxValueTag.configure(tagDictionary, new TagDataTypeMap( DataArrayKind.NUMBER_OUT));
		maxValueTag.setName("Max Value");
		maxValueTag.setLabel("MaxValue");
		
		// Names and components sit in matching positions, four of each.
		applyEntries(Arrays.asList( "Comment", "Input", "MinValue", "MaxValue"),
			Arrays.asList( commentPanel, inputTag, minValueTag, maxValueTag));
		
		pack();
	}

	@Override
	public Collection<Operand> getOperands() {
		return Arrays.asList(inputTag, minValueTag, maxValueTag);
	}
	
	private void layoutComponents() {
		getContentPane().setLayout(new GridBagLayout());
	    getContentPane().add( createHeaderPanel(),
		                      new GridBagConstraints(0, 0, 4, 1, 0, 0, GridBagConstraints.EAST,
												     GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
	    
	    // Only labels[0] is read, inside the loop; the min and max labels are written out where
	    // they are placed.
	    String labels[] = { "Input", "Min Value", "Max Value" };
	    
	    int y = 1;
	    JLabel temp = null;
	    
	    // Input label and tag
		for ( int i = 0; i < 1; i++) {
			
			int x1 = 2 * i;
			int x2 = x1 + 1;
			
			temp = new JLabel(labels[i]);
			getContentPane().add( temp, new GridBagConstraints(x1, y, 1, 1, 0, 0, GridBagConstraints.EAST, 
					                                           GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
			
			inputTag = new TagSelectorPanel();
			getContentPane().add( inputTag, new GridBagConstraints(x2, y, 1, 1, 0, 0,
														                    GridBagConstraints.WEST, GridBagConstraints.NONE,
														                    new Insets(0, 0, 5, 5), 0, 0));
			
		}
		
		// Min Value shares row 1 in columns 2–3, with a 20-pixel left inset separating it from the
		// input. Max Value goes on row 2 below it.
		temp = new JLabel("Min Value");
		getContentPane().add( temp, new GridBagConstraints(2, y, 1, 1, 0, 0, GridBagConstraints.EAST, 
			                                               GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
		
		minValueTag = new TagSelectorPanel();
		getContentPane().add( minValueTag, new GridBagConstraints(3, y, 1, 1, 0, 0,
				                                                  GridBagConstraints.WEST, GridBagConstraints.NONE,
				                                                  new Insets(0, 0, 5, 0), 0, 0));
		y++;
				
		temp = new JLabel("Max Value");
		getContentPane().add( temp, new GridBagConstraints(2, y, 1, 1, 0, 0, GridBagConstraints.EAST, 
			                                               GridBagConstraints.VERTICAL, new Insets(0, 20, 5, 5), 0, 0));
		
		maxValueTag = new TagSelectorPanel();
		getContentPane().add( maxValueTag, new GridBagConstraints(3, y, 1, 1, 0, 0,
				                                                  GridBagConstraints.WEST, GridBagConstraints.NONE,
				                                                  new Insets(0, 0, 5, 0), 0, 0));
		y++;
		
		// Instruction Comment
		commentPanel = new InstructionEditorPanel();
		getContentPane().add( commentPanel, new GridBagConstraints(0, y, 4, 1, 0, 0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
	}
}
