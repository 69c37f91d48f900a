// Stand-in for JxBrowser's PressKeyCallback (a commercial library no registry serves): decides whether a key press in the browser goes on to the page.
package com.teamdev.jxbrowser.browser.callback.input;

import com.teamdev.jxbrowser.ui.event.KeyPressed;

public interface PressKeyCallback {

    Response on(Params params);

    final class Params {
        private final KeyPressed event;

        public Params(KeyPressed event) {
            this.event = event;
        }

        public KeyPressed event() {
            return event;
        }
    }

    final class Response {
        private final boolean suppressed;

        private Response(boolean suppressed) {
            this.suppressed = suppressed;
        }

        public static Response proceed() {
            return new Response(false);
        }

        public static Response suppress() {
            return new Response(true);
        }

        public boolean isSuppressed() {
            return suppressed;
        }
    }
}
