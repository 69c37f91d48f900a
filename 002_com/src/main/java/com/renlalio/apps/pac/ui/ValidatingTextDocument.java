package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.IpAddressUtils;

import java.util.function.BiFunction;
import java.util.stream.Stream;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document that filters inserted text and validates the length of its words.
 */
public class ValidatingTextDocument extends PlainDocument {
   /** Indicates whether words within parentheses need to be split up and validated individually. */
   private boolean splitParentheses;

   /** Flag passed on when filtering invalid characters from input text. */
   private boolean stripQuotes;

   /** Validation limit for words. */
   private int maxWordLength = 32;

   /**
    * Constructor
    */
   public ValidatingTextDocument() {
      this(true, false);
   }

   /**
    * Constructor with arguments.
    *
    * @param splitParentheses Indicates whether words within parentheses need to be split up
    *                         and validated individually.
    * @param stripQuotes  flag passed on when filtering invalid characters from input text
    */
   public ValidatingTextDocument(boolean splitParentheses, boolean stripQuotes) {
      super();
      this.splitParentheses = splitParentheses;
      this.stripQuotes = stripQuotes;
   }

   /**
    * Inserts some content into this document - this method overrides that of the {@link PlainDocument} to add filtering
    * and validation.
    *
    * @param offset the offset into the document to insert the content >= 0. All positions that track change at or after
    *               the given location will move.
    * @param str  the string to insert; does nothing with null strings.
    * @param a    the attributes to associate with the inserted content. This may be null.
    * @throws BadLocationException the given insert is not a valid position within the document
    */
   @Override
   public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
      if (str == null) {
         return;
      }
      // The stripped text is what gets both validated and inserted, so the checks see the document
      // exactly as it would look after this insert.
      String stripStr = IpAddressUtils.stripInvalid(str, stripQuotes);
      // Test if input will fit word length limit
      String combinedText = new StringBuilder(getText(0, getLength())).insert(offset, stripStr)
         .toString().trim();
      // Quoted text skips word splitting and only has a total limit of 128 characters, not
      // counting the opening quote or a closing one. For example, "abc" with both quotes gives n =
      // 3.
      if (combinedText.startsWith("\"")) {
         int n = combinedText.length() - 1;
         if (combinedText.endsWith("\"")) {
            n--;
         }
         if (n <= 128) {
            super.insertString(offset, stripStr, a);
         }
         return;
      }

      AdcProject p = ProjectManager.getCurrentProject();
      String[] testArray = {combinedText};
      // Splits every entry on the delimiter plus any whitespace around it. A one-character
      // delimiter gets a backslash so it matches literally; longer delimiters are used as regular
      // expressions.
      BiFunction<String[], String, String[]> splitArray =
         (arr, delim) -> Stream.of(arr).flatMap(str2 -> Stream.of(

            str2.split("\\s*" + (delim.length() < 2 ? "\\" : "") + delim + "\\s*"))).
            toArray(String[]::new);

      if (p.isBitOfWordEnabled()) {
         testArray = splitArray.apply(testArray, p.getBitOfWordToken());
         // More than one bit-of-word token rejects the whole insert.
         if (testArray.length > 2) {
            return;
         }
         if (testArray.length > 1) {
            String suffix = testArray[1];
            try {
               // The suffix must be an integer no greater than 99. An empty suffix is allowed, and
               // a non-numeric one rejects the insert. Only the base word goes on to the length
               // check.
               if (!suffix.isEmpty() && ((Integer.parseInt(suffix)) > 99)) {
                  throw new NumberFormatException("Bit of word index too large");
               }
            }
            catch (NumberFormatException x) {
               return;
            }
            testArray = new String[]{testArray[0]};
         }
      }

      if (splitParentheses) {
         // Splits on "(", "),(" and ")" so each parenthesised word is checked on its own.
         testArray = splitArray.apply(testArray, "(\\(|\\)\\s*,\\s*\\(|\\))");
      }

      if (p.isStructuresEnabled()) {
         testArray = splitArray.apply(testArray, p.getStructureToken());
      }

      // If any single part is longer than maxWordLength (32), the insert is dropped with no error.
      if (Stream.of(testArray).anyMatch(s -> s.length() > maxWordLength)) {
         return;
      }
      super.insertString(offset, stripStr, a);
   }
}
