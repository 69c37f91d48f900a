package com.renlalio.apps.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * AdcTreeNode is an extension of the DefaultMutableTreeNode so that it can also
 *	track information like the current selected state of this specific
 *	DefaultMutableTreeNode.
 */
public class AdcTreeNode extends DefaultMutableTreeNode
{
    /**
     * This flag lives on the node only. It is independent of any JTree selection model and changes
     * only through setSelected.
     */
    protected	boolean		mSelected = false;		// Selected tree nodes

    // Constructors

    /**
     * Creates a tree node with no parent, no children, but which allows
     * children, and initializes it with the null value.
     */
    public AdcTreeNode()
    {
        super();
    }

    /**
     * Creates a tree node with no parent, no children, initialized with
     * the given user object, and that allows children.
     * @param userObj - an Object provided by the user that contains information
     * 		specific to this node.
     */
    public AdcTreeNode(Object userObj)
    {
        super(userObj);
    }
    
	public	boolean	isSelected()				{ return mSelected; }
	public	void	setSelected(boolean state)	{ mSelected = state; }

}	// AdcTreeNode class
