/*
 * Presents the elements of one structure tag as the rows of a hierarchical table, where each row
 * can open a nested child table. Row values come from two lists read by the same row index:
 * tagList, taken from the given tag's struct element tags, and the root tag's structure elements,
 * which supply names, I/O addresses and force settings. getValueAt, setValueAt and isCellEditable
 * switch on the Column enum, whose declaration order fixes the column order. Tag events and "tags"
 * property changes from an inner TagManager2 refresh the table. destruct must be called to detach
 * those listeners.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.pac.util.TagEvent;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcInteger;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.IOAddress;
import com.jidesoft.grid.ToolTipSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class StructTagTreeModel extends ArrayModelBase 
	implements ProjectEventListener, ToolTipSupport, Destructible {

	private AdcTag rootTag = null;
	/**
	 * Row i here must line up with element i of rootTag.getStructureElements(), since most methods
	 * read both lists at the same index.
	 */
	private List<AdcAbstractTag> tagList = new ArrayList<AdcAbstractTag>();
	private int displayMode = 0;
	/**
	 * Column index n is the enum constant declared in position n, so reordering the enum reorders
	 * the table.
	 */
	List<Column> columns = Arrays.asList(Column.values());
	/**
	 * Rebuilt by every getStructureModel call and released in destruct.
	 */
	TagManager2 structureModel;
	
	public List<Column> getColumns() {
		return columns;
	}

	/**
	 * The root is taken from the given tag rather than the tag itself, while rows come from the
	 * given tag's own struct elements; displayMode is only passed on to nested struct models.
	 */
	public StructTagTreeModel(AdcAbstractTag structTag, int displayMode){
		rootTag = (AdcTag)structTag.getRootTag();
		this.displayMode = displayMode;
		tagList.addAll(structTag.getStructElementTags());
	}
	
	/**
	 * Each call detaches and destructs the previous TagManager2 before building a new one over a
	 * copy of the root's structure elements. getValueAt calls this for every TypeName cell it
	 * reads, so reads also replace the model.
	 */
	public TagManager2 getStructureModel() {
		if (structureModel != null) {
			structureModel.removeTagListener(this);
			structureModel.removePropertyChangeListener("tags", tagsListener);
			structureModel.destruct();
		}

		structureModel = new TagManager2(new Vector<AdcTag>(rootTag.getStructureElements()));
		structureModel.addTagListener(this);
		structureModel.addPropertyChangeListener("tags", tagsListener);
		return structureModel;
	}

	/**
	 * A row expands if it shows the bits of a word, has array dimensions or is itself a structure;
	 * the bits case falls through to TagTableModel3 in getChildValueAt.
	 */
	@Override
	public boolean hasChild(int row) {
		AdcAbstractTag tag = getRowTags(row).get(0);
		return tag.showsBitsOfWord()|| (tag.getDimensions().length > 0 || tag.isStructure()) ;
	}

	public boolean isHierarchical(int row) {
		return true;
	}

	/**
	 * Array dimensions win over structure, so an array of structures opens as an
	 * ArrayElementTableModel and not a nested struct model.
	 */
	public Object getChildValueAt(int row) {
		AdcAbstractTag tag = getRowTags(row).get(0);

		if (tag.getDimensions().length > 0) {
			return new ArrayElementTableModel(tag);
		} else if (tag.isStructure()) {
			return new StructTagTreeModel(tag,displayMode);
		} else {
			return new TagTableModel3(tag);
		}
	}

	public boolean isExpandable(int row) {
		return hasChild(row);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return columns.get(column).getColumnClass();
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return columns.get(column).getColumnHeading();
	}

	/**
	 * The row count comes from the root's element list, not tagList, so the two lists must be the
	 * same size.
	 */
	@Override
	public int getRowCount() {
		return rootTag.getStructureElements().size();
	}

	/**
	 * Each row stands for exactly one tag, wrapped in a one-element list to match the base class.
	 */
	@Override
	public List<AdcAbstractTag> getRowTags(int row) {
	    return Arrays.asList(tagList.get(row));
	}

	@Override
	public List<Integer> findRows(String prefix) {
		// Prefix matching is left to the base class helper, which is given the row count and a
		// row-to-tag lookup over tagList.
		return matchTagRows(prefix, () -> { return tagList.size(); }, tagIndex -> { return tagList.get(tagIndex); });
	}
	
	/**
	 * Values for cells that don't apply to the row's kind of tag are returned as null, so the cell
	 * shows blank rather than a default.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// This static logger flag is set to false on every cell read.
		AppLogger.showIndentDepth = false;
		AdcAbstractTag tag = getRowTags(rowIndex).get(0);
		AdcTag member = rootTag.getStructureElements().get(rowIndex);
		Object value = null;
		switch (columns.get(columnIndex)) {
		case Tagname :
			value =  member.getStructElementName();
			break;
		case TypeName :
			// Rebuilding the structure model here supplies a fresh dictionary for resolving the
			// compound type name.
			value = tag.getCompoundType(getStructureModel().getDictionary());
			break;
		case SysId :
			value = tag.getSystemId();
			break;		
		case Columns :
			// Only the first dimension is shown; a tag with no dimensions gives null.
			value = tag.getDimensions().length > 0 ? tag.getDimensions()[0] : null;
			break;
		case StrLength :
			if (member.isStringTag() ) {
				value = new AdcInteger(member.getStrLength());
			}
			break;
		case Retentive :
			if (tag.isUserTag()) {
				value = tag.isStructure() ? null : tag.isRetentiveMode();
			}
			break;			
		case InitValue :
			if (tag.isUserTag()) {
				value = (tag.isArrayTag() || tag.isStructure()) ? null : tag.getInitValue();
			}
			break;
		case WiringLabel :
			value = member.getWiringLabel();
			break;
		case IOAddress :
			value = member.getIOAddressObj();
			break;
		case ModBusStart :
			// An address of 0 or less is treated as unset and shown blank, for example a start
			// address of 0 gives null.
			value = tag.isStructure() ? null : (tag.getModbusStartAddr() > 0 ? tag.getModbusStartAddr() : null);
			break;
		case ModBusEnd :
			value = tag.isStructure() ? null : (tag.getModbusLastAddr() > 0 ? tag.getModbusLastAddr() : null);
			break;
		case Comment :
			value = tag.getElementComment(0);
			break;
		case Forceable :
			// Force settings come from the root's element and are hidden for structures, arrays
			// and system tags.
			value = (member.isStructure() || member.isArrayTag() || member.isSysTag() ) ? null : member.isForceable();
			break;
		case InitForced:
			value = (member.isStructure() || member.isArrayTag() || member.isSysTag()) ? null : member.getInitForced();
			break;
		case InitForceValue :
			value = (member.isStructure() || member.isArrayTag() || member.isSysTag() ) ? null : member.getInitForceValue();
			break;
		case DefaultFormat :
			value = tag.getDefaultFormat();
			break;	
		case RemoteAccess :
			if (tag.isArrayTag() || tag.isStructure()  ) {
				value = null;
			} else {
				value = tag.isRemoteAccess();
			}
			break;
		case Used:
			value = tag.isUsed() || tag.isUsedByGadgets();
			break;
		default :
			break;
		}
		return value;
	}

	/**
	 * Depending on the column, writes go either to the row tag or to the matching root element;
	 * Tagname, SysId, Columns, ModBusEnd and Used are ignored.
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		AdcAbstractTag tag = getRowTags(rowIndex).get(0);
		AdcTag member = rootTag.getStructureElements().get(rowIndex);
		try {
			switch( columns.get(columnIndex)) {
			case TypeName :
				AdcTagDefine.CompoundType type = (AdcTagDefine.CompoundType)value;
				member.castDataType(member.getTagType().getCastType(type.getType()).getTypeNumber());
				break;
			case StrLength :
				// if this is bigger, we need new space
				int delta = ((AdcInteger)value).intValue() - member.getStrLength();
				// For example, growing a string from 10 to 16 characters gives a delta of 6, which
				// must fit in free tag space or the edit is dropped silently; shrinking skips the
				// check.
				if (delta > 0 && !TagManager2.getInstance().checkTagSpace(member.getDataType(), member.getElementCount(), delta, member.getStructureTypeName(), null, null)) {
					return;
				}
				member.setStrLength((AdcInteger)value);
				break;
			case Retentive :
				List<AdcTag> tagList =  Arrays.asList(member);
				setRetentiveModeUndoable(tagList,columnIndex,(Boolean)value);
				break;
			case InitValue :
				tag.setInitValue((AdcDataType)value);
				break;
			case WiringLabel :
				member.setWiringLabel((String)value);
				break;
			case IOAddress :
				IOAddress addr = (IOAddress)value;
				// An unchanged address is ignored, and an invalid address is stored without the
				// name and system id checks.
				if (!member.getIOAddressObj().equals(addr)) {
					if (addr.isValid()) {
						// make sure the tag name is well formed
						String name = tag.getTagName();
						if (!TagUtils.isValidTagNameOrPath(name,tag.isStructureElement())){
							MessageDialogs.showError(UiUtils.mainFrame(),ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "TAGNAME_BAD_FORMAT_ERROR"),
											ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "ERROR"));
							return;
						}
						// and that the tag is untyped or the altype sysid needs to be the same as this.
						if (!TagUtils.isUntypedOrSame(name,tag.getSystemId())) {						
							MessageDialogs.showError(UiUtils.mainFrame(),ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "TAGNAME_SPOOFS_SYSID"),
									ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "ERROR"));
							// Leaving the switch here means the new address is not stored after
							// the error is shown.
							break;
						}
					}
					member.setIOAddressObj(addr);
				}
				break;
			case ModBusStart :
				// A null start address is ignored rather than clearing the stored address.
				if (value != null) {
					tag.setModbusStartAddr((Integer)value);
				}
				break;
			case Comment :
				tag.setElementComment(value.toString(),0);
				break;
			case Forceable :
				member.setForceable((Boolean)value);
				break;
			case InitForced :
				member.setInitForced((Boolean)value);
				break;
			case InitForceValue :
				member.setInitForceValue((AdcDataType)value);
				break;
			case DefaultFormat :
				member.setDefaultFormat((AdcDataType.DisplayFormat)value);
				break;
			case RemoteAccess :
				tag.setRemoteAccess((Boolean)value);
				break;
			default:
				break;
			}
		}catch (IllegalArgumentException e) {
			// Only IllegalArgumentException from the setters is turned into an error dialog; other
			// exceptions propagate to the caller.
			MessageDialogs.showError(UiUtils.activeWindow(), e.getMessage(), ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "ERROR"));		
		}		
	}

	/**
	 * Columns without a case, such as Tagname, SysId, Columns, ModBusEnd and Used, fall to the
	 * default and are never editable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean editable = false;
		AdcAbstractTag tag = getRowTags(rowIndex).get(0);
		boolean isArray = tag instanceof AdcArrayTag;
		AdcTag member = rootTag.getStructureElements().get(rowIndex);
		switch (columns.get(columnIndex)) {
		case DefaultFormat :
			editable = tag.getDefaultFormat() != null; 
			break;
		case TypeName :
			editable = !member.isIOPlaceholder() && !tag.isStringTag() &&  !tag.isSysTag() &&
				!tag.isStructure()  && !(tag.isBooleanTag() && isArray);
			break;
		case StrLength :
			editable = !isArray && tag.isStringTag();
			break;
		case Retentive:
			editable = tag.isUserTag() && !tag.isStructure();
			break;
		case InitValue :
			editable = tag.getInitValue() != null && !tag.isModuleTag() && !tag.isSysTag() &&
				!tag.isArrayTag() && !tag.isStructure() ;
			break;
		case WiringLabel :
			editable = tag.isModuleTag();
			break;
		case IOAddress :
			editable = !member.isIOPlaceholder() && member.isModuleTag();
			break;		
		case ModBusStart	:
			editable = !tag.isStructure() ;
			break;
		case Comment :
			editable = true;
			break;
		case Forceable :
		case InitForced :
		case InitForceValue :
			// The three force columns share one rule that checks both the row tag and the root
			// element for array-ness.
			editable = !isArray && !member.isArrayTag() && !member.isStructure() && !member.isStringTag() && ! member.isSysTag()  ;
		    break;
		case RemoteAccess :
			editable = !tag.isArrayTag() &&  !tag.isStructure();		
			break;
		default:
			break;
		}
		return editable;
	}

	/**
	 * Event indexes are passed straight through as table row indexes, one row per event.
	 */
	@Override
	public void onOpened(TagEvent tagEvent) {
		int index = tagEvent.getIndex();
		fireTableRowsInserted(index, index);
	}

	@Override
	public void onClosed(TagEvent tagEvent) {
		int index = tagEvent.getIndex();
		fireTableRowsDeleted(index,index);
	}

	/**
	 * A save can change any cell, so the whole table is refreshed.
	 */
	@Override
	public void onSaved(TagEvent tagEvent) {
		fireTableDataChanged();
	}
	/**
	 * Beyond detaching from the inner structure model, the listener is also removed at class level
	 * from AdcTag.
	 */
	@Override
	public void destruct() {
		// need to remove this as listener to the inner structure model
		if (structureModel != null) {
			structureModel.removeTagListener(this);
			structureModel.removePropertyChangeListener("tags", tagsListener);
			structureModel.destruct();
		}
        // remove this listener from the class as well
        AdcTag.classRemovePropertyChangeListener(tagsListener);
	}

	public String getToolTipText(int column) {
		return columns.get(column).getColumnTip();
	}	
	/**
	 * Each constant carries a localized heading, a tooltip and the value class that getColumnClass
	 * reports for choosing renderers and editors.
	 */
	public enum Column {
		Tagname(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME"),
			 	ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME_TIP"),String.class),			
		TypeName(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "TYPE_NAME"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "TYPE_NAME_TIP"),AdcTagDefine.CompoundType.class),
		SysId(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "SYS_ID"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "SYS_ID_TIP"),String.class),		
		IOAddress(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "IO_ADDRESS"),
					ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "IO_ADDRESS_TIP"),IOAddress.class),
		Columns(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "NUM_COLS"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "NUM_COLS_TIP"), Integer.class),		
		StrLength(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "NUM_CHARS"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "NUM_CHARS_TIP"),AdcInteger.class),
		Retentive(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "RETENTIVE"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "RETENTIVE_TIP"),Boolean.class),		 
		InitValue(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "INIT_VALUE"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "INIT_VALUE_TIP"),AdcDataType.class),
		WiringLabel(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "WIRING_LBL"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "WIRING_LBL_TIP"),String.class),
		ModBusStart(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "START_ADDR"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "START_ADDR_TIP") , Integer.class),		
		ModBusEnd(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "LAST_ADDR"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "LAST_ADDR_TIP"),Integer.class),			
		Forceable(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "FORCEABLE"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "FORCEABLE_TIP"),Boolean.class),	
		InitForced(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "INITFORCED"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "INITFORCED_TIP"),Boolean.class ),
		InitForceValue(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "INITFORCEVALUE"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "INITFORCEVALUE_TIP"),AdcDataType.class ),
		Comment(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "COMMENT"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "COMMENT_TIP"),AdcString.class),
		RemoteAccess(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "REMOTEACCESS"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "REMOTEACCESS_TIP"),Boolean.class),
		DefaultFormat(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "DEFAULTFORMAT"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "DEFAULTFORMAT_TIP"),AdcDataType.DisplayFormat.class),
		Used(ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "USED"),
				ResourceLoader.getBundleString("apps/uilabels/AdcTagnameDb", "USED_TIP"),Boolean.class);		

		private final String ColumnHeading;
		private final String ColumnTip;
		private final Class<?> ColumnClass;
		private Column(String heading, String tip,Class<?> type) {
			ColumnHeading = heading;
			ColumnTip = tip;
			ColumnClass = type;
		}
		public Class<?> getColumnClass() {
			return ColumnClass;
		}
		public String getColumnHeading() {
			return ColumnHeading;
		}
		public String getColumnTip() {
			return ColumnTip;
		}
	}

	/**
	 * Any "tags" change refreshes every cell; the name check filters out other properties on
	 * listeners registered without a property name.
	 */
	private PropertyChangeListener tagsListener = new PropertyChangeListener(){
        public void propertyChange(PropertyChangeEvent evt){
        	if ("tags".equals(evt.getPropertyName())) {
        		fireTableDataChanged();
        	}
        }
    };	


}
