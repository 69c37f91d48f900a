package unnamed;

/**
 * A record of a tag import file that cannot be imported; the message tells the user why.
 */
public class NamedItem extends Exception
{
    public NamedItem(String message)
    {
        super(message);
    }
}
