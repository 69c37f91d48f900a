/*
 * Describes one named visual state of a gadget: its base, lit and unlit image URLs, optional
 * arrays of StateImageSpec entries for the lit and unlit looks, and a flag that lets the lit URL
 * help decide whether the state counts as lit. All fields are final and set by one of three
 * constructors, so an instance never changes after creation; the getters hand back the stored
 * references, arrays included.
 */
package unnamed;

public class GadgetStyleState {
    private final String            stateName;
    private final String            litStateURL;
    private final String            unlitStateURL;
    private final String            baseStateURL;
    //  Styles to apply when lit
    private final StateImageSpec[]  litStyles;
    private final StateImageSpec[]  unlitStyles;

    private final boolean  unlitUrlChecked;

    /**
     * Starts with empty, not null, style arrays and the URL check off, so callers can loop over
     * either array without a null test.
     */
    public GadgetStyleState(  String stateName, String baseStateURL, String litStateURL, String unlitStateURL) {
        this.stateName = stateName;
        this.baseStateURL = baseStateURL;
        this.unlitStateURL = unlitStateURL;
        this.litStateURL = litStateURL;
        this.litStyles = new StateImageSpec[0];
        this.unlitStyles = new StateImageSpec[0];
        this.unlitUrlChecked = false;
    }

    public GadgetStyleState(  String stateName, String baseStateURL, String litStateURL, String unlitStateURL, StateImageSpec[] litStyles, StateImageSpec[] unlitStyles) {
        this.stateName = stateName;
        this.baseStateURL = baseStateURL;
        this.unlitStateURL = unlitStateURL;
        this.litStateURL = litStateURL;
        this.litStyles = litStyles;
        this.unlitStyles = unlitStyles;
        this.unlitUrlChecked = false;
    }

    public GadgetStyleState(  String stateName, String baseStateURL, String litStateURL, String unlitStateURL, StateImageSpec[] litStyles, StateImageSpec[] unlitStyles, boolean unlitUrlChecked) {
        this.stateName = stateName;
        this.baseStateURL = baseStateURL;
        this.unlitStateURL = unlitStateURL;
        this.litStateURL = litStateURL;
        this.litStyles = litStyles;
        this.unlitStyles = unlitStyles;
        this.unlitUrlChecked = unlitUrlChecked;
    }

    public String getStateName() {
        return stateName;
    }

    public String getUnlitStateURL() {
        return unlitStateURL;
    }

    public String getLitStateURL() {
        return litStateURL;
    }

    public boolean isLit() {
        // Case-insensitive substring test for "ON" in the state name, so "On" gives true and "Off"
        // gives false; when the URL check flag is set and a lit URL exists, an "ON" inside that
        // URL also makes the state lit.
        return getStateName().toUpperCase().contains("ON") || ((unlitUrlChecked && getLitStateURL()!=null) ? getLitStateURL().toUpperCase().contains("ON") : false);
    }
    /**
     * Always the opposite of isLit, so every state is exactly one of lit or unlit.
     */
    public boolean isUnlit() {
        return !isLit();
    }

    public boolean  isUnlitUrlChecked() {
        return unlitUrlChecked;
    }

    public StateImageSpec[] getLitStyles() {
        return litStyles;
    }

    public StateImageSpec[] getUnlitStyles() {
        return unlitStyles;
    }

    @Override
    public String toString() {
        return "GadgetStyleState [stateName=" + stateName + ", litStateURL=" + litStateURL + ", unlitStateURL=" + unlitStateURL + "]";
    }
}
