/*
 * Builds a JSON tree of the form {"project": {originId, instanceId, syncId, hmi: [...]}} from a
 * project at construction. It keeps the HMI modules in a list in the same order as the hmi array.
 * toCompressedJson then adds a certificate property to each hmi entry, serializes the tree with
 * Gson and compresses it with a Deflater. generate writes no file and returns an empty vector.
 */
package unnamed;

import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;
import java.util.zip.Deflater;

/**
 * The ProjectJsonBuilder takes a com.renlalio.common.model.project.AdcProject and converts it into a JsonObject
 */
public class ProjectJsonBuilder extends FileGenerator {
    private static Gson gson = new Gson();
    private List<HmiModule> modules = new ArrayList<>();
    private JsonArray hmiArray = new JsonArray();
    private JsonObject root = new JsonObject();

    public ProjectJsonBuilder(AdcProject project) {
        JsonObject core = new JsonObject();

        AdcUserAccountList userAccountList = project.getUserAccountList();
        core.addProperty("originId", userAccountList.getProjectOriginId());
        core.addProperty("instanceId", HMIDataManager.getInstance().getInstanceId());
        core.addProperty("syncId", userAccountList.getProjectSyncId());

        // peek stores each module as its JSON entry is added, so index i of modules and of
        // hmiArray refer to the same module; addCertificate relies on this.
        project.getPlcConfig().getHmiModules().stream()
                .peek(h -> modules.add(h))
                .map(h -> ((HmiModule.HmiConfigData) h.getConfigData()).getHmiDataBuilderMinusCert(project))
                .forEach(el -> hmiArray.add(el));
        core.add("hmi", hmiArray);
        root.add("project", core);
    }

    /**
     * adds certificates to json and returns the deflated json bytes
     * @param key - key used to encode the certificates, or null
     */
    public byte[] toCompressedJson(byte[] key) {
        // The certificates change the shared tree, so a second call sets each certificate property
        // again and replaces the first.
        IntStream.range(0, modules.size()).forEach(i -> addCertificate(i, key));
        // getBytes uses the platform default charset.
        byte[] inputBuffer = gson.toJson(root).getBytes();
        Deflater compresser = new Deflater();
        compresser.setInput(inputBuffer);
        compresser.finish();
        // The output buffer is as large as the input; deflate is called until all output is
        // produced.
        byte[] outputBuffer = new byte[inputBuffer.length];
        ByteArrayOutputStream compressed = new ByteArrayOutputStream(inputBuffer.length);
        while (!compresser.finished()) {
            int compressedLength = compresser.deflate(outputBuffer);
            compressed.write(outputBuffer, 0, compressedLength);
        }
        // end releases the deflater's native resources; the deflater cannot be used afterwards.
        compresser.end();
        return compressed.toByteArray();
    }

    @Override
    public Vector<File> generate() {
        return new Vector<>();
    }

    private void addCertificate(int index, byte[] key) {
        HmiModule hmiModule = modules.get(index);
        // Only user certificates are included; other modules, and a failed encoding below, get an
        // empty string.
        byte[] cert = hmiModule.getCertificateType() == HmiModule.CertificateType.user ? hmiModule.getCertificate() : null;
        String certStr = "";
        if (cert != null) {
            try {
                // With a key the certificate is encoded by PasswordHasher; without one its bytes
                // become a string in the default charset.
                certStr = key != null ? PasswordHasher.encode(cert, key) : new String(cert);
            } catch (GeneralSecurityException e) {
                AppLogger.logError(e);
            }
        }
        JsonObject hmiData = (JsonObject) hmiArray.get(index);
        hmiData.addProperty("certificate", certStr);
    }

}
