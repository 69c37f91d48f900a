/*
 * Keeps parameter tags in the inherited name-keyed dictionary and, beside it, an ordered list of
 * the top-level ones. put, addTag, remove, removeTag, clear and rehashTag keep the two in step and
 * link or unlink each tag's dictionary reference. The createTag variants and convertTag build
 * ParamTags whose scope, required and visible flags come from option lists at positions 1 to 3,
 * the same layout that getOptions produces and setOptions reads. Change requests such as
 * addNewTags, setTagName or setTagDataType become TagChangeEvents handed to every registered
 * TagChangeListener. postChange applies an edit to a clone, pushes it through UDIDataManager and
 * may then notify listeners about symbol references.
 */
package com.renlalio.common.model.udi;

import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.KeyTag;
import com.renlalio.common.model.tag.ParamTag;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.swing.event.EventListenerList;

import unnamed.TagDataTypeMap;
import unnamed.TagUtils;
import unnamed.TagDictionary;

public class ParamTagDictionary extends TagDictionary {

	/**
	 * Transient, so listeners are never serialized with the dictionary, and readObject rebuilds
	 * this list empty.
	 */
	private transient EventListenerList listeners = new EventListenerList();

	// Top-level parameters (tags that are no structure elements) in their defined order
	private List<ParamTag>					rootParams							= new ArrayList<>();
	
	public ParamTagDictionary() {
		this(true);
	}

	/**
	 * The flag only reaches the superclass; isGlobal below reports false for either value.
	 */
	public ParamTagDictionary(boolean global) {
		super(global);
	}

	@Override
	public boolean isGlobal() {
		// Always false here, whatever was passed to the constructor.
		return false;
	}
	
	/**
	 * Returns the live list rather than a copy, so edits made through it skip the bookkeeping in
	 * put and addTag.
	 */
	public List<ParamTag> getRootParams() {
		return rootParams;
	}
	
	public List<ParamTag> getParamTags() {
		// Builds a new unmodifiable list on each call from all dictionary values, skipping
		// non-ParamTag entries; unlike getRootParams it also includes structure elements.
		return values().stream().filter(
				t -> t instanceof ParamTag ).map( t -> (ParamTag) t ).toList();
	}

	@Override
	public boolean removeTag(AdcAbstractTag tag) {
		// Unlinks the tag first, so it no longer refers back to this dictionary even when its key
		// was not present.
		if (tag instanceof ParamTag) {
			((ParamTag)tag).setDictionary(null);
		}
		boolean removed = super.removeTag(tag);
		// Runs regardless of the removal result, so a tag whose key no longer matches still leaves
		// the root list.
		rootParams.remove(tag);
		return removed;
	}

	@Override
	public AdcAbstractTag remove(Object tag) {
		// Here the argument is a key; the root list entry is removed by the returned tag, and a
		// null result leaves the list unchanged.
		AdcAbstractTag remoteTag = super.remove(tag);
		if (remoteTag instanceof ParamTag) {
			((ParamTag)remoteTag).setDictionary(null);
		}
		rootParams.remove(remoteTag);
		return remoteTag;
	}
	
	@Override
	public void clear() {
		super.clear();
		rootParams.clear();
	}

	@Override
	public AdcAbstractTag put(
			String name, 
			AdcAbstractTag tag) {
		// The tag is linked and registered only when the name was free; replacing an existing
		// mapping leaves rootParams and the new tag's dictionary link untouched.
		AdcAbstractTag oldTag = super.put(name, tag);
		if (oldTag == null && tag instanceof ParamTag) {
			final ParamTag paramTag = (ParamTag) tag;
			paramTag.setDictionary(this);
			// Structure elements belong to a parent and never enter the root list.
			if ( !tag.isStructureElement() ) {
				rootParams.add(paramTag);
			}
		}
		return oldTag;
	}
	
	@Override
	public boolean addTag(AdcAbstractTag tag) {
		if (tag instanceof ParamTag) {
			// Routed through the indexed variant, which uses super.put, so the root list receives
			// the tag exactly once.
			addTag(-1, (ParamTag) tag);		// append
			return true;
		}
		return super.addTag(tag);
	}
	
	/**
	 * Adds the given tag to the dictionary at the passed index of the root tag list.
	 * If index < 0 or >= the root tag list's size, the tag is simply appended.
	 * If the tag is a structure element, this value is ignored.
	 * @param index 				The index in the root param list
	 * @param tag					The param tag to add
	 */
	void addTag(int index, ParamTag tag) {
		tag.setDictionary(this);
		// Calls super.put directly so this class's put does not append the tag to rootParams a
		// second time.
		super.put(tag.getName(), tag);
		if ( !tag.isStructureElement() ) {
			// Example: with three root params, index 1 inserts between the first and second, while
			// -1 or 5 appends at position 3.
			rootParams.add(
					index < 0 || index >= rootParams.size()
							? rootParams.size() 
							: index, 
					tag);
		}
	}
	
	@Override
	public void rehashTag(AdcAbstractTag tag, Runnable modifier) {
		// Other tag types are neither removed nor re-added, and the modifier is not run for them.
		if (tag instanceof ParamTag) {
			final ParamTag paramTag = (ParamTag) tag;
			// Captured before removal so the tag returns to the same root position; a tag missing
			// from the list gives -1 and is appended.
			final int index = rootParams.indexOf(paramTag);
			removeTag(paramTag);
			// Runs while the tag is out of the map, so the modifier may change the name that
			// serves as its key.
			if (modifier != null) {
				modifier.run();
			}
			addTag(index, paramTag);
		}
	}

	@Override
	public AdcAbstractTag createTag(
			String name,
			TagDataTypeMap type,
			int position,
			int... dimensions) {

		final ParamTag newTag = new ParamTag(name);
		// A null operand type gets type number 43 and an empty structure type name; otherwise the
		// operand's default type is converted.
		newTag.basicSetDataType(type == null ? 43 : TagUtils.convertDataType(type.getDefaultType()));
		newTag.setStructureTypeName(type == null ? "" : type.getStructureTypeName());
		// dimensions[0] goes into the third argument and dimensions[1] into the second, with 1 for
		// missing ones; for {4} the call receives 1 and 4.
		newTag.setDefaultValue(TagUtils.createInitValue(
				newTag.getDataType(), 
				dimensions.length > 1 ? dimensions[1] : 1, 
				dimensions.length > 0 ? dimensions[0] : 1, 
				null, 
				position));
		// Linked to this dictionary but not put into it; the caller still has to add it.
		newTag.setDictionary(this);
		return newTag;
	}

	@Override
	public AdcAbstractTag createTag(
			String name, 
			int dataType,
			String typeName, 
			int position,
			List<Object> options, 
			int... dimensions) {

		// Same defaulting as above, but it also tolerates a null dimensions array.
		UnaryOperator<Integer> dimension = i -> {
			return dimensions != null && dimensions.length > i
					? dimensions[i]
					: 1;
		};
		final int paramDataType = TagUtils.convertDataType(dataType);
		// Options position 0 is not read here; getOptions puts the retentive flag there. The
		// returned tag has no dictionary link until it is added.
		return new ParamTag(
				name, 
				paramDataType, 
				TagUtils.createInitValue(
						paramDataType, 
						dimension.apply(1),
						dimension.apply(0),
						typeName, 
						position),
				extract(options, 1, ParamTag.Scope.class, ParamTag.Scope.LOCAL),	// scope
				extract(options, 2, Boolean.class, false),		// required
				extract(options, 3, Boolean.class, false)		// visible
			);
	}

	@Override
	public AdcAbstractTag createStructureTag(
			String name, 
			int dataType,
			String typeName, 
			List<Object> options, 
			int... dimensions) {
		
		return new ParamTag(
				name, 
				dataType, 
				typeName, 
				this,
				extract(options, 1, ParamTag.Scope.class, ParamTag.Scope.LOCAL),	// scope
				extract(options, 2, Boolean.class, false),		// required
				extract(options, 3, Boolean.class, false),		// visible
				dimensions
			);
		
	}
	
	@Override
	public KeyTag convertTag(KeyTag keyTag) {

		if (keyTag instanceof ParamTag) {
			return keyTag;
		}
		else if (keyTag instanceof AdcTag) {
			final String name = keyTag.getTagName();
			// Root tag names have every dot replaced, so "a.b.c" becomes "a_b_c"; structure
			// element names keep theirs. The result is local, not required, not visible, and keeps
			// the comment.
			final ParamTag newTag = 
					new ParamTag(
							keyTag.isStructureElement()
									? name
									: name.replaceAll("[.]", "_"),	// replace all '.' by '_'
							TagUtils.convertDataType(keyTag.getDataType()), 
							keyTag.getStructureTypeName(), 
							this, 
							ParamTag.Scope.LOCAL, 
							false, 
							false, 
							keyTag.getDimensions());
			newTag.setComment(keyTag.getComment());
			return newTag;
		}
		else {	// other tag types cannot be converted
			throw new IllegalArgumentException("Cannot convert tag " + keyTag.getTagName() + " of class " + keyTag.getClass().getName());
		}
		
	}

	@Override
	public int getMaxRank() {
		return 1;
	}

	@Override
	public List<Object> getOptions(
			StructElementDef def, String forTag) {
		// An unknown element name gives -1 and so a false retentive flag.
		final int idx = def.getElementIndex(forTag);
		return Arrays.asList(
				idx < 0 ? false : def.getRetentiveMode(idx),		// retentive
				ParamTag.Scope.LOCAL,								// scope
				false,												// required
				false												// visible
				);
	}
	
	@Override
	public void setOptions(
			AdcAbstractTag tag, 
			List<Object> options) {
		
		// Lists of size 0 or 1 are ignored; null or missing later entries keep the tag's current
		// scope, required or visible setting.
		if (tag instanceof ParamTag && options.size() > 1) {
			final ParamTag paramTag = (ParamTag) tag;
			paramTag.setScope(       extract(options, 1, ParamTag.Scope.class, paramTag.getScope()));
			paramTag.setRequired(    extract(options, 2, Boolean.class, paramTag.isRequired()));
			paramTag.setVisible(     extract(options, 3, Boolean.class, paramTag.isVisible()));
		}
		
	}
	
	@SuppressWarnings("unchecked")
	private <T> T extract(
			List<Object> list,
			int index, 
			Class<T> tClass,
			T defaultValue) {
		
		Object valueObj = null;
		// Falls back to defaultValue for a null list, an index past the end or a null element; a
		// non-null element of another class makes Class.cast throw ClassCastException.
		return list == null ||
				index >= list.size() ||
				(valueObj = tClass.cast(list.get(index))) == null
						? defaultValue
						: (T) valueObj;
	}
	
	@Override
	public void addNewTags(
			List<AdcAbstractTag> tags, 
			List<AdcAbstractTag> allTags) {

		// These three methods change nothing in the dictionary themselves; they only package the
		// arguments and notify listeners.
		final TagChangeEvent event = new TagChangeEvent(
				tags, 
				allTags);
		fireTagChangeEvent(TagChangeListener::addingTags, event);
		
	}

	@Override
	public void deleteTags(List<AdcAbstractTag> tags) {
	
		final TagChangeEvent event = new TagChangeEvent(tags);
		fireTagChangeEvent(TagChangeListener::deletingTags, event);
		
	}

	@Override
	public void updateTags(
			List<AdcAbstractTag> tags,
			Function<AdcAbstractTag, Object> propertyGetter, 
			BiConsumer<AdcAbstractTag, Object> propertySetter, 
			List<? extends Object> newValues) {

		final TagChangeEvent event = new TagChangeEvent(
				tags, propertyGetter, propertySetter, newValues);
		fireTagChangeEvent(TagChangeListener::updatingTags, event);
		
	}
	
	/**
	 * Changes a param tag in the passed structure and optionally informs all listeners to update the tag's symbol references.
	 * @param <T>
	 * @param struct		the parent structure of this tag
	 * @param tag			The tag to modify
	 * @param modifier		The code block that makes the desired modifications
	 * @param value			The data to use for the modification
	 * @param mustBeSame	If true, the change is also made for a null or empty value
	 * @param referenced	If true and the tag has symbols, an update of these symbols is posted to all listeners
	 * @param index 		(optional parameter) Passed on to the structure member update
	 * @return				True if a modification was made 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> boolean postChange(
			Structure struct,
			AdcAbstractTag tag,
			BiConsumer<ParamTag, T> modifier,
			T value,
			boolean mustBeSame,
			boolean referenced, 
			int... index) {
		
		// Proceeds when mustBeSame is set or the value has a non-empty string form; an empty name
		// with mustBeSame false returns false and changes nothing.
		if (mustBeSame || value != null && !value.toString().isEmpty()) {
			// tag must be both a ParamTag and a Structure.StructureMember, or these casts throw
			// ClassCastException; the original and the edited clone, paired with -1, go to
			// updateStructMembers.
			final ParamTag copy = ((ParamTag) tag).clone();
			modifier.accept(copy, value);
			UDIDataManager.getInstance().updateStructMembers(
					struct, 
					Arrays.asList(new Structure.StructureMember[] { (Structure.StructureMember) tag }), 
					Arrays.asList(new Map.Entry[] { Map.entry(copy, -1) }), 
					index);		
			final Set copySymbols = ((ParamTag) tag).getSymbols();
			if (referenced && !copySymbols.isEmpty()) {
				// Snapshot of the current symbols. The event's new value is a Runnable that clears
				// the tag's symbol set, the getter yields a Runnable that adds the
				// snapshot back, and the setter runs the Runnable it is given.
				final Set symbols = new LinkedHashSet<>(copySymbols);
				final TagChangeEvent event = new TagChangeEvent(
						List.of(tag), 
						(dictionary) -> (Runnable) () -> { copySymbols.addAll(symbols); }, 
						(tagx, value2) -> { ((Runnable) value2).run(); }, 
						List.of((Runnable) () -> { copySymbols.clear(); }));
				fireTagChangeEvent(TagChangeListener::updatingTags, event);
			}
			return true;
		}
		return false;
	}

	@Override
	public void setTagName(
			Structure struct,
			AdcAbstractTag tag,
			String name) {

		{	// rehash
			// Listeners receive Runnables that call rehashParam, so the map key can follow the
			// name both before the change is posted and again after it.
			final TagChangeEvent event = new TagChangeEvent(
					List.of(tag), 
					(dictionary) -> (Runnable) () -> { rehashParam(tag); }, 
					(tagx, value) -> { ((Runnable) value).run(); }, 
					List.of((Runnable) () -> { rehashParam(tag); }));
			fireTagChangeEvent(TagChangeListener::updatingTags, event);
		}
		
		// Neither forced nor referenced, so a null or empty name is ignored and no symbol update
		// is sent.
		postChange(
				struct, 
				tag, 
				ParamTag::setTagName, 
				name, 
				false, 
				false);
		
		{	// refresh
			final TagChangeEvent event = new TagChangeEvent(
					List.of(tag), 
					(dictionary) -> (Runnable) () -> { rehashParam(tag); }, 
					(tagx, value) -> { ((Runnable) value).run(); }, 
					List.of((Runnable) () -> { rehashParam(tag); }));
			fireTagChangeEvent(TagChangeListener::updatingTags, event);
		}
		
	}
	
	private void rehashParam(AdcAbstractTag tag) {
		
		final String name = tag.getTagName();
		// Does nothing when the name already maps to this exact tag; otherwise the tag is removed
		// and appended again, losing its root position, and its structure elements are rehashed
		// recursively.
		if ( !containsKey(name) || get(name) != tag ) {
			removeTag(tag);
			addTag(tag);
			if (tag.isStructure()) {
				tag.getStructElementTags().forEach(c -> rehashParam(c));
			}
		}
		
	}
	
	@Override
	public void setTagDataType(
			Structure struct,
			AdcAbstractTag tag,
			AdcTagDefine.TagDataType dataType) {
		
		final int newDataType = dataType.getTypeNumber();
		// An int type number always has a non-empty string form, so this postChange always applies
		// and the init value step follows.
		if (postChange(
				struct, 
				tag, 
				AdcAbstractTag::setDataType,
				newDataType,
				false,
				true)) {
			// Derived from the tag's type, dimensions and element size as read after the type
			// change was posted, then posted in turn without symbol notification.
			final AdcDataType newInitValue = 
					TagUtils.createInitValue(
							tag.getDataType(), 
							tag.getDimension(1), 
							tag.getDimension(0), 
							null,
							tag.getElementSize());
			postChange(
					struct, 
					tag, 
					ParamTag::setInitValue,
					newInitValue,
					false,
					false);
		}
		
	}
	
	@Override
	public boolean verifyDatabaseSize(
			final int bases, final int offset, final int maxIConstValue, final Integer hexTagType, final Integer tagTypeContext) {
		return true;
	}
	
	@Override
	public int getCompatibleDataType(int fileType) {
		return fileType;
	}

	@Override
	public void addTagChangeListener(EventListener listener) {
		// Removing first means a listener is held at most once however often it is added; objects
		// that are not TagChangeListeners are ignored.
		removeTagChangeListener(listener);	// forces unique listeners
		if (listener instanceof TagChangeListener) {
			listeners.add(TagChangeListener.class, (TagChangeListener) listener);
		}
	}

	@Override
	public void removeTagChangeListener(EventListener listener) {
		if (listener instanceof TagChangeListener) {
			listeners.remove(TagChangeListener.class, (TagChangeListener) listener);
		}
	}
	
	@Override
	public void fireTagChangeEvent() {
		// A refresh carries an empty tag list and no getter, setter or values.
		final TagChangeEvent event = new TagChangeEvent(
				Collections.emptyList());
		fireTagChangeEvent(TagChangeListener::refreshingTags, event);
	}
	
	private void fireTagChangeEvent(
			BiConsumer<TagChangeListener, TagChangeEvent> fire, 
			TagChangeEvent event) {
		
		// getListeners returns an array copy, so listeners added or removed during dispatch only
		// affect later events.
		Stream.of(listeners.getListeners(TagChangeListener.class)).forEach(
				(l) -> fire.accept(l, event));
	}
	
	@Override
	public TagDictionary bareClone() {
		// Only an empty dictionary from the default constructor; no tags or listeners are carried
		// over.
		return new ParamTagDictionary();
	}
	
	@Override
	public ParamTagDictionary clone() {
		// the root param list is temporarily replaced by an empty one while cloning, so the clone does not share it
		final List<ParamTag> oldRootParams = this.rootParams;
		this.rootParams = new ArrayList<>();
		// The clone keeps the empty list swapped in above, while this object gets its own list
		// back on the next line.
		ParamTagDictionary cloned = (ParamTagDictionary) super.clone();
		this.rootParams = oldRootParams;
		return cloned;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		listeners = new EventListenerList();	// listeners is transient so its not initialized after deserialization
	}

	/**
	 * A listener that is informed of tag changes by changes to tag properties.
	 */
	public interface TagChangeListener extends EventListener {

		public void addingTags(TagChangeEvent event);
		
		public void deletingTags(TagChangeEvent event);
		
		public void updatingTags(TagChangeEvent event);
		
		public void refreshingTags(TagChangeEvent event);
	
	}

	/**
	 * The parameter change event that is passed to {@link TagChangeListener}s.
	 */
	public class TagChangeEvent extends EventObject {

		/**
		 * Fields the chosen constructor does not set stay null: only the two-list form fills
		 * allTags, and only the four-argument form fills the getter, setter and values.
		 */
		private List<AdcAbstractTag> tags;
		private List<AdcAbstractTag> allTags;
		private Function<AdcAbstractTag, Object> propertyGetter;
		private BiConsumer<AdcAbstractTag, Object> propertySetter;
		private List<? extends Object> newValues;

		private TagChangeEvent(
				List<AdcAbstractTag> tags,
				List<AdcAbstractTag> allTags) {
			// The source is the enclosing dictionary, the same object that getTagDictionary
			// returns.
			super(ParamTagDictionary.this);
			this.tags = tags;
			this.allTags = allTags;
		}
		
		public TagChangeEvent(List<AdcAbstractTag> tags) {
			super(ParamTagDictionary.this);
			this.tags = tags;
		}

		public TagChangeEvent(
				List<AdcAbstractTag> tags,
				Function<AdcAbstractTag, Object> propertyGetter,
				BiConsumer<AdcAbstractTag, Object> propertySetter,
				List<? extends Object> newValues) {
			super(ParamTagDictionary.this);
			this.tags = tags;
			this.propertyGetter = propertyGetter;
			this.propertySetter = propertySetter;
			this.newValues = newValues;
		}

		public ParamTagDictionary getTagDictionary() {
			return ParamTagDictionary.this;
		}
		
		public List<AdcAbstractTag> getTags() {
			return tags;
		}

		public List<AdcAbstractTag> getAllTags() {
			return allTags;
		}
		
		public Function<AdcAbstractTag, Object> getPropertyGetter() {
			return propertyGetter;
		}

		public BiConsumer<AdcAbstractTag, Object> getPropertySetter() {
			return propertySetter;
		}
		
		public List<? extends Object> getNewValues() {
			return newValues;
		}
		
	}

}
