package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConnectionModel;

/**
 * Marker interface for remote PLC components.
 */
public interface RemotePlcComponent extends ConnectionModel {
}
