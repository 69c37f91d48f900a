package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.Describable;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * The device name doubles as the part name, and the device is its own only identifiable part.
 */
public abstract class AdcEthernetIPDevice extends AdcExternalDeviceModule implements Copyable.IdentifiablePart, Copyable.CustomNameHolder, Describable
{
    private final String m_szTypeLabel = "E/IP";

    private String deviceName = null;
    /**
     * Stays -1 until an id is assigned.
     */
    private int idNumber = -1;

    @Override
	@XmlElement
    public String getDeviceName()
    {
        return deviceName;
    }


    @Override
	@XmlElement
    public int getIdNumber()
    {
        return idNumber;
    }

    /**
     * These counters return 0 here; subclasses that hold messages override them.
     */
    public int getNumberOfIOMulticastConnections()
    {
        return 0;
    }


    public int getNumberOfDefinedIOMessages()
    {
        return 0;
    }


    public int getNumberOfDefinedExpMessages()
    {
        return 0;
    }

    public int getNumberOfDefinedMessages()
    {
        return 0;
    }


    @Override
	public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }


    @Override
	public void setIdNumber(int idNumber)
    {
        this.idNumber = idNumber;
    }

    @Override
    public String getName()
    {
        return getDeviceName();
    }

    @Override
    public void setName(String szName)
    {
        setDeviceName(szName);
    }

    @Override
    public List<Copyable.IdentifiablePart> getIdentifiableParts()
    {
        return Arrays.asList(this);
    }

    @Override
    public String getTypeName()
    {
        return m_szTypeLabel;
    }

    @Override
    public String toString()
    {
        final StringBuffer szBuf = new StringBuffer();

        szBuf.append("\nDeviceName=");
        // Output begins with a newline and runs the id straight after the name: name D1 with id 3
        // gives "\nDeviceName=D1Device ID=3".
        szBuf.append((deviceName != null && !deviceName.isEmpty()) ? deviceName : "<No Name Set>");

        szBuf.append("Device ID=");
        szBuf.append(idNumber);

        return szBuf.toString();
    }

    // ////////////////////////////////////////////////////////////
    // Abstract Methods to provide Interface to Various Device types in descendants
    // ///////////////////////////////////////////////////////////
    public abstract int deviceType();


    /**
     * Ethernet/IP Message ID numbers.
     * <ul>
     * <li>Provides the ability to add, remove, find the next available Message ID, etc.
     * <li>Provides a 'In Use' flag for each listed item, solely to be used for internal tracking between all defined
     * messages.
     * </ul>
     */
    public enum EIPDeviceMessageId
    {
        // Undetermined; not yet defined MSG number
        FULL(-1), // We may also use this as a flag in case the MSG array is full.
        // Current limit to # of Messages allowed for EIP Devices.
        MSG1(1), MSG2(2), MSG3(3), MSG4(4), MSG5(5), MSG6(6), MSG7(7), MSG8(8);

        /**
         * In-use flags live on the enum constants, so they form one table shared by every device
         * rather than one per device.
         */
        private final int m_nId;

        // Flag which may be used to determine whether or not this MsgID value has been used or not.
        private boolean m_bInUse;

        private EIPDeviceMessageId( final int nId )
        {
            m_nId = nId;
            m_bInUse = false;
        }

        /**
         * Retrieve the integer MsgID value for this EnetIP Message.
         *
         * @return Integer representing the MsgID number.
         */
        public int getIntValue()
        {
            return m_nId;
        }

        /**
         * Returns whether or not this MsgID is valid, i.e. not FULL.
         *
         * @return True Unless MsgID EnumValue is set to FULL.
         */
        public boolean isValid()
        {
            return m_nId != FULL.getIntValue();
        }

        /**
         * Read the bInUse flag value to see whether or not this MsgId reference is marked
         * used or not.
         *
         * @return Current Flag setting for bInUse
         */
        public boolean isInUse()
        {
            return m_bInUse;
        }

        /**
         * Set bInUse flag to true, if not already set.
         */
        public void setInUse()
        {
            m_bInUse = true;
        }

        /**
         * Reset the bInUse flag to false, if not already set.
         */
        public void resetInUse()
        {
            m_bInUse = false;
        }

        /**
         * Reflects only the FULL flag; setInUse and resetInUse on single entries do not update it.
         */
        public static boolean isFull()
        {
            return FULL.m_bInUse;
        }

        /**
         *  Clear In Use Flag for all MsgID objects in this list.
         */
        public static void resetAll()
        {
            // Also clears FULL, so isFull() is false afterwards.
            for( final EIPDeviceMessageId eIpMsgId : EIPDeviceMessageId.values() )
            {
                eIpMsgId.resetInUse();
            }
        }

        /**
         * Retrieve a MsgID object which is mapped to a specific integer value referenced
         * as it's message ID#
         *
         * @param nMsgId to locate in our MsgID enumerated list.
         * @return Returns the first MsgID object of hits for nMsgId we locate or returns FULL if not found.
         */
        public static EIPDeviceMessageId getDeviceMessage( final int nMsgId )
        {
            EIPDeviceMessageId retval = EIPDeviceMessageId.FULL;

            // Ids 1 to 8 map to MSG1 to MSG8; anything else, including -1, maps to FULL.
            switch( nMsgId )
            {
                case 1:
                    retval = MSG1;
                break;
                case 2:
                    retval = MSG2;
                break;
                case 3:
                    retval = MSG3;
                break;
                case 4:
                    retval = MSG4;
                break;
                case 5:
                    retval = MSG5;
                break;
                case 6:
                    retval = MSG6;
                break;
                case 7:
                    retval = MSG7;
                break;
                case 8:
                    retval = MSG8;
                break;
                default:
                    // Unknown id maps to FULL.
                    retval = EIPDeviceMessageId.FULL;
                break;
            }

            return retval;
        }

        /**
         * Retrieve the MsgId of the next available Message and flag it as used.
         *
         * @return Integer value contained in a valid MessageID. Will return a valid MsgId
         *          or -1 to indicate MsgID list is full.
         */
        public static int getNextAvailableId()
        {
            // Start with -1 which indicates that the list has been filled and we should
            // return this value if no open MsgID can be found.
            int nNextMsgId = FULL.getIntValue();

            // The lowest free id wins: with MSG1 and MSG3 in use, 2 is returned and MSG2 is
            // marked.
            if( !MSG1.isInUse() )
            {
                nNextMsgId = MSG1.getIntValue();
            }
            else if( !MSG2.isInUse() )
            {
                nNextMsgId = MSG2.getIntValue();
            }
            else if( !MSG3.isInUse() )
            {
                nNextMsgId = MSG3.getIntValue();
            }
            else if( !MSG4.isInUse() )
            {
                nNextMsgId = MSG4.getIntValue();
            }
            else if( !MSG5.isInUse() )
            {
                nNextMsgId = MSG5.getIntValue();
            }
            else if( !MSG6.isInUse() )
            {
                nNextMsgId = MSG6.getIntValue();
            }
            else if( !MSG7.isInUse() )
            {
                nNextMsgId = MSG7.getIntValue();
            }
            else if( !MSG8.isInUse() )
            {
                nNextMsgId = MSG8.getIntValue();
            }

            // FULL is set whenever MSG8 is handed out and cleared on any other hand-out. Releasing
            // an id later leaves it set until the next call.
            if( nNextMsgId != EIPDeviceMessageId.FULL.getIntValue() )
            {
                // If there's a value available for next MsgId, flag that this entry has been used.
                EIPDeviceMessageId.getDeviceMessage( nNextMsgId ).setInUse();

                if( nNextMsgId == EIPDeviceMessageId.MSG8.getIntValue() )
                {
                    // If we find we're at the end of the list, flag that the FULL entry
                    // is in use!
                    EIPDeviceMessageId.FULL.setInUse();
                }
                else
                {
                    // Still have more room, make sure we reset the FULL flag before we
                    // return!
                    EIPDeviceMessageId.FULL.resetInUse();
                }
            }
            else
            {
                // Nothing is free, so -1 is returned and FULL stays set.
                EIPDeviceMessageId.FULL.setInUse();
            }

            return nNextMsgId;
        }
    }
}
