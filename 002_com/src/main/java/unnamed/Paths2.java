package unnamed;

import java.io.File;

/**
 * Folders of the simulated HMI panel, relative to the FileHelper root: the page root that the web
 * server serves, the installed project, and where a project transfer is received.
 */
public class Paths2 {

	public static final String projectRoot = "project";

	public static final String projectPath = projectRoot + File.separator + "current" + File.separator;

	public static final String downloadPath = "download" + File.separator;
}
