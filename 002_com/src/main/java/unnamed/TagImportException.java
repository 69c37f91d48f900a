package unnamed;

/**
 * A record of a tag import file that cannot be imported; the message tells the user why.
 */
public class TagImportException extends Exception
{
    public TagImportException(String message)
    {
        super(message);
    }
}
