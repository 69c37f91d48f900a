/*
 * Collects an instruction's settings as ordered, labeled attribute lists so that two instructions
 * can be compared, with the AnalogyOptions deciding which kinds of difference count. Labels keep
 * their first insertion order, and a repeated label appends to that label's list. Each value is
 * wrapped by kind as a comment, tag, tunable constant, static constant or plain object, and the
 * comment and constant wrappers consult the options in equals. mergeLabels combines two label
 * orders by means of a diff script.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.Diff;
import unnamed.Diff.Change;
import unnamed.Diff.Equalizer;
import unnamed.Diff.OpType;

public class LabeledAttributes {
   /**
    * Lists the labels in insertion order, each once, and every label has a matching entry in
    * attributesByLabel; addAttribute is the only method that changes either structure.
    */
   private List<String> labels = new ArrayList();
   private HashMap<String, LabeledAttributes.AttributeList> attributesByLabel = new HashMap();
   /**
    * Wrappers read the options of the instance that created them, so in a comparison the left-hand
    * side's options decide.
    */
   private AnalogyOptions options;

   public LabeledAttributes(AnalogyOptions options) {
      this.options = options;
   }

   public LabeledAttributes(AdcInstruction instruction, AnalogyOptions options) {
      this.options = options;
      // getComment must not return null. Newlines become spaces and the ends are trimmed, so
      // multi-line comments compare as one line.
      String comments = instruction.getComment().replaceAll("\n", " ").trim();
      this.addAttribute("Comment", new CommentAttribute(comments));
      if (instruction instanceof AdcInstruction.OneShot) {
         boolean oneShot = ((AdcInstruction.OneShot)instruction).getOneShot();
         this.addAttribute("One Shot", new ObjectAttribute(oneShot));
      }

   }

   public void add(String label, Object attribute) {
      this.add(label, attribute, false);
   }

   /**
    * Null values are dropped, and collections are flattened element by element under the same
    * label. With isObject, every other value is compared with plain equals. Otherwise, an operand
    * on a constant tag becomes a tunable constant, any other operand becomes a tag attribute, and
    * anything else becomes a static constant.
    */
   public void add(String label, Object attribute, boolean isObject) {
      if (attribute != null) {
         if (attribute instanceof Attribute) {
            this.addAttribute(label, (Attribute)attribute);
         } else if (attribute instanceof Collection) {
            ((Collection)attribute).forEach((attr) -> {
               this.add(label, attr, isObject);
            });
         } else {
            if (isObject) {
               this.addAttribute(label, new ObjectAttribute(attribute));
            } else if (attribute instanceof AdcDataOperand) {
               AdcDataOperand dataOperand = (AdcDataOperand)attribute;
               this.addAttribute(label, (Attribute)(dataOperand.getData() instanceof AdcConstTag ? new TunableConstantAttribute(dataOperand) : new TagAttribute(dataOperand)));
            } else {
               this.addAttribute(label, new StaticConstantAttribute(attribute));
            }

         }
      }
   }

   public void add(LabeledAttributes labeledAttributes) {
      for (String label : labeledAttributes.labels) {
         // Each stored AttributeList is a Collection, so its wrappers are re-added one by one and
         // appended to any list already kept under the same label.
         this.add(label, labeledAttributes.attributesByLabel.get(label));
      }

   }

   private void addAttribute(String label, Attribute attribute) {
      if (attribute != null) {
         if (this.labels.contains(label)) {
            this.attributesByLabel.get(label).add(attribute);
         } else {
            this.labels.add(label);
            this.attributesByLabel.put(label, new LabeledAttributes.AttributeList(attribute));
         }

      }
   }

   public Object get(String label) {
      return this.attributesByLabel.get(label);
   }

   // Merges both label orders along the diff script of the two label lists.
   public List<String> mergeLabels(LabeledAttributes labeledAttributes) {
      List<String> mergedLabels = new ArrayList();
      List<Change> changes = (new Diff(this.labels, labeledAttributes.labels, new Equalizer())).buildScript();

      for (Change change : changes) {
         OpType type = change.getType();
         // Equal and deleted entries take their label from this list at the change index; any
         // other operation takes its label from the other list at the change count.
         if (type == OpType.EQUAL || type == OpType.DELETE) {
            mergedLabels.add(this.labels.get(change.getIndex()));
         } else {
            mergedLabels.add(labeledAttributes.labels.get(change.getCount()));
         }
      }

      return mergedLabels;
   }

   @Override
   public boolean equals(Object o) {
      // Only the label-to-list map is compared, so label order does not affect equality.
      return o instanceof LabeledAttributes ? this.attributesByLabel.equals(((LabeledAttributes)o).attributesByLabel) : false;
   }

   private interface Attribute {
   }

   private class ObjectAttribute implements LabeledAttributes.Attribute {
      private Object objectAttribute;

      private ObjectAttribute(Object attribute) {
         this.objectAttribute = attribute;
      }

      @Override
      public boolean equals(Object o) {
         // Plain object equality, used for values added with isObject and for the one-shot flag.
         return o instanceof LabeledAttributes.ObjectAttribute ? this.objectAttribute.equals(((LabeledAttributes.ObjectAttribute)o).objectAttribute) : false;
      }

      @Override
      public String toString() {
         return this.objectAttribute.toString();
      }
   }

   private class CommentAttribute implements LabeledAttributes.Attribute {
      private String comment;

      private CommentAttribute(String comment) {
         this.comment = comment;
      }

      @Override
      public boolean equals(Object o) {
         if (!(o instanceof LabeledAttributes.CommentAttribute)) {
            return false;
         } else {
            // With comment comparison off, any two comments are equal; otherwise they must match
            // ignoring case.
            return LabeledAttributes.this.options.comparesInstComment() ? ((LabeledAttributes.CommentAttribute)o).comment.equalsIgnoreCase(this.comment) : true;
         }
      }

      @Override
      public String toString() {
         return this.comment;
      }
   }

   private class TunableConstantAttribute extends LabeledAttributes.TagAttribute {
      private TunableConstantAttribute(AdcDataOperand operand) {
         super(operand);
      }

      @Override
      public boolean equals(Object o) {
         // Only another tunable constant can match this one. When tunable constants are not
         // compared, any two match; otherwise their tag names are compared as for tags.
         return !(o instanceof LabeledAttributes.TunableConstantAttribute) ? false : (LabeledAttributes.this.options.comparesTunableConstants() ? super.equals(o) : true);
      }
   }

   private class TagAttribute implements LabeledAttributes.Attribute {
      private AdcDataOperand operand;

      private TagAttribute(AdcDataOperand operand) {
         this.operand = operand;
      }

      @Override
      public boolean equals(Object o) {
         if (o instanceof LabeledAttributes.TagAttribute) {
            LabeledAttributes.TagAttribute that = (LabeledAttributes.TagAttribute)o;
            String thisTagName = this.operand.getTagNameData();
            String thatTagName = that.operand.getTagNameData();
            // Tag names match ignoring case, and two null names match through the identity check.
            return thisTagName == thatTagName || thisTagName != null && thisTagName.equalsIgnoreCase(thatTagName);
         } else {
            return false;
         }
      }

      @Override
      public String toString() {
         return this.operand.getTagNameData();
      }
   }

   private class StaticConstantAttribute implements LabeledAttributes.Attribute {
      private Object constant;

      private StaticConstantAttribute(Object constant) {
         this.constant = constant;
      }

      @Override
      public boolean equals(Object o) {
         // With static constant comparison off, any two static constants are equal whatever their
         // values.
         return !(o instanceof LabeledAttributes.StaticConstantAttribute) ? false : (LabeledAttributes.this.options.comparesStaticConstants() ? this.constant.equals(((LabeledAttributes.StaticConstantAttribute)o).constant) : true);
      }

      @Override
      public String toString() {
         return this.constant.toString();
      }
   }

   /**
    * Holds one list per label; equals compares the lists element by element in order, so the same
    * values in another order differ.
    */
   private class AttributeList extends ArrayList<LabeledAttributes.Attribute> {
      private AttributeList(LabeledAttributes.Attribute attribute) {
         this.add(attribute);
      }

      @Override
      public boolean equals(Object o) {
         if (o instanceof LabeledAttributes.AttributeList) {
            LabeledAttributes.AttributeList other = (LabeledAttributes.AttributeList)o;
            int size = this.size();
            return size == other.size() && IntStream.range(0, size).allMatch((i) -> {
               return this.get(i) == other.get(i) || this.get(i) != null && this.get(i).equals(other.get(i));
            });
         } else {
            return false;
         }
      }

      @Override
      public String toString() {
         // Joins the wrappers' text with commas; for example, tags A and B give "A, B".
         return this.stream().map((attribute) -> {
            return attribute.toString();
         }).collect(Collectors.joining(", "));
      }
   }
}
