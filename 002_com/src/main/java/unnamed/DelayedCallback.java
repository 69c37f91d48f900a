/*
 * Calls a callback with an int value once a delay passes with no new trigger, running on a thread
 * that start creates. trigger and setDelay restart the wait, setValue changes what is delivered,
 * and stop suppresses the call.
 */
package unnamed;

import java.util.function.Consumer;

public class DelayedCallback implements Runnable {

    private Thread thread;

    private Consumer<Integer> callback;
    private volatile boolean pending;

    private volatile boolean stopped;

    private int delayMs;
    private int value;

    public DelayedCallback(Consumer<Integer> callback, int delayMs, int value) {
        this.callback = callback;
        this.delayMs = delayMs;
        this.value = value;
        this.pending = true;
        this.stopped = false;
    }

    public void setDelay(int delayMs) {
        this.delayMs = delayMs;
        this.pending = true;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void start() {
        this.thread = new Thread(this);
        this.thread.start();
    }

    @Override
    public void run() {
        // Each pass clears pending before it sleeps, so a trigger that arrives during the sleep
        // forces one more full delay. An interrupt only prints its stack trace and does not end
        // the wait. The callback receives the value set most recently before the loop exits.
        while (this.pending && !this.stopped) {
            this.pending = false;

            try {
                Thread.sleep(this.delayMs);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        if (!this.stopped) {
            this.callback.accept(this.value);
        }
    }

    public void trigger() {
        this.pending = true;
    }

    public void stop() {
        this.stopped = true;
    }
}
