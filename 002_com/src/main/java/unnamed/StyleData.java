/*
 * Holds one widget style: an editor image path, a rounded flag, a name used only by toString, and
 * its states in a HashMap keyed by each state's getStateName value, filled once by the
 * constructor.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleData
{
        private String editorURL;
        private String styleName;

        private final Map<String,GadgetStyleState> styleStateMap =
                                                       new HashMap<String,GadgetStyleState>();
        private boolean rounded;

        public StyleData(String styleName,String editorURL,
                         List<GadgetStyleState> states,boolean rounded)
        {
            this.editorURL = editorURL;
            this.styleName = styleName;
            this.rounded = rounded;
            putStates(states);
        }

        /**
         * Keys come from getStateName, so a later state with the same name replaces an earlier
         * one; a null list throws NullPointerException at the loop.
         */
        private void putStates(List<GadgetStyleState> states)
        {
            for (GadgetStyleState state: states)
            {
                styleStateMap.put(state.getStateName(),state);
            }
        }

        public Map<String,GadgetStyleState> getStyleStateMap()
        {
            return styleStateMap;
        }

        public String getEditorURL()
        {
            return editorURL;
        }

        public boolean isRounded()
        {
            return rounded;
        }

        @Override public String toString()
        {
            return "StyleData" +
                   " [editorURL=" + editorURL + ", styleName=" + styleName +
                   ", styleStateMap=" + styleStateMap + "]";
        }
    }
