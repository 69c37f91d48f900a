package unnamed;

import com.renlalio.apps.grid.GridScrollPane;
import com.renlalio.apps.grid.GridStyle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Zoom control of the project comparison window. Both ladder panes of the comparison share one
 * display settings object; the bar is their zoom controller (ctrl + mouse wheel in a pane calls
 * setLevel) and its slider sets the same zoom level on every attached pane, so the two sides stay
 * at the same scale.
 */
public class CompareZoomBar extends JPanel implements ToggleableLevel {

    private static final int MIN_PERCENT = 25;
    private static final int MAX_PERCENT = 300;

    private final GridStyle settings;
    private final List<GridScrollPane> panes = new ArrayList<>();
    private final JSlider slider;
    private final JLabel valueLabel = new JLabel();
    private boolean active = true;
    private boolean adjusting;

    public CompareZoomBar(GridStyle settings) {
        super(new BorderLayout(4, 0));
        this.settings = settings;
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        slider = new JSlider(MIN_PERCENT, MAX_PERCENT, toPercent(settings.getScale()));
        slider.setOpaque(false);
        slider.setToolTipText("Zoom");
        slider.addChangeListener(e -> {
            if (!adjusting) {
                setLevel(slider.getValue() / 100f);
            }
        });
        add(new JLabel("Zoom"), BorderLayout.WEST);
        add(slider, BorderLayout.CENTER);
        add(valueLabel, BorderLayout.EAST);
        showPercent(slider.getValue());
    }

    /**
     * Adds a pane whose zoom this bar sets.
     */
    public void attachScrollPane(GridScrollPane pane) {
        if (pane != null && !panes.contains(pane)) {
            panes.add(pane);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
        active = enabled;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean bVal) {
        setEnabled(bVal);
    }

    /**
     * Sets the zoom level (1 is 100 %) of every attached pane, within the slider's range. Ignored
     * while the bar is disabled (no task shown).
     */
    @Override
    public void setLevel(float level) {
        if (!active) {
            return;
        }
        int percent = Math.max(MIN_PERCENT, Math.min(MAX_PERCENT, Math.round(level * 100)));
        adjusting = true;
        try {
            slider.setValue(percent);
        } finally {
            adjusting = false;
        }
        showPercent(percent);
        for (GridScrollPane pane : panes) {
            pane.setZoomLevel(percent / 100.0);
        }
    }

    private void showPercent(int percent) {
        valueLabel.setText(percent + " %");
    }

    private static int toPercent(double scale) {
        return Math.max(MIN_PERCENT, Math.min(MAX_PERCENT, (int) Math.round(scale * 100)));
    }
}
