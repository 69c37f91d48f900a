/*
 * Carries a command's integer return code together with either a text message or an arbitrary
 * parameter object; each constructor routes through the setters, and toString prints all three
 * fields.
 */
package com.renlalio.comm.data;

//
// This class represents the outcome of a command.
//
public class CommandResult
    {

        /**
         * Defaults to 1 when the no-argument constructor is used; text and parameter start as
         * null.
         */
        private int rc = 1;
        private String text = null;

        private Object parameter = null;

        public CommandResult()
        {
        }

        public CommandResult(int rc)
        {
            this.setRc(rc);
        }

        /**
         * Overload choice follows the static type: new CommandResult(0, "ok") sets text, while new
         * CommandResult(0, (Object) "ok") sets parameter instead.
         */
        public CommandResult(int rc, String text)
        {
            this.setRc(rc);
            this.setText(text);
        }

        public CommandResult(int rc, Object parameter)
        {
            this.setRc(rc);
            this.setParameter(parameter);
        }

        public int getRc()
        {
            return rc;
        }

        public String getText()
        {
            return this.text;
        }

        public Object getParameter()
        {
            return this.parameter;
        }

        public void setRc(int rc)
        {
            this.rc = rc;
        }

        public void setText(String text)
        {
            this.text = text;
        }

        public void setParameter(Object value)
        {
            this.parameter = value;
        }

        @Override
        public String toString()
        {
            // Unset fields print as null, e.g. new CommandResult(2) gives "rc=2, text=null,
            // parameter=null".
            StringBuffer buf = new StringBuffer();

            buf.append("rc=");
            buf.append(this.rc);
            buf.append(", text=");
            buf.append(this.text);
            buf.append(", parameter=");
            buf.append(this.parameter);

            return buf.toString();
        }

    }
