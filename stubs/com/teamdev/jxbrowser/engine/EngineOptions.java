// Stand-in for JxBrowser's EngineOptions (a commercial library no registry serves): the settings an Engine starts with.
package com.teamdev.jxbrowser.engine;

import java.nio.file.Path;

public final class EngineOptions {

    private final RenderingMode renderingMode;
    private final Path userDataDir;
    private final boolean webSecurityDisabled;
    private final boolean fileAccessFromFilesAllowed;

    private EngineOptions(Builder b) {
        renderingMode = b.renderingMode;
        userDataDir = b.userDataDir;
        webSecurityDisabled = b.webSecurityDisabled;
        fileAccessFromFilesAllowed = b.fileAccessFromFilesAllowed;
    }

    public static Builder newBuilder(RenderingMode renderingMode) {
        return new Builder(renderingMode);
    }

    public RenderingMode renderingMode() {
        return renderingMode;
    }

    /** Where the engine keeps its cookies; null keeps them for the session only. */
    public Path userDataDir() {
        return userDataDir;
    }

    public boolean isWebSecurityDisabled() {
        return webSecurityDisabled;
    }

    public boolean isFileAccessFromFilesAllowed() {
        return fileAccessFromFilesAllowed;
    }

    public static final class Builder {
        private final RenderingMode renderingMode;
        private Path userDataDir;
        private boolean webSecurityDisabled;
        private boolean fileAccessFromFilesAllowed;

        private Builder(RenderingMode renderingMode) {
            this.renderingMode = renderingMode;
        }

        public Builder userDataDir(Path dir) {
            this.userDataDir = dir;
            return this;
        }

        public Builder disableWebSecurity() {
            this.webSecurityDisabled = true;
            return this;
        }

        public Builder allowFileAccessFromFiles() {
            this.fileAccessFromFilesAllowed = true;
            return this;
        }

        public EngineOptions build() {
            return new EngineOptions(this);
        }
    }
}
