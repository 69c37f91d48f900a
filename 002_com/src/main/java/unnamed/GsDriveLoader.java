/*
 * Starts drive discovery and configuration-read tasks from queued Operations, and loads a
 * project's drive modules from files whose names start with "GsDrive" and end in ".cfg", in the
 * config/edrive folder under the project directory. The task starters unpack the operation data by
 * position, pass on the operation's target and listener, and launch the task through start3().
 */
package unnamed;

import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.project.AdcProject;

import java.io.File;
import java.util.Vector;

public class GsDriveLoader
	{	
	private static final String CONFIG_DIR 		= File.separator + "config";
	private static final String EDRIVE_DIR 		= CONFIG_DIR + File.separator + "edrive";

	/**
	 * The operation data must be a Vector of [node number, route] in that order; other types
	 * fail the casts.
	 */
	public void startDiscoveryTask(Operation op)
		{
		Vector v = (Vector)op.getData();
		// Casting an element to int unboxes an Integer. Any other type throws ClassCastException.
		int nodeNumber = (int)v.get(0);
		RouteSource.Route route = (RouteSource.Route)v.get(1);
		
        GsDriveDiscoveryTask taskHandler = new GsDriveDiscoveryTask(op.getTarget(), 
        							nodeNumber, 
        							route, 
        							op.getListener());
        taskHandler.start3();
		}
	
	/**
	 * The operation data must be a Vector of [node number, drive type, model type, route]
	 * in that order.
	 */
	public void startConfigReadTask(Operation op)
		{
		Vector opData = (Vector)op.getData();
		int nodeNumber = (int)opData.get(0);
		int driveType = (int)opData.get(1);
		int modelType = (int)opData.get(2);
		RouteSource.Route route = (RouteSource.Route)opData.get(3);
		
        ConfigMapReader ts = new ConfigMapReader(
        							op.getTarget(), 
        							driveType, 
        							modelType,
        							nodeNumber, 
        							route,
        							op.getListener());
        ts.start3();
		}	
	
    /**
     * Returns an empty list when there is no PLC configuration or the folder cannot be listed.
     * Files that fail to load are skipped. Unlike the EIP loader, it marks no operands and runs no
     * update.
     */
    public Vector<AdcGsDriveModule> loadGsDrives(AdcProject project)
        {
		Vector<AdcGsDriveModule> deviceList = new Vector<>();
		AdcPlc plc = project.getPlcConfig();
		if (plc != null)
			{
			File projectDir = ProjectExportFacade.getProjectDirectory(project);
			String configFilesDir = projectDir.getPath() + EDRIVE_DIR;
			File cfgDir = new File(configFilesDir);
			File[] cfgFiles = cfgDir.listFiles();
			if (cfgFiles == null)
				return deviceList;

			for (File cfgFile : cfgFiles)
				{
				String cfgFileName = cfgFile.getName();
				if (cfgFile.exists() && cfgFileName.startsWith("GsDrive") && cfgFileName.endsWith(".cfg"))
					{
					String deviceImagePath = cfgFile.getPath();
					AdcGsDriveModule device = new PlcStore().loadGsDriveModule(deviceImagePath);
					if (device != null)
						{
						deviceList.add(device);
						}
					}
				}
		}
		return deviceList;
        }
	}
