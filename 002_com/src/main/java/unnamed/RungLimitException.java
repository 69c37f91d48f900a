package unnamed;

/**
 * Thrown when a ladder program would get more rungs than it may hold.
 */
public class RungLimitException extends Exception
{
    public RungLimitException()
    {
        super("The rung limit of the program has been reached");
    }
}
