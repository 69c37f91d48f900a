/*
 * Interface for objects that supply an AutoCompleteDictionary through one getter.
 */
package unnamed;

public interface ResultProvider {

	AutoCompleteDictionary getDictionary();
}
