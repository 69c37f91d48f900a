package unnamed;

import java.util.Arrays;

public class FileTransferRequestHandler {

    public Envelope handle( Envelope c )
    {
        Envelope co = null;

        switch (c.message.castMsgId(FtpMsgType.class)) {
            case PUT_FILE:
                co = this.putFile(c.message);
                break;

            case TRANSFER_FILE:
                co = this.transferFile(c.message);
                break;

            case SEND_A_CHUNK:
                co = this.sendChunk(c.message);
                break;

            case RECEIVE_A_CHUNK:
                co = this.receiveChunk(c.message);
                break;

            case TRANSFER_CHUNK:
                co = this.transferChunk(c.message);
                break;

            case TRANSFER_STATUS:
                co = this.transferStatus(c.message);
                break;

            default:
                System.out.println("ERROR: Invalid request!");
                break;
        }

        return co;
    }

    private Envelope putFile(Message request)
    {
        PutFileRequest c = (PutFileRequest) request;

        int value = -1;
        int sessionId = SessionController.beginTransfer(c.getSessionId(), c.getFileName(), c.getFileSize());

        if (sessionId > 0) 
        {
            value = 0;
        }

        // Sending Put File Response
        return new Envelope(new PutFileResponse(c.getSessionId(), sessionId, value, c.getFileNameLength(), c.getFileName()), 0);
    }

    private Envelope transferFile(Message request) {

        TransferFileRequest c = (TransferFileRequest) request;

        int c2 = -1;
        int chunkIndex = 0;
        byte mac[] = DeviceSettings2.getInstance().getMacAddress();

        AppLogger.printConsole("MAC address: " + DeviceSettings2.getInstance().getMacString());

        if (Arrays.equals(mac, c.getTransferId())) 
        {
            chunkIndex = SessionController.beginTransfer(c.getOffset(), c.getName(), c.getChunkIndex());
            if (chunkIndex != -1) 
            {
                c2 = 0;
            }
        }

        return new Envelope(new TransferFileResponse(c.getTransferId(), (short) c2, c.getOffset(), chunkIndex, 
        SessionController.getProgress(), c.getDataLength(), c.getName()), 0);
    }

    private Envelope sendChunk(Message request) {
        
        int c2 = -1;
        int chunkIndex = 0;
        SendChunkRequest c = (SendChunkRequest) request;

        if (c.getChunkData() != null) {
            chunkIndex = SessionController.writeChunk(c.getSessionId(), c.getRequestId(), c.getChunkId(), c.getChunkData());
            if (chunkIndex > -1) 
            {
                chunkIndex = 0;
            }
        } 
        else {
            SessionController.endTransfer(c.getRequestId(), 0);
            chunkIndex = 0;
        }

        return new Envelope(new SendChunkResponse((short) 0, c.getRequestId(), c.getChunkId(), c.getChunkLength(), chunkIndex), 0);
    }

    private Envelope receiveChunk(Message request) {

        int value = -1;
        ReceiveChunkRequest c = (ReceiveChunkRequest) request;
        byte[] data = new byte[1024];
        value = SessionController.readChunk(3, c.getSessionId(), c.getChunkId(), data);

        if (value > -1) {
            value = 0;
        } else {
            value = 0;
        }

        return new Envelope(new ReceiveChunkResponse(c.getSessionId(), c.getChunkId(), data.length, data), 0);
    }

    private Envelope transferChunk(Message request) {

        int c2 = -1;
        int dataLength = 0;
        int transferType = 0;
        TransferChunkRequest c = (TransferChunkRequest) request;
        byte[] data = c.getData();

        if (Arrays.equals(DeviceSettings2.getInstance().getMacAddress(), c.getTransferId())) {
            transferType = SessionController.getSessionValue(c.getSessionId());
            if (transferType != -1) {
                if (transferType == 1) {
                    data = new byte[1024];
                    dataLength = SessionController.readChunk(c.getSessionId(), c.getOffset(), c.getChunkIndex(), data);
                    if (dataLength >= 0) {
                        c2 = 0;
                    } else {
                        dataLength = 0;
                    }
                } else {
                    c2 = SessionController.writeChunk(c.getSessionId(), c.getOffset(), c.getChunkIndex(), c.getData());
                    dataLength = c.getDataLength();
                }
            }
        }

        return new Envelope(new TransferChunkResponse(c.getTransferId(), Integer.valueOf(c2).shortValue(), c.getSessionId(), c.getOffset(),
        c.getChunkIndex(), dataLength, data), 0);
    }

    private Envelope transferStatus(Message request) {

        TransferStatusRequest c = (TransferStatusRequest) request;
        short progress = -1;

        if (Arrays.equals(DeviceSettings2.getInstance().getMacAddress(), c.getTransferId())) 
        {
            progress = SessionController.getStatus(c.getOffset());
        }

        return new Envelope(new TransferStatusResponse(c.getTransferId(), progress, c.getOffset(), c.getOffset()), 0);
    }
}
