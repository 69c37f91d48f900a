package com.renlalio.common.model;

import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import unnamed.TagDictionary;

/**
 * A piece of the model that is copied, pasted or imported together with the tags and user
 * structures its tag hosts (instructions, gadgets) use: a task, copied rungs, an HMI export.
 *
 * @param <T> the kind of tag host
 */
public interface TagHostProvider<T extends OperandProvider> extends Serializable {

    /**
     * @return the objects whose operands refer to the tags
     */
    List<T> getTagHosts();

    /**
     * @return the tags that come along
     */
    AdcTagList getTagList();

    /**
     * @return the user structures that come along
     */
    Collection<? extends Structure> getStructures();

    /**
     * @return the structure tags that come along
     */
    default Set<AdcTag> getStructureTags() {
        return getDictionary().values().stream()
                .filter(tag -> tag instanceof AdcTag && tag.isStructure())
                .map(AdcTag.class::cast)
                .collect(Collectors.toSet());
    }

    /**
     * @return a dictionary of the tags and user structures that come along
     */
    default TagDictionary getDictionary() {
        TagDictionary dictionary = new TagDictionary(true, false);
        dictionary.loadSampleWords(getTagList());
        dictionary.getUDSDefinitions().setDefinitions(toDefinitionMap(getStructures()));
        return dictionary;
    }

    /**
     * Checks that the data can be taken into the project; it tells the user why not.
     *
     * @return true when it can; by default there is nothing to check
     */
    default boolean verify() {
        return true;
    }

    /**
     * Builds a dictionary holding the given structure tags with their elements and the user
     * structures they are made of.
     *
     * @param structureTags the structure tags, by their structure
     */
    default TagDictionary buildDictionary(Map<Structure, Set<AdcTag>> structureTags) {
        TagDictionary dictionary = new TagDictionary(true, false);
        for (AdcTag tag : collectStructureTags(structureTags)) {
            if (dictionary.getTagByName(tag.getTagName()) == null) {
                dictionary.addTag(tag);
            }
            for (AdcTag element : tag.getStructureElements()) {
                if (element != null && dictionary.getTagByName(element.getTagName()) == null) {
                    dictionary.addTag(element);
                }
            }
        }
        dictionary.getUDSDefinitions().setDefinitions(toDefinitionMap(structureTags.keySet()));
        dictionary.getUDSDefinitions().resolveStructReferences();
        return dictionary;
    }

    /**
     * @return all the structure tags of the map
     */
    default Set<AdcTag> collectStructureTags(Map<Structure, Set<AdcTag>> structureTags) {
        return structureTags.values().stream()
                .flatMap(Set::stream)
                .collect(Collectors.toSet());
    }

    /**
     * Builds a dictionary of copies of the project tags that the tag hosts use, with the tags that
     * contain them, and of the user structures these tags are made of.
     */
    default TagDictionary buildTagDictionary() {
        TagDictionary dictionary = new TagDictionary(true, false);
        TagDictionary source = AdcSystem.getProject() != null ? AdcSystem.getProject().getTagnameDictionary() : null;
        getTagHosts().stream()
                .flatMap(host -> host.getDataOperands().stream())
                .map(operand -> operand == null ? null : operand.getTag())
                .filter(tag -> tag != null)
                .flatMap(tag -> tag.getMemberTags(AdcTag.class).stream())
                .flatMap(tag -> source != null ? tag.getContainingTags(AdcTag.class, source).stream() : java.util.stream.Stream.of(tag))
                .filter(tag -> dictionary.getTagByName(tag.getTagName()) == null)
                .forEach(tag -> dictionary.addTag((AdcAbstractTag) tag.clone()));
        Map<String, UDS> used = dictionary.values().stream()
                .filter(AdcAbstractTag::isStructure)
                .map(tag -> source != null ? source.getUDSDefinitions().getDefinitionByName(tag.getStructureTypeName()) : null)
                .filter(uds -> uds != null)
                .collect(Collectors.toMap(UDS::getName, UDS::clone, (a, b) -> a, LinkedHashMap::new));
        dictionary.getUDSDefinitions().setDefinitions(used);
        dictionary.getUDSDefinitions().resolveStructReferences();
        return dictionary;
    }

    private static LinkedHashMap<String, UDS> toDefinitionMap(Collection<? extends Structure> structures) {
        return structures.stream()
                .filter(UDS.class::isInstance)
                .map(UDS.class::cast)
                .collect(Collectors.toMap(UDS::getName, uds -> uds, (a, b) -> a, LinkedHashMap::new));
    }
}
