package com.renlalio.common.model;

/**
 * A group of data that the PLC's EtherNet/IP server exchanges with a scanner: the input or the
 * output side of a data block. The data is an assembly object (class 4); the connection point and
 * the instance id of a group are both its assembly instance number.
 */
public interface DataGroup {

    /** The first assembly instance of the input groups, the one of data block 1. */
    int INPUT_INSTANCE_BASE = 101;

    /** The first assembly instance of the output groups, the one of data block 1. */
    int OUTPUT_INSTANCE_BASE = 151;

    /**
     * The side of a data block, stored by its int value.
     */
    enum BlockType {
        UNKNOWN(0, "Unknown"),
        INPUT(1, "Input Data"),
        OUTPUT(2, "Output Data");

        private final int intValue;
        private final String description;

        BlockType(int intValue, String description) {
            this.intValue = intValue;
            this.description = description;
        }

        public int getIntValue() {
            return intValue;
        }

        public String getDescription() {
            return description;
        }

        /**
         * @return the type with the value; UNKNOWN for any other value
         */
        public static BlockType fromIntValue(int value) {
            for (BlockType type : values()) {
                if (type.intValue == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        /**
         * The assembly instance of the given data block on this side, or -1 for UNKNOWN or a block
         * id below 1.
         */
        int instanceOf(int blockId) {
            if (blockId < 1 || this == UNKNOWN) {
                return -1;
            }
            return (this == INPUT ? INPUT_INSTANCE_BASE : OUTPUT_INSTANCE_BASE) + blockId - 1;
        }
    }

    /**
     * The connection point a scanner opens the I/O connection of a group with.
     */
    final class IoConnectionPoint {
        public static final IoConnectionPoint UNKNOWN = new IoConnectionPoint(-1);

        private final int intValue;

        private IoConnectionPoint(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static IoConnectionPoint fromIntValue(int value) {
            return value < 0 ? UNKNOWN : new IoConnectionPoint(value);
        }

        public static IoConnectionPoint forBlock(BlockType type, int blockId) {
            return fromIntValue(type.instanceOf(blockId));
        }

        @Override
        public String toString() {
            return Integer.toString(intValue);
        }
    }

    /**
     * The instance of the assembly object that holds the data of a group.
     */
    final class ExpInstanceId {
        public static final ExpInstanceId UNKNOWN = new ExpInstanceId(-1);

        private final int intValue;

        private ExpInstanceId(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static ExpInstanceId fromIntValue(int value) {
            return value < 0 ? UNKNOWN : new ExpInstanceId(value);
        }

        public static ExpInstanceId forBlock(BlockType type, int blockId) {
            return fromIntValue(type.instanceOf(blockId));
        }

        @Override
        public String toString() {
            return Integer.toString(intValue);
        }
    }
}
