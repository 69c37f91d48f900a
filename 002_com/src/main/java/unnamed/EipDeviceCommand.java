/*
 * Assembles the SETEIPDEV command for one EtherNet/IP client device by writing values into
 * numbered slots from slot 2 upward. Device settings and status outputs come first, then a message
 * count and one record per message. For I/O messages, writeMessageData appends three data sections
 * in turn; it takes the current slot number and returns the next free one, so the constructor and
 * the helper share a single running counter. The VCI1 feature decides throughout whether
 * addresses, ports, connection points and element counts are taken as checked tag operands or
 * written as literal integers. Slot 1 is filled last with the total length, once every slot is
 * known.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.renlalio.common.model.plc.EthernetIPMessageData;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.stream.IntStream;

public class EipDeviceCommand extends CommandBlock {

  /**
   * Kept so writeMessageData and getKey can read the device name after construction.
   */
  private AdcEthernetIPClient client = null;

  public EipDeviceCommand(ProjectValidator pv, AdcEthernetIPClient device, int portTimeout) {
    super(pv, "SETEIPDEV", null);
    this.client = device;
    // Numbering starts at 2 because slot 1 holds the length, which can only be computed after
    // every other slot is written.
    int n = 2;
    addIntValue(n++, device.getIdNumber());
    addIntValue(n++, 1);
    bindFwPort(n++, device.getEthernetPortName());
    // With VCI1 the address and TCP port are operands checked as tag inputs; otherwise the address
    // is resolved now and written as a plain integer.
    if (FeatureMatrix.Feature.VCI1.isEnabled()) {
      AdcDataOperand op = device.getIpAddress();
      if (op != null) {
        addInputDataChecked(n++, op, TagCategory.CAT_STRING_IN, true);
      } else {
        pv.reportError(CompileError.ErrorCode.NULL_STR);
      }
      addInputDataChecked(n++, device.getTcpPortNumber(), TagCategory.CAT_NUMBER_IN, true);
    } else {
      String addr = device.getSlaveIpAddress();
      if (addr != null && addr.length() != 0) {
        try {
          // getByName accepts a literal address or a host name and throws if it cannot be
          // resolved, which the catch turns into a 0 slot plus an error.
          byte[] ap = InetAddress.getByName(addr).getAddress();
          int ipAddr = ((ap[0] & 0xFF) << 24) | ((ap[1] & 0xFF) << 16) | ((ap[2] & 0xFF) << 8)
              | (ap[3] & 0xFF);
          addIntValue(n++, ipAddr);
        } catch (Exception ex) {
          addIntValue(n++, 0);
          pv.reportError(CompileError.ErrorCode.NULL_STR);
        }
      } else {
        pv.reportError(CompileError.ErrorCode.NULL_STR);
      }
      addIntValue(n++, device.getTcpPort());
    }
    addIntValue(n++, portTimeout);
    addOutputDataChecked(n++, device.getTCPConnectedBit(), TagCategory.CAT_BOOLEAN_OUT, false);
    addOutputDataChecked(n++, device.getAdapterName(), TagCategory.CAT_STRING_OUT, false);
    addOutputDataChecked(n++, device.getVendorId(), TagCategory.CAT_NUMBER_OUT, false);
    addOutputDataChecked(n++, device.getTcpIpError(), TagCategory.CAT_STRING_OUT, false);
    addIntValue(n++, (device.getAllowCIPTimeout() ? 1 : 0));
    addIntValue(n++, device.getCIPSessionTimeout());
    addIntValue(n++, (device.getByteSwap() ? 1 : 0));

    // A null message list is written as a count of 0 with no records after it.
    ArrayList<? extends AdcEthernetIPMessage> mList = device.getMessages();
    if (mList == null) {
      addIntValue(n++, 0);
    } else {
      addIntValue(n++, mList.size());
      for (AdcEthernetIPMessage v : mList) {
        // Type code: 1 for I/O messages, 2 for explicit messages, 0 for any other type.
        if (v.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG) {
          addIntValue(n++, 1);
        } else if (v.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG) {
          addIntValue(n++, 2);
        } else {
          addIntValue(n++, 0);
        }
        addInputDataChecked(n++, v.getEnable(), TagCategory.CAT_BOOLEAN_IN, true,
            "'Enable' for message '" + v.getName()
                + "' of EtherNet/IP device '" + device.getName() + "'");
        addOutputDataChecked(n++, v.getConnectionActive(), TagCategory.CAT_BOOLEAN_OUT, false);
        addOutputDataChecked(n++, v.getGeneralStatus(), TagCategory.CAT_NUMBER_OUT, false);
        addOutputDataChecked(n++, v.getExtendedStatus(), TagCategory.CAT_NUMBER_1D, false);
        addOutputDataChecked(n++, v.getStatusDescription(), TagCategory.CAT_STRING_OUT, false);
        addIntValue(n++, (v.getRoutingEnable() ? 1 : 0));
        addIntValue(n++, v.getSlotNumber());

        // Only I/O messages carry data sections, always in the order target-to-originator,
        // originator-to-target, configuration. Explicit messages add just their RPI time, and
        // other types add nothing more.
        if (v.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG) {
          AdcEthernetIPIOMessage msg = (AdcEthernetIPIOMessage) v;
          String name = msg.getName();

          // n is reassigned because writeMessageData advances its own copy of the counter.
          n = writeMessageData(n, v, msg.getTOData(),
              EthernetIPMessageData.MessageDataType.TARG_TO_ORIG, name);
          n = writeMessageData(n, v, msg.getOTData(),
              EthernetIPMessageData.MessageDataType.ORIG_TO_TARG, name);
          n = writeMessageData(n, v, msg.getConfigurationData(),
              EthernetIPMessageData.MessageDataType.CONFIG, name);
        } else if (v.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG) {
          addIntValue(n++, v.getRPITime());
        }
      }
    }
    // Each slot counts as four bytes; e.g. if the last slot written is 40, n is 41 and the length
    // is 160.
    addIntValue(1, (n - 1) * 4);
  }

  /**
   * Writes one data section: enable flag, RPI time and connection point, then either an array
   * operand with its element count or a packed byte block with its size. After that come a
   * size-range check, the casting option, the status-header flag and the run/idle bit. Returns the
   * next free slot number.
   */
  private int writeMessageData(int n, AdcEthernetIPMessage v,
      EthernetIPMessageData p, EthernetIPMessageData.MessageDataType messType,
      String msgName) {
    boolean en = p.getEnable();
    addIntValue(n++, (en ? 1 : 0));
    addIntValue(n++, p.getRPITime(messType));
    if (FeatureMatrix.Feature.VCI1.isEnabled()) {
      addInputDataChecked(n++, p.getConnectionPointTag(), TagCategory.CAT_NUMBER_IN, en);
    } else {
      Integer iVal = p.getConnectionPoint();
      // A missing connection point is written as 0.
      addIntValue(n++, iVal == null ? 0 : iVal.intValue());
    }

    String deviceName = client.getDeviceName();
    String mdType = EthernetIPMessageData.getMessageTypeDescription(messType);
    int dataSize = 0;
    AdcDataOperand op = p.getDataArray();
    boolean arraySelected = p.getArraySelected();
    int numElems = 0;
    boolean bValidTag = true;

    // Two modes: the data comes from an array tag, or it is built from a list of typed components.
    if (arraySelected) {
      if (FeatureMatrix.Feature.VCI1.isEnabled()) {
        AdcDataOperand neTag = p.getNumberElementsTag();
        // Under VCI1 only an unnamed constant tag gives an element count known now. A named tag or
        // no tag marks the count invalid, which later skips both size checks. A constant that
        // fails to parse leaves the count at 0.
        if (neTag != null && neTag.containsTag()) {
          AdcAbstractTag tag = neTag.getTag();
          if (tag.getTagName() == null && tag instanceof AdcConstTag) {
            try {
              AdcConstTag ct = (AdcConstTag) tag;
              numElems = Integer.parseInt(ct.getConstText());
            } catch (Exception ex) {
            }
          } else {
            bValidTag = false;
          }
        } else {
          bValidTag = false;
        }
      } else {
        numElems = p.getNumberElements();
      }
      if (en && op != null && bValidTag) {
        // Bytes needed are elements times element size; e.g. 10 elements of 4 bytes gives 40. An
        // error is reported if that exceeds the bytes allocated to the tag.
        int arrsize = numElems * op.getTag().getElementSize(true);
        int alloc = op.getTag().getDataSize(true);
        dataSize = arrsize;
        if (dataSize > alloc) {
          getContext().reportError(CompileError.ErrorCode.EIPDEVICE_ARRAY_INDEX_OOR, mdType,
              msgName, deviceName);
        }
      }

      // The array is required only when the section is enabled and the message is EXCLUSIVE_OWNER.
      addInputDataChecked(n++, op, TagCategory.CAT_ANY_AR,
          en && v.getApplicationType() == AdcEthernetIPMessage.ApplicationType.EXCLUSIVE_OWNER,
          "'" + mdType + "' of '" + msgName + "' for EtherNet/IP device '" + deviceName + "'");
      if (FeatureMatrix.Feature.VCI1.isEnabled()) {
        addInputDataChecked(n++, p.getNumberElementsTag(), TagCategory.CAT_NUMBER_IN, false);
      } else {
        addIntValue(n++, numElems);
      }
    } else {
      // data is being created from components
      List dataTypes = p.getDataTypes();
      List startBits = p.getStartBits();
      int numStartBits = startBits.size();

      List sizesInBits = p.getSizesInBits();
      int numSizesInBits = sizesInBits.size();

      // create the datablock in the form of a BitSet
      List vals = p.getInputValues();
      dataSize = p.getSize();
      BitSet bDataBlock = new BitSet();
      int numToShift = 0;
      int numElements = dataTypes.size();
      // Components are packed back to back, each one's bits placed right after the previous one's,
      // with numToShift tracking the next free bit.
      for (int i = 0; i < numElements; i++) {
        Object val = vals.get(i);
        final EthernetIPDeviceTemplate.DataType type = (EthernetIPDeviceTemplate.DataType) dataTypes
            .get(i);

        Integer iVal;
        // A missing or null start bit means the value is read from bit 0.
        int startBit = 0;
        if (i < numStartBits) {
          iVal = (Integer) startBits.get(i);
          if (iVal != null) {
            startBit = iVal.intValue();
          }
        }

        int sizeInBits = 0;
        // An explicit size wins; otherwise the size is the type's width less the start bit, so a
        // value 16 bits wide read from bit 4 contributes 12 bits.
        if (i < numSizesInBits && (iVal = (Integer) sizesInBits.get(i)) != null) {
          sizeInBits = iVal.intValue();
        } else if (type != null) {
          sizeInBits = type.getSizeInBits(val) - startBit;
        }
        // Components of zero or negative size add nothing and do not move the position. A
        // component with a null type still reserves its bits, which stay zero.
        if (sizeInBits > 0) {
          if (type != null) {
            // BitSet.valueOf reads bytes little-endian, so bit x is bit x % 8 of byte x / 8.
            BitSet b = BitSet.valueOf(type.getBytes(val));
            final int shift = numToShift;
            final int start = startBit;
            IntStream.range(0, sizeInBits).forEach(x -> bDataBlock.set(x + shift, b.get(x + start)));
          }
          numToShift += sizeInBits;
        }
      }
      // toByteArray drops trailing zero bytes, so the array is padded with zeros, or cut, to the
      // declared size. An all-zero block comes back empty and becomes dataSize zero bytes.
      byte[] array = bDataBlock.toByteArray();
      if (array.length != dataSize) {
        array = Arrays.copyOf(array, dataSize);
      }
      addBytesValue(n++, array);
      addIntValue(n++, dataSize);
    }
    int mostMinSize = p.getMostMinSize(messType);
    // The upper limit depends on whether routing is enabled for the message.
    int leastMaxSize = p.getLeastMaxSize(messType, v.getRoutingEnable());

    // The range check needs a known size: the section must be enabled, the element count valid,
    // and in array mode an array must be present.
    if (en && bValidTag && (!arraySelected || op != null)) {
      if (dataSize < mostMinSize || dataSize > leastMaxSize) {
        // E.g. a 600-byte section with a limit of 500 reports "greater" and 500.
        String sign = dataSize > leastMaxSize ? "greater" : "less";
        Integer num = dataSize > leastMaxSize ? leastMaxSize : mostMinSize;
        getContext().reportError(CompileError.ErrorCode.EIPDEVICE_MESSAGE_SIZE_OOR, mdType,
            msgName, deviceName, sign, num);
      }
    }

    addIntValue(n++, p.getCastingOption(messType));
    addIntValue(n++, p.isStatusHeaderIncluded(messType) ? 1 : 0);

    addOutputDataChecked(n++, p.getRunIdleStatusBit(), TagCategory.CAT_BOOLEAN_OUT, false);

    return n;
  }

  @Override
  public RungCounterBlock createRung() {
    return null;
  }

  @Override
  public String getKey() {
    return "SETEIPDEV" + client.getDeviceName();
  }
}
