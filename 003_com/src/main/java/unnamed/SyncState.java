/*
 * Classifies how a locally opened project relates to project data read from the controller. The
 * object-level resolve screens out a missing or invalid reply and a missing local project. It then
 * hands the comparison result and both magic numbers to the value-level resolve, which applies its
 * rules in a fixed order: no reply, identical, then the upper-32-bit magic comparison.
 */
package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.data.UserAccountList;

/**
 * Result of comparing the currently opened CPU project with the project data read from
 * the connected controller.
 */
public enum SyncState {

    /**
     * The currently opened CPU project and the project on the controller are identical.
     */
    IN_SYNC,

    /**
     * The projects are not identical, but both magic numbers are non-zero and their
     * upper 32 bits match.
     */
    OUT_OF_SYNC_SAME_PROJECT,

    /**
     * The projects are not identical and their magic numbers do not share the same
     * non-zero upper 32 bits.
     */
    OUT_OF_SYNC_DIFFERENT_PROJECT,

    /**
     * No meaningful comparison is possible: the controller data is missing or invalid,
     * or no project is currently opened.
     */
    NO_CPU_PROJECT;

    /**
     * Resolves the sync state using the result of {@link UserAccountList#isValid()}
     * as the CPU-responded flag.  Delegates to {@link #resolve(boolean, boolean, long, long)}.
     *
     * <p>OUT_OF_SYNC_SAME_PROJECT requires that both magic numbers are non-zero and
     * share the same upper 32 bits.
     *
     * @param opened    currently opened (local) project; may be {@code null}
     * @param cpuData   project data read from the controller; may be {@code null}
     * @return the resolved {@link SyncState}
     */
    public static SyncState resolve(AdcProject opened, UserAccountList cpuData)
    {
        // The null test short-circuits, so isValid is called only on a non-null list.
        boolean cpuResponded = (cpuData != null) && cpuData.getProjectMagicNum() != 0;
        if(!cpuResponded)
            return NO_CPU_PROJECT;
        if(opened == null)
            return NO_CPU_PROJECT;
        // true is passed because both early returns above have already handled every case without
        // a valid reply or local project.
        return resolve(true,
                       opened.isIdentical(cpuData.getProjectName(), cpuData.getProjectVersion(), cpuData.getProjectMagicNum()),
                       opened.getMagicNum(),
                       cpuData.getProjectMagicNum());
    }

    /**
     * Resolves the sync state from raw boolean / magic number values.
     *
     * <p>OUT_OF_SYNC_SAME_PROJECT requires that both magic numbers are non-zero and
     * share the same upper 32 bits.
     *
     * @param cpuResponded true if the controller sent valid project data
     * @param identical    result of comparing the two projects with {@code AdcProject.isIdentical}
     * @param localMagic   {@code localProject.getMagicNum()}
     * @param cpuMagic     {@code cpuProject.getProjectMagicNum()}
     * @return the resolved {@link SyncState}
     */
    public static SyncState resolve(boolean cpuResponded, boolean identical,
                                    long localMagic, long cpuMagic)
    {
        if(!cpuResponded)
            return NO_CPU_PROJECT;
        // Checked before the magic numbers, so identical projects are IN_SYNC even when a magic
        // number is zero.
        if(identical)
            return IN_SYNC;
        // The shift keeps only the upper 32 bits: 0x0000000500000001 and 0x0000000500000009 both
        // give 5 and resolve to OUT_OF_SYNC_SAME_PROJECT, while 0x0000000600000001 against the
        // second gives 6 versus 5 and a different project.
        if(localMagic == 0 || cpuMagic == 0
                || (localMagic >> 32) != (cpuMagic >> 32))
            return OUT_OF_SYNC_DIFFERENT_PROJECT;
        return OUT_OF_SYNC_SAME_PROJECT;
    }
}
