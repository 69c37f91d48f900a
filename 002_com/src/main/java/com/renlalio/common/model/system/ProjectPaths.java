package com.renlalio.common.model.system;

import java.io.Serializable;
import java.nio.file.Path;

public class ProjectPaths {
    /**
     * Both paths are relative, so they resolve against the process working directory.
     */
    public static class ProjectLocations implements Serializable {

        /* Directory of the current project. */
        public final static Path currentDir = Path.of("project", "current");

        /* Temporary project directory. */
        public final static Path tempDir = Path.of("project", "temp");
    }
}
