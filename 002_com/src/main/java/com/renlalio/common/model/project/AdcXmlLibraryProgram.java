/*
 * Builds a multi-line debug string for an XML library program from the name, directory, author,
 * creation time and program values inherited from the parent class.
 */
package com.renlalio.common.model.project;

public class AdcXmlLibraryProgram extends AdcLibraryProgram
{

	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("\nAdcXmlLibraryProgram::");
		buf.append("\n\tprogramName:"); buf.append(getProgramName());
		buf.append("\n\tdirectoryName:"); buf.append(getDirectoryName());
		buf.append("\n\tauthor:"); buf.append(getAuthor());
		buf.append("\n\tcreateTime:"); buf.append(getCreateTime());
		buf.append("program="); buf.append(getProgram());
		return buf.toString();
	}
	
}
