/*
 * Defines the ways a component tree can group and search its items. Each constant bundles a
 * display label, a function that turns an item into a path of group names, a function that gives
 * the leaf's text, and a filter that keeps the items matching a search term. DEFAULT works on any
 * tree item through its label and string form. The four EIP constants cast every item to
 * ModuleTypeRegistry.EipDeviceItem and read its EthernetIPDeviceTemplate.ConnectionStore. Callers
 * pick a constant, then call getHierarchy and getLeafLabel per item to place it, and filter to
 * narrow a list; the constants hold no mutable state.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Ways of grouping and filtering tree items: each type supplies the hierarchy path,
 * the leaf label and a case-insensitive search filter.
 */
public enum EipFilterType {
    /**
     * Flat grouping: the path is just the item's label, and both the leaf and the search use
     * toString. Uppercasing both the term and the text makes the match case-insensitive, and an
     * empty term keeps every item because every string contains the empty string.
     */
    DEFAULT("Default", item -> new String[]{item.getLabel()}, item -> item.toString(), (term, list) -> {
        term = term.toUpperCase();
        List<ComponentTree.TreeItem> filtedList = new ArrayList<>();
        for(ComponentTree.TreeItem statement : list){
            if(statement.toString().toUpperCase().contains(term)){
                filtedList.add(statement);
            }
        }
        return filtedList;
    }),
    /**
     * Groups by vendor, then product type, then part number. A store with no EDS archive file name
     * gets a leading "Unclassified" group and no part-number level, so the path stays three
     * entries long either way. Devices without a connection store get an empty path.
     */
    EIP_VENDOR("Vendor",
            item ->{
                // Every EIP constant assumes the item is an EipDeviceItem; any other tree item
                // fails here with a ClassCastException.
                ModuleTypeRegistry.EipDeviceItem d = (ModuleTypeRegistry.EipDeviceItem) item;
                EthernetIPDeviceTemplate.ConnectionStore connectionStore = d.getConnectionStore();
                if(connectionStore == null){
                    return EmptyStrings.EMPTY;
                }

                // i counts filled slots, and exactly one of the two archive checks below adds an
                // entry, so i ends at 3 and no slot is left null. Example: no archive, vendor V
                // and type T give [Unclassified, V, T]; with an archive and part P the result is
                // [V, T, P].
                int i = 0;
                String[] data = new String[3];
                if(connectionStore.getEdsArchiveFileName() == null){
                    data[i++]="Unclassified";
                }
                data[i++] =  d.getConnectionStore().getVendorName();
                data[i++] =  d.getConnectionStore().getProductTypeOfficial();
                if(connectionStore.getEdsArchiveFileName() != null){
                    data[i++] =  d.getConnectionStore().getPartNumber();
                }
                return data;
            },
            item -> {
                // With an EDS archive the path already ends in the part number, so the leaf shows
                // the revision, e.g. revision 3 becomes "Ver3". Without an archive the part number
                // is the leaf, and without a store it falls back to toString.
                ModuleTypeRegistry.EipDeviceItem d = (ModuleTypeRegistry.EipDeviceItem) item;
                if(d.getConnectionStore() != null){
                    if(d.getConnectionStore().getEdsArchiveFileName() != null){

                        return "Ver"+d.getConnectionStore().getRevisionNumber();
                    }
                    return d.getConnectionStore().getPartNumber();
                }else{
                    return d.toString();
                }
            } ,(term, list) -> {
        term = term.toUpperCase();
        List<ComponentTree.TreeItem> filtedList = new ArrayList<>();
        ENTRY:for(ComponentTree.TreeItem supItem : list){
            ModuleTypeRegistry.EipDeviceItem deviceItem = (ModuleTypeRegistry.EipDeviceItem)supItem;
            EthernetIPDeviceTemplate.ConnectionStore connectionStore = deviceItem.getConnectionStore();
            if(connectionStore == null){
                // EMPTY has no elements, so this loop never matches; items without a store are
                // found only through their toString below.
                for(String data: EmptyStrings.EMPTY){
                    data = data.toUpperCase();
                    if(data.contains(term)){
                        filtedList.add(supItem);
                        continue ENTRY;
                    }
                }
                if(deviceItem.toString().toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }
            }else {
                // Precondition: vendor name, product type and part number must be non-null for
                // every store, since toUpperCase is called on each.
                if(connectionStore.getVendorName().toUpperCase().contains(term)
                        || connectionStore.getProductTypeOfficial().toUpperCase().contains(term)
                        || connectionStore.getPartNumber().toUpperCase().contains(term) ){
                    filtedList.add(supItem);
                    continue;
                }
                // The "Unclassified" group name is searchable only for stores without an EDS
                // archive, matching the hierarchy; e.g. the term "uncl" becomes "UNCL" and
                // matches.
                if(connectionStore.getEdsArchiveFileName() == null) {
                    String UNCLASSIFIED = "Unclassified";
                    if(UNCLASSIFIED.toUpperCase().contains(term)){
                        filtedList.add(supItem);
                        continue;
                    }
                }
                // The revision is matched for every store, including those whose leaf shows the
                // part number. Containment means the term "ver3" matches revisions 3, 30 and 31
                // alike, since "VER31" contains "VER3".
                String version = "Ver" + connectionStore.getRevisionNumber();
                if(version.toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }


            }
        }
        return filtedList;
    }),
    /**
     * One level only: the part number, or "Unclassified" when there is no EDS archive. The leaf
     * then shows the version, or for unclassified devices the part number.
     */
    EIP_PART_NUMBER("Part Number",
            item ->{
                EthernetIPDeviceTemplate.ConnectionStore connectionStore = ((ModuleTypeRegistry.EipDeviceItem) item).getConnectionStore();
                if(connectionStore == null){
                    return EmptyStrings.EMPTY;
                }

                int i = 0;
                // Length 1 suffices because exactly one of the two branches below writes slot 0.
                String[] data = new String[1];
                if(connectionStore.getEdsArchiveFileName() == null){
                    data[i++]="Unclassified";
                }

                if(connectionStore.getEdsArchiveFileName() != null){
                    data[i++] =  connectionStore.getPartNumber();
                }
                return data;
            },
            item -> {
                ModuleTypeRegistry.EipDeviceItem d = (ModuleTypeRegistry.EipDeviceItem) item;
                if(d.getConnectionStore() != null){
                    if(d.getConnectionStore().getEdsArchiveFileName() != null){

                        return "Ver"+d.getConnectionStore().getRevisionNumber();
                    }
                    return d.getConnectionStore().getPartNumber();
                }else{
                    return d.toString();
                }
            } ,(term, list) -> {
        // Same order of checks as the vendor filter, but the part number is the only store field
        // matched before the Unclassified and version checks.
        term = term.toUpperCase();
        List<ComponentTree.TreeItem> filtedList = new ArrayList<>();
        ENTRY:for(ComponentTree.TreeItem supItem : list){
            ModuleTypeRegistry.EipDeviceItem deviceItem = (ModuleTypeRegistry.EipDeviceItem)supItem;
            EthernetIPDeviceTemplate.ConnectionStore connectionStore = deviceItem.getConnectionStore();
            if(connectionStore == null){
                for(String data: EmptyStrings.EMPTY){
                    data = data.toUpperCase();
                    if(data.contains(term)){
                        filtedList.add(supItem);
                        continue ENTRY;
                    }
                }
                if(deviceItem.toString().toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }
            }else {
                if(connectionStore.getPartNumber().toUpperCase().contains(term) ){
                    filtedList.add(supItem);
                    continue;
                }
                if(connectionStore.getEdsArchiveFileName() == null) {
                    String UNCLASSIFIED = "Unclassified";
                    if(UNCLASSIFIED.toUpperCase().contains(term)){
                        filtedList.add(supItem);
                        continue;
                    }
                }
                String version = "Ver" + connectionStore.getRevisionNumber();
                if(version.toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }


            }
        }
        return filtedList;
    }),
    /**
     * Groups by product name, followed by the part number for archived devices or preceded by
     * "Unclassified" otherwise, e.g. [Unclassified, N] or [N, P].
     */
    EIP_DESCRIPTION("Description",
            item ->{
                ModuleTypeRegistry.EipDeviceItem d = (ModuleTypeRegistry.EipDeviceItem) item;
                EthernetIPDeviceTemplate.ConnectionStore connectionStore = d.getConnectionStore();
                if(connectionStore == null){
                    return EmptyStrings.EMPTY;
                }

                int i = 0;
                String[] data = new String[2];
                if(connectionStore.getEdsArchiveFileName() == null){
                    data[i++]="Unclassified";
                }
                data[i++] =  d.getConnectionStore().getProductName();
                if(connectionStore.getEdsArchiveFileName() != null){
                    data[i++] =  d.getConnectionStore().getPartNumber();
                }
                return data;
            },
            item -> {
                ModuleTypeRegistry.EipDeviceItem d = (ModuleTypeRegistry.EipDeviceItem) item;
                if(d.getConnectionStore() != null){
                    if(d.getConnectionStore().getEdsArchiveFileName() != null){

                        return "Ver"+d.getConnectionStore().getRevisionNumber();
                    }
                    return d.getConnectionStore().getPartNumber();
                }else{
                    return d.toString();
                }
            } ,(term, list) -> {
        term = term.toUpperCase();
        List<ComponentTree.TreeItem> filtedList = new ArrayList<>();
        ENTRY:for(ComponentTree.TreeItem supItem : list){
            ModuleTypeRegistry.EipDeviceItem deviceItem = (ModuleTypeRegistry.EipDeviceItem)supItem;
            EthernetIPDeviceTemplate.ConnectionStore connectionStore = deviceItem.getConnectionStore();
            if(connectionStore == null){
                for(String data: EmptyStrings.EMPTY){
                    data = data.toUpperCase();
                    if(data.contains(term)){
                        filtedList.add(supItem);
                        continue ENTRY;
                    }
                }
                if(deviceItem.toString().toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }
            }else {
                // Matches part number or product name; vendor and product type are not searched
                // under this grouping.
                if(connectionStore.getPartNumber().toUpperCase().contains(term) ||
                        connectionStore.getProductName().toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }
                if(connectionStore.getEdsArchiveFileName() == null) {
                    String UNCLASSIFIED = "Unclassified";
                    if(UNCLASSIFIED.toUpperCase().contains(term)){
                        filtedList.add(supItem);
                        continue;
                    }
                }
                String version = "Ver" + connectionStore.getRevisionNumber();
                if(version.toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }


            }
        }
        return filtedList;
    }),
    /**
     * Groups by official product type, laid out like the description grouping: [Unclassified, T]
     * without an EDS archive, [T, P] with one.
     */
    EIP_DEVICE_TYPE("Device Type",
            item ->{
                ModuleTypeRegistry.EipDeviceItem d = (ModuleTypeRegistry.EipDeviceItem) item;
                EthernetIPDeviceTemplate.ConnectionStore connectionStore = d.getConnectionStore();
                if(connectionStore == null){
                    return EmptyStrings.EMPTY;
                }

                int i = 0;
                String[] data = new String[2];
                if(connectionStore.getEdsArchiveFileName() == null){
                    data[i++]="Unclassified";
                }
                data[i++] =  d.getConnectionStore().getProductTypeOfficial();
                if(connectionStore.getEdsArchiveFileName() != null){
                    data[i++] =  d.getConnectionStore().getPartNumber();
                }
                return data;
            },
            item -> {
                ModuleTypeRegistry.EipDeviceItem d = (ModuleTypeRegistry.EipDeviceItem) item;
                if(d.getConnectionStore() != null){
                    if(d.getConnectionStore().getEdsArchiveFileName() != null){

                        return "Ver"+d.getConnectionStore().getRevisionNumber();
                    }
                    return d.getConnectionStore().getPartNumber();
                }else{
                    return d.toString();
                }
            } ,(term, list) -> {
        term = term.toUpperCase();
        List<ComponentTree.TreeItem> filtedList = new ArrayList<>();
        ENTRY:for(ComponentTree.TreeItem supItem : list){
            ModuleTypeRegistry.EipDeviceItem deviceItem = (ModuleTypeRegistry.EipDeviceItem)supItem;
            EthernetIPDeviceTemplate.ConnectionStore connectionStore = deviceItem.getConnectionStore();
            if(connectionStore == null){
                for(String data: EmptyStrings.EMPTY){
                    data = data.toUpperCase();
                    if(data.contains(term)){
                        filtedList.add(supItem);
                        continue ENTRY;
                    }
                }
                if(deviceItem.toString().toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }
            }else {
                // Matches part number or official product type, the two store texts this grouping
                // places in its path.
                if(connectionStore.getPartNumber().toUpperCase().contains(term) ||
                        connectionStore.getProductTypeOfficial().toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }
                if(connectionStore.getEdsArchiveFileName() == null) {
                    String UNCLASSIFIED = "Unclassified";
                    if(UNCLASSIFIED.toUpperCase().contains(term)){
                        filtedList.add(supItem);
                        continue;
                    }
                }
                String version = "Ver" + connectionStore.getRevisionNumber();
                if(version.toUpperCase().contains(term)){
                    filtedList.add(supItem);
                    continue;
                }


            }
        }
        return filtedList;
    });

    /**
     * The four groupings that read device connection stores, in this fixed order; DEFAULT is not
     * included.
     */
    public static final EipFilterType[] EIP_TYPES = {
            EipFilterType.EIP_DESCRIPTION,
            EipFilterType.EIP_PART_NUMBER,
            EipFilterType.EIP_DEVICE_TYPE,
            EipFilterType.EIP_VENDOR
    };

    private String label;
    /**
     * Returns the group names from the root down to the item; the EIP constants return a
     * zero-length array for devices without a connection store.
     */
    private Function<ComponentTree.TreeItem, String[]> hierarchyGetter;
    private Function<ComponentTree.TreeItem, String> leafGetter;
    /**
     * Takes the search term first and the full list second, and returns a new list holding the
     * matches in their original order.
     */
    private BiFunction<String, List<ComponentTree.TreeItem>, List<ComponentTree.TreeItem>> filterer;

    EipFilterType(String label,
                  Function<ComponentTree.TreeItem, String[]> hierarchyGetter,
                  Function<ComponentTree.TreeItem, String> leafGetter,
                  BiFunction<String, List<ComponentTree.TreeItem>, List<ComponentTree.TreeItem>> filterer){
        this.label = label;
        this.hierarchyGetter = hierarchyGetter;
        this.leafGetter = leafGetter;
        this.filterer = filterer;
    }

    public String[] getHierarchy(ComponentTree.TreeItem item){
        return this.hierarchyGetter.apply(item);
    }
    public String getLeafLabel(ComponentTree.TreeItem item){
        return this.leafGetter.apply(item);
    }

    /**
     * Reorders the arguments into the (term, items) order the stored filter expects. The input
     * list is only read. A null term throws when the filter uppercases it.
     */
    public List<ComponentTree.TreeItem> filter(List<ComponentTree.TreeItem> items, String term){
        return this.filterer.apply(term, items);
    }

    /**
     * The label is the string form, so anything that renders the constant through toString shows
     * text such as "Part Number".
     */
    @Override
    public String toString() {
        return this.label;
    }
    /**
     * Holds one shared zero-length array, returned as the hierarchy of devices without a store and
     * iterated by their filters; being empty, it carries no data between callers.
     */
    private static class EmptyStrings{
        final static String[] EMPTY = {};
    }
}
