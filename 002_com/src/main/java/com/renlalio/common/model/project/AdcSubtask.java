package com.renlalio.common.model.project;

public class AdcSubtask extends AdcTask
{
    //
    // constructors
    //-------------

    /**
     * Create a new instance.
     */
    public AdcSubtask()
    {
    }

    /**
     * Create a new instance.
     *
     * @param taskName
     *        The task name.
     * @param directoryName
     *        The directory name.
     */
    public AdcSubtask(String taskName, String directoryName)
    {
        // This goes to the three-argument superclass constructor with the literal "Unknown". The
        // three-argument constructor here passes protection false and type 1 instead.
        super(taskName, directoryName, "Unknown");
    }

    /**
     * Create a new instance.
     *
     * @param taskName
     *        The task name.
     * @param directoryName
     *        The directory name.
     * @param authorName
     *        The name of the author of this task.
     */
    public AdcSubtask(String taskName, String directoryName, String authorName)
    {
        // A subtask built this way is unprotected and has task type 1.
        super(taskName, directoryName, authorName, false, 1);
    }

    /**
     * Create a new instance.
     *
     * @param taskName
     *        The task name.
     * @param directoryName
     *        The directory name.
     * @param authorName
     *        The name of the author of this task.
     * @param protect
     *        Boolean that defines whether the task is protected
     * @param taskType
     *        Task type
     */
    public AdcSubtask(String taskName, String directoryName, String authorName,
                        boolean protect, int taskType)
    {
        super(taskName, directoryName, authorName, protect, taskType);
    }

    //
    // instance methods
    //-----------------

    /**
     * Determine whether this task is a main task.
     *
     * @return
     *        {@code false}. This task is a subtask.
     */
    public boolean isTask()
    {
        // This is fixed regardless of the taskType given to the constructor, as is isSubTask.
        return false;
    }

    /**
     * Determine whether this task is a {@link AdcSubtask}.
     *
     * @return
     *        {@code true}. This task is a subtask.
     */
    public boolean isSubTask()
    {
        return true;
    }

    //
    // Object methods
    //---------------

    @Override
    public AdcSubtask clone()
    {
        return (AdcSubtask)super.clone();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        // The label reads "AdcSubTask", spelled differently from the class name. Anything matching
        // this output must use that spelling.
        sb.append("\nAdcSubTask::");
        sb.append("\n\ttaskName:").append(getTaskName());
        sb.append("\n\tdirectoryName:").append(getDirectoryName());
        sb.append("\n\tauthor:").append(getAuthor());
        sb.append("\n\tprotection:").append(getProtection());
        sb.append("\n\tcreateTime:").append(getCreateTime());

        return sb.toString();
    }
}
