package com.renlalio.common.model.hmi;

import com.renlalio.core.xml.CollectionMapAdapter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * With the package's NONE access type, only the annotated permissionsData getter is written to
 * XML, so the role map is the whole persisted state.
 */
@XmlRootElement(name = "HMIPermissionsManager")
public class HMIPermissionsManager
{
	/**
	 * Shared instance created on the first getInstance call. setInstance replaces it, even though
	 * setInstance is an instance method.
	 */
	private static HMIPermissionsManager instance = null;
	private HashMap<String, LinkedList<PagePermissionsData>> permissionsData = null;
	
	public static HMIPermissionsManager getInstance()
	{
		if ( instance == null ) {
			instance = new HMIPermissionsManager();
		}
		return instance;
	}

	/**
	 * Constructs HMIPermissionsManager
	 */
	public HMIPermissionsManager()
	{
		permissionsData = new HashMap<String, LinkedList<PagePermissionsData>>();
		
		// Every constructed instance registers its own listener, so page names in the permission
		// entries follow renamed editors. The listener reads the permissionsData field when the
		// event fires, so a map set later through setPermissionsData is updated too. Every entry
		// needs a non-null page here.
		Editor.addPropertyChangeListener("hmiEditorNameChange", new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				Iterator it = permissionsData.keySet().iterator();
				
				while ( it.hasNext() ) {
					String role = (String)it.next();
					String oldName = (String)evt.getOldValue();
					String newName = (String)evt.getNewValue();
					Iterator it2 = permissionsData.get(role).iterator();

					while ( it2.hasNext() ) {
						PagePermissionsData data = (PagePermissionsData)it2.next();
						if ( data.getPage().equals(oldName) ) {
							data.setPage(newName);
						}
					}
				}
			}
		});
	}
	
	public void setInstance(HMIPermissionsManager data) 
	{
		instance = data;
	}
	
	public void addRole(String roleName, LinkedList<PagePermissionsData> list)
	{
		permissionsData.put(roleName, list);
	}
	
	public void removeRole(String roleName)
	{
		permissionsData.remove(roleName);
	}
	
	public LinkedList<PagePermissionsData> getRole(String roleName)
	{
		return permissionsData.get(roleName);
	}
	
	public void reset()
	{
		permissionsData.clear();
	}
	
	@XmlElement
	@XmlJavaTypeAdapter(CollectionMapAdapter.class)
	public HashMap<String, LinkedList<PagePermissionsData>> getPermissionsData()
	{
		return permissionsData;
	}
	
	public void setPermissionsData(HashMap<String, LinkedList<PagePermissionsData>> permissionsData)
	{
		this.permissionsData = permissionsData;
	}

	/**
	 * Generates for each user role a page block token presentation. E.g.: 'Arcs': 1,3,5-7 (for pages 1,3,5,6,7) 
	 * 
	 * @return page block tokens presentation
	 */
	public Map<String, String> getPageBlockTokensByNames() {
		// Every allowed page must have a number in this map. An allowed page with no number makes
		// the stream throw.
		final Map<String, Integer> pageNumbersByNames = HMIDataManager.getInstance().getPageNumbersByNames(); 

		// One entry per role, and a role with no allowed pages maps to an empty string. Example:
		// allowed pages numbered 7, 1, 5, 3, 6 become blocks [1,1], [3,3], [5,7] and the text
		// "1,3,5-7".
		return permissionsData.keySet().stream().collect(Collectors.toMap(
				Function.identity(), 																// Dictionary key
				role -> ((List<int[]>) permissionsData.get(role).stream() 							// Dictionary value
						.filter(PagePermissionsData::isAllowed)										// select allowed pages
						.map(data -> pageNumbersByNames.get(data.getPage())) 						// retrieve page numbers   
						.sorted() 																	// order them
						.<Object>map(i -> i) 														// widen to Object so the block list can be the reduce identity
						.reduce(new ArrayList<int[]>(), (acc, cur) -> {								// group page numbers into blocks
							// The identity list is changed in place, which works only because this
							// stream is sequential. A fresh list is created for each role.
							List<int[]> blocks = (List<int[]>) acc;
							int page = (Integer) cur;
							// A gap of more than one starts a new block. A difference of 0 or 1
							// extends the last block, so a duplicate number merges into its block.
							if (blocks.isEmpty() || page - blocks.get(blocks.size() - 1)[1] > 1) 	// if no blocks or current block
								blocks.add(new int[]{page, page});									// in turn, add new page block (value is its start/end position)
							else
								blocks.get(blocks.size() - 1)[1] = page; 							// expand current block (value is its start/end position)
							return acc;
						})).stream()
						.map(v -> v[1] - v[0] == 0 ? v[0] + "" : v[0] + "-" + v[1])				// generate string representation for each page block
						.collect(Collectors.joining(","))));										// join them together
	}

}
