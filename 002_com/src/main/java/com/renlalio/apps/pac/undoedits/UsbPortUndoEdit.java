/*
 * An undoable edit of a portable media port's properties, driven by reflection. The constructor
 * snapshots the results of the port's declared "get" methods, keyed by the text after "get". Undo
 * writes all of those back through the matching declared "set" methods, and redo writes only the
 * entries in newValues. No registry, name or view event is involved.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.plc.AdcUsbPort;
import com.renlalio.common.model.plc.PortableMediaPort;

import java.lang.reflect.Method;
import java.util.HashMap;

import unnamed.LegacyErrorLogger;

public class UsbPortUndoEdit extends AbstractUndoEdit {
    /**
     * Class constructor
     */
    public UsbPortUndoEdit(AdcUsbPort p, HashMap<String, Object> values) {
        usbPort = p;
        newValues = values;
        originalValues = new HashMap<String, Object>();
        
        // One try wraps the whole loop, so the first getter that throws ends the snapshot and
        // later properties stay unrecorded.
        try {
            //build a list of original values
            Method getMethod[] = usbPort.getClass().getDeclaredMethods();

            for(int i = 0; i < getMethod.length; i++) {
                String methodName = getMethod[i].getName();

                int index = methodName.indexOf("get");


                if(index > -1) {
                    // Passing a null argument array to invoke calls the getter with no arguments.
                    Object u = getMethod[i].invoke(usbPort, (Object[])null);

                    originalValues.put(methodName.substring(index + 3), u);
                }
            }
        }
        catch(Exception e) {
            LegacyErrorLogger.logError(e);
        }
    }

    @Override
    public void undo() {
        try {
            Method setMethod[] = usbPort.getClass().getDeclaredMethods();
            Object value[] = new Object[1];

            // Only methods declared by the port's runtime class are searched, since
            // getDeclaredMethods omits inherited ones.
            for(int i = 0; i < setMethod.length; i++) {
                String methodName = setMethod[i].getName();

                int index = methodName.indexOf("set");

                if(index > -1) {
                    String propertyName = methodName.substring(index + 3);

                    // Every recorded property that has a matching setter is restored, not only the
                    // edited ones.
                    if(originalValues.containsKey(propertyName)) {
                        value[0] = originalValues.get(propertyName);

                        setMethod[i].invoke(usbPort, value);
                    }
                }
            }

            super.undo();
        }
        catch(Exception e) {
            LegacyErrorLogger.logError(e);
        }
    }
    
    @Override
    public void redo() {
        try {
            Method setMethod[] = usbPort.getClass().getDeclaredMethods();
            Object value[] = new Object[1];

            for(int i = 0; i < setMethod.length; i++) {
                String methodName = setMethod[i].getName();

                int index = methodName.indexOf("set");

                if(index > -1) {
                    String propertyName = methodName.substring(index + 3);

                    // Redo writes only the properties present in newValues.
                    if(newValues.containsKey(propertyName)) {
                        value[0] = newValues.get(propertyName);

                        setMethod[i].invoke(usbPort, value);
                    }
                }
            }

            super.redo();
        }
        catch(Exception e) {
            // An exception is logged and ends the method, so super.redo is not reached.
            LegacyErrorLogger.logError(e);
        }
    }
    
    @Override
    public String getPresentationName() {
        // A fixed label, not one loaded from the resource bundle as the undo and redo names are
        // elsewhere.
        return "Edit Portable Media Port";
    }

    /**
     * Declared as PortableMediaPort, but the constructor assigns the AdcUsbPort passed in.
     */
    private PortableMediaPort usbPort;
    private HashMap<String, Object> originalValues;
    private HashMap<String, Object> newValues;
}
