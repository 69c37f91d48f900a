package unnamed;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * An entry of a data block section holding a number or an array of numbers, written big-endian
 * like the other entries. For arrays the size follows the value, or the element count set.
 */
class ValueEntry extends Element2 {

    /** How the values of a section are written. */
    enum Kind {
        BYTE(1), INT(4), FLOAT(4), DOUBLE(8);

        private final int width;

        Kind(int width) {
            this.width = width;
        }
    }

    private final Kind kind;
    private final boolean array;
    private int count;

    ValueEntry(String name, AddressOperand link, Kind kind, boolean array) {
        this(name, link, kind, array, array ? 0 : 1);
    }

    /** An array entry of a fixed number of values until another count is set. */
    ValueEntry(String name, AddressOperand link, Kind kind, boolean array, int count) {
        super(name, link);
        this.kind = kind;
        this.array = array;
        this.count = count;
    }

    @Override
    public void setSize(int size) {
        if (array) {
            count = size;
        }
    }

    @Override
    public void setValue(Object val) {
        super.setValue(val);
        if (array && val != null && val.getClass().isArray()) {
            count = java.lang.reflect.Array.getLength(val);
        }
    }

    @Override
    public int getSize() {
        return count * kind.width;
    }

    @Override
    public Vector<Byte> toBytes() {
        Vector<Byte> bytes = new Vector<>();
        Object value = getValue();
        ByteBuffer buffer = ByteBuffer.allocate(getSize());
        for (int i = 0; i < count; ++i) {
            Object item = array ? (value != null && i < java.lang.reflect.Array.getLength(value) ? java.lang.reflect.Array.get(value, i) : 0) : value;
            Number n = item instanceof Boolean ? (((Boolean) item) ? 1 : 0) : (Number) (item == null ? 0 : item);
            switch (kind) {
                case BYTE: buffer.put(n.byteValue()); break;
                case INT: buffer.putInt(n.intValue()); break;
                case FLOAT: buffer.putFloat(n.floatValue()); break;
                case DOUBLE: buffer.putDouble(n.doubleValue()); break;
            }
        }
        for (byte b : buffer.array()) {
            bytes.add(b);
        }
        return bytes;
    }
}
