package com.renlalio.apps.component;

import com.renlalio.apps.pac.ui.ValidatingTextDocument;
import com.renlalio.apps.ui.AdcAutoFillComboBox;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import unnamed.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagNameFilter;
import unnamed.TagUtils;

/**
 * The <code>TagComboBox</code> provides a text input method that assist user in
 * entering a tag name which exists in a pre-defined collection of tags
 * as a single element.
 */
@SuppressWarnings("serial")
public class TagComboBox extends AdcAutoFillComboBox implements TagEntry {

	private static final String RSRC_FILE = "apps/uilabels/AdcInstPropDialog";
	
	private static final String SYSID_STR = ResourceLoader.getBundleString( RSRC_FILE, "SYSID_TOOLTIP" );
	private static final String MOD_STR = ResourceLoader.getBundleString( RSRC_FILE, "MOD_TOOLTIP" );
	private static final String NONE_STR = ResourceLoader.getBundleString( RSRC_FILE, "NONE_TOOLTIP" );
	private Object mOldValue;
	private Object mPrevValue;
	private ValueChangeListener mListener;
	private String entryName;

	private boolean mIsLocalTag;

	private TagDictionary mDictionary;
	private TagDataTypeMap mAllowMap;

	/**
	 * Creates a new <code>TagComboBox</code> instance.
	 */
	public TagComboBox() {
		// Tag names typed here go through ValidatingTextDocument rather than the field's default
		// document.
		mField.setDocument( new ValidatingTextDocument() );
	}


	/**
	 * Gets the name of this tag entry.
	 * 
	 * @return the name of this tag entry.
	 */
	@Override
	public String getLabel() {
		return entryName;
	}


	@Override
	public void setName(String name) {
		entryName = name;
	}


	/**
	 * Reload the drop-down list based on a given dictionary.
	 * 
	 * @param dictionary A collection of tag names which be used as the entries for this combo box.
	 * @param map The data types allowed for this entry.
	 */
	public void setListContent( TagDictionary dictionary, TagDataTypeMap map ) {
		// setDictionary already stores the dictionary and passes it to the superclass, so the
		// drop-down list is reloaded before the filter is replaced below.
		setDictionary( dictionary );

		mDictionary = dictionary;
		mAllowMap = map;
		AdcProject project;

		// The map passed in is changed in place: bit-of-word entry is turned off unless there is a
		// dictionary whose project has it enabled. Any other component sharing this map sees the
		// change.
		if (mAllowMap != null && (mDictionary == null || (project = mDictionary.getProject()) == null || !project.isBitOfWordEnabled()))
			mAllowMap.setUseBooleanIn( false );

		// A null map removes the filter, so all dictionary entries are offered.
		setFilter( mAllowMap == null ? null : new TagNameFilter( mAllowMap ) );
	}


	/**
	 * Sets tag dictionary with default document filter.
	 * 
	 * @param dictionary tag dictionary
	 */
	public void setDictionary( TagDictionary dictionary ) {
		mDictionary = dictionary;
		super.setDictionary( mDictionary );
	}


	public TagDictionary getDictionary() {
		return mDictionary;
	}


	public TagDataTypeMap getDataTypeMap() {
		return mAllowMap;
	}


	/**
	 * Enable the retrieval and setting of values to use Local memory space.
	 * 
	 * @param localTag Set to <code>True</code> if we will use Local memory tags.
	 */
	public void setLocalTag( boolean localTag ) {
		mIsLocalTag = localTag;
	}


  @Override
  public boolean isConstantAllowed() {
    // Requires a non-null data-type map from setListContent.
    return mAllowMap.isExtended();
  }


  @Override
	public boolean isLocalTag() {
		return mIsLocalTag;
	}


	/**
	 * Invoked when processes the tag operand entry.
	 * 
	 * @param e action event
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		// The input is normalized and listeners are told before the superclass handles the action.
		processInput( true );
		super.actionPerformed( e );
	}


	/**
	 * <p>
	 * Invoked when a component loses the keyboard focus.
	 * </p>
	 * <p>
	 * The input is processed only when the focus loss is permanent; listeners
	 * are notified only if the focus went to another component.
	 * </p>
	 * 
	 * @param e focus event
	 */
	@Override
	public void focusLost( FocusEvent e ) {
		super.focusLost( e );

		// Temporary focus loss, such as switching windows, is ignored. Listeners are skipped when
		// focus left to no known component.
		if (!e.isTemporary() )
			processInput( e.getOppositeComponent() != null );
	}


	/**
	 * Whenever a KeyBinding has appropriately been registered for the specified
	 * KeyStroke, this method will be invoked. This method will be called early
	 * on in the processing of the KeyEvent.
	 * 
	 * @param ks A KeyStroke used to lookup the KeyBinding.
	 * @param e The KeyEvent which triggered this.
	 * @param condition One of: JComponent.WHEN_FOCUSED,
	 *        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, or
	 *        JComponent.WHEN_IN_FOCUSED_WINDOW
	 * @param pressed true if the key is pressed.
	 * 
	 * @return Returns true if this component or any of its children processes
	 *         the event.
	 */
	@Override
	protected boolean processKeyBinding( KeyStroke ks, KeyEvent e, int condition, boolean pressed ) {
		return super.processKeyBinding( ks, e, condition, pressed );
	}


	/**
	 * Cleans the array index portion of a tag name by trimming each
	 * parenthesized index and keeping at most the first two of them.
	 * An empty index defaults to 1.
	 * 
	 * @param strIndexSegment An array index segment needed to be cleaned.
	 * 
	 * @return A cleaned array index string.
	 */
	private String cleanIndices( String strIndexSegment ) {
		// Example: "( 2 )( 3 )( 4 )" becomes "(2),(3)" and "()" becomes "(1)". A segment without a
		// closing paren is dropped, and if no segment closes, the input is returned unchanged.
		String strRet = strIndexSegment;

		final LinkedList<String> llSegments = new LinkedList<String>();

		String strCopy = strIndexSegment;
		int nCurrSegmentIndex;

		// Break the string into segments
		// Test for left paren index.
		for (int nLeftParenIndex = strCopy.indexOf( "(" ); nLeftParenIndex > -1; nLeftParenIndex = strCopy.indexOf( "(" )) {
			// Substring the copy of input string
			strCopy = strCopy.substring( ((nLeftParenIndex+1) <= strCopy.length()) ? (nLeftParenIndex+1) : strCopy.length() );

			// Find the end of the current index.
			nCurrSegmentIndex = strCopy.indexOf( ")" );
			if (nCurrSegmentIndex > -1) {
				String strIndex = strCopy.substring( 0, nCurrSegmentIndex );

				// Remove any leading or trailing spaces.
				strIndex = strIndex.trim();

				// Add it to the list of segments.
				llSegments.add( strIndex );
			}
		}

		// If we broke the string up.
		if (llSegments.size() > 0) {
			// Rebuild the string.
			int nSegNum = 0;
			// Any third and later index is discarded.
			strRet = "";

			// For each segment; only the first two are kept.
			for( String strSeg : llSegments ) {
				if (nSegNum == 0)
					strRet += ("(" + strSeg + ")");
				else if (nSegNum == 1)
					strRet += (",(" + strSeg + ")");

				nSegNum++;
			}
		}

		// Default empty array indices to 1.
		strRet = defaultArrayIndex( strRet );

		return strRet;
	}


	/**
	 * Gets the optimized data tag input by removing invalid and unnecessary
	 * characters.
	 * 
	 * @return An optimized data tag input by removing invalid and unnecessary
	 *         characters.
	 */
	private String getOptimizedInput() {
		// Access the internal text field of the JComboBox to get the input.
		JTextField txtField = (JTextField)getEditor().getEditorComponent();

		// Reduct leading and trailing empty spaces.
		String value = txtField.getText().trim();

		// For non-string values.
		// This process only affects non-string values
		if (value.indexOf( '"' ) != 0 || value.lastIndexOf( '"' ) != (value.length() - 1)) {
			// Get the BoW token from the project file.
			String bowIndexPart = "";
			// Text that both starts and ends with a double quote is a string constant and skips
			// all of this, apart from the trim.
			AdcProject project = (mDictionary != null) ? mDictionary.getProject() : null;
			if (project != null && project.isBitOfWordEnabled()) {
				String token = project.getBitOfWordToken();
				// The last occurrence of the token is used, so earlier tokens stay inside the tag
				// name. The index part starts right after the end of the token.
				int BoWTokenIndex = value.lastIndexOf( token );
				// If a Bit of word token was found
				if (BoWTokenIndex >= 0) {
					bowIndexPart = token + value.substring( BoWTokenIndex + token.length() ).trim();
					value = value.substring( 0, BoWTokenIndex ).trim();
				}
			}

			// Find the array index.
			int nIndex = value.indexOf( "(" );
			// Example: "Tag ( 2 )(3)" becomes "Tag(2),(3)". With no closing paren, everything from
			// "(" to the end is cleaned.
			if (nIndex > -1) {
				// Find the last right paren since we might use one to
				// specify array index.
				int rightParenIndex = value.lastIndexOf( ")" ) + 1;

				if (rightParenIndex <= nIndex)
					rightParenIndex = value.length();

				// Get the array index portion.
				String strIndices = value.substring( nIndex, rightParenIndex );

				// Clean it.
				strIndices = cleanIndices( strIndices );

				// Create the final array string.
				value = value.substring( 0, nIndex ).trim() + strIndices;
			}

			// rebuild value, add bit or word token and default to 1 if no bit-index is
			// given.
			value = defaultBitOfWordIndex( value + bowIndexPart );
		}
		
		return value;
	}



	/**
	 * Optimize user input and update "old" tag name value, invoke listeners and
	 * update visual components of this tag entry. This method allows manually
	 * running optimization before obtaining input información (as with the
	 * .getValue(), .getOldValue() and .isValueChanged() methods in the same
	 * order the watch window uses). It also allows combo boxes that do not throw
	 * events to be notified of changes.
	 * 
	 * @param notify (boolean) if true change listeners (if any) will be invoked.
	 */
	public void processInput( boolean notify ) {
		JTextField txtField = (JTextField)getEditor().getEditorComponent();
		// Scrolls the field view back to the start of the text.
		txtField.setCaretPosition( 0 );

		// Keep a copy of input to compare against optimizations.
		String strOriginalCopy = txtField.getText().trim();

		String value = getOptimizedInput();

		// If we made any changes to the input string,
		// we need to store them at the table model.
		if (!strOriginalCopy.equals( value ))
			// Add the modified tag to the combo model
			// and set it as the current selection.
			addAndSelectItem( value );

		AdcDataOperand dop = getTagValue( value );
		// Null-safe comparison with the last processed operand. The tooltip and listener are only
		// updated on a real change. The listener receives the previous operand, not the new one.
		if (dop == null ? (mPrevValue != null) : !dop.equals( mPrevValue )) {
			Object oldPrevValue = mPrevValue;
			mPrevValue = dop;
			setToolTipText( dop );
			if (notify && mListener != null)
				mListener.valueChanged( this, oldPrevValue );
		}
	}


	private String defaultArrayIndex( String value ) {
		// Manages array notation
		if (value.contains( "()" )) {
			// Do not confuse string constant values with array indexing
			if (!value.contains( "\"" ))
				value = value.replace( "()", "(1)" );
		}
		return value;

	}

	private String defaultBitOfWordIndex( String value ) {
		if (mAllowMap != null && mAllowMap.isUseBooleanIn()) {
			if (!value.contains( "\"" )) {
				//Do not confuse string constant values with BOW indexing
				String token = AdcBitOfWordTag.getToken();

		    	if (value.endsWith( token ))
	    			value += "1";
			}
		}

		return value;
	}


	/**
	 * Gets (creates) the AdcDataOperand represented by a String.
	 * 
	 * @param tagName A String representing a tag name.
	 * 
	 * @return An <code>AdcDataOperand</code> for the given tag name.
	 */
	@Override
	public AdcDataOperand getTagValue( String tagName ) {
		return TagUtils.parseOperand( tagName, mDictionary, mAllowMap, mIsLocalTag );
	}


	/**
	 * Available tags tooltip 
	 */
	private void setToolTipText( Object obj ) {
		StringBuilder buf = new StringBuilder();
		
		// A data operand is unwrapped to its data. Any other object is examined as is.
		Object data = obj instanceof AdcDataOperand ? ((AdcDataOperand)obj).getData() : obj;
		
		if (data instanceof AdcTag) {
			buf.append( "<html>" );
			buf.append( SYSID_STR );
			buf.append( ((AdcTag)data).getSystemId() );
			buf.append( "<br>" );
			buf.append( MOD_STR );
			
			int addr = ((AdcTag)data).getModbusStartAddr();
			// A start address of 0 or below is shown as NONE_STR.
			if (addr > 0)
				buf.append( AdcDataType.padZero( String.valueOf( addr ), 6 ));
			else
				buf.append( NONE_STR );
			
			buf.append( "</html>" );
			
			super.setToolTipText( buf.toString() );
		} else if (data instanceof AdcConstTag) {
			super.setToolTipText( null );
		} else if (data instanceof String && mDictionary != null) {
			AdcAbstractTag tag = mDictionary.getTag( String.valueOf( data ));
			// If the name is not a known AdcTag, the previous tooltip is left in place.
			if (tag instanceof AdcTag) {
				buf.append( "<html>" );
				buf.append( SYSID_STR );
				buf.append( ((AdcTag)tag).getSystemId() );
				buf.append( "<br>" );
				buf.append( MOD_STR );
				
				int addr = ((AdcTag)tag).getModbusStartAddr();
				if (addr > 0)
					buf.append( addr );
				else
					buf.append( NONE_STR );
				
				buf.append( "</html>" );
				
				super.setToolTipText( buf.toString() );
			}
		} else {
			super.setToolTipText( null );
		}
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.component.ValueChange#getValue()
	 */
	@Override
	public Object getValue() {
		// Re-normalizes the current text on every call without updating the model, tooltip or
		// listeners.
		return getTagValue( getOptimizedInput() );
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.component.ValueChange#getOldValue()
	 */
	@Override
	public Object getOldValue() {
		return mOldValue;
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.component.ValueChange#setNewValue(java.lang.Object)
	 */
	@Override
	public void setNewValue(Object value) {
		updateValue( value );
		// The baseline becomes the operand produced by processInput, not the argument itself.
		// Listeners are already notified before the baseline is set.
		mOldValue = mPrevValue;
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.component.ValueChange#updateValue(java.lang.Object)
	 */
	@Override
	public void updateValue(Object value) {
		// A null value clears the field.
		String valueStr = "";
		if (value instanceof AdcDataOperand)
			valueStr = ((AdcDataOperand)value).getTagNameData();
		else if (value instanceof AdcAbstractTag)
			valueStr = ((AdcAbstractTag)value).getDisplayTagName();
		else if (value != null)
			valueStr = value.toString();
		setSelectedItem( valueStr );
		processInput( true );
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.component.ValueChange#isValueChanged()
	 */
	@Override
	public boolean isValueChanged() {
		AdcDataOperand value = (AdcDataOperand)getValue();
		
		//Compare tag name
		boolean changed = false;
		// The baseline can be an operand, a tag (compared by name and system id) or anything else
		// (compared by its string form against the tag name).
		if (mOldValue == null) {
			if (value != null)
				changed = true;
		} else if (value == null) {
			changed = true;
		} else if (mOldValue instanceof AdcDataOperand) {
			if (!value.equals( mOldValue ))
				changed = true;
		} else if (mOldValue instanceof AdcAbstractTag) {
			if (!value.getTagNameData().equals( ((AdcAbstractTag) mOldValue).getTagName() ))
				changed = true;
			else if (!value.getTag().getSystemId().equals( ((AdcAbstractTag) mOldValue).getSystemId() ))
				changed = true;
		} else if (!value.getTagNameData().equals( String.valueOf( mOldValue ))) {
			changed = true;
		}
		
		return changed;
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.component.ValueChange#setValueChangeListener(com.renlalio.apps.component.ValueChangeListener)
	 */
	@Override
	public void setValueChangeListener( ValueChangeListener listener ) {
		mListener = listener;
	}

	/**
	 * No layout adjustment is needed for this component.
	 */
	@Override
	public void adjust() {
		// Do nothing
	}
}
