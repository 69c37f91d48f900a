/*
 * Lazily creates one shared factory, guarded by a synchronized getInstance, that builds charts:
 * type 0 yields a RangedChart with the given name and any other type yields null.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.common.chartfactory.charts.AbstractTagChart;
import com.renlalio.apps.pac.desktop.common.chartfactory.charts.RangedChart;

public class ChartFactory2 {
	private static ChartFactory2 instance = null;
	
	public synchronized static ChartFactory2 getInstance() {
		if (instance == null) {
			instance = new ChartFactory2();
		}
		return instance;
	}
	
	public AbstractTagChart createChart(int type, String name) {
		RangedChart chart = null;
		switch (type) {
			case 0:
				chart = new RangedChart(name);
				break;

			default:
				break;
		}
		return chart;
	}
}
