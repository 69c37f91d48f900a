package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_CPY;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/*******************************************************************************
 * Implements validation and phase table assembly for the CPY instruction.
 *
 *
 *****************************************************************************/
public class CopyBlock extends PortOperation {
  /**
   * CopyBlock constructor. Implementation for the CPY instruction.
   * <p>
   * @param ei the ProjectValidator object.
   * @param inst the CPY instruction to process.
   * @param controllerTag The AOI controller tag
   *****************************************************************************/

  public CopyBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag) {
    // The private constructor sets the op name, the controller tag in slot 2 and the copy type in
    // slot 3.
    this(inst, controllerTag, ei);
    AdcInst_CPY instCpy = (AdcInst_CPY)inst;

    Vector sources = new Vector();
    Vector destinations = new Vector();
    Vector arraySources = new Vector();
    Vector arrayDestinations = new Vector();
    AdcDataOperand globalSrc = null;
    AdcDataOperand globalDest;
    Iterator source, destination;
    Vector copySource = instCpy.getSourceItems();
    Vector copyDest = instCpy.getDestItems();

    source = copySource == null ? null : copySource.iterator();
    destination = copyDest == null ? null : copyDest.iterator();

    // Pairing stops when either list runs out, so extra items on the longer list are ignored. A
    // null list yields no pairs.
    while (source != null && source.hasNext() && destination != null && destination.hasNext()) {
      AdcDataOperand resolvedSrc = instCpy.resolveOperand((AdcDataOperand)source.next());
      globalDest = instCpy.resolveOperand((AdcDataOperand)destination.next());

      // An unresolved source with a resolved destination keeps the previous source.

      if (resolvedSrc != null || globalDest == null) {
        globalSrc = resolvedSrc;
      }
      // Reported when exactly one side of the pair resolved.
      reportIf(globalSrc == null ^ globalDest == null);

      // Add in the mapping of the source and destination tags.

      if (globalSrc != null && globalDest != null) {
        AdcAbstractTag srcTag;
        AdcAbstractTag destTag;

        srcTag = globalSrc.getTag();
        destTag = globalDest.getTag();
        // Structures are flattened to their leaf tags. Arrays go to separate lists, so scalar and
        // array pairs match by position within their own lists.
        flattenTags(srcTag, sources, arraySources);
        flattenTags(destTag, destinations, arrayDestinations);
      }
    }

    // Now lets process what we have gained.

    Iterator srcTags, destTags, arraySrcTags, arrayDestTags;

    srcTags = sources.iterator();
    destTags = destinations.iterator();

    // This block takes the first 64 scalar pairs. Every later child shares the same iterators and
    // takes up to 64 more, so the loop ends once the sources are used up. The destination list
    // must be at least as long as the source list, or next() throws.
    addTagPairs(srcTags, destTags);

    // While there are more tags process everything over

    while (srcTags.hasNext()) {
      addChildren(Arrays.asList(new CopyBlock(getContext(), getInstruction(), getSignal(), srcTags, destTags)));
    }

    // Array tags are copied by separate array copy instructions.

    arraySrcTags = arraySources.iterator();
    arrayDestTags = arrayDestinations.iterator();

    AdcAbstractTag[] nullTags = new AdcAbstractTag[0];

    // Each array pair becomes its own array copy child, matched by position.
    while (arraySrcTags.hasNext()) {
      addChildren(Arrays.asList(
        new ArrayCopyInstruction(getContext(), instCpy, getSignal(), (AdcAbstractTag)arraySrcTags.next(),
          (AdcAbstractTag)arrayDestTags.next(), nullTags, nullTags, nullTags, null, false, instCpy.getCopyType())));
    }

    // Runs only after every child has been built.
    instCpy.cleanIndexTags();
  }

  private CopyBlock(ProjectValidator ei, AdcInstruction inst, Operand2 controllerTag,
                    Iterator<AdcAbstractTag> src, Iterator<AdcAbstractTag> dest) {
    this(inst, controllerTag, ei);
    addTagPairs(src, dest);
  }

  private CopyBlock(AdcInstruction inst, Operand2 controllerTag, ProjectValidator ei) {
    super(ei, "CPY", inst, controllerTag);
    addInputOperand(2, controllerTag, TagCategory.CAT_BOOLEAN_IN);
    addIntValue(3, ((AdcInst_CPY)inst).getCopyType());
  }

  /**
   * Pair tp puts its source at slot tp * 2 + 5 and its destination at tp * 2 + 6, so 64 pairs
   * reach slot 132. Slot 1 gets tp * 8 + 16, for example 3 pairs gives 40, and slot 4 gets the
   * pair count.
   */
  private void addTagPairs(Iterator<AdcAbstractTag> srcTags, Iterator<AdcAbstractTag> destTags) {
    int tp = 0;

    // While there are more tags process everything over

    while (tp < 64 && srcTags.hasNext()) {
      addTagInput(tp * 2 + 5, srcTags.next(), TagCategory.CAT_COMBO_IN);
      addTagOutput(tp * 2 + 6, destTags.next(), TagCategory.CAT_COMBO_OUT);
      tp++;
    }

    // At this point we have added all the necessary instructions.

    addIntValue(1, tp * 8 + 16);
    addIntValue(4, tp);
  }

  /**
   * Recurses through nested structures, and array leaves inside structures go to the array list.
   */
  private void flattenTags(AdcAbstractTag itemTag, final Vector<AdcAbstractTag> sources,
                           final Vector<AdcAbstractTag> arraySources) {
    if (itemTag.isStructure()) {
      itemTag.getStructureLeafTags().stream().forEach(lt -> flattenTags(lt, sources, arraySources));
    } else if (itemTag.isArrayTag()) {
      arraySources.add(itemTag);
    } else {
      sources.add(itemTag);
    }
  }
}
