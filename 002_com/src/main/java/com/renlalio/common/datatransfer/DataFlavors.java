package com.renlalio.common.datatransfer;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ModelItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcModuleDefine.ModelDef;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The data flavors of the program's transfers (clipboard and drag and drop). Each
 * {@link AdcTransferable} offers the flavor of its {@link FlavorType}, plus the VERSION flavor
 * (the program version that made it), the PID flavor (the process that made it) and, when it is
 * made with a module or chassis, a flavor naming that model's ModelDef and the ORIGINAL flavor
 * (the data is a new model object, not the location of an existing one).
 */
public final class DataFlavors {

    private static final String MIME_PREFIX = "application/x-adc-";
    private static final String MODELDEF_MIME = MIME_PREFIX + "modeldef";
    private static final String PARAM_VERSION = "version";
    private static final String PARAM_PID = "pid";
    private static final String PARAM_DEF_CLASS = "defclass";
    private static final String PARAM_DEF_NAME = "defname";

    private DataFlavors() {
    }

    public enum FlavorType {
        RUNGS, INST, INSTS, TASK, TASKFOLDER, TASKUDI, LIBTASK, LIBTASKGRP, UDIDEF, UDIGROUP,
        DATAVIEW, COLLECTION, DNDTAB, TAGNAME, HTMLEDITOR, WIDGETTREE, TERMINAL,
        MODULE, BASE, AMC, CPE, EIP, GS, HMI, INETSVC, MBUS, MQTT, PEERSYNC, FILESYS,
        PID, ORIGINAL, VERSION, STRING;

        private DataFlavor flavor;

        /**
         * @return the flavor of this type; STRING is the plain string flavor
         */
        public synchronized DataFlavor getFlavor() {
            if (flavor == null) {
                if (this == STRING) {
                    flavor = DataFlavor.stringFlavor;
                } else {
                    String mime = MIME_PREFIX + name().toLowerCase(Locale.ROOT) + ";class=java.lang.Object";
                    if (this == VERSION) {
                        mime += ";" + PARAM_VERSION + "=" + versionToken();
                    } else if (this == PID) {
                        mime += ";" + PARAM_PID + "=" + ProcessHandle.current().pid();
                    }
                    flavor = createFlavor(mime, name());
                }
            }
            return flavor;
        }

        /**
         * The flavors of a transfer of this type. args may hold the model object (module or
         * chassis) the transfer stands for, followed by a Boolean telling whether the data is
         * that new object (true, the default) or the location of an existing one (false).
         */
        public DataFlavor[] getFlavors(Object... args) {
            List<DataFlavor> flavors = new ArrayList<>();
            flavors.add(getFlavor());
            if (this != VERSION) {
                flavors.add(VERSION.getFlavor());
            }
            if (this != PID) {
                flavors.add(PID.getFlavor());
            }
            if (args != null && args.length > 0) {
                ModelDef def = modelDefOf(args[0]);
                if (def != null) {
                    flavors.add(createModelDefFlavor(def));
                    boolean original = !(args.length > 1 && Boolean.FALSE.equals(args[1]));
                    if (original && this != ORIGINAL) {
                        flavors.add(ORIGINAL.getFlavor());
                    }
                }
            }
            return flavors.toArray(new DataFlavor[0]);
        }

        /**
         * @return whether the transferable offers this flavor; VERSION and PID also need the same
         *         program version or process
         */
        public boolean isSupported(Transferable t) {
            return t != null && supportedIn(t.getTransferDataFlavors());
        }

        /** The same as {@link #isSupported(Transferable)}. */
        public boolean matches(Transferable t) {
            return isSupported(t);
        }

        /** The same as {@link #isSupported(Transferable)}. */
        public boolean isSupportedBy(Transferable t) {
            return isSupported(t);
        }

        /** The same as {@link #isSupported(Transferable)}. */
        public boolean accepts(Transferable t) {
            return isSupported(t);
        }

        /**
         * @return whether the clipboard's contents offer this flavor
         */
        public boolean isAvailable(Clipboard clipboard) {
            try {
                return clipboard != null && supportedIn(clipboard.getAvailableDataFlavors());
            } catch (IllegalStateException ex) {
                // the clipboard is busy
                return false;
            }
        }

        /** The same as {@link #isAvailable(Clipboard)}. */
        public boolean isAvailableIn(Clipboard clipboard) {
            return isAvailable(clipboard);
        }

        /**
         * @return the data of the transferable for this flavor, read back as new objects on each
         *         call so that each import of one transfer takes objects of its own; null when it
         *         has none
         */
        public Object getData(Transferable t) {
            if (!isSupported(t)) {
                return null;
            }
            try {
                Object data = t.getTransferData(getFlavor());
                try {
                    return Copyable.copy(data);
                } catch (IOException ex) {
                    // live objects the transferable could not copy either (it logged why)
                    return data;
                }
            } catch (Exception ex) {
                return null;
            }
        }

        /** The same as {@link #getData(Transferable)}. */
        public Object extractData(Transferable t) {
            return getData(t);
        }

        /** The same as {@link #getData(Transferable)}. */
        public Object getTransferData(Transferable t) {
            return getData(t);
        }

        /** The same as {@link #getData(Transferable)}. */
        public Object extract(Transferable t) {
            return getData(t);
        }

        /** The same as {@link #getData(Transferable)}. */
        public Object read(Transferable t) {
            return getData(t);
        }

        private boolean supportedIn(DataFlavor[] flavors) {
            if (flavors == null) {
                return false;
            }
            DataFlavor mine = getFlavor();
            for (DataFlavor df : flavors) {
                if (df != null && mine.equals(df)) {
                    String param = this == VERSION ? PARAM_VERSION : this == PID ? PARAM_PID : null;
                    if (param != null) {
                        if (String.valueOf(mine.getParameter(param)).equals(df.getParameter(param))) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * @return the ModelDef of the module or chassis the transfer was made with, or null
     */
    public static ModelDef getModelDef(Transferable t) {
        if (t == null) {
            return null;
        }
        for (DataFlavor df : t.getTransferDataFlavors()) {
            if (df != null && MODELDEF_MIME.equals(df.getPrimaryType() + "/" + df.getSubType())) {
                ModelDef def = findModelDef(df.getParameter(PARAM_DEF_CLASS), df.getParameter(PARAM_DEF_NAME));
                if (def != null) {
                    return def;
                }
            }
        }
        return null;
    }

    /** The same as {@link #getModelDef(Transferable)}. */
    public static ModelDef getModuleClass(Transferable t) {
        return getModelDef(t);
    }

    private static DataFlavor createModelDefFlavor(ModelDef def) {
        String mime = MODELDEF_MIME + ";class=java.lang.Object;" + PARAM_DEF_CLASS + "=" + def.getDeclaringClass().getName()
                + ";" + PARAM_DEF_NAME + "=" + ((Enum<?>) def).name();
        return createFlavor(mime, "ModelDef");
    }

    private static DataFlavor createFlavor(String mime, String name) {
        try {
            return new DataFlavor(mime, name, DataFlavors.class.getClassLoader());
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static ModelDef findModelDef(String className, String name) {
        if (className == null || name == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className, false, DataFlavors.class.getClassLoader());
            Object[] constants = cls.getEnumConstants();
            if (constants != null) {
                for (Object c : constants) {
                    if (c instanceof ModelDef && ((Enum<?>) c).name().equals(name)) {
                        return (ModelDef) c;
                    }
                }
            }
        } catch (ClassNotFoundException ex) {
            // a model of another program version
        }
        return null;
    }

    /**
     * @return the ModelDef of a module or chassis object (its getModelDef(), else the def
     *         registered for its class), or null for any other object
     */
    private static ModelDef modelDefOf(Object model) {
        if (model == null) {
            return null;
        }
        try {
            Method m = model.getClass().getMethod("getModelDef");
            Object def = m.invoke(model);
            if (def instanceof ModelDef && def instanceof Enum) {
                return (ModelDef) def;
            }
        } catch (ReflectiveOperationException | RuntimeException ex) {
            // no getModelDef
        }
        if (model instanceof ModelItem) {
            ModelDef def = AdcModuleDefine.getModelDef(((ModelItem) model).getClass());
            if (def instanceof Enum) {
                return def;
            }
        }
        return null;
    }

    private static String versionToken() {
        Object version = AdcSystem.getVersionId();
        return version == null ? "0" : version.toString().replaceAll("[^A-Za-z0-9.]", "_");
    }
}
