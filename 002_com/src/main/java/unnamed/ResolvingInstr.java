package unnamed;

import java.util.TreeMap;

/**
 * A statement that names other subtask groups. RootGroup hands it every group by name once all
 * groups are known, then lets each one finish in a second pass.
 */
public interface ResolvingInstr {
  void resolveAgainst(TreeMap<String, RungGroup> groups);

  void finishResolve();
}
