/*
 * Holds a RequestSender connection and, when run, occupies its thread until that thread is
 * interrupted. It then calls clear3 to drop both the connection and the thread reference.
 */
package unnamed;

public class ConnectionWorker implements Runnable {
    private Thread thread = null;
    private RequestSender connection = null;
    protected int stateCode = 1;
    protected Object payload = null;
    protected Object lock = new Object();

    protected ConnectionWorker() {
      ;
    }

    public RequestSender getConnection() {
      return connection;
    }

    public void setConnection(RequestSender processor) {
      this.connection = processor;
    }

    @Override
    public void run() {
      // spin until the thread is interrupted
      thread = Thread.currentThread();
      while (!(thread.isInterrupted())) {
        ;
      } // end while
      clear3();
    }

    public void clear3() {
      connection = null;
      thread = null;
    }

}
