/*
 * Bundles an HMI project for XML transfer: user-defined structures, a tag list and the HMI data
 * manager, written in that order. When built from a manager, it fills the structures and tags from
 * the tag dictionary built by buildTagDictionary. The setters either install or clear the global
 * tag name dictionary held by AdcSystem. Its tag hosts are the manager's gadgets, and updating
 * references also raises the HMI reference count of each operand's tag.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.common.datatransfer.TagImporter;
import com.renlalio.common.model.TagHostProvider;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.Component;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import unnamed.TagDictionary;

@XmlRootElement(name = "HMIImportData")
@XmlType(propOrder = {"structures", "tagList","manager"})
public class HMIImportData implements TagImporter, TagHostProvider<OperandProvider> {
    private Set<Structure> structures = new HashSet<>();

    public HMIImportData() {}

    // The structures receive the dictionary's definitions, and tagList is replaced by the
    // dictionary's own list.
    public HMIImportData(HMIDataManager manager) {
        this.manager = manager;
        TagDictionary dictionary = buildTagDictionary();
        structures.addAll(dictionary.getUDSDefinitions().getDefinitionList());
        tagList = dictionary.getTagList();
    }

    private UUID projectKey = null;

    public UUID getProjectKey() {
        return projectKey;
    }

    // UUID.fromString throws IllegalArgumentException for text that is not a valid UUID.
    public void setProjectKey(String projectKey) {
        this.projectKey = UUID.fromString(projectKey);
    }

    private HMIDataManager manager = null;

    @XmlElement
    public HMIDataManager getManager() {
        return manager;
    }

    public void setManager(HMIDataManager manager) {
        this.manager = manager;
        AdcSystem.setTagnameDictionary(null);
    }


    @Override
    @XmlElement
    public Set<Structure> getStructures() {
        return structures;
    }

    // Adds to the current set instead of replacing it, so repeated calls merge structures;
    // duplicates are judged by the HashSet equality of Structure.
    public void setStructures(Set<Structure> structures) {
        this.structures.addAll(structures);
    }

    @Override
    public List<OperandProvider> getTagHosts() {
        return manager.getDataModels();
    }

    private AdcTagList tagList = new AdcTagList();

    @Override
    @XmlElement
    public AdcTagList getTagList() {
        return tagList;
    }

    // Installs the dictionary built from the new list as the global one, while setManager clears
    // it, so the order in which these two setters run decides which state remains.
    public void setTagList(AdcTagList tagList) {
        this.tagList = tagList;
        AdcSystem.setTagnameDictionary(getDictionary());
    }

    @Override
    public boolean updateReferences(Component c, Object referrer, Supplier<Boolean> checkSupplier) {
        // The default update runs first and its result is returned unchanged. Afterwards every
        // data operand of every gadget on every page raises its tag's HMI reference count, once
        // per operand.
        boolean result = TagImporter.super.updateReferences(c, referrer, checkSupplier);
        manager.getHMIs().forEach(m -> m.getEditors().forEach(e -> e.getGadgets().forEach(g -> g.getDataOperands().forEach(o -> o.getTag().incHmiRefCount()))));
        return result;
    }

}
