package unnamed;

import com.renlalio.comm.data.CommandResult;
import com.renlalio.common.model.project.AdcProject;

import java.io.File;

/**
 * Compiles the HMI part of a project and passes the result to the loader callback.
 */
public class HmiCompileTask extends AppInfoSaver implements Runnable
{
	private AdcProject project = null;
	private ProjectLoader2 callback = null;

	public HmiCompileTask(AdcProject proj, ProjectLoader2 callback)
	{
		this.project = proj;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		try
		{
			CommandResult result = compileHmi(this.project);
			this.callback.setResult(result);
			// If compileHmi throws, the exception is logged and a failure result is signalled.
			this.callback.signalCompletion();
		}
		catch(Exception e)
		{
			AppLogger.logError(e);
			this.callback.setResult(new CommandResult(1));
			this.callback.signalCompletion();
		}
		finally
		{
			// The temporary directory is removed and its name cleared, whether the compile
			// succeeded or not.
			FileUtils2.removeDirectory(this.project.getTempProjDirName());
			this.project.setTempProjDirName(null);
		}
	}

	private CommandResult compileHmi(AdcProject newProject)
	{
		int rc = 0; // Default state is successful return
		
		TagFacade f = new TagFacade();
		File projDir = ProjectExportFacade.getProjectDirectory(newProject);
		String fileName = projDir.getPath() + File.separator + "program.hmi";
		DataStore ds = new DataStore();
		ds.saveHmiImport(fileName);

		if (f.copyProjectImages(newProject) != 0)
			rc = 1;

		if (saveAppInfo(newProject) != 0)
			rc = 1;

		try
		{
			// The loader's code is used only if the image copy and app-info save above did not
			// already fail.
			int loadRc = ProjectLoader.load(projDir.getPath(),
					newProject.getHMIPathName(), ProjectLoader.ProjectType.HMI);
			if (rc == 0)
				rc = loadRc;
		}
		catch(Exception e)
		{
			AppLogger.logError(e);
			rc = 1;
		}

		return new CommandResult(rc);
	}

}
