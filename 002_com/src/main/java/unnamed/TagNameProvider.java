package unnamed;

import java.util.List;

/**
 * Chooses which dictionary entries a completion list offers, and under which names.
 */
public abstract class TagNameProvider {
    /**
     * Whether the entry with this value is offered.
     */
    public abstract boolean matches(Object value);

    /**
     * The names the value is offered under; asked only for values that match.
     */
    public abstract List<String> getTagNames(Object value);
}
