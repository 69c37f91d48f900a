/*
 * Builds or parses the request that ends a transfer. Its 12-byte payload has a 6-byte target at
 * offset 0 and an int transaction id at offset 8. The first constructor writes both fields into a
 * new buffer; the second wraps received bytes, which the getters then read from the same offsets.
 */
package unnamed;

public class EndTransferRequest extends Message implements Message.Request {
  public EndTransferRequest(final int transactionId, final byte[] target) {
    super(HmiMessageType.END_TRANSFER, 12);
    this.initFields(transactionId, target);
  }

  public EndTransferRequest(final byte[] payload) {
    super(HmiMessageType.END_TRANSFER, payload);
  }

  public byte[] getTarget() {
    return this.getBytes2(0, 6);
  }

  public int getTransactionId() {
    return this.readInt(8);
  }

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    // The byte array is formatted so that its contents are printed rather than its identity
    // string.
    sb.append(", TARGET=");
    sb.append(java.util.Arrays.toString(this.getTarget()));
    sb.append(", TRANSACTION_ID=");
    sb.append(this.getTransactionId());
    return sb.toString();
  }

  /**
   * Writes the target before the transaction id and calls rewindBuffer only after both; bytes 6
   * and 7 are never written.
   */
  private void initFields(final int transactionId, final byte[] target) {
    this.setTarget(target);
    this.setTransactionId(transactionId);
    this.rewindBuffer();
  }

  private void setTarget(final byte[] target) {
    this.setBytesLimit(0, target, 6);
  }

  private void setTransactionId(final int transactionId) {
    this.setInt(8, transactionId);
  }  
}
