/*
 * Keeps tags in the name-keyed completion buckets inherited from AutoCompleteDictionary and
 * exposes them through the Map interface. A private TagIndex mirrors each AdcTag by system id, by
 * I/O address and by retentive size per address type. Adds and removes go through addTagAt and
 * removeTag, which update the buckets, then the index, then the attached AdcProject.
 * loadSampleWords raises the loading flag so that bulk loads do not push tags back into the
 * project. Relocation and updateTags take tags out, change their names or addresses, then add them
 * again, so both the buckets and the index are rekeyed.
 */
package unnamed;

import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagList;
import com.renlalio.common.model.tag.AdcTagSystemId;
import com.renlalio.common.model.tag.IOAddress;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.BiConsumer;

public class TagDictionary extends AutoCompleteDictionary implements Map {

	/**
	 * Attached project. When it is non-null, added and removed tags are mirrored into it; it is
	 * transient, so it is not serialized.
	 */
	private transient AdcProject project;

	/**
	 * retentiveChanged is raised by TagIndex.updateRetentiveSize whenever a retentive total grows
	 * and is read and cleared by resetRetentiveStatus. loading stops addTagAt from calling
	 * project.addTag while loadSampleWords refills the dictionary.
	 */
	private transient boolean retentiveChanged, loading = false;

	private TagIndex index = new TagIndex();

	private boolean structuresEnabled = true;

	/**
	 * Never reassigned; contents are replaced through setDefinitions, so the instance returned by
	 * getUDSDefinitions stays the one in use.
	 */
	private UDSDefinitions udsDefinitions = new UDSDefinitions();

	public TagDictionary(boolean caseSensitive1) {
		this(caseSensitive1, true);
	}

	/**
	 * Reads only the structures flag and, optionally, the UDS definitions from the global project;
	 * the local variable shadows the field, so project stays null and no tags are loaded.
	 */
	public TagDictionary(boolean caseSensitive1, boolean loadUdsDefinitions) {
		super(caseSensitive1);

		final AdcProject project = AdcSystem.getProject();
		if(project != null) {
			structuresEnabled = project.isStructuresEnabled();

			if(loadUdsDefinitions) {
				udsDefinitions.setDefinitions(project.getTagnameDictionary().getUDSDefinitions().getDefinitions());
			}
		}

	}

	/**
	 * Attaches the given project and loads all its tags, case sensitive.
	 */
	public TagDictionary(AdcProject project) {
		super(true);
		loadSampleWords(project);
	}

	public TagDictionary(AutoCompleteDictionary original) {
		super(original.isCaseSensitive());
		loadSampleWords(original);
	}

	public AdcProject getProject() {
		return project;
	}

	@Override
	public void loadSampleWords(Object source) {
		// While loading is true, each addTag in the loops below skips project.addTag, so the tags
		// being read are not added to the project again.
		loading = true;

		if(source instanceof AdcProject) {
			final AdcProject newProject = (AdcProject) source;
			// Reloading the same project does nothing; removeTag sets project to null before
			// calling this method so that this check passes and a full reload runs.
			if(this.project != source) {
				clear();
				project = newProject;
				addTags(project.getTags());
				structuresEnabled = project.isStructuresEnabled();
			}
		} else if(source instanceof AdcTagList) {
			clear();
			for(AdcAbstractTag tag : ((AdcTagList) source).getTags()){
				addTag(tag);
			}
		} else if(source instanceof Collection<?>) {
			clear();
			for (Object object : (Collection<?>) source) {
				if(object instanceof AdcAbstractTag) {
					addTag((AdcAbstractTag) object);
				}
			}
		} else if(source instanceof TagDictionary) {
			// Copy branch: it does not call clear(). Each source bucket replaces the bucket with
			// the same first-character key, and every AdcTag value is indexed again, which also
			// rebuilds the retentive totals.
			final TagDictionary copySource = (TagDictionary) source;
			project = copySource.project;

			final Map<Character, WordBucket> copySourceBuckets = copySource.getBuckets();
			for (Character key : copySourceBuckets.keySet()) {
				final WordBucket wordBucket = copySourceBuckets.get(key);
				buckets.put(key, (WordBucket) wordBucket.clone());

				for (NamedValue identifier : wordBucket) {
					Object value = identifier.getValue();
					if(value instanceof AdcTag)
						index.addToIndex((AdcTag)value);
				}
			}
			structuresEnabled = copySource.structuresEnabled;
			udsDefinitions.setDefinitions(copySource.getUDSDefinitions().getDefinitions());
		}
		loading = false;
	}

	public boolean isStructuresEnabled() {
		return structuresEnabled;
	}

	public void setUDSDefinitions(UDSDefinitions definitions) {
		if(definitions != null) {
			udsDefinitions.setDefinitions(definitions.getDefinitions());
		}
	}
	public UDSDefinitions getUDSDefinitions() {
		return udsDefinitions;
	}

	/**
	 * Wraps the live values() view, not a snapshot.
	 */
	public AdcTagList getTagList() {
		return new AdcTagList(values());
	}

	public Collection<AdcTag> getTagsOfType(int dataType, int typeNumber) {
		return index.findByDataType(dataType, typeNumber);
	}

	public int getSizeOfRetentiveTags() {
		return index.getSizeOfRetentiveTags();
	}

	/**
	 * Returns the index's own set, so callers see later changes and can alter it.
	 */
	public HashSet<AdcTag> getArrayTags() {
		return index.arrayTags;
	}

	/**
	 * Maps each tag to its position in the project, in ascending order. Tags that share a position
	 * overwrite each other, and the result is empty when no project is attached.
	 */
	public Map<Integer, AdcTag> indexTags(List<AdcTag> tags) {
		TreeMap<Integer, AdcTag> indexedTags  = new TreeMap<Integer, AdcTag>();
		if(project != null) {
			for (AdcTag tag : tags) {
				indexedTags.put(project.findTagIndex(tag), tag);
			}
		}
		return indexedTags;
	}

	/**
	 * Uses a non-short-circuit &= so every tag is tried. The result is true only if every removal
	 * succeeded.
	 */
	public boolean removeTags(Collection<? extends AdcAbstractTag> tags) {
		boolean success = true;
		for (AdcAbstractTag tag : tags) {
			success &= removeTag(tag);
		}
		return success;
	}

	/**
	 * The entry is keyed by display name. If no such entry exists, nothing changes and true is
	 * returned.
	 */
	synchronized public boolean removeTag(AdcAbstractTag tag) {
		NamedValue entry = new NamedValue(tag.getDisplayTagName(), tag);

		boolean success = true;
		if(containsEntry(entry)) {
			success = super.removeEntry(entry);
			if(success) {
				if(tag instanceof AdcTag) {
					final AdcTag adcTag = (AdcTag)tag;
					index.removeFromIndex(adcTag);

					// Removal runs in order: buckets, index, then project. If the project reported
					// a duplicate before removal, the dictionary is cleared and rebuilt from the
					// project's remaining tags.
					if(project != null) {
						boolean duplicate = project.hasDuplicate(adcTag);
		    			project.removeTag(adcTag);
		    			if(duplicate) {
		    				final AdcProject attached = project;
		    				project = null;
		    				loadSampleWords(attached);
		    			}
					}

				} else {
					// Reached for a non-AdcTag whose entry was removed; success stays true.
					AppLogger.logMessage(AppLogger.severeLevel, "AdcTagnameDictionary.AddTag(): Entry not removed " +entry);
				}
			} else {
				AppLogger.logMessage(AppLogger.severeLevel, "AdcTagnameDictionary.AddTag(): Entry exists, not removed " +entry);
			}
		}
		return success;
	}

	/**
	 * Returns null when no entry has that name.
	 */
	public AdcAbstractTag getTagByName(String name) {
		AdcAbstractTag result = null;
		NamedValue valPair = findByName(name);
		if(valPair != null) {
			result = (AdcAbstractTag)valPair.getValue();
		}

		return result;
	}

	/**
	 * Exact-key lookup. Only non-empty system ids are indexed, and a later tag with the same id
	 * replaces the earlier one.
	 */
	public AdcTag getTagBySysId(String sysId) {
		return index.findBySysId(sysId);
	}

	public AdcTag getTagByIoAddress(String ioAddress) {
		return index.findByIoAddress(ioAddress);
	}

	/**
	 * Uses the same pattern as removeTags: every tag is tried, and the result is false if any add
	 * failed.
	 */
	public boolean addTags(Collection<? extends AdcAbstractTag> tags) {
		boolean success = true;
		for (AdcAbstractTag tag: tags) {
			success &= addTag(tag);
		}
		return success;
	}

	synchronized public boolean addTag(AdcAbstractTag tag) {
		return addTagAt(tag, null);
	}

	/**
	 * Returns false for a null tag, an already present display name, or a rejected base addEntry.
	 * Otherwise, an AdcTag is also indexed and, outside loading, added to the project at position.
	 */
	synchronized public boolean addTagAt(AdcAbstractTag tag, Integer position) {
		if(tag == null) return false;

		NamedValue entry = new NamedValue(tag.getDisplayTagName(), tag);

		if(containsEntry(entry)) {
			AppLogger.logMessage(AppLogger.severeLevel, "AdcTagnameDictionary.AddTag(): Entry exists, not added: " +entry);
			return false;
		}

		if(!super.addEntry(entry)) {
			AppLogger.logMessage(AppLogger.severeLevel, "AdcTagnameDictionary.AddTag(): Entry not added: " +entry);
			return false;
		}

		if(tag instanceof AdcTag) {
			final AdcTag adcTag = (AdcTag)tag;
			index.addToIndex(adcTag);

			if(!loading && project != null) {
				project.addTag(adcTag, position);
			}
		}

		return true;
	}

	/**
	 * The tags must already have been removed. They are added back in ascending order of their
	 * original project positions, and the module location is set only after every tag has moved.
	 */
	public void relocateModuleTags(AdcModule moduleCopy, Map<Integer, AdcTag> indexedTags, Location location) {
		Map<String, AdcIoComponent> ioComponentsCopy = new HashMap<String, AdcIoComponent>();
		for (AdcIoComponent ioComponent : moduleCopy.getIoComponents()) {
			ioComponentsCopy.put(ioComponent.getRefName(), ioComponent);
		}

		final List<Integer> tagIndices = new ArrayList<>(indexedTags.keySet());
		Collections.sort(tagIndices);
	
		for(Integer index : tagIndices) {					
			relocateTag(indexedTags.get(index), index, location);
		}

		moduleCopy.setLocation(location);
	}
	
	/**
	 * Precondition: the tag is not in the dictionary, otherwise addTagAt rejects the duplicate
	 * name. The name and system id follow the address only when they equalled the old address
	 * string; a tag with a custom name keeps it.
	 */
	public void relocateTag(AdcTag tag, int tagIndex, Location location) {
		final IOAddress ioAddressObj = tag.getIOAddressObj();
		final String oldIoAddress = ioAddressObj.getIOAddressString();
		final String newIoAddress = ioAddressObj.derive(location).getIOAddressString();
		tag.basicSetIOAddress(newIoAddress);

		if (tag.getTagName().equals(oldIoAddress)) {
			tag.basicSetTagName(newIoAddress);
		}

		if (tag.getSystemId().equals(oldIoAddress)) {
			tag.getTagSystemId().setSysId(newIoAddress);
		}

		// Inserted back at its former project position, then an item-changed event carries that
		// position to listeners.
		addTagAt(tag, tagIndex);

		final TagEvent taskEvent = new TagEvent(this, tag, tagIndex);
		TagManager2.getInstance().fireItemChanged(taskEvent);
	}

	public void relocateModule(AdcModule moduleCopy, List<AdcTag> tagList, Location location) {
		// Positions must be read before removeTags, because after that the tags are no longer in
		// the project.
		final Map<Integer, AdcTag> tagMap = indexTags(tagList);

		removeTags(tagList);

		relocateModuleTags(moduleCopy, tagMap, location);
	}

	/**
	 * Empty prefix returns an empty list and leaves the cache untouched. When the new prefix
	 * extends lastPrefix, for example "Mo" after "M", only the matches kept for "M" are searched.
	 */
	@Override
	public List<String> prefixNames(String prefix) {
		Vector<String> prefixMatches = new Vector<>();
		if(prefix.length() > 0) {
			if(this.caseSensitive) {
				prefix = prefix.toLowerCase();
			}
			// Bunch up the possible matches in a mini bucket for quicker
			//  access when subsequent searches have letters appended.
			WordBucket matches = new WordBucket();
			WordBucket bucket = null;
			if((lastPrefix.length() > 0) && prefix.startsWith(lastPrefix)) {
				// The user might simply be appending letters to what was
				//  typed as the last prefix, so there's no need to start
				//  scanning from the start of the bucket again.
				bucket = lastMatches;
			} else {
				bucket = buckets.get(Character.toLowerCase(prefix.charAt(0)));
			}
			if(bucket != null) {
				if(bucket.isDirty()) {
					// Sort all the words lazily here, so that the cost of that
					//  is incurred only when an actual completion is done.
					Collections.sort(bucket, nameComparator);
					bucket.setDirty(false);
				}
				//  Gather all the possible matches
				int matchPos = Collections.binarySearch(bucket, prefix, nameComparator);
				// A negative result encodes the insertion point; for example, -3 becomes 2, the
				// first name not below the prefix.
				if(matchPos < 0) {
					matchPos = -matchPos - 1;
				}

				int matchMax = -Collections.binarySearch(bucket, prefix+'\u007F', nameComparator) - 1;

				List<NamedValue> nameList = bucket.subList(matchPos, matchMax);
				for(NamedValue val : nameList) {
					final AdcAbstractTag tagObj = (AdcAbstractTag)val.getValue();
					final String tagName = val.getName();

					String tagNameWithChars = tagName;

					// Array tags are offered with argument placeholders: "()" for one dimension
					// and "(),()" for two.
					if((tagObj instanceof AdcTag) && (((AdcTag)tagObj).getInitValue() instanceof AdcArray1D)) {
						tagNameWithChars = tagName + "()";
					} else if((tagObj instanceof AdcTag) && (((AdcTag)tagObj).getInitValue() instanceof AdcArray2D)) {
						tagNameWithChars = tagName + "(),()";
					}

					matches.add(val);
					prefixMatches.add(tagNameWithChars);
				}
			}
			// The cache is replaced on every non-empty call, even when nothing matched.
			lastPrefix = prefix;
			lastMatches = matches;

			// The returned strings are re-sorted with valueComparator, so their order can differ
			// from the bucket order.
			Collections.sort(prefixMatches, valueComparator);
		}
		return prefixMatches;
	}

	/**
	 * Keeps the retentive totals in step with property changes. Toggling retentivemode adds or
	 * removes the whole data size. For a retentive tag, a dimension change applies the difference;
	 * for example, numcols going from 2 to 5 with 3 rows and element size 4 gives 24 → 60, a
	 * change of +36.
	 */
	public void onPropertyChanged(AdcTag inst, String propertyName, Object oldValue, Object newValue) {
		if (propertyName.equals("retentivemode")) {
			final boolean isRetentive = (boolean) newValue;
			final int oldSize = isRetentive ? 0 : inst.getDataSize();
			final int newSize = isRetentive ? inst.getDataSize() : 0;
			index.updateRetentiveSize(inst, oldSize, newSize);
		} else if (inst.isRetentiveMode()) {
			if (propertyName.equals("numcols")) {
				final int oldNumCols = (int) oldValue;
				final int newNumCols = (int) newValue;
				final int sizePerMember = inst.getNumRows() * inst.getElementSize();
				index.updateRetentiveSize(inst, oldNumCols * sizePerMember, newNumCols * sizePerMember);
			} else if (propertyName.equals("numrows")) {
				final int oldNumRows = (int) oldValue;
				final int newNumRows = (int) newValue;
				final int sizePerMember = inst.getNumCols() * inst.getElementSize();
				index.updateRetentiveSize(inst, oldNumRows * sizePerMember, newNumRows * sizePerMember);
			} else if (propertyName.equals("strlength")) {
				final int oldStrLength = (int) oldValue;
				final int newStrLength = (int) newValue;
				// For strings, each of rows × cols members holds strlength units, so the size is
				// strlength × rows × cols.
				final int sizePerMember = inst.getNumRows() * inst.getNumCols();
				index.updateRetentiveSize(inst, oldStrLength * sizePerMember, newStrLength * sizePerMember);
			}
		}
	}

	/**
	 * Removes the entry and index keys using the tag's current values, runs update, then indexes
	 * and adds it again. The original NamedValue is reused when one was found.
	 */
	public void updateTag(AdcTag tag, Runnable update) {
		NamedValue namedValue = findByName(tag.getTagName());
		removeEntry(namedValue);
		index.removeFromIndex(tag);
		update.run();
		index.addToIndex(tag);
		//store original named value or create new reference if not found in prefix tree
		addEntry((namedValue != null)? namedValue: new NamedValue(tag.getTagName(), tag));
	}

	/**
	 * Single-tag wrapper: a null field keeps the tag's current value, and null tagIndexes means no
	 * events fire.
	 */
	public void updateTagFields(AdcTag tag, String tagName, String sysId, String ioAddress) {
		updateTags(Arrays.asList(tag),
				tagName == null? null: Arrays.asList(tagName),
				sysId == null? null: Arrays.asList(sysId),
				ioAddress == null? null: Arrays.asList(ioAddress),
				null);
	}

	/**
	 * tagNames, sysIds, ioAddrs and tagIndexes are parallel to tags, and a null list means the
	 * tag's current value is used. The first pass removes changed tags from the buckets and index
	 * maps. The second pass adds them back in ascending list order.
	 */
	public void updateTags(List<AdcTag> tags, List<String> tagNames, List<String> sysIds, List<String> ioAddrs,
			List<Integer> tagIndexes) {

		final TreeSet<Integer> changedTags = new TreeSet<>();
		final int tagCount = tags.size();

		for(int tagIndex = 0; tagIndex < tagCount; tagIndex++) {
			final AdcTag tag = tags.get(tagIndex);
			final String tagName = tagNames == null? tag.getTagName(): tagNames.get(tagIndex);
			final String sysId = sysIds == null? tag.getSystemId(): sysIds.get(tagIndex);
			final String ioAddr = ioAddrs == null? tag.getIOAddress(): ioAddrs.get(tagIndex);
			final boolean hasIO = ioAddr != null && !ioAddr.isEmpty();
			boolean retentiveMode = tag.isRetentiveMode();

			/*
			* Manage prefix tree removal operation
			* Do not remove if tag is not in tag dictionary or
			* attributes that need a removal operation have not changed
			* */
			if (tag == getTagByName(tagName)
					&& (!tag.getTagName().equals(tagName)
						|| !tag.getSystemId().equals(sysId)
						|| (hasIO && !ioAddr.equals(tag.getIOAddress())))) {
				// A tag is handled only when the dictionary's entry under tagName is this same
				// instance and its name, system id or non-empty I/O address differs.
				removeName(tagName);

				index.removeFromMaps(tag, sysId,
						Long.valueOf(AdcTagDefine.TagDataType.getEnum(sysId).getSysId(sysId)),
						hasIO? ioAddr: null);
				changedTags.add(tagIndex);
			} else if(tag.isArrayTag() && (retentiveMode ^ index.arrayTags.contains(tag))) {
				/* Manage other index maps*/
				final int tagSize = tag.getDataSize();
				index.updateRetentiveSize(tag, retentiveMode? 0: tagSize, retentiveMode? tagSize: 0);
			}
		}

		// Property and item events fire only when tagIndexes is given; its entries give the
		// positions reported in the events.
		final boolean notify = tagIndexes != null;
		for (int tagIndex: changedTags) {
			final AdcTag tag = tags.get(tagIndex);
			addTag(tag);

			final String oldName = tagNames == null? tag.getTagName(): tagNames.get(tagIndex);
			final String newName = tag.getTagName();

			if(!oldName.equals(newName) && notify) {
				ChangeEvents.firePropertyChange(tag, "tagname", oldName, newName);
			}
			if (notify) {
				final TagEvent tagEvent = new TagEvent(this, tag, tagIndexes.get(tagIndex));
				TagManager2.getInstance().fireItemChanged(tagEvent);
			}
		}
	}

	/**
	 * Reads and clears the flag in one call, so each growth is reported once.
	 */
	public boolean resetRetentiveStatus() {
		boolean result = retentiveChanged;
		retentiveChanged = false;
		return result;
	}

	// Map interface implementation section

	@Override
	public int size() {
		int size = 0;
		for (WordBucket bucket : buckets.values()) {
			size += bucket.size();
		}
		return size;
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}

	/**
	 * A null key throws, and any other key is matched by its toString().
	 */
	public AdcAbstractTag getTag(Object key) {
		if (key == null) {
			throw new NullPointerException();
		}
		return getTagByName(key.toString());
	}

	/**
	 * key must equal the tag's name, otherwise IllegalArgumentException. value is returned whether
	 * or not addTag accepted it.
	 */
	public AdcAbstractTag putTag(String key, AdcAbstractTag value) {
		final String tagName = value.getTagName();
		if(key == null || !key.equals(value.getTagName())) {
			throw new IllegalArgumentException("inconsistent names: " + key + " and " + tagName);
		}

		addTag(value);

		return value;
	}

	/**
	 * Every key must be a String equal to its tag's name, since each entry goes through putTag.
	 */
	@Override
	public void putAll(Map m) {
		for (Object key : m.keySet()) {
			putTag((String)key, (AdcAbstractTag)m.get(key));
		}
	}

	@Override
	public boolean containsKey(Object key) {
		if (key == null) {
			throw new NullPointerException();
		}
		return findByName(key.toString()) != null;
	}

	/**
	 * Looks the value up by name, so any stored tag with the same name counts, not only the same
	 * instance.
	 */
	@Override
	public boolean containsValue(Object value) {
		if (value == null) {
			throw new NullPointerException();
		}

		return getTag(((AdcAbstractTag)value).getTagName()) != null;
	}

	/**
	 * Returns null when no entry has that name; a null key throws from toString().
	 */
	public AdcAbstractTag removeTagByKey(Object key) {
		AdcAbstractTag tag = null;
		final String keyToString = key.toString();
		if(containsName(keyToString)) {
			tag = getTagByName(keyToString);
			removeTag(tag);
		}

		return tag;
	}

	/**
	 * Empties the buckets and every index map, then calls the inherited prepare(). The attached
	 * project is not changed.
	 */
	@Override
	public void clear() {
		getBuckets().clear();
		index.clear();
		prepare();
	}

	/**
	 * Each call returns a fresh view over the live buckets. Entries are SimpleEntry copies, so
	 * setValue does not write back.
	 */
	@Override
	public Set<Entry<String, AdcAbstractTag>> entrySet() {
		return new TagView<Entry<String, AdcAbstractTag>>() {

			@Override
			Entry<String, AdcAbstractTag> convert(NamedValue value) {
				return new AbstractMap.SimpleEntry<>(value.getName(), (AdcAbstractTag) value.getValue());
			}
		};
	}

	@Override
	public Set<String> keySet() {
		return new TagView<String>() {

			@Override
			String convert(NamedValue value) {
				return value.getName();
			}
		};
	}

	@Override
	public Collection<AdcAbstractTag> values() {
		return new TagView<AdcAbstractTag>() {

			@Override
			AdcAbstractTag convert(NamedValue value) {
				return (AdcAbstractTag) value.getValue();
			}
		};
	}

	@Override
	public Object remove(Object key) {
		return removeTagByKey(key);
	}

	@Override
	public Object put(Object key, Object value) {
		return putTag((String) key, (AdcAbstractTag) value);
	}

	@Override
	public Object get(Object key) {
		return getTag(key);
	}

	/**
	 * Secondary lookups kept beside the buckets. retentiveSizes holds the summed retentive data
	 * size per address type, and arrayTags holds the array tags currently counted as retentive.
	 */
	private class TagIndex implements Serializable{
		private SortedMap<String, AdcTag> tagsBySysId = new TreeMap<String, AdcTag>();
		private SortedMap<Integer, Integer> retentiveSizes = new TreeMap<Integer, Integer>();
		private HashSet<AdcTag> arrayTags = new HashSet<AdcTag>();
		private SortedMap<String, AdcTag> tagsByIoAddress = new TreeMap<String, AdcTag>();

		private AdcTag findBySysId(String sysId) {
			return tagsBySysId.get(sysId);
		}
		
		private AdcTag findByIoAddress(String ioAddress) {
			return tagsByIoAddress.get(ioAddress);
		}
		
		private Collection<AdcTag> findByDataType(int dataType, int typeNumber) {

			final String prefix = AdcTagDefine.TagDataType.getEnum(typeNumber).name() + "-";
			SortedMap<String, AdcTag> candidates = tagsBySysId.subMap(prefix, prefix + "\u00ff");

			return candidates.values().stream()
					.filter(tag -> tag.getDataType() == dataType)
					.collect(ArrayList::new, ArrayList::add, ArrayList::addAll);
		}

		/**
		 * Walks the address types in ascending order. Before each block that is neither boolean
		 * nor string, the total is rounded up to a multiple of 4; for example, 6 then a numeric
		 * block of 8 gives 8 + 8 = 16.
		 */
		private int getSizeOfRetentiveTags() {
			int totalSize = 0;
			for(Integer index : retentiveSizes.keySet()) {
				Integer size = retentiveSizes.get(index);
				if((size != null) && (size > 0)) {
					int typeNumber = AdcTagDefine.TagDataType.getEnumBySysIdType(index).getTypeNumber();
					if(!(TagUtils.isBooleanType(typeNumber) || TagUtils.isStringType(typeNumber))) {
						totalSize = ((totalSize + 3) / 4) * 4;
					}
					totalSize += size;
				}
			}
			return totalSize;
		}

		/**
		 * Applies newSize − origSize to the type's total. A type seen for the first time starts
		 * from origSize, so 0 → 12 stores 12. Types ≤ 0 are ignored.
		 */
		private void updateRetentiveSize(AdcTag tag, int origSize, int newSize) {
			Integer size, sizeDiff;
			Long sysId = tag.getTagSystemId().getLongValue();

			int type = AddressFormat.getAddressType(sysId);
			if(type > 0) {
				size = retentiveSizes.get(type);
				if(size == null) {
					size = origSize;
				}
				sizeDiff = (newSize - origSize);
				size += sizeDiff;
				retentiveSizes.put(type, size);
				retentiveChanged |= (newSize > origSize);
				// origSize 0 means the tag is becoming retentive, so it is added to arrayTags.
				// newSize 0 means it is leaving, so it is removed.
				boolean newRetentiveStatus = origSize == 0;

				if(tag.isArrayTag() && (newRetentiveStatus || newSize == 0)) {
					(newRetentiveStatus? (BiConsumer<HashSet, AdcTag>) HashSet::add: (BiConsumer<HashSet, AdcTag>)HashSet::remove)
							.accept(arrayTags, tag);
				}
			}
		}

		/**
		 * Null or empty keys are skipped, and a retentive tag adds its full data size to its
		 * type's total.
		 */
		private void addToIndex(AdcTag tag) {
			final AdcTagSystemId tagSystemId = tag.getTagSystemId();
			String sysId = tagSystemId == null ? null : tagSystemId.getSysId();

			if(sysId != null && !sysId.isEmpty()) {
				tagsBySysId.put(sysId, tag);
			}

			if(tag.isRetentiveMode()) {
				updateRetentiveSize(tag, 0, tag.getDataSize());
			}

			String ioAddress = tag.getIOAddress();
			if(ioAddress != null && !ioAddress.isEmpty()) {
				tagsByIoAddress.put(ioAddress, tag);
			}
		}

		/**
		 * Uses the tag's current fields, so it must run before those fields change, as updateTag
		 * does.
		 */
		private void removeFromIndex(AdcTag tag) {
			final AdcTagSystemId tagSystemId = tag.getTagSystemId();
			String sysId = tagSystemId == null ? null : tagSystemId.getSysId();
			Long longValue = tagSystemId == null ? 0L : tagSystemId.getLongValue();
			removeFromMaps(tag, sysId, longValue, tag.getIOAddress());
		}

		private void removeFromMaps(AdcTag tag, String sysId, Long longValue, String ioAddress) {
			if(sysId != null && !sysId.isEmpty()) {
				tagsBySysId.remove(sysId);
			}

			if(tag.isRetentiveMode()) {
				updateRetentiveSize(tag, tag.getDataSize(),0);
			}

			if(ioAddress != null && !ioAddress.isEmpty()) {
				tagsByIoAddress.remove(ioAddress);
			}
		}

		private void clear() {
			tagsBySysId.clear();
			retentiveSizes.clear();
			arrayTags.clear();
			tagsByIoAddress.clear();
		}
	}

	/**
	 * Live set over every bucket. size is recomputed from the buckets on each call.
	 */
	abstract class TagView<T> extends AbstractSet<T> {

        @Override
        public int size() {
            int count = 0;

            for (Character ch : buckets.keySet()) {
                count += buckets.get(ch).size();
            }

            return count;
        }

        abstract T convert(NamedValue value);

        @Override
        public Iterator<T> iterator() {
            return new Iterator<T>() {

                private Iterator<Character> keys = buckets.keySet().iterator();
                private Iterator<NamedValue> bucketIterator;
                private NamedValue current;

                @Override
                public boolean hasNext() {
                    // Moves to the next bucket's iterator when the current one is exhausted and
                    // recurses past empty buckets. Calling it repeatedly is harmless because the
                    // current iterator is kept.
                    return (bucketIterator != null && bucketIterator.hasNext())
                            || (keys.hasNext() && (
                            (bucketIterator = buckets.get(keys.next()).iterator()).hasNext()
                                    || hasNext()));
                }

                @Override
                public T next() {
                    // Cleared first, so a failed next() also disables remove().
                    current = null;

                    if (hasNext()) {
                        current = bucketIterator.next();
                        return convert(current);
                    }

                    throw new NoSuchElementException();
                }

                // Removes the element from its bucket, the index and the project. It is allowed
                // once per next(), otherwise it throws IllegalStateException.
                @Override
                public void remove() {
                    if (current != null) {
						bucketIterator.remove();
						AdcTag tag = (AdcTag) current.getValue();
						index.removeFromIndex(tag);
						if(project != null) {
							project.removeTag(tag);
						}

						current = null;
						return;
                    }

                    throw new IllegalStateException();
                }
            };
        }

        /**
         * Clears only the buckets; the index maps keep their contents.
         */
        @Override
        public void clear() {
            buckets.clear();
        }
    }
}
