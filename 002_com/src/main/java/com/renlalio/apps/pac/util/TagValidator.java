package com.renlalio.apps.pac.util;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.BasicTag;

import java.awt.Window;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import unnamed.AppException;
import unnamed.AppLogger;
import unnamed.TagDataTypeMap;
import unnamed.DictOperand;
import unnamed.Operand;
import unnamed.TagUtils;

public class TagValidator {
	private Window owner;
	private String structureName = "";
	private String structureType = "";
	private Collection<? extends Operand> allOperands = null;
	private Collection<? extends Operand> sortedOperands = null;
	private Collection<? extends Operand> requiredOperands = null;
	private Function<List<AdcTag>, Boolean> validator = null;
	/**
	 * Defaults to requiring one index per array dimension.
	 */
	private boolean indexRequired = true;

	/**
	 * Creates the tag validator object.
	 */
	public TagValidator(Window owner,
			Collection<? extends Operand> optionalOperands,
			Collection<? extends Operand> requiredOperands) {
		this(owner, "", "", optionalOperands, requiredOperands);
	}

	/**
	 * Creates the tag validator object.
	 */
	public TagValidator(Window owner,
			String structureName, String structureType,	Collection<? extends Operand> optionalOperands,
			Collection<? extends Operand> requiredOperands) {
		this.structureName = structureName;
		this.structureType = structureType;
		this.owner = owner;

		// Remove duplicates
		Set<Operand> allOperands = new HashSet<Operand>();
		
		// Sort operands
		TreeSet<Operand> sortedOperands = new TreeSet<Operand>(new Comparator<Operand>() {
			// Operands whose tag names match case-insensitively compare equal, so the TreeSet
			// keeps only the first of them. All operands with a null value or null tag name also
			// collapse into one entry and sort before the named ones. Every operand value must be
			// an AdcDataOperand or null, or the cast throws.
			@Override
			public int compare(Operand o1, Operand o2) {
				AdcDataOperand dop1 = (AdcDataOperand)o1.getValue();
				AdcDataOperand dop2 = (AdcDataOperand)o2.getValue();
				String value1 = (dop1 != null ? dop1.getTagNameData() : null);
				String value2 = (dop2 != null ? dop2.getTagNameData() : null);
				return ((value1 == null && value2 == null) ? 0 :
					(value1 == null ? -1 :	(value2 == null ? 1 : value1.compareToIgnoreCase(value2))));
			}
		});

		if (optionalOperands != null) {
			allOperands.addAll(optionalOperands);
			sortedOperands.addAll(optionalOperands);
		}
		if (requiredOperands != null) {
			allOperands.addAll(requiredOperands);
			sortedOperands.addAll(requiredOperands);
		}
		this.allOperands = allOperands;
		this.sortedOperands = sortedOperands;
		this.requiredOperands = requiredOperands;
	}

	/**
	 * Sets the function handed to the define tags dialog.
	 */
	public void setValidator(Function<List<AdcTag>, Boolean> customScriptValidator) {
		validator = customScriptValidator;
	}

	/**
	 * If indexRequired is set to true, the number of array indices must match the rank of the array.
	 */
	public void setIndexRequired(boolean indexRequired) {
		this.indexRequired = indexRequired;
	}

	/**
	 * Checks required entries, prompting the user, and all tags.
	 */
	public boolean verify() {
		// Order matters. Required entries are checked first, so tag checks never see a missing
		// value. The sorted pass may open the define-tags dialog once per distinct name. The
		// second pass over every operand forbids undefined tags, so any operand still undefined
		// after the dialog, including a case-variant name dropped by the sorted set, fails there.
		return checkRequiredEntries() && checkTags(sortedOperands, true)
				&& checkTags(allOperands, false);
	}

	/**
	 * Checks required entries and all tags.
	 */
	public boolean checkAll(boolean allowUndefined, boolean promptUser) {
		// With promptUser false, missing required entries fail silently. The allOperands pass
		// always runs with undefined tags forbidden, whatever allowUndefined says.
		return checkEntries(promptUser) && checkTags(sortedOperands, allowUndefined)
				&& checkTags(allOperands, false);
	}

	/**
	 * Checks required entries, prompting the user, and all tags.
	 */
	public boolean validate(boolean allowUndefined) {
		return checkAll(allowUndefined, true);
	}

	/**
	 * Checks operand tags only.
	 */
	public boolean checkOperands() {
		return checkTags(sortedOperands, true);
	}

	/**
	 * Checks operand tags including array tags and undefined entries.
	 */
	private boolean checkTags(Collection<? extends Operand> allOperands, boolean allowUndefined) {
		// Identify operands that use a required array tag or base tag...
		List<Operand> bitAddresses = new ArrayList<Operand>();
		List<Operand> arrayTags = new ArrayList<Operand>();
		List<Operand> operands = new ArrayList<Operand>();
		List<int[]> operandSizes = new ArrayList<int[]>();

		if (!classifyOperands(allOperands, operands, operandSizes, arrayTags, bitAddresses))
			return false;

		// Check existence and types of all tags...
		List<Operand> undefinedOperands = new ArrayList<Operand>();
		List<int[]> undefinedSizes = new ArrayList<int[]>();
		
		if (!checkTagDefinitions(operands, operandSizes, undefinedOperands, undefinedSizes))
			return false;

		// Make sure structure tag exists...
		if (structureName.length() > 0) {
			AdcAbstractTag abstractTag = ProjectManager.getTagDictionary().getTagByName(structureName);
			if (abstractTag instanceof AdcTag) {
				AdcTag tag = (AdcTag) abstractTag;
				// An existing tag given as the structure must have data type 200. An empty
				// structureType skips the check on the kind of structure.
				if (tag.getDataType() != 200) {
					JOptionPane.showMessageDialog(owner, "The chosen Structure tag (" + structureName +
							") already exists but it is not a structure.", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				else if (!structureType.isEmpty() && !structureType.equals(tag.getStructureTypeName())) {
					JOptionPane.showMessageDialog(owner, "The chosen Structure tag (" + structureName +
							") already exists but it is not a the right kind of structure.",
							"Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}

		// Make sure tag names be different from structure, if new structure creation...
		for (Operand oper : operands) {
			if (structureName.length() > 0 && structureName.equals(((AdcDataOperand)oper.getValue()).getTagNameData())) {
				String refname = oper.getLabel();
				JOptionPane.showMessageDialog(owner, "The " + refname + " and the Structure can not be the same tag.",
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// Allow undefined structure elements or confirm undefined tags ...
		if (!allowUndefined && undefinedOperands.size() > 0) {
			// List undefined operands ...
			StringBuilder sb = new StringBuilder();
			for (Operand oper : undefinedOperands)
				sb.append(((AdcDataOperand)oper.getValue()).getTagNameData()).append(", ");
			// Removes the trailing ", ", so "a, b, " becomes "a, b".
			sb.delete(sb.lastIndexOf(","), sb.length());
			JOptionPane.showMessageDialog(owner, "Undefined tag(s): " + sb.toString(),
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (!structureName.isEmpty()) {
			// Name of structure removing any indexes or sub-elements if structure type ...
			String strucName = structureName.replaceAll("\\(.*\\)(,?\\(.*\\))?", "");

			// Any undefined operands that contain a dot must belong to the structure being defined ...
			String badList = undefinedOperands.stream()
					.map(o -> ((AdcDataOperand)o.getValue()).getTagNameData())
					.filter(n -> n.contains(".") && !n.startsWith(strucName + "."))
					.collect(Collectors.joining(", "));
			// strucName drops a parenthesized index suffix, so "S(1),(2)" and "S(3)" both give
			// "S". An undefined "S.a" is accepted as part of the structure, while "T.a" is listed
			// as invalid.
			if (!badList.isEmpty()) {
				JOptionPane.showMessageDialog(owner, "The structure name is invalid: " + badList,
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		// A cancelled dialog fails validation with no further checks.
		if (undefinedOperands.size() > 0) {
			// Prompt the user with define tag dialog ...
			DefineTagsDialog dlg = new DefineTagsDialog(owner, undefinedOperands, undefinedSizes,
								structureName, structureType, validator);
			dlg.setVisible(true);
			if (dlg.isCancelled())
				return false;
		}

		// Verify all tag definitions after the dialog...
		undefinedOperands.clear();
		undefinedSizes.clear();
		
		// This rechecks from empty lists so that tags defined through the dialog are now found in
		// the dictionary. Any type mismatch they introduced is reported before the array and bit
		// checks run.
		if (!checkTagDefinitions(operands, operandSizes, undefinedOperands, undefinedSizes))
			return false;

		// Check references to array or base tags ...
		if (!checkArrayIndices(arrayTags))
			return false;

		if (!checkBitAddressing(bitAddresses))
			return false;

		return true;
	}

	/**
	 * Classify operands for verification.
	 */
	private boolean classifyOperands(Collection<? extends Operand> allOperands, List<Operand> operands,
			List<int[]> operandSizes, List<Operand> arrayTags, List<Operand> bitAddresses) {
		Set<String> badArrayList = new LinkedHashSet<String>();
		Set<String> badIdxSyntax = new LinkedHashSet<String>();
		Map<AdcAbstractTag, Map.Entry<String, String>> badIndexList = new LinkedHashMap<>();
		Map<AdcAbstractTag, String> badLiteralList = new LinkedHashMap<>();

		for (Operand oper : allOperands) {
			TagDataTypeMap source = oper.getSource();
			if (source == null) continue;

			// Errors for a modified operand are labelled "Structure" instead of the operand label.
			String label = (oper.isModified() ? "Structure" : oper.getLabel());
			AdcDataOperand dop = (AdcDataOperand) oper.getValue();
			AdcAbstractTag atAbs = (dop == null ? null : dop.getTag());
			// The root tag of the operand, used for reporting ...
			AdcAbstractTag atRoot;
			// For a structure member, errors name the structure's root tag rather than the member.
			// If there is no root, the operand's own tag is used.
			AdcAbstractTag atReported = (oper.isModified() && atAbs != null
					&& (atRoot = atAbs.getStructureRootTag(oper.getDictionary())) != null ? atRoot : atAbs);

			if (atAbs instanceof AdcArrayTag) {
				arrayTags.add(oper);
				AdcArrayTag atArray = (AdcArrayTag) atAbs;
				AdcDataOperand dopBase = atArray.getArrayTagRef();
				AdcDataOperand dopColIdx = atArray.getColTagRef();
				AdcDataOperand dopRowIdx = atArray.getRowTagRef();
				AdcAbstractTag atBase = dopBase.getTag();

				// A base with data type 0 passes here even when it is not an array tag.
				if (atBase.getDataType() != 0 && !atBase.isArrayTag()) {
					badArrayList.add(atReported.getTagName());
				}
				else if (!source.isFallbackEnabled() && !atArray.hasConstIndex()) {
					badIdxSyntax.add(atReported.getTagName());
				}
				else {
					// Include base tag ...
					operands.add(new DictOperand(oper,
							dopBase, (dopRowIdx == null), (dopRowIdx != null)));
					// The size is {row, column} and acts as the minimum size for defining the base
					// array. A constant column 4 with no row index gives {1,4}. A non-positive
					// index is still written into the size, but it is reported, so classification
					// fails.
					int[] sizeArray = {1, 1};
					operandSizes.add(sizeArray);

					// Errors are keyed by the reported tag, so when a tag has several bad indices,
					// only the last one is kept.
					if (dopColIdx.getData() instanceof AdcConstTag) {
						AdcConstTag ic = (AdcConstTag) dopColIdx.getTag();
						if (ic.getDataType() == 0)
							badIndexList.put(atReported, new AbstractMap.SimpleEntry<>(ic.getConstText(), label));
						else if ((sizeArray[1] = ic.getIntValue()) <= 0)	// include column index
							badIndexList.put(atReported, new AbstractMap.SimpleEntry<>(String.valueOf(sizeArray[1]), label));
					}
					else {	// not a constant index
						// Include column index
						operands.add(new DictOperand(oper, atArray.getColTagRef(), false, false));
						// A non-constant index is itself a tag reference. It is added as an
						// operand with a null size so that its existence and type are checked too.
						operandSizes.add(null);
					}

					if (dopRowIdx != null) {
						if (dopRowIdx.getData() instanceof AdcConstTag) {
							AdcConstTag ir = (AdcConstTag) dopRowIdx.getTag();
							if (ir.getDataType() == 0)
								badIndexList.put(atReported, new AbstractMap.SimpleEntry<>(ir.getConstText(), label));
							else if ((sizeArray[0] = ir.getIntValue()) <= 0)	// include row index
								badIndexList.put(atReported, new AbstractMap.SimpleEntry<>(String.valueOf(sizeArray[0]), label));
						}
						else {	// not a constant index
							// Include row index
							operands.add(new DictOperand(oper, dopRowIdx, false, false));
							operandSizes.add(null);
						}
					}
				}
			} else if (atAbs instanceof AdcConstTag) {
				// A constant is allowed only in a required operand.
				if (!oper.isRequired())
					badLiteralList.put(atReported, label);
				else {
					operands.add(oper);
					operandSizes.add(null);
				}
			} else if (atAbs instanceof AdcBitOfWordTag) {
				bitAddresses.add(oper);
				AdcBitOfWordTag atBit = (AdcBitOfWordTag) atAbs;
				AdcDataOperand dopBase = atBit.getBaseTagRef();
				// The base word is checked through a temporary operand whose source accepts only
				// these types, defaulting to 43.
				TagDataTypeMap candidateBases = new TagDataTypeMap(Arrays.asList(41,
						42, 43, 23, 33,
						173, 93, 103, 151,
						152));
				candidateBases.setDefaultType(43);

				// Insert base tag into model and verify the determined operand...
				DictOperand tempOperand = new DictOperand(dopBase,
						oper.getLabel() + " in " + atBit.getTagName(), oper.getDictionary(), candidateBases);
				// The recursion shares the output lists, so the base lands in the same collections
				// as the operand's own parts. Its errors end classification at once.
				if (!classifyOperands(Arrays.asList(tempOperand), operands, operandSizes, arrayTags, bitAddresses))
					return false;
			} else if (atAbs != null) {	// non-array tags or base tags
				operands.add(oper);
				operandSizes.add(null);
			}
		}

		// Only the first non-empty category is shown. Each later one waits until the earlier
		// problems are fixed.
		if (!reportNames(badArrayList, "Invalid array tag") ||
				!reportNames(badIdxSyntax, "Non-constant index is not allowed for") ||
				!reportEntries(badIndexList.values(), "Invalid array index", "in") ||
				!reportNames(badLiteralList.values(), "Constant is not allowed for"))
			return false;
		return true;
	}

	/**
	 * Check tags in the list for existence and data types.
	 */
	private boolean checkTagDefinitions(List<Operand> operands, List<int[]> operandSizes,
			List<Operand> undefinedOperands, List<int[]> undefinedSizes) {
		Collection<Operand> operandsMismatched = new ArrayList<>();
		Collection<Operand> operandsInvalid = new HashSet<>();
		Collection<Operand> operandsOutOfRange = new ArrayList<>();
		// operands and operandSizes are parallel lists, and entry i of one belongs to entry i of
		// the other. A null size marks an operand that is not an array base. The undefined lists
		// keep the same pairing.
		int size = operands.size(), index = 0;
		boolean blankIndex = false;
		// Name of structure removing any indexes or sub-elements if structure type ...
		String strucName = structureName.replaceAll("\\(.*\\)(,?\\(.*\\))?", "");
		while (index < size) {
			Operand oper = operands.get(index);
			int[] sizeArray = operandSizes.get(index);
			AdcAbstractTag atOper = ((AdcDataOperand) oper.getValue()).getTag();
			String ltName = atOper.getTagName();
			// For constant tags, this will be the same as atOper, but may be different for named tags
			AdcAbstractTag resolvedTag = (atOper instanceof AdcConstTag ? atOper : oper.getDictionary().getTagByName(ltName));

			// reject IO placeholder tags
			if (resolvedTag instanceof AdcTag && ((AdcTag) resolvedTag).isIOPlaceholder()) {
				JOptionPane.showMessageDialog(owner, "Invalid tag name", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// A type 43 constant is also accepted where the source allows type 63. hasSameTagName
			// keeps a tag name from being reported twice.
			if (resolvedTag instanceof AdcConstTag || resolvedTag != null) {
				// Check tag data type ...
				if (!oper.getSource().containsType(resolvedTag.getDataType())
						&& !(resolvedTag instanceof AdcConstTag && resolvedTag.getDataType() == 43
								&& oper.getSource().containsType(63))
						&& !hasSameTagName(operandsMismatched, oper)) {
					operandsMismatched.add(oper);
				}
			}
			else {
				// Tag is non-existent in the dictionary.
				boolean maybeStructure = ProjectManager.getCurrentProject().isStructuresEnabled()
						&& ltName.indexOf('.') >= 0;

				if (maybeStructure) {
					// Decompose potential structure tag to insure the name is approved and the tag
					// is not a number or element does not exist in the predefined structure.
					String structName = ltName.substring(0, ltName.indexOf('.'));
					String tagName = ltName.substring(ltName.indexOf('.') + 1);

					// The name is split at the first dot, so "S.a.b" gives structure "S" and
					// element "a.b".
					if (TagUtils.isNumeric(structName)) {
						System			.out.println("Error: in tag " +  ltName +
								", a structure name cannot be a number");
						operandsInvalid.add(oper);	// stop checking validity
						// break ends the whole scan, not just this operand. Operands after it are
						// not examined, and the invalid-name report then shows only what was
						// gathered so far.
						break;
					}
					else if (!strucName.equals(structName)) {
						System			.out.println("Error: cannot instantiate proposed structure named \"" +
								structName + "\". The structure type is unknown");
						operandsInvalid.add(oper);	// stop checking validity
						break;
					}

					try {
						// Must check if the tag is a structure element
						if (!AdcTag.structureContainsElement(structureType, tagName)) {
							System			.out.println("Error: structure \"" + structureType +
									"\" does not contain the specified element.");
							operandsInvalid.add(oper);	// stop checking validity
							break;
						}
					} catch (AppException ex) {
						// A failed element lookup is only printed. The operand then falls through
						// to the tag-name check as if the element existed.
						System.out.println(AppLogger.getCallerTrace() + ex.getMessage());
					}
				}

				// determine if valid tag name or structure element?
				if (TagUtils.isValidTagNameOrPath(ltName, maybeStructure)) {
					int defs = undefinedOperands.size();
					int i = 0;
					for ( ; i < defs; ++i) {
						if (undefinedOperands.get(i).getValue().equals(oper.getValue()))
							break;
					}
					// The same undefined tag can come from several array references. Its size
					// becomes the per-dimension maximum, e.g. {1,3} and {2,2} give {2,3}. If
					// either size is null, the stored one is left unchanged.
					if (i < defs) {	// found a duplicate
						int[] def = undefinedSizes.get(i);
						if (sizeArray != null && def != null) {
							def[0] = Math.max(sizeArray[0], def[0]);
							def[1] = Math.max(sizeArray[1], def[1]);
						}
					}
					else {
						undefinedOperands.add(oper);
						undefinedSizes.add(sizeArray);
					}
				}
				else if (!hasSameTagName(operandsInvalid, oper)){
					// A blank name is counted as a blank array index, which is reported only when
					// no other category applies.
					if (ltName.isEmpty())
						blankIndex = true;
					else
						operandsInvalid.add(oper);
				}
			}

			// A constant tag added with invalid value or out of range will be reported
			if (resolvedTag instanceof AdcConstTag) {	// check individual constant for validity
				AdcConstTag act = (AdcConstTag) resolvedTag;
				if (act.getDataType() == 63) {
					try {
						String constVal = act.getConstText();
						// zeroText is set for text that denotes zero, such as "0", "-0.0", ".0" or
						// "0e5". A parse result of 0 from other text means underflow, e.g. "1e-50",
						// and is treated as out of range, as is an overflow such as "1e39".
						boolean zeroText = constVal.matches("^-?0*[.]?0*([eE]-?[0-9]+)?$");
						Float f = Float.parseFloat(constVal);
						if (!zeroText && f == 0 || f == Float.POSITIVE_INFINITY || f == Float.NEGATIVE_INFINITY) {
							// Prepare to report value being too large or having too many digits ...
							operandsOutOfRange.add(oper);
						}
					} catch (Exception e) {
						// Prepare to report invalid constant ...
						operandsOutOfRange.add(oper);
					}
				}
				else if (act.getDataType() == 113) {
					// Text longer than 130 characters counts as out of range for type 113.
					if (act.getConstText().length() > 130) {
						// Prepare to report value being too long ...
						operandsOutOfRange.add(oper);
					}
				}
				else {	// must be an integer constant
					int radix = 10;
					String intVal = act.getConstText();
					// An optional minus sign is kept and only the "0x" prefix is removed, so
					// "-0x1F" parses as "-1F" in radix 16. Any value outside int range, or any
					// unparseable text, lands in the out-of-range list.
					if (intVal.matches("^-?0[xX][0-9a-fA-F]+")) {
						radix = 16;
						intVal = intVal.replaceAll("0[xX]", "");
					}
					try {
						Integer.parseInt(intVal, radix);
					} catch (Exception e) {
						// Prepare to report value not in range ...
						operandsOutOfRange.add(oper);
					}
				}
			}

			++index;
		}

		// Verify the list of mismatched tags and any invalid tags in the following order:
		// 1. Data types mis-matched with tag definitions
		// 2. Tag names invalid
		// 3. Constant values/length invalid
		// 4. Blank array index for array tags
		if (operandsMismatched.size() > 0) {
			// Only one category is reported per call, even when several apply.
			StringBuilder sbRefNames = new StringBuilder();
			StringBuilder sbTagNames = new StringBuilder();
			for (Operand oper : operandsMismatched) {
				String refName = oper.getLabel();
				if (refName != null)
					sbRefNames.append(sbRefNames.length() > 0 ? ", " : "").append(refName);
				sbTagNames.append(sbTagNames.length() > 0 ? ", "
						: "").append(((AdcDataOperand) oper.getValue()).getTagNameData());
			}

			// Report operand has an incorrect data type ...
			StringBuilder msg = new StringBuilder();
			if (operandsMismatched.size() == 1)
				msg.append("Tag data type of ").append(sbTagNames).append(" is incorrect");
			else
				msg.append("Tag data types of ").append(sbTagNames).append(" are incorrect");
			if (sbRefNames.length() > 0)
				msg.append(" for ").append(sbRefNames);
			JOptionPane.showMessageDialog(owner, msg, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (operandsInvalid.size() > 0) {
			StringBuilder sbRefNames = new StringBuilder();
			StringBuilder sbTagNames = new StringBuilder();
			for (Operand oper : operandsInvalid) {
				sbRefNames.append(sbRefNames.length() > 0 ? ", " : "").append(oper.getLabel());
				sbTagNames.append(sbTagNames.length() > 0 ? ", '" : "'")
						.append(((AdcDataOperand)oper.getValue()).getTagNameData()).append("'");
			}

			StringBuilder msg = new StringBuilder();
			if (operandsInvalid.size() == 1)
				msg.append("Tag name ").append(sbTagNames).append(" is invalid for ").append(sbRefNames);
			else
				msg.append("Tag names ").append(sbTagNames).append(" are invalid for ").append(sbRefNames);
			JOptionPane.showMessageDialog(owner, msg, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (operandsOutOfRange.size() > 0) {
			StringBuilder sbRefNames = new StringBuilder();
			StringBuilder sbTagNames = new StringBuilder();
			for (Operand oper : operandsOutOfRange) {
				sbRefNames.append(sbRefNames.length() > 0 ? ", " : "").append(oper.getLabel());
				sbTagNames.append(sbTagNames.length() > 0 ? ", " : "")
						.append(((AdcDataOperand)oper.getValue()).getTagNameData());
			}

			StringBuilder msg = new StringBuilder();
			if (operandsOutOfRange.size() == 1)
				msg.append("Constant value of ").append(sbTagNames).append(" is out of range for ")
						.append(sbRefNames);
			else
				msg.append("Constant values of ").append(sbTagNames).append(" are out of range for ")
						.append(sbRefNames);
			// Integer.MIN_VALUE in hex is "80000000", so this prints "-0x80000000".
			msg.append("\nValid range is " + Integer.MIN_VALUE + "(-0x" + Integer.toHexString(Integer.MIN_VALUE)
					+ ") to " + Integer.MAX_VALUE + "(0x" + Integer.toHexString(Integer.MAX_VALUE) + ") for integers,"
					+ "\n1.4E-45 to 3.4028235E38 for unsigned floats, and maximum 128 characters for strings.");
			JOptionPane.showMessageDialog(owner, msg, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (blankIndex) {
			JOptionPane.showMessageDialog(owner, "Array index field can't be blank", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Checks to see if the reference tag exists in the list.
	 */
	private boolean hasSameTagName(Collection<Operand> operandsMismatched, Operand oper) {
		// Make sure the same tag isn't added twice ...
		boolean found = false;
		// Names are compared exactly, including case, unlike the case-insensitive sort of
		// operands.
		for (Operand tmp : operandsMismatched) {
			if (((AdcDataOperand) tmp.getValue()).getTagNameData()
					.equals(((AdcDataOperand) oper.getValue()).getTagNameData())) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Checks that array tag indices and data types are valid.
	 */
	private boolean checkArrayIndices(List<Operand> operands) {
		Set<String> wrongNumList = new LinkedHashSet<String>();
		Set<String> indexWrongList = new LinkedHashSet<String>();
		Set<String> operandsMismatched = new LinkedHashSet<String>();

		for (Operand oper : operands) {
			// Check number and validity of indices...
			AdcArrayTag at = (AdcArrayTag) ((AdcDataOperand) oper.getValue()).getTag();
			if (!oper.getSource().containsType(at.getDataType()))
				operandsMismatched.add(at.getTagName());

			AdcAbstractTag atBase = (BasicTag) at.getArrayTagRef().getTag();
			AdcAbstractTag atAbs = oper.getDictionary().getTagByName(atBase.getTagName());
			if (!(atAbs instanceof BasicTag)) continue;

			String label = (oper.isModified() ? "Structure" : oper.getLabel());

			AdcDataType aType = atAbs.getInitValue();
			int size0 = aType.getDimension(0);	// fetch size of first dimension of array tag

			AdcAbstractTag atId1 = at.getColTagRef().getData();
			if (atId1 instanceof AdcConstTag) {
				int id1 = ((AdcConstTag) atId1).getIntValue();
				// Indices are 1-based: for a first dimension of size 10, 1 to 10 are valid. A
				// non-constant index is not range-checked.
				if (id1 < 1 || id1 > size0) {
					indexWrongList.add(label);
					continue;
				}
			}
			AdcDataOperand dop = at.getRowTagRef();	// try getting the row
			AdcAbstractTag atId2 = (dop == null ? null : dop.getData());
			if (aType.getRank() > 1) {
				int size1 = aType.getDimension(1);	// fetch size of second dimension of array tag
				// With indexRequired false, a rank-2 array may be referenced with one index, and a
				// rank-1 array with two.
				if (indexRequired && atId2 == null) {
					wrongNumList.add(label);
					continue;
				}
				else if (atId2 instanceof AdcConstTag) {
					int id2 = ((AdcConstTag) atId2).getIntValue();
					if (id2 < 1 || id2 > size1) {
						indexWrongList.add(label);
						continue;
					}
				}
			}
			else if (indexRequired && atId2 != null) {
				wrongNumList.add(label);
				continue;
			}

			// This changes the array reference's own data type to the base element type. It
			// happens only when all its indices passed.
			at.setDataType(TagUtils.getBaseTypeOfArray(atAbs.getDataType()));
		}

		if (!reportNames(wrongNumList, "Wrong number of indices for") ||
				!reportNames(indexWrongList, "Index out of bound for") ||
				!reportNames(operandsMismatched, "Data type not allowed for"))
			return false;
		return true;
	}

	/**
	 * Checks that bit addresses are valid.
	 */
	private boolean checkBitAddressing(List<Operand> operands) {
		List<Operand> badList = new ArrayList<Operand>();
		List<Operand> wrTypeList = new ArrayList<Operand>();
		List<Operand> badBaseList = new ArrayList<Operand>();
		List<Operand> badIndexList = new ArrayList<Operand>();

		for (Operand oper : operands) {
			AdcBitOfWordTag bt = (AdcBitOfWordTag) ((AdcDataOperand) oper.getValue()).getTag();

			if (!oper.getSource().isUseBooleanIn()) {
				badList.add(oper);
				continue;
			}
			else if (!oper.getSource().containsType(bt.getDataType())) {
				wrTypeList.add(oper);
				continue;
			}

			AdcAbstractTag atBase = (bt.getBaseTagRef() == null ? null : bt.getBaseTagRef().getTag());
			// A bit can be taken only from a non-constant integer tag.
			if (atBase == null || atBase instanceof AdcConstTag || !atBase.isIntegerTag()) {
				badBaseList.add(oper);
				continue;
			}

			int size0 = atBase.getDefaultValue().getNumBits();
			AdcDataOperand dopIdx = bt.getIndexTagRef();
			AdcAbstractTag atIdx = (dopIdx == null ? null : dopIdx.getTag());
			AdcConstTag atId0 = (atIdx instanceof AdcConstTag ? (AdcConstTag) atIdx : null);

			// The bit index must be a constant integer from 1 to the base's bit count, e.g. 1 to
			// 16 for a 16-bit base.
			if (atId0 == null || atId0.getDataType() == 0
					|| !atId0.isIntegerTag() || atId0.getIntValue() <= 0
					|| atId0.getIntValue() > size0)
				badIndexList.add(oper);
		}

		// As in the other checks, only the first non-empty category produces a dialog.
		if (!badList.isEmpty()) {
			Operand oper = badList.remove(0);
			String message = " is not allowed";
			if (!badList.isEmpty())
				message = " are not allowed";
			String refs = ((AdcDataOperand) oper.getValue()).getTagNameData();
			String data = oper.getLabel();
			for (Operand dop : badList) {
				refs = refs + ", " + ((AdcDataOperand) dop.getValue()).getTagNameData();
				data = data + ", " + dop.getLabel();
			}
			JOptionPane.showMessageDialog(owner, "Bit addressing in " + refs + " for " + data
					+ message, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (!wrTypeList.isEmpty()) {
			Operand oper = wrTypeList.remove(0);
			String message1 = "Tag data type of ";
			String message2 = " is incorrect for ";
			if (!wrTypeList.isEmpty()) {
				message1 = "Tag data types of ";
				message2 = " are incorrect for ";
			}
			String refs = ((AdcDataOperand) oper.getValue()).getTagNameData();
			String data = oper.getLabel();
			for (Operand dop : wrTypeList) {
				refs = refs + ", " + ((AdcDataOperand) dop.getValue()).getTagNameData();
				data = data + ", " + dop.getLabel();
			}
			JOptionPane.showMessageDialog(owner, message1 + refs + message2 + data,
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (!badBaseList.isEmpty()) {
			Operand oper = badBaseList.remove(0);
			String message1 = "The base of ";
			String message2 = " is not an integer tag for ";
			if (!badBaseList.isEmpty()) {
				message1 = "The bases of ";
				message2 = " are not integer tags for ";
			}
			String refs = ((AdcDataOperand) oper.getValue()).getTagNameData();
			String data = oper.getLabel();
			for (Operand dop : badBaseList) {
				refs = refs + ", " + ((AdcDataOperand) dop.getValue()).getTagNameData();
				data = data + ", " + dop.getLabel();
			}
			JOptionPane.showMessageDialog(owner, message1 + refs + message2 + data,
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (!badIndexList.isEmpty()) {
			Operand oper = badIndexList.remove(0);
			String message1 = "Bit index of ";
			String message2 = " is out of range or not a constant integer for ";
			if (!badIndexList.isEmpty()) {
				message1 = "Bit indices of ";
				message2 = " are out of range or not constant integers for ";
			}
			String refs = ((AdcDataOperand) oper.getValue()).getTagNameData();
			String data = oper.getLabel();
			for (Operand dop : badIndexList) {
				refs = refs + ", " + ((AdcDataOperand) dop.getValue()).getTagNameData();
				data = data + ", " + dop.getLabel();
			}
			JOptionPane.showMessageDialog(owner, message1 + refs + message2 + data,
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Checks to see if required entries are present and have valid syntax.
	 */
	private boolean checkRequiredEntries() {
		return checkEntries(true);
	}

	/**
	 * Checks to see if required entries are present and have valid syntax.
	 */
	private boolean checkEntries(boolean promptUser) {
		if (requiredOperands == null)
			return true;

		StringBuilder sb = new StringBuilder();
		int cntRequired = 0, length = 0;
		String delimiter = "";

		// Find required entries that are null
		for (Operand op : requiredOperands) {
			// A required operand counts as missing only when its value is null.
			if (op.getValue() == null) {
				delimiter = op.getLabel() + ", ";
				sb.append(delimiter);
				length += delimiter.length();
				// The length counts characters since the last break. Once it passes 75, an HTML
				// <br> wraps the list in the dialog.
				if (length > 75) {
					sb.append("<br>");
					length = 0;
				}
				cntRequired++;
			}
		}

		// Prompt user for required entries...
		if (cntRequired > 0 && promptUser) {
			// List required properties
			sb.setCharAt(sb.lastIndexOf(","), ' ');
			// The last comma has just been blanked, so "A, B, " reads "A, B  ".
			if (cntRequired == 1)
				sb.insert(0, " requires an entry or has invalid syntax: ");
			else
				sb.insert(0, "s require an entry or have invalid syntax: <br><br>");
			sb.insert(0, "<html>The following parameter");
			sb.append("</html/>");
			JOptionPane.showMessageDialog(owner, sb, "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (cntRequired > 0)
			return false;
		return true;
	}

	/**
	 * Reports up to 5 invalid entries in the names collection if not empty.
	 * The error dialog is owned by the frame given to this validator when created.
	 * @return whether the same collection was empty
	 */
	private boolean reportNames(Collection<String> names, String message) {
		// Returns true for an empty collection, so calls chain with && and stop at the first
		// category reported. Seven names show the first five followed by " ...".
		boolean b = names.isEmpty();
		if(!b) {
			String prefix = (message != null && !message.isEmpty() ? message + " " : "");
			String suffix = (names.size() > 5 ? " ..." : "");
			JOptionPane.showMessageDialog(owner,
					names.stream().limit(5).collect(Collectors.joining(", ", prefix, suffix)),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		return b;
	}

	/**
	 * Reports up to 5 invalid entries in the entries collection if not empty.
	 * The error dialog is owned by the frame given to this validator when created.
	 * @return whether the same collection was empty
	 */
	private boolean reportEntries(Collection<Map.Entry<String, String>> entries, String conjunction, String fromClause) {
		// Keys are listed, then the clause, then values. For example, ("0","Source") and
		// ("x","Dest") give "Invalid array index 0, x in Source, Dest". " ..." follows each list
		// when there are more than five entries.
		boolean b = entries.isEmpty();
		if(!b) {
			String prefix = (conjunction != null && !conjunction.isEmpty() ? conjunction + " " : "");
			String suffix = (entries.size() > 5 ? " ..." : "");
			String infix = (fromClause != null && !fromClause.isEmpty() ? " " + fromClause + " " : " ");
			JOptionPane.showMessageDialog(owner,
					entries.stream().limit(5).map(Map.Entry::getKey).collect(Collectors.joining(", ", prefix, suffix)) + infix
					+ entries.stream().limit(5).map(Map.Entry::getValue).collect(Collectors.joining(", ", "", suffix)),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		return b;
	}
}
