/*
 * Accepts file names beginning with "main" in any case, such as "Main.java" or "MAINTENANCE.txt";
 * the directory is ignored.
 */
package com.renlalio.apps.util;

import java.io.File;
import java.io.FilenameFilter;

public class MainFileFilter implements FilenameFilter {
	
	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().startsWith("main");
	}
}
