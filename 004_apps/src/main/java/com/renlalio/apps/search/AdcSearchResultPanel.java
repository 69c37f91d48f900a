/*
 * Displays search results as a checkbox tree and applies replace and verify operations to the
 * results the user has marked. The model's hidden root holds each searcher's attached node, and
 * the matches sit beneath those nodes. Each node carries a Mark (full, partial, none, disabled or
 * absent), which the renderer draws as a checkbox and which a press on that checkbox toggles. Mark
 * changes and completed replaces are reported as "SearchResultMark" property changes. The replace
 * and verify methods walk the tree for full-marked matches and delegate to each one. setSearchers
 * must run before setResults or clearResults, since clearResults iterates the stored searcher
 * list.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.findreplacepanel.SearcherViewIf;
import com.renlalio.apps.ui.AdcMessageDialog;
import com.renlalio.apps.ui.StyledCheckBox;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.tag.AdcAbstractTag;
import unnamed.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AdcSearchResultPanel extends javax.swing.JPanel implements SearcherViewIf
	{
	/**
	 * Built in the constructor. Its model root is always the SearchMatchGroup named "root", which
	 * the cast-based traversals below depend on.
	 */
	private JTree m_treeResult;
	/**
	 * Set only by setSearchers and kept by reference; each searcher's attached node becomes a
	 * child of the root, and clearResults empties those same nodes.
	 */
	private List<AdcSearcher<? extends AdcSearchMatch<?>>> searchers;


    /** Creates new form AdcSearchResultPanel */
    public AdcSearchResultPanel()
    	{
    	this(true);
    	}

    /**
     * showChecks picks between a checkbox tree with the custom renderer and the select-all/none
     * buttons, or a plain JTree with the buttons hidden.
     */
    public AdcSearchResultPanel(boolean showChecks)
    	{
        initComponents();
    	SearchMatchGroup root = new SearchMatchGroup("root");
    	DefaultTreeModel model = new DefaultTreeModel(root);
    	// With asksAllowsChildren, leafness comes from getAllowsChildren instead of the child
    	// count, so an empty searcher group still draws as a folder while a match is a leaf.
    	model.setAsksAllowsChildren(true);         
    	m_treeResult = createTree(model, showChecks);
    	
    	m_treeResult.setRootVisible(false);
    	m_treeResult.setShowsRootHandles(true);
    	// Single selection keeps getLastSelectedPathComponent unambiguous for
    	// showSelectedLocation.
    	m_treeResult.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); 
    
    	// add listener
    	m_treeResult.addMouseListener(new MouseAdapter() 
    		{
    		public void mouseClicked(MouseEvent e) 
				{
    			if (e.getButton() == MouseEvent.BUTTON1)
    				{
    				// Only a left double-click on a node that disallows children (a match) opens
    				// its location; on group nodes the double-click is left to the tree's normal
    				// expand/collapse.
    				if (e.getClickCount() == 2)
	    				{
	        			DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_treeResult.getLastSelectedPathComponent();
		        		if (node != null && !node.getAllowsChildren())
		        			showSelectedLocation();
	    				}
    				}
				}
    		});
    	// Adding to the viewport replaces the placeholder jPanel2 that initComponents put in the
    	// scroll pane.
    	scrollResult.getViewport().add(m_treeResult);

    	if (showChecks)
    		{
    		// The actions reuse the same bundle labels that initComponents set as plain text,
    		// adding the click behaviour.
    		btnSelectAll.setAction(new AbstractAction(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SELECT_ALL"))
					{
					public void actionPerformed(ActionEvent e)
	    				{
						selectAll();
	    				}
					});
    		btnSelectNone.setAction(new AbstractAction(ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "SELECT_NONE"))
    			{
    			public void actionPerformed(ActionEvent e)
    				{
    				unselectAll();
    				}
    			});
    		}
    	else
    		{
    		btnSelectAll.setVisible(false);
    		btnSelectNone.setVisible(false);
    		}
    	
    	// A single space clears the "<result>" design text until updateResultCountLabel writes a
    	// real count.
    	lblResultCount.setText(" ");
    	}
    
    protected JTree createTree(DefaultTreeModel model)
    	{
    	return createTree(model, true);
    	}
    

    

    /**
     * just fires the click, and lets someone else figure out the corresponding update
     */
    private void notifyNodeClick(Object objOld, Object objNew)
    	{
    	// Listeners registered for "SearchResultMark" receive the node's old and new Mark; the
    	// repaint redraws checkboxes whose marks may have changed.
    	firePropertyChange("SearchResultMark", objOld, objNew);
        repaint();
    	}

    /**
     * With checks on, mouse events are intercepted so that presses on a row's checkbox area toggle
     * its mark instead of reaching the tree's selection handling.
     */
    protected JTree createTree(DefaultTreeModel model, boolean bShowChecks)
    	{
    	JTree treeRet = null;
    	if (bShowChecks)
    		{
        	treeRet = new JTree(model)
				{
				public void processMouseEvent(MouseEvent e)
    				{
					// The closest path maps even a click beside or below the rows onto a row; the
					// bounds test that follows decides whether it really hit the checkbox.
					TreePath path = getClosestPathForLocation(e.getX(), e.getY());
					// empty tree: no node to toggle
					if (path == null)
						{
						super.processMouseEvent(e);
						return;
						}
					Rectangle rect = getPathBounds(path); 
					SearchResultMarkable node = (SearchResultMarkable)path.getLastPathComponent();
					Mark oldMark = node.getMark();
					// The check area is placed relative to the row's origin. For an absent mark,
					// visible is false and the rectangle has zero size, so no point falls inside
					// it and the event falls through to the tree.
					rect = ((SearchResultRenderer)getCellRenderer()).getCheckBounds(rect.x,rect.y, oldMark != Mark.absent);
					if (rect.contains(e.getPoint()))
						{
						// Only the left-button press toggles. Releases and clicks inside the check
						// area are swallowed as well, so hitting the checkbox never changes the
						// selection.
						if (e.getButton() == MouseEvent.BUTTON1 && e.getID() == MouseEvent.MOUSE_PRESSED)
							{
							// Listeners are notified only when toggle reports true, passing the
							// mark read before the toggle.
							if (node.toggle())
								{
								// try notifying everybody else that we are marked
								notifyNodeClick(oldMark, node.getMark());
								}
							}
						}
					else 
						{
						// Outside the checkbox the tree behaves normally, which also delivers the
						// double-click listener added in the constructor.
						super.processMouseEvent(e);
						}
    				}
				};
    	// This renderer is required because processMouseEvent casts getCellRenderer() to
    	// SearchResultRenderer.
    	treeRet.setCellRenderer(new SearchResultRenderer());		
    		}
    	else
    		{
        	treeRet = new JTree(model);
    		}
    		
    	return treeRet;
    	}
    
    /**
     * switches all 'none' to 'full' 
     */
    public void selectAll()
    	{
    	this.setAll(Mark.none, Mark.full);
    	}
    
    /**
     * switches all 'full' to 'none' 
     */
    public void unselectAll()
    	{
    	this.setAll(Mark.full, Mark.none);
    	}
    
    /**
     * switches nodes marked 'markIn' (or 'partial') to 'markOut' 
     */
    private void setAll(Mark markIn, Mark markOut)
    	{
    	// Only the root's mark is tested. A partial root accepts either direction, so selectAll on
    	// a mixed tree sets everything full and unselectAll sets everything none; a root already
    	// at markOut leaves the tree and listeners untouched.
    	SearchResultMarkable root = (SearchResultMarkable)m_treeResult.getModel().getRoot();
    	Mark mark = root.getMark();
    	if (mark == markIn || mark == Mark.partial)
    		{
    		root.setMark(markOut);
    		root.setDescendants(markOut);
    		firePropertyChange("SearchResultMark", mark, markOut);
    		m_treeResult.repaint();
    		}
    	}
    
    /**
     * Returns count of marked result matches.
     */
    public int getActiveResultCount()
    	{
    	// Counts only matches marked full; none, partial, disabled and absent ones are left out.
    	return this.getSearchMatches(Mark.full, null).size();
    	}  
    
    /**
     * Returns the wildcard search/replace tags that are currently marked
     * Matching duplicate tags will persist.
     */
    public List<AdcWildcardSearchTagData> getSelectedWildcardReplaceTags()
    	{
    	// Results are appended in depth-first order with no set in between, so equal tags from
    	// different matches each appear.
    	ArrayList<AdcWildcardSearchTagData> listRet = new ArrayList<AdcWildcardSearchTagData>();
    	for (AdcSearchMatch<?> match : this.getSearchMatches(Mark.full, null))
    		{
    		listRet.addAll(match.getWildcardSearchData());
    		}
    	return listRet;
    	}

    
    /**
     * Returns nodes marked 'full' (active) excluding group nodes
     */
    public List<? extends AdcSearchMatch> getFilteredSelectedNodesForReplace()
    	{
    	ArrayList<AdcSearchMatch<?>> listRet = new ArrayList<AdcSearchMatch<?>>();
    	for (AdcSearchMatch<?> match : this.getSearchMatches(Mark.full, null))
    		{
    		// Matches that report isGroupNode are dropped even when marked full.
    		if (!match.isGroupNode())
    			{
    			listRet.add(match);
    			}
    		}
    	return listRet;
    	}
    
    private void updateResultCountLabel()
    	{
    	// Counts every match except disabled ones, whatever their other mark. For example, 3
    	// matches with 1 disabled gives " (2 items found)", and a single match gives " (1 item
    	// found)".
    	int ct = this.getSearchMatches(null, Mark.disabled).size();
    	String str = " (" + ct + " item";
    	if (ct > 1)
    		str += "s";
    	str += " found)";
    	lblResultCount.setText(str);
    	}

    private void fireResultComplete()
    	{
    	this.updateResultCountLabel();
    	// A fixed full-to-disabled pair is fired so listeners always receive an event after a
    	// replace, because the two values differ.
    	firePropertyChange("SearchResultMark", Mark.full, Mark.disabled);
    	this.repaint();
    	}
    
    /**
     * Each match inserts itself into the tree, the parents of all matches are gathered, and the
     * tree is reloaded once and then expanded down to every parent.
     */
    public void setResults(List<AdcSearchMatch<?>> results)
    	{
    	// from shallowest level and alphabetically ascending
    	TreeSet<DefaultMutableTreeNode> nodes = new TreeSet<DefaultMutableTreeNode>(new Comparator<DefaultMutableTreeNode>()
			{
			public int compare(	DefaultMutableTreeNode o1, DefaultMutableTreeNode o2)
				{
				// Nodes are ordered shallowest level first. Siblings are ordered by text, and
				// other nodes on the same level are ordered by comparing their parents
				// recursively. For example, two level-3 nodes under parents "B" and "A" sort with
				// the "A" child first.
				int lvlDiff = o1.getLevel() - o2.getLevel();
				if (lvlDiff != 0)
					return lvlDiff;
				if (o1.getParent() == o2.getParent())
					return o1.toString().compareTo(o2.toString());
				// else
				return this.compare((DefaultMutableTreeNode)o1.getParent(), (DefaultMutableTreeNode)o2.getParent());
				}
			});
    	
    	for (AdcSearchMatch<?> match : results)
    		{
    		match.insertNode();
    		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)((AdcSearchMatch)match).getParent();
    		// A parent shared by several matches compares equal to itself and is stored once.
    		if (parent != null)
    			nodes.add(parent);
    		}
    	DefaultTreeModel model = (DefaultTreeModel)m_treeResult.getModel();
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
    	// One structure-change event after all insertions rebuilds the view from the root, which
    	// resets expansion; hence the searcher nodes and every match parent are expanded again
    	// below.
    	model.nodeStructureChanged(root);
    	// expand searchers
    	for (Enumeration<?> e=root.children(); e.hasMoreElements(); )
    		{
    		DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
    		m_treeResult.expandPath(new TreePath(node.getPath()));
    		}
    	for (Iterator<DefaultMutableTreeNode> it = nodes.iterator(); it.hasNext(); )
    		{
    		DefaultMutableTreeNode node = it.next();
			m_treeResult.expandPath(new TreePath(node.getPath()));
    		}
    	this.updateResultCountLabel();
    	this.revalidate();
    	this.repaint();
    	}

    public String verifyReplace(AdcAbstractTag oldTag, AdcAbstractTag newTag)
    	{
    	return verifyReplace(oldTag,null,newTag,null);
    	}

    /**
     * Returns the first non-null message from a full-marked match, followed by a new line and that
     * match's location. null means every marked match passed, including the case where nothing is
     * marked.
     */
    public String verifyReplace(AdcAbstractTag oldTag, String strSearchPrefix, AdcAbstractTag newTag, String strReplacePrefix)
    	{
    	for (AdcSearchMatch<?> match : getSearchMatches(Mark.full, null))
    		{
    		String msg = match.verifyReplace(oldTag,strSearchPrefix, newTag,strReplacePrefix);
    		if (msg != null)
    			return msg + "\nat " + match.getHierarchicalLocation();
    		}
    	return null;
    	}

    public String verifyReplace(AdcAbstractTag tag)
    	{
    	for (AdcSearchMatch<?> match : getSearchMatches(Mark.full, null))
    		{
    		String msg = match.verifyReplace(tag);
    		if (msg != null)
    			return msg + "\nat " + match.getHierarchicalLocation();
    		}
    	return null;
    	}


    public boolean replace(AdcAbstractTag oldTag, AdcAbstractTag newTag)
    	{
    	boolean replaced = false;
    	List<SearchResultMarkable> results = new ArrayList<SearchResultMarkable>();
    	// The post-order list contains the marked leaves plus every group above them, up to and
    	// including the root. Every entry is asked to replace, even after one fails.
    	getPostOrderResults(results, (SearchResultMarkable)m_treeResult.getModel().getRoot(), Mark.full);
    	if (!results.isEmpty())
    		{
    		for (SearchResultMarkable match : results)
    			{
    			if (match.replace(newTag))
    				replaced = true;
    			}
    		if (replaced)
    			this.fireResultComplete();
    		}
    	return replaced;
    	}
    
    /**
     * Replaces only matchedNode, and only if no non-group entry precedes it in post-order. With
     * results [m1, m2, S, root] and matchedNode m2, m1 stops the loop and false is returned; with
     * matchedNode m1, only m1 is replaced. An empty list returns true.
     */
    public boolean replace(AdcAbstractTag oldTag, String strSearchPrefix, AdcAbstractTag newTag, String strReplacePrefix, AdcSearchMatch matchedNode, boolean bClearNode)
    	{
    	boolean bRet = false;
    	List<SearchResultMarkable> results = new ArrayList<SearchResultMarkable>();
    	getPostOrderResults(results, (SearchResultMarkable)m_treeResult.getModel().getRoot(), Mark.full);
    	if (!results.isEmpty())
    		{
    		for (Iterator<SearchResultMarkable> itMatchNode = results.iterator(); itMatchNode.hasNext();)
    			{
    			SearchResultMarkable match = itMatchNode.next();
    			if (matchedNode != null && matchedNode.equals(match))
    				{
    				bRet = match.replace(newTag,strSearchPrefix,strReplacePrefix,bClearNode);
    				break;
    				}
    			// else
    			bRet = match.isGroupNode(); 
    			if (!bRet)
    				break;
    			}
    		if (bRet)
    			this.fireResultComplete();
    		
    		return bRet;
    		}
    	// else
    		bRet = true;
    	return bRet;
    	}

    
    /**
     * Same walk as the two-tag replace, passing the single tag to every marked entry and its
     * ancestor groups.
     */
    public boolean replace(AdcAbstractTag tag)
    	{
    	boolean replaced = false;
    	List<SearchResultMarkable> results = new ArrayList<SearchResultMarkable>();
    	getPostOrderResults(results, (SearchResultMarkable)m_treeResult.getModel().getRoot(), Mark.full);
    	if (!results.isEmpty())
    		{
    		for (SearchResultMarkable match : results)
    			{
    			if (match.replace(tag))
    				replaced = true;
    			}
    		if (replaced)
    			this.fireResultComplete();
    		}
    	return replaced;
    	}
     
    /**
     * Replaces the comment segment in all marked results
     */
    public boolean replaceComment(String strReplaceSegment, String strReplacement, boolean[] barrRules)
		{
    	// The segment, replacement and rules array are passed unchanged to each entry; the
    	// completion event fires if any entry reports a change.
    	boolean replaced = false;
    	List<SearchResultMarkable> results = new ArrayList<SearchResultMarkable>();
    	getPostOrderResults(results, (SearchResultMarkable)m_treeResult.getModel().getRoot(), Mark.full);
    	if (!results.isEmpty())
    		{
    		for (SearchResultMarkable match : results)
    			{
    			if (match.replaceComment(strReplaceSegment, strReplacement, barrRules))
    				replaced = true;
    			}
    		if (replaced)
    			this.fireResultComplete();
    		}
		return replaced;
		}

 
    /**
     * Removes all matches below the searcher nodes and marks the
     * searcher nodes and the root as 'absent'
     */
    public void clearResults()
    	{
    	// Empties each searcher's node and marks it absent, which hides its checkbox. A single
    	// structure change then redraws the tree, and the label is recomputed from the now-empty
    	// tree.
    	DefaultTreeModel model = (DefaultTreeModel)m_treeResult.getModel();
    	for (AdcSearcher<?> searcher : searchers)
    		{
    		SearchMatchGroup node = searcher.getAttachedNode();
    		node.removeAllChildren();
    		node.setMark(Mark.absent);
    		}
    	SearchResultMarkable root = (SearchResultMarkable)model.getRoot();
    	root.setMark(Mark.absent);
    	model.nodeStructureChanged(root);
    	this.updateResultCountLabel();
    	}

    
    
    public List<AdcSearcher<? extends AdcSearchMatch<?>>> getSearchers()
		{
		return searchers;
		}

	public void setSearchers(List<AdcSearcher<? extends AdcSearchMatch<?>>> searchers)
		{
		// The list's order sets the order of the root's children, and the same list is later used
		// by clearResults.
		this.searchers = searchers;
		DefaultTreeModel model = (DefaultTreeModel)m_treeResult.getModel();
    	DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
    	root.removeAllChildren();
    	for (AdcSearcher<?> searcher : searchers)
    		root.add(searcher.getAttachedNode());
    	model.nodeStructureChanged(root);
    	for (AdcSearcher<?> searcher : searchers)
    		{
    		// Expansion follows the structure change because the reload resets expanded paths.
    		m_treeResult.expandPath(new TreePath(searcher.getAttachedNode().getPath()));
    		}
		}

	public void showSelectedLocation()
    	{
    	// Only a selected node that disallows children and is an AdcSearchMatch shows its
    	// location. No selection or a selected group gives the error dialog; a non-match leaf is
    	// silently ignored.
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_treeResult.getLastSelectedPathComponent();
		if (node != null && !node.getAllowsChildren())
			{
			if (node instanceof AdcSearchMatch)
				((AdcSearchMatch)node).showLocation();
    		}
		else
			{
			AdcMessageDialog.ShowErrorDialog(UiUtils.mainFrame(),
				ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "NO_SELECT_ERROR"),
				ResourceLoader.getBundleString("apps/uilabels/AdcSearch", "ERROR"));
			}
    	}
    
    /**
     * @param include - mark to filter on (ignore if null)
     * @param exclude - mark to exclude (ignore if null)
     * @return search matches of result tree (not containers)
     */
    @SuppressWarnings("unchecked")
	private List<AdcSearchMatch<?>> getSearchMatches(Mark include, Mark exclude)
    	{
    	ArrayList<AdcSearchMatch<?>> results = new ArrayList<AdcSearchMatch<?>>();
		// DefaultMutableTreeNode's depth-first enumeration visits children before parents and
		// includes the root, so group nodes are filtered out only by the instanceof test. For
		// example, include=null with exclude=disabled keeps every match that is not disabled.
		for (Enumeration<?> e = ((SearchResultMarkable)m_treeResult.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();)
			{
			Object obj = e.nextElement();
			if (obj instanceof AdcSearchMatch)
				{
				AdcSearchMatch<?> match = (AdcSearchMatch<?>)obj;
				if ((include == null || match.getMark() == include) && (exclude == null || match.getMark() != exclude))
					results.add(match);
				}
			}
		return results;
    	}

    /**
     * Leaves are added when their mark equals mark. Nodes that allow children are added after
     * their children whenever some descendant matched, whatever their own mark. For example, root
     * → S → m1(full), m2(none) with mark full yields [m1, S, root] and returns true.
     */
    private boolean getPostOrderResults(List<SearchResultMarkable> results, SearchResultMarkable node, Mark mark)
    	{
    	boolean found = false;
    	if (node.getAllowsChildren())
    		{
    		for (java.util.Enumeration<?> e=node.children(); e.hasMoreElements(); )
    			{
    			SearchResultMarkable child = (SearchResultMarkable)e.nextElement();
    			if (getPostOrderResults(results, child, mark))
					found = true;
    			}
    		}
    	else if (node.getMark() == mark)
    		{
    		found = true;
    		}
    	if (found)
    		results.add(node);
    	return found;
    	}
    
    
    /**
     * Draws the tree's default icon followed by a checkbox whose state reflects the node's Mark,
     * using one shared composite icon for leaf, open and closed rows.
     */
    public class SearchResultRenderer extends DefaultTreeCellRenderer
    	{
    	/**
    	 * A single instance serves every row; getTreeCellRendererComponent reloads its state
    	 * before each cell is drawn.
    	 */
    	private SearchMatchIcon compositeIcon = new SearchMatchIcon();
    	
    	/**
    	 * Turns the checkbox area, which is relative to the icon, into tree coordinates. With a
    	 * 16-pixel default icon and a row at (40,20), the area starts at (56,20).
    	 */
    	private Rectangle getCheckBounds(int x, int y, boolean visible)
    		{
    		Rectangle r = compositeIcon.getAltIconBounds(visible);
    		return new Rectangle(r.x + x, r.y + y, r.width, r.height);
    		}
    	    	
    	
    	public Icon getLeafIcon()
    		{
    		return compositeIcon;
    		}
    	public Icon getOpenIcon()
    		{
    		return compositeIcon;
    		}
    	public Icon getClosedIcon()
    		{
    		return compositeIcon;
    		}
    	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    		{
    		// The state is set before the super call, which reads
    		// getLeafIcon/getOpenIcon/getClosedIcon and so picks up the prepared composite.
    		compositeIcon.setRenderingIcons(leaf, expanded, tree, (SearchResultMarkable)value);
    		return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    		}
    	
    	
    	private class SearchMatchIcon implements Icon
    		{
    		private Icon icon1;
    		private Icon icon2;
    		/**
    		 * The checkbox is used only to produce altIcon; its selected and enabled state is
    		 * changed per row.
    		 */
    		private StyledCheckBox cb = new StyledCheckBox(StyledCheckBox.Style.checkStyle, new Color(0, 144, 0));  // dark green
    		private Icon altIcon = cb.convertToIcon();
    		
    		private SearchMatchIcon()
    			{
    			// The alternate style is what a partial mark draws through setAltSelected.
    			cb.setAltStyle(StyledCheckBox.Style.starStyle);
    			}

    		void setRenderingIcons(boolean leaf, boolean expanded, JComponent c, SearchResultMarkable value)
				{
				// Calling the super versions avoids the overrides, which would return this
				// composite and make it contain itself.
				icon1 = leaf? SearchResultRenderer.super.getLeafIcon() : expanded? SearchResultRenderer.super.getOpenIcon() : SearchResultRenderer.super.getClosedIcon();
				icon2 = altIcon;
				// The enabled state is reset because the instance is shared, so a disabled row
				// would otherwise leave later rows greyed.
				cb.setEnabled(true);
				
				// check the mark 
				switch (value.getMark())
					{
					case full:
						cb.setSelected(true);
					break;
					
					case partial:
						cb.setAltSelected(true);
					break;

					case none:
						cb.setSelected(false);
					break;

					case disabled:
						cb.setSelected(false);
						cb.setEnabled(false);
					break;

					case absent: default:
						// With no second icon the row shows only the default icon, and its width
						// shrinks to match.
						icon2 = null;
					break;
					}
				}
    		
    		public Rectangle getAltIconBounds(boolean visible)
    			{
    			// The checkbox starts right after the first icon, at y 0; it has a size only when
    			// visible.
    			Rectangle r = new Rectangle(icon1.getIconWidth(), 0, 0, 0);
    			if (visible)
    				{
    				r.width = altIcon.getIconWidth();
    				r.height = altIcon.getIconHeight();
    				}
    			return r;
    			}
    		
    		public int getIconWidth()
    			{
    			// For example, a 16x16 default icon with a 13x13 checkbox gives width 29 and
    			// height 16.
    			int width = icon1.getIconWidth(); 
    			if (icon2 != null)
    				width += icon2.getIconWidth();
    			return width; 
    			}
    		public int getIconHeight()
    			{
    			int height = icon1.getIconHeight(); 
    			if (icon2 != null)
    				height = Math.max(height, icon2.getIconHeight());
    			return height; 
    			}
    		public void paintIcon(Component c, Graphics g, int x, int y)
    			{
    			// center both icons vertically
    			int height = this.getIconHeight();
    			// Each icon is centred in the combined height; a 13-high checkbox in a 16-high row
    			// is offset by 3/2 = 1 pixel.
    			icon1.paintIcon(c, g, x, y + ((height - icon1.getIconHeight())/2));
    			if (icon2 != null)
    				icon2.paintIcon(c, g, x + icon1.getIconWidth(), y + ((height - icon2.getIconHeight())/2));
    			}
    		}
    	}
  
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The GUI builder lays out a title and count on one row, the scroll pane below them and
        // the two buttons at the bottom; the tree replaces jPanel2 later.
        btnSelectNone = new JButton();
        btnSelectAll = new JButton();
        scrollResult = new JScrollPane();
        jPanel2 = new JPanel();
        lblResultCount = new JLabel();
        jLabel1 = new JLabel();

        setBorder(BorderFactory.createTitledBorder(""));
        btnSelectNone.setText(ResourceLoader.getBundleString("apps/uilabels/AdcSearch","SELECT_NONE"));

        btnSelectAll.setText(ResourceLoader.getBundleString("apps/uilabels/AdcSearch","SELECT_ALL"));

        // The fixed minimum and preferred sizes give the results area about 350x300 pixels before
        // the tree replaces the placeholder.
        scrollResult.setMinimumSize(new Dimension(351, 301));
        scrollResult.setPreferredSize(new Dimension(350, 300));
        jPanel2.setMinimumSize(new Dimension(350, 300));
        jPanel2.setPreferredSize(new Dimension(348, 298));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 348, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 298, Short.MAX_VALUE)
        );
        scrollResult.setViewportView(jPanel2);

        lblResultCount.setText("<result>");

        jLabel1.setText(ResourceLoader.getBundleString("apps/uilabels/AdcSearch","SEARCH_RESULTS"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblResultCount))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnSelectAll)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnSelectNone))
            .addComponent(scrollResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lblResultCount))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSelectAll)
                    .addComponent(btnSelectNone)))
        );
    }// </editor-fold>//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnSelectAll;
    private javax.swing.JButton btnSelectNone;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    /**
     * Written by updateResultCountLabel after setResults, clearResults and successful replaces.
     */
    private javax.swing.JLabel lblResultCount;
    private javax.swing.JScrollPane scrollResult;
    // End of variables declaration//GEN-END:variables
    
}
