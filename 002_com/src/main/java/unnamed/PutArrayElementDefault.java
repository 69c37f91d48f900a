package unnamed;

/**
 * Declares nothing of its own beyond PutArrayElement.
 */
public class PutArrayElementDefault extends PutArrayElement {
}
