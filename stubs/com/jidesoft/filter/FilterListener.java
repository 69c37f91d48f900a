// Stand-in for the commercial JIDE interface com.jidesoft.filter.FilterListener (not on Maven Central): hears that a filter changed.
package com.jidesoft.filter;

import java.util.EventListener;

public interface FilterListener extends EventListener {

    void filterChanged(Filter<?> filter);
}
