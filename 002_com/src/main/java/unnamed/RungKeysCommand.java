/*
 * Carries an action code together with an array of rung location keys and gives bounds-checked
 * access to them.
 */
package unnamed;

/**
 * Command holding a list of rung location keys.
 */
public class RungKeysCommand extends BaseCommand2 {
  
  private TaskIdentifier[] rungLocKeys;

  public RungKeysCommand() {
  }

  public RungKeysCommand(int action) {
    super(action);
    // Two empty slots, so the count is 2 while both keys read as null.
    rungLocKeys = new TaskIdentifier[2];
  }

  public RungKeysCommand(int action, TaskIdentifier[] rungLocKeys) {
    super(action);
    this.rungLocKeys = rungLocKeys;
  }

  public TaskIdentifier[] getRungLocKeys() {
    return rungLocKeys;
  }

  public int getRungLocKeyCount() {
    int count = 0;
    if (rungLocKeys != null) {
      count = rungLocKeys.length;
    }
    return count;
  }

  public TaskIdentifier getRungLocKey(int index) {
    TaskIdentifier key = null;
    // Out-of-range indexes, and every index when the array is null, give null instead of throwing.
    if ((index >= 0) && (index < getRungLocKeyCount())) {
      key = rungLocKeys[index];
    }
    return key;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(super.toString());
    buffer.append(", rungLocKeys=[");
    // Every key gets a trailing ", ", so two keys print as "[k1, k2, ]".
    for (int index=0; index < getRungLocKeyCount(); index++) {
      buffer.append(getRungLocKey(index));
      buffer.append(", ");
    }
    buffer.append("]");
    return buffer.toString();
  }
}
