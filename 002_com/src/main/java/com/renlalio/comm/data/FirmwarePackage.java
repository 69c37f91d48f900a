/*
 * Reads a firmware package and records, for each module id, the files to send and the version each
 * module will get. The main constructor checks a header at the start of the package file, unpacks
 * the rest into a temporary directory and scans that directory. The copy constructor rescans an
 * existing directory for another target version. Scanning uses info.txt when it is present, and
 * otherwise classifies each file by a type byte in its own 32-byte header. Results go into three
 * maps that the add methods fill and the getters read; clear2 empties them.
 */
package com.renlalio.comm.data;

import com.renlalio.data.VersionId;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.AppLogger;
import unnamed.Checksum;
import unnamed.FileUtils2;
import unnamed.ModuleCodes;
import unnamed.ProjectLoader;
import unnamed.ProjectLoader.ProjectType;

public class FirmwarePackage {
    /**
     * Targets at or above this version also get files that would otherwise be skipped, both in the
     * header scan and for type 2 info lines.
     */
    private static final VersionId THRESHOLD_VERSION = new VersionId("1.0.8.11");
    private File packageDir;
    private boolean extracted;
    /**
     * LinkedHashMap keeps module ids in the order their versions were first added, and
     * getVersionIds exposes that order.
     */
    private Map<Integer, VersionId> versions = new LinkedHashMap<>();
    private Map<Integer, List<FtpReplyFile>> fileEntries = new HashMap<>();
    private Map<Integer, Integer> valuesById = new HashMap<>();
    /**
     * -1 means no header has been read, which keeps isHeaderVersionTooNew false.
     */
    private short headerVersion = -1;
    private String packageIdText;
    private ProjectType firmwareType;
    private VersionId targetVersion;

    public FirmwarePackage(File packageFile, VersionId ver) {
        this(packageFile, ProjectType.FIRMWARE_1, ver);
    }

    /**
     * Shares the source's directory without copying it. extracted stays false, so clear2 on the
     * copy never deletes a directory the source unpacked. A scan failure is logged and leaves the
     * package empty.
     */
    public FirmwarePackage(FirmwarePackage source, VersionId ver, boolean overwrite) {
        packageDir = source.packageDir;
        headerVersion = source.headerVersion;
        packageIdText = source.packageIdText;
        firmwareType = source.firmwareType;
        targetVersion = ver;

        try {
            scanDirectory(overwrite);
        }
        catch (Exception e) {
            AppLogger.logError(e);
            versions.clear();
        }
    }

    /**
     * Create a package of files from a zip file by enumerating them and their versions.
     *
     * @param packageFile path to the zip file
     * @param type one of the firmware package types
     * @param ver the version of the target node
     */
    protected FirmwarePackage(File packageFile, ProjectType type, VersionId ver) {
        firmwareType = type;
        targetVersion = ver;

        // readHeader consumes the leading fields of this stream before the same stream is handed
        // to unpack, so the order of these calls matters. A non-zero unpack result skips scanning
        // and leaves isEmpty true.
        try (FileInputStream fis = new FileInputStream(packageFile)) {
            if (readHeader(fis)) {
                packageDir = FileUtils2.createTempDirectory();
                extracted = true;
                if (ProjectLoader.unpack(fis, type, packageDir.getPath()) == 0) {
                    scanDirectory(false);
                }
            }
        }
        catch (Exception e) {
            AppLogger.logError(e);
            // Any failure empties versions, so isEmpty reports the package as unusable; file
            // entries added before the failure may remain.
            versions.clear();
        }
    }

    private void scanDirectory(boolean overwrite) throws IOException {
        boolean foundInfoFile = false;
        File[] listFiles = packageDir.listFiles();

        // Only the first info.txt found is used, and once it is found the header scan is skipped
        // entirely. listFiles returns null when packageDir is not a directory; the loop then
        // throws, and the constructors' catch handles it.
        for (File file : listFiles) {
            if (file.getName().equals("info.txt")) {
                parseInfoFile(file, overwrite);
                foundInfoFile = true;
                break;
            }
        }

        if (!foundInfoFile) {
            // Without an info file, every firmware file is classified by its header.
            scanFirmwareFiles(listFiles);
        }
    }

    public boolean isEmpty() {
        return versions.isEmpty();
    }

    /**
     * A header version above the type's maximum makes readHeader return false, so this tells
     * callers why a package was rejected; the -1 set before any read never counts.
     */
    public boolean isHeaderVersionTooNew() {
        return headerVersion >= 0 && headerVersion > firmwareType.getMaxHeaderVersion();
    }

    private boolean readHeader(FileInputStream fis) throws IOException {
        DataInputStream ds = new DataInputStream(fis);

        // With no firmware type nothing is read and the header is accepted. Otherwise the magic
        // must match and the header version must not exceed the type's maximum.
        if (firmwareType != null) {
            short magicNumber = ds.readShort();
            headerVersion = ds.readShort();
            if (magicNumber == firmwareType.getMagicNumber() && headerVersion <= firmwareType.getMaxHeaderVersion()) {
                int packageId = ds.readInt();
                String s = "";
                // Writes the id as eight nibbles from most to least significant, each in decimal,
                // so nibbles 10 to 15 take two digits: 0x0012A000 gives "001210000".
                for (int i = 28; i >= 0; i -= 4) {
                    s += ((packageId >> i) & 0xF);
                }
                packageIdText = "Package ID: " + s;
            }
            else {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the first 32 bytes of a firmware file. Bytes 16 to 19 form a big-endian magic value,
     * byte 17 on its own is the type, and the version starts at byte 24.
     */
    private class PackageHeader {
        private int magic;
        private int type;
        private VersionId versionId;

        private PackageHeader(File file, String[] fields) throws IOException {
            byte[] header = new byte[32];

            try (FileInputStream fis = new FileInputStream(file)) {
                fis.read(header);
                magic = ((header[16] & 0xff) << 24) | ((header[17] & 0xff) << 16) | ((header[18] & 0xff) << 8) | (header[19] & 0xff);
                type = header[17] & 0xff;
                versionId = new VersionId(header, 24);
            }
        }
    }

    private void scanFirmwareFiles(File[] files) throws IOException {
        for (File file : files) {
            if (file.length() > 32) {
                PackageHeader header = new PackageHeader(file, null);
                // Types 1 to 6 register the file without a version under both fixed module ids and
                // under 0. Types 17 and 18 set a version for one of those ids and add the file
                // under 0. Types 129 and 130 set a version only for their own ids. Any other type
                // is added without a version for targets at or above THRESHOLD_VERSION and dropped
                // otherwise.
                switch (header.type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    addFile(1744895746, null, file, null, null);
                    addFile(2013331202, null, file, null, null);
                    addFile(0, null, file, null, null);
                    break;
                case 17:
                    addVersionedFile(1744895746, header.versionId, null, file, null, null);
                    addFile(0, null, file, null, null);
                    break;
                case 18:
                    addVersionedFile(2013331202, header.versionId, null, file, null, null);
                    addFile(0, null, file, null, null);
                    break;
                case 129:
                    addVersionedFile(-1961296126, header.versionId, null, file, null, null);
                    break;
                case 130:
                    addVersionedFile(-1961296127, header.versionId, null, file, null, null);
                    break;
                default:
                    if (targetVersion != null && targetVersion.compareTo(THRESHOLD_VERSION) >= 0) {
                        addFile(1744895746, null, file, null, null);
                    }
                    break;
                }
            }
        }
    }

    /**
     * A later file for the same module replaces the recorded version, while the file itself is
     * appended to that module's list.
     */
    protected void addVersionedFile(int moduleId, VersionId versionId, String targetDir, File file, String targetName, Boolean overwrite) {
        versions.put(moduleId, versionId);
        addFile(moduleId, targetDir, file, targetName, overwrite);
    }

    protected void addFile(int moduleId, String targetDir, File file, String targetName, Boolean overwrite) {
        List<FtpReplyFile> files = fileEntries.get(moduleId);
        if (files == null) {
            files = new ArrayList<FtpReplyFile>();
            fileEntries.put(moduleId, files);
        }

        FtpReplyFile entry = new FtpReplyFile(file, targetDir, targetName, overwrite);
        // FtpReplyFile.equals compares source paths only, so a file added twice for one module is
        // kept once, and the first entry's target name and overwrite flag are the ones kept.
        if (!files.contains(entry)) {
            files.add(entry);
        }
    }

    private void parseInfoFile(File file, boolean overwrite) throws IOException {
        try (FileInputStream fis = new FileInputStream(file)) {
            // The computed checksum is masked to 16 bits and compared with the first four header
            // bytes read as a big-endian int. Bytes 00 00 12 34 match only 0x1234, and any set bit
            // in the first two bytes makes the two differ. On a mismatch every line is skipped.
            int calculatedChecksum = Checksum.compute(file, 32) & 0xffff;

            byte[] header = new byte[32];
            fis.read(header);

            int encoded = IntStream.range(0, 4).map(i -> header[i]).reduce(0, (b, bb) -> (b << 8) | (bb & 0xff));
            if (encoded == calculatedChecksum) {
                // The reader shares the stream's file descriptor, so text reading starts just
                // after the header bytes already consumed.
                try (FileReader fr = new FileReader(fis.getFD())) {
                    try (BufferedReader br = new BufferedReader(fr)) {
                        String line;
                        while ((line = br.readLine()) != null) {
                            // Lines are split on commas and the whitespace around them. Field 0 is
                            // a hex module id with an optional 0x prefix, field 1 a file name
                            // relative to the info file's directory, and field 2 the entry type.
                            // Optional fields 3 to 5 give a value, a target name and a target
                            // directory. Lines with fewer than three fields are skipped.
                            String[] fields = line.split("\\s*,\\s*");
                            if (fields.length > 2) {
                                String sModuleId = fields[0].trim();
                                if (sModuleId.startsWith("0x")) {
                                    sModuleId = sModuleId.substring(2);
                                }
                                File entryFile = new File(file.getParent(), fields[1].trim());
                                // Entries whose canonical path leads out of the info file's
                                // directory, such as "../x.bin", are skipped.
                                if (!isInsideDirectory(file.getParentFile(), entryFile)) {
                                    continue;
                                }
                                // Parsing as a long and then casting lets ids up to ffffffff wrap
                                // to negative ints, so "0x80000000" becomes Integer.MIN_VALUE.
                                // Text that is not hex throws NumberFormatException, which ends
                                // the scan and empties the versions in the constructor's catch.
                                parseInfoLine((int) Long.parseLong(sModuleId.trim(), 16), entryFile, fields, overwrite);
                            }
                        }
                    }
                }
            }
        }
    }

    private static boolean isInsideDirectory(File dir, File f) throws IOException {
        return f.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
    }

    /**
     * Types 0 and 1 add module files, and type 1 also records a version. Type 2 adds a file only
     * for targets at or above THRESHOLD_VERSION. Types 3 and 4 are overwrite entries, added only
     * when overwrite is requested, with type 4 marked as the overwrite setup. Other types add
     * nothing.
     */
    protected void parseInfoLine(int moduleId, File packageFile, String[] fields, boolean overwrite) throws IOException {
        int type = Integer.parseInt(fields[2].trim());
        String targetDirectory = null;
        String targetName = null;

        if (fields.length >= 5 && !fields[4].trim().isEmpty()) {
            targetName = fields[4].trim();
        }

        if (fields.length >= 6 && !fields[5].trim().isEmpty()) {
            targetDirectory = fields[5].trim();
        }

        switch (type) {
        case 0:
        case 1:
            // Type 1 stores the optional integer value and takes the version from the file's own
            // header. The versioned add already registers the file, so the test after the
            // fall-through adds nothing more for type 1.
            if (type == 1) {
                String sValue = fields.length > 3 ? fields[3].trim() : null;
                if (sValue != null && !sValue.isEmpty()) {
                    valuesById.put(moduleId, Integer.parseInt(sValue));
                }

                PackageHeader header = new PackageHeader(packageFile, fields);
                addVersionedFile(moduleId, header.versionId, targetDirectory, packageFile, targetName, null);
            }

            // Fault modules also place their file under module id 0.
            if (ModuleCodes.isFault(moduleId)) {
                addFile(0, targetDirectory, packageFile, targetName, null);
            }
            // fall through
        case 2:
            if (type == 0 || (type == 2 && targetVersion != null && targetVersion.compareTo(THRESHOLD_VERSION) >= 0)) {
                addFile(moduleId, targetDirectory, packageFile, targetName, null);
            }
            break;
        case 3:
        case 4:
            if (overwrite) {
                addFile(moduleId, targetDirectory, packageFile, targetName, type == 4);
            }
            break;
        }
    }

    /**
     * Deletes the directory only when this instance unpacked it, then empties all three maps;
     * packageIdText and headerVersion are kept.
     */
    public void clear2() {
        if (extracted) {
            FileUtils2.deleteDirectory(packageDir);
        }
        versions.clear();
        fileEntries.clear();
        valuesById.clear();
    }

    /**
     * Get header information.
     *
     * @return description of this package
     */
    public String getPackageIdText() {
        return packageIdText;
    }

    /**
     * Callers must ask only for modules that have entries, since an unknown id gets null from the
     * map and the loop then throws.
     */
    public int getTotalSize(int moduleId) {
        int totalSize = 0;
        for (FtpReplyFile entry : fileEntries.get(moduleId)) {
            totalSize += entry.getSize();
        }
        return totalSize;
    }

    public List<FtpReplyFile> getPlainFiles(int moduleId) {
        List<FtpReplyFile> files = fileEntries.get(moduleId);
        return files == null ? Collections.<FtpReplyFile>emptyList()
                : files.stream().filter(f -> !f.hasOverwriteSetting()).collect(Collectors.toList());
    }

    /**
     * Returns null when the module has no overwrite entries. Otherwise the key is the first entry
     * flagged as overwrite (a type 4 line), which may be null, and the value holds every type 3
     * and 4 entry in insertion order.
     */
    public Map.Entry<FtpReplyFile, List<FtpReplyFile>> getOverwriteEntry(int moduleId) {
        List<FtpReplyFile> files = fileEntries.get(moduleId);
        List<FtpReplyFile> overwrites = files == null ? Collections.<FtpReplyFile>emptyList()
                : files.stream().filter(f -> f.hasOverwriteSetting()).collect(Collectors.toList());
        if (overwrites.isEmpty()) {
            return null;
        }
        else {
            FtpReplyFile setup = overwrites.stream().filter(f -> f.isOverwrite()).findFirst().orElse(null);
            return new AbstractMap.SimpleEntry<FtpReplyFile, List<FtpReplyFile>>(setup, overwrites);
        }
    }

    public Set<Integer> getVersionIds() {
        return versions.keySet();
    }

    public VersionId getVersion(int moduleId) {
        return versions.get(moduleId);
    }

    public boolean hasVersion(int moduleId) {
        return versions.containsKey(moduleId);
    }

    /**
     * Modules without a stored value report 0, so a stored 0 cannot be told apart from a missing
     * value.
     */
    public int getValueById(int moduleId) {
        Integer value = valuesById.get(moduleId);
        return value != null ? value : 0;
    }
}
