package unnamed;

import java.io.Serializable;

/**
 * One entry of an AutoCompleteDictionary: the name typed by the user and the object it stands for.
 */
public class NamedValue implements Serializable
{
    private final String name;
    private final Object value;

    public NamedValue(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public Object getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
