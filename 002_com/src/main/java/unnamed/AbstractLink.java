package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 本类是{@link TreeLink}和{@link ChainLink}的抽象基类。
 * 子类主要在{@link #addChild(AbstractLink)}方法的具体实现上有所不同。
 */
public abstract class AbstractLink {
	private LadderNode head = null, tail = null;
	/**
	 * Keys pack the pc in the high 16 bits and the column in the low 16 bits, so entries sort by
	 * pc first.
	 */
	protected TreeMap<Integer, AdcInstruction> instructions = new TreeMap<Integer, AdcInstruction>();
	protected ArrayList<AbstractLink> children = new ArrayList<AbstractLink>();
	protected AbstractLink parent;
	private boolean dirty = false;
	private HashSet<AdcInstruction> instructionSet = new HashSet<AdcInstruction>();

	/**
	 * 默认构造函数
	 */
	public AbstractLink() {
	}

	/**
	 * 构造函数
	 * @param program 父节点程序。
	 */
	public AbstractLink(AdcRllProgram program) { this.program = program; }

	/**
	 * @param _Link 复制源
	 */
	public void copyFrom(AbstractLink _Link) {
		program = _Link.program;
		
		head = _Link.head==null ? null : (LadderNode)_Link.head.clone();
		tail = _Link.tail==null ? null : (LadderNode)_Link.tail.clone();
		
		instructions = new TreeMap<Integer, AdcInstruction>(_Link.instructions);
		for (AbstractLink link : _Link.children) {
			children.add((AbstractLink)link.clone());
		}
		instructionSet = new HashSet<AdcInstruction>(_Link.instructionSet);
		dirty = false;
	}
	
	private AdcRllProgram program;
	
	/**
	 * @return 获得RLL元素的父程序
	 */
	public AdcRllProgram getProgram() { return program; }

	/**
	 * @param _Head 左母线对象
	 */
	public void setHead(LadderNode _Head) {
		this.head = _Head;
	}
	
	/**
	 * @return 获得RLL元素的左母线对象
	 */
	public LadderNode getHead() {
		return head;
	}
	
	/**
	 * @param _Tail 将RLL元素的尾节点赋为指定值
	 */
	public void setTail(LadderNode _Tail) {
		this.tail = _Tail;
	}
	
	/**
	 * @return 获得RLL元素的尾节点
	 */
	public LadderNode getSettings() {
		return tail;
	}
	
	/**
	 * @return 获得RLL元素中所有的指令。
	 */
	public TreeMap<Integer, AdcInstruction> getInstructions() {
		return instructions;
	}
	
	/**
	 * 添加子对象。
	 * @param _Child 要添加的子对象
	 */
	public void addChild(AbstractLink _Child) {
		children.add(_Child);
	}

	/**
	 * @param _Children 要添加进本行(本分支)的子对象的集合。
	 */
	public void addChildren(Collection<AbstractLink> _Children) {
		children.addAll(_Children);
	}
	
	/**
	 * @return 获得本对象的子对象的集合
	 */
	public ArrayList<AbstractLink> getItems() {
		return children;
	}
	
	/**
	 * @param _Child 递归，将传入对象本身的指令以及后代的全部指令添加到本对象的指令集中。
	 */
	public void gatherInstructions(AbstractLink _Child) {
		// This takes both the child's own map and its gathered set, then repeats for each
		// descendant.
		instructionSet.addAll(_Child.instructions.values());
		instructionSet.addAll(_Child.instructionSet);
		for (AbstractLink link : _Child.children)
			gatherInstructions(link);
	}
	
	public void addInstructions(Collection<AdcInstruction> _Instructions) {
		instructionSet.addAll(_Instructions);
	}
	
	public Set<AdcInstruction> getInstructionSet() { return instructionSet; }
	
	public void setDirty(boolean val) { dirty = val; }
	public boolean isDirty() { return dirty; }
	
	/**
	 * @return 判断本对象是否是一个空的元素，没有指令也没有子对象。
	 */
	public boolean isEmpty() {
		// Instructions that were only gathered into the instruction set do not count here.
		return instructions.isEmpty() && children.isEmpty();
	}
	
	public boolean isEmptyAt(LadderNode _Head) {
		// The head is compared by identity, not by equals.
		return head==_Head && isEmpty();
	}
	
	/**
	 * @return 判断尾节点是不是叶子节点。
	 */
	public boolean isLeaf() {
		// This requires a tail; with none set it throws NullPointerException.
		return tail.isLeaf();
	}

	@Override
	public Object clone() {
		// Callers get null rather than an exception; only a subclass override can yield a copy.
		LegacyErrorLogger.logError(new CloneNotSupportedException("Cannot clone an abstract link"));
		return null;
	}

	public int getMaxColumn() {
		// An empty link reports the head's width; otherwise it reports the largest column, never
		// below 1.
		if (instructions.isEmpty())
			return head.getWidth();
		int mx = 1;
		for (Integer ii : instructions.keySet())
			mx = Math.max(mx, ii & 0xFFFF);
		return mx;
	}

	public int allocateSlots(int origMax, boolean applyToAll) {
		if (origMax > 0) {
			// Determine current instruction usage
			TreeMap<Integer, Integer> orig = new TreeMap<Integer, Integer>();
			// Columns are mapped to full keys so gaps are measured on columns while the pc bits
			// are kept.
			for (int ii : instructions.keySet())
				orig.put(ii & 0xFFFF, ii);
			ArrayList<Integer> origIns = new ArrayList<Integer>(orig.keySet());
			ListIterator<Integer> iter = origIns.listIterator(origIns.size());
			// This starts from the rightmost column; with no instructions the head width is the
			// right edge.
			return allocateRange(iter, iter.hasPrevious()?iter.previous():head.getWidth(), orig, origMax, applyToAll);
		} else {
			return 0;
		}
	}

	// Allocates maxi slots within the range defined by iter.previous() and iterNext
	// Updates orig so that instruction addresses fall at the delta-adjusted address.
	// Returns the number of slots allocated
	private int allocateRange(ListIterator<Integer> iter, int iterNext, Map<Integer, Integer> orig, int maxi, boolean applyToAll) {
		// First, allocate within the gap before iterNext
		int ret = 0;
		boolean hasPrevious = iter.hasPrevious();
		int next = hasPrevious?iter.previous():head.getWidth(); // (aka previous instruction in list)
		// Room is the gap rounded down to even, less 2; e.g. columns 10 and 4 give ((7/2)*2)-2 = 4
		// slots.
		int cap = ((iterNext-next+1)/2)*2 - 2;
		if (cap > 0) {
			int allot = Math.min(maxi, cap);
			relocateKey(orig, iterNext, allot, applyToAll);
			iterNext -= allot;
			maxi -= allot;
			ret += allot;
		}

		// Then allocate the rest further left, or at the head
		if (maxi > 0) {
			int allot = 0;
			if (hasPrevious)
				allot = allocateRange(iter, next, orig, maxi, applyToAll);
			else
				allot = head.allocateSpace(maxi, applyToAll);
			// iterNext already reflects the first shift, so the same instruction moves further
			// left by the space freed beyond it.
			relocateKey(orig, iterNext, allot, applyToAll);
			ret += allot;
		}

		return ret;
	}
		
	// Moves the instruction at column 'iterNext' left by 'delta' units, and
	// updates the keys of the orig map.
	private void relocateKey(Map<Integer, Integer> orig, int iterNext, int delta, boolean applyToAll) {
		// Without applyToAll no key moves, but the slots are still counted in the returned total.
		if (applyToAll && delta > 0 && orig.containsKey(iterNext)) {
			int another = iterNext - delta;
			// Only the column changes; the pc bits carry over into the new key.
			int okey = orig.remove(iterNext); int pc = okey >>> 16;
			int nkey = pc << 16 | another;
			instructions.put(nkey, instructions.remove(okey));
			orig.remove(iterNext);
			orig.put(another, nkey);
		}
	}
}
