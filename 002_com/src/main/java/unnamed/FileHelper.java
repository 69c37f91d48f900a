/*
 * Keeps one root directory for the process and maps relative or prefixed paths into it, refusing
 * any result that normalizes to a place outside the root. init must run first. It builds the
 * single instance, whose constructor stores rootDir with a trailing separator and creates the root
 * and its project subfolder. resolvePath underlies resolveFile and createFile. The remaining
 * helpers join paths, swap separators, delete trees and collect files by extension.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.regex.Matcher;

/// <summary>
/// Manages filesystem operations. A variable location for user filesystem
/// to be founded
/// </summary>
public class FileHelper 
{
    /**
     * Set by the constructor and read by every static path method; null until init runs.
     */
    private static String rootDir;
    private static FileHelper instance = null;

    /**
     * Appends a separator if one is missing, so that rootDir + name yields a child path: /data
     * becomes /data/.
     */
    private FileHelper(String root)
    {
        // Should only exist when initialization happens.
        if(root.lastIndexOf(File.separatorChar) != root.length() - 1)
        {
            root = root + File.separator;
        }

        rootDir = root;

        // mkdirs also creates missing parents; its result is not checked.
        ensureDirectory(rootDir);
        ensureDirectory(rootDir + "project" + File.separator);
    }

    private void ensureDirectory(String path)
    {
        File dir = new File(path);

        if(!dir.exists())
        {
            dir.mkdirs();         
        }
    }

    /**
     * A null array matches nothing, so deleteFilesExcept with null exceptions deletes every entry.
     */
    private static boolean containsString(String value, String[] values)
    {
        if(values != null)
        {
            for(String valueX : values)
            {
                if(value.equals(valueX))
                    return true;
            }
        }

        return false;
    }

    public static File resolveFile(String path)
    {
        String fullPath = FileHelper.resolvePath(path);
        return new File(fullPath);
    }

    /**
     * Only the first call has any effect; later calls keep the first root.
     */
    public static void init(String root)
    {
        // Should only exist when initialization happens.
        if(FileHelper.instance == null)
        {
            FileHelper.instance = new FileHelper(root);
        }
    }

    /**
     * Puts exactly one separator between the parts. With / as the separator, joinPath("a", "b")
     * and joinPath("a/", "/b") both give a/b. A null part gives an empty string, and path must be
     * non-empty because its first character is read.
     */
    public static String joinPath(String rootDir, String path)
    {
        if(rootDir == null || path == null)
        {
            return "";
        }

        if(rootDir.lastIndexOf(File.separatorChar) != rootDir.length() - 1)
        {
            if(path.charAt(0) != File.separatorChar)
            {
                path = File.separator + path;
            }
        }
        else
        {
            if(path.charAt(0) == File.separatorChar)
            {
                // We already have a separator.
                path = path.substring(1);
            }
        }

        return rootDir + path;
    }

    public static String resolvePath(String path)
    {
        int pathRootIndex = path.indexOf(':');
        int slashIndex = path.indexOf(File.separatorChar);
        String filePath = path;

        if(pathRootIndex != -1)
        {
            filePath = filePath.substring(pathRootIndex + 3);
        }        
        else if(slashIndex == 0)
        {
            filePath =filePath.substring(slashIndex + 1);
        }

        String resolved = rootDir + filePath;
        // Normalization resolves .. segments, so ../x under the root lands outside it and is
        // rejected with IllegalArgumentException.
        if(!isInsideRoot(resolved))
        {
            throw new IllegalArgumentException("Path is outside the root directory: " + path);
        }

        return resolved;    
    }

    private static boolean isInsideRoot(String fullPath)
    {
        Path base = new File(String.valueOf(rootDir)).getAbsoluteFile().toPath().normalize();
        Path target = new File(fullPath).getAbsoluteFile().toPath().normalize();
        // Path.startsWith compares whole name elements, so a sibling such as /data2 does not count
        // as inside /data.
        return target.startsWith(base);
    }

    /**
     * replaceAll takes a regex; quoteReplacement escapes the backslash, so as a pattern it matches
     * one literal backslash and as a replacement it inserts one.
     */
    public static String normalizeSeparators(String path)
    {
        if(File.separator.equals("/"))
        {
            return path.replaceAll(Matcher.quoteReplacement("\\"), "/");
        }
        else
        {
            return path.replaceAll("/", Matcher.quoteReplacement("\\"));
        }
    }

    public static void createFile(String path)
    {
        File file = new File(resolvePath(path));

        // The parent is the part before the last separator, or the root itself when there is none.
        // Both go through resolvePath, so an outside path throws before anything is created.
        int paramIndex = path.lastIndexOf(File.separator);
        File parent = null;
        if(paramIndex != -1)
            parent = new File(resolvePath(path.substring(0, paramIndex)));
        else
            parent = new File(resolvePath(""));

        try
        {
            if(!parent.exists())
            {
                parent.mkdirs();
            }
            // An existing file is left as it is, and an IOException is logged rather than
            // rethrown.
            file.createNewFile();
        }   
        catch(IOException e)
        {
            AppLogger.logError(e);
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; a plain file has no
     * listing and is simply deleted. Failed deletions are not reported.
     */
    public static void deleteRecursively(File toDelete)
    {
        File[] files = toDelete.listFiles();
        if(files != null)
        {
            for (File file : files)
            {
                if(file.isDirectory())
                {
                    deleteRecursively(file);
                }
                else
                {
                    file.delete();
                }
            }
        }
        toDelete.delete();
    }

    public static void deleteFilesExcept(File directory, String[] exceptionFileNames)
    {
        File[] files = directory.listFiles();
        if(files != null){ 
            for (File file : files){ 
                // The name keeps its leading separator: for directory /a and file /a/keep.txt it
                // is /keep.txt, so exception names must be given in that form. Only direct entries
                // are compared, and a kept directory keeps all of its contents.
                String fileName = file.getPath().substring(directory.getPath().length());                
                if(!containsString(fileName, exceptionFileNames))
                {
                    if(file.isDirectory())
                    {
                        deleteRecursively(file);
                    }
                    else 
                    {
                        file.delete();
                    }
                }    
            }
        }
    }

    /**
     * Walks the tree depth first, adding absolute paths to the given list (or a new list if null)
     * and returning it. The extension is compared without the dot and case-sensitively, and *
     * matches every file.
     */
    public static LinkedList<String> findFiles(String directoryName, String extension, LinkedList<String> files) 
    {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        if(files == null)
        {
            files = new LinkedList<>();
        }
        if(fList == null)
        {
            return files;
        }
        
        for (File file : fList) 
        {
            if (file.isDirectory()) 
            {
                findFiles(file.getAbsolutePath(), extension, files);
            } 
            else 
            {
                try
                {
                    // A name without a dot has no extension, so get throws; the exception is
                    // logged and that file is skipped, unless extension is *.
                    if("*".equals(extension) || extension.equals(getExtension(file.getName()).get()))
                    {
                        files.add(file.getAbsolutePath());
                    }
                }
                catch(NoSuchElementException e)
                {
                    AppLogger.logError(e);
                }
                
            }
        }

        return files;
    }

    /**
     * Takes the text after the last dot: a.tar.gz gives gz.
     */
    private static Optional<String> getExtension(String filename) {
        return Optional.ofNullable(filename)
                       .filter(f -> f.contains("."))
                       .map(f -> f.substring(filename.lastIndexOf(".") + 1));
    }

}
