/*
 * Swaps two chassis, possibly in different base groups, as an undoable step run under a busy
 * dialog. The constructor pairs each installed module with the group on the other side through
 * autoVerifyToggle and keeps the resulting actions. Redo runs them with true and passes the
 * chassis positions in swapped order. Undo runs them with false and restores the original order.
 * Both call the base undo or redo last.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.ui.BusyDialog;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;

import java.awt.Window;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import unnamed.FrameHolder;

public class SwapChassisEdit extends ChassisEditBase
{
	private int firstGroup;
	private int firstChassis;
	private int secondGroup;
	private int secondChassis;
	/**
	 * One action per installed module from both sides; each takes true on redo and false on undo.
	 */
	private List<Consumer<Boolean>> slotActions;
	
	/**
	 * Constructor
	 * 
	 * @param plc the controller
	 * @param firstGroup first group affected
	 * @param firstChassis first group chassis ID affected
	 * @param secondGroup second group affected
	 * @param secondChassis second group chassis ID affected
	 */
	public SwapChassisEdit( AdcPlc plc, int firstGroup, int firstChassis, int secondGroup, int secondChassis )
	{
		// No base constructor is called with arguments, so plc is set directly here.
		this.plc = plc;
		this.firstGroup = firstGroup;
		this.firstChassis = firstChassis;
		this.secondGroup = secondGroup;
		this.secondChassis = secondChassis;
		
		// Collect an action for each module in the swapped chassis
		
		AdcBaseGroup[] groups = { plc.getBaseGroup( firstGroup ), plc.getBaseGroup( secondGroup ) };
		// Only firstChassis is tested. Above 1, just the two named chassis are gathered; otherwise
		// every chassis of both groups except the first in each group's list.
		if ( firstChassis > 1 )
		{
			AdcBaseChassis[] chassis =
			{
					groups[0].getBaseChassis( firstChassis ),
					groups[1].getBaseChassis( secondChassis )
			};
			// For side i the pairing uses groups[1-i], so modules of the first group are paired
			// with the second group and the reverse.
			slotActions = IntStream.range( 0, 2 )
					.mapToObj( i -> 
							chassis[i].getSlots().stream()
							.map( slot -> slot.getAdminModule() )
							.filter( m -> m != null )
							.map( m -> 
									autoVerifyToggle( m, groups[1-i] ) ) )
							.flatMap( s -> s )
							.collect( Collectors.toList() );
		}
		else
		{
			// skip(1) leaves out the first chassis in each group's list.
			slotActions = IntStream.range( 0, 2 )
				.mapToObj( i ->
					groups[i].getChassis()
						.stream()
						.skip( 1 )
						.flatMap( chassis -> chassis.getSlots().stream() )
						.map( slot -> slot.getAdminModule() )
						.filter( m -> m != null )
						.map( m -> autoVerifyToggle( m, groups[1-i] ) ) )
				.flatMap( s -> s )
				.collect( Collectors.toList() );
		}
	}
	
	@Override
	public void undo()
	{
		BusyDialog.openBusy( (Window) SwingUtilities.getRoot(FrameHolder.getMainFrame()),
				"Unswapping chassis...", true, new Runnable()
		{
			@Override
			public void run()
			{
				// Module actions run before the positions change, in undo as in redo.
				slotActions.forEach( c -> c.accept( false ) );
				// Original order here; redo passes the same pairs with second and first swapped.
				setChassisPositions( new int[]{ firstGroup, secondGroup },
						new int[]{ firstChassis, secondChassis } );
				SwapChassisEdit.super.undo();
			}
		} );		
	}
	
	@Override
	public void redo()
	{
		BusyDialog.openBusy( (Window) SwingUtilities.getRoot(FrameHolder.getMainFrame()),
				"Swapping chassis...", true, new Runnable()
		{
			@Override
			public void run()
			{
				slotActions.forEach( c -> c.accept( true ) );
				setChassisPositions( new int[]{ secondGroup, firstGroup },
						new int[]{ secondChassis, firstChassis } );
				SwapChassisEdit.super.redo();
			}
		} );		
	}
	
	@Override 
	public String getPresentationName()
	{
		return  "Swap Chassis";
	}
	
	@Override
	public String getUndoPresentationName()
	{
		// Undo has its own label; the other two names are the same.
		return "Unswap Chassis";
	}
	
	@Override
	public String getRedoPresentationName()
	{
		return "Swap Chassis";
	}
	
}
