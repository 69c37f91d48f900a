package com.renlalio.common.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlalio.common.model.histogram.AdcHistogramRecord;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.Test;

/**
 * Copying a model object for the clipboard, and locking it while it changes.
 */
class CopyableTest {

    @Test
    void copyIsDeepAndEqual() throws Exception {
        AdcHistogramRecord record = new AdcHistogramRecord(1, 1234L, new int[] { 7, 8, 9, 0, 0, 0 });

        AdcHistogramRecord copy = Copyable.copy(record);

        assertNotSame(record, copy);
        assertNotSame(record.getDataValues(), copy.getDataValues());
        assertEquals(1234L, copy.getTimeStamp());
        assertEquals(1, copy.getDataType());
        assertArrayEquals(record.getDataValues(), copy.getDataValues());
    }

    @Test
    void readersAreRefusedOnlyWhileAnotherThreadChangesTheObject() throws Exception {
        Copyable.ModelLock lock = new Copyable.ModelLock();

        Copyable.ModelLock held = lock.lock(true);
        assertSame(lock, held);
        // the thread that changes the object may still read it
        lock.lock(false).close();
        ExecutionException refused = assertThrows(ExecutionException.class,
                () -> CompletableFuture.runAsync(() -> lock.lock(false).close()).get());
        assertEquals(Copyable.LockUnavailableException.class, refused.getCause().getClass());

        held.close();
        CompletableFuture.runAsync(() -> lock.lock(false).close()).get();
    }
}
