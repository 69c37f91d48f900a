/*
 * Value holder for a list of device id strings that tracks a current and a previous value so
 * editors can detect changes. setDisplayValue shifts the current value into oldValue, and setValue2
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

    public Object getOldValue() {
        return oldValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValue2(Object value) {
        setDisplayValue(value);
        // After this line oldValue equals the new value, so isModified returns false.
        oldValue = (List<String>) value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setDisplayValue(Object value) {
        // Null values and values equal to the current value are ignored, leaving both fields as they were.
        if (value != null && !value.equals(getValue())) {
            oldValue = this.value;
            this.value = (List<String>) value;
        }
    }

    @Override
    public boolean isModified() {
        return value != null && !value.equals(oldValue);
    }

    @Override
    public void setListener(ValueListener listener) {

    }

    @Override
    public void addActionListener(ActionListener al) {

    }

    public void adjust() {
    }

}
