// Stand-in for the DataWorx database field description (not served by any registry), as plain data.
package com.bizwaredirect;

import java.io.Serializable;

public class BWDField implements Serializable {
    public String alias = "";
    public int size;
    public int fieldType;
}
