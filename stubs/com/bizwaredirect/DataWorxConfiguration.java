// Stand-in for the DataWorx configuration class (not served by any registry): the PLC it describes, as plain data.
package com.bizwaredirect;

import java.io.Serializable;

public class DataWorxConfiguration implements Serializable {

    /** The PLC this configuration talks to. */
    public PLC MyPLC = new PLC();

    /** One PLC of a DataWorx configuration: its server alias, address and procedures. */
    public static class PLC implements Serializable {
        public String alias;
        public String ipAddress;
        public int port = 502;
        public PLCProcedure[] myPLCProcedures = new PLCProcedure[0];
    }
}
