/*
 * Package-private marker interface that adds no methods to Closeable.
 */
package unnamed;

import java.io.Closeable;

interface ManagedResource extends Closeable {
    
}
