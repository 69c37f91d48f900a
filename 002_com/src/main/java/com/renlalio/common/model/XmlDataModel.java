package com.renlalio.common.model;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The forms in which the XML adapters write what JAXB can't write directly: tags by reference,
 * collections and maps of any type, and runs of empty entries.
 */
@XmlSeeAlso({ XmlDataModel.TagStub.class, XmlDataModel.CollectionWrapper.class, XmlDataModel.MapWrapper.class,
        XmlDataModel.MapEntry.class, XmlDataModel.NullWrapper.class })
public final class XmlDataModel {

    private XmlDataModel() {
    }

    /**
     * A reference to a tag: its name, data type and system id. It is bound to the tag of that
     * name when read, unless it preserves the tag it was written from.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "tagStub")
    public static class TagStub {
        @XmlAttribute private String name;
        @XmlAttribute private int type;
        @XmlAttribute private String id;
        @XmlAttribute private boolean preserving;

        public TagStub() {
        }

        /**
         * @param tag        the tag referred to
         * @param preserving true when the reader must keep the tag as written (e.g. a tag of a
         *                   derived kind) rather than look it up by name
         */
        public TagStub(AdcAbstractTag tag, boolean preserving) {
            this.name = tag.getTagName();
            this.type = tag.getDataType();
            this.id = tag.getSystemId();
            this.preserving = preserving;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getID() {
            return id;
        }

        public boolean isPreserving() {
            return preserving;
        }
    }

    /**
     * A collection with the name of its class, so that it is read back as the same type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "collectionWrapper")
    public static class CollectionWrapper {
        @XmlAttribute private String type;
        @XmlElement private List<Object> item = new ArrayList<>();

        public void setType(Collection<?> collection) {
            this.type = collection.getClass().getName();
        }

        public void add(Object value) {
            item.add(value);
        }

        public List<Object> getItem() {
            return item;
        }

        /**
         * @return a new empty collection of the written type
         */
        @SuppressWarnings("unchecked")
        public Collection<Object> getNewCollection() throws ClassNotFoundException, IllegalAccessException,
                InstantiationException, NoSuchMethodException, InvocationTargetException {
            return (Collection<Object>) Class.forName(type, false, XmlDataModel.class.getClassLoader())
                    .asSubclass(Collection.class).getConstructor().newInstance();
        }
    }

    /**
     * A map with the name of its class, so that it is read back as the same type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "mapWrapper")
    public static class MapWrapper {
        @XmlAttribute private String type;
        @XmlElement(name = "entry") private List<MapEntry> entries = new ArrayList<>();

        public void setType(Map<?, ?> map) {
            this.type = map.getClass().getName();
        }

        public void addEntry(Object key, Object value) {
            entries.add(new MapEntry(key, value));
        }

        public List<MapEntry> getEntries() {
            return entries;
        }

        /**
         * @return a new empty map of the written type
         */
        @SuppressWarnings("unchecked")
        public Map<Object, Object> getNewMap() throws ClassNotFoundException, IllegalAccessException,
                InstantiationException, NoSuchMethodException, InvocationTargetException {
            return (Map<Object, Object>) Class.forName(type, false, XmlDataModel.class.getClassLoader())
                    .asSubclass(Map.class).getConstructor().newInstance();
        }
    }

    /**
     * One key and value of a map.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "mapEntry")
    public static class MapEntry {
        @XmlElement private Object key;
        @XmlElement private Object value;

        public MapEntry() {
        }

        public MapEntry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        public Object getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * A run of empty entries of a collection.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "nullWrapper")
    public static class NullWrapper {
        @XmlAttribute private int count;

        public NullWrapper() {
        }

        public NullWrapper(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
