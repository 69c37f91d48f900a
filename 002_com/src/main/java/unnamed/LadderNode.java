package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// Base class for the nodes used with the abstract layout. Extend this class
// to define a node for layout.
public class LadderNode {
  protected AdcRllProgram program;
  protected HashSet<Integer> lines = new HashSet<Integer>();
  protected HashSet<Integer> pendingLines = new HashSet<Integer>();
  protected ArrayList<AbstractLink> children = new ArrayList<AbstractLink>();
  protected ArrayList<AbstractLink> branches = new ArrayList<AbstractLink>();
  protected int position;
  protected int width;
  protected AdcInstruction instruction = null;
  protected boolean disabled = false;
  protected String comment = "";
  protected LadderNode parent;
  
  public LadderNode() {}

  // Create a new LadderNode instance for the provided program and display width. 
  public LadderNode(AdcRllProgram program, int width) {
    this.program = program;
    this.width = width;
  }
  
  // Copy data from the specified node into this node.
  public void copyFrom(LadderNode from) {
    program = from.program;
    lines = new HashSet<Integer>(from.lines);
    pendingLines = new HashSet<Integer>(from.pendingLines);
    for(AbstractLink child : from.children)
      children.add((AbstractLink)child.clone());
    for(AbstractLink branch : from.branches)
      branches.add((AbstractLink)branch.clone());
    position = -1;
    width = from.width;
    instruction = from.instruction;
    disabled = from.disabled;
    comment = from.comment;
  }
  
  // Add the specified line to this node. The line is marked as pending until
  // a child is connected at that line.
  public void addLine(int line) {
    lines.add(line);
    pendingLines.add(line);
  }
  
  // Add the child to this node. This connects the node to the child link
  // at the specified line. 
  public void appendChild(int line, AbstractLink child) {
    pendingLines.remove(line);
    children.add(child);
  }
  
  // Insert a child link at the given index.
  public void insertChild(int index, AbstractLink child) {
    if (index < 0)
      children.add(child);
    else
      children.add(index, child);
  }

  // Remove the specified child link. Returns the child's index, or -1 if the
  // link was not found.
  public int removeChild(AbstractLink child) {
    int index = children.indexOf(child);
    if (index >= 0)
      children.remove(index).setTail(null);
    return index;
  }

  // Add a branch to this node. Nodes with branches are not leaf nodes. 
  public void addBranch(AbstractLink branch) {
    branches.add(branch);
  }

  // Insert a branch at the given index.
  public void insertBranch(int index, AbstractLink branch) {
    if (index < 0)
      branches.add(branch);
    else
      branches.add(index, branch);
  }

  // Remove the specified branch link. Returns the branch's index, or -1 if the
  // link was not found. 
  public int removeBranch(AbstractLink branch) {
    int index = branches.indexOf(branch);
    if (index >= 0)
      branches.remove(index).setHead(null);
    return index;
  }

  // Return an ordered list of child links of this node.
  public List<AbstractLink> getChildren() {
    return new ArrayList<AbstractLink>(children);
  }
  
  // Return an ordered list of branches from this node.
  public List<AbstractLink> getBranches() {
    return new ArrayList<AbstractLink>(branches);
  }
  
  // Set the instruction and position for this node. A node does not need 
  // to be associated with an instruction.
  public void setInstruction(AdcInstruction instruction, int position) {
    this.instruction = instruction;
    this.position = position;
  }
  
  // Set the position of this node.
  public void setPosition(int position) {
    this.position = position;
  }
  
  // Return the instruction associated with this node or null.
  public AdcInstruction getInstruction() {
    return instruction;
  }
  
  // Return the position for this node.
  public int getPosition() {
    return this.position;
  }
  
  // Return the remaining width for this node. The width is reduced
  // during a call to allocate space. 
  public int getWidth() {
    return width;
  }
  
  // Set the disabled flag on this node. Set to true if the node should be
  // displayed as disabled on the user interface.
  public void setDisabled(boolean state) {
    this.disabled = state;
  }
  
  // Return true If node is disabled.
  public boolean isDisabled() {
    return disabled;
  }
  
  // Update the node's comment to the supplied comment.
  public void setComment(String comment) {
    this.comment = comment;
  }
  
  // Return the node's comment.
  public String getComment() {
    return comment;
  }

  // Return true if this node does not have any children.
  public boolean hasNoChildren() {
    return children.isEmpty();
  }
  
  // Leaf nodes have no branches.
  public boolean isLeaf() {
    return branches.isEmpty();
  }
  
  // Return the number of child links.
  public int getChildCount() {
    return children.size();
  }
  
  // Return the number of branch links.
  public int getBranchCount() {
    return branches.size();
  }
  
  @Override
  public Object clone() {
    AppLogger.logError(new CloneNotSupportedException("Cannot clone an abstract node"));
    return null;
  }
  
  // Allocate additional space if width permits. The method returns the number
  // of slots that were allocated.
  public int allocateSpace(int space, boolean reallocate) {
    int allocated = 0;
    if (space <= 0 || children.isEmpty())
      return allocated;
    // Start by trying to take the maximum width from this node and update the
    // offsets on the children.
    int total = -1;
    for(AbstractLink child : children)
      total = Math.max(total, child.getMaxColumn());
    if (width > total) {
      allocated = Math.min(space, 2 * ((width - total - 1) / 2));
    }
    total = width - allocated;
    space -= allocated;
    int gain = Integer.MAX_VALUE;
    if (space > 0) {
      for(AbstractLink child : children) {
        int maxCol = child.getMaxColumn();
        int slots = 0;
        if (total > maxCol) {
          slots = 2 * ((total - maxCol - 1) / 2);
        }
        int temp = (space <= slots ? space : slots + child.allocateSlots(space - slots, false));
        gain = Math.min(gain, temp);
      }
      allocated += gain;
    }
    if (reallocate) {
      if (gain > 0 && gain < Integer.MAX_VALUE) {
        for(AbstractLink child : children) {
          int maxCol = child.getMaxColumn();
          int slots = (total > maxCol ? 2 * ((total - maxCol - 1) / 2) : 0);
          if (gain > slots) {
            child.allocateSlots(gain - slots, true);
          }
        }
      }
      width -= allocated;
    }
    return allocated;
  }
}
