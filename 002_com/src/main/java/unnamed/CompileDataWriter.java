/*
 * Writes each integer of the compilation report, in report order, as a consecutive 4-byte
 * big-endian int in one binary file. It writes to the configured output directory, or to
 * getDefaultDir when none is set. On success it registers the file and returns the generated list;
 * on any exception it logs the error and returns null.
 */
package unnamed;

import com.renlalio.common.compile.CompilationResult;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

public class CompileDataWriter extends FileGenerator
{
	private CompilationResult compiler;

	public CompileDataWriter(String outputName, File outputDir, CompilationResult compiler)
	{
		super(outputName, outputDir);
		this.compiler = compiler;
	}

	@Override
	public Vector<File> generate()
	{
		File dir = getOutputDir();
		
		String baseDir = (dir != null ? dir.getPath() : getDefaultDir().getPath());
		
		File nativeFile = new File(baseDir, getOutputName());
		
		try (DataOutputStream os = openOutput(nativeFile))
		{
			for ( Integer opcode : compiler.getReport() )
			{
				os.writeInt( opcode );
			}
			addGenerated(nativeFile);
			
			return getGeneratedFiles();
		}
		catch (Exception e)
		{
			AppLogger.logError(e);
		}

		return null;
	}
}
