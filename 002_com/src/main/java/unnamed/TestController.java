/*
 * Front end for HSIO and AMC test requests. Every method gets the launcher from
 * TestLauncher.getInstance with the OperationQueue instance as request sender and passes the
 * project link, config and listener through unchanged. Only the two fetch methods return a value,
 * the DelayedDataMonitor the launcher creates; the others return nothing. No method checks its
 * arguments for null.
 */
package unnamed;

import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;
import com.renlalio.common.model.project.AdcProjectLink;

public class TestController {

    /**
     * HSIO test
     */
    public void startHsTest(AdcProjectLink projectLink, AdcHsTestConfig config, AdcHsTestDataListener listener) {

        // The request sender is looked up again on every call rather than stored in a field.
        RequestSender callback = OperationQueue.getInstance();

        TestLauncher.getInstance(callback).startHsTest(projectLink, config, listener);
    }

    /**
     * Unlike startHsTest, this returns whatever the launcher's createHsTest produces, so the
     * caller can keep the monitor.
     */
    public DelayedDataMonitor fetchHsTest(AdcProjectLink projectLink, AdcHsTestConfig config,
            AdcHsTestDataListener listener) {

        RequestSender callback = OperationQueue.getInstance();

        return TestLauncher.getInstance(callback).createHsTest(projectLink, config, listener);
    }

    /**
     * Passes its arguments to the launcher's startHsSetTest exactly as startHsTest passes them to
     * startHsTest.
     */
    public void pauseHsTest(AdcProjectLink projectLink, AdcHsTestConfig config, AdcHsTestDataListener listener) {

        RequestSender callback = OperationQueue.getInstance();

        TestLauncher.getInstance(callback).startHsSetTest(projectLink, config, listener);
    }

    /**
     * Passes its arguments to the launcher's startHsReadTest, in the same way as the other HSIO
     * methods.
     */
    public void abortHsTest(AdcProjectLink projectLink, AdcHsTestConfig config, AdcHsTestDataListener listener) {

        RequestSender callback = OperationQueue.getInstance();

        TestLauncher.getInstance(callback).startHsReadTest(projectLink, config, listener);
    }

    /**
     * AMC Test
     */
    public void startAmcTest(AdcProjectLink projectLink, AdcAmcTestConfig config, AdcAmcTestDataListener listener) {

        // The AMC methods mirror the HSIO ones one for one, differing only in config and listener
        // types and in the launcher method called.
        RequestSender callback = OperationQueue.getInstance();

        TestLauncher.getInstance(callback).startAmcTest(projectLink, config, listener);
    }

    /**
     * Returns whatever the launcher's createAmcTest produces, matching fetchHsTest.
     */
    public DelayedDataMonitor fetchAmcTest(AdcProjectLink projectLink, AdcAmcTestConfig config,
            AdcAmcTestDataListener listener) {

        RequestSender callback = OperationQueue.getInstance();

        return TestLauncher.getInstance(callback).createAmcTest(projectLink, config, listener);

    }

    public void pauseAmcTest(AdcProjectLink projectLink, AdcAmcTestConfig config, AdcAmcTestDataListener listener) {

        RequestSender callback = OperationQueue.getInstance();

        TestLauncher.getInstance(callback).startAmcSetTest(projectLink, config, listener);
    }

    public void abortAmcTest(AdcProjectLink projectLink, AdcAmcTestConfig config, AdcAmcTestDataListener listener) {

        RequestSender callback = OperationQueue.getInstance();

        TestLauncher.getInstance(callback).startAmcReadTest(projectLink, config, listener);
    }
}
