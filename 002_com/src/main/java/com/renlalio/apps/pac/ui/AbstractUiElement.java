package com.renlalio.apps.pac.ui;

/**
 * <p>Abstract UI element.</p>
 *
 */
public abstract class AbstractUiElement implements StateSavable
{

}
