// Stand-in for JxBrowser's PressMouseCallback (a commercial library no registry serves): decides whether a mouse press in the browser goes on to the page.
package com.teamdev.jxbrowser.browser.callback.input;

import com.teamdev.jxbrowser.ui.event.MousePressed;

public interface PressMouseCallback {

    Response on(Params params);

    final class Params {
        private final MousePressed event;

        public Params(MousePressed event) {
            this.event = event;
        }

        public MousePressed event() {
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
