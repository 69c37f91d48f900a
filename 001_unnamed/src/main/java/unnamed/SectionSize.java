/*
 * Names two section sizes and the byte count stored with each.
 */
package unnamed;

public enum SectionSize {

	SMALL(16),
	BIG(36);

	private final int sectionSizeInBytes;

	private SectionSize(final int sectionSize) {
		this.sectionSizeInBytes = sectionSize;
	}
}
