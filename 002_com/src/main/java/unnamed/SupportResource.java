/*
 * Enum whose constants each hold a function that lists a gadget's support files as page-relative
 * URL paths. CSS, JS_SUP and JS_OBJ scan folders under the gadget's editor image path. COMMON
 * gathers shared files from the provision folder, choosing them by gadget type and options. Each
 * path is cut so it starts at a marker folder name such as tagcode, css or fonts, and its
 * backslashes become slashes. The static arrays group the constants so callers can ask getUrls for
 * common files, per-gadget files or both.
 */
package unnamed;

import com.renlalio.apps.util.MainFileFilter;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Collection;
import java.util.function.Function;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

public enum SupportResource {
	CSS( svgGadget -> {
		// *.css files
		File cssFolder = new File(getBasePath(svgGadget) + "/css");
		// Starts empty so a missing folder yields a zero-length list.
		File[] cssFileArray = new File[0];
		if (cssFolder.exists()) {
			// ExtensionFileFilter is an inner class of GadgetBase, so it is created through the
			// gadget instance.
			cssFileArray = cssFolder.listFiles(svgGadget.new ExtensionFileFilter(".css"));
		}
		String[] cssFileList = new String[cssFileArray.length];
		int found = 0;
		for (File file : cssFileArray) {
			String filePath = file.getPath();
			cssFileList[found] = filePath.substring(filePath.indexOf("tagcode"), filePath.length()).replace("\\", "/");
			found++;
		}
		return cssFileList;
	} ),
	JS_SUP( svgGadget -> {
		File suportJsFolder = new File(getBasePath(svgGadget) + "/support_js/");
		File[] suportJsFileArray = new File[0];
		if (suportJsFolder.exists()) {
			suportJsFileArray = suportJsFolder.listFiles(svgGadget.new ExtensionFileFilter(".js", ".svg", ".html"));
		}
		String[] suportJsFileList = new String[suportJsFileArray.length];
		int found = 0;
		for (File file : suportJsFileArray) {
			String filePath = file.getPath();
			suportJsFileList[found] = filePath.substring(filePath.indexOf("tagcode"), filePath.length()).replace("\\", "/");
			found++;
		}
		return suportJsFileList;
	} ),
	/**
	 * Unlike CSS and JS_SUP, this delegates to listScriptUrls, which returns null when it finds no
	 * script.
	 */
	JS_OBJ( svgGadget -> listScriptUrls(svgGadget, new File(getBasePath(svgGadget) + "/object_js")) ),
	COMMON( svgGadget -> {
			/***************  common files ********************/
			File[] amChartFiles = new File[0];
			File[] amChartsV4 = new File[0];
			File[] cssForAll = new File[0];
			File[] jsForAll = new File[0];
			File[] jsMeterGraphs = new File[0];
			File[] fontFiles = new File[0];
			File[] audioFilesForAll = new File[0];

			// The gadget type name decides below which script and font folders are added.
			String gadTypeName = svgGadget.constraintSource.getName();
			// The two folders listed in this block are included only for gadgets whose isSpecial
			// is true.
			if(svgGadget.isSpecial()) {
				File dir = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "amcommercial" + File.separator);
				if (dir.exists()) {
					// Lists files in all subfolders, since both filters accept everything.
					Collection<File> listed = FileUtils.listFiles(dir, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
					amChartFiles = new File[listed.size()];
					int i = 0;
					for (File file : listed)
						amChartFiles[i++] = file.getAbsoluteFile();
				}

				File amChartV4Dir = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "amcharts4" + File.separator);
				if (amChartV4Dir.exists()) {
					// Source map and markdown files are left out, and the directory filter passed
					// after this one lets the search enter every subfolder.
					Collection<File> listed = FileUtils.listFiles(amChartV4Dir, new IOFileFilter() {
						@Override
						public boolean accept(File file) {
							if (file.getPath().endsWith(".map"))
								return false;
							if (file.getPath().endsWith(".md"))
								return false;

							return true;
						}

						@Override
						public boolean accept(File file, String s) {
							if (s.endsWith(".map"))
								return false;
							if (s.endsWith(".md"))
								return false;

							return true;
						}
					}, TrueFileFilter.INSTANCE);
					amChartsV4 = new File[listed.size()];
					int i = 0;
					for (File file : listed)
						amChartsV4[i++] = file.getAbsoluteFile();
				}
			}

			File cssDir = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "css" + File.separator);
			if(cssDir.exists()) {
				cssForAll = cssDir.listFiles();
			}

			File audioDir = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "audio" + File.separator);
			// Audio files are added only when the gadget's audibility option is on.
			if(audioDir.exists() && svgGadget.gadgetData.getAudibiltyOption()) {
				audioFilesForAll = audioDir.listFiles();
			}

			File jsDir = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "js" + File.separator);
			if(jsDir.exists()) {
				// meter graphs need every script, the other gadgets only the filtered ones
				if(gadTypeName.equals(GadgetLibrary.GadgetType.METER_GRAPH_LINEAR.getName())||
						gadTypeName.equals(GadgetLibrary.GadgetType.METER_GRAPH_RADIAL.getName())) {
					jsMeterGraphs = jsDir.listFiles();
				} else {
					jsMeterGraphs = jsDir.listFiles( new MainFileFilter() );
				}
			}

			// font files only for the digital clock, the digital meter graph and the marquee
			if( gadTypeName.equals( GadgetLibrary.GadgetType.CLOCK_DIGITAL_1.getName())||
					gadTypeName.equals( GadgetLibrary.GadgetType.METER_GRAPH_DIGITAL.getName()) ||
					gadTypeName.equals( GadgetLibrary.GadgetType.INDICATORS_MARQUEE.getName() )) {
				File fontDir = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "fonts" + File.separator);
				if(fontDir.exists()){
					Collection<File> listed = FileUtils.listFiles(fontDir, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
					fontFiles = new File[listed.size()];
					int i = 0;
					for(File file : listed)
						fontFiles[i++] = file.getAbsoluteFile();
				}
			}

			File commonTagcodeDir = new File(AdcSystem.getProvisionFilesFolder() + File.separator + "tagcode" + File.separator + "common" + File.separator);
			Collection<File> files = null;
			if(commonTagcodeDir.exists()) {
				files = FileUtils.listFiles( commonTagcodeDir, TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
			}

			// With no common tagcode folder this becomes an empty array, so the size sum below
			// still holds.
			File[] jsFileForAll = files == null ? new File[0] : files.toArray(new File[files.size()]);

			/*****************************************************************/
			String[] paths = new String[amChartFiles.length
					+ amChartsV4.length
					+ cssForAll.length
					+ jsMeterGraphs.length
					+ jsFileForAll.length
					+ fontFiles.length
					+ audioFilesForAll.length];

			// The sections fill paths in a fixed order: fonts, amcommercial, amcharts4, audio,
			// css, js, then common tagcode. The array size is the sum of all seven lengths, so
			// every slot gets filled.
			int i = 0;
			for (File file : fontFiles) {
				String filePath = file.getPath();
				// Each section cuts at its own marker, so a file in a fonts subfolder keeps that
				// subfolder, as in fonts/mono/a.ttf.
				paths[i] = filePath.substring(filePath.indexOf("fonts"), filePath.length()).replace("\\", "/");
				i++;
			}

			for (File file : amChartFiles) {
				String filePath = file.getPath();
				paths[i] = filePath.substring(filePath.indexOf("amcommercial"), filePath.length()).replace("\\", "/");
				i++;
			}

			for (File file : amChartsV4) {
				String filePath = file.getPath();
				paths[i] = filePath.substring(filePath.indexOf("amcharts4"), filePath.length()).replace("\\", "/");
				i++;
			}

			for (File file : audioFilesForAll) {
				String filePath = file.getPath();
				paths[i] = filePath.substring(filePath.indexOf("audio"), filePath.length()).replace("\\", "/");
				i++;
			}

			for (File file : cssForAll) {
				String filePath = file.getPath();
				paths[i] = filePath.substring(filePath.indexOf("css"), filePath.length()).replace("\\", "/");
				i++;
			}

			for (File file : jsMeterGraphs) {
				String filePath = file.getPath();
				paths[i] = filePath.substring(filePath.indexOf("js"), filePath.length()).replace("\\", "/");
				i++;
			}

			for (File file : jsFileForAll) {
				String filePath = file.getPath();
				paths[i] = filePath.substring(filePath.indexOf("tagcode"), filePath.length()).replace("\\", "/");
				i++;
			}

			return paths;
	} );


	/**
	 * Set once per constant; getUrls applies it to the given gadget.
	 */
	private Function<GadgetBase,String[]> urlGetter;

	SupportResource(Function<GadgetBase,String[]> urlGetter) {
		this.urlGetter = urlGetter;
	}

	public static SupportResource[] ONLY_NON_COMMON = {
			SupportResource.CSS,
			SupportResource.JS_SUP,
			SupportResource.JS_OBJ
	};
	public static SupportResource[] ONLY_COMMON = {
			SupportResource.COMMON
	};
	/**
	 * COMMON comes first, so its URLs lead when callers walk this array in order.
	 */
	public static SupportResource[] ALL = {
			SupportResource.COMMON,
			SupportResource.CSS,
			SupportResource.JS_SUP,
			SupportResource.JS_OBJ
	};

	public String[] getUrls(GadgetBase svgGadget) {
		return urlGetter.apply(svgGadget);
	}

	private static String getBasePath(GadgetBase svgGadget) {
		return svgGadget.getEditorImageFullPath();
	}

	private static String[] listScriptUrls(GadgetBase svgGadget, File objectJsFolder) {
		File[] objectJsFileArray = objectJsFolder.listFiles(svgGadget.new ExtensionFileFilter(".js"));

		// listFiles returns null for a missing folder, and both that case and an empty folder
		// return null rather than an empty array.
		if (objectJsFileArray == null || objectJsFileArray.length <= 0)
			return null;

		String[] objectJsFileList = new String[objectJsFileArray.length];

		for (int i = 0; i < objectJsFileArray.length; i++) {
			String filePath = objectJsFileArray[i].getPath();
			objectJsFileList[i] = filePath.substring(filePath.indexOf("tagcode"), filePath.length()).replace("\\", "/");
		}
		return objectJsFileList;
	}
}
