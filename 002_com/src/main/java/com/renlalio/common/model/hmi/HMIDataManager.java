/*
 * Holds the HMI project model in a lazily created shared instance. The model is an ordered list of
 * page groups, each holding pages of gadgets, plus a static map that links each destination page
 * slot to the source page it shares. Shared-page lookups first resolve a destination to its source
 * and then scan the map for every destination of that source; the shared-page checks and the
 * name-clash test use this. Undoable edits are handed to EditManager as paired do/undo actions,
 * and they also update the editor window. Gadget ids, page numbers and page names are chosen by
 * scanning all pages and gadgets for the lowest free value.
 */
package com.renlalio.common.model.hmi;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.PropertyChangeBase;
import com.renlalio.common.model.OperandProvider;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import unnamed.ChangeEvents;

@XmlRootElement(name = "HMIDataManager")
public class HMIDataManager extends PropertyChangeBase {
    /**
     * Event name fired by the single-argument addGroup, with old value true and new value false.
     */
    public static String propNameChange = "PROP_NAME_CHANGE";

    /**
     * Created on the first getInstance call and kept from then on; copyFrom can load another
     * manager's groups and id into it.
     */
    private static HMIDataManager instance = null;

    /**
     * Positions inside each two-element [group, page] source list stored in sharedPageData; every
     * shared-page lookup reads entries through these two indexes.
     */
    public static Integer groupSlot = 0;
    public static Integer pageSlot = 1;

    public static HMIDataManager getInstance() {
        if (instance == null)
            instance = new HMIDataManager();
        return instance;
    }

    /**
     * Takes over the other manager's group list itself, not a copy, so later changes through
     * either manager show in both. The dirty flag and lastUsedGadgetId are left unchanged, and
     * sharedPageData is static, so it is already common to both.
     */
    public void copyFrom(HMIDataManager hmidm) {
        groups = hmidm.groups;
        instanceId = hmidm.instanceId;
    }

    private boolean hmiProjectDirty = false;
    public boolean isHmiProjectDirty() {
        return hmiProjectDirty;
    }

    public void setHmiProjectDirty(boolean hmiProjectDirty) {
        this.hmiProjectDirty = hmiProjectDirty;
    }

    private int instanceId;
    @XmlElement
    public int getInstanceId() {return instanceId;}
    public void setInstanceId(int instanceId) {this.instanceId = instanceId;}

    private LinkedList<HMI> groups = new LinkedList<>();

    @XmlElement
    synchronized public LinkedList<HMI> getHMIs() {
        return groups;
    }
    /**
     * Case-sensitive match that returns the first group with that name, or null when none matches;
     * a null gn throws.
     */
    public HMI getGroupByName(String gn) {
        HMI g = null;
        for (HMI i : groups) {
            if (gn.equals(i.getName())) {
                g = i;
                break;
            }
        }
        return g;
    }

    /**
     * -1 means no selection and yields null; any other out-of-range index throws from
     * LinkedList.get.
     */
    public HMI getGroup(int index) {
        return (index != -1) ? groups.get(index) : null;
    }

    public void setHMIs(LinkedList<HMI> g) {
        groups = g;
    }

    public HMI createDefaultGroup() {
        String prefix = "Page Group ";
        int size = groups.size();
        // count up until a group name that is not already taken is found
        int index = Stream.iterate(1,x -> (groups.stream().anyMatch(fx -> fx.getName().equalsIgnoreCase(prefix + (size + x)))),x -> x + 1)
                .reduce(0,(a, b) -> b);
        // Example: with two groups, if Page Group 3 is free the stream is empty, index is 0 and
        // the name is Page Group 3; if Page Group 3 is taken and Page Group 4 is not, index is 1
        // and the name is Page Group 4.
        String groupName = prefix + (size + index + 1);
        return new HMI(groupName);
    }

    public void addGroup(HMI hmi) {
        groups.add(hmi);
        // Only this overload fires the change event; the positional overload below adds the group
        // silently.
        propertyChanged(propNameChange, true, false);
    }

    public void addGroup(int position, HMI hmi) {
        groups.add(position, hmi);
    }

    public void removeGroupByUuid(UUID uuid) {
        // Iterates a copy so groups can be removed mid-loop without a
        // ConcurrentModificationException; every group with a matching UUID is removed.
        for (HMI hmi: new LinkedList<>(groups)) {
            if (Objects.equals(hmi.getUuid(), uuid))
                groups.remove(hmi);
        }
    }

    public void removeGroup(HMI hmi) {
        groups.remove(hmi);
    }

    public void removePageByUuid(UUID uuid) {
        for (HMI hmi: groups) {
            // Uses the same copy so pages can be removed mid-loop; matching pages are removed from
            // every group, not just the first one found.
            for (Editor editor: new LinkedList<>(hmi.getEditors())) {
                if (Objects.equals(editor.getUuid(), uuid))
                    hmi.removeEditor(editor);
            }
        }
    }

    /**
     * Keyed by the destination (group, page) of a shared page, with the [source group, source
     * page] list as the value. The field is static, so every manager instance sees the same map,
     * and setSharedPageData replaces it for all of them.
     */
    private static HashMap<GroupPageIndex, LinkedList<Integer>> sharedPageData = new HashMap<>();

    @XmlElement
    @XmlJavaTypeAdapter(value = CollectionMapAdapter.class)
    public HashMap<GroupPageIndex, LinkedList<Integer>> getSharedPageData() {
        return sharedPageData;
    }

    public void setSharedPageData(HashMap<GroupPageIndex, LinkedList<Integer>> sharedPageData) {
        this.sharedPageData = sharedPageData;
    }

    /**
     * True only when the pair is itself a destination key.
     */
    public boolean isSharedDstPage(Integer groupIndex, Integer pageIndex) {
        return !getSharedPageIndex(groupIndex, pageIndex).isEmpty();
    }

    /**
     * True for a destination, and also for a source that has at least one destination.
     */
    public boolean isSharedPage(Integer groupIndex, Integer pageIndex) {
        return !getAllSharedPageIndexes(groupIndex, pageIndex).isEmpty();
    }

    /**
     * Resolves a destination to its source first, then collects the group of every destination of
     * that source. Example: with entries (2,0)->[0,3] and (4,1)->[0,3], asking for (2,0) or for
     * (0,3) gives groups 2 and 4, in map iteration order.
     */
    public LinkedList<Integer> getSharedGroups(Integer groupIndex, Integer pageIndex) {
        LinkedList<Integer> sgi = getSharedPageIndex(groupIndex, pageIndex);
        if (!sgi.isEmpty()) {
            groupIndex = sgi.get(groupSlot);
            pageIndex = sgi.get(pageSlot);
        }
        LinkedList<Integer> result = new LinkedList<>();
        for (GroupPageIndex idx: sharedPageData.keySet()) {
            LinkedList<Integer> sourceIndexes = sharedPageData.get(idx);
            if (Objects.equals(sourceIndexes.get(groupSlot), groupIndex) && Objects.equals(sourceIndexes.get(pageSlot), pageIndex))
                result.add(idx.group);
        }
        return result;
    }

    /**
     * The result starts with the source pair when the given page is a destination, followed by
     * every destination of that source as new [group, page] lists. For a plain source it holds
     * only the destinations, and for an unshared page it is empty.
     */
    public ArrayList<LinkedList<Integer>> getAllSharedPageIndexes(Integer groupIndex, Integer pageIndex) {
        ArrayList<LinkedList<Integer>> result = new ArrayList<>();
        LinkedList<Integer> sgi = getSharedPageIndex(groupIndex, pageIndex);
        if (!sgi.isEmpty()) {
            groupIndex = sgi.get(groupSlot);
            pageIndex = sgi.get(pageSlot);
            result.add(sgi);
        }
        for (GroupPageIndex idx: sharedPageData.keySet()) {
            LinkedList<Integer> sourceIndexes = sharedPageData.get(idx);
            if (Objects.equals(sourceIndexes.get(groupSlot), groupIndex) && Objects.equals(sourceIndexes.get(pageSlot), pageIndex)) {
                result.add(new LinkedList(Arrays.asList(idx.group,idx.page)));
            }
        }
        return result;
    }
    /**
     * Returns the source pair of a destination page, otherwise the given pair unchanged, always as
     * a new list.
     */
    public LinkedList<Integer> getSourceIndexes(Integer groupIndex, Integer pageIndex) {
        LinkedList<Integer> sgi = getSharedPageIndex(groupIndex, pageIndex);
        if (!sgi.isEmpty()) {
            groupIndex = sgi.get(groupSlot);
            pageIndex = sgi.get(pageSlot);
        }
        return new LinkedList(Arrays.asList(groupIndex,pageIndex));
    }
    /**
     * Collects the key group of each entry whose stored source pair or whose key is the given
     * pair, comparing with ==.
     */
    public LinkedList<Integer> getSourcePageIndex(Integer groupIndex, Integer pageIndex) {
        LinkedList<Integer> result = new LinkedList<>();
        for (GroupPageIndex idx: sharedPageData.keySet()) {
            LinkedList<Integer> temp = sharedPageData.get(idx);
            if ((temp.get(groupSlot) == groupIndex && temp.get(pageSlot) == pageIndex) ||
                    (idx.group == groupIndex && idx.page == pageIndex)) {
                result.add(idx.group);
            }
        }
        return result;
    }

    /**
     * Does nothing when the destination already has an entry. The new key uses the destination
     * group's current page count rather than destPage, which is the index a page appended to that
     * group would take.
     */
    public void addSharedPage(Integer sourceGroup, Integer sourcePage, Integer destGroup, Integer destPage) {
        if (!isSharedDstPage(destGroup, destPage)) {
            Integer numDstPages = getHMIs().get(destGroup).getEditorCount();
            LinkedList<Integer> destinationGroupPages = new LinkedList<>();
            destinationGroupPages.add(sourceGroup);
            destinationGroupPages.add(sourcePage);
            GroupPageIndex gpi = new GroupPageIndex(destGroup, numDstPages);
            sharedPageData.put(gpi, destinationGroupPages);
        }
    }

    /**
     * beginGroup and endGroup bracket the window's copy, so the edits it records are grouped
     * together in EditManager.
     */
    public void copyPage(Integer sourceGroup, Integer sourcePage, Integer destGroup) {
        EditManager.beginGroup();
        HmiEditorWindow.getInstance().copyPageToGroup(sourceGroup, sourcePage, destGroup);
        EditManager.endGroup();
    }

    public void movePage(Integer sourceGroup, Integer sourcePage, Integer destGroup) {
        EditManager.beginGroup();
        HmiEditorWindow.getInstance().movePageToGroup(sourceGroup, sourcePage, destGroup);
        EditManager.endGroup();
    }

    /**
     * Undoable variant of the method above. The key and the source list are built once outside the
     * lambdas, so the undo removes exactly that entry (only while it still maps to the same list)
     * and a redo puts the same entry back.
     */
    public void addSharedPage(String name, Integer sourceGroup, Integer sourcePage, Integer destGroup, Integer destPage) {
        if (!isSharedDstPage(destGroup, destPage)) {
            Integer numDstPages = getHMIs().get(destGroup).getEditorCount();
            LinkedList<Integer> destinationGroupPages = new LinkedList<>();
            destinationGroupPages.add(sourceGroup);
            destinationGroupPages.add(sourcePage);
            GroupPageIndex gpi = new GroupPageIndex(destGroup, numDstPages);
            // The first action applies the share, marking the source page and retitling the
            // destination group tab; the second reverses it, clearing the flag and setting the
            // page title instead.
            EditManager.performAndRecordActions(() -> {
                sharedPageData.put(gpi, destinationGroupPages);
                getHMIs().get(sourceGroup).getEditor(sourcePage).setSharedPage(true);
                HmiEditorWindow.getInstance().setGroupTabTitle(destGroup, name);
            }, () -> {
                sharedPageData.remove(gpi, destinationGroupPages);
                getHMIs().get(sourceGroup).getEditor(sourcePage).setSharedPage(false);
                HmiEditorWindow.getInstance().setPageTitle(destGroup, name);
            });
        }
    }

    /**
     * The parameters act as the key's group and page; the matching entry is removed if present,
     * with no undo record and no change to the source page's shared flag.
     */
    public void removeSharedPage(int sourceGroup, int sourceDestGroup) {
        GroupPageIndex found = null;
        for (GroupPageIndex gpi: sharedPageData.keySet()) {
            if (gpi.group == sourceGroup && gpi.page == sourceDestGroup) {
                found = gpi;
                break;
            }
        }
        if (found != null)
            sharedPageData.remove(found);
    }

    /**
     * Undoable removal of a destination entry; nothing happens unless (destGroup, destPage) is a
     * key.
     */
    public void removeSharedPage(String name, Integer sourceGroup, Integer sourcePage, Integer destGroup, Integer destPage) {
        if (isSharedDstPage(destGroup, destPage)) {
            GroupPageIndex found = null;
            // The undo restores the caller's source pair, not the list stored in the map.
            LinkedList<Integer> sourceIndexes = new LinkedList<>();
            for (GroupPageIndex gpi: sharedPageData.keySet()) {
                if (gpi.group == destGroup && gpi.page == destPage) {
                    found = gpi;
                    sourceIndexes.add(sourceGroup);
                    sourceIndexes.add(sourcePage);
                    break;
                }
            }
            final GroupPageIndex removed = found;
            EditManager.performAndRecordActions(() -> {
                // The source is read before the entry is removed, because afterwards
                // getSourceIndexes would return the destination pair itself.
                LinkedList<Integer> sgi = getSourceIndexes(removed.group, removed.page);
                sharedPageData.remove(removed);
                // The source page keeps its shared flag while any other destination still points
                // at it.
                if (getAllSharedPageIndexes(sgi.get(groupSlot), sgi.get(pageSlot)).isEmpty())
                    getHMIs().get(sourceGroup).getEditor(sourcePage).setSharedPage(false);
                HmiEditorWindow.getInstance().selectTabAt(destGroup, destPage);
            }, () -> {
                // The undo re-adds the entry keyed at the destination group's current page count,
                // not at destPage.
                Integer numDstPages = getHMIs().get(destGroup).getEditorCount();
                GroupPageIndex gpi = new GroupPageIndex(destGroup, numDstPages);
                sharedPageData.put(gpi, sourceIndexes);
                getHMIs().get(sourceGroup).getEditor(sourcePage).setSharedPage(true);
                HmiEditorWindow.getInstance().setGroupTabTitle(destGroup, name);
            });
        }
    }

    /**
     * Returns the map's own stored list, so a caller that changes it changes the map; an unshared
     * pair yields a fresh empty list.
     */
    public LinkedList<Integer> getSharedPageIndex(Integer groupIndex, Integer pageIndex) {
        GroupPageIndex found = null;
        LinkedList<Integer> destinationGroupPages = new LinkedList<>();
        for (GroupPageIndex gpi: sharedPageData.keySet()) {
            if (gpi.group == groupIndex && gpi.page == pageIndex) {
                found = gpi;
                break;
            }
        }
        if (found != null)
            destinationGroupPages = sharedPageData.get(found);
        return destinationGroupPages;
    }

    public boolean hasGroups() {
        return (groups.size() > 0);
    }


    /**
     * Last gadget id recorded by getNextObjectId; it is saved with the project but not read when
     * choosing a new id.
     */
    private int lastUsedGadgetId = 0;

    @XmlElement
    public int getLastUsedGadgetId() {
        return lastUsedGadgetId;
    }

    public void setLastUsedGadgetId(int lastUsedGadgetId) {
        this.lastUsedGadgetId = lastUsedGadgetId;
    }

    public int allocateGadgetId() {
        return getNextObjectId();
    }

    public void resetGadgetId() {
        lastUsedGadgetId = 0;
    }

    public boolean containsGroupUuid(UUID uuid) {
        boolean result = false;
        for (HMI group: groups) {
            if (group.uuidsMatch(uuid)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean containsPageUuid(UUID uuid) {
        boolean result = false;
        for (HMI group: groups) {
            for (Editor editor: group.getEditors()) {
                if (editor.uuidsMatch(uuid)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True when any gadget other than gd itself, compared by identity, renders the same background
     * image name, meaning the image is still used elsewhere.
     */
    public boolean checkForOtherReferences(GadgetData gd, String targetBackgroundName) {
        boolean found = false;
        for (HMI group: groups) {
            for (Editor editor: group.getEditors()) {
                for (GadgetData childGd: editor.getGadgets()) {
                    if (childGd != gd && childGd.getRenderedBackgroundImageName() != null && childGd.getRenderedBackgroundImageName().equals(targetBackgroundName)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Returns the size of the largest-area gadget using the image, or null when none does; on
     * equal areas the first one found is kept. Example: 10x20 followed by 15x15 gives 15x15, since
     * 225 > 200.
     */
    public Dimension getImageUsageInfo(String targetBackgroundName) {
        Dimension maxSize = null;
        for (HMI group: groups) {
            for (Editor editor: group.getEditors()) {
                for (GadgetData gd: editor.getGadgets()) {
                    if (gd.getRenderedBackgroundImageName() != null && gd.getRenderedBackgroundImageName().equals(targetBackgroundName)) {
                        int w = gd.getWidth();
                        int h = gd.getHeight();
                        int dims = w*h;
                        if (maxSize == null)
                            maxSize = new Dimension(w,h);
                        else if (dims > maxSize.width * maxSize.height)
                            maxSize = new Dimension(w,h);
                    }
                }
            }
        }
        return maxSize;
    }

    // Reuses the lowest free gadget id, or takes the next one after the highest in use
    private int getNextObjectId() {
        // Examples: ids {1,2,4} give 3 and record 4 as last used; {1,2,3} give 4 and record 4; no
        // gadgets give 1. Ids below 1 are never returned or searched for.
        int newId = 0;
        synchronized (this) {
            LinkedList<Integer> idSet = new LinkedList<>();
            for (HMI group: groups) {
                for (Editor editor: group.getEditors()) {
                    for (GadgetData gd: editor.getGadgets()) {
                        idSet.add(gd.getGadgetId());
                    }
                }
            }
            boolean slotFound = false;
            // Sorting makes getLast the highest id in use; duplicate ids do not change the result.
            Collections.sort(idSet);
            int maxId = 0;
            if (!idSet.isEmpty())
                maxId = idSet.getLast();
            for (int i=1; i<=maxId; i++) {
                if (!idSet.contains(i)) {
                    newId = i;
                    slotFound = true;
                    break;
                }
            }
            if (!slotFound) {
                newId = maxId + 1;
                lastUsedGadgetId = newId;
            } else
                lastUsedGadgetId = idSet.getLast();
        }
        return newId;
    }


    /**
     * True once any group has at least one page; gadgets are not looked at.
     */
    public boolean containsData() {
        boolean result = false;
        for (HMI group: groups) {
            if (!group.getEditors().isEmpty()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Each group clears its own data before the groups are dropped; the shared map is static, so
     * clearing it affects every instance.
     */
    public void clearData() {
        for (HMI group: groups)
            group.clearData();
        groups.clear();
        sharedPageData.clear();
    }

    /**
     * Recognises the untouched starting state: exactly one group named Page Group 1 holding one
     * empty page named Page 1 with number 1. Both name checks are case-sensitive.
     */
    public boolean isUnused() {
        boolean result = false;
        if (groups.size() == 1) {
            HMI group = groups.get(0);
            if (group.getName().equals("Page Group 1")) {
                List<Editor> pages = group.getEditors();
                if (pages.size() == 1) {
                    Editor page = pages.get(0);
                    if (page.getName().equals("Page 1") && page.getPageNumber() == 1 && page.getGadgets().isEmpty()) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Number and name are chosen separately. The name search starts at the free number and moves
     * past taken names, so the two can differ: free number 3 with Page 3 already used gives number
     * 3 named Page 4.
     */
    public Editor createDefaultPage() {
        int availablePageNumber = getAvailablePageNumber();
        String availablePageName = getAvailablePageName("Page ", availablePageNumber);
        return new Editor(availablePageNumber, availablePageName);
    }

    /**
     * Uses the caller's name as given; only the page number is made unique.
     */
    public Editor createNewPage(String name) {
        int availablePageNumber = getAvailablePageNumber();
        return new Editor(availablePageNumber, name);
    }

    public int getAvailablePageNumber() {
        // Tests the candidates 1, 2, 3 ... against every page's number; the reference argument 0
        // is not used here. Pages numbered {1,2,5} give 3.
        return getNextPageNumber((x,y) -> y.equals(x.getPageNumber()), 1, (x,y) -> x, 0);
    }

    private String getAvailablePageName(String prefix, int startingIndex) {
        // The manipulator turns each candidate into prefix + number, and names are compared
        // case-insensitively. Example: with Page 3 and page 4 taken, starting at 3 returns 5.
        int index = getNextPageNumber((x, y) -> x.getName().equalsIgnoreCase(y), startingIndex, (x, y) -> y + x, prefix);
        return prefix + index;
    }

    // Counts up from startingIndex while some page matches the derived reference; returns the first free number
    private <T> int getNextPageNumber(BiPredicate<Editor, T> tester, int startingIndex, BiFunction<Integer, T, T> referenceManipulator, T reference) {
        Predicate<T> predicateEvaluator = getPageChecker(tester);
        // The stream holds the taken candidates in order. reduce keeps the last one, or
        // startingIndex - 1 when the first candidate is already free, and adding 1 gives the first
        // free number. Example: taken 1 and 2 gives 2 + 1 = 3; nothing taken gives 0 + 1 = 1.
        return Stream.iterate(startingIndex, x -> (predicateEvaluator.test(referenceManipulator.apply(x, reference))), x -> x + 1)
                .reduce(startingIndex - 1, (a, b) -> b) + 1;
    }

    public String getAvailableImportPageName(String pageName) {
        String prefix = pageName + "_";
        String suffix = "COPY";
        // Gives pageName_COPY1, then pageName_COPY2 and so on, skipping names already used on any
        // page in any group.
        return getAvailablePageName(prefix + suffix, 1);
    }

    public boolean pageNameExistsAcrossGroups(String pageName) {
        // Case-insensitive check over the pages of all groups.
        return this.<String>getPageChecker((x,y) -> x.getName().equalsIgnoreCase(y)).test(pageName);
    }

    /**
     * Unlike the one-argument overload, this compares names case-sensitively. It also ignores
     * pages in the same shared set as the page at (groupIdx, pageIdx), so a shared copy of a page
     * does not count as a clash.
     */
    public boolean pageNameExistsAcrossGroups(String pageName, int groupIdx, int pageIdx) {
        boolean result = false;
        List<Editor> pageList = groups.stream().flatMap(group -> group.getEditors().stream()).collect(Collectors.toList());
        for (Editor page: pageList) {
            if (page.getName().equals(pageName) && !isInSharedPageGroup(page, groupIdx, pageIdx)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Gets the page's position from the editor window and checks it against the source and
     * destinations found for (groupIdx, pageIdx).
     */
    private boolean isInSharedPageGroup(Editor page, int groupIdx, int pageIdx) {
        boolean result = false;
        ArrayList<LinkedList<Integer>> sharedPageIndexes = getAllSharedPageIndexes(groupIdx, pageIdx);
        int destGroupIdx = getGroupContainingPage(page);
        int destPageIdx = HmiEditorWindow.getInstance().getPageIndex(page);
        for (LinkedList<Integer> entry: sharedPageIndexes) {
            int g = entry.get(groupSlot);
            int p = entry.get(pageSlot);
            if (g == destGroupIdx && p == destPageIdx) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Falls back to 0 when no group holds the page; the index itself comes from the editor window.
     */
    private int getPageIndex(Editor pg) {
        int result = 0;
        List<HMI> groups = getHMIs();
        for (HMI group: groups) {
            if (group.getEditors().contains(pg)) {
                result = HmiEditorWindow.getInstance().getPageIndex(pg);
            }
        }
        return result;
    }

    /**
     * Returns the window's index for the last group holding pg, or 0 when none does, which cannot
     * be told apart from the first group.
     */
    private int getGroupContainingPage(Editor pg) {
        int result = 0;
        List<HMI> groups = getHMIs();
        for (HMI group: groups) {
            if (group.getEditors().contains(pg)) {
                result = HmiEditorWindow.getInstance().getGroupIndex(group);
            }
        }
        return result;
    }

    public boolean existsPageNumber(int pageNumber) {
        return getPageChecker((x,y) -> y.equals(x.getPageNumber())).test(pageNumber);
    }

    /**
     * The page list is captured when the checker is built, so the returned predicate does not see
     * pages added later; getNextPageNumber tests one fixed snapshot for its whole count.
     */
    private <T> Predicate<T> getPageChecker(BiPredicate<Editor, T> tester) {
        List<Editor> pageList = groups.stream()
                .flatMap(group -> group.getEditors().stream())
                .collect(Collectors.toList());
        return x -> (pageList.stream().anyMatch(y -> tester.test(y, x)));
    }

    /**
     * When names repeat, the number of the first page met in group order is kept.
     */
    public Map<String, Integer> getPageNumbersByNames() {
        return groups.stream()
                .flatMap(group -> group.getEditors().stream())
                .collect(Collectors.toMap(x -> x.getName(), y -> y.getPageNumber(), (a, b) -> a));
    }

    /**
     * Flattens every gadget of every page into one list; HMIImportData returns it as its tag
     * hosts.
     */
    protected List<OperandProvider> getDataModels() {
        ArrayList<OperandProvider> result = new ArrayList<>();
        for (HMI group: groups) {
            for (Editor editor: group.getEditors()) {
                for (GadgetData gd: editor.getGadgets()) {
                    result.add(gd);
                }
            }
        }
        return result;
    }


    /**
     * Notifies both the instance listeners, through the base class, and the class-wide listeners
     * registered through the static methods below.
     */
    private void propertyChanged(String prop, Object oldValue, Object newValue) {
        super.firePropertyChange(prop, oldValue, newValue);
        ChangeEvents.firePropertyChange(this, prop, oldValue, newValue);
    }

    /**
     * Class-level registration goes to ChangeEvents keyed by HMIDataManager.class, so the listener
     * receives events from any instance; each of these calls also prints a trace line to standard
     * output.
     */
    public static void classAddPropertyChangeListener(PropertyChangeListener l){
        System.out.println("classAddPropertyChangeListener");
        ChangeEvents.addListener(HMIDataManager.class, l);
    }
    public static void classAddPropertyChangeListener(String propertyName, PropertyChangeListener l){
        System.out.println("classAddPropertyChangeListener2");

        ChangeEvents.addListener(HMIDataManager.class, propertyName, l);
    }
    public static void classRemovePropertyChangeListener(PropertyChangeListener listener){
        System.out.println("classRemovePropertyChangeListener");

        ChangeEvents.removeListener(HMIDataManager.class, listener);
    }
    public static void classRemovePropertyChangeListener(String propertyName, PropertyChangeListener listener){
        System.out.println("classRemovePropertyChangeListener");

        ChangeEvents.removeListener(HMIDataManager.class, propertyName, listener);
    }
}
