/*
 * Value identifying a rung by task type, task name, rung number and sub-rung number. Ordering
 * compares those four fields in that order, and equals and hashCode use the same four fields, so a
 * compare result of zero matches equality. The three-argument constructor fills in the main task
 * type, 0.
 */
package unnamed;

public class TaskIdentifier implements Comparable
{
    public static final int TASK_TYPE_MAIN = 0;

    private int taskType;
    private String taskName;
    private int rungNumber;
    private int subRungNumber;


    public TaskIdentifier(int taskType, String taskName, int rungNumber, int subRungNumber)
    {
        this.taskType = taskType;
        this.taskName = taskName;
        this.rungNumber = rungNumber;
        this.subRungNumber = subRungNumber;
    }


    public TaskIdentifier(final String taskName, final int rungNumber, final int subRungNumber)
    {
        this(TASK_TYPE_MAIN, taskName, rungNumber, subRungNumber);
    }


    public String getTaskName()
    {
        return taskName;
    }


    public int getRungNumber()
    {
        return rungNumber;
    }


    public int getSubRungNumber()
    {
        return subRungNumber;
    }


    public int compareWith(TaskIdentifier other)
    {
        // The sign of each difference gives the order. For example, type 0 against type 1 gives
        // -1, so main tasks sort first. Later fields are compared only when the earlier ones tie.
        int result = this.taskType - other.taskType;

        if (result == 0)
        {
            result = taskName.compareTo(other.taskName);

            if (result == 0)
            {
                result = this.rungNumber - other.rungNumber;

                if (result == 0)
                {
                    result = this.subRungNumber - other.subRungNumber;
                }
            }
        }

        return result;
    }


    @Override
    public boolean equals(Object object)
    {
        if (object instanceof TaskIdentifier)
        {
            var other = (TaskIdentifier)object;

            return this.taskType == other.taskType
                        && this.taskName.equals(other.taskName)
                        && this.rungNumber == other.rungNumber
                        && this.subRungNumber == other.subRungNumber;
        }

        return false;
    }


    @Override
    public int hashCode()
    {
        return java.util.Objects.hash(taskType, taskName, rungNumber, subRungNumber);
    }


    @Override
    public String toString()
    {
        // Any task type other than 0 prints as SUB.
        return "Task Type: " + (taskType == TASK_TYPE_MAIN ? "MAIN" : "SUB") + ", Task Name: " + taskName + ", Rung Number: " + rungNumber + ", SubRung Number: " + subRungNumber;
    }


    /**
     * Comparable is raw here, so an argument that is not a TaskIdentifier throws
     * ClassCastException at the cast.
     */
    @Override
    public int compareTo(Object object)
    {
        return compareWith((TaskIdentifier)object);
    }
}
