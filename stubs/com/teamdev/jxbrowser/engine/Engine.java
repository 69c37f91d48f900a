// Stand-in for JxBrowser's Engine (a commercial library no registry serves): makes browsers that show pages in Swing, with one cookie store.
package com.teamdev.jxbrowser.engine;

import java.util.ArrayList;
import java.util.List;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.cookie.CookieStore;

public final class Engine {

    private final EngineOptions options;
    private final CookieStore cookieStore;
    private final HttpCache httpCache = new HttpCache();
    private final List<Browser> browsers = new ArrayList<>();
    private boolean closed;

    private Engine(EngineOptions options) {
        this.options = options;
        this.cookieStore = new CookieStore(options.userDataDir());
    }

    public static Engine newInstance(EngineOptions options) {
        return new Engine(options);
    }

    public EngineOptions options() {
        return options;
    }

    public Browser newBrowser() {
        if (closed) {
            throw new IllegalStateException("the engine is closed");
        }
        Browser browser = new Browser(this);
        browsers.add(browser);
        return browser;
    }

    public CookieStore cookieStore() {
        return cookieStore;
    }

    public HttpCache httpCache() {
        return httpCache;
    }

    /** Closes the engine's browsers and keeps its cookies. */
    public void close() {
        if (!closed) {
            closed = true;
            for (Browser b : new ArrayList<>(browsers)) {
                b.close();
            }
            browsers.clear();
            cookieStore.persist();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /** Pages are always fetched again, so clearing the cache only tells the caller it is done. */
    public static final class HttpCache {
        public void clearDiskCache(Runnable done) {
            if (done != null) {
                done.run();
            }
        }
    }
}
