/*
 * Placeholder module that offers a list of candidate model definitions, one of which is the
 * current default. Its form type, I/O handling and created prototype come from the first given
 * definition. Its part number and model definition come from the default. adapt moves the default
 * according to the form types of the old and new modules, but only while the default is an
 * anonymous-module definition.
 */
package com.renlalio.common.model.plc.px;

import static com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef.PX_902;
import static com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef.PX_903;
import static com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef.PX_908;
import static com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef.PX_940;
import static com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef.PX_949;
import static com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef.PX_970;

import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef;
import com.renlalio.common.model.plc.AdcModuleDefine.PxModelDef.StackType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PxProxyModule extends PxModule {
	private List <? extends ModelDef> modelDefList;
	private ModelDef prototypeDef;
	private ModelDef defaultModelDef;
	
	/**
	 * The given list must not be empty, since its first entry becomes the prototype. The kept copy
	 * gets null at index 0, so getModelDefList begins with an empty choice.
	 */
	public PxProxyModule (List <? extends ModelDef> modelDefs) {
		super (true);
		this.modelDefList = new ArrayList <ModelDef> (modelDefs);
		modelDefList.add (0, null);
		prototypeDef = modelDefs.get (0);
	}
	
	public List <? extends ModelDef> getModelDefList () { return modelDefList; }
	
	@Override
	public String getPartNumber () {
		// Gives an empty part number while no default is set.
		return defaultModelDef == null ? "" : defaultModelDef.getPartNumber ();
	}
	
	@Override
	public ModelDef getModelDef () { return defaultModelDef; }

	@Override
	public StackType getFormType () {
		return ((PxModelDef)prototypeDef).getFormType ();
	}
	
	public void setDefaultModelDef (ModelDef defaultModelDef) {
		this.defaultModelDef = defaultModelDef;
	}

	@Override
	public boolean handlesIo () {
		// True when the prototype's model class is PxDataModule or a subclass of it.
		return PxDataModule.class.isAssignableFrom (prototypeDef.getModelClass ());
	}
	
	@Override
	public boolean isMonitorable () { return false; }
			
	// create a module of the type chosen by the prototypeDef.
	public PxModule createPrototypeModule() {
		PxModule createdModule = (PxModule)prototypeDef.createModelObject ();
		createdModule.init ();
		return createdModule;
	}
	
	/**
	 * Modify the proxy itself according to module selection.  Basically, this 
	 * changes whatever is the default selection.
	 * 
	 * @param oldMod the module being changed
	 * @param newMod the module performing the role change
	 */
	@Override
	public void adapt (AdcModule oldMod, AdcModule newMod) {
		// only adapts while the default model is anonymous
		if (defaultModelDef == null || !PxAnonymousModule.class.isAssignableFrom (defaultModelDef.getModelClass ())) return;
		
		StackType oldFormType, newFormType;

		// A null module counts as PX_NONE. A null new module therefore falls to the default case
		// and leaves the selection unchanged, while a null old module matches none of the
		// old-form-type tests.
		oldFormType = oldMod == null ? 
				StackType.PX_NONE :
				((PxModule)oldMod).getFormType ();
		newFormType = newMod == null ? 
				StackType.PX_NONE :
				((PxModule)newMod).getFormType ();
				
		// pick the default model def from the new and old form types
		switch (newFormType) {
		case PX_A:
			if (oldFormType == StackType.PX_EE || oldFormType == StackType.PX_BE) {
				selectModelDefs (PX_903);
			} else if (oldFormType == StackType.PX_A) {
				if (defaultModelDef == PX_940 || defaultModelDef == PX_949) {
					selectModelDefs (null, PX_940, PX_949);
				} else {
					selectModelDefs (PX_949);
				}
			} else {
				selectModelDefs (PX_940);
			}
			break;
		case PX_B:
			selectModelDefs (PX_970);
			break;
		case PX_C:
		case PX_D:
		case PX_E:
			if (oldFormType == StackType.PX_EE || oldFormType == StackType.PX_BE) {
				selectModelDefs (PX_903);
			} else if (oldFormType == StackType.PX_A) {
				// Example: a default already in this list, such as PX_970, is kept, while any
				// other default, such as PX_902, becomes PX_908.
				selectModelDefs (null, PX_908, PX_949, PX_940, PX_970);
			} else {
				if (defaultModelDef == PX_949) {
					selectModelDefs (PX_908);
				} else {
					selectModelDefs (null, PX_908, PX_940, PX_970);
				}
			}
			break;
		case PX_EC:
			selectModelDefs (PX_902);
			break;
		case PX_BE:
		case PX_EE:
			if (oldFormType == StackType.PX_A || defaultModelDef != PX_949) {
				selectModelDefs (null, PX_908, PX_949, PX_940, PX_970);
			} else {				
				selectModelDefs (PX_908);
			}
			break;
		default: break;
		}
	}
	
	/**
	 * A non-null first argument always becomes the default. Otherwise the default changes, to the
	 * first listed definition, only when it is not among those listed; an empty list leaves it
	 * alone.
	 */
	private void selectModelDefs (PxModelDef defModDef, PxModelDef ... modDefs) {
		
		List <PxModelDef> modDefList = Arrays.asList (modDefs);
		if (defModDef != null) {
			defaultModelDef = defModDef;
		} else if (!modDefList.isEmpty () && !modDefList.contains (defaultModelDef)){
			defaultModelDef = modDefList.get (0);
		}
	}
}
