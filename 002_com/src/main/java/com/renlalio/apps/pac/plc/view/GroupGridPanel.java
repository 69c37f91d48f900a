package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.undoedits.AddBaseGroupUndoEdit;
import com.renlalio.apps.pac.undoedits.AddChassisUndoEdit;
import com.renlalio.apps.pac.undoedits.AddModuleUndoEdit2;
import com.renlalio.apps.pac.undoedits.BaseGroupUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ConfigEvent;
import com.renlalio.apps.pac.view.ViewEvents.GroupEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.datatransfer.ClipboardDndHandler;
import com.renlalio.common.datatransfer.DataFlavors;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.SpiBaseChassis;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.FeatureMatrix;
import unnamed.TagReferenceSearch;

class GroupGridPanel extends AbstractPlcView  {

    // cells in a grid are laid out left to right
    // this constant defines how many cells per row   
    //
    private static final int ROWWIDTH = 4;

    // also define a gap between cells
    private static final int CELLGAP  = 12;

    // track currently selected group
    //
    private int selectedGroup = -1;

    private AdcPlc             plc;
    private ChassisPanel2      editor;
    private Container          cardContainer;   

    /**
       Selection made in the add remote group dialog: the chosen remote
       group number and the selected remote slave model.
     */
    //
    class RemoteGroupSelection {

	/**
	 * Stays -1 until a number is taken from the dialog.
	 */
	int groupNumber = -1;
	AdcModuleDefine.ModelDef modelDef;

	private RemoteGroupSelection(){}
	private RemoteGroupSelection(AdcModuleDefine.ModelDef modelDef){ 
	    this.modelDef = modelDef;
	}

	@Override public String toString(){

	    // The combo box lists selections by part number.
	    return modelDef.getPartNumber();
	}

    }

    private class RemoteDropPanel extends AbstractPlcView {
	
	private class RemoteDropHandler extends ClipboardDndHandler {

	    private RemoteDropHandler(){ super( RemoteDropPanel.this );}

	    @Override protected void doExport( JComponent exportPanel, Transferable transferable, 
					       PointDropLocation exportLoc, ActionState actionState ){

		// we don't support exports on this panel.
	    }

	    @Override protected Transferable createExportData( JComponent exportPanel, PointDropLocation dropLoc ){ return null;}

	    @Override public boolean canImport( JComponent importPanel, Transferable transferable, PointDropLocation importLoc ){
		
		Point importPoint = importLoc == null ? null : importLoc.getDropPoint();

		Class<?> clz = DataFlavors.getModelDef( transferable ).getModelClass();
	    
		// A null location skips the hit test. The transfer needs PID and ORIGINAL data, plus
		// either a base chassis that is not an SpiBaseChassis or a hub module.
		boolean canImport = 
		    ( ( importPoint == null ) || isInDropArea( importPoint ))  &&
		    
		    DataFlavors.FlavorType.PID.isSupported( transferable )   &&
		    DataFlavors.FlavorType.ORIGINAL.isSupported( transferable ) &&

		    ( DataFlavors.FlavorType.BASE.isSupported( transferable ) && !SpiBaseChassis.class.isAssignableFrom( clz ) ||
		      DataFlavors.FlavorType.MODULE.isSupported( transferable ) && AdcHubModule.class.isAssignableFrom( clz ) );

		// only set the "selected" status of this component if the importLoc param
		// was non-null;
		//
		if(  importLoc != null )
		    setSelected( canImport);

		// No location means a query only, so the highlight is left unchanged above.
		return canImport;
	    }

	    @Override public boolean importData( JComponent importPanel, Transferable transferable, 
						 PointDropLocation importLoc, 
						 PointDropLocation exportLoc, ActionState actionState ){ 

		try {

		    AdcRemoteSlaveModule hubModule = null;
		    AdcBaseChassis spiBase = (AdcBaseChassis)DataFlavors.FlavorType.BASE.getData( transferable );

		    // A dropped hub module carries no base, so one is built from its stackable model def.
		    // A module whose def is not stackable throws here, and the catch turns that into a
		    // refused drop.
		    if( spiBase == null ){

			hubModule = (AdcRemoteSlaveModule)DataFlavors.FlavorType.MODULE.getData( transferable );
			spiBase = ( (AdcModuleDefine.StackableModelDef)hubModule.getModelDef()).createBase();
		    }

		    return addRemoteGroup( spiBase, hubModule );

		} catch( Exception e ){

		    return false;

		} finally {

		    // The drop highlight is always cleared, whether the add succeeds, is refused or
		    // throws.
		    setSelected( false );
		}
	    }

	    @Override protected void onImportExit(){ setSelected( false );}

	    @Override public int getSourceActions( JComponent transferSource ){ return TransferHandler.COPY; }

	    @Override public Icon getVisualRepresentation( Transferable transferable ){ return null;}

	    @Override protected PointDropLocation getDnDLocation( JComponent importPanel, TransferHandler.DropLocation loc ){
	    
		if( loc != null )
		    return new PointDropLocation( loc.getDropPoint() );
		
		return null;
	    }
	}
    
	// "selected" means that the mouse cursor is hovering over this component 
	// while a drag operation is in progress
	//
	private boolean selected;

	private RemoteDropPanel() {
	
	    // Mouse events are enabled even though no listener is added.
	    enableEvents( AWTEvent.MOUSE_EVENT_MASK );
	    setTransferHandler( new RemoteDropHandler());
	}

	private boolean isInDropArea( Point point ){

	    Dimension size = this.getSize();

	    // Only the bottom 76 pixels count as the drop area, with edges excluded; the header line
	    // above it is not a target. getPreferredSize reserves the same 76 pixels below the header.
	    return point.x > 0 && point.x < size.width &&
		point.y > size.height - 76 && point.y < size.height;
	}
	
	private void setSelected( boolean selected ){

	    if( this.selected != selected ){

		this.selected = selected;

		if( selected ){

		    // Clearing the group selection lets getTransferHandler route to this panel while the
		    // drag hovers over it.
		    GroupGridPanel.this.deselectAll();
	
		    this.scrollRectToVisible( new Rectangle( getSize()));
		}

		repaint();
	    }
	}
	
	private boolean isSelected(){ return selected;}
    
	@Override public Dimension getPreferredSize(){

	    Graphics g = getGraphics();
	    // getGraphics returns null until the panel is displayable, so the first size request
	    // leaves out the header height.
	    int lineHeight = g  == null ? 0 : g.getFontMetrics().getHeight();
	    if( g != null ) g.dispose();

	    return new Dimension( BaseGroupPanel.maxBaseWidth + 6, 76 + lineHeight + 1 );
	}
    
	@Override public void paintComponent( Graphics gx ){
	
	    Graphics2D g = (Graphics2D)gx;

	    g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    g.setColor( PlcViewContract.highlightColor );

	    FontMetrics fm = g.getFontMetrics();

	    int width  = getWidth() - 1;
	    int height = getHeight();

	    int lineHeight = fm.getHeight();
	    g.fillRect( 0, 0, width, lineHeight );
	    g.setColor( Color.black );
	    g.drawRect( 0, 0, width, lineHeight );

	    // Moves the box below the header outline's bottom stroke.
	    lineHeight++;

	    // draw the panel header
	    //
	    ControllerSystem plcSystem = GroupGridPanel.this.plc.getPlcSystem();
	    String remoteHeader = plcSystem.getDropAreaTitle();

	    int textWidth = fm.stringWidth( remoteHeader );
	    int x = ( getPreferredSize().width + 6 - textWidth) / 2;
	    int y = fm.getLeading() + fm.getAscent();

	    g.drawString( remoteHeader, x, y );

	    // draw the rectangle where the remote group is loaded
	    //
	    int boxHeight = height - lineHeight - 1;

	    if( selected ){

		// use a semi-transparent rect to indicate
		// when the mouse cursor is over this rectangle 

		Graphics2D g2d = g;

		// The composite is saved and restored so the translucency does not leak into the outline
		// and text drawn afterwards.
		Composite composite = g2d.getComposite();

		g2d.setColor( selectionColor );
		g2d.setComposite( selectionComposite );
		
		g2d.fillRect( 1, lineHeight + 1, width - 1, boxHeight - 1 );	 	
		g2d.setComposite( composite );

	    } else {

		// fill this rectangle with white background.
		//
		g.setColor( Color.white );
		g.fillRect( 0, lineHeight, width, boxHeight );
	    }

	    // outline rectangle
	    //
	    g.setColor( PlcViewContract.grayColor );
	    g.drawRect( 0, lineHeight, width, boxHeight );

	    // draw the description text that goes inside the rectangle
	    //
	    String remoteStatus = plcSystem.getDropAreaText();
	    x = ( width - fm.stringWidth( remoteStatus ))/2;

	    g.drawString( remoteStatus, x, y + height/2 );
	}
    }

    // declare a container for the group views keyed by group number
    //
    private Map<Integer, PlcViewContract> groupPanels = new TreeMap<Integer, PlcViewContract>();

    // optional remote group panel
    //
    private RemoteDropPanel remotePanel = new RemoteDropPanel();

    GroupGridPanel( Container cardContainer, ChassisPanel2 editor ){

	setLayout( new GridBagLayout());

	this.cardContainer = cardContainer;
	this.editor = editor;

	// clicking on this view clears the current group selection.
	//
	addMouseListener( new MouseAdapter(){

		@Override public void mouseClicked( MouseEvent evt ){ deselectAll(); }
	    });

	
	// register this class to receive PlcViewEvents so that the view can
	// be refreshed when changes are made to the underlying data.
	// unregistered in destroy.
	//
	ViewDispatcher.addListener( GroupEvent.class,    this );
	ViewDispatcher.addListener( HardwareEvent.class, this );
	ViewDispatcher.addListener( ConfigEvent.class,   this );
    }

    void setPlc( AdcPlc plc ){ this.plc = plc; }

    AdcPlc getPlc(){ return plc; }

    ControllerSystem getPlcSystem(){ return plc.getPlcSystem(); }

    void init(){

	clear();

	selectedGroup = -1;

	// coalesce the base groups into a set using a comparator which arranges the
	// set in increasing order by group number.
	//
	TreeSet<AdcBaseGroup> treeSet = new TreeSet<AdcBaseGroup>( new Comparator(){
		public int compareGroups( AdcBaseGroup a, AdcBaseGroup b ){
		    // Groups with equal group numbers compare as equal, so the set keeps only one group
		    // per number.
		    return a.getGroupNumber() - b.getGroupNumber();}
		public int compare( Object a, Object b ){ return compareGroups( (AdcBaseGroup)a, (AdcBaseGroup)b );}
	    });

	treeSet.addAll( plc.getPlcSystem());

	// add a panel for each group to the grid, ROWWIDTH panels per row.
	//
	int count = 0;
	int rows  = 0;

	for( AdcBaseGroup baseGroup: treeSet ){

	    // Example: the sixth group (count 5) goes to column 1, row 1.
	    int col = count % ROWWIDTH;
	    rows  = count / ROWWIDTH;

	    BaseGroupPanel groupPanel = new BaseGroupPanel( cardContainer, editor, baseGroup );
	    groupPanels.put( baseGroup.getGroupNumber(), groupPanel );

	    add( groupPanel, new GridBagConstraints( col, rows, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						     GridBagConstraints.NONE, new Insets( CELLGAP, CELLGAP, 0, 0), 0, 0 ));

	    ++count;
	}

	// add a spot for a remote group that may not exist
	//
	int col = count % ROWWIDTH;
	rows  = count / ROWWIDTH;
	add( remotePanel, new GridBagConstraints( col, rows, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						  GridBagConstraints.NONE, new Insets( CELLGAP, CELLGAP, 0, 0), 0, 0 ));

	// hide the remote drop target if the CPU doesn't support it or the current size of this CPU's
	// remote system equals the maximum number of slave stacks supported in the CPU's remote interface
	// definition.
	//
	AdcCpuModule cpuModule = plc.getCpuModule();
	// Without a CPU module the panel keeps its previous visibility. The count includes every group
	// in the system.
	if( cpuModule != null )
	    remotePanel.setVisible( cpuModule.supportsRemote() &&
				    ( treeSet.size() <= ((AdcCpuModule.RemoteInterface)cpuModule).getMaxNumRemoteGroups()));

	// add a glue object to so that when groups are deleted, remaining groups stay
	// aligned at the top.
	//
	col = 4;
	add( Box.createGlue(), new GridBagConstraints( col, rows+1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
						       GridBagConstraints.BOTH, new Insets( CELLGAP, CELLGAP, 0, CELLGAP ), 0, 0));

	revalidate();
    }

    @Override public void destroy(){
	
	super.destroy();
	
	editor.destroy();
	remotePanel.destroy();

	// Group panels are destroyed before the map and children are cleared.
	clear();
    
	// These undo the registrations made in the constructor.
	ViewDispatcher.removeListener( GroupEvent.class,    this );
	ViewDispatcher.removeListener( HardwareEvent.class, this );
	ViewDispatcher.removeListener( ConfigEvent.class,   this );
    }

    private void clear(){

	for( PlcViewContract viewContract: groupPanels.values())
	    viewContract.destroy();

	groupPanels.clear();
	removeAll();
    }

    @Override public boolean requestFocusInWindow(){

        // Returns false when no group is selected.
        return selectedGroup >= 0 ? ((Component)groupPanels.get( selectedGroup )).requestFocusInWindow(): false;
    }

    boolean selectGroupAt( int groupNumber, int x, int y ){

	PlcViewContract viewContract = groupPanels.get( groupNumber );
	// groupNumber must key an existing panel.
	if( viewContract.selectGridSlot( x, y )){

	    selectGroup( groupNumber );
	    return true;
	
	} else return false;
    }

    void selectGroup( int groupNumber ){

	// The old group's selection is cleared only when the group changes; repaint and focus happen
	// every time.
	if( selectedGroup != groupNumber ){

	    if( selectedGroup >= 0 )
		groupPanels.get( selectedGroup ).clearSelection();

	    selectedGroup = groupNumber;
	}
    
	repaint();

	((Component)groupPanels.get( groupNumber )).requestFocusInWindow();
    }

    void focusGroup( int groupNumber ){

	if( selectedGroup >= 0 )
	    groupPanels.get( selectedGroup ).clearSelection();

	PlcViewContract component = groupPanels.get( groupNumber );
	component.moveUp();

	// set the selected group to the new group.
	selectedGroup = groupNumber;

	repaint();

	// make sure focus is set to the newly selected group
	((Component)component).requestFocusInWindow();
    }

    // left/right arrow key motion - moves the group selection within the current row.
    //
    @Override void viewLeft(){
    
	// Keys are copied in ascending group order, the same order init placed the cells, so list
	// index N is grid cell (N % ROWWIDTH, N / ROWWIDTH). With no selection indexOf gives -1, and
	// Java's -1 % 4 is -1, so left arrow does nothing.
	List<Integer> keySet = new ArrayList<Integer>( groupPanels.keySet());
	int index = keySet.indexOf( selectedGroup );
	
	if( index%ROWWIDTH > 0 ) focusGroup( keySet.get( index - 1 ));
    }
    
    @Override void viewRight(){

	List<Integer> keySet = new ArrayList<Integer>( groupPanels.keySet());
	int index = keySet.indexOf( selectedGroup );
	
	// With no selection the index is -1, which passes both tests, so right arrow focuses the first
	// group; the second test stops at the last group in a partial row.
	if( index%ROWWIDTH < ROWWIDTH - 1 && index < keySet.size() - 1 ) focusGroup( keySet.get( index + 1 ));
    }

    // up/down arrow key selects the group in the previous/next row.
    //
    @Override void viewUp(){

	List<Integer> keySet = new ArrayList<Integer>( groupPanels.keySet());
	// With no selection the index is negative, so nothing happens.
	int index = keySet.indexOf( selectedGroup ) - ROWWIDTH;
	
	if( index >= 0 )
            focusGroup( keySet.get( index ));
    }

    @Override void viewDown(){

	List<Integer> keySet = new ArrayList<Integer>( groupPanels.keySet());
	int index = keySet.indexOf( selectedGroup ) + ROWWIDTH;
	
	if( index < keySet.size() )
            focusGroup( keySet.get( index ));
    }

    @Override void pageUp(){

	Rectangle visArea = this.getVisibleRect();
	int ymax = visArea.y + visArea.height;
	
	List<Integer> keySet = new ArrayList<Integer>( groupPanels.keySet());
	int index = keySet.indexOf( selectedGroup );
	int groupNum = selectedGroup;
	
	if( index < 0 ) return;

	while( index >= 0 ){

	    groupNum = keySet.get( index );	
	    Component panel = (Component)groupPanels.get( groupNum );

	    Rectangle bounds = panel.getBounds();
	    // dy above the visible height means the panel's bottom is above the visible area. Steps up
	    // one row at a time and stops at the first such panel, or at the top row.
	    int dy = ymax - bounds.y - bounds.height;
	    if( dy > visArea.height ) break;
	    else
		index -= ROWWIDTH;
	}

	focusGroup( groupNum );
    }

    @Override void pageDown(){

	Rectangle visArea = this.getVisibleRect();
    
	List<Integer> keySet = new ArrayList<Integer>( groupPanels.keySet());
	int index = keySet.indexOf( selectedGroup );
	int groupNum = selectedGroup;
	
	if( index < 0 ) return;

	int max = groupPanels.size();

	while( index < max ){

	    groupNum = keySet.get( index);

	    Component panel = (Component)groupPanels.get( groupNum );
	    Rectangle bounds = panel.getBounds();
	    // dy above the visible height means the panel's top is below the visible area. Steps down
	    // a row at a time until then, or until the last row.
	    int dy = bounds.y - visArea.y;

	    if( dy > visArea.height ) break;
	    else 
		index += ROWWIDTH;
	}

	focusGroup( groupNum );
    }

    // go the the group in the upper left corner of the panel.
    //
    @Override void viewHome(){
    
	// Requires a panel keyed by group number 0.
	focusGroup( 0 ); 
    }

    @Override void viewEnd(){
    
	Object[] groups = groupPanels.values().toArray();
	// TreeMap values come in key order, so the last one has the highest group number; needs at
	// least one group.
	int lastGroup = ((PlcViewContract)groups[ groups.length - 1 ]).getBaseGroup2().getGroupNumber();
	
	focusGroup( lastGroup );
    }

    void deselectAll(){

	for( PlcViewContract view: groupPanels.values())
	    view.clearSelection();

	selectedGroup = -1;
	repaint();
    }

    private boolean addRemoteGroup( AdcBaseChassis spiBase, AdcRemoteSlaveModule hubModule ){

	// Display state 2 is refused with the debug mode message.
	if( PlcSessionManager.getDisplayState() == 2 ){
	    
	    JOptionPane.showMessageDialog( SwingUtilities.getRoot( this ),  "Cannot add a group in debug mode.", 
					   "Error", JOptionPane.ERROR_MESSAGE );
	    return false;
	}
	
	// create a remote slave group from the model def parameters
	//
	AdcCpuModule cpuModule = plc.getCpuModule();
	// A CPU without remote support gets a limit of 0, so every add is refused with the "any"
	// wording.
	int maxNumRemoteGroups = cpuModule.supportsRemote() ? ((AdcCpuModule.RemoteInterface)cpuModule).getMaxNumRemoteGroups() : 0;

	// get size of plc group system (less one for the controller chassis), if it reaches the maxRemoteGroups
	// value, then don't allow the remote group to be added.
	//
	ControllerSystem plcSystem = plc.getPlcSystem();
	// Example: with a limit of 8, a system of 9 groups (controller plus 8) is refused.
	int numLocalGroups = plcSystem.size() - 1;

	if( numLocalGroups >= maxNumRemoteGroups ){
	    
	    JOptionPane.showMessageDialog( SwingUtilities.getRoot( this ),  
					   "Cannot have " + ( maxNumRemoteGroups > 0 ? "more than " +

							      maxNumRemoteGroups : "any" ) + " remote groups",
					   "Error", JOptionPane.ERROR_MESSAGE );
	    return false;
	}

	// verify the CPU supports the remote slave we are trying to add.
	//
	if( !cpuModule.supportsModel( spiBase.getModelDef() )) {
	    JOptionPane.showMessageDialog( SwingUtilities.getRoot( this ),
				       "Cannot add a " + spiBase.getModelDef().getPartNumber()
				       + " remote group for CPU " + cpuModule.getPartNumber(),
					   "Error", JOptionPane.ERROR_MESSAGE );
	    return false;
	}
	
	// prompt user for remote group number
	//
	RemoteGroupSelection remoteInit = promptRemoteGroup( "Add Remote Group", spiBase, hubModule );
	if( remoteInit == null )
	    return false;

	// create remote group
	//
	AsyncUndoableEdit undoEdit = new AddBaseGroupUndoEdit( plc, remoteInit.groupNumber );
	
        if( undoEdit.performEdit()) EditManager.recordEdit( undoEdit );

	AdcBaseGroup baseGroup = plc.getBaseGroup( remoteInit.groupNumber );

	// insert chassis
	//
	undoEdit = new AddChassisUndoEdit( baseGroup, 1, spiBase );

        if( undoEdit.performEdit()) EditManager.recordEdit( undoEdit );
	
	// add the selected remote slave module at slot 0 of the created remote group;
	// failures (e.g. no model selected) are ignored.
	//
	try {

            AdcModule hubModule2 = (AdcModule)remoteInit.modelDef.createModelObject();

	    undoEdit = new AddModuleUndoEdit2( plc, baseGroup, spiBase, 0, hubModule2 );
	
	    if( undoEdit.performEdit()) EditManager.recordEdit( undoEdit );

	} catch( Exception e ){
	}

	// Returns true even when the module step failed or threw.
	return true;
    }

    void changeSelectedGroupNumber( int newGroupNumber ){

        if( selectedGroup >= 0 ){ 

            // Nothing happens with no selection. The renumber edit runs and is recorded only when
            // the tag reference search returns true.
            List<AdcBaseGroup> changingGroupList = Arrays.asList( plc.getBaseGroup( selectedGroup ));

            if( TagReferenceSearch.hasGroupTagReferences( this, changingGroupList, ProjectManager.getCurrentProject() )){

                AsyncUndoableEdit undoEdit = new BaseGroupUndoEdit( plc, newGroupNumber );
                undoEdit.performEdit();
                EditManager.recordEdit( undoEdit );
            }
	}
    }

    RemoteGroupSelection promptRemoteGroup( String title, AdcBaseChassis spiBase, AdcRemoteSlaveModule hubModule ){

	// collect the group numbers already in use.
    	//
	List<Integer> groupList = plc.getRemoteBaseGroupNumbers();

	// if the feature is enabled, append any smart slave group numbers as 
	// used group numbers.
	//
	if( FeatureMatrix.Feature.AMC.isEnabled())
	    groupList.addAll( plc.getAmcModuleNodes());

        Vector<Integer> freeNumbers = new Vector<Integer>();

        // Offered numbers run from 1 to 99, so 0 is never offered. Numbers used by remote groups,
        // and by AMC nodes when that feature is on, are left out.
        for( int i = 1; i <= 99; ++i ){

            Integer groupNumber = i;
            if( !groupList.contains( groupNumber )) freeNumbers.add( groupNumber );
        }

        if( freeNumbers.isEmpty()){

	    JOptionPane.showMessageDialog( SwingUtilities.getRoot( this ),  "No more numbers available for assignment",
					   "Error", JOptionPane.ERROR_MESSAGE );
            return null;
        }
	
	Box vbox = Box.createVerticalBox();

        JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
        panel.add( Box.createHorizontalStrut( 18 ));
        panel.add( new JLabel( "Remote Group Number" ));

        JComboBox jc = new JComboBox( freeNumbers );
        panel.add( jc );
        vbox.add( panel );

	JComboBox cc = null;
	if( spiBase != null ){
        
	    panel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
	
	    panel.add( Box.createHorizontalStrut( 18 ));
	    panel.add( new JLabel( "Remote Slave" ));

	    // Model defs are enum constants. The declaring enum class is the model family that slave
	    // models are matched against.
	    Class<?> modelDefClass = ((Enum<?>)spiBase.getModelDef()).getDeclaringClass();

	    Vector<RemoteGroupSelection> modelDefs = new java.util.Vector<RemoteGroupSelection>();

	    // a dropped remote slave module is the only choice; otherwise offer all
	    // remote slave models of the same family as the chassis.
	    //
	    if( hubModule != null )
		modelDefs.add( new RemoteGroupSelection( hubModule.getModelDef() ));

	    else {

		for( AdcModuleDefine.ModelDef baseDef: AdcModuleDefine.getModelDefList( AdcRemoteSlaveModule.class )){
	    
		    if( ((Enum<?>)baseDef).getDeclaringClass() == modelDefClass )
			modelDefs.add( new RemoteGroupSelection( baseDef ));
		}
	    }

	    cc = new JComboBox( modelDefs );
	    panel.add( cc );
	    vbox.add( panel );
	}

	int status = JOptionPane.showConfirmDialog( SwingUtilities.getWindowAncestor( this), vbox, title,
						    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        
	if( status == JOptionPane.OK_OPTION ){
	
	    // Without a chassis no model is chosen, so modelDef stays null. The group number combo
	    // always has an item, because an empty list returned earlier.
	    RemoteGroupSelection remoteInit = cc == null ? new RemoteGroupSelection() : (RemoteGroupSelection)cc.getSelectedItem();
	    remoteInit.groupNumber = (Integer)jc.getSelectedItem();

	    return remoteInit;
	}

	return null;
    }

    // refresh the view on group, configuration and hardware changes; the remote panel
    // visibility is recalculated when a CPU is added or the remote port configuration changes.
    //
    @Override public void viewChanged( ViewEvent<?> evt ){

	Enum<?> eventType = evt.getNewState();

	if( evt instanceof GroupEvent ){

	    Object payload    = evt.getPayload();
		
	    // Only a change to a controller-type group rebuilds the grid and switches the card back to
	    // the overview; other group events are ignored.
	    if( payload instanceof AdcBaseGroup && ((AdcBaseGroup)payload).isControllerType()){

		((CardLayout)cardContainer.getLayout()).show( cardContainer, "Overview" );
		init();
		repaint();
	    }

	} else if( eventType == ConfigEvent.ConfigType.PROPERTY ){

	    repaint();

	} else if( eventType == HardwareEvent.HardwareAction.CPU_ADDED ){

	    refreshRemoteVisibility();

	} else if( eventType == ConfigEvent.ConfigType.LEGACY_PORT ||
		   eventType == ConfigEvent.ConfigType.USER_DEFINED_PORT  ){

	    refreshRemoteVisibility();
	}
    }

    private void refreshRemoteVisibility(){

	// determine CPU remote status
	int numRemote = plc.getRemoteBaseGroups().size();
    
	AdcCpuModule cpuModule = plc.getCpuModule(); 
	int maxRemoteGroups = cpuModule.supportsRemote() ? ((AdcCpuModule.RemoteInterface)cpuModule).getMaxNumRemoteGroups() : 0;

	// This is a different rule from init: the panel stays visible under the limit, or whenever the
	// CPU has no user-defined remote port.
	remotePanel.setVisible( numRemote < maxRemoteGroups || !cpuModule.hasUserDefinedRemotePort());

	revalidate();
	repaint();
    }

    @Override public TransferHandler getTransferHandler(){ 

	// While a drag hovers over the drop panel, its handler takes over. Otherwise the selected
	// group's handler is used, and null comes back when nothing is selected.
	JComponent component = remotePanel.isSelected() ? remotePanel : (JComponent)groupPanels.get( selectedGroup );
	return component != null ? component.getTransferHandler() : null;
    }

    @Override public boolean isEditing(){

	return super.isEditing() || remotePanel != null && remotePanel.isEditing();
    }
}
