/*
 * Listener callback that receives a request ID object and a RungInfo reply.
 */
package unnamed;

public interface ResponseHandler extends DataListenerBase
{
    void handle(Object requestId, RungInfo reply);

}
