/*
 * Answers HMI query packets by their function code, each handler building a reply that reuses the
 * request's header. Codes 1, 2, 3, 4, 10 and 11 return server, runtime, firmware, project and
 * certificate details, or apply a device name update. Any other code gets a reply with only the
 * header.
 */
package unnamed;

import com.google.gson.JsonObject;

import java.security.cert.X509Certificate;

public class HmiQueryHandler {
    public static JsonPacket handle(JsonPacket msg) {
        int fct = msg.header.getFunctionCode();

        // dispatch on the request's function code
        switch (fct) {
            case 1:
                return serverInfo(msg);
            case 2:
                return runtimeStatus(msg);
            case 3:
                return firmwareInfo(msg);
            case 4:
                return projectInfo(msg);
            case 10:
                return certificateInfo(msg);
            case 11:
                return updateDeviceDn(msg);

            default:
                return new JsonPacket(msg.header);
        }
    }

    private static JsonPacket serverInfo(JsonPacket msg) {
        JsonPacket pkt = new JsonPacket(msg.header);
        pkt.putString("SERVER_NAME", "ProductivityHMI");
        pkt.putString("PORT_NUM", "8443");
        pkt.putInt("API_LEVEL", 1);
        return pkt;
    }

    private static JsonPacket runtimeStatus(JsonPacket msg) {
        JsonPacket pkt = new JsonPacket(msg.header);
        // `CACHE_REF` is always reported as 1.
        int cacheRef = 1;

        pkt.putInt("RUN_STATE", DeviceSettings2.getInstance().getRunState());
        pkt.putInt("POLL_SPEED", ProjectConfig.getPollInterval());
        pkt.putInt("CACHE_REF", cacheRef);
        pkt.putInt("GOTO_PAGE", DeviceSettings2.getInstance().getBootState());
        pkt.putInt("AVG_TIME", LatencyTracker.average());

        // `IDENT_ON` is 1 when the device settings report loaded, else 0.
        if (DeviceSettings2.getInstance().isLoaded()) {
            pkt.putInt("IDENT_ON", 1);
        } else {
            pkt.putInt("IDENT_ON", 0);
        }
        pkt.putInt("ACT_CONS", DeviceRegistry.getActiveCount());
        return pkt;
    }

    private static JsonPacket firmwareInfo(JsonPacket msg) {
        JsonPacket pkt = new JsonPacket(msg.header);
        String fwType = msg.getBodyValue("FW_TYPE");
        // Only the exact string "PANEL" selects the panel version parts; a missing `FW_TYPE` or
        // any other value reports the device firmware version.
        if ((fwType != null) && (fwType.equals("PANEL"))) {
            String verInfo[] = FirmwareInfo.getInstance().getVersionParts();
            if (verInfo != null) {
                // Expects at least two parts: index 0 is the version and index 1 the panel type.
                // When the parts are null, only `FW_VER` "UNKNOWN" is sent, with no `PANEL_TYPE`.
                pkt.body.addProperty("FW_VER", verInfo[0]);
                pkt.body.addProperty("PANEL_TYPE", verInfo[1]);
            } else {
                pkt.body.addProperty("FW_VER", "UNKNOWN");
            }
        } else {
            pkt.body.addProperty("FW_VER", DeviceSettings2.getInstance().getFirmwareVersion());
        }
        return pkt;
    }

    private static JsonPacket projectInfo(JsonPacket msg) {
        JsonPacket pkt = new JsonPacket(msg.header);
        // Without a device config, `PROJECT` carries an object holding only an `ERROR` message, so
        // clients always find the key.
        if (ProjectConfig.getDeviceConfig() != null) {
            pkt.body.add("PROJECT", ProjectConfig.getDeviceConfig());
        } else {
            JsonObject err = new JsonObject();
            err.addProperty("ERROR", "Project Not Loaded");
            pkt.body.add("PROJECT", err);
        }
        return pkt;
    }

    private static JsonPacket certificateInfo(JsonPacket msg) {
        JsonPacket pkt = new JsonPacket(msg.header);
        // Needs the controller to have a certificate, since its subject and validity dates are
        // read without a null check.
        X509Certificate cert = DeviceSettings2.getInstance().getController().getCertificate();
        String let = DeviceSettings2.getInstance().getIpAddress2();
        if (let == null) {
            let = "Not Found";
        }
        pkt.putString("DEVICE_DN", let);
        pkt.putString("CERT_DN", cert.getSubjectDN().getName());
        pkt.putString("VALID_AFTER", cert.getNotBefore().toString());
        pkt.putString("VALID_BEFORE", cert.getNotAfter().toString());
        pkt.putString("MAIN_PAGE", ProjectConfig.getStartPage());
        return pkt;
    }

    private static JsonPacket updateDeviceDn(JsonPacket msg) {
        JsonPacket pkt = new JsonPacket(msg.header);
        String val = msg.getBodyValue("DEVICE_DN");
        // The device name is applied only when it is present and differs from the current one. The
        // reply carries no body values either way.
        if ((val != null) && (!val.equals(DeviceSettings2.getInstance().getIpAddress2()))) {
            DeviceSettings2.getInstance().applyConfig(val);
        }
        return pkt;
    }

}
