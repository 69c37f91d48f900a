/*
 * Describes a hub module that combines external communication with link ports: limits on bases and
 * grouped modules, two serial ports, comm data and an optional LCD. The nested Display adapter
 * routes Configurable naming through an LcdInterface and takes its dictionary from the project's
 * hub registry. The default initLocalEnetPort builds legacy and user-defined timeout settings for
 * data queries and heartbeats and hands both maps to the given Ethernet port.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.project.AdcProject;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.NameSyncBase;
import unnamed.HubModuleRegistry;

/**
 * Hub modules provide external communication and link ports for other modules.
 */
public interface AdcHubModule extends AdcExternalCommModule, AdcLinkModule {

    int getMaxNumBases();

    int getAutoVerifyOption();

    /**
     * Maximum number of grouped modules of the given type.
     * @param protocolType the module group type
     * @return Maximum number of grouped modules
     */
    int getMaxNumGroupModules(Class<?> protocolType);

    interface LcdInterface {
        void setLcdName(String name);
        String getLcdName();
        void setLcdScrollPeriod(int period);
        int getLcdScrollPeriod();
        Display getDisplay();
    }

    interface ExpansionInterface {}

    boolean supportsLcd();

    AdcSerialPort getRs232Port();
    void setRs232Port(AdcSerialPort port);
    AdcSerialPort getRs485Port();
    void setRs485Port(AdcSerialPort port);

    ConfigData getCommData();

    int getScanMessageType();

    /**
     * Naming calls go straight to the wrapped LcdInterface, so the lcd passed in must be non-null
     * before getName or setName is used.
     */
    class Display implements Copyable.Configurable {
        private LcdInterface lcd = null;

        public Display(final LcdInterface lcd) {
            this.lcd = lcd;
        }

        @Override
        public NameSyncBase getDictionary(AdcProject project) {
            // The dictionary depends only on the project, not on which LCD this display wraps.
            return HubModuleRegistry.getInstance(project);
        }

        @Override
        public String getName() {
            return lcd.getLcdName();
        }

        @Override
        public void setName(String name) {
            lcd.setLcdName(name);
        }
    }

    /**
     * Initializes the local Ethernet port with legacy and user-defined timeout settings.
     *
     * @param enetPort the port to initialize
     * @param isCpu true for CPU communication data, false for module communication data
     */
    default void initLocalEnetPort(final AdcEthernetPort enetPort, final boolean isCpu) {
        // The labels give 20-20,000 msec in x10 msec units, which the pair {2, 2000} matches once
        // multiplied by 10.
        final AdcEthernetPort.EnetTimeoutInfo dataQueryInfo = new AdcEthernetPort.EnetTimeoutInfo(
                "20-20,000 msec", "x10 msec", new int[]{2, 2000}, 100, 10, false);
        // Here the x100 msec unit applied to {2, 100} gives the labelled 200-10,000 msec range.
        final AdcEthernetPort.EnetTimeoutInfo heartBeatTimeout = new AdcEthernetPort.EnetTimeoutInfo(
                "200-10,000 msec", "x100 msec", new int[]{2, 100}, 20, 100, false);
        // Each map pairs the fixed legacy info with the implementer's user-defined info. The two
        // keys differ, so toMap sees no duplicate, but a null from getDataQueryTimeoutInfo or
        // getHeartbeatTimeoutInfo would make toMap throw NullPointerException. The comm data is an
        // inner instance of enetPort, chosen by isCpu.
        enetPort.init(0, isCpu ? enetPort.new CpuCommData() : enetPort.new ModuleCommData(),
                enetPort.new PortConfigData(),
                Stream.of(new AbstractMap.SimpleEntry<>(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS,
                        dataQueryInfo), new AbstractMap.SimpleEntry<>(
                        AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS,
                        getDataQueryTimeoutInfo())).collect(Collectors.toMap(
                        AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue)),
                Stream.of(new AbstractMap.SimpleEntry<>(AdcEthernetPort.ConfigurationMode.LEGACY_CONFIG_SETTINGS,
                        heartBeatTimeout), new AbstractMap.SimpleEntry<>(
                        AdcEthernetPort.ConfigurationMode.USER_DEFINED_CONFIG_SETTINGS,
                        getHeartbeatTimeoutInfo())).collect(Collectors.toMap(
                        AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue)),
                false, isCpu);
    }
}
