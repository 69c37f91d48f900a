/*
 * Groups four empty Serializable nested classes, BaseType, SlotStatus, AdminState and OperState,
 * each a distinct type with no state or behaviour.
 */
package com.renlalio.common.model.plc;

@SuppressWarnings("serial")
public class AdcPlcDefine {

    @SuppressWarnings("serial")
    public static class BaseType implements java.io.Serializable {

    }

    @SuppressWarnings("serial")
    public static class SlotStatus implements java.io.Serializable {

    }

    @SuppressWarnings("serial")
    public static class AdminState implements java.io.Serializable {

    }

    @SuppressWarnings("serial")
    public static class OperState implements java.io.Serializable {

    }
}
