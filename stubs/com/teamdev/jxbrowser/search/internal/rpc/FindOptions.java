// Stand-in for JxBrowser's FindOptions (a commercial library no registry serves): how a text search runs.
package com.teamdev.jxbrowser.search.internal.rpc;

public final class FindOptions {

    public enum Direction { FORWARD, BACKWARD }

    private final Direction direction;
    private final boolean matchCase;

    private FindOptions(Direction direction, boolean matchCase) {
        this.direction = direction;
        this.matchCase = matchCase;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Direction getDirection() {
        return direction;
    }

    public boolean getMatchCase() {
        return matchCase;
    }

    public static final class Builder {
        private Direction direction = Direction.FORWARD;
        private boolean matchCase;

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setMatchCase(boolean matchCase) {
            this.matchCase = matchCase;
            return this;
        }

        public FindOptions build() {
            return new FindOptions(direction, matchCase);
        }
    }
}
