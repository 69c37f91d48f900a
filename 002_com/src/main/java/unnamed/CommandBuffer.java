package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A debug scan command, or the CPU's answer to one, as SCAN_REMOTE_COMMAND carries it: the command
 * id as an int at 0 (InstructionFactory2 picks the class by it), then the command's fields. The
 * getInt and putInt positions count from the first field.
 */
public class CommandBuffer {

	private final ByteBuffer buffer;

	protected CommandBuffer() {
		this(0, 0);
	}

	protected CommandBuffer(int command, int payloadLength) {
		buffer = ByteBuffer.allocate(4 + payloadLength);
		buffer.putInt(0, command);
	}

	/**
	 * Wraps the first length bytes of data without copying them.
	 */
	protected CommandBuffer(byte[] data, int length) {
		buffer = ByteBuffer.wrap(data, 0, Math.min(length, data.length));
	}

	public int getCommand() {
		return buffer.getInt(0);
	}

	public int getInt(int pos) {
		return buffer.getInt(4 + pos);
	}

	public void putInt(int pos, int value) {
		buffer.putInt(4 + pos, value);
	}

	public void rewind() {
		buffer.rewind();
	}

	public byte[] getBytes() {
		return Arrays.copyOf(buffer.array(), buffer.limit());
	}

	@Override
	public String toString() {
		return "command=" + getCommand();
	}
}
