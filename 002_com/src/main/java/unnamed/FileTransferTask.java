/*
 * Starts a transfer of the single file at the given path for the current project over the active
 * link. It then blocks in awaitResume() until handleStatus() receives a status other than 13.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.comm.data.FtpReplyFile;
import com.renlalio.common.model.ftp.ProjectLinkEntry;

import java.io.File;
import java.util.Vector;

public class FileTransferTask extends ReportThread implements FtpReplyListener
{

    private String filePath = null;

    public FileTransferTask(String path)
    {
        filePath = path;
    }

    @Override
    public void run()
    {
        ProjectLinkEntry ple = new ProjectLinkEntry();

        ple.setProject(ProjectManager.getCurrentProject());
        ple.setLink(PlcSessionManager.getActiveCommLink());
        ple.setTransferMode(0);
        ple.setStatusListener(this);

        File file = new File(filePath);
        Vector ftr = new Vector<>();
        ftr.add(new FtpReplyFile(file));


        FileTransfer3 ft = new FileTransfer3(ple, ftr, 1);
        ft.execute();

        // This object is the registered status listener, so handleStatus() is what releases this
        // wait.
        awaitResume();
    }

    @Override
    public void handleStatus(Object source, FtpReplyData data)
    {
        // this may be called multiple times; resume on any status but 13
        if (data.getStatus() != 13)
        {
            signalResume();
        }
    }
}
