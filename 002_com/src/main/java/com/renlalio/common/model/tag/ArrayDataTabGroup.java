/*
 * Packs a nested collection of AdcDataType values into a compact form and rebuilds it. The
 * constructor records the largest size at each nesting level. It then walks the collection again,
 * pads short collections with nulls up to those sizes, and run-length encodes the flattened leaves
 * into DataTab entries. expand reverses this: a TabCursor replays the tabs in order, fillList
 * rebuilds lists of the recorded sizes, and applySize gives their elements the most frequent
 * string size seen. JAXB getters and setters expose the tabs and dimensions for serialisation.
 */
package com.renlalio.common.model.tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.bind.annotation.XmlElement;

public class ArrayDataTabGroup {
    private ArrayList<DataTab> dataTabs = new ArrayList<>();
    // Sizes per nesting level, innermost level first.
    private int[] dimensions;

    public ArrayDataTabGroup() { }

    /**
     * measureDimensions must run first because collectData reads dimensions to know how far to
     * pad. For example, [[a,b,c],[d]] gives dimensions {3,2} and the leaf sequence
     * a,b,c,d,null,null. With distinct a to d, that is five tabs, the last being null with count
     * 2.
     */
    ArrayDataTabGroup(Collection<?> dataCollection) {
        measureDimensions(dataCollection, 1);
        collectData(dataCollection, 1);
    }

    @XmlElement
    public ArrayList<DataTab> getDataTabs() { return dataTabs; }

    @XmlElement
    public int[] getDimensions() { return dimensions; }

    public void setDataTabs(ArrayList<DataTab> dataTabs) { this.dataTabs = dataTabs; }

    public void setDimensions(int[] dimensions) { this.dimensions = dimensions; }

    ArrayList<Object> expand() {
        TabCursor tabCursor = new TabCursor();
        return fillList(tabCursor, 1);
    }

    private ArrayList<Object> fillList(TabCursor tabCursor, int depth) {
        ArrayList<Object> dataList = new ArrayList<>();
        if (depth < dimensions.length) {
            int newDepth = depth + 1;
            // Outer levels sit at the end of dimensions, so depth 1 reads the last entry, while
            // the innermost level, where depth equals the length, reads entry 0.
            int dimension = dimensions[dimensions.length - depth];
            for (int d = 0; d < dimension; d++)
                dataList.add(fillList(tabCursor, newDepth));
        } else {
            int dimension = dimensions[0];
            for (int d = 0; d < dimension; d++)
                dataList.add(tabCursor.nextData());
        }
        // Passing -1 makes applySize pick the most frequent string size tallied so far. An outer
        // list applies it again over all its nested elements once they are filled.
        tabCursor.applySize(dataList, -1);
        return dataList;
    }

    private void measureDimensions(Collection<?> dataCollection, int depth) {
        int newDepth = depth + 1;
        for (Object object : dataCollection) {
            if (object instanceof Collection) {
                measureDimensions((Collection<?>) object, newDepth);
            } else {
                break;
            }
        }
        // Recursion runs before this check, so the array's length is the depth at which the chain
        // of first elements ends. The outermost level finishes last and lands in the final slot.
        if (dimensions == null) {
            dimensions = new int[depth];
        }
        int d = dimensions.length - depth;
        dimensions[d] = Math.max(dimensions[d], dataCollection.size());
    }

    @SuppressWarnings("unchecked")
    private void collectData(Collection<?> dataCollection, int depth) {
        int dimension = dimensions[dimensions.length - depth];
        int newDepth = depth + 1;
        int count = 0;
        for (Object object : dataCollection) {
            if (object instanceof Collection) {
                collectData((Collection<?>) object, newDepth);
            } else {
                addData((AdcDataType) object);
            }
            count++;
        }
        // Pad shorter collections up to the full dimension.
        while (count++ < dimension) {
            // At inner levels a missing element is padded with an empty collection, which the
            // recursive call then fills with nulls up to the inner sizes.
            if (depth < dimensions.length) {
                collectData(new ArrayList<AdcDataType>(), newDepth);
            } else {
                addData((AdcDataType) null);
            }
        }
    }

    // Run-length encodes equal consecutive values into tabs.
    private void addData(AdcDataType data) {
        int tabs = dataTabs.size();
        if (tabs > 0) {
            DataTab dataTab = dataTabs.get(tabs - 1);
            AdcDataType dataType = dataTab.getData();
            // The identity test lets runs of nulls merge, and equals merges distinct objects with
            // equal values.
            if (dataType == data || (dataType != null && dataType.equals(data))) {
                dataTab.increment();
                return;
            }
        }
        dataTabs.add(new DataTab(data));
    }

    public static class DataTab {
        private AdcDataType data;
        private int count;

        public DataTab() { }

        private DataTab(AdcDataType data) {
            this.setData(data);
            this.setCount(1);
        }

        private void increment() { this.count++; }

        @XmlElement
        public AdcDataType getData() { return this.data; }

        @XmlElement
        public int getCount() { return this.count; }

        public void setData(AdcDataType data) { this.data = data; }

        public void setCount(int count) { this.count = count; }
    }

    private class TabCursor {
        private int tabIndex;
        private int count;
        private AdcDataType currentData;
        private int currentCount;
        private Map<Integer, Integer> sizeCounts = new HashMap<>();

        /**
         * Tab 0 is loaded on the first call to nextData, so a group with no tabs can still expand.
         */
        private TabCursor() { tabIndex = -1; }

        /**
         * An AdcString tab's size is tallied with the tab's full count as soon as the tab loads,
         * before its values are handed out. Any failure here, such as reading past the last tab,
         * surfaces as a NoSuchElementException that carries the cursor position.
         */
        private void loadTab(int index) {
            try {
                tabIndex = index;
                count = 0;
                DataTab dataTab = dataTabs.get(tabIndex);
                currentData = dataTab.getData();
                currentCount = dataTab.getCount();
                if (currentData instanceof AdcString) {
                    Integer size = currentData.dataSize();
                    sizeCounts.put(size, ((sizeCounts.containsKey(size)) ? sizeCounts.get(size) : 0) + currentCount);
                }
            } catch (Exception e) {
                throw new NoSuchElementException(String.format("\nDataTab index %d/%d, count %d/%d\ncaused by %s", tabIndex, dataTabs.size(), count, currentCount, e.getMessage()));
            }
        }

        @SuppressWarnings("UnnecessaryBoxing")
        private void applySize(Object data, int size) {
            if (data instanceof List) {
                List<Object> list = (List<Object>)data;
                if (size > 0) {
                    list.forEach(o -> applySize(o, size));
                }
                else if (sizeCounts.size() > 1) {
                    int dataSize = sizeCounts.entrySet().stream()
                            .sorted((a, b) -> b.getValue() - a.getValue())
                            .findFirst().get().getKey();
                    applySize(list, dataSize);
                }
            }
            else if (data instanceof AdcDataType) {
                ((AdcDataType)data).setDataSize(size);
            }
        }

        private AdcDataType nextData() {
            if (count >= currentCount) {
                loadTab(tabIndex + 1);
            }
            count++;
            // Each call returns a fresh clone, so the repeated values of one run become separate
            // objects.
            return (currentData != null) ? (AdcDataType) currentData.clone() : null;
        }
    }
}
