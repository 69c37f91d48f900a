/*
 * Shows one data-type group as a collapsible block: a header with a check-all box, the group name
 * and a type count, above a three-column grid with one checkbox per type. Type clicks and header
 * clicks both go through syncHeaderBox, which recomputes the header from the enabled type boxes,
 * and then fireChanged, which notifies the single change listener. Disabled types are left out of
 * every count, selection and bulk action, so the header and the public queries describe only the
 * enabled boxes.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Data Type checkbox panel for a single {@link DataTypeGroup}.  Shows a header row with a
 * {@link JCheckBox}, the group name and its type count; the checkbox selects/deselects all
 * enabled types in the group at once, and clicking the arrow collapses/expands the type list.
 * Below that is a 3-column {@link JPanel} of individual per-type checkboxes.
 *
 * <p>{@link #disableType(com.renlalio.common.model.tag.AdcTagDefine.TagDataType)} marks a type's
 * checkbox disabled and clears it; the header checkbox then reflects only the remaining
 * selectable types.
 */
public class TagTypePanel extends JPanel
{
    private final DataTypeGroup _owner;
    private final JCheckBox     _headerCb;
    private final JLabel        _collapseLabel;
    private final JPanel        _typesPanel;
    /**
     * Insertion-ordered, so the grid and getSelectedTypes follow the order of the group's types.
     */
    private final Map<AdcTagDefine.TagDataType, JCheckBox> _typeBoxes;

    /**
     * Starts true to match the up arrow shown at construction.
     */
    private boolean _expanded = true;

    /** Guard that prevents action-listener re-entry while the header checkbox is synced. */
    private boolean _updatingHeader = false;

    /**
     * May stay null; fireChanged then does nothing.
     */
    private ChangeListener _changeListener;

    /**
     * Builds a panel for the given group; every type checkbox starts enabled and unchecked.
     */
    public TagTypePanel(DataTypeGroup owner)
    {
        _owner     = owner;
        _typeBoxes = new LinkedHashMap<>();

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(220, 220, 220)),
                BorderFactory.createEmptyBorder(6, 8, 6, 8)));

        // ── Header row ──────────────────────────────────────────────────────────
        JPanel header = new JPanel(new BorderLayout());

        JPanel headerLeft = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
        _headerCb = new JCheckBox();
        _headerCb.addActionListener(e -> onHeaderToggled());
        headerLeft.add(_headerCb);

        JLabel nameLabel = new JLabel(owner.getDisplayName());
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
        headerLeft.add(nameLabel);

        // The count is the full group size and stays fixed even after disableType.
        int n = owner.getTypes().length;
        JLabel countLabel = new JLabel(n + (n == 1 ? " type" : " types"));
        countLabel.setForeground(Color.GRAY);
        headerLeft.add(countLabel);

        header.add(headerLeft, BorderLayout.CENTER);

        _collapseLabel = new JLabel("\u25b2"); // ▲
        _collapseLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        _collapseLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
        _collapseLabel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                setExpanded(!_expanded);
            }
        });
        header.add(_collapseLabel, BorderLayout.EAST);

        this.add(header, BorderLayout.NORTH);

        // ── Type checkbox grid (3 columns) ───────────────────────────────────────
        _typesPanel = new JPanel(new GridLayout(0, 3, 8, 2));
        // With zero rows the three-column grid adds rows as needed; for example, seven types make
        // three rows. The 24-pixel left inset indents the boxes under the header.
        _typesPanel.setBorder(BorderFactory.createEmptyBorder(4, 24, 4, 0));

        for(AdcTagDefine.TagDataType type : owner.getTypes())
        {
            JCheckBox cb = new JCheckBox(type.toString());
            // A type click first recomputes the header and then notifies the listener, so the
            // listener sees a header that already matches.
            cb.addActionListener(e ->
            {
                syncHeaderBox();
                fireChanged();
            });
            _typeBoxes.put(type, cb);
            _typesPanel.add(cb);
        }
        this.add(_typesPanel, BorderLayout.CENTER);
    }

    // ── Header checkbox ──────────────────────────────────────────────────────────

    /**
     * Called when the user directly clicks the header checkbox to check-all or uncheck-all.
     * Sets every individual type checkbox to match, skipping disabled ones.
     */
    private void onHeaderToggled()
    {
        if(_updatingHeader)
            return;

        boolean checked = _headerCb.isSelected();
        for(JCheckBox cb : _typeBoxes.values())
        {
            if(cb.isEnabled())
                cb.setSelected(checked);
        }
        // Re-syncing after the loop can undo the user's click: if no type is enabled, enabledCount
        // is 0 and the header is forced back to unchecked.
        syncHeaderBox();
        fireChanged();
    }

    /**
     * Updates the header checkbox to reflect the current selection state of all enabled
     * individual type checkboxes. Uses {@code _updatingHeader} to prevent the header's
     * {@link #onHeaderToggled()} action listener from re-entering.
     */
    void syncHeaderBox()
    {
        _updatingHeader = true;
        // Example: three enabled boxes with two checked give an unchecked header, all three
        // checked give a checked one, and with none enabled the header is always unchecked.
        long enabledCount  = _typeBoxes.values().stream().filter(JCheckBox::isEnabled).count();
        long selectedCount = _typeBoxes.values().stream()
                .filter(cb -> cb.isEnabled() && cb.isSelected())
                .count();
        _headerCb.setSelected(enabledCount > 0 && selectedCount == enabledCount);
        _updatingHeader = false;
    }

    // ── Change listener ──────────────────────────────────────────────────────────

    /** Registers a single listener notified when the type selection is changed through this panel. */
    public void setChangeListener(ChangeListener l)
    {
        _changeListener = l;
    }

    private void fireChanged()
    {
        if(_changeListener != null)
            _changeListener.stateChanged(new ChangeEvent(this));
    }

    // ── Public API ───────────────────────────────────────────────────────────────

    /** @return the list of currently checked and enabled types; empty if none are checked. */
    public List<AdcTagDefine.TagDataType> getSelectedTypes()
    {
        List<AdcTagDefine.TagDataType> result = new ArrayList<>();
        for(Map.Entry<AdcTagDefine.TagDataType, JCheckBox> entry : _typeBoxes.entrySet())
        {
            if(entry.getValue().isEnabled() && entry.getValue().isSelected())
                result.add(entry.getKey());
        }
        return result;
    }

    /** @return {@code true} if at least one enabled type checkbox is checked. */
    public boolean hasSelection()
    {
        return _typeBoxes.values().stream()
                .filter(JCheckBox::isEnabled)
                .anyMatch(AbstractButton::isSelected);
    }

    /**
     * Disables and unchecks the checkbox for {@code type}, then syncs the header box.
     */
    public void disableType(AdcTagDefine.TagDataType type)
    {
        // A type not in this group maps to null and is ignored.
        JCheckBox cb = _typeBoxes.get(type);
        if(cb != null)
        {
            cb.setSelected(false);
            cb.setEnabled(false);
            // No change event is fired here, unlike setAllSelected.
            syncHeaderBox();
        }
    }

    /** Sets the checked state of all enabled type checkboxes and syncs the header. */
    public void setAllSelected(boolean selected)
    {
        for(JCheckBox cb : _typeBoxes.values())
        {
            if(cb.isEnabled())
                cb.setSelected(selected);
        }
        syncHeaderBox();
        fireChanged();
    }

    /** @return the number of currently enabled (usable) type checkboxes. */
    public int getEnabledCount()
    {
        return (int) _typeBoxes.values().stream().filter(JCheckBox::isEnabled).count();
    }

    /** @return the number of currently checked and enabled type checkboxes. */
    public int getSelectedCount()
    {
        return (int) _typeBoxes.values().stream()
                .filter(cb -> cb.isEnabled() && cb.isSelected())
                .count();
    }

    /** @return the {@link DataTypeGroup} this panel was built for. */
    public DataTypeGroup getGroup()
    {
        return _owner;
    }

    // ── Expand / collapse ───────────────────────────────────────────────────────

    /** Shows or hides the type checkbox grid and toggles the collapse-arrow glyph. */
    public void setExpanded(boolean expanded)
    {
        _expanded = expanded;
        _typesPanel.setVisible(expanded);
        _collapseLabel.setText(expanded ? "\u25b2" : "\u25bc"); // ▲ ▼
        revalidate();
        repaint();
    }
}
