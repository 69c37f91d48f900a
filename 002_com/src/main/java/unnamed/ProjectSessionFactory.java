package unnamed;

import com.renlalio.apps.pac.plc.AccountListRetriever;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Creates compiler sessions for projects, reading the account list from an online controller.
 */
public class ProjectSessionFactory implements PropertyChangeListener {
  // The instance in use
  private static ProjectSessionFactory INSTANCE = new ProjectSessionFactory();
  // Loaded user account list
  private AdcUserAccountList loadedSettings = null;

  /**
   * Constructor.
   */
  private ProjectSessionFactory() {}

  /**
   * Retrieves a compiler session for the project.
   * @param project The RLL project.
   */
  public static ProjectValidator forProject(AdcProject project) {
    return getSession(project, 1);
  }

  /**
   * Retrieves a compiler session for the project with the given compilation mode.
   */
  public static ProjectValidator getSession(AdcProject project, int mode) {
    return INSTANCE.openSession(project, mode);
  }

  /**
   * Opens a compiler session for the project with the given compilation mode.
   */
  private synchronized ProjectValidator openSession(AdcProject project, int mode) {
    int loadBlock = 1;
    // Only mode 1 with a controller online reads the account list. Otherwise load block 1 is used.
    if (mode == 1 && ConnectionState.isOnline()) {
      // Cleared so that a failed or empty retrieval leaves it null.
      loadedSettings = null;
      new AccountListRetriever(PlcSessionManager.getActiveCommLink(), this).run();
      try {
        // Wait releases this monitor so propertyChange can store the result and notify.
        // Interruption is ignored.
        wait();
      } catch (Exception ignore) {
      }
      // Without an account list, runtime memory sizes stay unchanged and load block 1 is used.
      if (loadedSettings != null) {
        project.setRuntimeMemSizes(loadedSettings);
        // The controller's load block 1 selects project load block 2
        loadBlock = loadedSettings.getProjectLoadBlock() == 1 ? 2 : 1;
      }
    }
    project.setLoadBlock(loadBlock);
    return new RllCompiler(project, mode);
  }

  /**
   * Receives the account list from the controller
   * after initiating an account list file retrieval.
   * @param notice Describes the result of the retrieval operation.
   */
  @Override
  public synchronized void propertyChange(PropertyChangeEvent notice) {
    // The new value may be null when retrieval failed.
    loadedSettings = (AdcUserAccountList) notice.getNewValue();
    notify();
  }
}
