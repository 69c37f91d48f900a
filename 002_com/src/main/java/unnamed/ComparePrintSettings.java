/*
 * Holds the on/off switches and the tables-per-page count for printing a project comparison, plus
 * the project analogy being printed, in one map keyed by option. The constructor loads each listed
 * print option from the print preference node. reset puts the defaults back, and saveToPreferences
 * writes the map back as text under each option's enum name. The getters fall back to the option's
 * default when the map has no entry.
 */
package unnamed;

import com.renlalio.apps.pac.print.PrintSettings;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.ProjectAnalogy;

import java.util.EnumMap;
import java.util.prefs.Preferences;

public class ComparePrintSettings extends PrintSettings {

   /**
    * These are the options that get loaded, reset and saved. PROJECT_ANALOGY is left out, so it is
    * set only through setProjectAnalogy and is never persisted or cleared by reset.
    */
   private static final ComparePrintOption[] PRINT_OPTIONS = {
         ComparePrintOption.MATCHING_TAGS_PRINT, ComparePrintOption.MISSING_TAGS_PRINT,
         ComparePrintOption.DIFFERENT_TAGS_PRINT, ComparePrintOption.TAG_DIFFERENCES_PRINT,
         ComparePrintOption.MATCHING_TASKS_PRINT, ComparePrintOption.MISSING_TASKS_PRINT,
         ComparePrintOption.DIFFERENT_TASKS_PRINT, ComparePrintOption.TASK_DIFFERENCES_PRINT,
         ComparePrintOption.TABLES_PER_PAGE
   };

   private EnumMap<ComparePrintOption, Object> optionValues;

   public ComparePrintSettings() {
      super();
      optionValues = new EnumMap<>(ComparePrintOption.class);
      Preferences prefs = AppSettings.getPreferences(AppSettings.PrefScope.print);
      for (ComparePrintOption option : PRINT_OPTIONS) {
         setSetting(option, option.readValue(prefs));
      }
   }

   ProjectAnalogy getProjectAnalogy() {
      return (ProjectAnalogy) optionValues.get(ComparePrintOption.PROJECT_ANALOGY);
   }
   
   void setProjectAnalogy(ProjectAnalogy analogy) {
      optionValues.put(ComparePrintOption.PROJECT_ANALOGY, analogy);
   }

   public boolean hasExtraSettings() {
      return false;
   }

   /**
    * Use this only for the boolean options. TABLES_PER_PAGE holds an Integer, so passing it here
    * fails the Boolean cast.
    */
   boolean getSetting(ComparePrintOption option) {
      Boolean ret = (Boolean) optionValues.get(option);
      return ret != null ? ret : (Boolean) option.getDefaultValue();
   }

   int getIntSetting(ComparePrintOption option) {
      Integer ret = (Integer) optionValues.get(option);
      return ret != null ? ret : (Integer) option.getDefaultValue();
   }

   void setSetting(ComparePrintOption name, Object value) {
      optionValues.put(name, value);
   }

   @Override
   public void reset() {
      super.reset();
      for (ComparePrintOption option : PRINT_OPTIONS) {
         setSetting(option, option.getDefaultValue());
      }
   }

   @Override
   public void saveToPreferences() {
      super.saveToPreferences();
      Preferences prefs = AppSettings.getPreferences(AppSettings.PrefScope.print);
      for (int i = 0; i < PRINT_OPTIONS.length; ++i) {
         ComparePrintOption option = PRINT_OPTIONS[i];
         Object value = optionValues.get(option);
         if (value != null) {
            // Values are stored as strings, and readValue parses them back with getBoolean or
            // getInt. Options with no value in the map are skipped, so the node keeps whatever it
            // held.
            prefs.put(option.name(), value.toString());
         }
      }

   }

   enum ComparePrintOption {
      PROJECT_ANALOGY(false),
      MATCHING_TAGS_PRINT(false),
      MISSING_TAGS_PRINT(false),
      DIFFERENT_TAGS_PRINT(true), TAG_DIFFERENCES_PRINT(true), MATCHING_TASKS_PRINT(
            false), MISSING_TASKS_PRINT(false), DIFFERENT_TASKS_PRINT(
            true), TASK_DIFFERENCES_PRINT(true), TABLES_PER_PAGE(2) {
         // Overrides the boolean read because this option's default is the Integer 2, so a missing
         // or unparsable entry yields 2.
         @Override
         Object readValue(Preferences prefs) {
            return prefs.getInt(this.name(), (Integer) defaultValue);
         }

      };

      Object defaultValue;

      private ComparePrintOption(Object defaultValue) {
         this.defaultValue = defaultValue;
      }

      private Object getDefaultValue() {
         return defaultValue;
      }

      Object readValue(Preferences prefs) {
         return prefs.getBoolean(this.name(), (Boolean) defaultValue);
      }
   }
}
