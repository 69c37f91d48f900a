/*
 * Describes one schedule entry: year, month, day, hour and minute fields plus a day of week, two
 * integer type codes and a Vector of actions to perform. Setters store values without validation.
 * copy transfers every field, giving the duplicate its own Vector that still holds the same action
 * objects.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import java.util.Vector;

public class AdcScheduleItem implements Copyable
{
	private     int      year = 2005;
	private		int		 month = 1;
	private		int		 day = 1;
	private		int		 hour = 0;
	private		int		 minute = 0;
	private		int		 dayOfWeek = 1;

	private     int      scheduleType = 0;
	private     int      reoccurType = 0;

	/**
	 * Null until set; getOutputs and setOutputs hand over the live Vector, not a copy.
	 */
	private		Vector	 outputs = null;	// Vector of scheduled action items

	// property accessors
	public		int		getYear()
	{
		return year;
	}

	public		int		getMonth()
	{
		return month;
	}

	public		int		getDay()
	{
		return day;
	}

	public		int		getHour()
	{
		return hour;
	}

	public		int		getMinute()
	{
		return minute;
	}

	public		int		getDayOfWeek()
	{
		return dayOfWeek;
	}

	public		int		getScheduleType()
	{
		return scheduleType;
	}

	public      int      getReoccurType()
	{
		return reoccurType;
	}

	public		Vector	getOutputs()
	{
		return outputs;
	}

	// property assignments
	public		void	setDay(int n)
	{
		day = n;
	}

	public		void	setDayOfWeek(int n)
	{
		dayOfWeek = n;
	}

	public		void	setHour(int n)
	{
		hour = n;
	}

	public		void	setMinute(int n)
	{
		minute = n;
	}

	public		void	setMonth(int n)
	{
		month = n;
	}

	public		void	setOutputs(Vector v)
	{
		outputs = v;
	}

	public		void	setReoccurType(int n)
	{
		reoccurType = n;
	}

	public		void	setScheduleType(int n)
	{
		scheduleType = n;
	}

	public		void	setYear(int n)
	{
		year = n;
	}

	// Copyable implementation
	public Object clone()
	{
		return copy(new AdcScheduleItem());
	}

	public Object copy(Object o)
	{
		if(o instanceof AdcScheduleItem)
		{
			AdcScheduleItem i = (AdcScheduleItem)o;

			i.day = day;
			i.dayOfWeek = dayOfWeek;
			i.hour = hour;
			i.minute = minute;
			i.month = month;

			// Vector.clone is shallow: the new Vector holds the same element references. Changing
			// an output object through one item shows in the other, while adding or removing
			// entries in one list does not affect the other. A null Vector stays null.
			i.outputs = (Vector)(outputs != null? outputs.clone() : null);

			i.reoccurType = reoccurType;
			i.scheduleType = scheduleType;
			i.year = year;
		}
		return o;
	}
}
