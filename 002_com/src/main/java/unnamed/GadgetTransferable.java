/*
 * Wraps transfer data under the HTML editor flavor for gadget clipboard and drag operations.
 */
package unnamed;

import com.renlalio.common.datatransfer.AdcTransferable;
import com.renlalio.common.datatransfer.DataFlavors.FlavorType;

public class GadgetTransferable extends AdcTransferable {

    public GadgetTransferable(Object o) {
        super(o, FlavorType.HTMLEDITOR);
    }
}
