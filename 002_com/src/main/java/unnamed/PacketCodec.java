/*
 * Converts a binary tagged packet into JSON text bytes. convertPacket reads a short tag and a
 * 16-bit length for an optional head section, then for a body section. parseRecords turns each
 * section into a JSON object of name/value pairs. Each record is a type code, a name decoded by
 * readValue from that code, a data-type byte, and a value decoded by readField as a string, an int
 * or a byte.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;

public class PacketCodec {
    private static Gson gson = new Gson();

    private static String readValue(short type,ByteBuffer buffer) {

        // The range checks run in order: codes up to TYPE_SYSID_RESULT read a 4-byte address, and
        // codes above it up to TYPE_SYSID_ARR_RESULT read 8 bytes.
        if(type <= TagType.TYPE_SYSID_RESULT.getCode()) {
            byte[] sysId = new byte[4];
            buffer.get(sysId);
            return ByteCodec.formatTagAddress(sysId,false);
        }else if (type <= TagType.TYPE_SYSID_ARR_RESULT.getCode()) {
            byte[] sysId = new byte[8];
            buffer.get(sysId);
            return ByteCodec.formatTagAddress(sysId,true);
        } else if (type == TagType.TYPE_KEYCODE.getCode()){
            return TagKey.getTagNameById(buffer.get());

        } else if (type == TagType.TYPE_STRINGTAG.getCode()){
            // The length prefix is one unsigned byte, so a string tag holds 0 to 255 bytes.
            byte[] strBuffer = new byte[buffer.get() & 0xFF];
            buffer.get(strBuffer);
            return new String(strBuffer);
        }

        return null;
    }

    private static void readField(JsonObject record,String name,byte type,ByteBuffer buffer) {

        if(type == DataTypeCode.DAT_STR.getType()) {
            int length = buffer.get() & 0xFF;
            byte[] stringBytes = new byte[length];
            buffer.get(stringBytes);

            // A trailing zero byte is dropped, so the 3 bytes a, b, 0 become "ab".
            if(stringBytes.length > 0 && stringBytes[stringBytes.length-1] == ((byte)0x00)) {
                byte[] newBytes = new byte[length-1];
                System.arraycopy(stringBytes,0,newBytes,0,length-1);
                stringBytes = newBytes;
            }

            record.addProperty(name,new String(stringBytes));
        }else if(type == DataTypeCode.DAT_INT.getType()) {
            record.addProperty(name,buffer.getInt());
        } else if (type == DataTypeCode.DAT_BOOL.getType()){
            // A boolean is stored as the raw byte number, not as true or false.
            record.addProperty(name,buffer.get());
        }

    }

    private static JsonElement parseRecords(byte[] body) {
        JsonObject records = new JsonObject();
        ByteBuffer bodyBuffer = ByteBuffer.wrap(body);

        while (bodyBuffer.hasRemaining()) {
            short type = bodyBuffer.get();
            String name = readValue(type, bodyBuffer);

            // An unrecognised name type ends parsing of this section, and its remaining bytes are
            // ignored.
            if(name == null) {
                break;
            }

            byte dataType = bodyBuffer.get();
            readField(records, name, dataType, bodyBuffer);
       }

       return records;
    }

    public static byte[] convertPacket(byte[] rawJSON) {
        JsonObject packet = new JsonObject();
        ByteBuffer lineBuffer = ByteBuffer.wrap(rawJSON);
        short head = lineBuffer.getShort();

        if(head == (short)TagKey.TAG_HEAD.getTagId()) {
            // The length is read as unsigned 16 bits, allowing sections of up to 65535 bytes.
            byte[] recordsBuffer = new byte[lineBuffer.getShort() & 0xFFFF];
            lineBuffer.get(recordsBuffer,0,recordsBuffer.length);
            packet.add(TagKey.TAG_HEAD.getTagName(),parseRecords(recordsBuffer));
        }

        // The second tag is read whether or not a head section was found.
        head = lineBuffer.getShort();

        if(head == (short)TagKey.TAG_BODY.getTagId()) {
            byte[] recordsBuffer = new byte[lineBuffer.getShort() & 0xFFFF];
            lineBuffer.get(recordsBuffer,0,recordsBuffer.length);
            packet.add(TagKey.TAG_BODY.getTagName(),parseRecords(recordsBuffer));
        }

        // The JSON text is encoded with the platform default charset.
        return packet.toString().getBytes();
    }
}
