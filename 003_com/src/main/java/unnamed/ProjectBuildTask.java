/*
 * Runs as a background task that checks a loaded project, writes its generated output files and
 * reports one status to a waiting listener. run calls checkProject, which sets the global tag
 * dictionary, runs validators and save steps in a fixed order, and folds every nonzero step result
 * into status 1. When the checks pass and provisioning is on, an HMI artifact is generated or a
 * stale one deleted. Secured projects have their .adpro file rewritten as a compressed account
 * block followed by the encrypted original. Afterwards run always clears the tag dictionary and
 * the temp directory.
 */
package unnamed;

import com.renlalio.comm.data.LoadResult;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.monitor.AdcPlcSramData;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.AdcSystem;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.InflaterOutputStream;

import javax.crypto.NoSuchPaddingException;

public class ProjectBuildTask extends ProjectFileWriter implements Runnable {
    /**
     * encryptProject reads this field rather than its parameter, so it must be the same project
     * that checkProject receives.
     */
    private AdcProject project = null;
    /**
     * Gets setResult and then notifyResultReady, in that order, once per successful run.
     */
    private ProjectLoadWaiter listener = null;

    public ProjectBuildTask(AdcProject adcproject, ProjectLoadWaiter listener) {
        project = adcproject;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        try {
            LoadResult result = checkProject(project);
            int errCode = result.getStatus();
            // HMI work runs only after a clean check; a status of 1 reaches the listener
            // unchanged.
            if(errCode == 0 && FeatureMatrix.Feature.PROVISION.isEnabled()) {
                // Create an hmi artifact only when HMI is in use.
                String pathName = project.getPathName().replace(".adpro", ".adhmi");
                // With no HMI use anywhere, any artifact left at that path from an earlier save is
                // deleted.
                if(HMIDataManager.getInstance().isUnused() && !project.getPlcConfig().hasHmiModules())
                    FileUtils2.deletePath(pathName);
                else {
                    FileUtils2.deletePath(project.getTempProjDirName());
                    project.setHMIPathName(pathName);
                    HmiGenerator hmiGenerator = new HmiGenerator();
                    // The generator's code replaces errCode, so a failed generation turns the
                    // earlier 0 into its own code.
                    errCode = hmiGenerator.generate(project);
                }
                if(errCode == 0)
                    HmiCleanup.cleanup();
                // Written back so the listener sees a generation failure; HmiCleanup is skipped in
                // that case.
                result.setStatus(errCode);
            }
            // The result is stored before notification so the waiter can read it as soon as it
            // wakes.
            listener.setResult(result);
            listener.notifyResultReady();
        } catch(Exception e) {
            AppLogger.logError(e);
        } finally {
            // Resets the dictionary set at the start of checkProject, whether or not the checks
            // succeeded.
            AdcSystem.setTagDictionary((TagDictionary) null);
            FileUtils2.deletePath(project.getTempProjDirName());
            project.setTempProjDirName(null);
        }
    }

    /**
     * check the data validity of a project and write the generated files
     * 
     * @return result holding 0 on success, 1 on failure
     */
    private LoadResult checkProject(AdcProject adcproject) {
        int status = 0;
        AdcSystem.setTagDictionary(adcproject.getTagnameDictionary());

        // validate the configuration first
        ProjectValidator projectValidator = new ProjectValidator();
        // Each step keeps status on 0 and sets it to 1 otherwise; later successes never reset it,
        // so a failing config check followed by passing tag checks still yields 1, and every
        // remaining step still runs.
        status = projectValidator.validateConfig(adcproject) == 0 ? status : 1;

        status = projectValidator.validateTags(adcproject) == 0 ? status : 1;

        // Only type 0 projects get jump checks and compiled task programs.
        if(adcproject.getProjectType() == 0) {
            validateJumpInstructions(adcproject);

            // Tasks are numbered from 1 in iteration order: the first task is compiled with 1, the
            // second with 2.
            int taskCount = 1;
            for(AdcTask task : adcproject.getTasks()) {
                // A failed compile returns at once with a no-argument LoadResult, skipping every
                // later save, check and the encryption.
                if(compileTask(adcproject, task, Integer.valueOf(taskCount++)) != 0)
                    return new LoadResult();
            }
        }

        @SuppressWarnings("unchecked")
        Vector<AdcPlcSramData> sramData = (Vector<AdcPlcSramData>)adcproject.getSramData();
        // Without SRAM data no program.ram is written and status is unchanged.
        if(sramData != null)
            status = saveSramData(adcproject, sramData) == 0 ? status : 1;

        status = saveDataView(adcproject) == 0 ? status : 1;

        if(FeatureMatrix.Feature.ALARMS.isEnabled())
            status = projectValidator.validateAlarms(adcproject) == 0 ? status : 1;

        status = projectValidator.validateSettings(adcproject) == 0 ? status : 1;
        status = projectValidator.validateReferences(adcproject) == 0 ? status : 1;

        status = saveHistograms(adcproject) == 0 ? status : 1;

        TagValidator tagValidator = new TagValidator();
        status = tagValidator.validate(adcproject) == 0 ? status : 1;

        UserAccountService service = new UserAccountService();
        status = service.validateAccounts(adcproject, adcproject.getUserAccountList(),
                             false, true) == 0 ? status : 1;

        status = service.validateAccountRights(adcproject) == 0 ? status : 1;

        AccessLevelProvider levelProvider = new AccessLevelProvider();
        status = levelProvider.validateLevels(adcproject) == 0 ? status : 1;

        DataViewValidator dataViewValidator = new DataViewValidator();
        status = dataViewValidator.validate(adcproject) == 0 ? status : 1;

        status = saveVersionInfo(adcproject) == 0 ? status : 1;
        
        // Runs after the other output files have been saved and before the encryption step.
        if(FeatureMatrix.Feature.PROJECT_CHECKSUM.isEnabled())
            status = saveProjectHash(adcproject) == 0 ? status : 1;

        // encrypt a project if required
        try {
            AdcUserAccountList accountList = adcproject.getUserAccountList();
            // The encrypt path runs ProjectRules itself, so the rules run once on either branch.
            if(accountList != null && accountList.isSecurityEnabled())
                status = encryptProject(accountList) == 0 ? status : 1;
            else {
                ProjectRules projectRules = new ProjectRules();
                status = projectRules.validate(adcproject) == 0 ? status : 1;
            }
        } catch(Exception e) {
            AppLogger.logError(e);
            status = 1;
        }

        return new LoadResult(status);
    }

    /**
     * Flattens three nested map levels and then collections down to single instructions, and casts
     * each one, which relies on the class filter returning only jump instructions;
     * validateParamFrame results never touch status.
     */
    private void validateJumpInstructions(AdcProject adcproject) {
        adcproject.getInstructions(true, List.of(AdcJumpInstruction.class))
                  .values().stream().flatMap(m -> m.values().stream())
                  .flatMap(m -> m.values().stream()).flatMap(Collection::stream)
                  .map(i -> (AdcJumpInstruction) i)
                  .forEach(x -> x.validateParamFrame());
    }

    private int saveProjectHash(AdcProject adcproject) {
        File projTree = HmiGenerator.getHashDir(adcproject);
        byte[] result = FileHasher.hashFileTree(projTree);
        // A null or empty hash writes nothing and returns 1.
        if(result != null && result.length > 0) {
            // The hash file goes into the same directory tree that was hashed.
            String hashFileName = projTree + File.separator + "program.sha256";
            try(OutputStream stream = new BufferedOutputStream
                    (new FileOutputStream(new File(hashFileName)))) {
                stream.write(result);
                return 0;
            } catch(Exception e) {
                AppLogger.logMessage(AppLogger.severeLevel, "Cannot save hash " + hashFileName);
            }
        }
        return 1;
    }

    private int encryptProject(AdcUserAccountList accountList) throws IOException,
                InvalidAlgorithmParameterException, InvalidKeyException,
                NoSuchAlgorithmException, InvalidKeySpecException,
                NoSuchPaddingException {
        int status = 0;
        // validate the project
        ProjectRules projectRules = new ProjectRules();
        // Rule failures set status to 1 but the encryption still goes ahead.
        status = projectRules.validate(project) == 0 ? status : 1;

        // encrypt the project data and save it to the adpro file
        try(ByteArrayOutputStream baOutStream = new ByteArrayOutputStream()) {
            // The whole plaintext .adpro is encrypted into memory first, because
            // writeEncryptedProject later reopens the same path for writing and truncates it.
            try(FileInputStream fileInputStream = new FileInputStream(project.getPathName())) {
                accountList.encryptWithSessionKey(fileInputStream, baOutStream);
            } 
            // save the account list to a temporary file
            Path tempPath = Files.createTempFile("adc", "act");
            File actFile = tempPath.toFile();
            
            AccountStore accountStore = new AccountStore();
            // A failed account save sets status to 1 but the file is still read and written below.
            status = accountStore.saveAccounts(accountList, actFile.getPath(),
                                                false, false) == 0 ? status : 1;
            try(FileInputStream fileInputStream = new FileInputStream(actFile)) {
                // The buffer is sized to the temp file's current length, cast to int.
                byte[] actBytes = new byte[(int)actFile.length()];
                fileInputStream.read(actBytes);
                actBytes = compress(actBytes);

                // Signing works on the compressed bytes, just before they are written.
                ChecksumSigner.sign(actBytes);
                status = writeEncryptedProject(new File(project.getPathName()),
                                      actBytes, baOutStream.toByteArray()) == 0 ? status : 1;
            } finally {
                // The temp account file is removed even if reading, signing or writing fails.
                Files.deleteIfExists(tempPath);
            }
        }
        project.setTempXferDirName(null);
        return status;
    }

    /**
     * Write the actual encrypted project
     * @param projFile - destination .adpro file
     * @param aclBytes - compressed account list
     * @param proBytes - encrypted project
     * @return 0 on success, 1 on failure
     */
    private static int writeEncryptedProject(File projFile, byte[] aclBytes,
                                             byte[] proBytes) {
        try(FileOutputStream outStream = new FileOutputStream(projFile)) {
            // The header chosen follows the same checksum flag that controls saveProjectHash.
            byte[] magic = (FeatureMatrix.Feature.PROJECT_CHECKSUM.isEnabled() ?
                    FileFormatType.PROJECT_ENCRYPTED_HASHED : FileFormatType.PROJECT_ENCRYPTED).getBytes();
            outStream.write(magic);
            // The account block length is stored big-endian in two bytes: 300 bytes (0x012C) gives
            // 0x01 then 0x2C, so only lengths up to 65535 can be stored.
            byte b1 = (byte)((aclBytes.length >> 8) & 0xff);
            byte b2 = (byte)(aclBytes.length & 0xff);
            outStream.write(new byte[] { b1, b2 });
            outStream.write(aclBytes);
            // The encrypted project has no length prefix and runs to the end of the file.
            outStream.write(proBytes);
        } catch(Exception e) {
            AppLogger.logError(e);
            return 1;
        }
        return 0;
    }

    private static byte[] compress(byte[] bytes) throws IOException {
        // A Deflater with the default settings produces zlib-format output.
        Deflater deflater = new Deflater();
        deflater.setInput(bytes);

        ByteArrayOutputStream bos = new ByteArrayOutputStream(bytes.length);
        byte[] buf = new byte[1024];
        // A short output buffer triggers finish(), after which deflate drains the rest; a 100-byte
        // input typically gives a short first call, then finish, then the final block, and
        // finished() ends the loop.
        while(!deflater.finished()) {
            int count = deflater.deflate(buf);
            bos.write(buf, 0, count);
            if(count < buf.length)
                deflater.finish();
        }
        // Releases the Deflater's native resources, which it holds until end() is called.
        deflater.end();
        bos.flush();
        bos.close();

        return bos.toByteArray();
    }

    /**
     * obj carries the task number assigned in checkProject.
     */
    private int compileTask(AdcProject adcproject, AdcTask adctask, Object obj) {
        File sDataDir = getSubDir(ProjectPaths.PROGRAM_DIR, adcproject, true);
        ProgramFiles.ProgramRecord programRecord = new ProgramFiles.ProgramRecord(adctask, sDataDir, obj);
        File outFile = programRecord.toFile();
        // A stale program file must be deleted first; failure returns 1, which makes checkProject
        // stop.
        if(outFile.exists() && !outFile.delete()) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot delete " + outFile);
            return 1;
        }

        ProjectStore store = new ProjectStore();
        return store.saveRllProgram(programRecord);
    }

    private int saveSramData(AdcProject adcproject, Vector<AdcPlcSramData> vector) {
        File projFile = getSramDir(adcproject);
        // program.ram is placed in the project's data directory.
        File ramFile = new File(projFile, "program.ram");
        if(ramFile.exists() && !ramFile.delete()) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot delete " + ramFile);
            return 1;
        }
        return writeSramFile(vector, ramFile.getPath());
    }

    private int writeSramFile(Vector<AdcPlcSramData> vector, String s) {
        ProjectStore store = new ProjectStore();
        return store.saveSramData(vector, s);
    }

   /**
    * write contents of data view to file program.adv in the program dir
    */
    private int saveDataView(AdcProject adcproject) {
        // The output directory is created if missing; the existing program.adv is not deleted
        // first.
        File advFile = new File(ProjectPaths.getOutputDir(adcproject, true),
                "program.adv");
        DataStore store = new DataStore();
        return store.saveDataViewList(adcproject.getDataView2Data(), advFile.getPath());
    }

    private int saveHistograms(AdcProject adcproject) {
        File dir;
        String dirNames[] = new String[] {
           ProjectPaths.BIT_HISTOGRAM_DIR,
           ProjectPaths.WORD_HISTOGRAM_DIR
        };
        // Index i pairs each directory in dirNames with the map at the same position.
        ArrayList<HashMap<String, byte[]>> histograms = new ArrayList<>();
        // bit histograms first, matching the directory order
        histograms.add(adcproject.getBitHistogramData());
        histograms.add(adcproject.getWordHistogramData());

        for(int i = 0; i < dirNames.length; i++) {
            dir = new File(ProjectPaths.getOutputDir(adcproject, true), dirNames[i]);
            if(!dir.exists())
                dir.mkdirs();
            HashMap<String, byte[]> hist = histograms.get(i);
            // Each key becomes a file, so a bit map key "motor1" is written as motor1.csv in the
            // bit histogram directory.
            for(String key : hist.keySet()) {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream
                                                        (new File(dir, key + ".csv"));
                    // Stored values are compressed and are inflated as they are written, so the
                    // .csv files hold the expanded data.
                    InflaterOutputStream inflaterOutputStream = new InflaterOutputStream
                                                        (fileOutputStream);
                    try {
                        inflaterOutputStream.write(hist.get(key));
                    } finally {
                        // Closing finishes inflation and also closes the file stream underneath.
                        inflaterOutputStream.close();
                    }
                } catch(Exception e) {
                    AppLogger.logError(e);
                    // The first failure stops all further histogram files, including every word
                    // histogram.
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * return a File representing the sram directory in a project
     */
    private File getSramDir(AdcProject adcproject) {
        // Resolves to the data directory, created if needed, the same directory getDataDir
        // returns.
        return getDataDir(adcproject, true);
    }

    /**
     * return a File representing the data directory in a project
     */
    private File getDataDir(AdcProject adcproject, boolean flag) {
        return getSubDir(ProjectPaths.DATA_DIR, adcproject, flag);
    }
}
