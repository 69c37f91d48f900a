/*
 * Builds or parses the 12-byte reply to an end-transfer request: the target at offset 0, a short
 * result at offset 6 and an int transaction id at offset 8.
 */
package unnamed;

public class EndTransferResponse extends Message implements PacketReader,
    Message.Response {
  public EndTransferResponse(final byte[] target, final short result,
      final int transactionId) {
    super(HmiMessageType.END_TRANSFER, 12);
    this.initFields(target, result, transactionId);
  }

  public EndTransferResponse(final byte[] payload) {
    super(HmiMessageType.END_TRANSFER, payload);
  }

  public short getResult() {
    return this.readShort(6);
  }

  /**
   * Only a result of exactly 2 counts as busy; any other value, including 0, returns false.
   */
  public boolean isBusy() {
    return this.getResult() == 2;
  }

  /**
   * Only the result is printed; the target and transaction id are written by the builder but have
   * no getters here.
   */
  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append(", RESULT=");
    sb.append(this.getResult());
    return sb.toString();
  }

  private void initFields(final byte[] target, final short result,
      final int transactionId) {
    this.setTarget(target);
    this.setResult(result);
    this.setTransactionId(transactionId);
    this.rewindBuffer();
  }

  private void setTarget(final byte[] target) {
    this.setBytesLimit(0, target, 6);
  }

  private void setResult(final short result) {
    this.setShort(6, result);
  }
  
  private void setTransactionId(final int transactionId) {
    this.setInt(8, transactionId);
  }
}
