/*
 * Wraps a Vector of AdcRecipeElement entries with list-style size, get and add, and deep-copies it
 * by cloning each element.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import java.util.Iterator;
import java.util.Vector;

public class AdcRecipe implements Copyable
{
	////////////////////////////////////////////////
	// Data definition
	////////////////////////////////////////////////
	private     Vector   recipe = new Vector();	// contains AdcRecipeElement instances

	////////////////////////////////////////////////
	// Public access
	////////////////////////////////////////////////
	public Vector		getRecipe()
	{
		// Returns the live Vector, so changes made through it alter this recipe.
		return recipe;
	}

	public void	setRecipe(Vector v)
	{
		recipe = v;
	}

	// list operator
	public int size()
	{
		return recipe.size();
	}

	// list operator
	public AdcRecipeElement	get(int index)
	{
		// Casts on read, so anything other than an AdcRecipeElement put in through getRecipe or
		// setRecipe throws ClassCastException here.
		return (AdcRecipeElement)recipe.get(index);
	}

	// extended list operator
	public void add(AdcRecipeElement elem)
	{
		recipe.add(elem);
	}

	////////////////////////////////////////////////
	// Copyable implementation
	////////////////////////////////////////////////
	public Object clone()
	{
		return copy(new AdcRecipe());
	}

	/**
	 * Appends clones to o's existing list without clearing it; clone passes a fresh instance, so
	 * its list ends up the same size as this one. Every element must be non-null, since clone is
	 * called on each.
	 */
	public Object copy(Object o)
	{
		if(o instanceof AdcRecipe)
		{
			AdcRecipe r = (AdcRecipe)o;

			Iterator iter = recipe.iterator();
			while(iter.hasNext())
			{
				AdcRecipeElement e = (AdcRecipeElement)iter.next();
				r.recipe.add(e.clone());
			}
		}

		return o;
	}
}
