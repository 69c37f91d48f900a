/*
 * Deprecated subclass of ResourceLoader that adds nothing of its own.
 */
package unnamed;

@Deprecated
public class LegacyResourceLoader extends ResourceLoader { }
