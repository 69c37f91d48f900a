// Stand-in for the DataWorx class PLCProcedure (not served by any registry): one database procedure, as plain data.
package com.bizwaredirect;

import java.io.Serializable;

public class PLCProcedure implements Serializable {
    public int id;
    public String myName = "";
    public String myTableName = "";
    public int commandType;
    public String ConfirmationTag = "";
    public BWDMapping[] myMappings = new BWDMapping[0];
    public BWDWhereMapping[] myWhereMappings = new BWDWhereMapping[0];
}
