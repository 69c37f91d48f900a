/*
 * Holds URL rules in three ordered lists, plus optional project info. Add methods exist for the
 * first two lists. Each get method returns a new array on every call, so changing that array
 * leaves the list unchanged.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class UrlRuleSet {
    /**
     * The lists are public and can also be changed directly, and the count and get methods reflect
     * such changes.
     */
    public List<UrlRule> primaryRules = new LinkedList<>();
    public List<UrlRule> secondaryRules = new LinkedList<>();
    public List<UrlRule> tertiaryRules = new LinkedList<>();

    /**
     * Stays null until it is set from outside, and getConfig returns it as it is.
     */
    public ProjectInfo config = null;

    public UrlRuleSet() {
        return;
    }

    public void addPrimary(UrlRule r) {
        this.primaryRules.add(r);
    }

    public UrlRule[] getPrimaryRules() {
        return this.primaryRules.toArray(new UrlRule[this.primaryRules.size()]);
    }

    public int primaryCount() {
        return this.primaryRules.size();
    }

    public ProjectInfo getConfig() {
        return this.config;
    }

    public void addSecondary(UrlRule r) {
        this.secondaryRules.add(r);
    }

    public UrlRule[] getSecondaryRules() {
        return this.secondaryRules.toArray(new UrlRule[this.secondaryRules.size()]);
    }

    public int secondaryCount() {
        return this.secondaryRules.size();
    }

    public UrlRule[] getTertiaryRules() {
        return this.tertiaryRules.toArray(new UrlRule[this.tertiaryRules.size()]);
    }

    public int tertiaryCount() {
        return this.tertiaryRules.size();
    }
}
