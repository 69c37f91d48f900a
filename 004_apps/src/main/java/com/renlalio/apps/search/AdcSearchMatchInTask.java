package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.pac.undoedits.ProjectEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import unnamed.TagDictionary;
import unnamed.TagUtils;

/**
 * Note: comment originates in Task Properties, Rung properties or an instruction
 */
public class AdcSearchMatchInTask extends AdcSearchMatchInLadder
{
	protected enum MatchType{ UNKNOWN, 
		TASK_COMMENT, //comment is contained in Task Properties
		TASK_INSTRUCTION, //comment is contained in this instruction
		TASK_RUNGCOMMENT //comment is contained in Rung Properties (Task Column)
		};
	private String mTaskComment = null; //cache total comment field for task
	private String mRungComment = null; //cache total comment field for rung
	private int mRungNumber = -1; //cache rung number
	private int mRungIndex = -1; //cache rung index
	private MatchType mMatchType = MatchType.UNKNOWN;
	
	/**
	 * Constructor for a match in the task comment
	 * @param strComment text to search 
	 * @param task
	 * @param count number of occurrences
	 * @param node
	 */
	AdcSearchMatchInTask(String strComment, AdcTask task, int count, SearchMatchGroup node)
	{
		// Delegating to the instruction constructor sets the type to TASK_INSTRUCTION, so it must
		// be overwritten afterwards; rung, instruction and wildcard data stay null, and row and
		// column stay -1.
		this(strComment, task, count, null, null, -1, -1, null, node);
		mMatchType = MatchType.TASK_COMMENT;
	}
	
	/**
	 * Constructor for a match in an instruction
	 * @param strComment text to search
	 * @param task
	 * @param count number of occurrences
	 * @param rung
	 * @param inst
	 * @param row
	 * @param col
	 * @param lstData  list containing wildcard data
	 * @param node
	 */
	AdcSearchMatchInTask(String strComment, AdcTask task, int count, AdcRllRung rung, AdcInstruction inst, int row, int col, List<AdcWildcardSearchTagData> lstData, SearchMatchGroup node)
	{
		super(strComment, task, rung, inst, row, col, node);
		this.count = count;
		mlstSearchData = lstData;
		mMatchType = MatchType.TASK_INSTRUCTION;
	}
	
	/**
	 * Constructor for a match in a rung comment
	 * @param strComment text to search
	 * @param task
	 * @param count number of occurrences
	 * @param rung
	 * @param index
	 * @param node
	 */
	AdcSearchMatchInTask(String strComment, AdcTask task, int count, AdcRllRung rung, int index, SearchMatchGroup node)
	{
		// rung must be non-null: its number and comment are cached here at construction, so later
		// edits to the rung do not change these fields.
		this(strComment, task, count, rung, null, -1, -1, null, node);
		mRungNumber = rung.getRungNumber();
		mRungComment = rung.getComment();
		mRungIndex = index;
		mMatchType = MatchType.TASK_RUNGCOMMENT;
	}
	
	/**
	 * @return int
	 */
	public int getRungNumber()
	{
		return mRungNumber;
	}
	
	/**
	 * @return int
	 */
	public int getRungIndex()
	{
		return mRungIndex;
	}
	 
	/**
	 * @return The cached rung comment.
	 */
	public String getRungComment()
	{
		return mRungComment;
	}
	
	/**
	 * @return String
	 * build the "location" string for this match
	 */
	@Override
	public String getLocation()
	{
		// An UNKNOWN match type yields an empty location.
		String strRet = "";
		if (mMatchType == MatchType.TASK_COMMENT)
		{
			strRet = "Task Comment" + getNumOccurences();
		}
		else if (mMatchType == MatchType.TASK_INSTRUCTION)
		{
			int subRungNum = mRung.getSubRungNumber();
			// Rung and column are shown 1-based, and the column is halved first, e.g. mRung number
			// 4, sub-rung 2, mCol 6 gives "Rung 5.2, Column 4"; the sub-rung suffix appears only
			// when it is above 0.
			strRet = "Rung " + (mRung.getRungNumber() + 1) + (subRungNum > 0 ? "." + subRungNum : "") + ", Column " + (mCol / 2 + 1) + ", " + mInstName + " " + createSuffix();
		}
		else if (mMatchType == MatchType.TASK_RUNGCOMMENT)
		{
			strRet = "Rung " + (mRungNumber + 1) + " Comment" + getNumOccurences();
		}
		
		return strRet;
	}
	
	/**
	 * Show the location of this match in the platform UI.
	 */
	@Override
	public void showLocation()
	{
		ProjectManager.selectTask(mTask);
		if (mMatchType == MatchType.TASK_COMMENT)
		{
			ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(new int[] {0, 0},
					ViewEvents.ControllerEvent.ControllerAction.LOCATION));
		}
		else if (mMatchType == MatchType.TASK_INSTRUCTION)
		{
			ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(new int[] {mRow, mCol},
					ViewEvents.ControllerEvent.ControllerAction.LOCATION));
		}
		else if (mMatchType == MatchType.TASK_RUNGCOMMENT)
		{
			// Rung-comment matches navigate by the stored rung index, not by the rung number.
			ViewDispatcher.dispatch(new ViewEvents.ControllerEvent(new int[] {mRungIndex, 0},
					ViewEvents.ControllerEvent.ControllerAction.LOCATION));
		}
	}
	
	/**
	 * Verify that we can make the replacement success
	 * @param tag the tag replacement/new tag
	 */
	@Override
	public String verifyReplace(AdcAbstractTag tag)
	{
		String strRet = null;
		
		if (mMatchType == MatchType.TASK_INSTRUCTION)
		{
			// Null operands are skipped; the first non-null message wins, and null means every
			// operand can take the tag (always null for non-instruction matches).
			for (Object dop : mInst.getDataOperands())
			{
				AdcDataOperand dataOpd = (AdcDataOperand)dop;
				if(dataOpd != null)
				{
					String msg = verifyReplace(dataOpd.getTag(), tag);
					if(msg != null)
					{
						strRet = msg;
						break;
					}
				}
			}
		}
		
		return strRet;
	}
	
	/**
	 * Replace old tag(s) with new tag(s).
	 * @param targetTag
	 * @param strSearchPrefix
	 * @param strReplacementPrefix
	 * @param bClearNode - flag passed on to the prefix replacement
	 * @return boolean true if successful
	 */
	@Override
	public boolean replace(final AdcAbstractTag targetTag, final String strSearchPrefix, final String strReplacementPrefix, boolean bClearNode)
	{
		boolean bRet = false;
		
		if (mMatchType == MatchType.TASK_INSTRUCTION)
		{
			AsyncUndoableEdit edit = new ProjectEdit()
			{
				boolean significant = false;
				TagDictionary dict = ProjectManager.getTagDictionary();
				ArrayList<AdcDataOperand> dataOpds = new ArrayList<AdcDataOperand>();
				ArrayList<AdcAbstractTag> oldTags = new ArrayList<AdcAbstractTag>();
				ArrayList<AdcAbstractTag> newTags = new ArrayList<AdcAbstractTag>();

				{
					for (Object dop : mInst.getDataOperands())
					{
						AdcDataOperand dataOpd = (AdcDataOperand)dop;
						if (dataOpd != null)
						{
							dataOpds.add(dataOpd);
							AdcAbstractTag oldTag = dataOpd.getTag();
							oldTags.add(oldTag);
							// Prefix replacement is used only when both prefixes are given;
							// otherwise a plain tag replacement is made.
							AdcAbstractTag newTag = (strReplacementPrefix != null && strSearchPrefix != null) ?
									replace(oldTag, strSearchPrefix, targetTag, strReplacementPrefix, bClearNode)
									: replace(oldTag, targetTag);
							newTags.add(newTag);
							// Identity comparison: a replacement that returns the same tag
							// instance does not count as a change.
							if (oldTag != newTag) //is it significant?
								significant = true;
						}
					}
				}
				
				@Override
				public boolean isSignificant()
				{
					return significant;
				}

				@Override
				public void undo()
				{
					// Use counts are released for the tags currently held before the swap and
					// taken for the restored tags after it, so the dictionary follows the
					// operands.
					TagUtils.syncOperandTags(false, dataOpds, dict, null);
					int size = dataOpds.size();
					for (int i=0; i<size; ++i)
					{
						AdcDataOperand dop = dataOpds.get(i);
						AdcAbstractTag tag = oldTags.get(i);
						dop.setData(tag);
						// data type code: 6 for array tags, 9 for constant tags, 0 otherwise
						dop.setDataType(tag instanceof AdcArrayTag ? 6 : tag instanceof AdcConstTag ? 9 : 0);
					}
					TagUtils.syncOperandTags(true, dataOpds, dict, null);
					
					DesktopFrame2.getInstance().getWorkspace2().refreshFrame(mTask);
					super.undo();
				}

				@Override
				public void redo()
				{
					TagUtils.syncOperandTags(false, dataOpds, dict, null);
					int size = dataOpds.size();
					for (int i=0; i<size; ++i)
					{
						AdcDataOperand dop = dataOpds.get(i);
						AdcAbstractTag tag = newTags.get(i);
						dop.setData(tag);
						// data type code: 6 for array tags, 9 for constant tags, 0 otherwise
						dop.setDataType(tag instanceof AdcArrayTag ? 6 : tag instanceof AdcConstTag ? 9 : 0);
					}
					TagUtils.syncOperandTags(true, dataOpds, dict, null);
					
					DesktopFrame2.getInstance().getWorkspace2().refreshFrame(mTask);
					super.redo();
				}
			};
			// Only a change to at least one operand is performed and posted; otherwise nothing
			// enters the undo history and false is returned.
			bRet = edit.isSignificant();
			if(bRet)
			{
				edit.performEdit();
				EditManager.recordEdit(edit);
			}
		}
		
		return bRet;
	}
	
	/**
	 * Replace old tag(s) with new tag(s).
	 * @param tag
	 * @return boolean true if successful
	 */
	@Override
	public boolean replace(final AdcAbstractTag tag)
	{
		// Null prefixes select the plain replacement path.
		return replace(tag, null, null, true);
	}
	
	/**
	 * Replace old comment(s) with new comment(s)
	 * @param strSearchPattern
	 * @param strReplace
	 * @param barrRules
	 * @return boolean true if successful
	 */
	@Override
	public boolean replaceComment(final String strSearchPattern, final String strReplace, final boolean[] barrRules)
	{
		boolean bRet = false;
		
		AsyncUndoableEdit edit = new ProjectEdit()
		{
			boolean bSignificant = false;
			// Holds the comment as it was before replacement; undo restores it, and redo always
			// rebuilds from it, so repeated redo gives the same result.
			String strComment = null;

			{
				if (mMatchType == MatchType.TASK_COMMENT)
				{
					strComment = getTask().getComment();
				}
				else if (mMatchType == MatchType.TASK_INSTRUCTION)
				{
					strComment = getInstruction().getComment();
				}
				else if (mMatchType == MatchType.TASK_RUNGCOMMENT)
				{
					strComment = getRung().getComment();
				}
				bSignificant = AdcSearcher.ContainsMatch(strSearchPattern, strComment, barrRules);
				if (bSignificant)
				{
					// The tree node is disabled as soon as a significant edit is built, before
					// performEdit runs.
					setMark(Mark.disabled); //update search results tree
					resetAncestors();
				}
			}
			
			@Override
			public boolean isSignificant()
			{
				return bSignificant;
			}
			
			@Override
			public void undo()
			{
				if (mMatchType == MatchType.TASK_COMMENT)
				{
					getTask().setComment(strComment);
				}
				else if (mMatchType == MatchType.TASK_INSTRUCTION)
				{
					getInstruction().setComment(strComment);
				}
				else if (mMatchType == MatchType.TASK_RUNGCOMMENT)
				{
					getRung().setComment(strComment);
				}
				
				DesktopFrame2.getInstance().getWorkspace2().refreshFrame(mTask);
				ViewDispatcher.dispatch(new ViewEvents.SelectionEvent(this,
						ViewEvents.SelectionEvent.SelectionType.LADDER));
				super.undo();
			}

			@Override
			public void redo() 
			{
				Matcher matcher = AdcSearcher.GetMatcher(strSearchPattern, strComment, barrRules);
				// With no matcher the comment is left as is, but the view is still refreshed.
				if (matcher != null)
				{
					// Standard Matcher.replaceAll treats '$' and '\' in the replacement as group
					// references and escapes.
					String strNewComment = matcher.replaceAll(strReplace);
					if (mMatchType == MatchType.TASK_COMMENT)
					{
						getTask().setComment(strNewComment);
					}
					else if (mMatchType == MatchType.TASK_INSTRUCTION)
					{
						getInstruction().setComment(strNewComment);
					}
					else if (mMatchType == MatchType.TASK_RUNGCOMMENT)
					{
						getRung().setComment(strNewComment);
					}
				}

				DesktopFrame2.getInstance().getWorkspace2().refreshFrame(mTask);
				ViewDispatcher.dispatch(new ViewEvents.SelectionEvent(this,
						ViewEvents.SelectionEvent.SelectionType.LADDER));
				super.redo();
			}
		};
		bRet = edit.isSignificant();
		if(bRet)
		{
			edit.performEdit();
			EditManager.recordEdit(edit);
		}

		return bRet;
	}

	/**
	 * Compare this match to another.
	 * @param other the other SearchMatch
	 * @return the comparison result, or -1 if the match types differ.
	 */
	@Override
	public int compareTo(AdcSearchMatchInLadder other)
	{
		int nRet = -1;
		// other must be an AdcSearchMatchInTask or this cast throws; differing match types, or two
		// UNKNOWN ones, give -1 whichever side is compared.
		AdcSearchMatchInTask match = (AdcSearchMatchInTask)other;
		
		if (match.mMatchType == mMatchType)
		{
			if (mMatchType == MatchType.TASK_COMMENT)
			{
				nRet = compare(new Comparable[] {mTaskName, match.mTaskName, mTaskComment, match.mTaskComment});
			}
			else if (mMatchType == MatchType.TASK_INSTRUCTION)
			{
				// Instruction matches are ordered by task name, then row, then column.
				nRet = compare(new Comparable[] {mTaskName, match.mTaskName, mRow, match.mRow, mCol, match.mCol});
			}
			else if (mMatchType == MatchType.TASK_RUNGCOMMENT)
			{
				nRet = compare(new Comparable[] {mTaskName, match.mTaskName, mRungIndex, match.mRungIndex});
			}
		}
		return nRet;
	}
 }
