package unnamed;

import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**************************************************************
 * Limits selection to tags matching a given tag type or ALL
 **************************************************************/

public class TagLimit extends TagNameProvider
{
	private TagDataTypeMap template;
	private TagDataTypeMap effectiveTemplate;

	private String structureTypeName;
	private boolean ioOnly;

	private TagDictionary dictionary;

	/**
	 * Create a blank TagLimit. This allows any kind of tag.
	 *
	 */
	public TagLimit()
	{
	}

	/**
	 * Create a TagLimit from an arbitrary TagDataTypeMap. Some types may need
	 * conversion to be properly matched. Any structure type is accepted.
	 *
	 * @param template the template that kinds of tags this TagLimit covers
	 */
	public TagLimit(TagDataTypeMap template)
	{
		this(template, null, false);
	}

	/**
	 * Create a TagLimit from an arbitrary TagDataTypeMap and a Structure name. Some
	 * types may need conversion to be properly matched.
	 *
	 * @param template - the base TagDataTypeMap (type definition)
	 * @param structureName - the structure type name
	 * @param ioOnly - should we only allow I/O tags?
	 */
	public TagLimit(TagDataTypeMap template, String structureName, boolean ioOnly)
	{
		this.template = template;

		// With internal types, alternate and converted types are added to effectiveTemplate only,
		// so tags stored under those types still match. The template field stays as passed and is
		// what getTagNames and equals use.
		boolean useAlternate = template.hasInternalTypes();
		effectiveTemplate = new TagDataTypeMap(template);

		if (useAlternate)
		{
			effectiveTemplate.addAlternateTypes();
			effectiveTemplate.addConvertedTypes();
		}

		if (template.isUseBooleanIn())
		{
			// A boolean-in template also accepts integer tags, because getTagNames can bind an
			// integer as a bit of word.
			effectiveTemplate.addIntegerTypes();
		}

		structureTypeName = structureName;
		this.ioOnly = ioOnly;
	}

	public TagLimit(TagDictionary dictionary, TagDataTypeMap template, String structureName, boolean ioOnly)
	{
		this(template, structureName, ioOnly);
		this.dictionary = dictionary;
	}

	@Override
	public boolean matches(Object obj)
	{
		if (!(obj instanceof AdcAbstractTag)) return false;

		AdcAbstractTag tag = (AdcAbstractTag)obj;
		// effectiveTemplate is null only after the blank constructor, and then every data type
		// passes.
		if (effectiveTemplate != null && !effectiveTemplate.containsType(tag.getDataType())) return false;

		// Every AdcAbstractTag reaching this point is taken to be an AdcTag; any other subtype
		// throws ClassCastException.
		AdcTag adcTag = (AdcTag)tag;

		if (adcTag.isIOPlaceholder()) return false;
		// With ioOnly the structure-name check is skipped. Only I/O or MST tags with an empty I/O
		// address pass.
		if (ioOnly) return (adcTag.isIoTag() || adcTag.isMstTag()) && adcTag.getIOAddress().isEmpty();

		// if structure only, is the structure type name the same?
		if (adcTag.isStructure()) return structureTypeName == null || structureTypeName.equals(adcTag.getStructureTypeName());

		return true;
	}

	@Override
	public List<String> getTagNames(Object obj)
	{
		return getTagNames(obj, null);
	}

	@SuppressWarnings("unchecked")
	public List<String> getTagNames(Object obj, List<String> values)
	{
		if (!(obj instanceof AdcAbstractTag))
		{
			// A non-tag object gives its toString as the only name, in a fixed-size list. A null
			// obj throws NullPointerException.
			return Arrays.asList(obj.toString());
		}

		List<String> names = new ArrayList<String>();

		AdcAbstractTag tag = (AdcAbstractTag)obj;
		String tagName = tag.getTagName();

		boolean substituteElement = template == null || template.hasInternalTypes();

		if (substituteElement && tag.isArrayTag())
		{
			// For arrays, use the element name in the bind.
			if (template == null && !tag.isStructure() && !tag.isStructureElement()) names.add(tagName);

			// Falls back to the project dictionary when none was given.
			TagDictionary tagDict = (dictionary == null) ? AdcSystem.getProject().getTagnameDictionary() : dictionary;
			tagName = tag.getArrayElementTemplate(tagDict, true);

			if (values != null && !values.isEmpty())
			{
				// Substitute each value into the next index placeholder.
				tagName = values.stream()
					.reduce(tagName, (accum, val) -> accum.replaceFirst("[(]([)],[(])*[)]", val));
			}

		}

		// Special case for integer tags: a bit of word binding name is added.
		if ((template == null || template.isUseBooleanIn()) && tag.isIntegerTag() &&
		    (!tag.isArrayTag() || substituteElement))
		{
			// If integer types are not wanted, only the bit of word name entry is added.
			if (template != null && !template.hasIntegerIn()) names.add(tagName + AdcBitOfWordTag.getToken());
			else									      { names.add(tagName); names.add(tagName + AdcBitOfWordTag.getToken()); }
		}
		else names.add(tagName);

		return names;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality is template identity only. Structure name, ioOnly and dictionary are ignored.
		return obj instanceof TagLimit && template == ((TagLimit)obj).template;
	}

}
