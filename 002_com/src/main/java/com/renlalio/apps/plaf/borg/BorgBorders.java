/*
 * Subclass of MetalBorders that adds nothing to it.
 */
package com.renlalio.apps.plaf.borg;

import javax.swing.plaf.metal.MetalBorders;

public class BorgBorders extends MetalBorders{
	public BorgBorders() {
	}
}
