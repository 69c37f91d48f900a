/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package com.renlalio.common.model.plc;

public interface HsConstantsIfc {
}
