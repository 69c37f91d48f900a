/*
 * Value holder for a list of device id strings that tracks a current and a previous value so
 * editors can detect changes. updateValue shifts the current value into oldValue, and setNewValue
 * then makes both equal, so the value no longer reads as changed.
 */
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlElement;

import java.awt.event.ActionListener;
import java.util.List;

import unnamed.ValueControl;
import unnamed.ValueListener;

public class UDIDeviceId implements ValueControl {

    List<String> value = null;

    List<String> oldValue = null;

    public UDIDeviceId() {

    }

    public UDIDeviceId(List<String> value) {
        this.value = value;
    }

    @XmlElement
    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object getOldValue() {
        return oldValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setNewValue(Object value) {
        updateValue(value);
        // After this line oldValue equals the new value, so isValueChanged returns false.
        oldValue = (List<String>) value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateValue(Object value) {
        // Null values and values equal to oldValue are ignored, leaving both fields as they were.
        if (value != null && !value.equals(getOldValue())) {
            oldValue = this.value;
            this.value = (List<String>) value;
        }
    }

    @Override
    public boolean isValueChanged() {
        return value != null && !value.equals(oldValue);
    }

    @Override
    public void setValueChangeListener(ValueListener listener) {

    }

    @Override
    public void addActionListener(ActionListener al) {

    }

    @Override
    public void adjust() {
    }

}
