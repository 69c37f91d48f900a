/*
 * Supplies the word-specific parts of the shared histogram frame, held as a lazily created
 * singleton. The base frame calls these hooks: getChart supplies the panel and createTagFilter the
 * data kind. getHistograms and updateHistogram move settings between the frame and the project's
 * map of encoded byte arrays keyed by name.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.AbstractHistogramFrame;
import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.pac.plc.histogram.AbstractHistogramPanel2;
import com.renlalio.apps.pac.plc.histogram.HistogramCsvHelper;
import com.renlalio.apps.pac.plc.histogram.HistogramSettings;
import com.renlalio.apps.pac.plc.histogram.WordHistogramPanel;
import com.renlalio.apps.ui.AppAction;
import com.renlalio.common.model.project.AdcProject;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class WordHistogramFrame extends AbstractHistogramFrame {

    public static synchronized DesktopFrame getInstance() {
        if (instance == null) instance = new WordHistogramFrame();
        instance.showIfVisible();
        return instance;
    }
    private static DesktopFrame instance = null;

    private WordHistogramFrame() {
        super("Word Histogram", "Word Histogram", "WrdH");

        setFrameIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/word_histogram2.png")));
    }
    
	@Override
	public String getTitlePrefix() {
		return "Word Histogram";
	}
	
	@Override
    public AbstractHistogramPanel2 getChart() {
        // A new panel is returned on every call.
        return new WordHistogramPanel();
    }
	    
    public static AppAction getAction() {
        return WordHistogramAction.getInstance();
    }

    @Override
    public Map<String, HistogramSettings> getHistograms(AdcProject project) {
        // A new map is built on each call by decoding every stored entry; the project's byte map
        // is left unchanged.
        Map<String, HistogramSettings> wordMap = new HashMap<>();

        HashMap<String, byte[]> wordData = project.getWordHistogramData();
        for (String WordName: wordData.keySet()) {
            wordMap.put(WordName, HistogramCsvHelper.decodeBytesRaw(wordData.get(WordName)));
        }

        return wordMap;
    }

    @Override
    public void updateHistogram(AdcProject project, String name, HistogramSettings settings) {
        // Writes straight into the project's map, replacing any entry of the same name; no edit is
        // recorded here.
        project.getWordHistogramData().put(name, HistogramCsvHelper.encodeToBytes(settings, false));
    }

    @Override
    protected DataArrayKind createTagFilter() {
        return WordHistogramPanel.dataType;
    }
}
