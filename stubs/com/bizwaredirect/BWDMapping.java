// Stand-in for the DataWorx class BWDMapping (not served by any registry): a database field mapped to a PLC address.
package com.bizwaredirect;

import java.io.Serializable;

public class BWDMapping implements Serializable {
    /** The PLC address (system id) the field maps to. */
    public String map = "";
    public String typeAttributes = "";
    public BWDField field = new BWDField();
}
