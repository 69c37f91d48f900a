/*
 * Single frame for bit histograms that plugs BitHistogramPanel into AbstractHistogramFrame and
 * keeps each named histogram in the project's bit histogram map as encoded bytes. getHistograms
 * decodes every entry of that map through HistogramCsvHelper, and updateHistogram encodes one
 * settings object back under its name. Together they form a read/write round trip over the same
 * project map.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.AbstractHistogramFrame;
import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.plc.histogram.AbstractHistogramPanel2;
import com.renlalio.apps.pac.plc.histogram.BitHistogramPanel;
import com.renlalio.apps.pac.plc.histogram.HistogramCsvHelper;
import com.renlalio.apps.pac.plc.histogram.HistogramSettings;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class BitHistogramWindow extends AbstractHistogramFrame {

    private static DesktopFrame instance = null;
    
    /**
     * Same lazy singleton pattern as the other frames: showIfVisible runs on each call.
     */
    public static synchronized DesktopFrame getInstance(){
        if(instance==null ){
            instance = new BitHistogramWindow();
        }
        instance.showIfVisible();
            
        return instance;
    }
   
    

    
    @Override
    protected DataArrayKind createTagFilter() {
        return BitHistogramPanel.inputType;
    }

    @Override
    public String getTitlePrefix() {
        return "Bit Histogram";
    }

    @Override
    public AbstractHistogramPanel2 getChart() {
        // A new panel is built on each call rather than cached.
        return new BitHistogramPanel();
    }

    private BitHistogramWindow() {
        super("Bit Histogram", "Bit Histogram", "BitH");
        this.setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/bit_histogram2.png")));

    }

    public static AppAction getMenuItem() {
        return BitHistogramAction.getInstance();
    }

     @Override
    public Map<String, HistogramSettings> getHistograms(AdcProject project) {
        // An empty project map yields an empty result; keys are copied unchanged as histogram
        // names.
        Map<String, HistogramSettings> map = new HashMap();
        HashMap<String, byte[]> bitHistogramData = project.getBitHistogramData();
        for (String name : bitHistogramData.keySet()) {
            HistogramSettings decodeBytes = HistogramCsvHelper.decodeBytes(bitHistogramData.get(name));
           map.put(name, decodeBytes);
        }
        return map;
    }

    @Override
    public void updateHistogram(AdcProject project, String name, HistogramSettings histogramSettings) {
        // Writes straight into the project's map, replacing any earlier entry stored under the
        // same name.
        project.getBitHistogramData().put(name, HistogramCsvHelper.encodeToBytes(histogramSettings, true));
    }

}
