package com.renlalio.common.model;

import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.project.AdcProject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import unnamed.NameSyncBase;

/**
 * A model object that can be cloned and copied as a whole through serialization (clipboard, drag
 * and drop, undo). Its nested types name the parts of the model that carry a user name.
 */
public interface Copyable extends Cloneable, Serializable {

    /**
     * Makes a deep copy of an object by writing it to a stream and reading it back, so the copy
     * shares nothing with the source except what readObject or readResolve hands back.
     *
     * @param source the object to copy; null gives null
     * @return the copy
     * @throws IOException if the object, or something it holds, can't be serialized
     */
    @SuppressWarnings("unchecked")
    static <T> T copy(T source) throws IOException {
        if (source == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(source);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    /**
     * Locks this object for the caller. An object without a lock of its own hands out a new one,
     * which no other caller can hold.
     *
     * @param update true to lock for a change, false to lock for reading
     * @return the lock to close when done
     */
    default ModelLock lock(boolean update) {
        return new ModelLock().lock(update);
    }

    /**
     * A part of the model that the user names, such as a port, a module or an HMI page.
     */
    interface IdentifiablePart {
        String getName();

        void setName(String name);

        /**
         * @return the part's unique id, or null for parts that have none
         */
        default UUID getUuid() {
            return null;
        }

        default void setUuid(UUID uuid) {
            throw new UnsupportedOperationException(getClass().getSimpleName() + " has no uuid");
        }

        /**
         * Tells whether this part can take over the names of the given part, e.g. when a module is
         * swapped: by default parts of the same class.
         */
        default boolean isCompatible(IdentifiablePart part) {
            return part != null && part.getClass() == getClass();
        }

        /**
         * The name the part gets when the user gave none: the holder's prefix, a hyphen, then the
         * ids joined by dots, e.g. "P-0.1.2".
         */
        default String getDefaultName(CustomNameHolder holder, int[] ids) {
            return holder.getDefaultNamePrefix(this, ids) + "-"
                    + IntStream.of(ids).mapToObj(Integer::toString).collect(Collectors.joining("."));
        }
    }

    /**
     * Holds named parts, e.g. a module with its ports.
     */
    interface CustomNameHolder {
        /**
         * @return the named parts; none unless the holder has some
         */
        default List<IdentifiablePart> getIdentifiableParts() {
            return Collections.emptyList();
        }

        /**
         * @return the prefix of the default name of one of this holder's parts; "" for parts it
         *         does not know
         */
        default String getDefaultNamePrefix(IdentifiablePart part, int[] ids) {
            return "";
        }

        /**
         * Brings the registered names of the parts, and the instructions that use them, up to
         * date after the holder was renamed, moved or removed.
         *
         * @param project      the project whose name dictionaries hold the parts
         * @param newValue     true to hand the current names on to the instructions
         * @param oldId        where the holder was (group, base, slot), or null
         * @param newId        where the holder is now, or null when it is gone
         * @param instructions the instructions using the names, by part; may be null
         */
        default void updateCustomNames(AdcProject project, boolean newValue, int[] oldId, int[] newId,
                Map<IdentifiablePart, List<CustomNameInstruction>> instructions) {
            for (IdentifiablePart part : getIdentifiableParts()) {
                if (part instanceof Configurable) {
                    ((Configurable) part).getDictionary(project)
                            .syncNames(newValue, oldId, newId, part, this, instructions);
                } else if (newValue && instructions != null && instructions.get(part) != null) {
                    instructions.get(part).forEach(instruction -> instruction.setCustomName(part, part.getName()));
                }
            }
        }
    }

    /**
     * A named part whose name is registered in a project wide dictionary.
     */
    interface Configurable extends IdentifiablePart {
        NameSyncBase getDictionary(AdcProject project);

        /**
         * The key this part is registered under in its dictionary: by default the holder it
         * belongs to. A part without a name has no key.
         */
        default Object createDictionaryKey(CustomNameHolder holder, int[] ids) {
            String name = getName();
            return name == null || name.isEmpty() ? null : holder;
        }
    }

    /**
     * Thrown when a lock is held by another thread for a change.
     */
    class LockUnavailableException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public LockUnavailableException(String message) {
            super(message);
        }
    }

    /**
     * A lock on a model object. Locking for a change returns the lock itself; the holder closes
     * it once for each time it locked. Locking for reading returns a handle that is closed on its
     * own, and fails while another thread has the object locked for a change; the read handles
     * open are counted.
     */
    class ModelLock implements AutoCloseable {
        private final ModelLock holder;
        private Thread owner;
        private int updates;
        private int readers;
        private boolean closed;

        public ModelLock() {
            this.holder = null;
        }

        private ModelLock(ModelLock holder) {
            this.holder = holder;
        }

        /**
         * @param update true to lock for a change: waits until no other thread holds the lock for
         *        a change; false to lock for reading
         * @return this lock for a change, a read handle for reading
         * @throws LockUnavailableException when reading while another thread changes the object,
         *         or when interrupted while waiting
         */
        public ModelLock lock(boolean update) {
            if (holder != null) {
                return holder.lock(update);
            }
            synchronized (this) {
                Thread me = Thread.currentThread();
                if (update) {
                    while (updates > 0 && owner != me) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            throw new LockUnavailableException("Interrupted while waiting for the lock");
                        }
                    }
                    owner = me;
                    updates++;
                    return this;
                }
                if (updates > 0 && owner != me) {
                    throw new LockUnavailableException("Locked by " + owner.getName());
                }
                readers++;
                return new ModelLock(this);
            }
        }

        @Override
        public void close() {
            if (holder != null) {
                synchronized (holder) {
                    if (!closed) {
                        closed = true;
                        holder.readers--;
                    }
                }
                return;
            }
            synchronized (this) {
                // The holder may close from another thread than the one that locked, e.g. in an
                // undo.
                if (updates > 0 && --updates == 0) {
                    owner = null;
                    notifyAll();
                }
            }
        }
    }
}
