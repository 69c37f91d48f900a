/*
 * Base for PLC module editor panels: it holds the PLC being edited and declares the verify,
 * modification check, save, commit and operand listing that each subclass, such as
 * EipAdapterPanel2, implements.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class PlcModulePanel extends JPanel {
    protected JButton actionButton = new JButton();
    protected AdcPlc plc = null;

    public PlcModulePanel() { }

    public PlcModulePanel(AdcPlc plc) {
        this();

        this.plc = plc;
    }

    protected abstract void commitFields();
    protected abstract void saveState();
    protected abstract boolean isModified();
    protected abstract boolean verify();
    protected abstract List<AdcDataOperand> getOperands();
}
