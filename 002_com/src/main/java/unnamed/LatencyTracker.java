/*
 * Keeps a running sum over the most recent 100 latency samples in a ring buffer shared by all
 * callers, so average() returns their integer mean, or 0 before any sample.
 */
package unnamed;

public class LatencyTracker
{
    private static int[] samples = new int[100];
    private static int sum = 0;
    private static int count = 0;

    public static void addSample(int time)
    {
        synchronized (samples)
        {
            int index = count % 100;

            // Subtracting the slot being overwritten keeps sum equal to the buffer's total.
            sum -= samples[index];
            samples[index] = time;
            sum += time;
            // Wrapping from 200 back to 100 leaves count%100 unchanged and count at least 100, so
            // average keeps dividing by 100.
            count++;
            // Keep the counter bounded once the buffer has been filled
            if (count == 200)
                count = 100;
        }
    }

    public static int average()
    {
        synchronized (samples)
        {
            int filled = Math.min(count, 100);
            if (filled != 0)
                return sum / filled;
            return 0;
        }
    }
}
