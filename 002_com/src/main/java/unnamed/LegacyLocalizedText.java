/*
 * Deprecated subclass of LocalizedText that adds nothing of its own.
 */
package unnamed;

@Deprecated
public class LegacyLocalizedText extends LocalizedText { }
