package unnamed;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SortedMap;

import javax.swing.JOptionPane;

/**
 * Class to write a SortedMap of data to a CSV file.
 */
public class DataExporter
{

	/** Contains the tag values to write to the file. **/
	private SortedMap<AdcAbstractTag, List<TimestampedValue>> data = null;

	/** Used to format the dates written to file. **/
	private SimpleDateFormat dateFormat = new SimpleDateFormat( "dd MMM yyyy HH:mm:ss:S  " );

	/**
	 * Create a new DataExporter object using the data values passed and write them to file.
	 * 
	 * @param data
	 *            The tag values to write.
	 */
	protected DataExporter(SortedMap<AdcAbstractTag, List<TimestampedValue>> data)
	{
		this.data = data;
		// Creating an instance performs the export; there is no separate call.
		this.exportToDefaultFile();
	}

	/**
	 * Build a time-stamped file name and pass it to be saved.
	 */
	private void exportToDefaultFile()
	{
		Calendar c = GregorianCalendar.getInstance();
		// The date and the 24-hour clock, fields not zero-padded, so 14:05:09 on 2 March 2024 gives
		// "exporteddata.2024.3.2.14.5.9.csv".
		String fileName = "exporteddata." + c.get( Calendar.YEAR ) + "." + ( c.get( Calendar.MONTH ) + 1 ) + "." + c.get( Calendar.DAY_OF_MONTH ) + "." + c.get( Calendar.HOUR_OF_DAY ) + "." + c.get( Calendar.MINUTE ) + "." + c.get( Calendar.SECOND ) + ".csv";

		// Save the default file
		File fileToSave = new File( fileName );
		writeCsv( fileToSave );

	}

	/**
	 * Actually write the data to a default file. The file output stream is opened, written and
	 * closed all in this method.
	 * 
	 * @param fileToSave
	 *            The file to save to, relative to the project directory.
	 */
	private void writeCsv(File fileToSave)
	{
		// The file always lands directly in the project directory, joined with a backslash
		// separator.
		String fullPath = AppSettings.getProjectDir() + "\\" + fileToSave;
		try( FileWriter writer = new FileWriter( fullPath ) )
		{
			// Write the header to the CSV
			writer.append( "Tag Name" + "," + "Value" + "," + "Timestamp" + "\r\n" );
			// Locking the map keeps other code that locks on it from changing it while it is being
			// iterated.
			synchronized (data)
			{
				for( AdcAbstractTag tag : data.keySet() )
				{
					String tagName = tag.getDisplayTagName();
					List<TimestampedValue> lVal = data.get( tag );
					// Write the values to the CSV for the tags
					for( TimestampedValue tv : lVal )
					{
						String attribPath = dateFormat.format( tv.timestamp );
						// The Value column is the string form of the stored AdcDataType.
						writer.append( tagName + "," + tv.dataType + "," + attribPath + "\r\n" );
					}
				}
			}
			writer.flush();
			writer.close();
			JOptionPane.showMessageDialog( UiUtils.mainFrame(), "Exported to: '" + fullPath + "'", "Data Exported",
				JOptionPane.INFORMATION_MESSAGE );
		}
		catch( IOException e )
		{
			// Failures are printed and shown to the user.
			e.printStackTrace();
			JOptionPane.showMessageDialog( UiUtils.mainFrame(), "Could not export data: " + e.getMessage(), "Data Not Exported",
				JOptionPane.ERROR_MESSAGE );
		}
	}
}
