/*
 * Base panel for one module in a slot, keeping the module and a selection flag; refreshValues asks
 * each point editor returned by getPoints to refresh. Highlight, dim, lock and activate are empty
 * hooks here.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.CommonRelayModule;

import java.awt.Color;

public abstract class AbstractModulePanel extends ModulePanel2 {

	private int slot = 0;
	protected boolean selected = false;

	public AbstractModulePanel(int slot, AdcModule mod) {
		super();

		this.slot = slot;
		this.module = mod;
		this.setFocusable(false);
		this.setOpaque(false);
		this.setBackground(new Color(255, 255, 255));
	}

	public boolean hasInputData() {
		return module.getInDataTypeOption() != AdcModule.IODataType.none;
	}

	public boolean isRelayModule(){
		return module instanceof CommonRelayModule;
	}
	
	public void setHighlighted(boolean highlighted) {

	}
	
	public void setDimmed(boolean dim) {

	}

	public void setLocked(boolean lock) {

	}

	public void setSelected(boolean value) {
		selected = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void activate() {

	}
	
	@Override
	public void refreshValues(){
		// getPoints returns null in ModulePanel2, so a subclass must override it before this runs.
		getPoints().forEach(pt -> pt.refresh());
	}

}
