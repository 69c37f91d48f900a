/*
 * Base dialog for editing one ladder instruction's operands, shared by per-instruction subclasses
 * that supply the operands, tables and extra checks. Construction stores the instruction and the
 * project tag dictionary, then builds three listeners (OK, cancel, monitor) that the subclass
 * wires to its buttons. On OK, open cell edits are stopped, the structure name and operands are
 * validated, verify and applyEdits run, and only then is the dialog marked accepted and disposed.
 * The protected check helpers validate array index ranges, string lengths, data types and table
 * rows. Each helper shows its own error dialog and returns false, so callers can chain them with
 * && and stop at the first failure.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.editor.ladder.LadderPopupMenu;
import com.renlalio.apps.pac.undoedits.InstructionEdit;
import com.renlalio.apps.pac.util.TagValidator;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.EditableTable;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.StructureChooser;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueControl;

public abstract class InstructionEditDialog extends BaseDialog implements ModelConfigEditor {
	private ActionListener okAction;
	private ActionListener cancelAction;
	private ActionListener monitorAction;
	/**
	 * Stands in for a missing (null) index, so a missing start index fails the "less than one"
	 * test and a missing end index is accepted.
	 */
	private final int rowNone = -1;
	/**
	 * Marks an index field that holds a tag instead of a constant (see toIndex); every bound check
	 * on such an index is skipped.
	 */
	private final int emptyValue = Integer.MIN_VALUE;
	protected final String insertRowLabel = "Insert Row";
	protected final String deleteRowLabel = "Delete Row";
	/**
	 * Set only by okAction after every check and applyEdits pass; read through isAccepted and
	 * isApplyRequested.
	 */
	protected boolean accepted = false;
	protected AdcInstruction instruction;
	protected TagDictionary tagDictionary;
	/** The names the editors also give the tag dictionary. */
	protected TagDictionary tagContext, tagSource, tagProvider;
	protected StructureChooser structureChooser;
	/**
	 * Modes for checkDataTypes. The switch there matches exact values, so an OR of flags such as
	 * 0x3 matches no case and checks nothing.
	 */
	protected final int modeNone = 0;
	protected final int modeCompatible = 0x1;
	protected final int modeAssignable = 0x2;
	protected final int modeSameKind = 0x4;
	/**
	 * Keys and bound controls last passed to applyEntries; null until then, in which case
	 * applyEdits commits nothing.
	 */
	private Map.Entry<List<String>, List<ValueControl>> pendingEntry;

	/**
	 * Told +1 before a default row insert and -1 after a default row delete.
	 */
	public interface RowShiftListener {
		public void shift(Integer shift);
	}

	/**
	 * When given, replaces the default insert or delete behaviour entirely; the shift listener is
	 * then not called.
	 */
	public interface RowActionHandler {
		public void handle(ActionEvent action, EditableTable table);
	}

	public InstructionEditDialog(Window parent, AdcInstruction instr) {
		super(parent);
		init(instr);
	}

	private void init(final AdcInstruction instr) {
		instruction = instr;
		// Document modality blocks input to the owner's window hierarchy while the dialog is
		// shown.
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		// The title is built here, after instruction is set, because buildTitle reads it.
		setTitle(buildTitle());
		setResizable(false);
		tagContext = tagSource = tagProvider = tagDictionary = ProjectManager.getTagDictionary();
		okAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Stopping in-progress cell edits first pushes typed text into the table models,
				// so validation sees the values the user typed.
				Collection<? extends JTable> tables = getTables();
				if (tables != null) {
					for (JTable table : tables) {
						if (table.isEditing())
							table.getCellEditor().stopCellEditing();
					}
				}
				// The checks short-circuit in order: structure name, operand validation, verify,
				// applyEdits. The first failure leaves the dialog open with accepted still false.
				if (structureChooser == null || structureChooser.isValidStructureName())
					if (validateAll(isValidInput() && isUsingStructure()))
						if (verify() && applyEdits(true)) {
							accepted = true;
							dispose();
						}
			}
		};
		cancelAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		monitorAction = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				DataViewPanel panel = DataViewPanel.getInstance();
				Vector<AdcAbstractTag> tags = new Vector<AdcAbstractTag>();
				// The structure operand is taken out of the list, so only the instruction's own
				// operands are offered for monitoring.
				List<AdcDataOperand> operands = instruction.getDataOperands();
				AdcDataOperand tagName = instruction.getStructureName();
				operands.remove(tagName);
				for (AdcDataOperand operand : operands) {
					if (operand != null) {
						AdcAbstractTag tag = operand.getTag();
						// Constants have no live value to watch, and empty operands are skipped;
						// the window title is the current task name and the instruction shortcut
						// joined by " - ".
						if (tag != null && !(tag instanceof AdcConstTag))
							tags.add(tag);
					}
				}
				if (tags.size() > 0)
					panel.showTagWindow(tags, ProjectManager.getCurrentTask().getTaskName() + " - "
							+ instruction.getShortCut());
				else
					MessageDialogs.showInfo("There are no tags to monitor.", "Monitor");
			}
		};
	}

	public StructureChooser createStructureChooser() {
		// Each call replaces the stored chooser, and all the structure queries below read that
		// field.
		structureChooser = new StructureChooser(this);
		return structureChooser;
	}

	public boolean isUsingStructure() {
		return structureChooser != null && structureChooser.isUsingStructure();
	}

	public String getStructureName() {
		// Returns "" when there is no chooser or it is hidden, so a hidden chooser never
		// contributes a structure name.
		String tagName = structureChooser != null && structureChooser.isVisible() ? structureChooser.getStructureName()
				: "";
		return tagName;
	}

	@Override
	public InstructionModel getInstructionModel() {
		return instruction;
	}

	public String getStructureTypeName() {
		String dictName = structureChooser != null && structureChooser.isVisible() ? structureChooser
				.getStructName() : "";
		return dictName;
	}

	@Override
	public TagDictionary getTagSource() {
		return tagDictionary;
	}

	public AdcInstruction getInstruction() {
		return instruction;
	}

	protected boolean checkIndex2D(TagSelectorPanel array, final Integer minCol, final Integer maxCol,
			final Integer minRow, final Integer maxRow) {
		// Precondition: the panel holds an AdcDataOperand with a tag; there is no null check
		// before getTag.
		AdcDataOperand adcData = (AdcDataOperand) array.getValue();
		AdcAbstractTag arrayTag = adcData.getTag();
		return checkIndex2D(arrayTag, minCol, maxCol, minRow, maxRow);
	}

	protected boolean checkIndex2D(final AdcAbstractTag arrayTag, final Integer minCol, final Integer maxCol, final Integer minRow,
			final Integer maxRow) {
		// Stays false unless a branch sets it, so every error path returns false after showing its
		// one message.
		boolean ok = false;
		if (TagUtils.is2DArrayTag(arrayTag)) {
			// check min col
			int min = minCol != null ? (minCol.intValue()) : rowNone;
			boolean emptyMin = min == emptyValue;
			if (!emptyMin && min < 1) {
				// A null start column becomes rowNone (-1), so it gets the "invalid index" message
				// rather than the "less than zero" one.
				if (minCol != null)
					MessageDialogs.showError(this, ResourceLoader.getString(
							"apps/uilabels/AdcInstructionErrors", "ARR2D_COL_INDX_LTZERO",
							ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "STARTING"),
							arrayTag.getTagName()), ResourceLoader.getString("apps/uilabels/AdcInstructionErrors",
							"ERROR"));
				else
					MessageDialogs.showError(this, ResourceLoader.getString(
							"apps/uilabels/AdcInstructionErrors", "ARR2D_INVALID_COL_INDX",
							ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "STARTING"),
							arrayTag.getTagName()), ResourceLoader.getString("apps/uilabels/AdcInstructionErrors",
							"ERROR"));
			} else {
				int[] dimensions = arrayTag.getDimensions();
				// check if minCol is bigger than max col
				int maxCols = dimensions[0];
				// Example: a tag with dimensions {5, 3} and a start column of 6 fails here with
				// the STARTING variant, citing the maximum of 5.
				if (!emptyMin && min > maxCols) {
					MessageDialogs.showError(this, ResourceLoader.getString(
							"apps/uilabels/AdcInstructionErrors", "ARR2D_COL_INDX_LTMAX",
							ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "STARTING"),
							arrayTag.getTagName(), maxCols), ResourceLoader.getString(
							"apps/uilabels/AdcInstructionErrors", "ERROR"));
				} else {
					// check if Max Col is less than one
					int max = maxCol != null ? (maxCol.intValue()) : rowNone;
					boolean emptyMax = max == emptyValue;
					if (!emptyMax && max < 1) {
						// A missing end column is accepted at this point and the method returns
						// true.
						if (maxCol == null)
							ok = true;
						else
							MessageDialogs.showError(this, ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ARR2D_COL_INDX_LTZERO",
									ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "ENDING"),
									arrayTag.getTagName()), ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ERROR"));
					} else {
						// check if Max Col is greater that the array max
						if (!emptyMax && max > maxCols) {
							MessageDialogs.showError(this, ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ARR2D_COL_INDX_LTMAX",
									ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "ENDING"),
									arrayTag.getTagName(), maxCols), ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ERROR"));
						} else if (!emptyMin && !emptyMax && min > max) {
							MessageDialogs.showError(this, ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ARR2D_COL_START_GT_END"),
									ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "ERROR"));
						} else {
							int min2 = minRow != null ? minRow.intValue() : rowNone;
							boolean emptyMin2 = min2 == emptyValue;

							if (!emptyMin2 && min2 < 1) {
								if (minRow != null)
									MessageDialogs.showError(this, ResourceLoader
											.getString("apps/uilabels/AdcInstructionErrors",
													"ARR2D_ROW_INDX_LTZERO", ResourceLoader
															.getString("apps/uilabels/AdcInstructionErrors", "STARTING"),
													arrayTag.getTagName()), ResourceLoader.getString(
											"apps/uilabels/AdcInstructionErrors", "ERROR"));
								else
									MessageDialogs.showError(this, ResourceLoader
											.getString("apps/uilabels/AdcInstructionErrors",
													"ARR2D_INVALID_ROW_INDX", ResourceLoader
															.getString("apps/uilabels/AdcInstructionErrors", "STARTING"),
													arrayTag.getTagName()), ResourceLoader.getString(
											"apps/uilabels/AdcInstructionErrors", "ERROR"));
							} else {
								// Rows are bounded by the second dimension; the row checks mirror
								// the column checks above.
								int maxRows = dimensions[1];
								// check if minRow is bigger than max Row
								if (!emptyMin2 && min2 > maxRows) {
									MessageDialogs
											.showError(
													this,
													ResourceLoader
															.getString("apps/uilabels/AdcInstructionErrors",
																	"ARR2D_ROW_INDX_LTMAX",
																	ResourceLoader
																			.getString("apps/uilabels/AdcInstructionErrors",
																					"STARTING"),
																	arrayTag.getTagName(), maxRows),
													ResourceLoader.getString(
															"apps/uilabels/AdcInstructionErrors",
															"ERROR"));
								} else {
									int max2 = maxRow != null ? maxRow.intValue() : rowNone;
									boolean emptyMax2 = max2 == emptyValue;
									// check if Max Row is less than one
									if (!emptyMax2 && max2 < 1) {
										if (maxRow != null)
											MessageDialogs.showError(this,
													ResourceLoader.getString(
															"apps/uilabels/AdcInstructionErrors",
															"ARR2D_ROW_INDX_LTZERO",
															ResourceLoader
																	.getString("apps/uilabels/AdcInstructionErrors",
																			"ENDING"),
															arrayTag.getTagName()),
													ResourceLoader.getString(
															"apps/uilabels/AdcInstructionErrors",
															"ERROR"));
										else if (emptyMin2 || min2 <= maxRows)
											ok = true;
									} // check if MaxRow is bigger than maxRows
									else if (!emptyMax2 && max2 > maxRows) {
										MessageDialogs.showError(this, ResourceLoader
												.getString("apps/uilabels/AdcInstructionErrors",
														"ARR2D_ROW_INDX_LTMAX", ResourceLoader
																.getString("apps/uilabels/AdcInstructionErrors",
																		"ENDING"), arrayTag
																.getTagName(), maxRows), ResourceLoader
												.getString("apps/uilabels/AdcInstructionErrors",
														"ERROR"));
									} else if (!emptyMin2 && !emptyMax2 && min2 > max2) {
										// the start row must not be after the end row when both are given
										MessageDialogs.showError(this, ResourceLoader.getString(
												"apps/uilabels/AdcInstructionErrors",
												"ARR2D_ROW_START_GT_END"), ResourceLoader.getString(
												"apps/uilabels/AdcInstructionErrors", "ERROR"));
									} else {
										ok = true;
									}
								}
							}
						}
					}
				}
			}
		} else {
			MessageDialogs.showError(this, ResourceLoader.getString("apps/uilabels/AdcInstructionErrors",
					"NOT_2D_ARR", arrayTag.getTagName()), ResourceLoader.getString(
					"apps/uilabels/AdcInstructionErrors", "ERROR"));
		}

		return ok;
	}

	protected boolean checkIndex1DPair(TagSelectorPanel array, TagSelectorPanel text, Integer minValue,
			Integer maxValue, Integer maxLength) {
		// Either panel may be null; each null carries through as a null tag.
		AdcDataOperand adcArray = array == null ? null : ((AdcDataOperand) array.getValue());
		AdcAbstractTag arrayTag = adcArray == null ? null : adcArray.getTag();
		AdcDataOperand adcText = text == null ? null : ((AdcDataOperand) text.getValue());
		AdcAbstractTag textTag = adcText == null ? null : adcText.getTag();
		return checkIndex1D(arrayTag, textTag, minValue, maxValue, maxLength);
	}

	protected boolean checkIndex1D(final AdcAbstractTag arrayTag, final AdcAbstractTag textTag,
			final Integer minValue, final Integer maxValue, final Integer maxLength) {
		boolean ok = false;
		if (TagUtils.is1DArrayTag(arrayTag)) {
			// Same scheme as the columns in checkIndex2D. For example, with a 10-element array,
			// start 3 and no end gives min=3, then max=-1 with maxValue null, so the method
			// returns true. A start of 12 fails with the STARTING "greater than max" message.
			int min = minValue != null ? (minValue.intValue()) : rowNone;
			boolean emptyMin = min == emptyValue;
			if (!emptyMin && min < 1) {
				if (minValue != null)
					MessageDialogs.showError(this, ResourceLoader.getString(
							"apps/uilabels/AdcInstructionErrors", "ARR1D_INDX_LTZERO",
							ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "STARTING"),
							arrayTag.getTagName()), ResourceLoader.getString("apps/uilabels/AdcInstructionErrors",
							"ERROR"));
				else
					MessageDialogs.showError(this, ResourceLoader.getString(
							"apps/uilabels/AdcInstructionErrors", "ARR1D_INVALID_INDX",
							ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "STARTING"),
							arrayTag.getTagName()), ResourceLoader.getString("apps/uilabels/AdcInstructionErrors",
							"ERROR"));
			} else {
				// The bound is the single dimension, so valid indices are 1..maxIndex.
				int maxIndex = arrayTag.getDimensions()[0];
				if (!emptyMin && min > maxIndex) {
					MessageDialogs.showError(this, ResourceLoader.getString(
							"apps/uilabels/AdcInstructionErrors", "ARR1D_INDX_LTMAX",
							ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "STARTING"),
							arrayTag.getTagName(), maxIndex), ResourceLoader.getString(
							"apps/uilabels/AdcInstructionErrors", "ERROR"));
				} else {
					// check if the end index is less than one
					int max = maxValue != null ? (maxValue.intValue()) : rowNone;
					boolean emptyMax = max == emptyValue;
					if (!emptyMax && max < 1) {
						if (maxValue == null)
							ok = true;
						else
							MessageDialogs.showError(this, ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ARR1D_INDX_LTZERO",
									ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "ENDING"),
									arrayTag.getTagName()), ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ERROR"));
					} else {
						// check if the end index is greater that the array max
						if (!emptyMax && max > maxIndex) {
							MessageDialogs.showError(this, ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ARR1D_INDX_LTMAX",
									ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "ENDING"),
									arrayTag.getTagName(), maxIndex), ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ERROR"));
						} else if (!emptyMin && !emptyMax && min > max) {
							MessageDialogs.showError(this, ResourceLoader.getString(
									"apps/uilabels/AdcInstructionErrors", "ARR1D_START_GT_END"),
									ResourceLoader.getString("apps/uilabels/AdcInstructionErrors", "ERROR"));
						} else {
							ok = true;
						}
					}
				}
			}
			// check for length of text
			if (textTag != null && maxLength != null
					&& (maxValue.intValue() - minValue.intValue()) > (((AdcTag) textTag).getNumCols() - maxLength
							.intValue())) {
				ok = false;
				MessageDialogs.showError(this, ResourceLoader.getString(
						"apps/uilabels/AdcInstructionErrors", "MESSAGE_TOO_BIG",
						arrayTag.getTagName(), textTag.getTagName()), ResourceLoader.getString(
						"apps/uilabels/AdcInstructionErrors", "ERROR"));
			}
		} else {
			// arrayTag can be null here when the panel was null or empty, so the name falls back
			// to "".
			MessageDialogs.showError(this, ResourceLoader.getString("apps/uilabels/AdcInstructionErrors",
					"NOT_1D_ARR", arrayTag == null ? "" : arrayTag.getTagName()), ResourceLoader.getString(
					"apps/uilabels/AdcInstructionErrors", "ERROR"));
		}
		return ok;
	}

	protected Integer toIndex(TagSelectorPanel airData) {
		// Returns null for a null panel, the constant's number for a constant tag, and emptyValue
		// for any other tag or an empty operand.
		Integer airIndex = null;
		if (airData != null) {
			AdcDataOperand adc = (AdcDataOperand) airData.getValue();
			AdcAbstractTag ad = adc != null ? adc.getTag() : null;
			if (ad instanceof AdcConstTag) {
				// Precondition: the constant's number is an Integer, or the cast throws.
				airIndex = (Integer) ((AdcConstTag) ad).getNumber();
			} else {
				airIndex = emptyValue;
			}
		}
		return airIndex;
	}

	protected boolean checkIndex1DStart(TagSelectorPanel airData, Integer startIndex) {
		// Passes only a start index, so the end is treated as missing and accepted.
		return checkIndex1DPair(airData, null, startIndex, null, null);
	}

	protected boolean checkIndex1DRange(TagSelectorPanel airData, Integer startIndex, Integer endIndex) {
		return checkIndex1DPair(airData, null, startIndex, endIndex, null);
	}

	protected boolean checkIndex1DFields(TagSelectorPanel airData, TagSelectorPanel startIndex,
			TagSelectorPanel endIndex) {
		return checkIndex1DPair(airData, null, toIndex(startIndex), toIndex(endIndex), null);
	}

	protected boolean checkIndex1DFieldStart(TagSelectorPanel airData, TagSelectorPanel startIndex, Integer numData) {
		// numData is passed through as the end index, not as a count.
		return checkIndex1DPair(airData, null, toIndex(startIndex), numData, null);
	}

	protected boolean checkIndex2DFields(TagSelectorPanel array, TagSelectorPanel minCol, TagSelectorPanel maxCol,
			TagSelectorPanel minRow, TagSelectorPanel maxRow) {
		// Each field is converted by toIndex first, so a tag-valued field skips its bound checks.
		return checkIndex2D(array, toIndex(minCol), toIndex(maxCol), toIndex(minRow), toIndex(maxRow));
	}

	protected boolean checkStringField(TagSelectorPanel messagePanel, Integer numChars) {
		return checkStringLength(messagePanel, numChars, null);
	}

	protected boolean checkStringLength(TagSelectorPanel messagePanel, Integer numChars, String countTitle) {
		boolean ok = true;

		AdcDataOperand adc = null;
		if (messagePanel != null) {
			adc = (AdcDataOperand) messagePanel.getValue();
		}
		AdcAbstractTag tag = adc != null ? adc.getTag() : null;
		// Non-string tags and empty panels pass without checks. For a string tag, numChars must be
		// non-null and at most the tag's data size; for example, 12 against a size of 10 shows
		// "Number of characters, 12, needs to be less than or equal to 10."
		if (adc != null && TagUtils.isStringTag(tag)) {
			int max = tag.getDataSize();
			if (numChars.intValue() > max) {
				String title = countTitle != null && !countTitle.isEmpty() ? countTitle : "Number of characters";
				JOptionPane.showMessageDialog(this, title + ", " + numChars + ", " + "needs to be less than or equal to "
						+ max + ".", "Error", JOptionPane.ERROR_MESSAGE);
				ok = false;
			}
		}
		return ok;
	}

	// checks the operands with a TagValidator, optionally against the selected structure
	public boolean validateWith(boolean containsStructure, boolean warn) {
		Collection<? extends Operand> operands = this.getOperands();
		Collection<? extends Operand> operandsForValidation = getOperandsForValidation();
		// With a structure, the validator also receives the chooser's structure name and type
		// name. Both are "" when the chooser is hidden.
		TagValidator validator = containsStructure ? new TagValidator(this, getStructureName(),
				getStructureTypeName(), operands, operandsForValidation) : new TagValidator(this, operands,
				operandsForValidation);
		return validator.checkAll(true, warn);
	}

	public boolean validateAll(boolean useStructure) {
		// Always warns; okAction passes the combined result of isValidInput and isUsingStructure.
		return validateWith(useStructure, true);
	}

	/**
	 * Override point. okAction validates against the chosen structure only while this is true and
	 * Use Structure is checked; false keeps its validation out of structure mode.
	 */
	protected boolean isValidInput() {
		return true;
	}

	protected boolean verify() {
		return true;
	}

	/**
	 * Compares the types in cols[0] and cols[1] row by row. It stops at the first failing row and
	 * reports it 1-based, so a mismatch in row index 2 reads "Row: 3".
	 */
	protected boolean checkDataTypes(EditableTable table, int[] cols, int mode) {
		boolean ok = true;
		int row = 0;
		for (row = 0; row < table.getRowCount(); row++) {
			AdcDataOperand adcDataOp0 = (AdcDataOperand) table.getValueAt(row, cols[0]);
			AdcDataOperand adcDataOp1 = (AdcDataOperand) table.getValueAt(row, cols[1]);
			// A row with either cell empty passes and leaves ok unchanged.
			if (adcDataOp0 == null || adcDataOp1 == null) {
				// one of these is null so do nothing
			} else {
				int type1, type2;
				if (adcDataOp0.containsTag()) {
					// The dictionary's current tag of that name takes priority. The next fallback
					// is the operand's own tag, and the last is a new AdcAbstractTag(0), so
					// getDataType never runs on null.
					AdcAbstractTag realTag = tagDictionary.getTagByName(adcDataOp0.getData().getTagName());
					if (realTag == null) {
						realTag = adcDataOp0.getData();
						if (realTag == null) {
							realTag = new AdcAbstractTag(0);
						}
					}
					type1 = realTag.getDataType();
				} else {
					type1 = adcDataOp0.getDataType();
				}
				if (adcDataOp1.containsTag()) {
					AdcAbstractTag realTag = tagDictionary.getTagByName(adcDataOp1.getData().getTagName());
					if (realTag == null) {
						realTag = adcDataOp1.getData();
						if (realTag == null) {
							realTag = new AdcAbstractTag(0);
						}
					}
					type2 = realTag.getDataType();
				} else {
					type2 = adcDataOp1.getDataType();
				}

				switch (mode) {
				case modeNone:
					break;
				case modeCompatible:
					ok = TagUtils.isCompatibleType(type1, type2);
					break;
				case modeAssignable:
					ok = TagUtils.isAssignable(type1, type2);
					break;
				case modeSameKind:
					ok = TagUtils.isSameKind(type1, type2);
				}
			}

			if (!ok)
				break;
		}

		// row still holds the failing index because the loop broke before incrementing it.
		if (!ok) {
			JOptionPane.showMessageDialog(this, "Datatype Mismatch at Row: " + (row + 1), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		return ok;
	}

	protected boolean checkTagTypes(TagSelectorPanel panel1, TagSelectorPanel panel2) {
		AdcDataOperand adc1 = (AdcDataOperand) panel1.getValue();
		AdcDataOperand adc2 = (AdcDataOperand) panel2.getValue();
		AdcAbstractTag ad1 = adc1 == null ? null : adc1.getTag();
		AdcAbstractTag ad2 = adc2 == null ? null : adc2.getTag();
		return checkTypesMatch(ad1, ad2);
	}

	protected boolean checkTypesMatch(AdcAbstractTag tag1, AdcAbstractTag tag2) {
		// A missing tag on either side counts as a match, so empty selections never block OK here.
		if (tag1 == null || tag2 == null || TagUtils.isSameType(tag1, tag2))
			return true;

		JOptionPane.showMessageDialog(this, "Datatypes for " + tag1.getTagName() + " and " + tag2.getTagName()
				+ " are mismatched", "Error", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	protected boolean checkNotConstant(TagSelectorPanel panel) {
		boolean ok = true;
		AdcDataOperand adc = (AdcDataOperand) panel.getValue();
		if (adc != null) {
			// Reads getData rather than getTag; either way, a constant tag is rejected with the
			// panel's label in the message.
			AdcAbstractTag tag = adc.getData();
			if (tag != null && (tag instanceof AdcConstTag)) {
				JOptionPane.showMessageDialog(this, panel.getLabel() + ": Constant Data '"
						+ (((AdcConstTag) tag).getConstText()) + "' is not allowed for this parameter.", "Error",
						JOptionPane.ERROR_MESSAGE);
				ok = false;
			}
		}
		return ok;
	}

	protected boolean confirmName(String name) {
		return ProjectManager.confirmOpenPorts(this, name, null);
	}

	// This checks if there is an incomplete entry such as tag without value or
	// value without tag
	// For every row of a specified table
	protected boolean checkRows(EditableTable table) {
		return checkRowsComplete(table, 0, 1);
	}

	protected boolean checkRowsComplete(EditableTable table, int col0, int col1) {
		// Checks every row including the last, and flags only half-filled rows.
		return checkRowPairs(table, col0, col1, true, true, false);
	}

	protected boolean checkRowPairs(EditableTable table, int col0, int col1, boolean completeOnly,
			boolean checkLastRow, boolean checkFirstRow) {
		int rcount = table.getRowCount();
		for (int row = 0; row < rcount; row++) {
			// With checkLastRow false the final row is skipped. With checkFirstRow true only row 0
			// is checked.
			if (checkLastRow || !(rcount > 0 && row == rcount - 1)) {
				if (!checkFirstRow || !(row > 0)) {
					AdcDataOperand adcRow0 = (AdcDataOperand) table.getValueAt(row, col0);
					AdcDataOperand adcRow1 = (AdcDataOperand) table.getValueAt(row, col1);
					// XOR: true when exactly one of the two cells has a non-empty tag name,
					// meaning a tag without a value or a value without a tag.
					boolean lack = (adcRow0 != null && !"".equals(adcRow0.getTagNameData()))
							^ (adcRow1 != null && !"".equals(adcRow1.getTagNameData()));
					// When completeOnly is false, a row whose two cells are both null is also
					// rejected.
					if (lack || !completeOnly && adcRow0 == null && adcRow1 == null) {
						JOptionPane.showMessageDialog(this, "Incomplete Row: " + (1 + row), "Error",
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		return true;
	}

	protected boolean checkNonEmptyColumn(EditableTable table, int col) {
		return checkNonEmptyColumn(table, col, 1);
	}

	protected boolean checkNonEmptyColumn(EditableTable table, int col, int min) {
		return checkNonEmpty(table, col, min, false);
	}

	protected boolean checkNonEmpty(EditableTable table, int col, int min, boolean ignoreError) {
		Collection<?> values = table.getColumnTags(col);
		// min is a lower bound on the column's collected tags; with ignoreError true the result is
		// returned without a dialog.
		boolean pass = !values.isEmpty() && values.size() >= min;
		if (!pass && !ignoreError) {
			JOptionPane.showMessageDialog(this, "At least " + (min == 1 ? "one entry is" : min + " entries are")
					+ " required in the table.", "Error", JOptionPane.ERROR_MESSAGE);
		}
		return pass;
	}

	@Override
	public abstract Collection<? extends Operand> getOperands();

	protected Collection<? extends Operand> getOperandsForValidation() {
		return this.getOperands();
	}

	protected Collection<? extends JTable> getTables() {
		// Subclasses with tables return them here so okAction can stop their editors; null skips
		// that step.
		return null;
	}

	@Override
	public Map.Entry<List<String>, List<ValueControl>> getConfigEntries() {
		return this.pendingEntry;
	}

	@Override
	public StructureChooser getStructure() {
		return this.structureChooser;
	}

	protected void applyEntries(final List<String> keyset, final List<ValueControl> entryset) {
		// apply the structure
		if (structureChooser != null) {
			// Operands are rebound only when the chooser exists, Use Structure is on and the
			// operand is enabled. structName is null when the chooser has no value, the operand's
			// tag name for an AdcDataOperand, and "" for anything else.
			boolean usingStruct = isUsingStructure();
			Object adcStruct = structureChooser.getValue();
			String structName = adcStruct == null ? null : adcStruct instanceof AdcDataOperand ? ((AdcDataOperand) adcStruct).getTagName()
					: "";
			for (Operand op : getOperands()) {
				if (op.isEnabled2() && usingStruct)
					op.setDictionaryName(structName);
			}
		}
		// From here on getConfigEntries returns this pair, including while refreshControls runs.
		pendingEntry = Map.entry(keyset, entryset);
		refreshControls();
		// Enabled operands are relabelled from the instruction's HTML tag map, keyed by each
		// operand's default value. This happens only when a chooser exists; operands with no map
		// entry keep their label.
		Map<?, ?> imap = structureChooser != null ? instruction.getHTMLTagMap() : null;
		if (imap != null) {
			for (Operand op : getOperands()) {
				if (op.isEnabled2()) {
					Object tag = op.getDefaultValue();
					String str = (String) imap.get(tag);
					if (str != null) {
						op.setLabel(str);
					}
				}
			}
		}
	}

	protected void resetInstruction(AdcInstruction newInstruction, List<String> keyset, List<ValueControl> entryset) {
		// The new instruction must be in place before applyEntries, since refreshControls and the
		// label map read it.
		this.instruction = newInstruction;
		applyEntries(keyset, entryset);
	}

	protected String buildTitle() {
		StringBuilder textBuffer = new StringBuilder();
		String text = null;
		// If an instruction getter throws, whatever was appended so far becomes the title, down to
		// "" when getInstructionLabel throws.
		try {
			textBuffer.append(instruction.getInstructionLabel());
			textBuffer.append(" (");
			textBuffer.append(instruction.getShortCut());
			textBuffer.append(")");
			text = textBuffer.toString();
		} catch (Exception ex) {
		}
		text = textBuffer.toString();
		return text;
	}

	public List<AsyncUndoableEdit> createUndoEdits(int defaultEntry, int ladderPosition) {
		HashMap<String, Object> changedValues = getChangedValues();
		// Returns a one-element list: a single InstructionEdit carrying the changed values, the
		// default entry and the ladder position.
		return Arrays.asList((AsyncUndoableEdit) new InstructionEdit(instruction, changedValues, defaultEntry, ladderPosition));
	}

	/**
	 * Called on OK once the input is valid: each bound control takes over the edit still in
	 * progress, so its value is the one the instruction's edit gets. Subclasses add their own
	 * checks and return false to keep the dialog open.
	 */
	public boolean applyEdits(boolean updateInstruction) {
		// Commits nothing when called with false or before applyEntries has run; null controls in
		// the list are skipped.
		if (updateInstruction && pendingEntry != null) {
			for (ValueControl control : pendingEntry.getValue()) {
				if (control != null)
					control.commitEdit();
			}
		}
		return true;
	}

	/**
	 * True once OK has applied the edits.
	 */
	public boolean isAccepted() {
		return accepted;
	}

	/**
	 * True when the accepted dialog changed a value, so its edit has something to apply.
	 */
	public boolean isApplyRequested() {
		// Both conditions must hold: OK completed and getChangedValues is non-empty.
		return accepted && !getChangedValues().isEmpty();
	}

	/**
	 * The editor's header, at its top right: the structure chooser, shown when the instruction has
	 * a structure.
	 */
	protected StructureChooser createHeaderPanel() {
		// Creates a fresh chooser and hides it when the instruction has no structure, so
		// getStructureName and getStructureTypeName then return "".
		createStructureChooser().setVisible(instruction.getStructure() != null);
		return structureChooser;
	}

	public ActionListener getOkAction() {
		return okAction;
	}

	public ActionListener getCloseAction() {
		return cancelAction;
	}

	public ActionListener getMonitorAction() {
		return monitorAction;
	}

	@Override
	public void setUsingStructure(boolean b) {
	}

	protected MouseAdapter createPopupListener(final TagSelectorPanel source) {
		// Keeps a reference to the outer dialog so the popup menu gets its current instruction
		// when it is shown, not when the listener is made.
		final InstructionEditDialog dialog = this;
		return new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Off macOS, a press is handled like a release, so the popup opens on whichever
				// event the platform flags as the trigger.
				if (!UiUtils.isMac()) {
					mouseReleased(e);
				}
			}

			// shows the ladder popup menu for the operand
			@Override
			public void mouseReleased(MouseEvent e) {
				boolean launch;
				// On macOS the popup trigger is reported on mouse press, so on release the right
				// button is checked there instead.
				if (UiUtils.isMac()) {
					launch = e.getButton() == MouseEvent.BUTTON3;
				} else {
					launch = e.isPopupTrigger();
				}
				if (launch) {
					// A new menu is built for each trigger, tied to this panel and to the
					// instruction held at that moment.
					LadderPopupMenu menu = new LadderPopupMenu(source, dialog.instruction);
					Point point = e.getPoint();
					menu.show(e.getComponent(), point.x, point.y);
				}
			}
		};
	}

	/**
	 * Default behaviour: moves the table's last row to the anchor row, then re-sorts column 0 so
	 * numbering stays sequential.
	 */
	protected class InsertRowAction extends AppAction {
		private EditableTable table = null;
		private RowShiftListener listener = null;
		private RowActionHandler rowAction = null;

		protected InsertRowAction(RowShiftListener shiftListen, EditableTable targetTable) {
			this(shiftListen, null, targetTable);
		}

		protected InsertRowAction(RowActionHandler rowAction, EditableTable targetTable) {
			this(null, rowAction, targetTable);
		}

		protected InsertRowAction(RowShiftListener shiftListen, RowActionHandler rowAction, EditableTable targetTable) {
			super(insertRowLabel);
			listener = shiftListen;
			this.rowAction = rowAction;
			table = targetTable;
			// The target table is also stored as the action's user data.
			setUserData(table);
		}

		@Override
		public void performAction(ActionEvent a) {
			actionPerformed(a);
		}

		@Override
		public void actionPerformed(ActionEvent a) {
			if (rowAction != null)
				rowAction.handle(a, table);
			else {
				// Listeners hear the +1 shift before the row moves.
				if (listener != null)
					listener.shift(1);
				DefaultListSelectionModel model = (DefaultListSelectionModel) (table.getSelectionModel());
				DefaultTableModel defaultModel = (DefaultTableModel) table.getModel();
				int rowIndex = model.getAnchorSelectionIndex();
				// With no anchor row (-1) nothing moves, although the listener has already been
				// told +1.
				if (rowIndex >= 0) {
					int fromIndex = defaultModel.getRowCount() - 1;// last row
					int toIndex = rowIndex;
					// move the last row to the set index
					defaultModel.moveRow(fromIndex, fromIndex, toIndex);
					// swap the first column values back so they stay in order
					for (int n = toIndex; n < fromIndex; n++) {
						Object lnumValue = defaultModel.getValueAt(n, 0);
						defaultModel.setValueAt(defaultModel.getValueAt(n + 1, 0), n, 0);
						defaultModel.setValueAt(lnumValue, n + 1, 0);
					}
				}
			}
		}
	}

	protected class DeleteRowAction extends AppAction {
		private EditableTable table = null;
		private RowShiftListener listener = null;
		private RowActionHandler rowAction = null;

		protected DeleteRowAction(RowShiftListener shiftListen, EditableTable targetTable) {
			this(shiftListen, null, targetTable);
		}

		protected DeleteRowAction(RowActionHandler rowAction, EditableTable targetTable) {
			this(null, rowAction, targetTable);
		}

		protected DeleteRowAction(RowShiftListener shiftListen, RowActionHandler rowAction, EditableTable targetTable) {
			super(deleteRowLabel);
			listener = shiftListen;
			this.rowAction = rowAction;
			table = targetTable;
			setUserData(table);
		}

		@Override
		public void performAction(ActionEvent a) {
			actionPerformed(a);
		}

		@Override
		public void actionPerformed(ActionEvent a) {
			if (rowAction != null)
				rowAction.handle(a, table);
			else {
				DefaultListSelectionModel model = (DefaultListSelectionModel) (table.getSelectionModel());
				DefaultTableModel defaultModel = (DefaultTableModel) table.getModel();
				// Remove selected row
				int rowIndex = model.getAnchorSelectionIndex();
				if (rowIndex >= 0) {
					// may not be a ValueControl when clicking on an empty row
					Object value = defaultModel.getValueAt(rowIndex, 0);
					ValueControl valueControl = null;
					if (value instanceof ValueControl) {
						valueControl = (ValueControl) value;
					}
					// The deleted row's rank seeds the renumbering. Example: with ranks 1,2,3,4,
					// deleting the row ranked 2 renumbers the two rows after it to 2 and 3.
					int currentRank = valueControl != null ? (Integer) valueControl.getValue() : 0;
					if (valueControl != null) {
						// Editors are stopped before removal, so an active editor does not write
						// back into a row index that now belongs to another row.
						if (table.isEditing()) {
							for (int col = 0; col < table.getColumnCount(); col++) {
								table.getCellEditor(rowIndex, col).stopCellEditing();
							}
						}
						defaultModel.removeRow(rowIndex);
						for (int m = rowIndex; m < defaultModel.getRowCount(); m++) {
							// Precondition: every following row holds a ValueControl in column 0,
							// or the cast fails.
							valueControl = (ValueControl) defaultModel.getValueAt(m, 0);
							valueControl.setValue2(currentRank);
							currentRank++;
						}
					}
				}
				// The -1 shift is sent after the removal and renumbering.
				if (listener != null)
					listener.shift(-1);
			}

		}
	}

	/**
	 * Pins the pane's preferred size for each state. The first expand or collapse packs with the
	 * natural size, records the resulting size, and reuses it on later toggles.
	 */
	class PaneSizeListener implements CollapsiblePaneListener {
		protected Dimension collapsedSize;
		protected Dimension expandedSize;

		PaneSizeListener() {
		}

		public void paneExpanding(CollapsiblePaneEvent cpe) {
		}

		public void paneExpanded(CollapsiblePaneEvent cpe) {
			CollapsiblePane pane = (CollapsiblePane) cpe.getSource();
			// On the first event the stored size is null, so pack lays the pane out at its natural
			// size before that size is captured.
			pane.setPreferredSize(expandedSize);
			InstructionEditDialog.this.pack();
			if (expandedSize == null) {
				expandedSize = pane.getSize();
				pane.setPreferredSize(expandedSize);
			}
		}

		public void paneCollapsing(CollapsiblePaneEvent cpe) {
		}

		public void paneCollapsed(CollapsiblePaneEvent cpe) {
			CollapsiblePane pane = (CollapsiblePane) cpe.getSource();
			// Mirrors paneExpanded for the collapsed state, keeping its own recorded size.
			pane.setPreferredSize(collapsedSize);
			InstructionEditDialog.this.pack();
			if (collapsedSize == null) {
				collapsedSize = pane.getSize();
				pane.setPreferredSize(collapsedSize);
			}
		}
	}
}
