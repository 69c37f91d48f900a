package com.renlalio.comm.event.internal;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a VPN client status message. A client with nothing to do sends no request, or an empty or
 * non-object one; it reads as no request. A message without a state reads as "idle".
 */
public class AdcIxonStatusContainerDeserializer implements JsonDeserializer<AdcIxonStatusContainer> {
    @Override
    public AdcIxonStatusContainer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (!json.isJsonObject()) {
            throw new JsonParseException("Status message is not an object: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement status = object.get("status");
        JsonElement request = object.get("activeRequest");
        AdcIxonActiveRequest activeRequest = request != null && request.isJsonObject() && request.getAsJsonObject().size() > 0
                ? context.deserialize(request, AdcIxonActiveRequest.class) : null;
        return new AdcIxonStatusContainer(status != null && status.isJsonPrimitive() ? status.getAsString() : "idle",
                activeRequest);
    }
}
