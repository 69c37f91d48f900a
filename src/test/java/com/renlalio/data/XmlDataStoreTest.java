package com.renlalio.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.common.model.AnalogyOptions;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The XML files of the model: what is saved loads back equal.
 */
class XmlDataStoreTest {

    /** The store over the model package that holds the XML wrapper types. */
    private final XmlDataStore store = new XmlDataStore("com.renlalio.common.model") {
    };

    @Test
    void listWithOptionsRunsOfNullsAndAMapLoadsBackEqual(@TempDir Path dir) {
        AnalogyOptions options = new AnalogyOptions(true);
        options.setCaseCompared(false);
        Map<Integer, String> names = new HashMap<>();
        names.put(3, "Rung 3");
        List<Object> saved = new ArrayList<>();
        saved.add(options);
        saved.add(null);
        saved.add(null);
        saved.add(names);
        saved.add("end");
        String file = new File(dir.toFile(), "list.xml").getPath();

        assertTrue(store.writeFile(saved, file));
        Object loaded = store.unmarshal(file);

        assertTrue(loaded instanceof ArrayList, String.valueOf(loaded));
        List<?> list = (List<?>) loaded;
        assertEquals(5, list.size());
        AnalogyOptions loadedOptions = (AnalogyOptions) list.get(0);
        assertTrue(loadedOptions.comparesTaskComment() && loadedOptions.comparesWiringLabel());
        assertFalse(loadedOptions.comparesCase());
        assertNull(list.get(1));
        assertNull(list.get(2));
        assertEquals(names, list.get(3));
        assertEquals("end", list.get(4));
    }

    @Test
    void compressedFileWithMagicHeaderLoadsBackAndBrokenFileGivesNull(@TempDir Path dir) throws Exception {
        byte[] magic = { 10, (byte) 0xdc, 117, 115 };
        List<String> saved = new ArrayList<>(List.of("a", "b"));
        String file = new File(dir.toFile(), "lib.bin").getPath();

        assertTrue(store.writeFileWithHeader(saved, file, magic));

        assertEquals(saved, store.unmarshalFileChecked(file, magic));
        java.nio.file.Files.writeString(Path.of(file), "<List");
        assertNull(store.unmarshal(file));
        assertTrue(store.getLastError() != null);
    }
}
