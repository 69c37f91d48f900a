package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.instruction.InstructionCatalog.Instruction;
import com.renlalio.common.model.instruction.InstructionCatalog.Type;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.AutoCompleteDictionary;
import unnamed.NamedValue;

/**
 * Two shared dictionaries, both filled once when the class loads.
 */
public class InstructionRegistry extends AutoCompleteDictionary {

    private static final InstructionRegistry contactCatalog = new InstructionRegistry();
    private static final InstructionRegistry coilCatalog;

    static {
        // Every visible instruction is added whatever types are passed, so both catalogs hold the
        // same entries.
        contactCatalog.addInstructions(new InstructionCatalog.Type[]{InstructionCatalog.Type.CONTACT});
        coilCatalog = new InstructionRegistry();
        coilCatalog.addInstructions(new Type[]{Type.COIL, Type.FUNCTION});
    }

    /**
     * @return the catalog built for coil and function instructions
     */
    public static InstructionRegistry getCoilCatalog() {
        return coilCatalog;
    }

    /**
     * @return map of short instruction class names keyed to AutoCompleteDictionary entry names. The short
     * instruction class name is the class name with the package and the prefix up to and including the
     * first underscore stripped
     */
    public static HashMap<String, String> buildShortNameMap() {
        HashMap<String, String> hm = new HashMap<>();
        InstructionRegistry[] registries = new InstructionRegistry[]{contactCatalog, coilCatalog};
        String className, key;
        int pos;
        for (int i = 0; i < registries.length; i++) {
            Iterator iterator = registries[i].getBuckets().values().iterator();
            while (iterator.hasNext()) {
                WordBucket wb = (WordBucket) iterator.next();
                for (NamedValue nv : wb) {
                    className = ((Instruction) nv.getValue()).getInstructionClass().getName();
                    // strip off package
                    pos = className.lastIndexOf(".");
                    // Keeps the text after the last dot, or the whole name if there is none;
                    // "a.b.X_Foo" becomes "X_Foo".
                    className = className.substring(pos + 1);
                    // strip off non-instruction name part (stuff before and including first underscore)
                    pos = className.indexOf("_");
                    // Keeps the text after the first underscore, or the whole name if there is
                    // none; "X_Foo" becomes "Foo" and "X_A_B" becomes "A_B".
                    key = className.substring(pos + 1);
                    // Keys can repeat; a later entry overwrites an earlier one, and coilCatalog is
                    // scanned after contactCatalog.
                    hm.put(key, nv.getName());
                }
            }
        }
        return hm;
    }

    private InstructionRegistry() {
        super(true);
    }

    /**
     * helper method
     *
     * @param shortCut - an instruction short-cut
     * @return the {@link Class} object of the {@link AdcInstruction} specified by the provided short-cut
     */
    public static Class<? extends AdcInstruction> getInstructionClass2(String shortCut) {
        return Instruction.getInstructionClass(shortCut);
    }

    /**
     * add the visible instructions defined in InstructionCatalog to this catalog
     *
     * @param categories - requested categories of instructions (not used for filtering)
     */
    public void addInstructions(Type[] categories) {
        for (Instruction inst : Instruction.values()) {
            if (inst.isVisible()) {
                addEntry(new NamedValue(inst.getShortCut(), inst));
            }
        }
    }
}
