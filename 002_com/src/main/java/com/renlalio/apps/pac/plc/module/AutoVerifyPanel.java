package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.apps.pac.plc.view.HotSwapAction;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.PlcSystem;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JRadioButton;

import unnamed.ValueButtonGroup;

/**
 * Constructs the auto verify panel associated with the specified module. This panel is controlled by the
 * {@link AdcModule#isHotSwappable()} property. If the target is a module in a hub group, then the buttons become
 * enabled or disabled according to the auto verify option of the group's hub module.
 *
 */
public class AutoVerifyPanel extends TagTablePanel
{
    /** The current module under control */
    private AdcModule module;

    /** The hub group hosting the current target when applicable */
    private AdcBaseGroup hubGroup;

    /* UI Components */
    private JRadioButton allowButton;
    private JRadioButton stopButton;

    private ValueButtonGroup autoVerifyGroup = new ValueButtonGroup();

    public AutoVerifyPanel(AdcModule host)
    {
        bindModule(host);
    }

    public AutoVerifyPanel(AdcModule host, String enableText, String disableText)
    {
        bindModule(host);

        // These texts replace the default radio button labels set in initLayout.
        stopButton.setText(enableText);
        allowButton.setText(disableText);
    }

    private void bindModule(AdcModule host)
    {
        initLayout();

        /* Set the target module and bind the value points */
        module = host;
        // The stop button maps to option 0 and the allow button to option 1.
        autoVerifyGroup.onValuesChanged(Arrays.asList(new JRadioButton[] { stopButton, allowButton }), Arrays.asList(new Integer[] { 0, 1 }));

        /* Initialize the state to match the underlying auto verify option and adjust the panel's visibility */
        reset();
        // The panel is hidden for modules that are not hot-swappable, though it is still bound and
        // reset.
        setVisible(host.isHotSwappable());

        /* Check if the target is associated with a hub module and we should lock down the tools */
        PlcSystem plcSystem = AdcSystem.getProject().getPlcConfig().getPlcSystem();
        if (host instanceof AdcHubModule)
        {
            // Stops at the first group whose hub module is this host and keeps that group for
            // applyValues.
            plcSystem.stream().anyMatch(g ->
            {
                if (g.getHubModule() == host)
                {
                    hubGroup = g;
                    return (g != null);
                }
                else
                    return false;
            });
        }
        else if (host instanceof ModelObject)
        {
            // A one-element array lets the lambda hand back the hub found. The assignment inside
            // the predicate runs only for the slot holding this host.
            final AdcHubModule[] hub = new AdcHubModule[] { null };
            plcSystem.stream().anyMatch(g -> g.getChassis().
                            stream().
                            anyMatch(c -> c.getSlots().
                                            stream().
                                            anyMatch(s -> s.getAdminModule() == host && (hub[0] = g.getHubModule()) != null)));

            // With a hub, the buttons are usable only while the hub's auto verify option is 0, the
            // value mapped to the stop button. Without a hub they stay usable.
            boolean enabled = hub[0] == null || hub[0].getAutoVerifyOption() == 0;
            Stream.of(new JRadioButton[] { stopButton, allowButton }).forEach(b -> b.setEnabled(enabled));
        }
    }

    /**
     * Resets the selection of the panel to match the current auto verify option of the associated module.
     */
    public void reset()
    {
        autoVerifyGroup.setValue2(module.getAutoVerifyOption());
    }

    /**
     * Returns {@code true} if the state of the autoverify options are in a modified state and {@code false} otherwise.
     *
     * @return {@code true} if the state of the autoverify options are in a modified state and {@code false} otherwise.
     */
    public boolean isAutoVerify()
    {
        return autoVerifyGroup.isModified();
    }

    /**
     * Applies the AutoVerify option associated with this panel to the host module. If the host module is a hub, then
     * the modules in the slots of each chassis of its group are updated according to the new option if needed.
     *
     * @see com.renlalio.apps.pac.plc.module.TagTablePanel#applyValues(com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit,
     *      java.util.HashMap)
     */
    @Override
    public void applyValues(TagNameUndoEdit undoEdit, HashMap<Object, HashMap<String, Object>> pendingValues)
    {
        if (autoVerifyGroup.isModified())
        {
            Object value = autoVerifyGroup.getValue();
            putNestedValue(pendingValues, module, "AutoVerifyOption", value);
            if (module instanceof AdcHubModule)
            {
                // Slot 0 is skipped. Only modules whose option differs from the new value are
                // queued, and each uses the same key as the hub.
                hubGroup.getChassis().stream().forEach(c -> c.getSlots().stream().
                                map(s -> (s.getSlotNumber() > 0)?s.getAdminModule():null).
                                filter(m -> (m != null) && !value.equals(m.getAutoVerifyOption())).
                                forEach(m -> putNestedValue(pendingValues, m, "AutoVerifyOption", value)));
            }
        }
    }

    /**
     * Initializes the panel's layout
     */
    private void initLayout()
    {
        /* Layout the content */
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        stopButton = new JRadioButton("Stop program when this module is disconnected");
        stopButton.setMargin(new Insets(0, 0, 0, 0));
        add(stopButton);

        allowButton = new JRadioButton(new AbstractAction("Allow program to run with this module disconnected")
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // If the user declines the hot-swap confirmation, the selection reverts to the
                // stop button.
                if (!HotSwapAction.confirmWithOption(allowButton, "Enable Hot Swap", true, module instanceof AdcHubModule?HotSwapAction.HotSwapScope.remote:HotSwapAction.HotSwapScope.module))
                    stopButton.setSelected(true);
            }
        });
        allowButton.setMargin(new Insets(0, 0, 0, 0));
        add(allowButton);
    }
}
