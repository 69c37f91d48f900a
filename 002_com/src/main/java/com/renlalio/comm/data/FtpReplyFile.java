/*
 * Describes one item to upload: a local path or an input stream, the name and directory it gets on
 * the target, its size, an optional version read from its header and an optional overwrite flag.
 * Equality, hashing and ordering all use the local path alone, and the firmware package relies on
 * this to drop duplicate entries.
 */
package com.renlalio.comm.data;

import com.renlalio.data.VersionId;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.stream.IntStream;

import unnamed.AppLogger;

/**
 * A file, or a stream, to be sent to a device, with its target name and directory.
 */
public class FtpReplyFile implements Comparable {
    private String filePath = null;
    private String targetFileName = null;
    private String targetDirectory;
    private int size = 0;
    private VersionId versionId;
    private int priority = 13;
    private boolean optional;
    private InputStream stream;
    private Boolean overwrite;

    /**
     * Example: bytes 01 00 08 0B give the int 0x0100080B. A first read that returns fewer than 32
     * bytes gives null, and so does an open or read error, which is also logged.
     */
    public static VersionId readVersion(File f) {
        try (FileInputStream fis = new FileInputStream(f)) {
            byte[] header = new byte[32];
            if (fis.read(header, 0, 32) >= 32) {
                // the version is stored big-endian in bytes 24..27
                return new VersionId(IntStream.range(0, 4).map(i -> header[24 + i] & 0xFF).reduce(0, (b, bb) -> (b << 8) + bb));
            }
        }
        catch (Exception ex) {
            AppLogger.logError(ex);
        }
        return null;
    }

    public FtpReplyFile(File f) {
        this(f, null, true);
    }

    /**
     * targetDir must be non-null, since toString is called on it.
     */
    public FtpReplyFile(File f, Path targetDir) {
        this(f, targetDir.toString(), true);
    }

    /**
     * A null or empty target name keeps the source file's own name. A null overwrite means the
     * entry has no overwrite setting, which keeps it among the plain files.
     */
    public FtpReplyFile(File f, String targetDir, String targetName, Boolean overwrite) {
        this(f, targetDir, true);

        if (targetName != null && !targetName.isEmpty()) {
            targetFileName = targetName;
        }
        this.overwrite = overwrite;
    }

    /**
     * Only regular files get a version. A missing file has length 0, which makes isOptional true
     * whatever isOptional says.
     */
    public FtpReplyFile(File f, String targetDir, boolean isOptional) {
        filePath = f.getPath();
        targetFileName = f.getName();
        targetDirectory = targetDir;
        size = (int) f.length();
        if (f.isFile()) {
            versionId = readVersion(f);
        }
        optional = isOptional;
    }

    /**
     * Stream entries use the target path as their path, so equality and ordering compare target
     * paths. The stream is stored as given and is not read here.
     */
    public FtpReplyFile(InputStream stream, String targetOnAgentPath, Path targetDir, int dataSize) {
        filePath = targetOnAgentPath;
        targetFileName = new File(targetOnAgentPath).getName();
        targetDirectory = targetDir.toString();
        this.stream = stream;
        size = dataSize;
    }

    /**
     * Sets only the target name and path, leaving size 0, no directory and no version, so such
     * entries are always optional and their full path is the bare name.
     */
    public FtpReplyFile(Path targetDir, File file) {
        targetFileName = targetDir == null ? "" : targetDir.getFileName().toString();
        filePath = file.getPath();
    }

    public String getFileName() {
        return filePath;
    }

    public String getTargetFileName() {
        return targetFileName;
    }

    public String getTargetDirectory() {
        return targetDirectory;
    }

    public VersionId getVersionId() {
        return versionId;
    }

    public int getSize() {
        return size;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcFtpReplyData::");
        sb.append("fileName=");
        sb.append(filePath);
        sb.append(", targetFileName=");
        sb.append(targetFileName);
        return sb.toString();
    }

    /**
     * Directory "fw" with name "a.bin" gives "fw/a.bin" using the platform separator; with no
     * directory the bare name is returned.
     */
    public String getFullPath() {
        return targetDirectory != null ? new File(targetDirectory, targetFileName).getPath() : targetFileName;
    }

    /**
     * A size of zero also counts as optional, whatever flag was passed to the constructor.
     */
    public boolean isOptional() {
        return optional || size == 0;
    }

    public boolean hasOverwriteSetting() {
        return overwrite != null;
    }

    public boolean isOverwrite() {
        return overwrite != null && overwrite;
    }

    public boolean hasStream() {
        return stream != null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FtpReplyFile && filePath.equals(((FtpReplyFile) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath.hashCode();
    }

    public int compareByPath(FtpReplyFile rel) {
        return filePath.compareTo(rel.filePath);
    }

    /*
     * Orders by file path.
     */
    @Override
    public int compareTo(Object o) {
        // Casts without a check, so comparing with any other type throws ClassCastException.
        return compareByPath((FtpReplyFile) o);
    }
}
