/*
 * Declares a package-private interface that adds nothing to Closeable.
 */
package unnamed;

import java.io.Closeable;

interface ManagedResource extends Closeable{

}
