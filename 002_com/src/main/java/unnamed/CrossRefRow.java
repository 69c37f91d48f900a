/*
 * Holds one cross-reference entry: a tag name plus the task, location and instruction text where
 * the tag is used. All four values are set by the constructor and are only read afterwards.
 */
package unnamed;

import java.util.Vector;

public class CrossRefRow extends Vector {
    private String tagName = null;
    private String taskName = null;
    private String location = null;
    private String instruction = null;

    protected CrossRefRow(String tagName,String taskName,String location,String instruction) {
        this.tagName = tagName;
        this.taskName = taskName;
        this.location = location;
        this.instruction = instruction;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getLocation() {
        return location;
    }

    public String getInstruction() {
        return instruction;
    }
}
