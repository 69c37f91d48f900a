/*
 * Packs a project's directory into an archive, targeting the transfer directory path or the
 * existing output file, and folds the loader's return code into 0 for success or 1.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;

import java.io.File;

public class ProjectExporter {
    protected synchronized int exportProjectArchive(AdcProject project) {
        File projDir = ProjectExportFacade.resolveProjectDirectory(project, false);

        // Stays 1 when the project has neither a transfer directory nor an existing output file,
        // so that case reports failure.
        int rc = 1;

        if (project.getTempXferDirName() != null) {
            rc = ProjectLoader.exportArchive(projDir, project.getPathName(), ProjectLoader.ProjectType.PROJECT, new ProjectLoader2());
        } else if (project.existsOutputFile()) {
            rc = ProjectLoader.exportArchive(projDir.getPath(), project.getOutputFile(), ProjectLoader.ProjectType.PROJECT, new ProjectLoader2());
        }

        return (rc == 0) ? 0 : 1;
    }
}
