package com.renlalio.core.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * Comments of tags, rungs and instructions read back from XML as they were written.
 */
class CommentXmlAdapterTest {

    @Test
    void keepsCarriageReturnsControlCharactersAndBackslashes() {
        CommentXmlAdapter adapter = new CommentXmlAdapter();
        String comment = "line 1\r\nC:\\dir\\u0041 \u0007bell";

        String written = adapter.marshal(comment);

        assertFalse(written.contains("\r") || written.contains("\u0007"));
        assertEquals(comment, adapter.unmarshal(written));
    }
}
