/*
 * Holds the fields of one search result row, namely name, description, key, comment, level,
 * enabled flag, alias, label and flagged mark, and can copy them onto another instance. The
 * no-argument and five-argument constructors leave the row enabled and unflagged, with no alias or
 * label. clone is copy applied to a fresh instance, so both instances share the same field
 * references.
 */
package com.renlalio.apps.search;

/**
 * Class representing a set of search criteria
 */

public class SearchCriteria implements Cloneable {

    private String name;
    private String description;
    private String key;
    private String comment;
    private int level;
    private boolean enabled;
    private String label;
    private String alias;
    private boolean flagged;

    public SearchCriteria() {
        name = null;
        description = null;
        key = null;
        comment = null;
        level = 0;
        enabled = true;
        label = null;
        alias = null;
        flagged = false;
    }

    /**
     * Takes alias before label, the reverse of the field declarations, so callers must keep that
     * order.
     */
    public SearchCriteria(String name, String description, String key, String comment, int level, boolean enabled, String alias, String label, boolean flagged) {
        this.name = name;
        this.description = description;
        this.key = key;
        this.comment = comment;
        this.level = level;
        this.enabled = enabled;
        this.alias = alias;
        this.label = label;
        this.flagged = flagged;
    }

    public SearchCriteria(String name, String description, String key, String comment, int level) {
        this(name,description,key,comment,level,true,null,null,false);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public Object clone() {
        return copy(new SearchCriteria());
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Copies every field onto dest and returns it. For any dest that is not a SearchCriteria,
     * including null, it changes nothing and returns null.
     */
    public Object copy(Object dest) {
        SearchCriteria result = null;
        if (dest instanceof SearchCriteria) {
            SearchCriteria target = (SearchCriteria)dest;
            target.name = name;
            target.description = description;
            target.key = key;
            target.comment = comment;
            target.level = level;
            target.enabled = enabled;
            target.label = label;
            target.alias = alias;
            target.flagged = flagged;
            result = target;
        }
        return result;
    }

    public boolean hasSameKey(Object obj) {
        boolean result = false;
        if (obj instanceof SearchCriteria) {
            // Calls equals on the other object's key, so that key must be non-null; a null key on
            // this object simply yields false.
            result = ((SearchCriteria)obj).key.equals(key);
        }
        return result;
    }
}
