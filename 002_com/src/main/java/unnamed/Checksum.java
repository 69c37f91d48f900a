package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * The CRC-32 of a file's contents, as put into the headers of the files sent to a PLC.
 */
public class Checksum
{
	/**
	 * @return the CRC-32 of the whole file
	 */
	public static int compute(File file) throws IOException
	{
		return compute(file, 0);
	}

	/**
	 * @param skip the number of bytes at the start of the file (a header) left out
	 * @return the CRC-32 of the file's contents after the first skip bytes
	 */
	public static int compute(File file, int skip) throws IOException
	{
		CRC32 crc = new CRC32();
		try (InputStream in = new FileInputStream(file))
		{
			long toSkip = skip;
			while (toSkip > 0)
			{
				long skipped = in.skip(toSkip);
				if (skipped <= 0)
				{
					if (in.read() < 0)
					{
						break;
					}
					skipped = 1;
				}
				toSkip -= skipped;
			}
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0)
			{
				crc.update(buffer, 0, len);
			}
		}
		return (int) crc.getValue();
	}
}
