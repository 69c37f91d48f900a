/*
 * Bundles a widget kind's name, a state count given by hand and its map of named styles; the name
 * serves as the key in WidgetStyleLibrary's registry.
 */
package unnamed;

import java.util.Map;

public class WidgetStyleMetrics
    {
        private final String widgetName;

        /**
         * Read only by toString; no getter exposes it.
         */
        private int numberOfWidgetStates;

        private final Map<String,StyleData> pushButtonStyles;

        public WidgetStyleMetrics(String widgetName, int numberOfWidgetStates,
                                  Map<String,StyleData> pushButtonStyles)
        {
            // The map is kept as given, so later changes by its owner show here.
            this.pushButtonStyles = pushButtonStyles;
            this.numberOfWidgetStates = numberOfWidgetStates;
            this.widgetName = widgetName;
        }

        public Map<String,StyleData> getPushButtonStyles()
        {
            return pushButtonStyles;
        }

        public String getWidgetName()
        {
            return widgetName;
        }

        @Override public String toString()
        {
            return "WidgetStyleMetrics" +
                   " [widgetName=" + widgetName + ", numberOfWidgetStates=" +
                   numberOfWidgetStates + ", pushButtonStyles=" +
                   pushButtonStyles + "]";
        }
    }
