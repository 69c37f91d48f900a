/*
 * Text field for a number whose limits, hex-parse state and non-negative flag are kept in a
 * NumericInputBase document rather than in the field. Each setter forwards to the document when it
 * is one and does nothing otherwise, and swapping documents carries the old document's settings
 * into the new one. Subclasses supply parseValue, which getValue, formatValue and commitEdit all
 * rely on; an optional formatter replaces the default display text.
 */
package unnamed;

import java.util.function.Function;

import javax.swing.SwingConstants;
import javax.swing.text.Document;

import com.renlalio.apps.ui.NumericInputBase;

public abstract class BoundedNumberField extends ValueTextField
{
   private Function<Number,String> formatter;

   /**
    * The document is installed before the range is set, so min and max land on it. With a null
    * document they go to whichever document the field already holds.
    */
   public BoundedNumberField(boolean nullable, NumericInputBase document, Number min, Number max)
   {
      if (document != null)
         setDocument(document);
      setNullable(nullable);
      setMin(min);
      setMax(max);
      setHorizontalAlignment(SwingConstants.RIGHT);
   }

   @Override
   public void setDocument(Document document)
   {
      Document old = getDocument();
      // Settings carry over only when both the old and the new document are NumericInputBase;
      // otherwise the new document keeps its own.
      if (old instanceof NumericInputBase && document instanceof NumericInputBase)
         ((NumericInputBase)document).copySettingsFrom(((NumericInputBase)old));
      super.setDocument(document);
   }

   public void setMax(Number max)
   {
      Document doc = getDocument();
      if (doc instanceof NumericInputBase)
         ((NumericInputBase)doc).setMax(max);
   }

   public void setMin(Number min)
   {
      Document doc = getDocument();
      if (doc instanceof NumericInputBase)
         ((NumericInputBase)doc).setMin(min);
   }

   public void setRange(Number min, Number max)
   {
      setMin(min);
      setMax(max);
   }

   public boolean isInHex()
   {
      Document doc = getDocument();
      return doc instanceof NumericInputBase && ((NumericInputBase)doc).isHexLastParsed();
   }

   /**
    * Hex mode is expressed only by making the document accept non-negative values.
    */
   protected void setHexMode(boolean hex)
   {
      Document doc = getDocument();
      if (doc instanceof NumericInputBase)
         ((NumericInputBase)doc).setNonNegative(hex);
   }

   protected abstract Number parseValue(String s);

   @Override
   public Object getValue()
   {
      // Text that is blank or only whitespace gives null without calling parseValue; other text is
      // passed untrimmed.
      return getText().trim().length() == 0 ? null : parseValue(getText());
   }

   public void setFormatter(Function<Number,String> formatter)
   {
      this.formatter = formatter;
   }

   @Override
   public String formatValue(Object value)
   {
      if (value != null && !(value instanceof Number))
      {
         // value could be a non-number, in which case we want to rely on the number parser to display it properly.
         value = parseValue(value.toString().trim());
      }
      // The formatter also receives null when the value is null.
      return formatter != null ? formatter.apply((Number)value) : super.formatValue(value);
   }

   @Override
   public void setValue2(Object value)
   {
      // originalValue holds the formatted text, not the raw value.
      originalValue = formatValue(value);
      super.setDisplayValue(originalValue);
   }

   @Override
   public void setDisplayValue(Object value)
   {
      super.setDisplayValue(formatValue(value));
   }

   // An edited value beyond max or min is clamped to that bound instead of being committed.
   @Override
   public void commitEdit()
   {
      Number val = (Number)getValue();
      Document doc = getDocument();
      NumericInputBase nib = doc instanceof NumericInputBase ? (NumericInputBase)doc : null;
      Number max = nib != null ? nib.getMax() : null;
      Number min = nib != null ? nib.getMin() : null;
      Number def = (Number)defaultValue;
      // A value equal to the default is never clamped. For example, with default 0 and min 1,
      // entering 0 commits. With max 10, entering 12 only shows 10, and nothing is committed.
      boolean defChanged = val != null && (def == null || !(val.doubleValue() == def.doubleValue()));
      if (defChanged && max != null && val.doubleValue() > max.doubleValue())
      {
         setDisplayValue(max);
      }
      else if (defChanged && min != null && val.doubleValue() < min.doubleValue())
      {
         setDisplayValue(min);
      }
      else
      {
         super.commitEdit();
      }
   }
}
