/*
 * Writes the project's alarm definitions to one binary file as a header followed by one fixed-size
 * record per alarm. generate picks the output directory, opens the stream through the inherited
 * openOutput and hands it to writeAlarms. On success it registers the file with addGenerated and
 * returns the generated list; on failure it returns null. The two-argument-plus-project
 * constructor takes the alarm data from the project, while the no-argument constructor leaves
 * alarmManager null, so generate needs the other constructor to have run.
 */
package unnamed;

import com.renlalio.common.model.alarms.Alarm;
import com.renlalio.common.model.alarms.AlarmDataManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Vector;

public class AlarmLogWriter extends FileGenerator
{
	private AlarmDataManager alarmManager;

	public AlarmLogWriter ()
	{
		super();
	}

	public AlarmLogWriter(String outputName, File outputDir, AdcProject project)
	{
		super(outputName, outputDir);
		this.alarmManager = project.getAlarmData();
	}

	@Override
	public Vector<File> generate()
	{
		File outputFile;
		// With no output directory set, the file goes into getDefaultDir under the same output
		// name.
		if (outputDir == null)
		{
			outputFile = new File(getDefaultDir(), getOutputName());
		}
		else
		{
			outputFile = new File(outputDir, getOutputName());
		}
		
		// The try-with-resources closes the stream even when writeAlarms throws, so a failed write
		// still leaves a closed, partial file.
		try (DataOutputStream out = openOutput(outputFile))
		{
			writeAlarms(out, alarmManager);
	
			addGenerated(outputFile);
			
			return getGeneratedFiles();
		}
		catch (IllegalArgumentException e)
		{
			// rethrown by writeAlarms; ignored without logging
		}
		catch (Exception e)
		{
			AppLogger.logError(e);
		}

		// Reached only after an exception, so callers must treat null as failure.
		return null;
	}
	
	private void writeAlarms (DataOutputStream out, AlarmDataManager alarms)
	{
		try
		{
			// An empty alarm set writes no bytes at all, yet generate still registers the file, so
			// an empty file is a valid result.
			if (alarms.isEmpty()) return;
			
			out.writeInt(0x01);
			// Header is int 1, the name zero-padded to 48 bytes, int 0, then the alarm count;
			// ByteBuffer is big-endian by default, so the count matches writeInt.
			out.write( ByteBuffer.allocate(48).put("alarm_log_data\000".getBytes()).array() );
			out.writeInt(0x00);
			out.write( ByteBuffer.allocate(4).putInt( alarms.getAlarms().size() ).array() );
	
			// Each record is 280 bytes: id 4, trigger id 8, system id 24, tag name 144, three
			// thresholds 12, operation 4, two colours 8, mask and state ids 16, eight flag bytes
			// 8, message 52.
			for (Alarm alarm : alarms.getAlarms())
			{
				AdcAbstractTag tag = alarm.getTriggerTag();
				out.write( ByteBuffer.allocate(4).putInt(alarm.getAlarmId()).array() );
				if (tag == null)
				{
					out.writeLong(0L);
				}
				else
				{
					out.writeLong(tag.getLongSystemId());
				}
				
				if (tag == null)
				{
					out.write( ByteBuffer.allocate(24).put(Byte.valueOf("0").byteValue()).array() );
				}
				else
				{
					// A string whose bytes exceed the fixed field overflows the ByteBuffer; the
					// exception is wrapped below and generate logs it and returns null.
					out.write( ByteBuffer.allocate(24).put(tag.getSystemId().getBytes()).array() );
				}
				
				if (tag == null)
				{
					out.write( ByteBuffer.allocate(144).put(Byte.valueOf("0").byteValue()).array() );
				}
				else
				{
					out.write( ByteBuffer.allocate(144).put(tag.getTagName().getBytes()).array() );
				}
	
				// The first threshold slot depends on tag type: float tags store the low threshold
				// as a float, boolean tags store the high threshold as an int, everything else
				// stores the low threshold as an int.
				if (tag != null && tag.isFloatTag())
				{
					out.writeFloat(alarm.getThresholdLow());
				}
				else if (tag != null && tag.isBooleanTag())
				{
					out.writeInt((int) alarm.getThresholdHigh());
				}
				else
				{
					out.writeInt((int) alarm.getThresholdLow());
				}
				
				if (tag != null && tag.isFloatTag())
				{
					out.writeFloat(alarm.getThresholdHigh());
				}
				else
				{
					out.writeInt((int) alarm.getThresholdHigh());
				}
				
				if (tag != null && tag.isFloatTag())
				{
					out.writeFloat(alarm.getHysteresis());
				}
				else
				{
					out.writeInt((int) alarm.getHysteresis());
				}
	
				out.writeInt(alarm.getOperation());
	
				out.writeInt(alarm.getAlarmMessageColor());
				out.writeInt(alarm.getAlarmMessageFontColor());
				
				AdcAbstractTag maskTag = alarm.getMaskTag();
				if (maskTag == null)
				{
					out.writeLong(0L);
				}
				else
				{
					out.writeLong(maskTag.getLongSystemId());
				}
				
				AdcAbstractTag stateTag = alarm.getStateTag();
				if (stateTag == null)
				{
					out.writeLong(0L);
				}
				else
				{
					out.writeLong(stateTag.getLongSystemId());
				}
				
				out.writeBoolean(alarm.isAckRequired());
				out.writeBoolean(alarm.isLogTriggered());
				out.writeBoolean(alarm.isLogUserAck());
				out.writeBoolean(alarm.isLogResolved());
				out.writeBoolean(alarm.isDirty());
				// Three false bytes pad the flag block to eight bytes so the message starts at a
				// fixed offset.
				out.writeBoolean(Boolean.FALSE);
				out.writeBoolean(Boolean.FALSE);
				out.writeBoolean(Boolean.FALSE);
				out.write( ByteBuffer.allocate(52).put(alarm.getAlarmMessage().getBytes()).array() );
	
				// Marked clean only after its record is written, so the dirty flag stored above is
				// the value from before this write.
				alarm.setClean();
			}
		}
		catch (IllegalArgumentException e)
		{
			// IllegalArgumentException passes through unwrapped so generate can catch it without
			// logging; every other exception is wrapped and then logged by generate.
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
