/*
 * Exports the non-empty rung comments of a project's tasks to a comma-separated text file and
 * imports such a file back as undoable comment edits. Each exported line holds task type, task
 * name, 1-based rung number and comment, with newlines and commas escaped so a comment stays in
 * its own field; lines starting with # are headers. On import, rung numbers are turned back into
 * 0-based ones, and only MAIN TASK lines are applied through ProgramIndex, which maps task names
 * to programs and main-rung numbers to rungs. All edits of one import sit between
 * EditManager.beginGroup and endGroup.
 */
package unnamed;

import com.renlalio.apps.pac.undoedits.RungCommentEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcStage;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.function.UnaryOperator;

public class RungCommentFile {

    /** The headers written and expected */
    private static final String[] headers = {
        "Task Type",
        "Task Name",
        "Rung Number",
        "Comment"
    };

    /**
     * Files end their lines with the platform's separator, and BufferedReader.readLine on import
     * accepts a newline, a carriage return or both.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * A newline becomes backslash, backslash, n and a comma becomes backslash, backslash, c, so
     * "a,b" is written as a\\cb and commas in names or comments do not split fields; unescaper
     * reverses exactly these sequences.
     */
    private UnaryOperator<String> escaper = s -> s.replace("\n", "\\\\n").replace(",", "\\\\c");
    private UnaryOperator<String> unescaper =
        s -> s.replace("\\\\n", "\n").replace("\\\\c", ",");

    /**
     * Edits the project returned by ProjectManager.getCurrentProject, not the one passed in, and
     * returns the code of readRungCommentsFile.
     */
    public synchronized int importRungComments(AdcProject project, String importFileName) {
        int rc =0;
        rc = RungCommentFile.this.readRungCommentsFile(importFileName);
        return rc;
    }

    /**
     * Only project type 0 is exported; any other type returns 1 without touching the file.
     */
    public synchronized int exportRungComments(AdcProject project, String exportFileName) {
        int rc =1;
        if (project.getProjectType() == 0) {
            rc = writeRungComments(project, exportFileName);
        }
        return rc;
    }

    /**
     * Both header lines begin with # so readRungCommentsFile skips them. Any failure, including an
     * UncheckedIOException from writeText, sets rc to 1 after try-with-resources has closed the
     * writer, and the partly written file remains.
     */
    public synchronized int writeRungComments(AdcProject project,
                                              String pathName) {
        int rc = 0;
        try {
            try (Writer out = new BufferedWriter(
                new FileWriter(pathName, StandardCharsets.UTF_8))
            ) {
                //write headers
                writeText(out, "# ");
                for( String col : headers){
                    writeText(out, col + ", ");
                }
                writeText(out,lineSeparator);
                writeText(out, "# Use \\n for line separator and \\c for comma when editing a rung comment" + lineSeparator);
                //write body
                AdcTask[] taskList = project.getAllTasks();
                // Tasks are written in getAllTasks order, each with all of its non-empty comments
                // before the next task.
                for (int t = 0; t < taskList.length; t++)
                    writeTaskComments(taskList[t], out, ProjectExportFacade.ExportFormat.csvFile);
            }
        } catch(Exception e) {
            rc = 1;
            AppLogger.logError(e);
        }
        return rc;
    }

    /**
     * Returns 0 unless reserveHook throws, in which case the exception is logged and 1 is
     * returned.
     */
    public int restoreRungCommentsFile(String pathName) {
        int rc = 0;
        try {
            reserveHook(pathName);
        } catch (Exception e) {
            rc = 1;
            AppLogger.logError(e);
        }
        return rc;
    }

    public int readRungCommentsFile(String pathName) {
        int rc = 0;
        AdcProject project = ProjectManager.getCurrentProject();
        // The index is built from the tasks as they are before the import, so it finds only tasks
        // and main rungs that already exist.
        ProgramIndex index = new ProgramIndex(project.getAllTasks());
        // beginGroup comes before the file check and endGroup after the try, so the group is
        // closed even when the file is missing or parsing fails.
        EditManager.beginGroup();
        File inFile = new File(pathName);
        // A path that is not a regular file returns 0 with no edits.
        if (inFile.isFile()) {
            String delims = ",";
            try (BufferedReader in  = new BufferedReader(
                new FileReader(inFile, StandardCharsets.UTF_8))
            ) {
                String str;
                //read body, skipping comment lines
                while ((str = in.readLine()) != null) {
                    // Only lines whose first character is # are skipped; an indented # line is
                    // parsed as data.
                    if (str.startsWith("#")) continue;
                    String newStr = str.trim();
                    // StringTokenizer drops the trailing comma and any empty fields, so "MAIN
                    // TASK,Main,3,Start pump," gives exactly four tokens.
                    StringTokenizer st = new StringTokenizer(newStr, delims);
                    String type = st.nextToken();
                    String taskName = unescaper.apply(st.nextToken());
                    String rungNum = st.nextToken();
                    //change 1 based rung number to 0 based rung number
                    rungNum = String.valueOf(Integer.valueOf(rungNum) - 1);
                    String comment = unescaper.apply(st.nextToken());
                    // Lines of any other task type are parsed but not applied.
                    if (type.equals("MAIN TASK"))
                        index.editRungComment(taskName, rungNum, comment);
                }
            } catch (Exception e) {
                // A line with fewer than four tokens or a bad number ends the whole read with rc
                // 1; edits from earlier lines stay applied inside the group.
                AppLogger.logError(e);
                rc = 1;
            }
        }
        EditManager.endGroup();
        return rc;
    }

    public synchronized void writeText(Writer out, String str) {
        try {
            // A failed write is rethrown unchecked, so the export stops, logs it and returns 1.
            out.write(str);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public synchronized int restoreRungComments(AdcProject project,
                                                String pathName) {
        int rc = 0;
        rc = RungCommentFile.this.restoreRungCommentsFile(pathName);
        return rc;
    }

    /**
     * Any project type other than 0 returns 1; type 0 returns the code of validateRungComments.
     */
    public synchronized int applyRungComments(AdcProject project, String pathName) {
        int rc =1;
        if (project.getProjectType() == 0) {
            rc = validateRungComments(project, pathName);
        }
        return rc;
    }

    public synchronized int validateRungComments(AdcProject project,
                                                 String pathName) {
        int rc =0;

        return rc;
    }

    /**
     * Writes the non-empty rung comments of the program of a task or stage.
     */
    private void writeTaskComments(Object obj, Writer out, ProjectExportFacade.ExportFormat format) {
        AdcRllProgram program = null;
        if (obj instanceof AdcTask)
            program = ((AdcTask) obj).getProgram();
        else if (obj instanceof AdcStage)
            program = ((AdcStage) obj).getProgram();
        // Rungs are visited in index order and those with an empty comment are skipped;
        // writeRungComment writes only for AdcTask contexts, so a stage passed here produces no
        // lines.
        for (int i = 0; i < program.sizeOfRungs(); i++) {
            AdcRllRung rung = program.getRung(i);
            String comment = rung.getComment();
            if (!comment.equals(""))
                RungCommentFile.this.writeRungComment(out, null, obj, rung);
        }
    }

    /**
     * Write a delimited line with the specified data item.
     *
     * @param out Writer to write to
     * @param taskId Not used
     * @param context The task that owns the rung
     * @param rung Rung whose comment is written
     */
    private synchronized void writeRungComment(Writer out, Object taskId,
                                               Object context,
                                               AdcRllRung rung) {
        if (context instanceof AdcTask) {
            AdcTask newTask = (AdcTask) context;
            writeText(out,
                newTask.getTaskTypeText() + ",");
            writeText(out,
                escaper.apply(newTask.getTaskName()) + ",");
            int rungNum = rung.getRungNumber();
            // rungNum + 1 is added before the comma is appended, so rung number 2 is written as
            // "3,"; every field, the comment included, ends with a comma.
            writeText(out, rungNum + 1 + ",");
            writeText(out, escaper.apply(rung.getComment()) + ",");
            writeText(out, lineSeparator);
        }
    }

    private void reserveHook(String pathName) {
    }

    /**
     * Built once per import; a later task with the same name replaces an earlier one in both maps,
     * and only main rungs are indexed, keyed by their rung number.
     */
    private class ProgramIndex {

        private Map<String, GuiRllProgram> programsByTask = new HashMap<>();
        private Map<String, Map<Integer, AdcRllRung>> rungsByTask = new HashMap<>();

        private ProgramIndex(AdcTask[] tasks) {
            for (AdcTask task : tasks) {
                String taskName = task.getTaskName();
                programsByTask.put(taskName, (GuiRllProgram) task.getProgram());
                Map<Integer, AdcRllRung> rungs = new HashMap<>();
                rungsByTask.put(taskName, rungs);
                for (AdcRllRung rung : task.getProgram().getRungs()) {
                    if (!rung.isMainRung()) continue;
                    rungs.put(rung.getRungNumber(), rung);
                }
            }
        }

        private void editRungComment(String taskName, String rungNum,
                                     String comment) {
            GuiRllProgram program = programsByTask.get(taskName);
            Map<Integer, AdcRllRung> rungs = rungsByTask.get(taskName);
            // An unknown task name or rung number is ignored; a rung number that is not an integer
            // throws inside the try and is ignored too.
            if (program != null && rungs != null) {
                try {
                    AdcRllRung rung = rungs.get(Integer.valueOf(rungNum));
                    if (rung != null) {
                        AsyncUndoableEdit commentEdit =
                            new RungCommentEdit(program, rung, comment);
                        // The edit is recorded for undo only when performEdit reports success, and
                        // any exception is swallowed so one bad line does not stop the rest.
                        if (commentEdit.performEdit())
                            EditManager.recordEdit(commentEdit);
                    }
                } catch (Exception ignore) {}
            }
        }
    }
}
