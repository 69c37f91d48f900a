/*
 * Records a change to a device's properties, given as a map from property name to value and
 * applied by reflection. The constructor reads each property's current value through its get
 * method to build the old-value map. Undo and redo write the old or new map back through the
 * matching set methods, adjust tag reference counts for object-valued properties, and notify views
 * that the module was edited. A failure on one property is logged and the loop moves on to the
 * next.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.SyncDevice;
import com.renlalio.common.model.plc.AdcModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import unnamed.LegacyErrorLogger;
import unnamed.ResourceLoader;

/**
 *  This edit class is used to record the change to a module's settings
 *
 *
 */
public class ModulePropertiesEdit extends AbstractUndoEdit
{
	/// <editor-fold defaultstate="collapsed" desc="Member Variables">
	AdcModule module;
	/**
	 * Keys are property names without the get or set prefix; for example, a key "Baud" reaches
	 * getBaud and setBaud.
	 */
	HashMap oldValues;
	SyncDevice target;
	HashMap newValues;
	/// </editor-fold>

	public ModulePropertiesEdit(AdcModule mod, SyncDevice target, HashMap newValues)
	{
		super();

		module = mod;
		this.target = target;
		oldValues = new HashMap();
		this.newValues = newValues;

		// Properties are looked up on the target's runtime class with getMethod, which finds only
		// public methods, so each key needs a public getter there.
		Class c = this.target.getClass();
		String s;
		Method m;
		for (Iterator i = this.newValues.keySet().iterator(); i.hasNext();)
		{
			s = (String)i.next();
			try
			{
				m = c.getMethod("get" + s, (Class[])null);
				oldValues.put(s, m.invoke(this.target, (Object[])null));
			}
			catch (Exception e)
			{
				LegacyErrorLogger.logError(e);
			}
		}
	}

	/**
	 *
	 * Undo the edit.
	 */
	@Override
	public void undo()
	{
		Iterator its = oldValues.keySet().iterator();
		String method;
		Object[] params = new Object[1];
		Class[] types = new Class[1];
		Method getMethod;
		Class c = this.target.getClass();

		while (its.hasNext())
		{
			getMethod = null;

			method = (String)its.next();
			params[0] = oldValues.get(method);
			// Integer values always go to a setter taking int; for example, 9600 is passed to a
			// setX(int). Other values take their parameter type from the getter's return type.
			if (params[0] instanceof Integer)
			{
				types[0] = Integer.TYPE;
			}
			else
			{
				try
				{
					getMethod = c.getMethod("get" + method);
					types[0] = getMethod.getReturnType();
				}
				catch (Exception e)
				{
					getMethod = null;
					types[0] = null;
				}
			}
			try
			{
				// Primitive properties are set directly. For object properties, the outgoing
				// value's tag references are decremented, then the new value is set and its
				// references incremented, which keeps counts balanced across undo and redo.
				if (types[0].isPrimitive())
				{
					c.getMethod("set" + method, types).invoke(target, params);
				}
				else
				{
					Object o = getMethod.invoke(target, (Object[])null);
					(new TagDecRefEdit()).visit(o);
					c.getMethod("set" + method, types).invoke(target, params);
					(new TagIncRefEdit()).visit(params[0]);
				}
			}
			catch (Exception e)
			{
				LegacyErrorLogger.logError(e);
			}
		}

		//notify the views that the module was edited
		ViewDispatcher.dispatch(new ViewEvents.RungEvent(module, ViewEvents.RungEvent.RungAction.EDITED));
		super.undo();
	}

	/**
	 *
	 * Redo the edit.
	 */
	@Override
	public void redo()
	{
		Iterator its = newValues.keySet().iterator();
		String method;
		Object[] params = new Object[1];
		Class[] types = new Class[1];
		Method getMethod;
		Class c = this.target.getClass();

		while (its.hasNext())
		{
			getMethod = null;

			method = (String)its.next();
			params[0] = newValues.get(method);
			if (params[0] instanceof Integer)
			{
				types[0] = Integer.TYPE;
			}
			else
			{
				try
				{
					getMethod = c.getMethod("get" + method);
					types[0] = getMethod.getReturnType();
				}
				catch (Exception e)
				{
					getMethod = null;
					types[0] = null;
				}
			}
			try
			{
				if (types[0].isPrimitive())
				{
					c.getMethod("set" + method, types).invoke(target, params);
				}
				else
				{
					Object o = getMethod.invoke(target, (Object[])null);
					(new TagDecRefEdit()).visit(o);
					c.getMethod("set" + method, types).invoke(target, params);
					(new TagIncRefEdit()).visit(params[0]);
				}
			}
			catch (Exception e)
			{
				LegacyErrorLogger.logError(e);
			}
		}

		//notify the views that the module was edited
		ViewDispatcher.dispatch(new ViewEvents.RungEvent(module, ViewEvents.RungEvent.RungAction.EDITED));
		super.redo();
	}

	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "EDIT_MODULE");
	}
}
