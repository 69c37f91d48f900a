package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * File and folder helpers of the program: temporary folders (removed again at exit), copies,
 * moves, recursive deletes, and the locked access to project files. Methods returning an int give
 * 0 on success and 1 on failure.
 */
public class FileUtils2
{
    private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

    /** Temporary files and folders made here, deleted by cleanUpOnExit. */
    private static final List<File> tempFiles = new ArrayList<>();

    private static File workDir;

    // ---------- temporary files and folders ----------

    public static File createTempDir()
    {
        try {
            return register(Files.createTempDirectory("adc").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static File createTempDirectory()
    {
        return createTempDir();
    }

    public static File createTempFolder()
    {
        return createTempDir();
    }

    public static File getTempFolder()
    {
        return createTempDir();
    }

    /** A new folder for the files of a new project. */
    public static File getAppDirectory()
    {
        return createTempDir();
    }

    public static File createTempFile()
    {
        try {
            return register(Files.createTempFile("adc", ".tmp").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One folder for the whole session, made on first use. */
    public static synchronized File getWorkDir() throws IOException
    {
        if (workDir == null || !workDir.isDirectory()) {
            workDir = register(Files.createTempDirectory("adcwork").toFile());
        }
        return workDir;
    }

    private static synchronized File register(File file)
    {
        tempFiles.add(file);
        return file;
    }

    /** Deletes every temporary file and folder made during the session. */
    public static synchronized void cleanUpOnExit()
    {
        for (File file : tempFiles) {
            deleteRecursively(file);
        }
        tempFiles.clear();
        workDir = null;
    }

    public static void cleanUp(File file)
    {
        if (file != null) {
            deleteRecursively(file);
        }
    }

    // ---------- deleting ----------

    /** Deletes a file, or a folder with all it holds. */
    public static int deleteRecursively(File file)
    {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete() ? 0 : 1;
    }

    public static int deleteRecursively(String path)
    {
        return path == null ? 0 : deleteRecursively(new File(path));
    }

    public static int deletePath(String path)
    {
        return deleteRecursively(path);
    }

    public static int deleteDir(String path)
    {
        return deleteRecursively(path);
    }

    public static int deleteDir(File dir)
    {
        return deleteRecursively(dir);
    }

    public static int deleteDirectory(String path)
    {
        return deleteRecursively(path);
    }

    public static int deleteDirectory(File dir)
    {
        return deleteRecursively(dir);
    }

    public static int deleteFolder(File dir)
    {
        return deleteRecursively(dir);
    }

    public static int removeDirectory(String path)
    {
        return deleteRecursively(path);
    }

    public static int deleteFile(String path)
    {
        return deleteRecursively(path);
    }

    public static int delete(File file)
    {
        return deleteRecursively(file);
    }

    /** Empties a folder and keeps the folder itself. */
    public static void cleanDir(File dir)
    {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    // ---------- copying and moving ----------

    /** Copies a file, or a folder with all it holds, replacing what is at the target. */
    public static int copyFile(File source, File target)
    {
        try {
            if (source.isDirectory()) {
                copyFolder(source, target);
            } else {
                File parent = target.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return 0;
        } catch (IOException | UncheckedIOException e) {
            AppLogger.logError(e);
            return 1;
        }
    }

    public static int copyFile(String source, String target)
    {
        return copyFile(new File(source), new File(target));
    }

    public static int copyPath(String source, String target)
    {
        return copyFile(source, target);
    }

    /** Copies the content of a folder into another, which is made when missing. */
    public static void copyFolder(File source, File target)
    {
        target.mkdirs();
        File[] children = source.listFiles();
        if (children != null) {
            for (File child : children) {
                if (copyFile(child, new File(target, child.getName())) != 0) {
                    throw new UncheckedIOException(new IOException("Cannot copy " + child));
                }
            }
        }
    }

    /** Moves a folder to a new path, copying it when a rename is refused. */
    public static void moveDir(File source, File target)
    {
        if (!source.renameTo(target)) {
            copyFolder(source, target);
            deleteRecursively(source);
        }
    }

    /** Moves a file into a folder; false when the move fails. */
    public static boolean moveFile(File file, File targetDir)
    {
        try {
            targetDir.mkdirs();
            Files.move(file.toPath(), new File(targetDir, file.getName()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            AppLogger.logError(e);
            return false;
        }
    }

    // ---------- names and locked project files ----------

    /** True unless the name holds a character that no file name may hold; no name counts as valid. */
    public static boolean isValidFileName(String name)
    {
        if (name == null) {
            return true;
        }
        for (char c : name.toCharArray()) {
            if (c < ' ' || INVALID_NAME_CHARS.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** Opens a file for reading and writing and locks it; null when it cannot be opened or is locked. */
    public static RandomAccessFile lockFile(String path)
    {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "rw");
            FileLock lock = file.getChannel().tryLock();
            if (lock != null) {
                return file;
            }
        } catch (IOException | OverlappingFileLockException e) {
            AppLogger.logError(e);
        }
        closeQuietly(file);
        return null;
    }

    public static RandomAccessFile openProjectFile(String path)
    {
        return lockFile(path);
    }

    /** Releases the lock and closes the file. */
    public static void unlockFile(RandomAccessFile file)
    {
        closeQuietly(file);
    }

    /** Replaces the content of a locked file by the bytes of a project file. */
    public static int copyProjectTo(String source, RandomAccessFile target)
    {
        try (InputStream in = new FileInputStream(source)) {
            target.setLength(0);
            target.seek(0);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                target.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            AppLogger.logError(e);
            return 1;
        }
    }

    private static void closeQuietly(RandomAccessFile file)
    {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                AppLogger.logError(e);
            }
        }
    }
}
