/*
 * Classifies the integer type numbers of tags into families (boolean, 16- and 32-bit integer,
 * float, BCD, byte, string, timer/counter, structure, 1D and 2D array) through switch predicates
 * that the compatibility, assignability and value-building methods combine. parseOperand turns
 * operand text into a constant, string, array-indexed, bit-of-word or named-tag operand, calling
 * parseArrayTag and parseBitOfWordTag for it. resolveTag checks tag text against the project
 * dictionary and returns a tag plus an error key. syncOperandTags rebinds instruction operands to
 * dictionary or task-local tags, adds missing tags through recorded undo edits, then adjusts
 * reference counts. Shared state is static: the user and system tag vectors are handed out live,
 * and the type-number lists are filled on first request.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.pac.undoedits.TagAddEdit;
import com.renlalio.apps.pac.undoedits.TagDecRefEdit;
import com.renlalio.apps.pac.undoedits.TagIncRefEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.TagEvent;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoPoint;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcStage;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllElement;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBcd16;
import com.renlalio.common.model.tag.AdcBcd32;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcHex16;
import com.renlalio.common.model.tag.AdcInt16;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcStructure;
import com.renlalio.common.model.tag.AdcSysString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.AdcUint16;
import com.renlalio.common.model.tag.AdcUint8;
import com.renlalio.common.model.tag.BasicTag;
import com.renlalio.data.IpAddressUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Holds no instance state; every field and method is static. The family predicates are pure
 * switches on type numbers. The parsing, resolving and syncing methods read the current project
 * through ProjectManager or AdcSystem, so they need an open project to give useful results.
 */
public class TagUtils {

   /**
    * Both tag vectors are returned as is by getSystemTags and getUserTags, so callers share and
    * can change these very vectors; resolveTag falls back to the user vector when the dictionary
    * has no match.
    */
   private static Vector<AdcTag> systemTags = new Vector<>();
   private static Vector<AdcTag> userTags = new Vector<>();
   private static Vector<AdcTag> pendingTags = new Vector<>();
   /**
    * Filled on first request by the matching getter below rather than here. Each getter adds its
    * numbers only while its vector is empty, so repeated calls return the same vector without
    * growing it.
    */
   private static Vector<Integer> booleanTypeNumbers = new Vector<>();
   private static Vector<Integer> integerTypeNumbers = new Vector<>();
   private static Vector<Integer> floatTypeNumbers = new Vector<>();
   private static Vector<Integer> stringTypeNumbers = new Vector<>();
   /**
    * Must stay declared after booleanTypeNumbers: static fields initialise in text order, and
    * getBooleanTypeNumbers would read a null vector if this line ran first.
    */
   private static final TagDataTypeMap typeFilter = new TagDataTypeMap(getBooleanTypeNumbers());

   static {
      // Runs after the field initialiser above, so the filter already exists; 14 is the number
      // that toBaseType folds the boolean variants onto.
      typeFilter.setDefaultType(14);
      typeFilter.setExtended(false);
   }

   /**
    * Returns the live vector, not a copy; adding to it changes what resolveTag can find by name.
    */
   public static List<AdcTag> getUserTags() {
      return userTags;
   }

   public static List<AdcTag> getSystemTags() {
      return systemTags;
   }

   /**
    * Two structure tags match only on an exact, case-sensitive structure type name. Any other
    * pairing, including one structure tag and one plain tag, is decided by isCompatibleType on the
    * raw type numbers.
    */
   public static boolean isSameType(AdcAbstractTag tag, AdcAbstractTag tag1) {
      if (tag.isStructure() && tag1.isStructure()) {
         return tag.getStructureTypeName().equals(tag1.getStructureTypeName());
      } else {
         return isCompatibleType(tag.getDataType(), tag1.getDataType());
      }
   }

   /**
    * Checks the shared category first; failing that, both numbers must fall in one broad family,
    * tried in the order boolean, analog, string. Example: if 23 and 61 lie in different
    * categories, 23 is not boolean, isAnalogType holds for both, and the result is true. A boolean
    * first number stops the chain, so a boolean against a string gives false.
    */
   public static boolean isCompatibleType(int typeNumber, int typeNumber2) {
      boolean ret = false;
      if (AdcTagDefine.GetCategory(typeNumber) == AdcTagDefine.GetCategory(typeNumber2)) {
         // Same category gives true unless the first number is a structure type, in which case the
         // two numbers must be equal; 200 against 205 gives false.
         ret = !isStructureType(typeNumber) || typeNumber == typeNumber2;
      } else if (isBooleanType(typeNumber)) {
         if (isBooleanType(typeNumber2)) {
            ret = true;
         }
      } else if (isAnalogType(typeNumber)) {
         if (isAnalogType(typeNumber2)) {
            ret = true;
         }
      } else if (isStringType(typeNumber) && isStringType(typeNumber2)) {
         ret = true;
      }
      return ret;
   }

   /**
    * Resolves with tableOnly false. Text that resolveTag cannot match leaves null in slot 0, and
    * the getDataType call then throws NullPointerException, so callers must pass a known tag.
    */
   public static boolean isTagTypeCompatible(String tagText, int typeNumber) {
      AdcAbstractTag tag = (AdcAbstractTag) resolveTag(tagText, false)[0];
      return isCompatibleType(tag.getDataType(), typeNumber);
   }

   /**
    * Narrower than compatibility for analog targets. A float on either side needs floats on both,
    * a byte target needs a byte source, a word target (BCD16, int16 or uint16) needs a word
    * source, and any other analog target takes only int32 or BCD32 sources. Example: 43 from 23 is
    * a compatible analog pair, but 43 is neither float, byte nor word and 23 is neither int32 nor
    * BCD32, so false. Compatible non-analog pairs are always assignable.
    */
   public static boolean isAssignable(int toType, int fromType) {
      boolean ret = false;
      if (isCompatibleType(toType, fromType)) {
         if (isAnalogType(toType)) {
            if (isFloatType(toType) || isFloatType(fromType)) {
               if (isFloatType(toType) && isFloatType(fromType)) {
                  ret = true;
               }
            } else if (isByteType(toType)) {
               ret = isByteType(fromType);
            } else if (isWordType(toType)) {
               ret = isWordType(fromType);
            } else {
               ret = isInt32Type(fromType) || isBcd32Type(fromType);
            }
         } else {
            ret = true;
         }
      }
      return ret;
   }

   public static boolean isSameKind(int typeNumber, int typeNumber2) {
      // Stricter than isCompatibleType: both numbers must share one narrow family, such as both
      // int16 or both BCD32, or both be boolean or both string. Example: 23 and 33 are both word
      // types but int16 against uint16, so false; 25 and 26 are both int16, so true.
      return isBooleanType(typeNumber) && isBooleanType(typeNumber2) || isAnalogType(typeNumber) && isAnalogType(typeNumber2) && (isByteType(typeNumber) && isByteType(typeNumber2) || isInt16Type(typeNumber) && isInt16Type(typeNumber2) || isUint16Type(typeNumber) && isUint16Type(typeNumber2) || isInt32Type(typeNumber) && isInt32Type(typeNumber2) || isDwordType(typeNumber) && isDwordType(typeNumber2) || isFloatType(typeNumber) && isFloatType(typeNumber2) || isBcd16Type(typeNumber) && isBcd16Type(typeNumber2) || isBcd32Type(typeNumber) && isBcd32Type(typeNumber2)) || isStringType(typeNumber) && isStringType(typeNumber2);
   }

   /**
    * Needs text that resolveTag matches; an unknown name leaves slot 0 null and the getDataType
    * call throws.
    */
   public static boolean isBooleanTagNamed(String tagName) {
      return isBooleanType(((AdcAbstractTag) resolveTag(tagName, false)[0]).getDataType());
   }

   /**
    * Same precondition as isBooleanTagNamed: the name must resolve, or the dereference throws.
    */
   public static boolean isFloatTagNamed(String tagName) {
      return isFloatType(((AdcAbstractTag) resolveTag(tagName, false)[0]).getDataType());
   }

   public static boolean isBooleanTag(AdcAbstractTag tag) {
      return isBooleanType(tag.getDataType());
   }

   /**
    * 141 and 142 also pass isTimerOrCounterType, and 180 is the one number isSysBoolType accepts,
    * so boolean checks cover those tags too. 15 and 16 are the values getArray1DType and
    * getArray2DType produce from 14.
    */
   public static boolean isBooleanType(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 1:
      case 11:
      case 12:
      case 14:
      case 15:
      case 16:
      case 141:
      case 142:
      case 180:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   public static boolean isInt16Type(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 23:
      case 25:
      case 26:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   /**
    * 151 and 152 are timer/counter numbers as well, so those tags count as word types in
    * isWordType and isAssignable.
    */
   public static boolean isUint16Type(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 33:
      case 35:
      case 36:
      case 151:
      case 152:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   /**
    * Covers only the 32-bit families and float; word and byte numbers give false here, unlike with
    * isOtherNumericType.
    */
   public static boolean isNumericType(int typeNumber) {
      return isBcd32Type(typeNumber) || isInt32Type(typeNumber) || isDwordType(typeNumber) || isFloatType(typeNumber);
   }

   public static boolean isInt32Type(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 41:
      case 42:
      case 43:
      case 45:
      case 46:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   public static boolean isDwordType(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 53:
      case 55:
      case 56:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   public static boolean isFloatTag(AdcAbstractTag tag) {
      return isFloatType(tag.getDataType());
   }

   /**
    * The same five numbers that getFloatTypeNumbers lists.
    */
   public static boolean isFloatType(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 61:
      case 62:
      case 63:
      case 65:
      case 66:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   /**
    * Uses the exclusion test isOtherNumericType, not isNumericType. Word, byte and timer/counter
    * tags such as 151 therefore count as numeric here, while floats do not.
    */
   public static boolean isNumericTag(AdcAbstractTag tag) {
      return isOtherNumericType(tag.getDataType());
   }

   public static boolean isOtherNumericType(int typeNumber) {
      // Defined by exclusion: any nonzero number outside the boolean, float, string and structure
      // lists passes, including numbers no other predicate knows. Example: 151 passes as it is not
      // boolean, 141 fails because it is in the boolean list, and 999 passes.
      return typeNumber != 0 && !isBooleanType(typeNumber) && !isFloatType(typeNumber) && !isStringType(typeNumber) && !isStructureType(typeNumber) && !isArrayStructureType(typeNumber);
   }

   public static boolean isBcdType(int typeNumber) {
      return isBcd16Type(typeNumber) || isBcd32Type(typeNumber);
   }

   public static boolean isAnalogTag(AdcAbstractTag tag) {
      return isAnalogType(tag.getDataType());
   }

   /**
    * Also defined by exclusion, but unlike isOtherNumericType it lets floats through. Numeric
    * array numbers such as 45 pass, while 0 and the boolean, string and structure numbers fail.
    * isCompatibleType and isAssignable rest on this test.
    */
   public static boolean isAnalogType(int typeNumber) {
      return typeNumber != 0 && !isBooleanType(typeNumber) && !isStringType(typeNumber) && !isStructureType(typeNumber);
   }

   public static boolean isWordTag(AdcAbstractTag tag) {
      return isWordType(tag.getDataType());
   }

   /**
    * Unites the three 16-bit families, including their array forms and 151/152; isAssignable uses
    * it to pair word targets with word sources.
    */
   public static boolean isWordType(int typeNumber) {
      return isBcd16Type(typeNumber) || isInt16Type(typeNumber) || isUint16Type(typeNumber);
   }

   /**
    * 173 is the base that getArray1DType and getArray2DType turn into 175 and 176.
    */
   public static boolean isByteType(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 173:
      case 175:
      case 176:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   public static boolean isBcd16Type(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 93:
      case 95:
      case 96:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   public static boolean isBcd32Type(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 103:
      case 105:
      case 106:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   public static boolean isStringTag(AdcAbstractTag tag) {
      // Unlike most tag predicates here, a null tag gives false instead of throwing.
      return tag != null && isStringType(tag.getDataType());
   }

   /**
    * 160 is also a timer/counter number; toBaseType folds it onto 113, and getDataTypeClass gives
    * it AdcSysString rather than AdcString.
    */
   public static boolean isStringType(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 113:
      case 115:
      case 116:
      case 160:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   public static boolean isStructureTag(AdcAbstractTag tag) {
      return isStructureType(tag.getDataType());
   }

   /**
    * Two families with their array forms: 200 with 205/206, and 300 with 305/306, as
    * getArray1DType and getArray2DType map them.
    */
   public static boolean isStructureType(int dataTypeNumber) {
      boolean ret;
      switch(dataTypeNumber) {
      case 200:
      case 205:
      case 206:
      case 300:
      case 305:
      case 306:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   /**
    * Accepts the whole 200 family, array forms 205 and 206 included, and none of the 300 family.
    */
   public static boolean isScalarStructureType(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 200:
      case 205:
      case 206:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   /**
    * Every number listed here is also accepted by isStructureType.
    */
   public static boolean isArrayStructureType(int typeNumber) {
      boolean ret;
      switch(typeNumber) {
      case 205:
      case 206:
      case 305:
      case 306:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   /**
    * The 300 family; countStructureElements and hasStructureOfType select project tags by these
    * numbers.
    */
   public static boolean isStructureElementType(int dataTypeNumber) {
      boolean ret;
      switch(dataTypeNumber) {
      case 300:
      case 305:
      case 306:
         ret = true;
         break;
      default:
         ret = false;
      }
      return ret;
   }

   public static boolean isSimpleTag(AdcAbstractTag tag) {
      return isSimpleType(tag.getDataType());
   }

   /**
    * Each case sets ret and falls through into default, which returns it. These seven numbers are
    * exactly the ones createDefaultDataType builds a value for, so a simple type gets a non-null
    * default there.
    */
   public static boolean isSimpleType(int typeNumber) {
      boolean ret = false;
      switch(typeNumber) {
      case 11:
      case 12:
      case 41:
      case 42:
      case 61:
      case 62:
      case 180:
         ret = true;
      default:
         return ret;
      }
   }

   public static boolean isSysBoolType(int typeNumber) {
      return typeNumber == 180;
   }

   /**
    * Tolerates null. Both 1D and 2D forms count, including the structure arrays 205, 206, 305 and
    * 306.
    */
   public static boolean isArrayTag(AdcAbstractTag tag) {
      if (tag != null) {
         return isAnyArrayType(tag.getDataType());
      } else {
         return false;
      }
   }

   public static boolean isArrayType(int typeNumber) {
      return isAnyArrayType(typeNumber);
   }

   /**
    * The union of the is1DArrayType and is2DArrayType lists; as in isSimpleType, the cases fall
    * through to the default return.
    */
   public static boolean isAnyArrayType(int typeNumber) {
      boolean ret = false;
      switch(typeNumber) {
      case 15:
      case 16:
      case 25:
      case 26:
      case 35:
      case 36:
      case 45:
      case 46:
      case 65:
      case 66:
      case 95:
      case 96:
      case 105:
      case 106:
      case 115:
      case 116:
      case 175:
      case 176:
      case 205:
      case 206:
      case 305:
      case 306:
         ret = true;
      default:
         return ret;
      }
   }

   public static boolean is1DArrayTag(AdcAbstractTag tag) {
      return is1DArrayType(tag.getDataType());
   }

   /**
    * Exactly the values getArray1DType produces from a base number; getBaseTypeOfArray maps each
    * one back.
    */
   public static boolean is1DArrayType(int typeNumber) {
      boolean ret = false;
      switch(typeNumber) {
      case 15:
      case 25:
      case 35:
      case 45:
      case 65:
      case 95:
      case 105:
      case 115:
      case 175:
      case 205:
      case 305:
         ret = true;
      default:
         return ret;
      }
   }

   public static boolean is2DArrayTag(AdcAbstractTag tag) {
      return is2DArrayType(tag.getDataType());
   }

   /**
    * Exactly the values getArray2DType produces from a base number; getBaseTypeOfArray maps each
    * one back.
    */
   public static boolean is2DArrayType(int typeNumber) {
      boolean ret = false;
      switch(typeNumber) {
      case 16:
      case 26:
      case 36:
      case 46:
      case 66:
      case 96:
      case 106:
      case 116:
      case 176:
      case 206:
      case 306:
         ret = true;
      default:
         return ret;
      }
   }

   public static boolean isTimerOrCounterTag(AdcAbstractTag tag) {
      return isTimerOrCounterType(tag.getDataType());
   }

   /**
    * Complex covers the timer/counter and structure numbers; the two lists share no number.
    */
   public static boolean isComplexType(int typeNumber) {
      return isTimerOrCounterType(typeNumber) || isStructureType(typeNumber);
   }

   /**
    * The same five numbers getTimerTags filters on. Four of them also pass isBooleanType or
    * isUint16Type, and 160 passes isStringType.
    */
   public static boolean isTimerOrCounterType(int typeNumber) {
      boolean ret = false;
      switch(typeNumber) {
      case 141:
      case 142:
      case 151:
      case 152:
      case 160:
         ret = true;
      default:
         return ret;
      }
   }

   /**
    * Simple numbers plus the timer/counter ones; isNonPrimitiveType is its exact negation.
    */
   public static boolean isPrimitiveType(int typeNumber) {
      return isSimpleType(typeNumber) || isTimerOrCounterType(typeNumber);
   }

   /**
    * Takes the text inside the first and the last parenthesis pair, so at most two parts come back
    * and any middle group is dropped. Examples: "A(3)(4)" gives ["3","4"], "A(3)" gives ["3"],
    * "A(1)(2)(3)" gives ["1","3"], and "A(1,2)" gives ["1,2"]. Null, or text lacking '(' or ')',
    * gives an empty array.
    */
   public static String[] parseIndexParts(String fullName) {
      String[] parts = new String[0];
      if (fullName != null) {
         int leftIndex1 = fullName.indexOf("(");
         int rightIndex1 = fullName.indexOf(")");
         int leftIndex2 = fullName.lastIndexOf("(");
         int rightIndex2 = fullName.lastIndexOf(")");
         if (leftIndex1 != -1 && rightIndex1 != -1 && leftIndex2 != -1 && rightIndex2 != -1) {
            // Two groups are counted only when both the '(' and the ')' positions differ; "A(1))"
            // has a single '(' so only the first group is read.
            if (leftIndex1 != leftIndex2 && rightIndex1 != rightIndex2) {
               parts = new String[2];
               parts[0] = fullName.substring(leftIndex1 + 1, rightIndex1);
               parts[1] = fullName.substring(leftIndex2 + 1, rightIndex2);
            } else {
               parts = new String[1];
               parts[0] = fullName.substring(leftIndex1 + 1, rightIndex1);
            }
         }
      }
      return parts;
   }

   /**
    * Takes the dictionary from the project; see getModuleIoTags.
    */
   public static Vector<AdcTag> getModuleTags(AdcProject project, AdcModule module) {
      return getModuleIoTags(module, project.getTagnameDictionary());
   }

   /**
    * Only I/O modules have points. Any other module, a null module, or a point whose refName has
    * no tag under that system id contributes nothing. The result follows the module's point order.
    */
   public static Vector<AdcTag> getModuleIoTags(AdcModule module, TagDictionary dictionary) {
      Vector<AdcTag> tags = new Vector<>();
      if (module instanceof AdcIoModule) {
         for (AdcIoPoint point : ((AdcIoModule) module).getPoints()) {
            AdcTag tag = dictionary.getTagBySysId(point.getRefName());
            if (tag != null) {
               tags.add(tag);
            }
         }
      }

      return tags;
   }

   public static Vector<AdcTag> getModuleStatusTags(AdcProject project, AdcModule module) {
      return getModuleStatusBitTags(module, project.getTagnameDictionary());
   }

   /**
    * Looks each status item up by its refName, which createStatusBitTags writes as the generated
    * system id. A null module or one without status bits gives an empty vector.
    */
   public static Vector<AdcTag> getModuleStatusBitTags(AdcModule module, TagDictionary dictionary) {
      Vector<AdcTag> tags = new Vector<>();
      if (module != null && module.hasStatusBits()) {
         for (AdcIoStatusItem item : module.getStatusItems()) {
            AdcTag tag = dictionary.getTagBySysId(item.getRefName());
            if (tag != null) {
               tags.add(tag);
            }
         }
      }

      return tags;
   }

   /**
    * Casts the raw list to AdcDataOperand elements. Only non-null operands with data type 0 are
    * looked up, by their tag-name text, and names the dictionary lacks are skipped. Duplicates are
    * kept here; getProgramOperandValues removes them.
    */
   public static List<Object> getOperandValues(List<?> operands, TagDictionary tagnameDictionary) {
      List<Object> values = new ArrayList<>();
      for (AdcDataOperand dataOperand : (List<AdcDataOperand>) operands) {
         if (dataOperand != null && dataOperand.getDataType() == 0) {
            NamedValue entry = tagnameDictionary.findByName(dataOperand.getTagNameData());
            if (entry != null) {
               values.add(entry.getValue());
            }
         }
      }
      return values;
   }

   /**
    * A task without a program gives a new empty list.
    */
   public static List<Object> getTaskOperandValues(AdcTask task, TagDictionary tagnameDictionary) {
      List<Object> values = new ArrayList<>();
      AdcRllProgram program = task.getProgram();
      if (program != null) {
         return getProgramOperandValues(program, tagnameDictionary);
      }

      return values;
   }

   public static List<Object> getStageOperandValues(AdcStage stage, TagDictionary tagnameDictionary) {
      AdcRllProgram program = stage.getProgram();
      if (program != null) {
         return getProgramOperandValues(program, tagnameDictionary);
      }

      return new ArrayList<>();
   }

   /**
    * Walks every rung's elements and takes the instruction elements that have an instruction. Each
    * operand value is kept once, in first-seen order; the contains check makes this quadratic in
    * the number of distinct values.
    */
   private static List<Object> getProgramOperandValues(AdcRllProgram program, TagDictionary tagnameDictionary) {
      List<Object> values = new ArrayList<>();
      for (Object rungObj : program.getRungs()) {
         AdcRllRung rung = (AdcRllRung) rungObj;
         for (AdcRllElement element : rung.getElements()) {
            if (element != null && element.isInstructionElement()) {
               AdcInstruction instruction = element.getInstruction();
               if (instruction != null) {
                  for (Object opValue : getOperandValues(instruction.getDataOperands(), tagnameDictionary)) {
                     if (!values.contains(opValue)) {
                        values.add(opValue);
                     }
                  }
               }
            }
         }
      }

      return values;
   }

   /**
    * Synchronized on the TagUtils class, so it cannot interleave with createStatusBitTags. A null
    * or empty address gives null. The type comes from the argument when given, else from the
    * system id, and an address the dictionary already holds throws IllegalArgumentException. The
    * new tag is not added to the dictionary here, and its initial value is null unless the type is
    * one of the numbers createDefaultDataType knows.
    */
   public static synchronized AdcTag createIoTag(AdcTagSystemId sysId, String ioAddress, Integer dataTypeNumber) {
      AdcTag ioTag = null;
      if (ioAddress != null && !ioAddress.isEmpty()) {
         int typeNum = dataTypeNumber != null ? dataTypeNumber : sysId.getDataType();
         TagDictionary dictionary = ProjectManager.getTagDictionary();
         if (dictionary.getTagByIoAddress(ioAddress) != null) {
            throw new IllegalArgumentException("I/O tag already exists: " + ioAddress);
         }
         ioTag = new AdcTag(ioAddress, typeNum, sysId, createDefaultDataType(typeNum));
      }
      return ioTag;
   }

   /**
    * Only the seven simple numbers get a value: false for the boolean ones, 0 for 41 and 42, and
    * 0.0 for 61 and 62. Any other number yields null.
    */
   public static AdcDataType createDefaultDataType(int typeNum) {
      switch(typeNum) {
      case 11:
      case 12:
      case 180:
         return new AdcBoolean(false);
      case 41:
      case 42:
         return new AdcInt32(0);
      case 61:
      case 62:
         return new AdcFloat32(0.0F, 16);
      default:
         return null;
      }
   }

   /**
    * For each status item, builds a system id from the item's reference type and bit number plus
    * the three parent arguments, and stores it back as the item's refName so later refName lookups
    * find the tag. Tags the project already has are reused. New ones are marked as I/O
    * placeholders with the system id as their I/O address and are returned, so the result holds
    * only new tags and is empty when all of them exist. Registering them is left to the caller.
    */
   public static synchronized Vector<AdcTag> createStatusBitTags(AdcProject project, int parentType, int aux1, int aux2, AdcModule module) {
      Vector<AdcTag> statusBitTags = new Vector<>();
      if (module != null && module.hasStatusBits()) {
         TagDictionary dict = ProjectManager.getTagDictionary();
         for (AdcIoStatusItem statusItem : module.getStatusItems()) {
            int refType = statusItem.getRefType();
            int statusBit = statusItem.getBitNumber();
            String sysId = new AdcTagSystemId(refType, parentType, aux1, aux2, statusBit).getSysId();
            statusItem.setRefName(sysId);
            AdcTag tag = project.findTagBySysId(sysId);
            if (tag == null) {
               // The refName just set is the system id, so the name starts from it;
               // createUniqueTag adds a suffix only if the dictionary already uses that name.
               tag = createUniqueTag(statusItem.getRefName(), refType, parentType, aux1, aux2, statusBit, dict, new AdcBoolean(false));
               tag.basicSetIOAddress(tag.getSystemId());
               tag.setIOPlaceholder(true);
               statusBitTags.add(tag);
            }

            // Runs for reused and new tags alike. A non-empty comment is kept, and a null label
            // leaves the comment as it is.
            String comment = tag.getComment();
            if (comment == null || comment.isEmpty()) {
               String bitLabel = module.getStatusBitLabel(statusItem);
               if (bitLabel != null) {
                  tag.basicSetComment(bitLabel);
               }
            }
         }
      }

      return statusBitTags;
   }

   /**
    * An empty tagName makes the system id the name, with no conflict check. A non-empty name is
    * checked against dict when dict is not null, and a suffix is added on conflict; with dict null
    * the name is used unchecked. The returned tag is not put into dict.
    */
   public static AdcTag createUniqueTag(String tagName, int appType, int parentType, int auxVal1, int auxVal2, int bitOffset, TagDictionary dict, AdcDataType initVal) {
      AdcTagSystemId id = new AdcTagSystemId(appType, parentType, auxVal1, auxVal2, bitOffset);
      String uniqueTagName = id.getSysId();
      if (!tagName.equals("")) {
         int len = tagName.length();
         uniqueTagName = tagName;
         if (dict != null) {
            AdcTag conflict = (AdcTag) dict.getTagByName(uniqueTagName);

            // append "_N" (truncating the base name to stay within 32 characters) until the name is free
            for (int i = 1; conflict != null; ++i) {
               String append = String.valueOf(i);
               int appendLen = append.length();
               // Truncation always starts from the original tagName, not the last candidate.
               // Example: when "Motor" and "Motor_1" are taken the result is "Motor_2". A taken
               // 32-character name becomes its first 30 characters plus "_1"; at i = 10 it keeps
               // 29 characters plus "_10".
               uniqueTagName = (len + appendLen + 1 > 32 ? tagName.substring(0, 32 - appendLen - 1) : tagName) + "_" + append;
               conflict = (AdcTag) dict.getTagByName(uniqueTagName);
            }
         }
      }

      return new AdcTag(uniqueTagName, appType, id, initVal);
   }

   /**
    * Tests the trimmed text in a fixed order: numeric constant, quoted string, then name. Null or
    * blank text gives null. The local-tag branch calls tagDb without a null check, so it needs a
    * dictionary, and there an unknown name becomes a task-local tag tied to filter. Without local
    * tags, names are looked up only when tagDb is not null; otherwise the result stays null.
    */
   public static AdcDataOperand parseOperand(String operandText, TagDictionary tagDb, TagDataTypeMap filter, boolean includeLocalTags) {
      AdcDataOperand operand = null;
      if (operandText != null) {
         String operandStr = operandText.trim();
         if (!operandStr.isEmpty()) {
            if (isNumeric(operandStr)) {
               AdcConstTag constTag;
               // A filter that admits only boolean numbers makes a boolean constant: exactly "0"
               // is false, and any other numeric text, including "0.0", is true. Otherwise the
               // text is kept for AdcConstTag to read.
               if (usesBooleanConst(filter)) {
                  constTag = new AdcConstTag(!operandStr.equals("0"));
               } else {
                  constTag = new AdcConstTag(operandStr);
               }

               operand = new AdcDataOperand(constTag);
            } else if (operandStr.length() > 1 && operandStr.startsWith("\"") && operandStr.endsWith("\"")) {
               String text = operandStr.substring(1, operandStr.length() - 1);
               if (!IpAddressUtils.isValidText(text, false)) {
                  return null;
               }

               operand = new AdcDataOperand(new AdcString(text.length(), text));
            } else if (includeLocalTags) {
               // Only the part before '(' is looked up, so "Buf(3)" looks up "Buf".
               int leftParen = operandStr.indexOf("(");
               String name = leftParen > -1 ? operandStr.substring(0, leftParen) : operandStr;
               AdcAbstractTag tag = tagDb.getTagByName(name);
               operand = new AdcDataOperand(tag == null ? new AdcLocalTag(name, filter) : tag);
               if (leftParen > -1) {
                  AdcArrayTag arrayTag = parseArrayTag(operandStr, tagDb);
                  // parseArrayTag built its own base reference from the dictionary alone. Putting
                  // this operand in its place keeps a task-local base that the dictionary lacks.
                  arrayTag.setArrayTagRef(operand);
                  operand = new AdcDataOperand(arrayTag);
               }
            } else if (tagDb != null) {
               AdcAbstractTag found = tagDb.getTagByName(operandStr);
               AdcTask task = ProjectManager.getCurrentTask();
               // The dictionary wins. The current task's local tags are searched only when the
               // dictionary has no match and a task is open.
               AdcAbstractTag tag = found != null ? found : (task != null ? task.getLocalTags().findTag(operandStr) : null);
               AdcProject project = tagDb.getProject();
               boolean isBitOfWordTag = false;
               String bitOfWordToken = null;
               if (project != null) {
                  // Without a project the flag stays false and the token null; the order of the
                  // test below keeps indexOf from ever seeing that null token.
                  isBitOfWordTag = project.isBitOfWordEnabled();
                  bitOfWordToken = project.getBitOfWordToken();
               }

               // Reached when the lookup found no AdcTag, AdcLocalTag or AdcArrayTag, null
               // included. The text is then read as a bit-of-word, an array element or a new plain
               // tag, in that order.
               if (!(tag instanceof AdcTag) && !(tag instanceof AdcLocalTag) && !(tag instanceof AdcArrayTag)) {
                  // The bit-of-word form is tried first, so text holding both the token and '(' is
                  // split at the token, and each side is parsed again without local tags.
                  if (isBitOfWordTag && operandStr.indexOf(bitOfWordToken) >= 0) {
                     AdcBitOfWordTag bitOfWordTag = parseBitOfWordTag(operandStr, tagDb, bitOfWordToken, includeLocalTags);
                     if (bitOfWordTag != null) {
                        operand = new AdcDataOperand(bitOfWordTag);
                     }
                  } else if (operandStr.indexOf("(") >= 0) {
                     AdcArrayTag arrayTag = parseArrayTag(operandStr, tagDb);
                     // No column reference means parseIndexParts found no complete pair, as with
                     // "Buf("; the bare base operand is then used instead of an array element.
                     if (arrayTag.getColTagRef() == null) {
                        operand = arrayTag.getArrayTagRef();
                     } else {
                        operand = new AdcDataOperand(arrayTag);
                     }
                  } else {
                     // An unknown plain name becomes a fresh AdcTag carrying only the name; it is
                     // not added to tagDb here.
                     operand = new AdcDataOperand(new AdcTag(operandStr));
                  }
               } else {
                  operand = new AdcDataOperand(tag);
               }
            }
         }
      }

      return operand;
   }

   /**
    * True when the filter admits at least one number from the boolean list and none of 63, 23, 33,
    * 43 or 173. Example: a filter holding only 14 gives true, so parseOperand turns "5" into a
    * true constant. Adding 43 to it gives false, and "5" stays a numeric constant. A null filter
    * gives false.
    */
   public static boolean usesBooleanConst(TagDataTypeMap dmodel) {
      return dmodel != null && (dmodel.containsType(11) || dmodel.containsType(12) || dmodel.containsType(14) || dmodel.containsType(15) || dmodel.containsType(16) || dmodel.containsType(141) || dmodel.containsType(142) || dmodel.containsType(180)) && !dmodel.containsType(63) && !dmodel.containsType(23) && !dmodel.containsType(33) && !dmodel.containsType(43) && !dmodel.containsType(173);
   }

   /**
    * Uses string size 0 and no structure name; see newDataType for the value each family gets.
    */
   public static AdcDataType createDataType(int typeNumEnum, String initValue, int strSize) {
      return newDataType(typeNumEnum, initValue, strSize, null, null);
   }

   /**
    * Passes the structure name, which newDataType reads only for the structure numbers.
    */
   public static AdcDataType createNamedDataType(int typeNumEnum, String initValue, int strSize, String structName) {
      return newDataType(typeNumEnum, initValue, strSize, null, structName);
   }

   /**
    * Builds one element with newDataType and wraps it according to the number's array form; the 2D
    * dimensions are ordered {numElements, numRows}. Example: (46, 2, 5, null, 0) gives an
    * AdcArray2D of AdcInt32(0) with {5, 2}, while 45 with the same sizes gives an AdcArray1D with
    * {5}. A scalar number returns the bare element, which is null for numbers newDataType does not
    * list.
    */
   public static AdcDataType createArrayDataType(int typeNumEnum, int numRows, int numElements, String initValue, int strSize) {
      AdcDataType initVal = newDataType(typeNumEnum, initValue, strSize, null, null);
      return is2DArrayType(typeNumEnum) ? new AdcArray2D(initVal, new int[]{numElements, numRows}) : (is1DArrayType(typeNumEnum) ? new AdcArray1D(initVal, new int[]{numElements}) : initVal);
   }

   /**
    * Maps a number to the class of the value it holds. Every array number maps to AdcArray1D or
    * AdcArray2D whatever its element type; base and variant numbers map to their scalar class.
    * Numbers without a case, such as 53, give null.
    */
   public static Class<? extends AdcDataType> getDataTypeClass(int typeNum) {
      switch(typeNum) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 11:
      case 12:
      case 14:
      case 141:
      case 142:
      case 180:
         return AdcBoolean.class;
      case 15:
      case 25:
      case 35:
      case 45:
      case 65:
      case 95:
      case 105:
      case 115:
      case 175:
      case 205:
      case 305:
         return AdcArray1D.class;
      case 16:
      case 26:
      case 36:
      case 46:
      case 66:
      case 96:
      case 106:
      case 116:
      case 176:
      case 206:
      case 306:
         return AdcArray2D.class;
      case 23:
         return AdcInt16.class;
      case 33:
      case 151:
      case 152:
         return AdcUint16.class;
      case 41:
      case 42:
      case 43:
         return AdcInt32.class;
      case 61:
      case 62:
      case 63:
         return AdcFloat32.class;
      case 93:
         return AdcBcd16.class;
      case 103:
         return AdcBcd32.class;
      case 113:
         return AdcString.class;
      case 160:
         return AdcSysString.class;
      case 173:
         return AdcUint8.class;
      case 200:
      case 300:
         return AdcStructure.class;
      default:
         return null;
      }
   }

   /**
    * Builds the element value for any number. Array numbers give a single element of their base
    * class (45 gives an AdcInt32), which createArrayDataType wraps. A null initValue gives the
    * family's zero or false. initVal is read only for floats, to copy the display resolution, and
    * structTypeName only for structures. Numbers without a case, such as 53, give null.
    */
   private static AdcDataType newDataType(int typeNumEnum, String initValue, int strSize, AdcDataType initVal, String structTypeName) {
      switch(typeNumEnum) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 11:
      case 12:
      case 14:
      case 15:
      case 16:
      case 141:
      case 142:
      case 180:
         return initValue != null ? new AdcBoolean(initValue) : new AdcBoolean(false);
      case 23:
      case 25:
      case 26:
         return initValue != null ? new AdcInt16(initValue) : new AdcInt16(0);
      case 33:
      case 35:
      case 36:
      case 151:
      case 152:
         return initValue != null ? new AdcUint16(initValue) : new AdcUint16(0);
      case 41:
      case 42:
      case 43:
      case 45:
      case 46:
         return initValue != null ? new AdcInt32(initValue) : new AdcInt32(0);
      case 61:
      case 62:
      case 63:
      case 65:
      case 66:
         // An array template is unwrapped to its first element, so float arrays copy the
         // resolution from it. A template that is not a float after this falls through to the
         // default-resolution constructors.
         if (initVal instanceof AdcArray) {
            initVal = ((AdcArray) initVal).getFirstElement();
         }

         if (initVal instanceof AdcFloat32) {
            int minPrecision = ((AdcFloat32) initVal).getDisplayResolution();
            return initValue != null ? new AdcFloat32(initValue, minPrecision) : new AdcFloat32(0, minPrecision);
         }

         return initValue != null ? new AdcFloat32(initValue) : new AdcFloat32(0);
      case 93:
      case 95:
      case 96:
         return initValue != null ? new AdcBcd16(initValue) : new AdcBcd16(0);
      case 103:
      case 105:
      case 106:
         return initValue != null ? new AdcBcd32(initValue) : new AdcBcd32(0);
      case 113:
      case 115:
      case 116:
         // A strSize below 0 means no fixed size. Examples: (10, "AB") gives AdcString(10, "AB"),
         // (10, null) gives AdcString(10), (-1, "AB") gives AdcString("AB"), and (-1, null) gives
         // an empty AdcString.
         return strSize >= 0 && initValue != null ? new AdcString(strSize, initValue) : (strSize >= 0 ? new AdcString(strSize) : (initValue != null ? new AdcString(initValue) : new AdcString("")));
      case 160:
         return initValue != null ? new AdcSysString(initValue) : new AdcSysString();
      case 173:
      case 175:
      case 176:
         return initValue != null ? new AdcUint8(initValue) : new AdcUint8(0);
      case 200:
      case 205:
      case 206:
      case 300:
      case 305:
      case 306:
         // The name is null when called through createDataType, createArrayDataType,
         // createDataTypeNoSize or createDataTypeFromValue.
         return new AdcStructure(structTypeName);
      default:
         return null;
      }
   }

   /**
    * Folds scalar variants onto the same base numbers that getBaseTypeOfArray returns for arrays.
    * Array numbers come back unchanged, so use getBaseTypeOfArray for those. Example: 141 gives
    * 14, and getArray1DType(14) then gives 15.
    */
   public static int toBaseType(int typeNum) {
      switch(typeNum) {
      case 11:
      case 12:
      case 141:
      case 142:
      case 180:
         return 14;
      case 21:
      case 22:
         return 23;
      case 31:
      case 32:
      case 151:
      case 152:
         return 33;
      case 41:
      case 42:
         return 43;
      case 61:
      case 62:
         return 63;
      case 160:
         return 113;
      default:
         return typeNum;
      }
   }

   /**
    * Turns the int into text and reuses newDataType with string size 0. Example: (43, 7) gives
    * AdcInt32("7"), a string number gives a size-0 AdcString holding "7", and a float number gives
    * AdcFloat32("7") at default resolution.
    */
   public static AdcDataType createDataTypeFromValue(int categoryType, int value) {
      return newDataType(categoryType, String.valueOf(value), 0, null, null);
   }

   /**
    * True unless tagName carries a valid type prefix before a '-' and differs from wantType.
    * wantType is compared with the whole name, not with the prefix. A name with no '-' or with an
    * unknown prefix is always accepted.
    */
   public static boolean isUntypedOrSame(String tagName, String wantType) {
      boolean modFilter = false;
      if (hasValidTypePrefix(tagName) && !tagName.equals(wantType)) {
         modFilter = true;
      }

      return !modFilter;
   }

   public static boolean isValidTagName(String name) {
      return isValidTagNameOrPath(name, false);
   }

   public static boolean isValidTagNameOrPath(String name, boolean isAddress) {
      return isValidTagPath(name, isAddress, false);
   }

   /**
    * With isAddress, the name is split on dots and every segment must pass; otherwise the whole
    * name is one candidate. Each candidate must be at most 32 characters, fail isNumeric, and pass
    * isValidText and isSafeIdentifier. The last uses the project's bit-of-word and structure
    * flags, both false without a project. Example: "Tank.Level" with isAddress checks "Tank" and
    * "Level" apart; without it, isSafeIdentifier must accept the dot. "NaN" counts as numeric and
    * is refused.
    */
   public static boolean isValidTagPath(String name, boolean isAddress, boolean isAddressTable) {
      String[] parts = isAddress ? name.split("[.]") : new String[]{name};
      AdcProject project = AdcSystem.getProject();
      return Arrays.stream(parts).allMatch((nameCandidate) -> {
         return nameCandidate.length() <= 32 && !isNumeric(nameCandidate) && IpAddressUtils.isValidText(nameCandidate, isAddressTable) && IpAddressUtils.isSafeIdentifier(nameCandidate, project != null && project.isBitOfWordEnabled(), project != null && project.isStructuresEnabled());
      });
   }

   private static boolean hasValidTypePrefix(String name) {
      // Group 1 is a letter followed by letters or digits, ending right before a '-'; the &&[^-]
      // part removes nothing from the letter class. Example: "Ab1-xyz" gives "Ab1", while "1A-x"
      // does not match. The pattern is compiled on every call.
      Pattern dataTypePattern = Pattern.compile("\\A([a-zA-Z&&[^-]][a-zA-Z0-9]*)[-].*\\Z");
      Matcher matcher = dataTypePattern.matcher(name);
      boolean validType = false;
      if (matcher.find()) {
         // Only the prefix text is checked, through isValidTypeString; whatever follows the '-' is
         // ignored.
         validType = AdcTagDefine.TagDataType.isValidTypeString(matcher.group(1));
      }

      return validType;
   }

   /**
    * strSize -1 leaves string types without a fixed size.
    */
   public static AdcDataType createDataTypeNoSize(int typeNumber, String initValue) {
      return newDataType(typeNumber, initValue, -1, null, null);
   }

   public static int getTypeNumber2(AdcDataType dataType) {
      // Null gives 0, which isAnalogType and isOtherNumericType both reject.
      return dataType != null ? dataType.getDataTypeEnum().getTypeNumber() : 0;
   }

   /**
    * Returns {tag, errorKey}: a resolved tag with null, or null with "INVALID_TAG",
    * "INVALID_DIMENSION", "INVALID_ARRAY_INDEX" or "INVALID_INDEX_TAG". Null text, and text whose
    * name part is empty, give {null, null} with no error key, so slot 0 is the reliable test.
    * tableOnly makes tag-valued array indexes an error.
    */
   public static Object[] resolveTag(String tagText, boolean tableOnly) {
      if (tagText == null) {
         return new Object[]{null, null};
      }
      TagDictionary tagDb = AdcSystem.getTagnameDictionary();
      // Any ':' switches to bit-of-word resolution. It needs exactly one ':' and a prefix that
      // resolves itself, and the split uses the project's bit-of-word token; if that token does
      // not occur in the text, nothing is parsed and the result is INVALID_TAG. Example: "W:3"
      // with W known can give a bit-of-word tag, while "W:3:4" or an unknown W gives INVALID_TAG.
      if (tagText.contains(":")) {
         AdcBitOfWordTag bitOfWordTag = null;
         int bitOfWordTokenPos;
         // The prefix check is a recursive call with the same tableOnly, so a prefix such as
         // "A(2)" is first validated as an array element.
         if ((bitOfWordTokenPos = tagText.indexOf(":")) == tagText.lastIndexOf(":") && resolveTag(tagText.substring(0, bitOfWordTokenPos), tableOnly)[0] != null) {
            String bitOfWordToken = tagDb.getProject().getBitOfWordToken();
            bitOfWordTag = parseBitOfWordTag(tagText, tagDb, bitOfWordToken, false);
         }

         return new Object[]{bitOfWordTag, bitOfWordTag == null ? "INVALID_TAG" : null};
      }

      AdcAbstractTag tag = null;
      int leftParen = tagText.indexOf("(");
      String indexPart = tagText;
      if (leftParen >= 0) {
         String indexMatchRegex = "\\(.*?\\)(,?\\(.*?\\))*";
         // Accepts a name, index groups that may be comma-joined, dotted members that may carry
         // their own groups, and an optional ':' tail. "A(1)(2)", "A(1),(2)" and "S(1).B(2)"
         // match; text that does not match gives INVALID_TAG.
         String arrayTextRegx = ".*?" + indexMatchRegex + "([.].*?(" + indexMatchRegex + ")?)*([:].*)?";
         if (!tagText.matches(arrayTextRegx)) {
            return new Object[]{null, "INVALID_TAG"};
         }

         // Strips every index group to leave the plain path: "A(1),(2)" becomes "A" and
         // "S(1).B(2)" becomes "S.B".
         indexPart = tagText.replaceAll(indexMatchRegex, "");
      }
      String name = indexPart.replaceAll(":.*", "");

      if (tagDb == null) {
         tagDb = AdcSystem.getTagnameDictionary();
      }

      // A dictionary entry is used only when its value is a tag; otherwise the static user-tag
      // vector is searched by exact name.
      NamedValue entry = tagDb != null ? tagDb.findByName(name) : null;
      if (entry != null) {
         Object tagObj = entry.getValue();
         if (tagObj instanceof AdcAbstractTag) {
            tag = (AdcAbstractTag) tagObj;
         }
      }

      if (tag == null) {
         tag = findTagInCollection(getUserTags(), name);
      }

      // A non-empty name found nowhere is INVALID_TAG. An empty name, as from "(1)", skips this
      // and ends with {null, null}.
      if (tag == null && name != null && name.length() > 0) {
         return new Object[]{null, "INVALID_TAG"};
      }

      // Indexed text on a non-array tag is INVALID_DIMENSION; for an array tag, the shape of the
      // index groups must match the tag's own template.
      if (tag != null && leftParen > -1) {
         if (!isArrayTag(tag)) {
            return new Object[]{null, "INVALID_DIMENSION"};
         }

         int[] dims = tag.getDimensions();
         // Drops commas and empties every group, so "A(3),(4)" becomes "A()()", compared with the
         // template ignoring case. When the text does not end in ')', as in "S(1).X", a trailing
         // "()" is first cut from the template.
         String elementPattern = tagText.replaceAll(",", "").replaceAll("\\(.*?\\)", "()");
         String template = tag.getArrayElementTemplate(tagDb, false);
         if (!elementPattern.endsWith(")")) {
            template = template.replaceAll("\\(\\)$", "");
         }

         if (!elementPattern.equalsIgnoreCase(template)) {
            return new Object[]{null, "INVALID_DIMENSION"};
         }

         AdcArrayTag arrayTag = parseArrayTag(tagText, tagDb);
         AdcAbstractTag[] indexTags = arrayTag.getIndexes();

         // Constant indexes are one-based and bounded by the dimension at the same position: with
         // dims[i] = 5, 1 to 5 pass, while 0 or 6 give INVALID_ARRAY_INDEX. A tag index must be an
         // AdcTag the dictionary knows, and any tag index is refused when tableOnly is set. Null
         // entries are skipped.
         for (int i = 0; i < indexTags.length; ++i) {
            AdcAbstractTag idxTag = indexTags[i];
            if (idxTag != null) {
               if (idxTag instanceof AdcConstTag) {
                  int index = ((AdcConstTag) idxTag).getIntValue();
                  if (index <= 0 || index > dims[i]) {
                     return new Object[]{null, "INVALID_ARRAY_INDEX"};
                  }
               } else if (tableOnly || !(idxTag instanceof AdcTag) || tagDb.findByName(((AdcTag) idxTag).getTagName()) == null) {
                  return new Object[]{null, "INVALID_INDEX_TAG"};
               }
            }
         }

         // Indexed text that passes every check returns the AdcArrayTag wrapper, not the base tag.
         tag = arrayTag;
      }

      return new Object[]{tag, null};
   }

   /**
    * Gives an empty string when the name does not resolve or resolveTag reports any error.
    */
   public static String getTagSystemId(String tagName) {
      String sysId = "";
      Object[] tagArray = resolveTag(tagName, false);
      if (tagArray != null && tagArray[0] != null) {
         sysId = ((AdcAbstractTag) tagArray[0]).getSystemId();
      }

      return sysId;
   }

   /**
    * Builds a name map from the whole collection through TagMaps on every call and looks up the
    * exact name; a null collection gives null.
    */
   public static AdcAbstractTag findTagInCollection(Collection<AdcTag> tags, String tagName) {
      AdcTag tag = null;
      if (tags != null) {
         tag = (AdcTag) TagMaps.tagMap(tags).get(tagName);
      }

      return tag;
   }

   /**
    * Linear scan that returns the first case-insensitive match, so among names differing only in
    * case the earliest wins. Elements and their names must be non-null.
    */
   public static AdcAbstractTag findTagIgnoreCase(Collection<? extends AdcAbstractTag> tags, String tagName) {
      if (tags == null) {
         return null;
      }
      for (AdcAbstractTag tag : tags) {
         if (tag.getTagName().equalsIgnoreCase(tagName)) {
            return tag;
         }
      }
      return null;
   }

   /**
    * Drops resolveTag's error key; null means the name did not resolve, for whatever reason.
    */
   public static AdcAbstractTag getTagByName(String tagName) {
      Object[] tagArray = resolveTag(tagName, false);
      return (AdcAbstractTag) tagArray[0];
   }

   public static Vector<AdcAbstractTag> getTagsOfType(Collection<? extends AdcAbstractTag> tags, int nDataType) {
      Vector<AdcAbstractTag> list = new Vector<>();
      if (tags != null) {
         // Locks the collection itself. For a Vector this is the same monitor its own methods use,
         // so the loop does not interleave with other calls on that Vector.
         synchronized(tags) {
            for (AdcAbstractTag tag : tags) {
               if (tag.getDataType() == nDataType) {
                  list.add(tag);
               }
            }
         }
      }

      return list;
   }

   /**
    * Matches exact numbers only, so variants are not folded: asking for 43 misses 41 and 42. Each
    * contains check on the boxed list is linear.
    */
   public static Vector<AdcAbstractTag> getTagsOfTypes(List<? extends AdcAbstractTag> tags, int... dataTypes) {
      Vector<AdcAbstractTag> list = new Vector<>();
      List<Integer> types = new ArrayList<>();

      for (int i = 0; i < dataTypes.length; ++i) {
         types.add(dataTypes[i]);
      }

      if (tags != null) {
         synchronized(tags) {
            for (AdcAbstractTag tag : tags) {
               if (types.contains(tag.getDataType())) {
                  list.add(tag);
               }
            }
         }
      }

      return list;
   }

   public static Vector<AdcAbstractTag> getTimerTags(List<? extends AdcAbstractTag> tags) {
      // The same five numbers that isTimerOrCounterType accepts.
      return getTagsOfTypes(tags, 141, 142, 151, 152, 160);
   }

   /**
    * Returns null, not an empty list, when no project is open. The structure type name is compared
    * ignoring case, unlike in countStructureElements.
    */
   public static List<AdcTag> getStructureTagsOfType(String structType) {
      List<AdcTag> list = null;
      if (ProjectManager.getCurrentProject() != null) {
         list = ProjectManager.getCurrentProject().getTags().stream().filter((tag) -> {
            return tag.isStructure() && tag.getStructureTypeName().equalsIgnoreCase(structType);
         }).collect(Collectors.toList());
      }
      return list;
   }

   /**
    * Needs an open project. Counts tags numbered 300, 305 or 306 whose structure type name equals
    * structType exactly; with includeArrayElements false, tags reporting isStructureElement are
    * skipped too.
    */
   public static int countStructureElements(String structType, boolean includeArrayElements) {
      int cnt = 0;
      for (AdcAbstractTag tag : getTagsOfTypes(ProjectManager.getCurrentProject().getTags(), 300, 305, 306)) {
         if (!includeArrayElements && tag.isStructureElement() || !structType.equals(((AdcTag) tag).getStructureTypeName())) {
            continue;
         }
         ++cnt;
      }
      return cnt;
   }

   /**
    * Looks only at number 300. It reads the project's tags before the null check, so an open
    * project is needed even for a null type. It stops at the first match.
    */
   public static boolean hasStructureOfType(String structType, boolean includeArrayElements) {
      boolean containsType = false;
      Vector<AdcAbstractTag> structElements = getTagsOfTypes(ProjectManager.getCurrentProject().getTags(), 300);
      if (structType == null) {
         return false;
      }
      for (AdcAbstractTag tag : structElements) {
         if ((includeArrayElements || !tag.isStructureElement()) && structType.equals(((AdcTag) tag).getStructureTypeName())) {
            containsType = true;
            break;
         }
      }
      return containsType;
   }

   /**
    * Null tags and timer/counter tags give null.
    */
   public static Object getTagInitValueObject(AdcTag tag) {
      return tag != null && !isTimerOrCounterTag(tag) ? toJavaValue(tag.getInitValue()) : null;
   }

   /**
    * Strings and arrays come back as the AdcDataType itself; anything else goes through
    * getPrimitiveValue.
    */
   public static Object toJavaValue(AdcDataType dt) {
      return !(dt instanceof AdcString) && !(dt instanceof AdcArray1D) && !(dt instanceof AdcArray2D) ? getPrimitiveValue(dt) : dt;
   }

   /**
    * Splits indexed text into a base and at most two indexes, read right to left: the last group
    * becomes the column reference and the one before it the row reference. Each index is a
    * dictionary tag, else a number, else a new int32 index tag. A base the dictionary lacks
    * becomes a new array tag sized from the numeric indexes. Example: "Buf(4)(10)" with Buf
    * unknown gives column 10, row 4, dims {10, 4} and type 46, so Buf gets an AdcArray2D of
    * AdcInt32 with {10, 4}.
    */
   public static AdcArrayTag parseArrayTag(String fullNameWithIndex, TagDictionary dictionary) {
      AdcArrayTag tag = new AdcArrayTag();
      // Stays 43 when there is no '(', so a base created below is a scalar AdcInt32.
      int dataType = 43;
      int[] dims = new int[0];
      int indexPos = fullNameWithIndex.indexOf("(");
      if (indexPos >= 0) {
         String[] indexes = parseIndexParts(fullNameWithIndex.substring(indexPos));
         // the last index goes to the column reference, the one before it to the row reference
         List<Consumer<AdcDataOperand>> operKeys = Arrays.<Consumer<AdcDataOperand>>asList((p) -> {
            tag.setColTagRef(p);
         }, (p) -> {
            tag.setRowTagRef(p);
         });
         int i = indexes.length - 1;

         // j picks the consumer; parseIndexParts returns at most two parts, so j never exceeds 1.
         for (int j = 0; i >= 0; ++j) {
            String indexName = indexes[i];
            AdcDataOperand op;
            AdcAbstractTag idxTag = dictionary.getTagByName(indexName);
            if (idxTag != null) {
               op = new AdcDataOperand(idxTag);
            } else {
               try {
                  // '=' and '+' become spaces, outer spaces are trimmed and inner ones turned into
                  // '0', and the value is truncated to int. Examples: "+3" gives 3, "2.7" gives 2,
                  // and "1+2" gives 102. Only numeric indexes add to dims, so a dimension held by
                  // a tag index defaults to 1 below.
                  int index = (int) Double.parseDouble(indexName.replaceAll("[=+]", " ").trim().replace(' ', '0'));
                  op = new AdcDataOperand(index);
                  dims = Arrays.copyOf(dims, dims.length + 1);
                  dims[dims.length - 1] = index;
               } catch (Exception e) {
                  // Non-numeric text the dictionary lacks becomes a fresh int32 index tag starting
                  // at 1; it is not added to the dictionary.
                  AdcTag newIdxTag = new AdcTag(indexName);
                  newIdxTag.basicSetInitValue(createDataType(43, "1", 0));
                  op = new AdcDataOperand(newIdxTag);
               }
            }

            operKeys.get(j).accept(op);
            --i;
         }

         // One group gives 45 and two give 46; this sets the array type of a newly created base.
         dataType = indexes.length > 1 ? 46 : 45;
      }

      // Removes any ':' tail and all index groups, so "Buf(4)(10):3" gives "Buf".
      String baseTagName = fullNameWithIndex.replaceAll(":.*", "").replaceAll("\\(.*?\\)(,?\\(.*?\\))*", "").trim();
      AdcDataOperand arrayOp;
      AdcAbstractTag arrayTag = dictionary.getTagByName(baseTagName);
      if (arrayTag != null) {
         arrayOp = new AdcDataOperand(arrayTag);
      } else {
         AdcTag newTag = new AdcTag(String.valueOf(baseTagName));
         int numDims = dims.length;
         // dims holds the numeric indexes in right-to-left order, so dims[0] is the column count
         // and dims[1] the row count; a missing one defaults to 1.
         int numRows = numDims > 1 ? dims[1] : 1;
         int numElements = numDims > 0 ? dims[0] : 1;
         newTag.basicSetInitValue(createArrayDataType(dataType, numRows, numElements, null, 0));
         arrayOp = new AdcDataOperand(newTag);
      }

      tag.setArrayTagRef(arrayOp);
      return tag;
   }

   /**
    * Returns null when the token is absent, and String.split treats the token as a regular
    * expression. The left part becomes the base operand and the right part, if any, the index
    * operand. Both are parsed with no type filter and no local tags, so "5" becomes a numeric
    * constant. Parts after a second token are ignored, and "W:" yields no index because split
    * drops trailing empty strings.
    */
   public static AdcBitOfWordTag parseBitOfWordTag(String fullName, TagDictionary tagDb, String bitOfWordToken, boolean includeLocalTags) {
      AdcBitOfWordTag bitOfWordTag = null;
      if (fullName.contains(bitOfWordToken)) {
         String[] bitWordParts = fullName.split(bitOfWordToken);
         AdcDataOperand baseTag = parseOperand(bitWordParts[0].trim(), tagDb, (TagDataTypeMap) null, false);
         bitOfWordTag = new AdcBitOfWordTag();
         bitOfWordTag.setBaseTagRef(baseTag);
         if (bitWordParts.length > 1) {
            bitOfWordTag.setIndexTagRef(parseOperand(bitWordParts[1].trim(), tagDb, (TagDataTypeMap) null, false));
         }
      }

      return bitOfWordTag;
   }

   /**
    * The inverse of getArray1DType and getArray2DType; scalar and unknown numbers come back
    * unchanged.
    */
   public static int getBaseTypeOfArray(int dataType) {
      switch(dataType) {
      case 15:
      case 16:
         return 14;
      case 25:
      case 26:
         return 23;
      case 35:
      case 36:
         return 33;
      case 45:
      case 46:
         return 43;
      case 65:
      case 66:
         return 63;
      case 95:
      case 96:
         return 93;
      case 105:
      case 106:
         return 103;
      case 115:
      case 116:
         return 113;
      case 175:
      case 176:
         return 173;
      case 205:
      case 206:
         return 200;
      case 305:
      case 306:
         return 300;
      default:
         return dataType;
      }
   }

   /**
    * Unboxes the category's list from AdcTagDefine into an int array, keeping its order.
    */
   public static int[] getCategoryTypes(int category) {
      return AdcTagDefine.GetDataTypesForCategory(category).stream().mapToInt((i) -> {
         return i;
      }).toArray();
   }

   /**
    * A number without a category reads as the UNKNOWN category's name, not null.
    */
   public static String getCategoryReadableName(int typeNumber) {
      AdcTagDefine.TagDataTypeCategory cat = AdcTagDefine.TagDataTypeCategory.getCategory(typeNumber);
      if (cat == null) {
         cat = AdcTagDefine.TagDataTypeCategory.UNKNOWN;
      }

      return cat.getReadableName();
   }

   @Deprecated
   public static String getDisplayDataType(int basicDataType) {
      return AdcAbstractTag.getDisplayDataType(basicDataType);
   }

   /**
    * Removes the first occurrence of the localized INTERNAL label plus a space from the display
    * name; replaceFirst reads that label as a regular expression.
    */
   public static String getDisplayDataTypeName(int basicDataType) {
      String internal = ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "INTERNAL") + " ";
      String dispName = getDisplayDataType(basicDataType);
      return dispName.replaceFirst(internal, "");
   }

   /**
    * A type no array can be made of: the scalar I/O and system types (its family has no array
    * form). Such types are left out where an array base is looked for.
    */
   public static boolean isHiddenType(int typeNumber) {
      AdcTagDefine.TagDataType type = AdcTagDefine.TagDataType.getEnum(typeNumber);
      // Structure numbers are excluded even when they have rank 0 and no array form.
      return type != null && type.getRank() == 0 && !type.hasArrayType() && !isStructureType(typeNumber);
   }

   /**
    * The status types that only the system writes: stage status bits and module status.
    */
   public static boolean isHiddenAuxiliaryType(int typeNumber) {
      return typeNumber == AdcTagDefine.TagDataType.SG.getTypeNumber() || typeNumber == AdcTagDefine.TagDataType.MST.getTypeNumber();
   }

   public static boolean isNonPrimitiveType(int typeNumber) {
      return !isPrimitiveType(typeNumber);
   }

   /**
    * Only base numbers map. Variants such as 11 or 41 come back unchanged, so pass them through
    * toBaseType first: 11 gives 14, which gives 15 here.
    */
   public static int getArray1DType(int typeNumber) {
      switch(typeNumber) {
      case 14:
         return 15;
      case 23:
         return 25;
      case 33:
         return 35;
      case 43:
         return 45;
      case 63:
         return 65;
      case 93:
         return 95;
      case 103:
         return 105;
      case 113:
         return 115;
      case 173:
         return 175;
      case 200:
         return 205;
      case 300:
         return 305;
      default:
         return typeNumber;
      }
   }

   /**
    * As with getArray1DType, only base numbers map, so 43 gives 46; any other number, already-2D
    * ones included, comes back unchanged.
    */
   public static int getArray2DType(int typeNumber) {
      switch(typeNumber) {
      case 14:
         return 16;
      case 23:
         return 26;
      case 33:
         return 36;
      case 43:
         return 46;
      case 63:
         return 66;
      case 93:
         return 96;
      case 103:
         return 106;
      case 113:
         return 116;
      case 173:
         return 176;
      case 200:
         return 206;
      case 300:
         return 306;
      default:
         return typeNumber;
      }
   }

   /**
    * Booleans come back as a Byte and floats as the int from intBits rather than a numeric value.
    * The integer and BCD classes come back as Integer, and strings as their bytes, or an empty
    * array when the value is null. Arrays, structures and null give null.
    */
   public static Object getPrimitiveValue(AdcDataType dataType) {
      Object javaValue;
      if (dataType instanceof AdcBoolean) {
         javaValue = (byte) ((AdcBoolean) dataType).intValue();
      } else if (dataType instanceof AdcInt16) {
         javaValue = ((AdcInt16) dataType).intValue();
      } else if (dataType instanceof AdcUint16) {
         javaValue = ((AdcUint16) dataType).intValue();
      } else if (dataType instanceof AdcInt32) {
         javaValue = ((AdcInt32) dataType).intValue();
      } else if (dataType instanceof AdcFloat32) {
         javaValue = ((AdcFloat32) dataType).intBits();
      } else if (dataType instanceof AdcUint8) {
         javaValue = ((AdcUint8) dataType).intValue();
      } else if (dataType instanceof AdcHex16) {
         javaValue = ((AdcHex16) dataType).intValue();
      } else if (dataType instanceof AdcBcd16) {
         javaValue = ((AdcBcd16) dataType).intValue();
      } else if (dataType instanceof AdcBcd32) {
         javaValue = ((AdcBcd32) dataType).intValue();
      } else if (dataType instanceof AdcString) {
         javaValue = ((AdcString) dataType).getValue() != null ? dataType.toBytes() : new byte[0];
      } else {
         javaValue = null;
      }

      return javaValue;
   }

   /**
    * Sets the in-use flag to false when the current task's scan option is 3 and to true for other
    * options, and leaves it alone when no task is open. The operands are copied into a new list
    * before syncing, so the sync works on a snapshot. The dictionary is passed as a Map but stays
    * a TagDictionary, which lets syncOperandTags find system tags by id.
    */
   public static void markInstructionInUse(AdcInstruction instruction) {
      AdcTask task = ProjectManager.getCurrentTask();
      if (task != null) {
         instruction.inUse(task.getScanOption() != 3);
      }

      List<AdcDataOperand> opList = instruction.getDataOperands();
      AdcDataOperand[] operands = Arrays.copyOf(opList.toArray(), opList.size(), AdcDataOperand[].class);
      syncOperandTags(true, Arrays.asList(operands), ProjectManager.getTagDictionary(), task != null ? task.getLocalTagMap() : null);
   }

   /**
    * Clears the in-use flag even without an open task, then syncs with inUse false, which rebinds
    * operands, adds no missing tags and decrements reference counts.
    */
   public static void markInstructionUnused(AdcInstruction instruction) {
      instruction.inUse(false);
      List<AdcDataOperand> opList = instruction.getDataOperands();
      AdcDataOperand[] operands = Arrays.copyOf(opList.toArray(), opList.size(), AdcDataOperand[].class);
      AdcTask task = ProjectManager.getCurrentTask();
      syncOperandTags(false, Arrays.asList(operands), ProjectManager.getTagDictionary(), task != null ? task.getLocalTagMap() : null);
   }

   /**
    * Accepts any name map and passes no local map; system tags are rebound only when the map is a
    * TagDictionary. A null operand list does nothing.
    */
   public static void markOperandsInUse(OperandProvider operands, Map<String, AdcAbstractTag> tagDictionary) {
      List<AdcDataOperand> opList = operands.getDataOperands();
      if (opList != null) {
         syncOperandTags(true, opList, tagDictionary, null);
      }
   }

   /**
    * Mirror of markOperandsInUse with inUse false, so no missing tag is added.
    */
   public static void markOperandsUnused(OperandProvider operands, Map<String, AdcAbstractTag> tagDictionary) {
      List<AdcDataOperand> opList = operands.getDataOperands();
      if (opList != null) {
         syncOperandTags(false, opList, tagDictionary, null);
      }
   }

   /**
    * Rebinds each operand's tag to the matching entry in tagDictionary or localTags, adds missing
    * tags when inUse is true, and finally visits every top-level operand's tag with an increment
    * or decrement edit. Additions are bracketed by UndoSyncEdit and RedoSyncEdit so they undo as
    * one group. newTagMap maps each replacement to the tag it replaced and is handed to the
    * ref-count edits.
    */
   public static void syncOperandTags(boolean inUse, List<AdcDataOperand> operands, Map<String, AdcAbstractTag> tagDictionary, Map<String, AdcAbstractTag> localTags) {
      // Collects the member operands that getMembers returns for AdcTag, keyed by tag name. The
      // merge keeps the first operand when a name repeats, so only that operand is rebound below
      // and later ones with the same name keep their old tag.
      Map<String, AdcDataOperand> operand2TagMap = operands.stream().filter((op) -> {
         return op != null;
      }).flatMap((op) -> {
         return op.getMembers(AdcTag.class).stream();
      }).collect(Collectors.toMap((op) -> {
         return op.getTagName();
      }, (x) -> {
         return x;
      }, (first, second) -> {
         return first;
      }));
      Map<AdcAbstractTag, AdcAbstractTag> newTagMap = new HashMap<>();
      boolean tagAdded = false;
      // records the opening sync edit on the first added tag; always yields true
      UnaryOperator<Boolean> applyRedoEdit = (t) -> {
         return Stream.of(!t).filter((v) -> {
            return v;
         }).peek((v) -> {
            EditManager.performAndRecord(new SyncStatusEdit.UndoSyncEdit());
         }).allMatch((x) -> {
            return x;
         });
      };

      for (AdcDataOperand operand : operand2TagMap.values()) {
         AdcAbstractTag oldTag = operand.getTag();
         // Deleted tags are left bound and get no newTagMap entry; the final loop skips them too.
         if (oldTag.isDeleted()) {
            continue;
         }

         String tagKey = oldTag.getTagName();
         AdcAbstractTag newTag = null;
         // localEntry marks an AdcTag with a dictionary to search, and basicEntry an AdcLocalTag
         // with a local map; both are false when the matching map is null.
         boolean localEntry = oldTag instanceof AdcTag && tagDictionary != null;
         boolean basicEntry = oldTag instanceof AdcLocalTag && localTags != null;

         // A structure member that is not itself a structure needs its parent present, so the
         // parent is looked up by structure name in the map matching the tag's kind.
         if (oldTag instanceof AdcTag && ((AdcTag) oldTag).isStructureElement() && !((AdcTag) oldTag).isStructure()) {
            AdcTag elem = (AdcTag) oldTag;
            AdcAbstractTag newStruct = null;
            if (localEntry) {
               newStruct = tagDictionary.get(elem.getStructureName());
            } else if (basicEntry) {
               newStruct = localTags.get(elem.getStructureName());
            }

            // No parent found: a new structure tag of number 200 is built from the type name, the
            // member's Modbus range is copied to the matching element, and the parent is
            // registered through TagManager2 after the opening sync edit. This also happens when
            // neither map applies, since newStruct then stays null.
            if (newStruct == null) {
               AdcTag structTag = new AdcTag(elem.getStructureName(), 200, elem.getStructureTypeName(), false);
               AdcTag newElem = structTag.getElementByName(elem.getElementTagName());
               newElem.basicSetModbusStartAddr(elem.getModbusStartAddr());
               newElem.basicSetModbusLastAddr(elem.getModbusLastAddr());
               tagAdded = applyRedoEdit.apply(tagAdded);
               TagManager2.getInstance().addTag2(structTag);
            } else if (newStruct instanceof AdcTag && ((AdcTag) newStruct).isStructure()
                  && elem.getParentStructureTypeName(tagDictionary).equals(((BasicTag) newStruct).getStructureTypeName())) {
               // The parent exists with the expected type: the address range is copied to its
               // element only when that element is a different object and the member's start
               // address is above 0.
               AdcTag newElem = ((AdcTag) newStruct).getElementByName(elem.getElementTagName());
               if (newElem != elem && elem.getModbusStartAddr() > 0) {
                  newElem.basicSetModbusStartAddr(elem.getModbusStartAddr());
                  newElem.basicSetModbusLastAddr(elem.getModbusLastAddr());
               }
            } else {
               // A same-named tag that is not a structure of the expected type is left as it is;
               // only a console message is printed.
               String errText = "Tag \"" + elem.getStructureName() + "\" already exists, but is the wrong type.";
               System.out.println(errText);
            }
         }

         // System tags are matched by system id, and only when the map is a TagDictionary; other
         // tags are matched by name in the map matching their kind.
         if (oldTag.isSysTag()) {
            if (tagDictionary instanceof TagDictionary) {
               newTag = ((TagDictionary) tagDictionary).getTagBySysId(oldTag.getSystemId());
            }
         } else if (localEntry) {
            newTag = tagDictionary.get(tagKey);
         } else if (basicEntry) {
            newTag = localTags.get(tagKey);
         }

         if (newTag != null) {
            // An I/O placeholder match clears the operand's data, so the operand is left with no
            // tag instead of the placeholder.
            operand.setData(newTag instanceof AdcTag && ((AdcTag) newTag).isIOPlaceholder() ? null : newTag);
         } else if ((localEntry || basicEntry) && inUse) {
            newTag = oldTag;
            AdcProject project = ProjectManager.getCurrentProject();
            if (newTag instanceof AdcTag && project != null) {
               AdcTag newSysTag = (AdcTag) newTag;
               if (!newSysTag.isIoTag() && !newSysTag.isMstTag()) {
                  // A tag that is neither I/O nor MST gets a fresh system id built from its data
                  // type.
                  newSysTag.basicSetTagSystemId(new AdcTagSystemId(newSysTag.getDataType()));
               } else {
                  // An I/O or MST tag whose system id equals its name is not added; the operand is
                  // cleared and the loop moves on without a newTagMap entry.
                  if (newSysTag.getSystemId().equals(tagKey)) {
                     operand.setData((AdcAbstractTag) null);
                     continue;
                  }

                  if (newSysTag.hasIOAddress()) {
                     newSysTag.basicSetIOAddress("");
                  }

                  // Otherwise the tag's I/O address is emptied and it takes the system id that
                  // getCompatibleSysId gives.
                  newSysTag.basicSetTagSystemId(newSysTag.getCompatibleSysId());
               }

               // Runs after the system id was set, so a refused dotted name keeps the id it was
               // given; the operand is cleared and no newTagMap entry is made.
               if (!newSysTag.isStructureElement() && project.isStructuresEnabled() && oldTag.getTagName().indexOf(".") != -1) {
                  operand.setData((AdcAbstractTag) null);
                  System.out.println("Tag \"" + oldTag.getTagName() + "\" was not added to the tagdb because it contains dot characters and structures are enabled.");
                  continue;
               }

               // The added tag's use count starts at 0. A missing initial value is built with
               // createArrayDataType(type, 2, 1, null, -1): a 2D number gets dimensions {1, 2}, a
               // 1D number {1}, and a scalar just its element.
               newSysTag.setUseCount(0);
               if (newSysTag.getInitValue() == null) {
                  newSysTag.basicSetInitValue(createArrayDataType(newSysTag.getDataType(), 2, 1, null, -1));
               }

               // The first addition records UndoSyncEdit; the tag is then added through a recorded
               // TagAddEdit, and an ADDED event is dispatched.
               tagAdded = applyRedoEdit.apply(tagAdded);
               EditManager.performAndRecord(new TagAddEdit(newSysTag, null));
               ViewDispatcher.dispatch(new TagEvent(newSysTag, TagEvent.TagAction.ADDED));
            } else if (basicEntry) {
               ((AdcLocalTag) newTag).setRefCount(0);
               // Local tags take no undo edits: the reference count is reset and the tag goes
               // straight into localTags.
               localTags.put(newTag.getTagName(), newTag);
            }
         }

         // newTag can be null here, when nothing matched and nothing was added, so the HashMap may
         // hold a null key.
         newTagMap.put(newTag, oldTag);
      }

      // Closes the group opened by the first UndoSyncEdit; without an addition, neither edit is
      // recorded.
      if (tagAdded) {
         EditManager.performAndRecord(new SyncStatusEdit.RedoSyncEdit());
      }

      // Runs over the top-level operands, not the member map, so each operand's current tag,
      // possibly just rebound, gets one edit. Null and deleted tags are skipped, and a tag named
      // by several operands is counted once per operand.
      operands.stream().map((op) -> {
         return op != null ? op.getTag() : null;
      }).filter((t) -> {
         return t != null && !t.isDeleted();
      }).forEach((tag) -> {
         (inUse ? new TagIncRefEdit() : new TagDecRefEdit()).visit(tag, newTagMap);
      });
   }

   /**
    * Fills the shared vector that typeFilter was built from, and only while it is empty.
    */
   public static Vector<Integer> getBooleanTypeNumbers() {
      if (booleanTypeNumbers.isEmpty()) {
         booleanTypeNumbers.add(11);
         booleanTypeNumbers.add(12);
         booleanTypeNumbers.add(14);
         booleanTypeNumbers.add(13);
         booleanTypeNumbers.add(15);
         booleanTypeNumbers.add(16);
         booleanTypeNumbers.add(141);
         booleanTypeNumbers.add(142);
         booleanTypeNumbers.add(180);
      }

      return booleanTypeNumbers;
   }

   /**
    * Unites the int16, uint16, int32, dword, byte and BCD lists, including the timer/counter
    * numbers 151 and 152.
    */
   public static Vector<Integer> getIntegerTypeNumbers() {
      if (integerTypeNumbers.isEmpty()) {
         integerTypeNumbers.add(23);
         integerTypeNumbers.add(25);
         integerTypeNumbers.add(26);
         integerTypeNumbers.add(33);
         integerTypeNumbers.add(35);
         integerTypeNumbers.add(36);
         integerTypeNumbers.add(41);
         integerTypeNumbers.add(42);
         integerTypeNumbers.add(43);
         integerTypeNumbers.add(45);
         integerTypeNumbers.add(46);
         integerTypeNumbers.add(53);
         integerTypeNumbers.add(55);
         integerTypeNumbers.add(56);
         integerTypeNumbers.add(173);
         integerTypeNumbers.add(175);
         integerTypeNumbers.add(176);
         integerTypeNumbers.add(93);
         integerTypeNumbers.add(95);
         integerTypeNumbers.add(96);
         integerTypeNumbers.add(103);
         integerTypeNumbers.add(105);
         integerTypeNumbers.add(106);
         integerTypeNumbers.add(151);
         integerTypeNumbers.add(152);
      }

      return integerTypeNumbers;
   }

   /**
    * The same five numbers that isFloatType accepts.
    */
   public static Vector<Integer> getFloatTypeNumbers() {
      if (floatTypeNumbers.isEmpty()) {
         floatTypeNumbers.add(61);
         floatTypeNumbers.add(62);
         floatTypeNumbers.add(63);
         floatTypeNumbers.add(65);
         floatTypeNumbers.add(66);
      }

      return floatTypeNumbers;
   }

   /**
    * The same four numbers that isStringType accepts.
    */
   public static Vector<Integer> getStringTypeNumbers() {
      if (stringTypeNumbers.isEmpty()) {
         stringTypeNumbers.add(113);
         stringTypeNumbers.add(115);
         stringTypeNumbers.add(116);
         stringTypeNumbers.add(160);
      }

      return stringTypeNumbers;
   }

   /**
    * True when Float.valueOf or, failing that, Long.decode accepts the text. Decimal, exponent and
    * suffix forms such as "1e3" or "2f", the words "NaN" and "Infinity", and hex or octal integers
    * such as "0x1F", "#1F" or "017" all count. A null argument becomes "null" and gives false, and
    * Float.valueOf tolerates surrounding spaces.
    */
   public static boolean isNumeric(Object str) {
      String s = String.valueOf(str);

      try {
         Float.valueOf(s);
      } catch (NumberFormatException floatError) {
         try {
            Long.decode(s);
         } catch (NumberFormatException longError) {
            return false;
         }
      }
      return true;
   }

   /**
    * Gathers the member operands holding AdcTag or AdcConstTag data, clears the name of each
    * constant, and rebinds each tag operand to the project dictionary's tag of the same name.
    * Names the dictionary lacks keep their current tag.
    */
   public static void resolveOperandTags(AdcInstruction instruction, AdcProject project) {
      List<AdcDataOperand> operands = new ArrayList<>();
      for (AdcDataOperand op : instruction.getDataOperands()) {
         if (op != null) {
            operands.addAll(op.getMembers(AdcTag.class));
            operands.addAll(op.getMembers(AdcConstTag.class));
         }
      }

      TagDictionary tagDb = project.getTagnameDictionary();
      for (AdcDataOperand operand : operands) {
         AdcAbstractTag data;
         if (operand != null && (data = operand.getData()) != null) {
            if (data instanceof AdcConstTag) {
               ((AdcConstTag) data).setTagName(null);
               continue;
            }

            AdcTag newTag = (AdcTag) tagDb.getTagByName(((AdcTag) data).getTagName());
            if (newTag != null) {
               operand.setData(newTag);
            }
         }
      }
   }

   /**
    * Orders tags by String.compareTo on their system ids, which is lexicographic: with the same
    * prefix, an id ending in "10" sorts before one ending in "9". Null tags or ids throw.
    */
   public static class TagSystemIdComparator implements Comparator<AdcTag> {
      @Override
      public int compare(AdcTag tag1, AdcTag tag2) {
         return tag1.getSystemId().compareTo(tag2.getSystemId());
      }
   }
}
