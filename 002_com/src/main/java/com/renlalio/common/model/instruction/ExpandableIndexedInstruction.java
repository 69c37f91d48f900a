/*
 * A function block base that completes the index list of an array tag by supplying constant index
 * tags for the leading dimensions a caller leaves out. getIndexTags reuses constant tags rather
 * than recreating them: it looks first in the tags handed out since the last cleanup, then in the
 * saved list. cleanIndexTags makes the handed-out set the new saved set. The saved list is the one
 * bound to XML through CollectionMapAdapter.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public abstract class ExpandableIndexedInstruction extends AdcFunctionBlock {
   private List<AdcConstTag> constIndexTags = new ArrayList();
   /**
    * Holds the tags handed out since the last cleanIndexTags call; no accessor exposes this list.
    */
   private List<AdcConstTag> pendingIndexTags = new ArrayList();

   public ExpandableIndexedInstruction() {
   }

   public ExpandableIndexedInstruction(String name) {
      super(name);
   }

   public List<AdcConstTag> getConstIndexTags() {
      return this.constIndexTags;
   }

   @XmlElement
   @XmlJavaTypeAdapter(CollectionMapAdapter.class)
   public void setConstIndexTags(List<AdcConstTag> constIndexTags) {
      this.constIndexTags = constIndexTags;
   }

   public AdcAbstractTag[] getIndexTags(AdcAbstractTag tag, AdcAbstractTag[] dimensionTags, boolean allOne) {
      // For an element of an array tag, the element's own indexes are appended after the given
      // dimension tags, and the dimensions are taken from the root tag.
      if (tag instanceof AdcArrayTag) {
         AdcAbstractTag[] arrIndexes = ((AdcArrayTag)tag).getIndexes();
         dimensionTags = Arrays.copyOf(dimensionTags, dimensionTags.length + arrIndexes.length);
         System.arraycopy(arrIndexes, 0, dimensionTags, dimensionTags.length - arrIndexes.length, arrIndexes.length);
         tag = tag.getRootTag();
      }

      BiPredicate<AdcConstTag, Integer> hasConstValue = (constTag, n) -> {
         return constTag.getIntValue() == n;
      };
      // For example, a root with three dimensions and one given tag yields constants for
      // dimensions 0 and 1, valued at those dimension sizes or at 1 each when allOne is set,
      // followed by the given tag. With no missing dimensions, only the given tags are returned.
      int[] dimensions = tag.getDimensions();
      // The missing leading dimensions get constant index tags, reused from this pass or from the saved ones.
      return Stream.concat(IntStream.range(0, dimensions.length - dimensionTags.length).map((i) -> {
         return allOne ? 1 : dimensions[i];
      }).mapToObj((n) -> {
         // The pending list is searched on a copy because the fallback adds to it. A matching
         // saved tag, or else a new AdcConstTag, is recorded as pending, so later dimensions with
         // the same value reuse it.
         return (new ArrayList<>(this.pendingIndexTags)).stream().filter((c) -> {
            return hasConstValue.test(c, n);
         }).findFirst().orElseGet(() -> Stream.of(this.constIndexTags.stream().filter((c) -> {
            return hasConstValue.test(c, n);
         }).findFirst().orElse(new AdcConstTag(n))).peek((newIndex) -> {
            this.pendingIndexTags.add(newIndex);
         }).findFirst().get());
      }), Stream.of(dimensionTags)).toArray((size) -> {
         return new AdcAbstractTag[size];
      });
   }

   // Keeps only the index tags used since the last cleanup.
   public void cleanIndexTags() {
      // Saved tags that were not requested since the previous cleanup are dropped here.
      this.constIndexTags.clear();
      this.constIndexTags.addAll(this.pendingIndexTags);
      this.pendingIndexTags.clear();
   }
}
