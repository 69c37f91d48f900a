/*
 * Supplies the detail rows for one slot, chosen by its index into a slot list shared with the
 * parent model. Row count and every value are re-read from slots.get(slotIndex) on each call, so
 * the table follows the list's current contents. With span mode 0, Short Description and the
 * filler column each merge down the whole table, while Bytes In and Bytes Out keep row 0 for a
 * size summary and merge every later row into one cell. That cell holds a ByteCellComponent built
 * from a new SlotTableModel.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.Slot;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.CellSpan;

import java.util.List;

import lombok.SneakyThrows;

public class SlotDetailTableModel extends AbstractSpanTableModel {

    /**
     * Picks which span layout getCellSpanAt applies; 0 is the value set here.
     */
    private int spanMode = 0;
    /**
     * Passed to every SlotTableModel built for a byte cell.
     */
    private int offset = 0;
    private EthernetConfigPanel context;
    private int slotIndex;
    private List<Slot> slots;


       /**
        * The row of the parent table doubles as the index into slots.
        */
       public SlotDetailTableModel(List<Slot> slots, EthernetConfigPanel context, int row) {
            this.slots = slots;
            slotIndex = row;
            this.context = context;
            offset = 0;
        }

        public String getColumnName(int column) {
            return DetailColumn.values()[column].getColumnHeading();
        }

        public Class getColumnClass(int column) {
            return DetailColumn.values()[column].getColumnType();
        }


        public int getColumnCount() {

            return DetailColumn.values().length;
        }

        public int getRowCount() {
            Slot slot = slots.get(slotIndex);
            // An analog slot with 4 points gives 4*2+2 = 10 rows; a digital slot with 8 points
            // also gives 8+2 = 10.
            return (slot.isAnalog()) ? (slot.getPointCount() * 2 + 2) : (slot.getPointCount() + 2);
        }

        public CellSpan getCellSpanAt(int row, int column) {

                if (spanMode == 0) {
                    // The hard-coded start column 3 equals FillerColumn's ordinal, so reordering
                    // DetailColumn would misplace this span.
                    if (column == DetailColumn.FillerColumn.ordinal()){
                        return new CellSpan(0, 3, getRowCount(), 1);
                    }
                    if (column == DetailColumn.ShortDesc.ordinal()) {
                        return new CellSpan(0, 0, getRowCount(), 1);
                    }
                    // Row 0 is left out of the span so it keeps its own cell for the byte summary;
                    // rows 1 onward form a single cell of getRowCount()-1 rows.
                    if (column == DetailColumn.BytesIn.ordinal() && row > 0) {
                        return new CellSpan(1, 1, getRowCount()-1, 1);
                    }
                    if (column == DetailColumn.BytesOut.ordinal() && row > 0) {
                        return new CellSpan(1, 2, getRowCount()-1, 1);
                    }
                }

                else if (spanMode == 1) {
                    // Mode 1 merges every third row (0, 3, 6, ...) across all columns.
                    if (row % 3 == 0) {
                        return new CellSpan(row, 0, 1, getColumnCount());
                    }
                }
                else if (spanMode == 2) {
                    if (column % 3 == 0) {
                        return new CellSpan(0, column, getRowCount(), 1);
                    }
                }
                else if (spanMode == 3) {
                    // Mode 3 merges rows 0, 7, 14, 17, 21, 27, 28 and so on across all columns.
                    if (row % 7 == 0 || row % 10 == 7) {
                        return new CellSpan(row, 0, 1, getColumnCount());
                    }
                }

                // Cells outside the chosen layout fall back to the superclass span.
                return super.getCellSpanAt(row, column);
            }

            public boolean isCellSpanOn() {
                return true;
            }

        public Object getValueAt(int row, int column) {
                    // A slot with zero points shows an empty string in every column.
                    Object value = "";
                    Slot slot = slots.get(slotIndex);

                    if (slot.getPointCount() > 0) {
                             switch (DetailColumn.values()[column]) {

                                case ShortDesc: {

                                    value = slot.getDescription();
                                    break;
                                }

                                case BytesIn: {

                                    // Digital inputs show "1 byte" for 8 points and "2 bytes" for
                                    // 16; any other count keeps the empty string. Types that are
                                    // not digital or valve show the Integer pointCount*2, so 4
                                    // points give 8.
                                    if (row == 0) {
                                        if ( slot.isDigitalIn()) {
                                            if( slot.getPointCount() == 8)
                                                value = "1 byte";
                                            else if( slot.getPointCount() == 16)
                                                value = "2 bytes";
                                        } else if (slot.isDigitalOut())
                                            value = "";
                                        else if ( slot.isValve())
                                            value = "";
                                        else
                                            value = slot.getPointCount() * 2;
                                    } else {
                                        // A new component and model are built on every call;
                                        // SlotBytesTable's renderer returns this object directly
                                        // as the cell.
                                        value = new ByteCellComponent(new SlotTableModel(slotIndex, offset, column,slots,context));

                                    }

                                    break;
                                }


                                case BytesOut: {
                                    if (row == 0) {
                                        if (slot.isDigitalIn()) {
                                            value = "";
                                        } else if (slot.isDigitalOut()) {
                                            // Digital outputs with 6 or 8 points both report "1
                                            // byte" and 16 points report "2 bytes"; other counts
                                            // stay empty.
                                            if (slot.getPointCount() == 6)
                                                value = "1 byte";
                                            else if (slot.getPointCount() == 8)
                                                value = "1 byte";
                                            else if (slot.getPointCount() == 16)
                                                value = "2 bytes";
                                        } else if ( slot.isValve()){
                                            // Gives a Double, so valve number 10 yields 1.0 and
                                            // any other number is scaled the same way by 0.1.
                                            value = slot.getSolenoidCategory().getValveNumber()*.1;

                                        }
                                        else
                                            value = slot.getPointCount() * 2;
                                    } else {
                                        value = new ByteCellComponent(new SlotTableModel(slotIndex, offset, column,slots,context));
                                    }
                                    break;
                                }
                            }
                    }
                     return value;
        }
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * SneakyThrows lets super.finalize()'s Throwable pass without a throws clause; the
         * assertion only runs when the JVM has assertions enabled.
         */
        @SneakyThrows
        @Override
        protected void finalize() {
            assert (disposed);
            super.finalize();
        }

        /**
         * Declaration order fixes the column indices that getCellSpanAt and SlotBytesTable read
         * through ordinal().
         */
        public static enum DetailColumn {
            ShortDesc("Short Description", String.class),
            BytesIn("Bytes In", String.class),
            BytesOut("Bytes Out", String.class),
            FillerColumn("", String.class);

            private final String ColumnHeading;
            private final Class ColumnClass;

            DetailColumn(String heading, Class columnClass) {
                ColumnHeading = heading;
                ColumnClass = columnClass;
            }

            private Class getColumnType() {
                return ColumnClass;
            }

            private String getColumnHeading() {
                return ColumnHeading;
            }
        }

    /**
     * Read only by the assertion in finalize.
     */
    private boolean disposed = false;
}
