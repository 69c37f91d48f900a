/*
 * Declares the contract for modules that expose named axes, a tag list, a scan memory block, a
 * command id and configuration data. The nested AdcAmcConfigData builds a module's configuration
 * image from a header supplied by a subclass, followed by each named axis's own ConfigData in axis
 * order. getSize and getBytes both follow that same header-then-axes layout.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.tag.AdcConstTag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public interface AdcPeripherialHsModuleIfc
        extends HsNamedModuleDictionaryIfc, UserDataProvider
{
    @Override
    AdcAmcAxisSetup[] getNamedAxes();

    String getChannelName(int ii);

    String getChannelNameFromDisplayNumber(int displayNumber);

    AdcConstTag getScanMemBlock();

    void setScanMemBlock(AdcConstTag scanMemBlock);

    @Override
    ArrayList<AdcDataOperand> getTags();

    public String getPartNumber();

    @Override
    int getCmdId();

    void setCmdId(int cmdId);

    ConfigData getConfigData();

    public static abstract class AdcAmcConfigData extends ConfigData {
        private List<ConfigData> axisConfigs = new ArrayList<>();

        /**
         * The axis list is captured once here, in the order getNamedAxes returns, and always
         * replaces the field initializer's empty list. Axes changed or added later are not
         * reflected.
         */
        protected AdcAmcConfigData(AdcAmcModule amcModule) {
            axisConfigs = Stream.of(amcModule.getNamedAxes())
                    .map(axisSetup -> axisSetup.getConfigData()).collect(
                            Collectors.toList());
        }

        protected abstract int getHeaderSize();

        protected abstract byte[] getHeaderBytes();

        @Override
        public int getSize() {
            return getHeaderSize()
                    + axisConfigs.stream().mapToInt(c -> c.getSize()).sum();
        }

        @Override
        public byte[] getBytes() {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] headerBytes = getHeaderBytes();
            baos.write(headerBytes, 0, headerBytes.length);
            // Each axis block is copied byte by byte. available() is read once when limit is set,
            // before any read, so the whole array is copied. A 4-byte header with axes of 10 and
            // 12 bytes gives 26 bytes, which agrees with getSize when each part's size equals its
            // byte count.
            axisConfigs.stream()
                    .map(c -> new ByteArrayInputStream(c.getBytes()))
                    .flatMapToInt(is -> IntStream.generate(is::read)
                            .limit(is.available()))
                    .forEach(b -> baos.write(b));
            return baos.toByteArray();
        }
    }
}
