/*
 * Holds two enums of user choices for version control: what to do when setting it up, and what to
 * do about committing. Each constant pairs a display label with an integer code. toString returns
 * the label, so the constants can be shown directly in lists and combo boxes. Only CommitAction
 * can be rebuilt from its code.
 */
package unnamed;

public class VersionControlOptions
{
    // What options are available to the user when enabling version control?
    public enum VcSetupAction
    {
        /** Disable version control, user is not engaging. **/
        DISABLE_VC("Disable version control", 0),

        /** Create a repository at the save location. **/
        CREATE_REPO("Create a repository at the save location", 1),

        /** Choose a different save location. **/
        CHOOSE_DIFF_LOC("Choose a different save location", 2);




        /**
         * The label is what toString returns, so a Swing list shows this text rather than the
         * constant's name.
         */
        private String label;
        private int code;


        VcSetupAction(
            String aLabel,
            int aCode)
        {
            label = aLabel;
            code = aCode;
        }

        /**
         * Codes run 0, 1 and 2 in declaration order.
         */
        public int getCode()
        {
            return code;
        }

        @Override
        public String toString(){
            return label;
        }

    }

    public enum CommitAction
    {
        /** Do nothing. **/
        DO_NOTHING("Do Nothing", 0),

        /** Prompt to Commit **/
        PROMPT_TO_COMMIT("Prompt to Commit", 1),

        /** Open Commit Dialog. **/
        OPEN_COMMIT_DIALOG("Open Commit Dialog", 2);


        private String label;
        private int code;


        CommitAction(
            String aLabel,
            int aCode)
        {
            label = aLabel;
            code = aCode;
        }

        public int getCode()
        {
            return code;
        }

        /**
         * Scans the constants in order and returns the first with a matching code. For example,
         * fromCode(1) gives PROMPT_TO_COMMIT and fromCode(5) gives null, so callers must handle
         * null.
         */
        public static CommitAction fromCode(int code)
        {
            for (CommitAction option : CommitAction.values())
            {
                if (option.code == code)
                {
                    return option;
                }
            }

            return null;
        }

        @Override
        public String toString(){
            return label;
        }

    }
}
