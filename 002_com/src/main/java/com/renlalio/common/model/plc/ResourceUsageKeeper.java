/*
 * Tracks resource usage against per-keeper limits. A keeper exposes its current ResourceUsage and
 * a ResourceLimit. ResourceCapacity maps keepers to pending usages, derived from lists of added
 * and deleted StackableModules, so a whole set of changes can be checked with validate before it
 * is applied. Failed limit checks surface as ResourceUsageException or its subclasses, each
 * carrying a numeric limit.
 */
package com.renlalio.common.model.plc;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface ResourceUsageKeeper {

	ResourceUsage getResourceUsage();

	void setResourceUsage(ResourceUsage ru);

	ResourceLimit getResourceLimit();

	default void validateResourceUsage() throws ResourceUsageException {
		getResourceLimit().validate(getResourceUsage());
	}

	@SuppressWarnings("serial")
	class ResourceCapacity extends LinkedHashMap<ResourceUsageKeeper, ResourceUsage> {
		/**
		 * Snapshot of each key's current usage taken from the keeper itself, ignoring the pending
		 * values held in this map.
		 */
		public ResourceCapacity getOriginalCapacity() {
			ResourceCapacity rc = new ResourceCapacity();
			for (ResourceUsageKeeper k : keySet()) {
				rc.put(k, k.getResourceUsage());
			}
			return rc;
		}

		public void updateResourceUsage(ResourceUsageKeeper k, 
			List<? extends StackableModule> add, List<? extends StackableModule> delete) {
			// Changes stack: the first call for k derives from the keeper's own usage, and later
			// calls derive from the previous pending value.
			put(k, (containsKey(k) ? get(k) : k.getResourceUsage())
				.derive(add, delete));
		}

		public void updateResourceUsage(ResourceUsageKeeper k) {
			if (k != null) {
				// Records k with a null pending usage; a null k is ignored.
				put(k, null);
			}
		}

		/**
		 * Checks each pending usage against its keeper's limit in insertion order; the first
		 * failure throws, and the remaining keepers are not checked.
		 */
		public void validate() throws ResourceUsageException {
			for (ResourceUsageKeeper k : keySet()) {
				k.getResourceLimit().validate(get(k));
			}
		}
	}

	abstract class ResourceUsage implements Serializable, Cloneable {
		public abstract ResourceUsage derive(
			List<? extends StackableModule> add, List<? extends StackableModule> delete);
		public abstract int reset(
			List<? extends StackableModule> insertModules, int index);

		@Override
		public ResourceUsage clone() {
			try {
				// Shallow copy via Object.clone; the catch cannot run because the class is
				// Cloneable.
				return (ResourceUsage)super.clone();
			} catch (CloneNotSupportedException e) {
				throw new InternalError();
			}
		}
	}

	abstract class ResourceLimit {
		public abstract boolean validate(
			ResourceUsage resourceUsage, StackableModule insertModule);
		public abstract void validate(ResourceUsage resourceUsage) throws ResourceUsageException;
	}

	@SuppressWarnings("serial")
	class ResourceUsageException extends Exception {
		private int limit;
		public ResourceUsageException(Object... args) {
			// Joins all arguments with spaces, so ("Power", 12, "of", 10) gives the message "Power
			// 12 of 10" and limit 10; with no Integer argument the limit stays 0.
			super(Stream.of(args).map(each -> String.valueOf(each)).collect(Collectors.joining(" ")));
			// the last Integer argument is taken as the limit
			limit = (Integer) Stream.of(args).filter(each -> each instanceof Integer).reduce(0, (acc, each) -> (int)each);
		}
		public int getLimit() {
			return limit;
		}
	}

	@SuppressWarnings("serial")
	class TooManyAssemblyUnitsException extends ResourceUsageException {
		public TooManyAssemblyUnitsException(Object... args) {
			super(args);
		}
	}

	@SuppressWarnings("serial")
	class PowerOverloadException extends ResourceUsageException {
		public PowerOverloadException(Object... args) {
			super(args);
		}
	}
}
