// Stand-in for JxBrowser's Cookie (a commercial library no registry serves): a cookie to hand to pages.
package com.teamdev.jxbrowser.cookie;

import com.teamdev.jxbrowser.time.Timestamp;

public final class Cookie {

    private final String name;
    private final String value;
    private final String path;
    private final String domain;
    private final Timestamp creationTime;

    private Cookie(Builder b) {
        name = b.name;
        value = b.value;
        path = b.path;
        domain = b.domain;
        creationTime = b.creationTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }

    public String path() {
        return path;
    }

    public String domain() {
        return domain;
    }

    public Timestamp creationTime() {
        return creationTime;
    }

    public static final class Builder {
        private String name = "";
        private String value = "";
        private String path = "/";
        private String domain;
        private Timestamp creationTime = Timestamp.fromMillis(System.currentTimeMillis());

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder creationTime(Timestamp creationTime) {
            this.creationTime = creationTime;
            return this;
        }

        public Cookie build() {
            return new Cookie(this);
        }
    }
}
