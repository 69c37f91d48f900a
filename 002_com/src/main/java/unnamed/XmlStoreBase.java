/*
 * Gives store classes the nested RllProgramRef. It pairs a program name with its GuiRllProgram
 * and, when built from a task, also keeps a directory and tag that form the program's file path.
 */
package unnamed;

import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.io.File;

/**
 * Base class for XML store services.
 */
public class XmlStoreBase {

    public static class RllProgramRef {

        private String programName;
        private GuiRllProgram program;
        private File file;
        private String programTag;

        public RllProgramRef(AdcTask inTask, File inPath, Object inIndex) {
            this.programName = inTask.getTaskName();
            this.program = (GuiRllProgram) inTask.getProgram();
            this.file = inPath;
            // The index is kept as text through toString(); a null inIndex throws here.
            this.programTag = inIndex.toString();
        }

        /**
         * Leaves file and programTag unset; loadRllProgram returns refs built this way.
         */
        public RllProgramRef(String inName, GuiRllProgram inProgram) {
            this.programName = inName;
            this.program = inProgram;
        }

        public String getProgramName() {
            return programName;
        }

        public GuiRllProgram getProgram() {
            return program;
        }

        public File getFile() {
            // A new File is built on each call as T<tag>.rll under the stored directory; for
            // example, directory proj with tag 3 gives proj/T3.rll.
            return new File(file, "T" + programTag + ".rll");
        }
    }
}
