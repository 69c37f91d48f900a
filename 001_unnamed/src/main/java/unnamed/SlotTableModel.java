/*
 * Supplies a read-only JIDE table model that shows how one slot of a slot list maps to bytes, bits
 * and channels in one transfer direction. Row 0 is a header row; each further row is one point,
 * and analog slots use two rows per point. Columns come from the ColumnType enum by ordinal. The
 * constructor stores the list, the slot index and the direction, and records the slot's module or
 * solenoid category. getCellSpanAt and getValueAt then read the slot again on each call and
 * compare the category and direction with SlotDetailTableModel.DetailColumn ordinals to merge
 * cells and blank headers.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.ModuleMapManager;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.Slot;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.EB80Module;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.modules.ModuleCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.PalV1x;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.PalV2x;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.List;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import lombok.SneakyThrows;

/**
 * TableModel for the byte (and point) assignments for
 * a single slot.
 */
public class SlotTableModel extends AbstractSpanTableModel implements StyleModel {
    // Cache of the ModuleMapManager.
    private ModuleMapManager moduleMap = null;
    /**
     * The constructor sets exactly one of these two: moduleCategory for EB80Module slots,
     * solenoidCategory for all others. The span and header checks compare only moduleCategory, so
     * for solenoid slots every such comparison is false.
     */
    private ModuleCatalog.Category moduleCategory = null;
    private SolenoidCatalog.Category solenoidCategory = null;
    
    /**
     * Compared with the ordinals of SlotDetailTableModel.DetailColumn.BytesIn and BytesOut to
     * decide which side of a module this table shows.
     */
    private int direction = 0;
    
    /**
     * When true, the second row of each analog channel is labeled High and the first Low. When
     * false, the first row is High.
     */
    private boolean showHighLow = false;
    
    /**
     * Index into slots of the slot this table shows. The list is kept by reference and read on
     * every call, so later changes to it appear in the table.
     */
    private int slotIndex;
    private List<Slot> slots;

    private static final Color BACKGROUND_DARK = new Color(215, 215, 215);
    private static final Color BACKGROUND_LIGHT = new Color(240, 240, 240);

    /**
     * Shared by every instance; the static initializer sets their colors and padding once.
     */
    private static final CellStyle DARK_STYLE = new CellStyle();
    private static final CellStyle LIGHT_STYLE = new CellStyle();

    /**
     * Constant order fixes column order, because columns are looked up with values()[col]. An
     * index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public static enum ColumnType {
        Byte("Byte #", String.class),
        Bit("Bit #", String.class),
        Channel("Channel #", String.class);
        private String ColumnHeading;
        
        private final Class ColumnClass;
        
        ColumnType(String head, Class col_class) {
            ColumnHeading = head;
            ColumnClass = col_class;
            
        }
        
        /**
         * Private, yet the enclosing model can call it, since Java lets an outer class use a
         * nested type's private members.
         */
        @SuppressWarnings({"unused", "unchecked"})
        private Class getColumnClass() {
            return ColumnClass;
        }
        
        @SuppressWarnings("unused")
        private String getHeading(){
            return ColumnHeading;
        }
    }
    
    static {
        DARK_STYLE.setBackground(BACKGROUND_DARK);
        // Wraps the style's existing border inside 1 pixel of vertical and 5 pixels of horizontal
        // empty padding.
        DARK_STYLE.setBorder(new CompoundBorder(new EmptyBorder(1,5,1,5), DARK_STYLE.getBorder()));
        LIGHT_STYLE.setBackground(BACKGROUND_LIGHT);
        LIGHT_STYLE.setBorder(new CompoundBorder(new EmptyBorder(1,5,1,5), LIGHT_STYLE.getBorder()));
        
    }
    
    /**
     * Creates a new instance of SlotTableModel
     */
    @SuppressWarnings("static_access")
    public SlotTableModel(int maptabIndex, int row, int direction, java.util.List<Slot> slotList, EthernetConfigPanel configPanel) {
        // The setting stored under key 3 turns on the swapped High/Low labeling; any value other
        // than 1 leaves it off.
        showHighLow =  configPanel.getSettings().get(Integer.valueOf(3)).intValue() == 1;
        slots = slotList;
        this.slotIndex = maptabIndex;
        this.direction = direction;
        // The slot at slotIndex must be non-null here. A null slot fails the instanceof test, and
        // getCategory is then called on null, throwing NullPointerException. A slot that is
        // neither an EB80Module nor a Solenoid fails the cast.
        Slot s = slotList.get(slotIndex);
        if (s instanceof EB80Module){
            moduleCategory = ((EB80Module) s).getCategory();
        } else {
            solenoidCategory = ((Solenoid) s).getCategory();           
        }
        moduleMap = ModuleMapManager.getInstance();
        
    }

    @Override
    public String getColumnName(int col) {
        ColumnType columnType = ColumnType.values()[col];
        // Headings come from the enum, so they match the header texts getValueAt puts in row 0.
        return columnType.getHeading();
    }

    @SuppressWarnings({"unused", "unchecked"})
    @Override
    public Class getColumnClass(int col) {
        ColumnType columnType = ColumnType.values()[col];
        return columnType.getColumnClass();
    }

    public int getColumnCount() {
        // Always 3, one column per ColumnType constant.
        return ColumnType.values().length;
    }

    /**
     * One header row plus one row per point, or two rows per point for analog slots; an empty slot
     * gets a fixed 6 rows. For example, an analog slot with 4 points gives 9 rows and a digital
     * slot with 16 points gives 17.
     */
    public int getRowCount() {
        Slot s = slots.get(slotIndex);
        
        if (s == null) {
            return 6;
        } else {
            if (s.isAnalog()) {
                return (s.getPointCount() * 2) + 1;
            } else {
                return s.getPointCount() + 1;
            }
        }
    }

    /**
     * Spans a cell down each column
     */
    @Override
    public CellSpan getCellSpanAt(final int row, final int col) {
        // In the direction a module uses, the channel column (the bit column for analog) spans
        // the whole column. In the unused direction, the whole table merges into one cell
        // from 0,0 across all 3 columns. Pal valve slots follow the digital-out layout.
        Slot s = slots.get(slotIndex);
        if (s instanceof PalV1x || s instanceof PalV2x) {
            if ((direction == SlotDetailTableModel.DetailColumn.BytesOut.ordinal()) && (col == ColumnType.Channel.ordinal())) {
                // The span starts at row 0 and covers every row, so each row of this column maps
                // to one merged cell, which shows the row 0 value, blanked by getValueAt.
                return new CellSpan(0, col, getRowCount(), 1);
            } else if (direction == SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) {
                // This merged cell is anchored at 0,0 and covers all three columns. getValueAt
                // returns an empty string at 0,0 for the same category and direction pairs, so the
                // whole table shows as one blank cell.
                return new CellSpan(0, 0, getRowCount(), 3);
            }

        } else if (moduleCategory == ModuleCatalog.Category.DIGITAL_IN_8 || moduleCategory == ModuleCatalog.Category.DIGITAL_IN_16) {
            
            if ((direction == SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) && (col == ColumnType.Channel.ordinal())) {
                return new CellSpan(0, col, getRowCount(), 1);
            } else if (direction == SlotDetailTableModel.DetailColumn.BytesOut.ordinal()) {
                return new CellSpan(0, 0, getRowCount(), 3);
            }

        } else if (moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_6 
                 || moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_8
                     || moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_8
                         || moduleCategory == ModuleCatalog.Category.DIGITAL_OUT_16) { 
            if ((direction == SlotDetailTableModel.DetailColumn.BytesOut.ordinal()) && (col == ColumnType.Channel.ordinal())) {
                return new CellSpan(0, col, getRowCount(), 1);
            } else if (direction == SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) {
                return new CellSpan(0, 0, getRowCount(), 3);
            }
        } else if (moduleCategory == ModuleCatalog.Category.ANALOG_IN_4  
        || moduleCategory == ModuleCatalog.Category.ANALOG_IN_4TEMP) {
            // For analog modules the bit column is merged instead of the channel column.
            // getValueAt blanks its header and returns no bit values for analog rows.
            if ((direction == SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) && (col == ColumnType.Bit.ordinal())) {
                return new CellSpan(0, col, getRowCount(), 1);
            } else if (direction == SlotDetailTableModel.DetailColumn.BytesOut.ordinal()) {
                return new CellSpan(0, 0, getRowCount(), 3);
            }
        } else if (moduleCategory ==  ModuleCatalog.Category.ANALOG_OUT_4) {
            if ((direction == SlotDetailTableModel.DetailColumn.BytesOut.ordinal()) && (col == ColumnType.Bit.ordinal())) {
                return new CellSpan(0, col, getRowCount(), 1);
            } else if (direction == SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) {
                return new CellSpan(0, 0, getRowCount(), 3);
            }
        }
        // Any other slot, direction and column keeps the default span of AbstractSpanTableModel.
        return super.getCellSpanAt(row, col);
    }    
    
    @Override
    public boolean isCellSpanOn() {
        // Returning true makes the table consult getCellSpanAt.
        return true;
    }

    @SuppressWarnings({"static-access", "unchecked"})
    public Object getValueAt(final int row, int column) {
        java.lang.Object value = null;
        int index = 0;
        Slot s = slots.get(slotIndex);

        // Row 0 of each column holds header text, blanked exactly where getCellSpanAt merges that
        // cell. The other rows hold a computed position.
        ColumnType ct = ColumnType.values()[column];
        switch (ct) {
            case Byte:
                if (row == 0) {
                    value = "Byte #";
                    if (s instanceof EB80Module) {
                        if ((moduleCategory == ModuleCatalog.Category.ANALOG_IN_4 || moduleCategory == ModuleCatalog.Category.ANALOG_IN_4TEMP) && direction== SlotDetailTableModel.DetailColumn.BytesOut.ordinal()) {
                            value = "";
                        } else if (moduleCategory ==  ModuleCatalog.Category.ANALOG_OUT_4 && direction== SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) {
                            value = "";   
                        } else if ((moduleCategory ==  ModuleCatalog.Category.DIGITAL_IN_8 ||   moduleCategory ==  ModuleCatalog.Category.DIGITAL_IN_16) && direction== SlotDetailTableModel.DetailColumn.BytesOut.ordinal()) {
                             value = "";  
                        } else if ((moduleCategory ==  ModuleCatalog.Category.DIGITAL_OUT_6 || 
                                moduleCategory ==  ModuleCatalog.Category.DIGITAL_OUT_8 || 
                                moduleCategory ==  ModuleCatalog.Category.DIGITAL_OUT_16) && direction== SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) {
                             value = "";  
                        } 
                    } else {
                        // Non-module slots show the byte header only in the BytesOut direction,
                        // matching the whole-table merge used for Pal valves.
                        if (direction== SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) {
                            value = "";
                        } 
                    }
                } else {
                    // Digital, analog and valve are tested in that order, so a slot that reports
                    // more than one kind takes the first match.
                    if (s.isDigital()) {
                        // Eight digital points share a byte: with offset 2, row 10 gives 2 + 9/8 =
                        // 3.
                        index = s.getOffset() + (row - 1) / 8;
                        value = index;
                    } else if (s.isAnalog()) {
                        // Analog slots use one byte per row, so offset 4 at row 3 gives byte 6.
                        index = s.getOffset() + (row - 1);
                        value = index;
                    } else if (s.isValve()) {
                        int theByte = s.getOffset();
                        int theBit = 0;
                        int i=0;
                        // Sum the valves of all preceding valve slots to get the starting bit
                        while(i < slotIndex) {
                            if (slots.get(i) != null && slots.get(i).isValve()) {
                               theBit += slots.get(i).getSolenoidCategory().getValveNumber();
                            }
                            i++;
                        }
                        
                        // With offset 16, ten valves in earlier slots and row 3, the byte is (16 +
                        // 2) / 8 = 2 and the bit is (10 + 2) % 8 = 4, shown as 2.4.
                        theByte = (theByte + row - 1) / 8;
                        theBit = (theBit + (row-1)) % 8;
                         value = "" + theByte + "." + theBit;  
                    }
                }
                break;
            case Bit:
                if (row == 0) {
                    value = "Bit #";
                    if (s instanceof EB80Module) {
                        if ((moduleCategory == ModuleCatalog.Category.ANALOG_IN_4 || 
                                moduleCategory == ModuleCatalog.Category.ANALOG_IN_4TEMP) && direction== SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) {
                            value = "";
                        } else if (moduleCategory == ModuleCatalog.Category.ANALOG_OUT_4 && direction== SlotDetailTableModel.DetailColumn.BytesOut.ordinal()) {
                            value = "";   
                        }
                            
                    }
                } else {
                    // Valve rows count bits up from 0 without wrapping. Digital rows restart at 0
                    // every 8 rows, so row 10 shows bit 1. Analog rows leave the cell null.
                    if (s.isValve()) {
                        value = row-1;
                    } else if (s.isDigital()) {
                        value = (row - 1) % 8;
                    }
                }
                break;
            case Channel:
                // Valve slots skip the header and go to the else branch. There, only analog slots
                // produce text, so a valve's channel cells are null unless it also reports analog.
                if (row == 0 && !s.isValve()) {
                    value = "Channel #";
                    if ((moduleCategory == ModuleCatalog.Category.DIGITAL_IN_8 ||   moduleCategory == ModuleCatalog.Category.DIGITAL_IN_16) && direction== SlotDetailTableModel.DetailColumn.BytesIn.ordinal()) {
                        value = "";  
                    } else if ((moduleCategory ==  ModuleCatalog.Category.DIGITAL_OUT_6 || 
                          moduleCategory ==  ModuleCatalog.Category.DIGITAL_OUT_8 || 
                          moduleCategory ==  ModuleCatalog.Category.DIGITAL_OUT_16) && direction== SlotDetailTableModel.DetailColumn.BytesOut.ordinal()) {
                             value = "";  
                    }
                } else {
                    if (s.isAnalog()) {
                        // Two rows per channel: rows 1 and 2 are channel 1, and rows 3 and 4 are
                        // channel 2.
                        int channel = 1 + (row - 1) / 2;
                        if (showHighLow) {
                            // For row 3, row-1 is 2, which is even. This branch then gives 2 Low,
                            // and the default branch below gives 2 High.
                            value = channel + (((row-1) & 0x01) == 1 ? " High" : " Low") ;
                        } else {
                            value = channel + (((row-1) & 0x01) == 0 ? " High" : " Low") ;

                        }
                    }
                }
                break;
        }
        return value;
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        // Every cell is read-only.
        return false;
    }

    /**
     * The header row uses the dark style, all other rows the light one.
     */
    public CellStyle getCellStyleAt(int row, int column) {
        return row == 0? DARK_STYLE : LIGHT_STYLE;
    }

    /**
     * Returning true makes the table ask getCellStyleAt for each cell.
     */
    public boolean isCellStyleOn() {
        return true;
    }
    
    private boolean disposed = false;

    @Override
    @SneakyThrows
    protected void finalize() {
        // The assertion runs only when the JVM has assertions enabled. SneakyThrows lets the
        // Throwable declared by Object.finalize pass without a throws clause.
        assert disposed;
        super.finalize();
    }
}
