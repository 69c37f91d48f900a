package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.hmi.HMIImportData;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Properties;
import java.util.stream.Stream;

public class ProjectImportTask implements Runnable
{

    private String projectPath = null;
    private ProjectLoader2 loader = null;


    public ProjectImportTask(String projectPath, ProjectLoader2 loader)
    {
        this.projectPath = projectPath;
        this.loader = loader;
    }


    @Override
    public void run()
    {
        try
        {
            CommandResult cr  = importProject(projectPath);
            // The result is stored before signalling so the woken caller returns this result.
            loader.setResult(cr);

            // let loader know we are done
            loader.signalCompletion();
        }
        catch(Exception ex)
        {
            AppLogger.logError(ex);
            new CommandResult();
        }
    }


    private CommandResult importProject(String projectPath)
    {
        var cmdResult = new CommandResult();
        cmdResult.setRc(0);

        String projectDir = null;
        try
        {
            ProjectManager pm = new ProjectManager();
            Properties props = new Properties();
            String extractedDir = pm.extractProjectProperties(projectPath, props);
            // Set only after extraction succeeds, so the finally block deletes the extracted
            // folder only when one exists, including after the early version return.
            projectDir = extractedDir;

            // generate version IDs from property values
            var projVerId = AdcVersionId.valueOf(props.getProperty("PROJ_VER"));
            var swVerId = AdcVersionId.valueOf(props.getProperty("SW_VER"));

            // get the version ID of the current release
            AdcVersionId releaseVerId = VersionInfo2.getReleaseVersion();
            boolean releaseVerCheck = VersionInfo2.hasSwVersionAtLeast(projVerId);

            // A project is also allowed to load if the major/minor versions of its SW version
            // match the current release, even if the patch versions differ.
            boolean swVerCheck = releaseVerId.compareToMinor(swVerId) == 0;
            // Loading is refused, with code 10 and both version IDs, only when both checks fail.
            if(!releaseVerCheck && !swVerCheck)
                return new CommandResult(10, new AdcVersionId[] {projVerId, swVerId});

            // load HMI import data from program.hmi; set up project key
            HMIImportData hmiData = RetentiveValueHelper.runDetached(() ->
            {
                var ds = new DataStore();
                // Uses extractedDir rather than projectDir because a lambda can capture only an
                // effectively final local.
                return ds.loadImportData(extractedDir + "\\program.hmi");
            });
            hmiData.setProjectKey(props.getProperty("HMI_KEY"));

            // extract images from the project file.

            // images are extracted to the editor `images` and `editor_images` folders.
            // The `editor_images` folder path is one level up the folder tree.

            // Images are extracted to the editor images folder.  If that folder
            // has prior images, they are deleted.
            // The same applies to editor_image folder.
            if(hmiData.getManager()!=null)
            {
                // The image folders are changed only when the HMI data has a manager.
                var imagesPath = "images";
                var editorImagesPath = "editor_images";

                // images folder path
                var folderPath = AdcSystem.getEditorFilesFolder();
                var imagesFolder = new File(folderPath,imagesPath);

                // Existing files are removed first so images from a previously loaded project do
                // not remain.
                if(imagesFolder.isDirectory())
                    Stream.of(imagesFolder.listFiles()).forEach(f -> FileUtils2.delete(f));

                // copy images from project to images folder
                var projectImagesFolder = new File(projectDir, imagesPath);
                FileUtils2.copyFolder(projectImagesFolder, imagesFolder);

                // editor_images folder path
                imagesFolder = new File(AdcSystem.getEditorFilesFolder(), ".." + File.separator + editorImagesPath);

                if(imagesFolder.isDirectory())
                    Stream.of(imagesFolder.listFiles()).forEach(f -> FileUtils2.delete(f));

                // copy images from project to editor_images folder
                projectImagesFolder = new File(projectDir, editorImagesPath);
                FileUtils2.copyFolder(projectImagesFolder, imagesFolder);
            }

            // put the hmiData into the command result
            cmdResult.setParameter(hmiData);
        }
        catch(Exception ex)
        {
            // Any failure gives code 1, while success keeps code 0 with the HMI data as the
            // parameter.
            cmdResult.setRc(1);
            AppLogger.logError(ex);
        }
        finally
        {
            if(projectDir!=null)
                FileUtils2.deleteDirectory(projectDir);
        }
        return cmdResult;
    }

}
