/*
 * Writes three operands (flag, force value, value holder) for each used force entry from slot 3,
 * then sets slot 1 to the length and slot 2 to the entry count; isEmpty reports whether no entry
 * was used.
 */
package unnamed;

public class ForceCommand extends CommandBlock {

  private boolean noForcedEntries = true;

  public ForceCommand(ProjectValidator pv) {
    super(pv, "SETFORCE", null);
    int j = 3;

    for (ProjectValidator.ForceEntry f : pv.getAllForceEntries()) {
      if (f.isUsed()) {
        addInputOperand(j++, f.getForceFlagRef(), TagCategory.CAT_BOOLEAN_IN);
        addInputOperand(j++, f.getForceValueRef(), TagCategory.CAT_BASE_IN);
        addInputOperand(j++, f.getValueHolder(), TagCategory.CAT_BASE_IN);
        noForcedEntries = false;
      }
    }

    addIntValue(1, (j - 1) * 4);
    // E.g. two used entries leave j at 9: the count is (9 - 3) / 3 = 2 and the length is 32.
    addIntValue(2, (j - 3) / 3);
  }

  public boolean isEmpty() {
    return noForcedEntries;
  }
  
  @Override
  public RungCounterBlock createRung() {
    return null;
  }
}
