/*
 * Pairs a tag value, kept as a clone or null, with its timestamp; DataExporter writes each pair as
 * one CSV row.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcDataType;

import java.io.Serializable;
import java.util.Date;

public class TimestampedValue implements Serializable
{
	public Date timestamp;
	public AdcDataType dataType = null;

	protected TimestampedValue(AdcDataType dt, Date timestamp)
	{
		if( dt != null )
			dataType = (AdcDataType) dt.clone();
		this.timestamp = timestamp;
	}
}
