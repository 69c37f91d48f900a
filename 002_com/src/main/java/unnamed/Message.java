/*
 * Represents a binary message as a 12-byte header followed by a payload, held in one big-endian
 * ByteBuffer, and decodes received frames into typed subclasses. Header byte 0 and the two nibbles
 * of byte 1 carry the route, byte 8 the message group and byte 9 the message id, and payload
 * accessors add 12 to every position. Subclasses register parsers per group and id in static maps,
 * and parse uses bytes 8 and 9 to pick one, so registration must come before parsing. Outgoing
 * messages are built by size or from typed values; received ones wrap the given array as it is.
 */
package unnamed;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BinaryOperator;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class Message {
    /**
     * Marker interfaces; initHeader checks for Response to choose which group id to write.
     */
    public interface Request {}
    public interface Response {}

    /**
     * Describes a message kind by a request group, a response group and one message id shared by
     * both.
     */
    public interface MessageDefinition {
        static void registerNames(short requestId, String requestName, short responseId, String responseName) {
            registerGroupName(requestId, requestName);
            registerGroupName(responseId, responseName);
        }

        short getRequestId();
        short getResponseId();
        short getMsgId();

        /**
         * Registers the parsers under both groups with the same message id; a null parser leaves
         * its side unregistered, so parse returns null for it.
         */
        default void registerParsers(Function<byte[], Message.Request> requestParser,
                                     Function<byte[], Message.Response> responseParser) {
            short msgId = getMsgId();
            if (requestParser!=null)
                registerHandler(getRequestId(), msgId, requestParser);
            if (responseParser!=null)
                registerHandler(getResponseId(), msgId, responseParser);
        }
    }

    /**
     * Static registries shared by all messages: display names by group, and parsers by group and
     * then message id.
     */
    private static Map<Short,String> msgGroupNames = new HashMap();
    private static Map<Short,Map<Short,Function<byte[], ?>>> routeHandlers = new HashMap();

    public static void registerGroupName(int msgGroup, String name) {
        msgGroupNames.put((short)msgGroup, name);
    }
    /**
     * Creates the inner map for a group on first use; a second handler for the same group and id
     * replaces the first.
     */
    public static void registerHandler(int msgGroup, int msgId, Function<byte[], ?> handler) {
        Map<Short,Function<byte[], ?>> msgMap = routeHandlers.get((short)msgGroup);
        if (msgMap==null) {
            msgMap = new HashMap();
            routeHandlers.put((short)msgGroup, msgMap);
        }
        msgMap.put((short)msgId, handler);
    }

    /**
     * Bytes 8 and 9 are read as unsigned values to match the registered short keys; returns null
     * when no parser is registered for that pair, and data shorter than 10 bytes makes
     * ByteBuffer.get throw.
     */
    public static Message parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.rewind();
        short msgGroup = (short)(buffer.get(8) & 0xff);
        short msgId = (short)(buffer.get(9) & 0xff);
        Map<Short,Function<byte[], ?>> map = routeHandlers.get(msgGroup);
        Function<byte[], ?> function = map==null ? null : map.get(msgId);
        return function==null ? null : (Message)function.apply(data);
    }

    private ByteBuffer buffer = null;
    private MessageDefinition msgId;
    
    public Message(MessageDefinition msgId, int bufferLength) {
        initHeader(msgId, bufferLength);
    }

    /**
     * Routing holds three parts: the first becomes byte 0 (low 8 bits), and the second and third
     * are masked to 4 bits and packed into byte 1, high nibble then low. For {5, 3, 12} byte 0 is
     * 0x05 and byte 1 is 0x3C.
     */
    public Message(int[] routing, MessageDefinition msgId, int bufferLength) {
        initHeader(msgId, bufferLength);
        if (routing!=null) {
            byte firstPart = (byte)((short)routing[0] & 255);
            byte secondPart = (byte)((short)(byte)routing[1] & 15);
            byte thirdPart = (byte)((short)(byte)routing[2] & 15);
            secondPart = (byte)(secondPart << 4 | thirdPart);

            try {
                buffer.put(0, firstPart);
                buffer.put(1, secondPart);
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }

    /**
     * Sums payload bytes: shorts take 2, ints and floats 4, longs and doubles 8, and any other
     * type, bytes included, 1; an array counts that size times its length. A Short plus an int[2]
     * gives 2 + 8 = 10, so the buffer is 22 bytes.
     */
    private static int payloadSize(Object... data) {
        int total=0;
        for (Object dataItem: data) {
            int bytesPerItem=1;
            int itemCount=1;
            Class dataType = dataItem.getClass();
            if (dataType.isArray()) {
                dataType = dataType.getComponentType();
                itemCount=Array.getLength(dataItem);
            }
            if (dataType==Short.class || dataType==Short.TYPE)
                bytesPerItem=2;
            else if (dataType==Integer.class || dataType==Integer.TYPE || dataType==Float.class || dataType==Float.TYPE)
                bytesPerItem=4;
            else if (dataType==Long.class || dataType==Long.TYPE || dataType==Double.class || dataType==Double.TYPE)
                bytesPerItem=8;
            total+= bytesPerItem * itemCount;
        }
        return total;
    }

    /**
     * Sizes the buffer with payloadSize, then writes each value in argument order at a running
     * payload offset, using the array or single-value setter for its type. Only short, int, long
     * and byte types, boxed or primitive, are written; any other type throws
     * IllegalArgumentException after the header has been set.
     */
    public Message(MessageDefinition msgId, Object... data) {
        initHeader(msgId, payloadSize(data));
        int offset=0;
        for (Object dataItem: data) {
            Consumer<Integer> arrayConsumer, singleItemConsumer;
            Class dataType=dataItem.getClass();
            boolean isArray=dataType.isArray();
            int bytesPerItem=1;
            int itemCount=dataType.isArray() ? Array.getLength(dataItem) : 1;
            if (isArray)
                dataType=dataType.getComponentType();
            // Picks the array writer when the item is an array, otherwise the single-value writer.
            BinaryOperator<Consumer<Integer>> selectConsumer = (aa,ss) -> isArray ? aa : ss;
            if (dataType==Short.class || dataType==Short.TYPE){
                bytesPerItem=2;
                arrayConsumer=i -> setShorts(i, (short[])dataItem);
                singleItemConsumer=i -> setShort(i, (Short)dataItem);
            }
            else if (dataType==Integer.class || dataType==Integer.TYPE) {
                bytesPerItem=4;
                arrayConsumer=i -> setInts(i, (int[])dataItem);
                singleItemConsumer=i -> setInt(i, (Integer)dataItem);
            }
            else if (dataType==Long.class || dataType==Long.TYPE) {
                bytesPerItem=8;
                arrayConsumer=i -> setLongs(i, (long[])dataItem);
                singleItemConsumer=i -> setLong(i, (Long)dataItem);
            }
            else if (dataType==Byte.class || dataType==Byte.TYPE){
                arrayConsumer=i -> setBytes(i, (byte[])dataItem);
                singleItemConsumer=i -> setByte(i, (Byte)dataItem);
            }
            else
                throw new IllegalArgumentException("data of type "+dataType.getName()+" is not supported");
            selectConsumer.apply(arrayConsumer, singleItemConsumer).accept(offset);
            // A Byte followed by int[]{1,2} puts the byte at payload offset 0 and the ints at 1
            // and 5.
            offset+=bytesPerItem*itemCount;
          }
   }


    /**
     * Wraps a received frame, header included, and writes no header field, so group and id come
     * from the data itself; the buffer shares the caller's array.
     */
    public Message(MessageDefinition msgId, byte[] data) {
        this.msgId = msgId;
        this.buffer = ByteBuffer.wrap(data);
        this.buffer.order(ByteOrder.BIG_ENDIAN);
        this.buffer.rewind();
    }

    /**
     * Allocates 12 header bytes plus the payload and writes group and id; the group comes from the
     * response id when this object implements Response, else from the request id.
     */
    private void initHeader(MessageDefinition msgId, int bufferLength) {
        this.msgId = msgId;
        this.buffer = ByteBuffer.wrap(new byte[12+bufferLength]);
        this.buffer.order(ByteOrder.BIG_ENDIAN);
        this.buffer.clear();
        this.setMsgGroup(this instanceof Response ? msgId.getResponseId() : msgId.getRequestId());
        this.setMsgId(msgId.getMsgId());
    }

    /**
     * Returns the definition as the given enum type, or null when it is of another type.
     */
    public <T extends Enum<T>> T castMsgId(Class<T> type) {
        return type.isInstance(msgId) ? type.cast(msgId) : null;
    }

    public int getBufferLimit() {
        return this.buffer.limit();
    }

    public int getPayloadLength(){
        return getBufferLimit()-12;
    }

    public byte[] getBackingArray() {
        if (this.buffer.hasArray())
            return this.buffer.array();
        return null;
    }

    public byte[] getPayload() {
        return this.getBytes2(0, getPayloadLength());
    }

    public void rewindBuffer() {
        this.buffer.rewind();
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("Route=").append(this.getRouteString());
        buf.append(", MsgGroup=").append(msgGroupNames.get(this.getMsgGroup()));
        buf.append(", MsgId=").append(msgId.toString());
        return buf.toString();
    }

    /**
     * Formats the route as three dash-separated parts; the first and third are padded to two
     * digits and the middle one is not, so bytes 0x05 and 0x37 give "05-3-07".
     */
    public String getRouteString() {
        StringBuilder buf = new StringBuilder();

        try {
            int firstPart = this.buffer.get(0) & 255;
            int secondPart = this.buffer.get(1) & 255;
            int thirdPart = secondPart & 15;
            secondPart = (secondPart & 240) >> 4;
            int index=0;
            for (int part: new int[]{firstPart, secondPart, thirdPart}) {
                if (index>0)
                    buf.append("-");
                if (part<10 && index!=1)
                    buf.append("0");
                buf.append(part);
                index++;
            }

        } catch (Exception e) {
            AppLogger.logError(e);
        }

        return buf.toString();
    }

    /**
     * Decodes the route the same way as getRouteString but returns the numbers; the shift of byte
     * 1 carries its sign bit, which the & 15 removes.
     */
    public int[] getRouteParts() {
        try {
            byte firstPart = this.buffer.get(0);
            byte secondPart = this.buffer.get(1);
            return new int[]{firstPart & 255, secondPart >> 4 & 15, secondPart & 15};
        } catch (Exception e) {
            AppLogger.logError(e);
            return null;
        }
    }

    /**
     * The & 255 makes the byte unsigned, so groups range from 0 to 255 and -1 marks a failed read.
     */
    public short getMsgGroup() {
        try {
            return (short)((short)this.buffer.get(8) & 255);
        } catch (Exception e) {
            AppLogger.logError(e);
            return -1;
        }
    }

    public short getMsgId() {
        try {
            return (short)((short)this.buffer.get(9) & 255);
        } catch (Exception e) {
			AppLogger.logError(e);
            return -1;
        }
    }

    /**
     * Keeps only the low 8 bits, so 0x105 is stored as 0x05.
     */
    public void setMsgGroup(short msgGroup) {
        byte msgGroupByte = (byte)(msgGroup & 255);

        try {
            this.buffer.put(8, msgGroupByte);
        } catch (Exception e) {
            AppLogger.logError(e);
        }

    }

    public void setMsgId(short msgId) {
        byte msgIdByte = (byte)(msgId & 255);

        try {
            this.buffer.put(9, msgIdByte);
        } catch (Exception e) {
            AppLogger.logError(e);
        }

    }
    /**
     * Writes absolute header bytes 4 to 6, not payload positions: a 0xFF marker, then the group
     * and object numbers.
     */
    public void setRoute(byte groupNum, byte objectNum){
        this.buffer.put(4, (byte)0xFF);
        this.buffer.put(5, groupNum);
        this.buffer.put(6, objectNum);

    }
    /**
     * Positions here and in the other payload accessors count from the end of the 12-byte header;
     * a failure is logged and returns -1, which looks the same as a stored -1.
     */
    public byte getByte(int pos) {
        try {
            return this.buffer.get(pos + 12);
        } catch (Exception e) {
            AppLogger.logError(e);
            return -1;
        }
    }

    /**
     * Copies up to count payload bytes starting at pos; on failure a zeroed array of count bytes is returned.
     */
    public byte[] getBytes2(int pos, int count) {
        try {
            pos += 12;
            // With limit 20, pos 4 and count 10 the copy runs from 16 to 20 and returns 4 bytes.
            int end = Math.min(pos + count, getBufferLimit());
            return Arrays.copyOfRange(this.buffer.array(), pos, end);
        } catch (Exception e) {
            AppLogger.logError(e);
            return new byte[count];
        }
    }

    public short readShort(int pos) {
        try {
            return this.buffer.getShort(pos + 12);
        } catch (Exception e) {
            AppLogger.logError(e);
            return -1;
        }
    }

    public short[] getShorts(int pos, int count) {

        short[] value = new short[count];
        for(int i = 0; i<count ; ++i){
            value[i] = readShort (pos+i*2);
        }

        return value;
    }

    public int readInt(int pos) {
        try {
            return this.buffer.getInt(pos + 12);
        } catch (Exception e) {
            AppLogger.logError(e);
            return -1;
        }
    }

    public int[] getInts(int pos, int count) {
        int[] value = new int[count];

        for(int i = 0; i < count; ++i) {
			value[i] = this.readInt(pos + i * 4);
        }

        return value;
    }

    /**
     * Reads ints from pos to the end of the buffer: with limit 30 and pos 2, 16 payload bytes
     * remain, giving 4 ints, and a trailing partial int is dropped.
     */
    public int[] getIntsTail(int pos){
        int num = (this.buffer.limit()-12-pos)/4;
        int[] value = new int[num];
        for(int i = 0; i < num; ++i){
			value[i] = this.readInt(pos);
            pos+=4;
        }
        return value;
        
    }

    /**
     * Reads 16-bit values from pos to the end and masks them to 0 to 65535, so a stored 0xFFFF
     * gives 65535 rather than -1.
     */
    public int[] getUnsignedShorts(int pos){
        int num = (this.buffer.limit()-12-pos)/2;
        int[] value = new int[num];
        for(int i = 0; i < num; ++i){
			value[i] = this.readShort(pos)&0xFFFF;
            pos+=2;
        }
        return value;
        
    }
    public long getLong(int pos) {
        try {
            return this.buffer.getLong(pos + 12);
        } catch (Exception e) {
            AppLogger.logError(e);
            return -1;
        }
    }

    public long[] getLongs(int pos, int count) {
        long[] value = new long[count];

        for(int i = 0; i < count; ++i) {
            value[i] = this.getLong(pos + i * 8);
        }

        return value;
    }

    public void setByte(int pos, byte b) {
        try {
            this.buffer.put(pos + 12, b);
        } catch (Exception e) {
            AppLogger.logError(e);
        }

    }

    public void setBytes(int pos, byte[] bytes) {
        this.setBytesLimit(pos, bytes, bytes.length);
    }

    /**
     * Writes at most limit elements, each through setByte, so an element out of range is logged
     * and the rest are still tried.
     */
    public void setBytesLimit(int pos, byte[] bytes, int limit) {
        int len = Math.min(bytes.length, limit);
        for(int i = 0; i < len; ++i) {
            this.setByte(pos + i, bytes[i]);
        }

    }

    public void setShort(int pos, short s) {
        try {
            this.buffer.putShort(pos + 12, s);
        } catch (Exception e) {
            AppLogger.logError(e);
        }

    }

    public void setShorts(int pos, short[] shorts) {
        this.setShortsLimit(pos, shorts, shorts.length);
    }

    public void setShortsLimit(int pos, short[] shorts, int limit) {
        int len = Math.min(shorts.length, limit);
        for(int i = 0; i < len; ++i) {
            this.setShort(pos + i * 2, shorts[i]);
        }

    }

    public void setInt(int pos, int i) {
        try {
            this.buffer.putInt(pos + 12, i);
        } catch (Exception e) {
            AppLogger.logError(e);
        }

    }

    public void setInts(int pos, int[] ints) {
        this.setIntsLimit(pos, ints, ints.length);
    }

    public void setIntsLimit(int pos, int[] ints, int limit) {
        int len = Math.min(ints.length, limit);

        for(int i = 0; i < len; ++i) {
            this.setInt(pos + i * 4, ints[i]);
        }

    }

    public void setLong(int pos, long lg) {
        try {
            this.buffer.putLong(pos + 12, lg);
        } catch (Exception e) {
            AppLogger.logError(e);
        }

    }

    public void setLongs(int pos, long[] longs) {
        this.setLongsLimit(pos, longs, longs.length);
    }

    public void setLongsLimit(int pos, long[] longs, int limit) {
        int len = Math.min(longs.length, limit);

        for(int i = 0; i < len; ++i) {
            this.setLong(pos + i * 8, longs[i]);
        }

    }

    /**
     * Compares groups with the top bit cleared, so groups 0x05 and 0x85 match when the ids are
     * equal; null never matches.
     */
    public boolean matchesKind(Message msg) {
        return msg!=null && (msg.getMsgGroup() & 0x7F) == (getMsgGroup() & 0x7F) && msg.getMsgId() == getMsgId();
    }
}
