/*
 * Identifies one resource of one gadget by a gadget UUID plus an enum constant, flattened into the
 * string "uuid|CONSTANT". Equality and hashing use only that string. Ordering sorts by UUID and
 * then by the enum's declaration order, so the keys work inside TreeMaps. The two final subclasses
 * fix the enum type to ImageSlot or SupportResource.
 */
package unnamed;

public abstract class ResourceKey<T extends Enum<T>> implements Comparable {

	final String gadgetUuid;
	final T enumValue;
	final String key;

	ResourceKey(String gadgetUuid, T enumValue) {
		this.gadgetUuid = gadgetUuid;
		this.enumValue = enumValue;
		// For ImageSlot.EDITOR and the UUID "u1", the key is "u1|EDITOR".
		this.key = gadgetUuid + "|" + enumValue;
	}

	public String getKey() {
		return key;
	}
	
	@Override
	public String toString() {
		return getKey();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (!(obj instanceof ResourceKey<?>)) return false;
		return key.equals(((ResourceKey<?>) obj).getKey());
	}
	
	@Override
	public int hashCode() {
		return key.hashCode();
	}
	
	@SuppressWarnings("unchecked")
	public int compareWith(ResourceKey<T> other) {
		if (this.equals(other)) return 0;
		if (gadgetUuid.equals(other.gadgetUuid)) {
			// With the same UUID, order falls back to the enum's declaration order.
			return enumValue.compareTo(other.enumValue);
		}
		else return gadgetUuid.compareTo(other.gadgetUuid);
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compareTo(Object obj) {
		// An argument that is not a ResourceKey raises ClassCastException.
		return compareWith((ResourceKey<T>) obj);
	}

	public final static class ImageResourceKey extends ResourceKey<ImageSlot> {
		public ImageResourceKey(String gadgetUuid, ImageSlot enumValue) {
			super(gadgetUuid, enumValue);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(Object obj) {
			return super.compareWith((ResourceKey<ImageSlot>) obj);
		}
	}

	public final static class SupportResourceKey extends ResourceKey<SupportResource> {
		public SupportResourceKey(String gadgetUuid, SupportResource enumValue) {
			super(gadgetUuid, enumValue);
		}
	
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(Object obj) {
			return super.compareWith((ResourceKey<SupportResource>) obj);
		}
	}
}
