/*
 * Reads module data along a chosen RouteSource.Route and hands it out through three small
 * wrappers, each holding one response object and forwarding every getter to it. getBuffers gives
 * raw input and output bytes, getBase describes one base, and getStatus reports a type code, flags
 * and ready or busy state. Callback receives the access object together with a Response.
 */
package unnamed;

public interface ModuleAccess {
    interface Callback {
        void proc(ModuleAccess access, Response result) throws InterruptedException;
    }

    class RawData {
        private GetSystemDiscoverMapResponse source;
        public RawData(GetSystemDiscoverMapResponse source) {
            this.source = source;
        }
        public byte[] getInputBytes() {
            return source.getGroups();
        }
        public byte[] getOutputBytes() {
            return source.getEdrives();
        }
    }

    /**
     * Getter names do not follow the response's names: the input and output counts come from
     * getSecondModId and getCpuModId, the id arrays from getSlotModIds and getModIds, and
     * isEnabled comes from isReady.
     */
    class BaseInfo {
        private GetBaseDiscoverIdResponse base;
        public BaseInfo(GetBaseDiscoverIdResponse base) {
            this.base = base;
        }
        public int getBaseNumber() { return base.getBaseNumber(); }
        public int getBaseId() { return base.getBasecopModId(); }
        public int getInputCount() { return base.getSecondModId(); }
        public int getOutputCount() { return base.getCpuModId(); }
        public int[] getInputIds() { return base.getSlotModIds(); }
        public int[] getOutputIds() { return base.getModIds(); }
        public boolean isEnabled() { return base.isReady(); }
        public boolean isBusy() { return base.isBusy(); }
        public int[] getSlotIds() { return base.getAllModIds(); }
    }

    class StatusInfo {
        private GetEdriveDiscoverTypeResponse status;
        public StatusInfo(GetEdriveDiscoverTypeResponse status) {
            this.status = status;
        }
        public short getTypeCode() { return status.getGsDriveType(); }
        public short getFlags() { return status.getModelType(); }
        public boolean isReady() { return status.isReady(); }
        public boolean isBusy() { return status.isBusy(); }
    }

    RawData getBuffers(RouteSource.Route route);
    BaseInfo getBase(int num, int base, RouteSource.Route route);
    StatusInfo getStatus(int num, RouteSource.Route route, int flags);

    void refresh();
}
