// Stand-in for the commercial JIDE interface com.jidesoft.filter.Filter (not on Maven Central): decides whether a value is filtered out.
package com.jidesoft.filter;

public interface Filter<T> {

    /** True when the value is to be hidden. */
    boolean isValueFiltered(Object value);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    String getName();

    void addFilterListener(FilterListener listener);

    void removeFilterListener(FilterListener listener);
}
