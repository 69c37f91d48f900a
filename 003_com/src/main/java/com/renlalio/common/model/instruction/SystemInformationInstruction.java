/*
 * Models a function block that reads or writes one group of port settings, either network settings
 * or serial settings, chosen by systemGroup. The block keeps two parallel vectors, attribute
 * descriptions and data operands, capped at maxEntries rows; the table editor exchanges them as
 * rows through getTableData and setTableData, and XML binding persists them through the annotated
 * getters. SIAttributes catalogs every attribute with an id, a group, read and write data
 * categories and a description. SerialPortAttrMap and EthernetPortAttrMap turn a module class and
 * a read or write choice into a boolean array with one slot per attribute of the group, in
 * SIAttributes declaration order. The busy, success and error operands plus the value operands are
 * exposed for status reporting and for the labeled attribute listing.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.p;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.ArmCpuModule;
import com.renlalio.common.model.plc.p2.AdcModule_P2_SCM;
import com.renlalio.core.xml.b;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import unnamed.Lh;
import unnamed.zr;

/**
 * Abstract base for concrete instructions; the constructor is package-private, so subclasses live
 * in this package.
 */
public abstract class SystemInformationInstruction extends AdcFunctionBlock implements p {
    private boolean enable = false;
    /**
     * Defaults to the network group id (0), so a new block edits network settings until
     * setSystemGroup changes it.
     */
    private int systemGroup = SystemInformationInstruction.AttributeGroups.NETWORK_SETTINGS.getId();
    private String portName;
    private AdcDataOperand busyBit = null;
    private AdcDataOperand completeBit = null;
    private AdcDataOperand successBit = null;
    private AdcDataOperand errorBitfield = null;
    /**
     * attributes and values are parallel: index i of attributes names the setting whose operand
     * sits at index i of values.
     */
    private Vector<String> attributes;
    private Vector<AdcDataOperand> values;
    /**
     * Row cap shared by the constructor capacity, getTableData and setTableData; it is public and
     * mutable, so changing it changes all three at once.
     */
    public static int maxEntries = 32;

    /**
     * Preallocates both vectors with capacity maxEntries; they start empty, not filled with nulls.
     */
    SystemInformationInstruction() {
        this.attributes = new Vector(maxEntries);
        this.values = new Vector(maxEntries);
    }

    @XmlElement
    public boolean getEnable() {
        return this.enable;
    }

    @XmlElement
    public int getSystemGroup() {
        return this.systemGroup;
    }

    @XmlElement
    public String getPortName() {
        return this.portName;
    }

    @XmlElement
    public AdcDataOperand getBusyBit() {
        return this.busyBit;
    }

    @XmlElement
    public AdcDataOperand getCompleteBit() {
        return this.completeBit;
    }

    @XmlElement
    public AdcDataOperand getSuccessBit() {
        return this.successBit;
    }

    @XmlElement
    public AdcDataOperand getErrorBitfield() {
        return this.errorBitfield;
    }

    @XmlElement
    @XmlJavaTypeAdapter(b.class)
    public Vector<String> getAttributes() {
        return this.attributes;
    }

    @XmlElement
    @XmlJavaTypeAdapter(b.class)
    public Vector<AdcDataOperand> getValues() {
        return this.values;
    }

    /**
     * Always produces exactly maxEntries rows of two cells, padding with null past the end of
     * either vector; with 3 attributes and 32 entries, rows 0 to 2 hold data and rows 3 to 31 are
     * [null, null].
     */
    public Vector<Vector<Object>> getTableData() {
        Vector<Vector<Object>> Ret = new Vector();

        // Any exception stops the loop and returns the rows built so far, so a caller can receive
        // fewer than maxEntries rows.
        try {
            for(int idx = 0; idx < maxEntries; ++idx) {
                Vector<Object> row = new Vector();
                if (this.attributes.size() > idx) {
                    row.add(this.attributes.get(idx));
                } else {
                    row.add((Object)null);
                }

                // Each vector is checked on its own, so a row can carry a description with a null
                // operand when the vectors differ in length.
                if (this.values.size() > idx) {
                    row.add(this.values.get(idx));
                } else {
                    row.add((Object)null);
                }

                Ret.add(row);
            }
        } catch (Exception e) {
        }

        return Ret;
    }

    public void setEnable(boolean bEnable) {
        this.enable = bEnable;
    }

    public void setSystemGroup(int nId) {
        this.systemGroup = nId;
    }

    public void setPortName(String strName) {
        this.portName = strName;
    }

    public void setBusyBit(AdcDataOperand op) {
        this.busyBit = op;
    }

    public void setCompleteBit(AdcDataOperand op) {
    }

    public void setSuccessBit(AdcDataOperand op) {
        this.successBit = op;
    }

    public void setErrorBitfield(AdcDataOperand op) {
        this.errorBitfield = op;
    }

    /**
     * Stores the caller's vector itself, so later changes by the caller show up in this block.
     */
    public void setAttributes(Vector<String> v) {
        this.attributes = v;
    }

    public void setValues(Vector<AdcDataOperand> v) {
        this.values = v;
    }

    /**
     * Replaces both vectors with fresh ones instead of clearing them, so vectors handed out
     * earlier by getAttributes or getValues keep their old contents.
     */
    public void setTableData(Vector<Vector<Object>> data) {
        this.attributes = new Vector(maxEntries);
        this.values = new Vector(maxEntries);

        // Input rows past maxEntries are dropped; with 40 rows and the cap at 32, rows 32 to 39
        // are ignored.
        for(int idx = 0; idx < data.size() && idx < maxEntries; ++idx) {
            Vector<Object> row = (Vector)data.get(idx);
            // Cell 0 must be a String or null and cell 1 an AdcDataOperand or null, otherwise the
            // cast throws; because idx grows by one each pass, add(idx, ...) appends.
            this.attributes.add(idx, (String)row.get(0));
            this.values.add(idx, (AdcDataOperand)row.get(1));
        }

    }

    /**
     * Counts the SIAttributes entries in the group with this id: 0 gives 5, 1 gives 18 and -1
     * gives 1 (the NotDefined entry).
     */
    public int getNumberOfAttributes(int groupId) {
        // An unknown id maps to a null group, and no attribute has a null group, so the count is
        // 0.
        List<SIAttributes> AttrList = SystemInformationInstruction.SIAttributes.GetAttributes(SystemInformationInstruction.AttributeGroups.GetAttrFromId(groupId));
        return AttrList.size();
    }

    /**
     * Counts the attributes of every group, NOT_DEFINED included, and returns the largest; with
     * counts [1, 5, 18] the result is 18.
     */
    public int getMaxNumberOfAttributes() {
        int ret = 0;
        int nId = 0;
        // Slots follow AttributeGroups.values() order, so index 0 is NOT_DEFINED and seeds the
        // running maximum.
        int[] NumAttrs = new int[SystemInformationInstruction.AttributeGroups.values().length];

        for(AttributeGroups AG : SystemInformationInstruction.AttributeGroups.values()) {
            List<SIAttributes> AttrList = SystemInformationInstruction.SIAttributes.GetAttributes(SystemInformationInstruction.AttributeGroups.GetAttrFromId(AG.getId()));
            NumAttrs[nId++] = AttrList.size();
        }

        ret = NumAttrs[0];

        for(int idx = 1; idx < SystemInformationInstruction.AttributeGroups.values().length; ++idx) {
            ret = ret < NumAttrs[idx] ? NumAttrs[idx] : ret;
        }

        return ret;
    }

    /**
     * Only the network id gives "Network Settings"; every other id, including -1 and unknown ids,
     * gives "Serial Settings".
     */
    public String getSystemGroupText(int groupId) {
        return groupId == SystemInformationInstruction.AttributeGroups.NETWORK_SETTINGS.getId() ? "Network Settings" : "Serial Settings";
    }

    /**
     * Operands come in a fixed order: busy, success, error, then every value operand; null bits
     * are kept as null entries.
     */
    @Override
    public List<AdcDataOperand> getDataOperands() {
        List<AdcDataOperand> ret = new ArrayList();
        ret.add(this.getBusyBit());
        ret.add(this.getSuccessBit());
        ret.add(this.getErrorBitfield());
        // values must be non-null here, since addAll reads it.
        ret.addAll(this.getValues());
        return ret;
    }

    /**
     * Copies this block's settings into dest when dest is the same kind of block, then lets the
     * superclass copy its own part; a dest of any other type gets only the superclass copy.
     */
    @Override
    public Object copy(Object dest) {
        if (dest instanceof SystemInformationInstruction) {
            SystemInformationInstruction sifb = (SystemInformationInstruction)dest;
            sifb.setEnable(this.getEnable());
            sifb.setSystemGroup(this.getSystemGroup());
            sifb.setPortName(this.getPortName());
            // Each bit operand is cloned, so editing a bit in the copy leaves the source
            // untouched; null stays null.
            sifb.setBusyBit(this.getBusyBit() != null ? (AdcDataOperand)this.getBusyBit().clone() : null);
            sifb.setCompleteBit(this.getCompleteBit() != null ? (AdcDataOperand)this.getCompleteBit().clone() : null);
            sifb.setSuccessBit(this.getSuccessBit() != null ? (AdcDataOperand)this.getSuccessBit().clone() : null);
            sifb.setErrorBitfield(this.getErrorBitfield() != null ? (AdcDataOperand)this.getErrorBitfield().clone() : null);
            // Vector.clone is shallow: the copy gets its own vectors, but the AdcDataOperand
            // elements in values are shared with the source.
            sifb.attributes = this.attributes != null ? (Vector)this.attributes.clone() : null;
            sifb.values = this.values != null ? (Vector)this.values.clone() : null;
        }

        // Runs after this class's fields are set, whatever type dest has.
        return super.copy(dest);
    }

    /**
     * Same order as getDataOperands, busy, success, error, then values, returned as an array; the
     * array length is 3 plus the number of value operands.
     */
    @Override
    public AdcDataOperand[] getStatusOperands() {
        AdcDataOperand[] Ret = null;
        LinkedList<AdcDataOperand> OperandList = new LinkedList();
        if (OperandList != null) {
            OperandList.add(this.getBusyBit());
            OperandList.add(this.getSuccessBit());
            OperandList.add(this.getErrorBitfield());
            OperandList.addAll(this.getValues());
            Ret = new AdcDataOperand[OperandList.size()];
            int idx = 0;

            for(AdcDataOperand op : OperandList) {
                Ret[idx++] = op;
            }
        }

        return Ret;
    }

    /**
     * Lists the group name, port and status bits under fixed labels, then a table of attribute
     * names and values limited to the current group's size.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        LabeledAttributes attrList = new LabeledAttributes(options);
        attrList.add("System Attributes", this.getSystemGroupText(this.getSystemGroup()));
        attrList.add("Port", this.getPortName());
        attrList.add("In Progress", this.getBusyBit());
        attrList.add("Success", this.getSuccessBit());
        attrList.add("Error Status", this.getErrorBitfield());
        // Both vectors are captured as final locals so the anonymous converters below read the
        // vectors held when this method ran.
        final Vector<String> attributeList = this.getAttributes();
        final Vector<AdcDataOperand> values = this.getValues();
        AdcFunctionBlock.AttributeConverter attributeNameConverter = new AdcFunctionBlock.AttributeConverter() {
            // The limit is worked out once, when the converter is built: 18 for the serial group
            // and 5 for the network group.
            int count = SystemInformationInstruction.this.getNumberOfAttributes(SystemInformationInstruction.this.getSystemGroup());

            @Override
            public Object convert(Object r, int i) {
                Object OutObj = null;
                // Indexes at or past the group's attribute count give null; below it, the
                // description comes from attributeList, or an empty string when that vector is
                // null.
                if (i < this.count) {
                    OutObj = attributeList != null ? attributeList.get(i) : "";
                }

                return OutObj;
            }
        };
        AdcFunctionBlock.AttributeConverter valueConverter = new AdcFunctionBlock.AttributeConverter() {
            // Same limit as the name converter, so names and values are cut off at the same row.
            int count = SystemInformationInstruction.this.getNumberOfAttributes(SystemInformationInstruction.this.getSystemGroup());

            @Override
            public Object convert(Object r, int i) {
                // Passes the value through unchanged for rows inside the group and returns null
                // for rows past it; with the network group, index 5 and above give null.
                return i < this.count ? r : null;
            }
        };
        // The lists and their converters are given in the same order: names first, values second.
        List<List<?>> attributeValues = Arrays.asList(attributeList, values);
        List<AdcFunctionBlock.AttributeConverter> converters = Arrays.asList(attributeNameConverter, valueConverter);
        attrList.add(this.a("Attributes", attributeValues, converters, options));
        return attrList;
    }

    /**
     * Maps the integer group id stored in systemGroup to a group constant; NOT_DEFINED uses -1.
     */
    public static enum AttributeGroups {
        NOT_DEFINED(-1),
        NETWORK_SETTINGS(0),
        SERIAL_SETTINGS(1);

        /**
         * Filled by the static block below; the map is declared before that block, so it already
         * exists when the block runs.
         */
        private static Map<Integer, AttributeGroups> m_idToAttr = new HashMap();
        private int nId;

        private AttributeGroups(int nDataType) {
            this.nId = nDataType;
        }

        public int getId() {
            return this.nId;
        }

        /**
         * Returns null for an id with no group, such as 2.
         */
        public static AttributeGroups GetAttrFromId(Integer id) {
            return (AttributeGroups)m_idToAttr.get(id);
        }

        /**
         * True only for NETWORK_SETTINGS; SERIAL_SETTINGS and NOT_DEFINED both give false.
         */
        public static boolean IsEthernet(AttributeGroups AG) {
            return AG == NETWORK_SETTINGS;
        }

        static {
            // Keys each constant by its id, so each id must stay unique or a later constant would
            // overwrite an earlier one.
            for(AttributeGroups AG : values()) {
                m_idToAttr.put(AG.getId(), AG);
            }

        }
    }

    /**
     * Read and write permissions per serial attribute for each module class; the ArmCpuModule,
     * AdcRemoteSlaveModule and AdcModule_P2_SCM blocks each list the 18 serial attributes in
     * SIAttributes declaration order, which is what lets GetAttributeEnables fill slots by
     * position.
     */
    public static enum SerialPortAttrMap {
        PFSerialType(SystemInformationInstruction.SIAttributes.SerialType, ArmCpuModule.class, true, true),
        PFRJ12_5V(SystemInformationInstruction.SIAttributes.RJ12_5V, ArmCpuModule.class, true, true),
        PFTermIntTB(SystemInformationInstruction.SIAttributes.TermIntTB, ArmCpuModule.class, true, true),
        PFSerialProtocol(SystemInformationInstruction.SIAttributes.SerialProtocol, ArmCpuModule.class, true, false),
        PFBaudrate(SystemInformationInstruction.SIAttributes.Baudrate, ArmCpuModule.class, true, true),
        PFNodeAddress(SystemInformationInstruction.SIAttributes.MBNodeAddress, ArmCpuModule.class, true, true),
        PFMBQueryRspTimeout(SystemInformationInstruction.SIAttributes.MBQueryRspTimeout, ArmCpuModule.class, true, true),
        PFMBCharTimout(SystemInformationInstruction.SIAttributes.MBCharTimout, ArmCpuModule.class, true, true),
        PFMBCommHBValue(SystemInformationInstruction.SIAttributes.MBCommHBValue, ArmCpuModule.class, true, true),
        PFParity(SystemInformationInstruction.SIAttributes.Parity, ArmCpuModule.class, true, true),
        PFDataBits(SystemInformationInstruction.SIAttributes.DataBits, ArmCpuModule.class, true, true),
        PFStopBits(SystemInformationInstruction.SIAttributes.StopBits, ArmCpuModule.class, true, true),
        PFRTSMode(SystemInformationInstruction.SIAttributes.RTSMode, ArmCpuModule.class, true, true),
        PFRTSOffDelay(SystemInformationInstruction.SIAttributes.RTSOffDelay, ArmCpuModule.class, true, true),
        PFRTSOnDelay(SystemInformationInstruction.SIAttributes.RTSOnDelay, ArmCpuModule.class, true, true),
        PFCTSMode(SystemInformationInstruction.SIAttributes.CTSMode, ArmCpuModule.class, false, false),
        PFCTSTimeout(SystemInformationInstruction.SIAttributes.CTSTimeout, ArmCpuModule.class, false, false),
        PFReqRspDelay(SystemInformationInstruction.SIAttributes.ReqRspDelay, ArmCpuModule.class, true, true),
        RSSerialType(SystemInformationInstruction.SIAttributes.SerialType, AdcRemoteSlaveModule.class, false, false),
        RSRJ12_5V(SystemInformationInstruction.SIAttributes.RJ12_5V, AdcRemoteSlaveModule.class, false, false),
        RSTermIntTB(SystemInformationInstruction.SIAttributes.TermIntTB, AdcRemoteSlaveModule.class, false, false),
        RSSerialProtocol(SystemInformationInstruction.SIAttributes.SerialProtocol, AdcRemoteSlaveModule.class, true, false),
        RSBaudrate(SystemInformationInstruction.SIAttributes.Baudrate, AdcRemoteSlaveModule.class, true, true),
        RSNodeAddress(SystemInformationInstruction.SIAttributes.MBNodeAddress, AdcRemoteSlaveModule.class, true, true),
        RSMBQueryRspTimeout(SystemInformationInstruction.SIAttributes.MBQueryRspTimeout, AdcRemoteSlaveModule.class, false, false),
        RSMBCharTimout(SystemInformationInstruction.SIAttributes.MBCharTimout, AdcRemoteSlaveModule.class, false, false),
        RSMBCommHBValue(SystemInformationInstruction.SIAttributes.MBCommHBValue, AdcRemoteSlaveModule.class, true, true),
        RSParity(SystemInformationInstruction.SIAttributes.Parity, AdcRemoteSlaveModule.class, true, true),
        RSDataBits(SystemInformationInstruction.SIAttributes.DataBits, AdcRemoteSlaveModule.class, true, true),
        RSStopBits(SystemInformationInstruction.SIAttributes.StopBits, AdcRemoteSlaveModule.class, true, true),
        RSRTSMode(SystemInformationInstruction.SIAttributes.RTSMode, AdcRemoteSlaveModule.class, true, true),
        RSRTSOffDelay(SystemInformationInstruction.SIAttributes.RTSOffDelay, AdcRemoteSlaveModule.class, true, true),
        RSRTSOnDelay(SystemInformationInstruction.SIAttributes.RTSOnDelay, AdcRemoteSlaveModule.class, true, true),
        RSCTSMode(SystemInformationInstruction.SIAttributes.CTSMode, AdcRemoteSlaveModule.class, false, false),
        RSCTSTimeout(SystemInformationInstruction.SIAttributes.CTSTimeout, AdcRemoteSlaveModule.class, false, false),
        RSReqRspDelay(SystemInformationInstruction.SIAttributes.ReqRspDelay, AdcRemoteSlaveModule.class, true, true),
        SCMSerialType(SystemInformationInstruction.SIAttributes.SerialType, AdcModule_P2_SCM.class, false, false),
        SCMRJ12_5V(SystemInformationInstruction.SIAttributes.RJ12_5V, AdcModule_P2_SCM.class, false, false),
        SCMTermIntTB(SystemInformationInstruction.SIAttributes.TermIntTB, AdcModule_P2_SCM.class, false, false),
        SCMSerialProtocol(SystemInformationInstruction.SIAttributes.SerialProtocol, AdcModule_P2_SCM.class, true, false),
        SCMBaudrate(SystemInformationInstruction.SIAttributes.Baudrate, AdcModule_P2_SCM.class, true, true),
        SCMNodeAddress(SystemInformationInstruction.SIAttributes.MBNodeAddress, AdcModule_P2_SCM.class, true, true),
        SCMMBQueryRspTimeout(SystemInformationInstruction.SIAttributes.MBQueryRspTimeout, AdcModule_P2_SCM.class, false, false),
        SCMMBCharTimout(SystemInformationInstruction.SIAttributes.MBCharTimout, AdcModule_P2_SCM.class, false, false),
        SCMMBCommHBValue(SystemInformationInstruction.SIAttributes.MBCommHBValue, AdcModule_P2_SCM.class, true, true),
        SCMParity(SystemInformationInstruction.SIAttributes.Parity, AdcModule_P2_SCM.class, true, true),
        SCMDataBits(SystemInformationInstruction.SIAttributes.DataBits, AdcModule_P2_SCM.class, true, true),
        SCMStopBits(SystemInformationInstruction.SIAttributes.StopBits, AdcModule_P2_SCM.class, true, true),
        SCMRTSMode(SystemInformationInstruction.SIAttributes.RTSMode, AdcModule_P2_SCM.class, true, true),
        SCMRTSOffDelay(SystemInformationInstruction.SIAttributes.RTSOffDelay, AdcModule_P2_SCM.class, true, true),
        SCMRTSOnDelay(SystemInformationInstruction.SIAttributes.RTSOnDelay, AdcModule_P2_SCM.class, true, true),
        SCMCTSMode(SystemInformationInstruction.SIAttributes.CTSMode, AdcModule_P2_SCM.class, true, true),
        SCMCTSTimeout(SystemInformationInstruction.SIAttributes.CTSTimeout, AdcModule_P2_SCM.class, true, true),
        SCMReqRspDelay(SystemInformationInstruction.SIAttributes.ReqRspDelay, AdcModule_P2_SCM.class, true, true);

        /**
         * Rows apply to this class and to any subclass of it, through the isAssignableFrom check
         * in getMatchingMaps.
         */
        private Class<? extends AdcCommunicationModule> moduleClass;
        private boolean bAllowRead;
        private boolean bAllowWrite;
        private SIAttributes attr;

        private Class<? extends AdcCommunicationModule> getModuleClass() {
            return this.moduleClass;
        }

        private boolean isAllowRead() {
            return this.bAllowRead;
        }

        private boolean isAllowWrite() {
            return this.bAllowWrite;
        }

        private SIAttributes getAttr() {
            return this.attr;
        }

        /**
         * Collects the rows whose module class is the given class or one of its supertypes, kept
         * in declaration order.
         */
        private static List<SerialPortAttrMap> getMatchingMaps(Class<? extends AdcCommunicationModule> moduleClass) {
            List<SerialPortAttrMap> ret = new ArrayList();
            // P3 SCM modules share the P2 SCM attribute table
            Class<? extends AdcCommunicationModule> lookupClazz = moduleClass.getName().contains("P3_SCM") ? AdcModule_P2_SCM.class : moduleClass;

            for(SerialPortAttrMap v : values()) {
                // A class name containing "P3_SCM" is looked up as AdcModule_P2_SCM, so it gets
                // the SCM rows.
                if (v.getModuleClass().isAssignableFrom(lookupClazz)) {
                    ret.add(v);
                }
            }

            return ret;
        }

        /**
         * CTSMode and CTSTimeout are enabled only when the module is a remote slave and the table
         * flag is set; every other attribute uses the table flag alone, e.g. SCMCTSMode read gives
         * false when bIsRemoteSlave is false.
         */
        private boolean getEnableFlag(SIAttributes attr, boolean bPlcValue, boolean bIsRemoteSlave) {
            return !attr.equals(SystemInformationInstruction.SIAttributes.CTSMode) && !attr.equals(SystemInformationInstruction.SIAttributes.CTSTimeout) ? bPlcValue : bIsRemoteSlave && bPlcValue;
        }

        /**
         * Returns one flag per serial attribute; READ_DATA selects the read flags and any other
         * function selects the write flags, e.g. for ArmCpuModule SerialProtocol gives true when
         * reading and false when writing.
         */
        public static boolean[] GetAttributeEnables(Class<? extends AdcCommunicationModule> moduleClass, SystemInformationInstruction.AttrFunction fcn, boolean bIsRemoteSlave) {
            // Sized by the serial group count (18); a class that matches no rows gets an all-false
            // array.
            boolean[] bRet = new boolean[SystemInformationInstruction.SIAttributes.GetAttributes(SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS).size()];
            int idx = 0;
            // SCM is detected from the class name, so the P2 and P3 SCM variants take the CTS rule
            // in getEnableFlag; for other classes bIsRemoteSlave has no effect.
            boolean bIsSCM = moduleClass.getName().contains("P3_SCM") || moduleClass.getName().contains("P2_SCM");

            // Slot idx is filled in row order, so slot i lines up with the i-th serial attribute
            // only because each module block keeps SIAttributes order.
            for(SerialPortAttrMap map : getMatchingMaps(moduleClass)) {
                if (fcn == SystemInformationInstruction.AttrFunction.READ_DATA) {
                    bRet[idx++] = bIsSCM ? map.getEnableFlag(map.getAttr(), map.isAllowRead(), bIsRemoteSlave) : map.isAllowRead();
                } else {
                    bRet[idx++] = bIsSCM ? map.getEnableFlag(map.getAttr(), map.isAllowWrite(), bIsRemoteSlave) : map.isAllowWrite();
                }
            }

            return bRet;
        }

        private SerialPortAttrMap(SIAttributes attr, Class<? extends AdcCommunicationModule> moduleClass, boolean bAllowRead, boolean bAllowWrite) {
            this.attr = attr;
            this.moduleClass = moduleClass;
            this.bAllowRead = bAllowRead;
            this.bAllowWrite = bAllowWrite;
        }
    }

    /**
     * Read and write permissions for the five network attributes; only ArmCpuModule rows exist, in
     * the same order as the network entries of SIAttributes.
     */
    public static enum EthernetPortAttrMap {
        PFDHCP(SystemInformationInstruction.SIAttributes.DHCP, ArmCpuModule.class, true, true),
        PFIPAddress(SystemInformationInstruction.SIAttributes.IPAddress, ArmCpuModule.class, true, true),
        PFSubnetMask(SystemInformationInstruction.SIAttributes.SubnetMask, ArmCpuModule.class, true, true),
        PFDefaultGateway(SystemInformationInstruction.SIAttributes.DefaultGateway, ArmCpuModule.class, true, true),
        PFDNSAddress(SystemInformationInstruction.SIAttributes.DNSAddress, ArmCpuModule.class, true, true);

        private Class<? extends AdcCommunicationModule> moduleClass;
        private boolean bExtAllowRead;
        private boolean bExtAllowWrite;
        private SIAttributes attr;

        private Class<? extends AdcCommunicationModule> getModuleClass() {
            return this.moduleClass;
        }

        private boolean isExtAllowRead() {
            return this.bExtAllowRead;
        }

        private boolean isExtAllowWrite() {
            return this.bExtAllowWrite;
        }

        private SIAttributes getAttr() {
            return this.attr;
        }

        /**
         * With bIsRSM the table write flag decides; otherwise DefaultGateway and DNSAddress are
         * never writable, and the other three follow bIsVisible.
         */
        private boolean isWriteEnabled(SIAttributes attr, boolean bIsRSM, boolean bIsVisible) {
            return bIsRSM ? this.isExtAllowWrite() : !attr.equals(SystemInformationInstruction.SIAttributes.DefaultGateway) && !attr.equals(SystemInformationInstruction.SIAttributes.DNSAddress) ? bIsVisible : false;
        }

        /**
         * Readable only when both the table read flag and bIsVisible are true, so bIsVisible false
         * makes every network attribute unreadable.
         */
        private boolean isReadEnabled(boolean bIsRead, boolean bIsVisible) {
            return bIsRead && bIsVisible;
        }

        /**
         * Keeps the rows whose module class is the given class or a supertype of it; unlike the
         * serial version, there is no name-based substitution.
         */
        private static List<EthernetPortAttrMap> getMatchingMaps(Class<? extends AdcCommunicationModule> moduleClass) {
            List<EthernetPortAttrMap> ret = new ArrayList();

            for(EthernetPortAttrMap map : values()) {
                if (map.getModuleClass().isAssignableFrom(moduleClass)) {
                    ret.add(map);
                }
            }

            return ret;
        }

        /**
         * Returns one flag per network attribute in SIAttributes order; READ_DATA uses the read
         * rule and any other function uses the write rule.
         */
        public static boolean[] GetAttributeEnables(Class<? extends AdcCommunicationModule> moduleClass, SystemInformationInstruction.AttrFunction fcn, boolean bIsRSM, boolean bIsVisible) {
            // Sized by the network group count (5); a module class that is not an ArmCpuModule
            // gets all five flags false.
            boolean[] bRet = new boolean[SystemInformationInstruction.SIAttributes.GetAttributes(SystemInformationInstruction.AttributeGroups.NETWORK_SETTINGS).size()];
            int idx = 0;

            for(EthernetPortAttrMap map : getMatchingMaps(moduleClass)) {
                if (fcn == SystemInformationInstruction.AttrFunction.READ_DATA) {
                    bRet[idx++] = map.isReadEnabled(map.isExtAllowRead(), bIsVisible);
                } else {
                    bRet[idx++] = map.isWriteEnabled(map.getAttr(), bIsRSM, bIsVisible);
                }
            }

            return bRet;
        }

        private EthernetPortAttrMap(SIAttributes attr, Class<? extends AdcCommunicationModule> moduleClass, boolean bExtAllowRead, boolean bExtAllowWrite) {
            this.attr = attr;
            this.moduleClass = moduleClass;
            this.bExtAllowRead = bExtAllowRead;
            this.bExtAllowWrite = bExtAllowWrite;
        }
    }

    /**
     * Catalog of attributes: each has an id, a group, a data category for reading, one for
     * writing, and a display description; the ids do not follow declaration order (27 and 28 come
     * between 11 and 12).
     */
    public static enum SIAttributes {
        /**
         * Belongs to NOT_DEFINED, so it counts as that group's only attribute in
         * getNumberOfAttributes and getMaxNumberOfAttributes.
         */
        NotDefined(0, SystemInformationInstruction.AttributeGroups.NOT_DEFINED, zr.NUMBER_OUT, zr.NUMBER_IN, ""),
        DHCP(1, SystemInformationInstruction.AttributeGroups.NETWORK_SETTINGS, zr.BOOLEAN_OUT, zr.BOOLEAN_IN, "Use DHCP"),
        IPAddress(2, SystemInformationInstruction.AttributeGroups.NETWORK_SETTINGS, zr.STRING_OUT, zr.STRING_IN, "IP Address"),
        SubnetMask(3, SystemInformationInstruction.AttributeGroups.NETWORK_SETTINGS, zr.STRING_OUT, zr.STRING_IN, "Subnet Mask"),
        DefaultGateway(4, SystemInformationInstruction.AttributeGroups.NETWORK_SETTINGS, zr.STRING_OUT, zr.STRING_IN, "Default Gateway"),
        DNSAddress(5, SystemInformationInstruction.AttributeGroups.NETWORK_SETTINGS, zr.STRING_OUT, zr.STRING_IN, "DNS Address"),
        SerialType(11, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "Serial Type"),
        RJ12_5V(27, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.BOOLEAN_OUT, zr.BOOLEAN_IN, "En/Dis +5Vdc (RJ12)"),
        TermIntTB(28, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.BOOLEAN_OUT, zr.BOOLEAN_IN, "En/Dis Int. Term. (4-Pos TB)"),
        SerialProtocol(12, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "Protocol"),
        Baudrate(13, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "Baudrate"),
        MBNodeAddress(14, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "MB Node Address (1-247)"),
        MBQueryRspTimeout(24, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "MB Query/Rsp Timeout (msec)"),
        MBCharTimout(25, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "MB Character Timeout (msec)"),
        MBCommHBValue(26, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "MB Comm Heartbeat Value"),
        Parity(15, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "Parity"),
        DataBits(16, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "Data Bits"),
        StopBits(17, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "Stop Bits"),
        RTSMode(18, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "RTS Mode"),
        RTSOffDelay(19, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "RTS Off Delay (msec)"),
        RTSOnDelay(20, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "RTS On Delay (msec)"),
        CTSMode(21, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "CTS Mode"),
        CTSTimeout(22, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "CTS Timeout (msec)"),
        ReqRspDelay(23, SystemInformationInstruction.AttributeGroups.SERIAL_SETTINGS, zr.NUMBER_OUT, zr.NUMBER_IN, "Request/Response Delay");

        /**
         * Filled in the static block together with the two maps below; ids and descriptions must
         * each be unique for the lookups to return a single attribute.
         */
        private static Map<Integer, SIAttributes> m_idToAttr = new HashMap();
        /**
         * A TreeMap, so its entries are ordered by id rather than by declaration order.
         */
        private static Map<Integer, String> m_idToDesc = new TreeMap();
        private static Map<String, SIAttributes> m_descToAttr = new HashMap();
        private int nAttrId;
        private AttributeGroups AttrGroupId;
        private zr catDataTypeGet;
        private zr catDataTypeSet;
        private String strDesc;

        public int getId() {
            return this.nAttrId;
        }

        public String getDescription() {
            return this.strDesc;
        }

        public zr getReadDataCategory() {
            return this.catDataTypeGet;
        }

        public zr getWriteDataCategory() {
            return this.catDataTypeSet;
        }

        /**
         * Exact string match on the display description; returns null when nothing matches.
         */
        public static SIAttributes GetAttrFromDesc(String strDesc) {
            return (SIAttributes)m_descToAttr.get(strDesc);
        }

        public static SIAttributes GetAttrFromId(Integer id) {
            return (SIAttributes)m_idToAttr.get(id);
        }

        /**
         * An unknown description makes the map lookup return null, so this call throws
         * NullPointerException instead of returning null; GetWriteCatFromDesc behaves the same
         * way.
         */
        public static zr GetReadCatFromDesc(String strDesc) {
            return ((SIAttributes)m_descToAttr.get(strDesc)).getReadDataCategory();
        }

        public static zr GetWriteCatFromDesc(String strDesc) {
            return ((SIAttributes)m_descToAttr.get(strDesc)).getWriteDataCategory();
        }

        /**
         * Returns the group's attributes in declaration order, which is the order the enable
         * arrays and the instruction table rely on; a null group returns an empty list.
         */
        public static List<SIAttributes> GetAttributes(AttributeGroups AttrGroup) {
            List<SIAttributes> Ret = new ArrayList();

            for(SIAttributes SIA : values()) {
                if (SIA.AttrGroupId == AttrGroup) {
                    Ret.add(SIA);
                }
            }

            return Ret;
        }

        private SIAttributes(int nAttrId, AttributeGroups AttrGroup, zr dtypeGet, zr dtypeSet, String strDesc) {
            this.nAttrId = nAttrId;
            this.AttrGroupId = AttrGroup;
            this.catDataTypeGet = dtypeGet;
            this.catDataTypeSet = dtypeSet;
            this.strDesc = strDesc;
        }

        /**
         * Maps each of the six read and write categories used in this enum to the Lh constant of
         * the matching name; any other value gives null.
         */
        public static Lh ConvertCompileDataCategory(zr dcat) {
            Lh catRet = null;
            switch (dcat) {
                case BOOLEAN_OUT:
                    catRet = Lh.CAT_BOOLEAN_OUT;
                    break;
                case BOOLEAN_IN:
                    catRet = Lh.CAT_BOOLEAN_IN;
                    break;
                case STRING_OUT:
                    catRet = Lh.CAT_STRING_OUT;
                    break;
                case STRING_IN:
                    catRet = Lh.CAT_STRING_IN;
                    break;
                case NUMBER_OUT:
                    catRet = Lh.CAT_NUMBER_OUT;
                    break;
                case NUMBER_IN:
                    catRet = Lh.CAT_NUMBER_IN;
            }

            return catRet;
        }

        static {
            // Runs after the constants and the three maps are created, so every constant is
            // registered in all three maps.
            for(SIAttributes attr : values()) {
                m_idToAttr.put(attr.getId(), attr);
                m_idToDesc.put(attr.getId(), attr.getDescription());
                m_descToAttr.put(attr.getDescription(), attr);
            }

        }
    }

    /**
     * Chooses between the read and write permission flags in both GetAttributeEnables methods;
     * anything other than READ_DATA is treated as a write.
     */
    public static enum AttrFunction {
        READ_DATA,
        WRITE_DATA;

        private AttrFunction() {
        }
    }
}
