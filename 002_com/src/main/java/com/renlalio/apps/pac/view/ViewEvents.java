/*
 * Defines the event types passed through ViewDispatcher, each nested in one holder class together
 * with the enum of states it can carry. The base ViewEvent holds a payload plus an optional old
 * and new state. Several subclasses keep the last dispatched state in a static field: the
 * constructor reads that field as oldState, and applyState, which the dispatcher calls on the
 * event thread before listeners run, overwrites it with newState. Other subclasses carry only a
 * new state, or only a payload with extra typed values.
 */
package com.renlalio.apps.pac.view;

import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.security.AdcUserAccount;

/**
 * Main class is just a holder for the other classes that follow it.
 */
public class ViewEvents {
    /**
     * E is the state enum nested in the event class; ActionEnabler relies on that nesting to map a
     * state back to its event class.
     */
    public static abstract class ViewEvent<E extends Enum<E>> {
        Object payload;
        E oldState;
        E newState;
        
        /**
         * Leaves both states null, so getNewState returns null and isStateChanged returns false.
         */
        ViewEvent(Object payload) {
            this.payload = payload;
        }
        
        /**
         * oldState stays null, so isStateChanged is true whenever newState is non-null.
         */
        ViewEvent(Object payload, E newState) {
            this(payload);
            this.newState = newState;
        }
        
        ViewEvent(Object payload, E oldState, E newState) {
            this(payload);
            this.oldState = oldState;
            this.newState = newState;
        }
        
        public Object getPayload() {
            return payload;
        }
        
        public E getNewState() {
            return newState;
        }
        
        /**
         * Identity comparison, which is correct for enum constants; e.g. old SAVED and new SAVED
         * gives false, old null and new OPENED gives true.
         */
        public boolean isStateChanged() {
            return newState != oldState;
        }
        
        /**
         * Does nothing here; subclasses that track a shared current state override it to store
         * newState. ViewDispatcher calls it on the event thread just before notifying listeners.
         */
        void applyState() {
        	
        }
    } 
    
    public static class TreeNodeEvent extends ViewEvent<TreeNodeEvent.TreeNodeType> {
        /**
         * Static, so shared by all tree node events; null until the first TreeNodeEvent is
         * dispatched.
         */
        private static TreeNodeType currentTreeNodeType;
        public static TreeNodeType getCurrentTreeNodeType() {return currentTreeNodeType;}
        public TreeNodeEvent(Object obj, TreeNodeType nodeType) {
            // The old state is read when the event is built, not when it is delivered: two events
            // created before either is dispatched both record the same old state.
            super(obj, currentTreeNodeType, nodeType);
        }
        void applyState() {
         	// Runs on the event thread through the dispatcher, so getCurrentTreeNodeType matches
         	// the event being delivered while listeners run.
         	currentTreeNodeType = newState;
         }
        public enum TreeNodeType {
	        	SETUP,
	        	FBLOCK,
	        	IMM_TASK,
	        	INIT_TASK,
	        	INSTRUCTION,
	        	LIBRARY,
	        	PID_TASK,
	        	TASK,
	        	SUBTASK,
	        	STAGE,STAGE_INSTRUCTION,
	        	LADDER,
	        	RUNG_COMMENT
        }   
    }   
    
    public static class SelectionEvent extends ViewEvent<SelectionEvent.SelectionType> {
    		/**
    		 * Holds the selection of the most recently dispatched SelectionEvent; null before any.
    		 */
    		private static SelectionType currentSelection;
    		public static SelectionType getCurrentSelection() {return currentSelection;}	    	
        public SelectionEvent(Object obj, SelectionType selectionEnum) {
            super(obj, currentSelection, selectionEnum);
        }
        void applyState() {
         	currentSelection = newState;
         }
        public enum SelectionType {
	        	IO, 
	        	TASK, SUBTASK,
	        	LADDER, RUNG_COMMENT,
	        	STAGE,
	        	SIMULATOR, PROGRAM, TAG_DB, WEB, DEBUG, DATA_SPACE  
        } 
    }   
    
    public static class ToolWindowEvent extends ViewEvent<ToolWindowEvent.ToolType> {
    		/**
    		 * No tracked state, so oldState is null for every tool window event.
    		 */
    		public ToolWindowEvent(Object obj, ToolType selectionEnum) {
    			super(obj, selectionEnum);
    		}
        public enum ToolType {
        		SECURITY_LOG, WATCHDOG, DEBUG, SIMPLE_MACROS, USER_MACROS, WEB_GRAPHICS, WEB_OBJECTS,DATE_TIME,
        		DATA_LOGGER, FORCE_VALUE, BIT_HISTOGRAM, WORD_HISTOGRAM, ERROR_HISTORY
        }    
    }
    
    public static class ProjectEvent extends ViewEvent<ProjectEvent.ProjectAction> {
        /**
         * Set only by applyState; e.g. after an OPENED event is dispatched, a new ProjectEvent(p,
         * SAVED) records OPENED as its old state and reports a change, while a second SAVED built
         * after the first is dispatched reports none.
         */
        private static ProjectAction lastProjectAction;
        public ProjectEvent(Object obj, ProjectAction toState) {
            super(obj, lastProjectAction, toState);
        }
        void applyState() {
         	lastProjectAction = newState;
         }
        public enum ProjectAction {
        	    OPENED, CLOSED, RENAMED, SAVED, EDITED, 
        	    VALIDATED, SECURITY, DOWNLOADED
        }   
    }
    
    public static class ControllerEvent extends ViewEvent<ControllerEvent.ControllerAction> {
    		/**
    		 * Same scheme as ProjectEvent: the last dispatched controller action, used as the next
    		 * event's old state.
    		 */
    		private static ControllerAction lastControllerAction;
        public ControllerEvent(Object obj, ControllerAction toState) {
            super(obj, lastControllerAction, toState);
        }
        void applyState() {
         	lastControllerAction = newState;
         }
        public enum ControllerAction {
        	    ADDED, OPENED, CLOSED, RESTORED, RENAMED, EDITED,
        	    ON, OFF, ENABLED, DISABLED, SCAN_STATE, LOCATION  
        }
    }
    
    public static class FolderEvent extends ViewEvent<FolderEvent.FolderAction> {
    		/**
    		 * Last dispatched folder action, read as the next FolderEvent's old state.
    		 */
    		private static FolderAction lastFolderAction;
        public FolderEvent(Object obj, FolderAction toState) {
            super(obj, lastFolderAction, toState);
        }
        void applyState() {
         	lastFolderAction = newState;
         }
        public enum FolderAction {
        	    ADDED, RENAMED, MOVED, DELETED
        }
    }
    
    /**
     * Raw ViewEvent, so it carries no state and getNewState returns null; the value travels in
     * floatValue.
     */
    public static class FloatEvent extends ViewEvent {
        private Float floatValue;
        public FloatEvent(Object obj, Float value) {
            super(obj);
            floatValue = value;
        }
        public Float getFloatValue() {return floatValue;}
    }
    
    public static class BooleanEvent extends ViewEvent {
        private Boolean booleanValue;
        public BooleanEvent(Object obj, Boolean bool) {
            super(obj);
            booleanValue = bool;
        }
        public Boolean getBooleanValue() {return booleanValue;}
    }
    
    public static class IndexEvent extends ViewEvent {
        private Integer indexValue;
        public IndexEvent(Object obj, Integer index) {
            super(obj);
            indexValue = index;
        }
    }
    
    /**
     * Carries a new state only; no last config type is recorded, so oldState is always null.
     */
    public static class ConfigEvent extends ViewEvent<ConfigEvent.ConfigType> {
    		public ConfigEvent(Object obj, ConfigType configEnum) {
    			super(obj, configEnum);
    		}
    		public enum ConfigType {
    			SYS_TOOLS, IO_CONFIG, PROPERTY, LEGACY_PORT, USER_DEFINED_PORT, PX_CONFIG
    		}
    }
    
    public static class HardwareEvent extends ViewEvent<HardwareEvent.HardwareAction> {
        private com.renlalio.comm.data.Location previousLocation; //only non-null for REPLACED
        /**
         * The payload is a three-slot array of group, location and module. This form leaves the
         * group null, creates a Location from comps and marks the event IDENTIFIED.
         */
        public HardwareEvent(AdcModule module, int... comps) {
            super(new Object[]{null, new com.renlalio.comm.data.Location(comps), module}, HardwareAction.IDENTIFIED);
        }
        public HardwareEvent(AdcBaseGroup group, com.renlalio.comm.data.Location location, AdcModule module, HardwareAction toState) {
            super(new Object[]{group, location, module}, toState);
        }
        /**
         * The only constructor that sets previousLocation; the new location goes into the payload
         * array.
         */
        public HardwareEvent(com.renlalio.comm.data.Location newLocation, AdcBaseGroup group, AdcModule module, com.renlalio.comm.data.Location oldLocation) {
        		   super(new Object[]{group, newLocation, module}, HardwareAction.REPLACED);
        		   previousLocation = oldLocation;
        }
        /**
         * Each getter casts the payload to Object[] and reads a fixed slot: 0 group, 1 location, 2
         * module.
         */
        public AdcBaseGroup getGroup() {return (AdcBaseGroup)((Object[])payload)[0];}
        public com.renlalio.comm.data.Location getLocation() {return (com.renlalio.comm.data.Location)((Object[])payload)[1];}
        public com.renlalio.comm.data.Location getPreviousLocation() {return previousLocation;}
        public AdcModule getModule() {return (AdcModule)((Object[])payload)[2];}
        public enum HardwareAction {
        	    ADDED, DELETED, EDITED, CPU_ADDED, IDENTIFIED, REPLACED, REVISION_CHANGED
        }
    }
    
    /**
     * Like the other ADDED, DELETED, EDITED events below, it carries only a new state, so
     * isStateChanged is true for any non-null action.
     */
    public static class TaskEvent extends ViewEvent<TaskEvent.TaskAction> {
        public TaskEvent(Object obj, TaskAction taskEnum) {
            super(obj, taskEnum);
        }
        public enum TaskAction {
        	    ADDED, DELETED, EDITED
        }
    }
    
    @SuppressWarnings("unchecked")
	public static class ModuleEvent extends ViewEvent<ModuleEvent.ModuleChangeType> {
        public ModuleEvent(Object obj, ModuleChangeType moduleEnum) {
            super(obj, moduleEnum);
        }
        /**
         * Casts the payload, so it returns the module only when the event was built with an
         * AdcModule and throws ClassCastException for any other non-null payload.
         */
        public AdcModule getModule() {return (AdcModule)payload;}
        public enum ModuleChangeType {
        	    ADDED, DELETED, EDITED, REPLACED, REVISION_CHANGED
        }
    }
    
    public static class BlockEvent extends ViewEvent<BlockEvent.BlockAction> {
        public BlockEvent(Object obj, BlockAction fblockEnum) {
            super(obj, fblockEnum);
        }
        public enum BlockAction {
        	ADDED, DELETED, EDITED
        }
    }
    
    public static class LibraryEvent extends ViewEvent<LibraryEvent.LibraryAction> {
        public LibraryEvent(Object obj, LibraryAction libEnum) {
            super(obj, libEnum);
        }
        public enum LibraryAction {
        	ADDED, DELETED, EDITED
        }
    }
    
    public static class SymbolEvent extends ViewEvent<SymbolEvent.SymbolAction> {
        public SymbolEvent(Object obj, SymbolAction symbolEnum) {
            super(obj, symbolEnum);
        }
        public enum SymbolAction {
        	    ADDED, DELETED, EDITED
        }
    }
    
    public static class ParamEvent extends ViewEvent<ParamEvent.ParamAction> {
        public ParamEvent(Object obj, ParamAction paramEnum) {
            super(obj, paramEnum);
        }
        public enum ParamAction {
        	ADDED, DELETED, EDITED
        }
    }
    
    public static class DataEvent extends ViewEvent<DataEvent.DataAction> {
        public DataEvent(Object obj, DataAction dataEnum) {
            super(obj, dataEnum);
        }
        public enum DataAction {
        	ADDED, DELETED, EDITED
        }
    }
    
    public static class RungEvent extends ViewEvent<RungEvent.RungAction> {
        public RungEvent(Object obj, RungAction rungEnum) {
            super(obj, rungEnum);
        }
        public enum RungAction {
        	ADDED, DELETED, EDITED
        }
    }
    
    public static class LabelEvent extends ViewEvent<LabelEvent.LabelAction> {
        public LabelEvent(Object obj, LabelAction labelEnum) {
            super(obj, labelEnum);
        }
        public enum LabelAction {
        	ADDED, DELETED, EDITED
        }
    }
    
    public static class CommentEvent extends ViewEvent<CommentEvent.CommentAction> {
        public CommentEvent(Object obj, CommentAction commentEnum) {
            super(obj, commentEnum);
        }
        public enum CommentAction {
        	ADDED, DELETED, EDITED
        }
    }
    
    public static class CounterEvent extends ViewEvent {
    		private static Integer lastCounterValue;
    		private Integer counterValue;
    		public CounterEvent(Object payload) {
    			super(payload);
    		}
        /**
         * Copies this event's counterValue into the static lastCounterValue shared by all counter
         * events when the dispatcher delivers it.
         */
        void applyState() {
         	lastCounterValue = counterValue;
         }
    }
    
    public static class RunEvent extends ViewEvent<RunEvent.RunResult> {
        public RunEvent(Object obj, RunResult runEnum) {
            super(obj, runEnum);
        }
        public enum RunResult {
        	    COMPLETED, FAILED
        }
    }
    
    public static class GroupEvent extends ViewEvent<GroupEvent.GroupAction> {
        /**
         * Takes an AdcBaseGroup as payload, unlike most events here, which accept any Object.
         */
        public GroupEvent(AdcBaseGroup group, GroupAction groupEnum) {
            super(group, groupEnum);
        }
        public enum GroupAction {
        	ADDED, DELETED, EDITED
        }
    }
    
    public static class UserEvent extends ViewEvent<UserEvent.UserAction> {
        private AdcUserAccount userAccount;
        public UserEvent(Object obj, UserAction userEnum) {
            super(obj, userEnum);
        }
        /**
         * This form carries an account instead of a state, so getNewState returns null.
         */
        public UserEvent(Object obj, AdcUserAccount ua) {
            super(obj);
            userAccount = ua;
        }
        public enum UserAction {
        	    ADDED, DELETED, EDITED, ON, OFF
        }
    }
    
    public static class ProjectViewEvent extends ViewEvent<ProjectViewEvent.ProjectViewAction> {
        /**
         * Last dispatched project view action, read as oldState by the next ProjectViewEvent.
         */
        private static ProjectViewAction lastProjectViewAction;
        public ProjectViewEvent(Object obj, ProjectViewAction toState) {
            super(obj, lastProjectViewAction, toState);
        }
        void applyState() {
         	lastProjectViewAction = newState;
         }
        public enum ProjectViewAction {
        	    ADDED, OPENED, CLOSED, EDITED, ON, OFF, READ_ONLY,
        	    READ_WRITE, RENAMED, MODIFIED, ENABLED, DISABLED,
        	    VALIDATED
        }   
    }
    
    public static class TagEvent extends ViewEvent<TagEvent.TagAction> {
        public TagEvent(Object obj, TagAction tagEnum) {
            super(obj, tagEnum);
        }
        public enum TagAction {
        	    ADDED, DELETED, RENAMED, RETENTIVE_CHANGED
        }
    }
    
    public static class GroupMarkerEvent extends ViewEvent {
        public GroupMarkerEvent(AdcBaseGroup group) {
            super(group);
        }
    }
    
    public static class RunStateEvent extends ViewEvent<RunStateEvent.RunState> {
        public RunStateEvent(Object obj, RunState runStateEnum) {
            super(obj, runStateEnum);
        }
        public enum RunState {
        	    INITIALIZED, STOPPED, RUNNING, DEBUGGING
        } 
    }
    
    public static class ValidationEvent2 extends ViewEvent<ValidationEvent2.ValidationAction> {
        public ValidationEvent2(Object obj, ValidationAction validationEnum) {
            super(obj, validationEnum);
        }
        public enum ValidationAction {
        		VALIDATED, STYLE
        }
    }
    
    public static class SyncEvent extends ViewEvent<SyncEvent.SyncState> {
    	/**
    	 * Last dispatched sync state, readable through getLastSyncState; null until the first
    	 * SyncEvent is dispatched, so the first event's old state is null.
    	 */
    	private static SyncState lastSyncState;
    	public static SyncState getLastSyncState() {return lastSyncState;}
        public SyncEvent(Object obj, SyncState syncEnum) {
            super(obj, lastSyncState, syncEnum);
        }
        void applyState() {
         	lastSyncState = newState;
         }
        public enum SyncState {
        	    IN_SYNC, OUT_OF_SYNC
        }
    }
    
    /**
     * Payload-only events; listeners are keyed on the exact runtime class, so each of these types
     * has its own listener list even though they hold the same data.
     */
    public static class PlainEvent extends ViewEvent {
        public PlainEvent(Object payload) {
            super(payload);
        }        
    }
    
    public static class MarkerEvent extends ViewEvent {
        public MarkerEvent(Object marker) {
            super(marker);
        }
    }
    
    /**
     * Holds start and end positions with counts; only the indices have getters.
     */
    public static class RangeEvent extends ViewEvent {
        private Integer startIndex;
        private Integer startCount;
        private Integer endIndex;
        private Integer endCount;
        
        /**
         * All four fields stay null, so both index getters return -1.
         */
        public RangeEvent() {
            super(null);
        }
        
        public RangeEvent(Object marker, Integer startIndex, Integer startCount, Integer endIndex, Integer endCount) {
            super(marker);
            this.startIndex = startIndex; 
            this.startCount = startCount;
            this.endIndex = endIndex;
            this.endCount = endCount;
        }
        
        /**
         * Unboxes the stored index, using -1 when none was given.
         */
        public int getStartIndex() {
            return startIndex != null ? startIndex : -1;
        }
        
        public int getEndIndex() {
            return endIndex != null ? endIndex : -1;
        }
    }
    
    public static class SimpleEvent extends ViewEvent {
	    public SimpleEvent(Object object) {
	        super(object);
	    }
	} 
}
