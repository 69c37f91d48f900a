package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This class is used as a base for all command buffers.
 */
public class CommandBuffer
{
  private byte[] data = null;
  private ByteBuffer buffer = null;

  protected CommandBuffer()
  {
  }

  protected CommandBuffer(int bufferSize)
  {
    data = new byte[(bufferSize+4)];
    buffer = ByteBuffer.wrap(data);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.clear();
  }

  protected CommandBuffer(int commandToken, int bufferSize)
  {
    this(bufferSize);
    setCommand(commandToken);
  }

  /**
   * Initialize the CommandBuffer from a byte[].
   * @param data byte array containing data
   * @param size the data size
   */
  public CommandBuffer(byte[] data, int size)
  {
    this.data  = data;
    buffer = ByteBuffer.wrap(this.data);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.rewind();
  }

  public byte[] getBytes()
  {
    byte[] array = null;
    if (buffer.hasArray())
    {
      array = buffer.array();
    }
    return array;
  }

  public void rewind()
  {
    buffer.rewind();
  }

  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(", command=");
    buffer.append(getCommand());
    return buffer.toString();
  }

  public int getCommand()
  {
    int value = -1;
    try
    {
      value = (0x00FF & buffer.getInt(0));
    }
    catch (Exception e)
    {
      AppLogger.logError(e);
    }
    return value;
  }

  public void setCommand(int value)
  {
    int tmp = (0x00FF & value);
    try
    {
      buffer.putInt(0, tmp);
    }
    catch (Exception e)
    {
      AppLogger.logError(e);
    }
  }

  // Reads an int at the given offset after the 4-byte command header.
  public int getInt(int index)
  {
    int value = -1;
    try
    {
      value = buffer.getInt(index+4);
    }
    catch (Exception e)
    {
      AppLogger.logError(e);
    }
    return value;
  }

  // Writes an int at the given offset after the 4-byte command header.
  public void putInt(int index, int value)
  {
    try
    {
      buffer.putInt(index+4, value);
    }
    catch (Exception e)
    {
      AppLogger.logError(e);
    }
  }

}
