/*
 * Handles function code 51 by listing the html pages of the project's current page group; any
 * other code gets a response carrying only the request header. Each page path found under the
 * group directory is made relative, and a running index is stored as its value.
 */
package unnamed;

import java.io.File;
import java.util.LinkedList;

public class GroupPageHandler {
	
	public static JsonPacket process(JsonPacket request) {
		JsonPacket response;
		
		switch(request.header.getFunctionCode()) {
		case 51:
			response = listGroupPages(request);
			break;
		default:
			response = new JsonPacket(request.header);
		}
		return response;
	}

	
	private static JsonPacket listGroupPages(JsonPacket request) {
		JsonPacket response;
		LinkedList<String> files;
		String basePath, relPath;
		int index;
		
		response = new JsonPacket(request.header);
		
		// A null or empty group name skips the search and returns an empty listing.
		if(ProjectConfig.getGroupName() != null && !ProjectConfig.getGroupName().equals("")) {
			// Recursively search the page group for all files of type html.
			
			index = 0;
			basePath = FileHelper.resolvePath(Paths2.projectRoot + File.separator + ProjectConfig.getGroupName() + File.separator);
			files = FileHelper.findFiles(basePath, "html", null);
			for(String path : files) {
				// Strip a Win32 drive letter if present
				if(path.indexOf(':') == 1)
					path = path.substring(2);
				// Remove base path to relativitize path
				int n = path.length();
				relPath = path.replace(basePath, "");
				// An unchanged length means the base path was not in the path, so the controller's
				// resource path is stripped instead.
				if(relPath.length() == n) {
					relPath = relPath.replace(DeviceSettings2.getInstance().getController().getBaseResourcePath(), "");
				}
				// Keys are group + separator + relative path, with values 0, 1, 2… in findFiles
				// order.
				response.putInt(ProjectConfig.getGroupName() + File.separator + relPath, index++);
			}
		}
		
		return response;
	}
}
