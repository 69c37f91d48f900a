/*
 * Edits an EthernetIP IO message as three data sections in a fixed order: target-to-originator,
 * originator-to-target and configuration. buildPanel creates them, using counted variants when the
 * VCI1 feature is enabled. Most overrides run the superclass behaviour and then repeat the call on
 * each section in order, appending operand labels, types and widgets to the superclass lists,
 * merging changes into one map, and combining verify and isModified results. The two data sections
 * are also registered as property change listeners, and valueChanged passes the application type
 * and the source section's setting to the dependent section.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.ModelKey;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.FeatureMatrix;
import unnamed.ValueControl;

public class EthernetIPIOPanel
  extends EthernetIpConfigPanel
{
    /**
     * Assigned only in buildPanel, which must already have run during the superclass constructor
     * before this class's constructor body uses it. Neither this field nor listeners has an
     * initializer; one would run after super(...) returns and overwrite what buildPanel set.
     */
    private List<EthernetIPDataSection> sections;

    private List<java.beans.PropertyChangeListener> listeners;

    public EthernetIPIOPanel(AdcEthernetIPIOMessage ioMessage, ModelConfigEditor ctx, boolean wdEditable)
    {
        super(ioMessage, ctx, wdEditable);
        // Relies on the sections already being built, and hands this panel to the section at
        // sourceSectionIndex.
        sections.get(sourceSectionIndex).attachIoPanel(this);
    }

    @Override
    protected List<EthernetIPDataSection> getDataSections()
    {
        return sections;
    }

    public EthernetIPDataSection getPrimarySection()
    {
        return sections.get(primarySectionIndex);
    }

    @Override
    protected boolean hasSingleDataSection()
    {
        return false;
    }

    @Override
    public void setFieldsVisible(boolean visible)
    {
        sections.forEach(s -> s.setFieldsVisible(visible));
    }

    @Override
    public java.util.List<String> getOperandLabels()
    {
        // Extends the superclass list in place with each section's labels in section order, the
        // same order getOperandTypes and getOperandWidgets use.
        java.util.List<String> out = super.getOperandLabels();

        sections.forEach(s -> out.addAll(s.getOperandLabels()));

        return out;
    }

    @Override
    public java.util.List<TagDataTypeMap> getOperandTypes()
    {
        java.util.List<TagDataTypeMap> out = super.getOperandTypes();

        sections.forEach(s -> out.addAll(s.getOperandTypes()));

        return out;
    }

    @Override
    public Map<Integer, Operand> getOperandWidgetMap()
    {
        // Copies the superclass map, then adds each section's entries; on a shared key the later
        // section wins.
        HashMap<Integer, Operand> out = new HashMap<>(super.getOperandWidgetMap());

        sections.forEach(s -> out.putAll(s.getOperandWidgetMap()));

        return out;
    }

    @Override
    public void buildPanel()
    {
        AdcEthernetIPIOMessage ioMessage = (AdcEthernetIPIOMessage)getMessage();

        // Each call builds fresh sections and drops the old ones.
        sections = new ArrayList<>();

        EthernetIPDataSection toDataPanel = null, otDataPanel = null;

        // With VCI1 enabled all three sections are counted variants, otherwise plain ones; the
        // order is the same either way.
        if (FeatureMatrix.Feature.VCI1.isEnabled()) {
            toDataPanel	= new EthernetIPCountedDataPanel( this,
                    ioMessage.getTOData(),
                    EthernetIPMessageData.MessageDataType.TARG_TO_ORIG);

            otDataPanel	= new EthernetIPCountedDataPanel( this,
                    ioMessage.getOTData(),
                    EthernetIPMessageData.MessageDataType.ORIG_TO_TARG);

            sections.add( toDataPanel);
            sections.add( otDataPanel);

            sections.add(new EthernetIPCountedDataPanel( this,
                    ioMessage.getConfigurationData(),
                    EthernetIPMessageData.MessageDataType.CONFIG));
        } else {
            toDataPanel	= new EthernetIPDataSection(this,
                    ioMessage.getTOData(),
                    EthernetIPMessageData.MessageDataType.TARG_TO_ORIG);

            otDataPanel	= new EthernetIPDataSection(this,
                    ioMessage.getOTData(),
                    EthernetIPMessageData.MessageDataType.ORIG_TO_TARG);

            sections.add(toDataPanel);
            sections.add(otDataPanel);

            sections.add(new EthernetIPDataSection(this,
                    ioMessage.getConfigurationData(),
                    EthernetIPMessageData.MessageDataType.CONFIG));
        }

        // Listeners are reset so a rebuild does not keep the previous sections. Only the two data
        // sections listen, not the configuration one.
        if (listeners != null) {
            listeners.clear();
        } else {
            listeners = new ArrayList<>();
        }
        addListener(toDataPanel);
        addListener(otDataPanel);

        // Runs after the sections exist, so any getDataSections call from the superclass sees the
        // new list.
        super.buildPanel();
    }

    @Override
    public void loadFromModel()
    {
        // All sections load before any of them refreshes its enabled state.
        sections.forEach(s -> s.loadFromModel());
        sections.forEach(s -> s.refreshEnabledState());

        super.loadFromModel();
    }

    @Override
    public void resetFields()
    {
        super.resetFields();
        sections.forEach(s -> s.resetValues());
        sections.forEach(s -> s.refreshEnabledState());
    }

    @Override
    public boolean verify()
    {
        // Short-circuits: sections are checked only when the superclass passes, and checking stops
        // at the first failing section.
        return super.verify() && sections.stream().allMatch(s -> s.verify());
    }

    @Override
    public boolean isModified()
    {
        return super.isModified() || sections.stream().anyMatch(s -> s.isModified());
    }

    @Override
    public HashMap<ModelKey, HashMap<String, Object>> collectChanges(HashMap<ModelKey, HashMap<String, Object>> changes)
    {
        HashMap<ModelKey, HashMap<String, Object>> out = super.collectChanges(changes);
        // Sections write their changes into the map the superclass returned.
        sections.forEach(s -> s.collectChanges(out));

        return out;
    }

    @Override
    public List<Operand> getOperandWidgets()
    {
        List<Operand> out = super.getOperandWidgets();
        sections.forEach(s -> out.addAll(s.getOperandWidgets()));

        return out;
    }


    @Override
    public void valueChanged(ValueControl source, Object newValue)
    {
        AdcEthernetIPMessage.ApplicationType type = getApplicationType();
        // The dependent section is updated on a ButtonGroup change, or on any change while the
        // type is INPUT_LISTEN_ONLY, using the source section's current setting.
        if ((source instanceof ButtonGroup) || (type == AdcEthernetIPMessage.ApplicationType.INPUT_LISTEN_ONLY)) {
            sections.get(dependentSectionIndex).updateForApplicationType(type, sections.get(sourceSectionIndex).getCurrentSetting());
        }
    }

    public void addListener(PropertyChangeListener listener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void firePropertyChange(PropertyChangeEvent event) {
        // Calls listeners in registration order, so after buildPanel the target-to-originator
        // section is called first.
        for (PropertyChangeListener pcl : listeners) {
            pcl.propertyChange(event);
        }
    }
}
