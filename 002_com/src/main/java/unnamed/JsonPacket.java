/*
 * Wraps an API message shaped as a JSON object: a head with three integer fields named API_KEY,
 * API_NUM and API_VER, plus a free-form body object. Incoming text is parsed with Gson into a
 * Header, and the body is kept only when the header's version is nonzero. Outgoing packets start
 * from a Header and an empty body, which putString and putInt fill before toJsonString rebuilds
 * the head/body object. The read and write helpers swallow failures and report them as null or -1.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonPacket {
    //Constants for payloads
    private static String HEAD_FIELD = "head";
    private static String BODY_FIELD = "body";
    private static String API_KEY_FIELD = "API_KEY";
    private static String API_NUM_FIELD = "API_NUM";
    private static String API_VER_FIELD = "API_VER";
    //GSON
    private static Gson gson = new Gson();
    //Fields
    public Header header;
    public JsonObject body;

    //Constructors
    public JsonPacket(String jsonString){
        JsonObject json = gson.fromJson(jsonString, JsonObject.class);
        this.header = new Header(json);
        //Only parse body if valid api packet
        if(this.header.apiVersion != 0)
            try {
                // A body that is not a JSON object throws here and is turned into null; a missing
                // body also yields null.
                body = json.getAsJsonObject(BODY_FIELD);
            } catch(Exception e){
                body = null;
            }
    }

    public JsonPacket(Header h){
        this.header = h;
        // The body starts as an empty object so the put methods work straight away.
        body = gson.fromJson("{}",JsonObject.class);
    }

    /**
     * Returns a value from the body. If null then no such key found
     */
    public String getBodyValue(String key){
        try {
            // A missing key, a JSON null, a non-primitive value or a null body all throw, and each
            // case ends in null.
            return body.get(key).getAsString();
        } catch(Exception e){
            return null;
        }
    }

    public int putString (String attributeName, String value){
        // A null value is stored as an empty string rather than rejected.
        if(value == null)   value = "";
        try {
            body.addProperty(attributeName, value);
            return 0;
        } catch(Exception e){
            return -1;
        }
    }

    public int putInt (String attributeName, int value){
        try {
            body.addProperty(attributeName, value);
            return 0;
        } catch(Exception e){
            AppLogger.logError(e);
            return -1;
        }
    }

    public String toJsonString(){
        JsonObject packet = new JsonObject();
        packet.add(HEAD_FIELD, gson.toJsonTree(header.toJsonObject()));
        packet.add(BODY_FIELD, gson.toJsonTree(body));
        return (gson.toJson(gson.toJsonTree(packet)));
    }

    /**
     * Header is an inner class, so creating one outside JsonPacket requires an enclosing
     * JsonPacket instance.
     */
    public class Header {
        //Fields
        protected int apiKey;
        protected int functionCode;
        protected int apiVersion;

        //Constructor
        public Header(JsonObject json){
            // Any missing field or wrong type resets all three fields to 0, including those
            // already read.
            try {
                this.parseHeader(json);
            } catch(Exception e){
                apiKey = 0;
                functionCode = 0;
                apiVersion = 0;
            }
        }

        //Header parser
        private void parseHeader(JsonObject json){
            JsonObject headerJson = json.get(HEAD_FIELD).getAsJsonObject();
            this.apiKey = headerJson.get(API_KEY_FIELD).getAsInt();
            this.functionCode = headerJson.get(API_NUM_FIELD).getAsInt();
            this.apiVersion = headerJson.get(API_VER_FIELD).getAsInt();
        }

        //Getters
        public int getFunctionCode(){
            return this.functionCode;
        }

        //Encoder
        public JsonObject toJsonObject(){
            JsonObject packet = new JsonObject();
            packet.addProperty(API_KEY_FIELD, this.apiKey);
            packet.addProperty(API_NUM_FIELD, this.functionCode);
            packet.addProperty(API_VER_FIELD, this.apiVersion);
            return packet;
        }
    }
}
