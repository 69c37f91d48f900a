/*
 * Starts, fetches, pauses and aborts high-speed and AMC tests on a project link, each call through
 * a new TestController. Every operation has two overloads, and the compile-time types of the
 * config and listener pick the HS or the AMC controller method. Passing both as an uncast null
 * does not compile, because the two overloads then match equally.
 */
package unnamed;

import com.renlalio.common.model.plc.amc.AdcAmcTestConfig;
import com.renlalio.common.model.plc.amc.AdcAmcTestDataListener;
import com.renlalio.common.model.plc.hsio.AdcHsTestConfig;
import com.renlalio.common.model.plc.hsio.AdcHsTestDataListener;
import com.renlalio.common.model.project.AdcProjectLink;

public class HsAmcTestFacade {
	public HsAmcTestFacade() {
	}

	public void startTest(AdcProjectLink link, AdcHsTestConfig testConfig, AdcHsTestDataListener listener) {
		TestController controller = new TestController();
		controller.startHsTest(link, testConfig, listener);
	}

	/**
	 * Returns the DelayedDataMonitor from fetchHsTest unchanged.
	 */
	public DelayedDataMonitor getTestResult(AdcProjectLink link, AdcHsTestConfig testConfig, AdcHsTestDataListener listener) {
		TestController controller = new TestController();
		DelayedDataMonitor result = controller.fetchHsTest(link, testConfig, listener);

		return result;
	}

	public void pauseTest(AdcProjectLink link, AdcHsTestConfig testConfig, AdcHsTestDataListener listener) {
		TestController controller = new TestController();
		controller.pauseHsTest(link, testConfig, listener);
	}

	/**
	 * Resetting aborts the running HS test through abortHsTest.
	 */
	public void resetTest(AdcProjectLink link, AdcHsTestConfig testConfig, AdcHsTestDataListener listener) {
		TestController controller = new TestController();
		controller.abortHsTest(link, testConfig, listener);
	}

	public void startTest(AdcProjectLink link, AdcAmcTestConfig testConfig, AdcAmcTestDataListener listener) {
		TestController controller = new TestController();
		controller.startAmcTest(link, testConfig, listener);
	}

	/**
	 * AMC counterpart of the HS fetch, through fetchAmcTest.
	 */
	public DelayedDataMonitor getTestResult(AdcProjectLink link, AdcAmcTestConfig testConfig, AdcAmcTestDataListener listener) {
		TestController controller = new TestController();
		DelayedDataMonitor result = controller.fetchAmcTest(link, testConfig, listener);

		return result;
	}

	public void pauseTest(AdcProjectLink link, AdcAmcTestConfig testConfig, AdcAmcTestDataListener listener) {
		TestController controller = new TestController();
		controller.pauseAmcTest(link, testConfig, listener);
	}

	/**
	 * Resetting aborts the AMC test through abortAmcTest.
	 */
	public void resetTest(AdcProjectLink link, AdcAmcTestConfig testConfig, AdcAmcTestDataListener listener) {
		TestController controller = new TestController();
		controller.abortAmcTest(link, testConfig, listener);
	}
}
