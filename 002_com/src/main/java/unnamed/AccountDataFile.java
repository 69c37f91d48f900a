package unnamed;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.AdcSystem;

import java.io.File;
import java.util.Vector;

// AccountDataFile represents the account classes file in FTP directory
public class AccountDataFile extends FileGenerator {
  private AdcProject project;

  public AccountDataFile() {
    super();
  }

  // Constructor
  public AccountDataFile(String fileName, File outputDir, AdcProject project, int size) {
    super(fileName, outputDir);

    this.project = project;
    // Sets the data size on the project's account list at construction, before generate runs.
    this.project.getUserAccountList().setProjectDataSize(size);
  }

  // Get the account file for generating ftp directory
  private File accountFile() {
    File outFile = getOutputDir();
    String path = (outFile == null) ? AdcSystem.getFtpFolder() : outFile.getPath();
    return new File(path, "account.dat");
  }

  @Override
  public Vector<File> generate() {
    File outFile = accountFile();
    // delete the old file so a new one can be generated
    if (outFile.exists()) {
      outFile.delete();
    }

    // temporary change the project dir. to get to the file output dir.
    String tempPath = project.getTempProjDirName();
    // Validation output goes to the temp project dir, so it is pointed at the output folder and
    // restored right after.
    project.setTempProjDirName(outFile.getParent());
    // get the account file copy from the original account database.
    AdcUserAccountList accountDb = (AdcUserAccountList) project.getUserAccountList()
        .baseClone();
    new UserAccessFacade().validateUserAccounts(project, accountDb, true);
    // restore the temporary project dir.
    project.setTempProjDirName(tempPath);
    // rename the file as the standard project account file
    File prog = new File(outFile.getParent(), "program.act");
    // Validation leaves the file as program.act; the rename gives it the standard account.dat
    // name.
    prog.renameTo(outFile);

    addGenerated(outFile);
    return getGeneratedFiles();
  }
}
