/*
 * Base panel holding a module; getTags and getPoints return null and refreshValues does nothing
 * until a subclass overrides them.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

public class ModulePanel2 extends JPanel {

	protected AdcModule module = null;
	
	public ModulePanel2(){}

	public AdcModule getModule() {
		return module;
	}
	
	public Vector<AdcTag> getTags(){
		return null;
	}
	
	public void refreshValues() {
		
	}
	
	List<? extends TagEditor> getPoints() {
		return null;
	}
	
}
