/*
 * Groups P3 model objects under ModelObject and adds no members.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ModelObject;

public interface AdcP3ModelObject extends ModelObject {
}
