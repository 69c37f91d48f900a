/*
 * Extends the control response value list with register readings taken from fixed payload offsets.
 */
package unnamed;

import java.util.Vector;

public class RegisterValuesResponse extends ControlResponse {
  public RegisterValuesResponse(final byte[] payload) {
    super(payload);
  }
  
  @Override
  public Vector<Integer> toValueList() {
    // The values from the base class come first. Twelve ints from offsets 4 to 48 in steps of 4,
    // then eight shorts from 52 to 66 in steps of 2, are appended in order, so the payload must
    // reach at least byte 67.
    final Vector<Integer> vals = super.toValueList();
  
    vals.add(Integer.valueOf(this.readInt(4)));
    vals.add(Integer.valueOf(this.readInt(8)));
    vals.add(Integer.valueOf(this.readInt(12)));
    vals.add(Integer.valueOf(this.readInt(16)));
    vals.add(Integer.valueOf(this.readInt(20)));
    vals.add(Integer.valueOf(this.readInt(24)));
    vals.add(Integer.valueOf(this.readInt(28)));
    vals.add(Integer.valueOf(this.readInt(32)));
    vals.add(Integer.valueOf(this.readInt(36)));
    vals.add(Integer.valueOf(this.readInt(40)));
    vals.add(Integer.valueOf(this.readInt(44)));
    vals.add(Integer.valueOf(this.readInt(48)));
  
    // Shorts are widened to Integer with their sign, so 0xFFFF becomes -1.
    vals.add(Integer.valueOf(this.readShort(52)));
    vals.add(Integer.valueOf(this.readShort(54)));
    vals.add(Integer.valueOf(this.readShort(56)));
    vals.add(Integer.valueOf(this.readShort(58)));
    vals.add(Integer.valueOf(this.readShort(60)));
    vals.add(Integer.valueOf(this.readShort(62)));
    vals.add(Integer.valueOf(this.readShort(64)));
    vals.add(Integer.valueOf(this.readShort(66)));
    return vals;
  }
}
