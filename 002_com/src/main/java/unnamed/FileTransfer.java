/*
 * Runs a file transfer with a device over a channel as a chain of steps, each sending one request
 * and handling its reply in handleReply before starting the next. The start request yields a
 * transaction ID. Then, for each file in turn, FileSender opens a session, ChunkTransfer moves the
 * data in numbered chunks, and PostProcessStep asks for the file's status. EndTransferStep closes
 * the transaction after the last file. Busy replies are retried up to six times, one second apart,
 * and every outcome reaches the callback through reportResult, which finishes the task for any
 * code but the progress code 13.
 */
package unnamed;

import com.renlalio.comm.data.FtpReplyFile;

import java.awt.event.ActionListener;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.Timer;

public class FileTransfer extends TransferBase implements ReplyListener {
    private List<FtpReplyFile> dataFiles;
    private ChannelBase<?, ?> transport;
    private TransferMode mode;
    private FileKind fileKind;
    /**
     * Set from the start reply and sent with later requests; validateResponse compares each
     * reply's first header with it.
     */
    private int transactionId;
    private byte[] certificate;
    private byte[] key;
    /**
     * Index into dataFiles of the file being moved; it starts at 0 and only PostProcessStep
     * advances it, once that file's status is OK.
     */
    private int fileIndex;
    private ReplyListener callback;

    public FileTransfer(List<FtpReplyFile> dataFiles,
                        ChannelBase<?, ?> channel,
                        byte[] certificate,
                        byte[] key,
                        FileKind fileKind,
                        ReplyListener callback) {
        this(channel, certificate, key, callback);
        this.dataFiles = dataFiles;
        // In DOWNLOAD mode each listed file is read locally and its bytes are sent in chunks.
        this.mode = TransferMode.DOWNLOAD;
        this.fileKind = fileKind;
    }

    public FileTransfer(Path targetPath,
                        File sourceFile,
                        ChannelBase<?, ?> channel,
                        byte[] certificate,
                        byte[] key,
                        FileKind fileKind,
                        ReplyListener callback) {
        this(channel, certificate, key, callback);
        // The list holds this single file; in UPLOAD mode the data carried by chunk replies is
        // written to a stream opened from it.
        this.dataFiles = Arrays.asList(new FtpReplyFile(targetPath, sourceFile));
        this.mode = TransferMode.UPLOAD;
        this.fileKind = fileKind;
    }

    private FileTransfer(ChannelBase<?, ?> channel, byte[] certificate, byte[] key, ReplyListener callback) {
        this.setProcessor(OperationQueue.getInstance());
        this.transport = channel;
        this.certificate = certificate;
        this.key = key;
        this.callback = callback;
    }

    @Override
    protected Object getSource() {
        return transport;
    }

    @Override
    public void start3() {
        this.setThread(new Thread(this));
        super.start3();
    }

    @Override
    public void run() {
        // The mode is sent as its ordinal (DOWNLOAD 0, UPLOAD 1) and the file kind as ordinal plus
        // one (CERTIFICATE 1, FIRMWARE 2, PROJECT 3), so reordering either enum changes the values
        // sent.
        this.transport.sendRequest(new StartTransferRequest(this.certificate,
                        this.key, (byte) this.mode.ordinal(), (byte) (this.fileKind.ordinal() + 1)),
                StartTransferResponse.class,
                StartTransferResponse::hasStatus, this);
    }

    @Override
    public void handleReply(Object reply, Response status) {
        StartTransferResponse response = (StartTransferResponse) status.getData();
        if (response != null && response.isStatusOk()) {
            this.transactionId = response.getTransactionId();
            new FileSender().run();
        } else if (response != null && !response.hasStatus()) {
            this.reportResult(1, "HMI device not found on the network");
        } else if (response != null && response.getStatus() == 1) {
            this.reportResult(1, "HMI device busy");
        } else {
            this.reportResult(1, "Failed to start transfer");
        }
    }

    /**
     * Returns true only when the transaction ID matches and, where the given value is non-zero,
     * the session and chunk IDs match. On a mismatch it has already reported code 1 and finished
     * the task, so callers must not report again.
     */
    private boolean validateResponse(PacketReader response, int sessionId, int chunkId) {
        if (response.getHeaderA() != this.transactionId) {
            this.reportResult(1, "Invalid transaction ID in response");
        } else if (sessionId != 0 && response.getHeaderB() != sessionId) {
            this.reportResult(1, "Invalid session ID in response");
        } else if (chunkId != 0 && response.getHeaderC() != chunkId) {
            this.reportResult(1, "Invalid chunk ID in response");
        } else {
            return true;
        }

        return false;
    }

    private void scheduleRetry(ActionListener listener) {
        // javax.swing.Timer runs the listener once, on the event dispatch thread, after 1000 ms,
        // so a retried step continues on that thread.
        Timer timer = new Timer(1000, listener);
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Codes used: 0 success, 1 failure, 13 progress with a byte count, 813 post-processing failure
     * and 904 time-out after six busy replies; the callback gets the channel as source.
     */
    private void reportResult(int code, Object data) {
        this.callback.handleReply(this.transport, new Response(code, data));
        // Code 13 only reports progress and does not finish the task.
        if (code != 13) {
            this.finish(code);
        }

    }

    private class FileSender implements Runnable, ReplyListener {
        private Closeable stream;
        private int sessionId;

        @Override
        public void run() {
            // The path is sent as bytes in the platform default charset together with its length;
            // the size is the file's size in DOWNLOAD mode and 0 in UPLOAD mode.
            FtpReplyFile file = dataFiles.get(fileIndex);
            String s = file.getFullPath();
            byte[] pathBytes = s.getBytes();
            transport.sendRequest(new TransferFileRequest(certificate, transactionId,
                            mode.getTransferSize(file), pathBytes.length, pathBytes), TransferFileResponse.class,
                    TransferFileResponse::hasStatus, this);
        }

        @Override
        public void handleReply(Object reply, Response status) {
            TransferFileResponse response = (TransferFileResponse) status.getData();
            if (response != null && response.isStatusOk()) {
                // Only the transaction ID is checked, since the session ID comes from this reply;
                // if the check fails the result is already reported and no stream is opened.
                if (validateResponse(response, 0, 0)) {
                    this.sessionId = response.getHeaderB();

                    // Opening the stream can throw, for example when a file is not found, and that
                    // is reported with its message; errors inside ChunkTransfer.run are caught
                    // there.
                    try {
                        this.stream = mode.openStream(dataFiles.get(fileIndex));
                        (new FileTransfer.FileSender.ChunkTransfer()).run();
                    } catch (Exception e) {
                        this.fail(1, "Failed to transfer file: " + e.getMessage());
                    }

                }
            } else {
                this.fail(1, "Failed to transfer file");
            }

        }

        private void fail(int code, String reason) {
            // Closing first means every failure after the stream is opened also releases it.
            this.closeStream();
            reportResult(code, reason);
        }

        private void closeStream() {
            if (this.stream != null) {
                try {
                    this.stream.close();
                } catch (Exception e) {
                    AppLogger.logError(e);
                }

                this.stream = null;
            }

        }

        private class ChunkTransfer implements Runnable, ReplyListener {
            /**
             * Chunk numbers start at 1 and rise by one per accepted reply; each reply's third
             * header must equal the current number.
             */
            private int chunkIndex = 1;
            private byte[] chunkData;
            private boolean retrying = false;
            private int retryCount = 0;
            private boolean transferDone = false;

            @Override
            public void run() {
                try {
                    if (!this.retrying) {
                        // On a retry the chunk already read is sent again, so the stream is not
                        // advanced.
                        this.chunkData = mode.readChunk(FileSender.this.stream);
                    }

                    transport.sendRequest(
                            new TransferChunkRequest(certificate, transactionId, FileSender.this.sessionId,
                                    this.chunkIndex, this.chunkData.length, this.chunkData),
                            TransferChunkResponse.class, TransferChunkResponse::hasStatus, this);

                    // In DOWNLOAD mode the file is done once readChunk returns an empty array, and
                    // that empty chunk is still sent. For example, 2500 bytes go as chunks 1 to 3
                    // of 1024, 1024 and 452 bytes plus an empty chunk 4, whose OK reply starts
                    // post-processing.
                    this.transferDone = mode.isTransferDone(TransferMode.DOWNLOAD, this.chunkData, this.transferDone);
                } catch (Exception e) {
                    FileSender.this.fail(1, "Failed to download chunk");
                }

            }

            @Override
            public void handleReply(Object reply, Response status) {
                TransferChunkResponse response = (TransferChunkResponse) status.getData();
                if (response == null) {
                    FileSender.this.fail(1, "Failed to receive response on chunk data");
                } else if (FileTransfer.this.validateResponse(response, FileSender.this.sessionId, this.chunkIndex)) {
                    if (!response.isBusy()) {
                        if (response.isStatusOk()) {
                            this.retrying = false;
                            this.retryCount = 0;
                            ++this.chunkIndex;

                            try {
                                byte[] data = response.getData();
                                FileTransfer.this.mode.writeChunk(FileSender.this.stream, data);
                                // Progress is reported as code 13 with the reply's byte count and
                                // does not finish the task.
                                FileTransfer.this.reportResult(13, data.length);
                                // In UPLOAD mode an empty reply ends the file; in DOWNLOAD mode
                                // the flag set in run is kept.
                                this.transferDone = FileTransfer.this.mode.isTransferDone(TransferMode.UPLOAD, data,
                                        this.transferDone);
                                if (this.transferDone) {
                                    (new FileTransfer.FileSender.PostProcessStep()).run();
                                } else {
                                    this.run();
                                }
                            } catch (Exception e) {
                                FileSender.this.fail(1, "Failed to upload chunk: " + e.getMessage());
                            }
                        } else {
                            FileSender.this.fail(1, "Failed to transfer chunk data");
                        }
                    } else if (this.retryCount < 6) {
                        // A busy reply resends the same chunk after a second, up to six times; the
                        // count resets after each OK reply, so the limit applies per chunk.
                        this.retrying = true;
                        ++this.retryCount;
                        FileTransfer.this.scheduleRetry((e) -> {
                            this.run();
                        });
                    } else {
                        FileSender.this.fail(904, "Timed out on chunk data");
                    }

                } else {
                    // validateResponse has already reported the failure, so only the stream is
                    // closed here.
                    FileSender.this.closeStream();
                }
            }
        }

        private class PostProcessStep implements Runnable, ReplyListener {
            private int retryCount;

            @Override
            public void run() {
                // The stream is closed before the status request, so the local file is closed
                // before the device reports on it.
                FileSender.this.closeStream();
                transport.sendRequest(
                        new TransferStatusRequest(certificate, transactionId, FileSender.this.sessionId),
                        TransferStatusResponse.class, TransferStatusResponse::hasStatus, this);
            }

            @Override
            public void handleReply(Object reply, Response status) {
                TransferStatusResponse response = (TransferStatusResponse) status.getData();
                if (response == null) {
                    FileSender.this.fail(813, "Failed to receive response on file post processing");
                } else if (!response.isBusy()) {
                    if (response.isStatusOk()) {
                        ++FileTransfer.this.fileIndex;
                        // Send the next file, or end the transfer after the last one.
                        Runnable nextStep = FileTransfer.this.fileIndex < dataFiles.size()
                                ? new FileTransfer.FileSender()
                                : new FileTransfer.EndTransferStep();

                        nextStep.run();

                    } else {
                        FileSender.this.fail(813, "Failed file post processing");
                    }
                } else if (this.retryCount < 6) {
                    ++this.retryCount;
                    FileTransfer.this.scheduleRetry((e) -> {
                        this.run();
                    });
                } else {
                    FileSender.this.fail(904, "Timed out on file post processing");
                }

            }
        }
    }

    private class EndTransferStep implements Runnable, ReplyListener {
        private int retryCount;

        @Override
        public void run() {
            transport.sendRequest(new EndTransferRequest(transactionId, certificate),
                    EndTransferResponse.class, EndTransferResponse::hasStatus, this);
        }

        @Override
        public void handleReply(Object reply, Response status) {
            EndTransferResponse response = (EndTransferResponse) status.getData();
            if (response == null) {
                FileTransfer.this.reportResult(1, "Failed to receive response on transfer end");
            } else if (!response.isBusy()) {
                boolean ok = response.isStatusOk();
                FileTransfer.this.reportResult(ok ? 0 : 1, ok ? null : "Failed to end transfer");
            } else if (this.retryCount < 6) {
                ++this.retryCount;
                FileTransfer.this.scheduleRetry((e) -> {
                    this.run();
                });
            } else {
                FileTransfer.this.reportResult(904, "Timed out on trasnfer end");
            }

        }
    }

    public enum FileKind {
        CERTIFICATE,
        FIRMWARE,
        PROJECT
    }

    public enum TransferMode {
        DOWNLOAD,
        UPLOAD;

        int getTransferSize(FtpReplyFile file) {
            return this == UPLOAD ? 0 : file.getSize();
        }

        Closeable openStream(FtpReplyFile file) throws FileNotFoundException {
            // UPLOAD creates or truncates the named local file for writing; DOWNLOAD uses the
            // file's own stream when it has one and otherwise opens the named file for reading.
            return (this == UPLOAD)
                    ? new FileOutputStream(file.getFileName())
                    : (file.hasStream() ? file.getStream() : new FileInputStream(file.getFileName()));
        }

        byte[] readChunk(Closeable stream) throws IOException {
            // readNBytes returns fewer than 1024 bytes only at end of stream, and an empty array
            // once the stream is exhausted; UPLOAD always returns an empty chunk, so its chunk
            // requests carry no data.
            return (this == UPLOAD) ? new byte[0] : ((InputStream) stream).readNBytes(1024);
        }

        void writeChunk(Closeable stream, byte[] data) throws IOException {
            if (this == UPLOAD) {
                ((OutputStream) stream).write(data);
            }

        }

        boolean isTransferDone(TransferMode other, byte[] chunk, boolean current) {
            // Only the mode equal to other decides, ending on an empty chunk; the other mode
            // returns current unchanged, so each mode's end is checked in one place only.
            return (this == other) ? chunk.length == 0 : current;
        }
    }
}
