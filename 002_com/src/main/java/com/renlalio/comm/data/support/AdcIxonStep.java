/*
 * Represents one named step with a description and a status, and turns that status into a Result
 * whose label is HTML for display. getResult looks up the status message among the Result keys,
 * and toString combines the step name with that label. A status must be set before either of them
 * is called.
 */
package com.renlalio.comm.data.support;

public class AdcIxonStep {

    private String name;
    private String description;
    private AdcIxonStatus status;

    //------------------------------------------------------------------
    //
    // Standard get and set methods.
    //
    //------------------------------------------------------------------
    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String name) {
        this.description = name;
    }

    public AdcIxonStatus getStatus() {
        return this.status;
    }

    public void setStatus(AdcIxonStatus value) {
        this.status = value;
    }

    //------------------------------------------------------------------
    //
    // Result represents an operation status: its message key and an
    // HTML label.
    //
    //------------------------------------------------------------------
    public enum Result {

        PENDING("Operation is pending.",
            "<span style='color:blue'>Pending</span>"),
        SUCCESS("Operation completed successfully.",
            "<span style='color:green'>Succeeded</span>"),
        CONNECTED("Operation is active.",
            "<span style='color:green'>Connected</span>"),
        NA("Operation is not applicable.",
            "<span style='color:gray'>N/A</span>"),
        UNKNOWN("Operation status unknown.",
            "<span style='color:gray'>Unknown</span>"),
        FAILED("",
            "<span style='color:red'>Failed</span>");

        /**
         * key is matched against the status message in get; label is the HTML fragment that
         * toString shows.
         */
        public String key;
        public String label;

        private Result(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public static Result get(String key) {
            // Values are tried in declaration order and the first key equal to the message wins; a
            // message matching none, or a null message, yields FAILED.
            for (Result result : Result.values()) {
                if (result.key.equals(key)) {
                    return result;
                }
            }

            return Result.FAILED;
        }

        /**
         * Only SUCCESS, CONNECTED and NA count as complete; PENDING, UNKNOWN and FAILED do not.
         */
        public boolean isComplete() {
            return this.equals(SUCCESS) ||
                this.equals(CONNECTED) ||
                this.equals(NA);
        }

    }

    public Result getResult() {
        // getMessage is called on the status without a null check, so a step whose status was
        // never set throws NullPointerException here.
        return Result.get(this.getStatus().getMessage());
    }

    @Override
    public String toString() {
        // The buffer starts with a space, so a step named Upload whose status message is
        // "Operation completed successfully." renders as " Upload: <span
        // style='color:green'>Succeeded</span>".
        StringBuffer buf = new StringBuffer(" ");
        Result result = this.getResult();

        buf.append(this.name);
        buf.append(": ");
        buf.append(result.label);

        return buf.toString();
    }

}
