/*
 * Copies numbered log files into a "log" folder under the path given at construction. The source
 * folder comes from the working directory: ProgramData/<parent name>/<working dir name>/log when
 * that environment variable is set, otherwise <working dir>/log. Any failure, including a missing
 * source folder, ends the copy quietly, and a file that fails alone is skipped.
 */
package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class LogCollector extends ReportThread
{
    private File logDir;

    public LogCollector(String path)
    {
        logDir = new File(path, "log");
    }

    @Override
    public void run()
    {
        try
        {
            File f = new File(System.getProperty("user.dir"));
            File parentDir = f.getParentFile();
            // A working directory at a file-system root has no parent, so an empty name is used.
            String ppath = (parentDir == null) ? "" : parentDir.getName();
            String programPath = System.getenv("ProgramData");
            File logDirParent = (programPath == null) ? new File(f, "log") :
                new File(new File(new File(programPath, ppath), f.getName()), "log");
            logDir.mkdirs();

            // listFiles() gives null when the source is not a directory, which the outer catch
            // absorbs.
            for (File file : logDirParent.listFiles())
            {
                String n = file.getPath();
                // Keeps only names ending in a dot and digits, e.g. "app.log.3" but not "app.log".
                if (n.matches(".*[.][0-9]+$"))
                {

                    try
                    {
                        // Without REPLACE_EXISTING, a file already in the target makes this copy
                        // throw, and that file is skipped.
                        Files.copy(file.toPath(),
                            new File(logDir, file.getName()).toPath(),
                            StandardCopyOption.COPY_ATTRIBUTES);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }
}
