package unnamed;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.event.internal.AdcIxonStatusContainer;
import com.renlalio.comm.service.internal.VpnExpiryMonitor;

import lombok.SneakyThrows;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * Single point of contact for the local VPN service. All communication
 * with the local VPN service goes through the VpnManager.
 */  
public class VpnManager
{
  private static VpnManager instance;
  private static VpnExpiryMonitor connectionState;
  private static HttpClient httpClient;
  
  /**
   * Static method that returns the singleton instance.
   * 
   * @return the VpnManager instance.
   */
  public static VpnManager getInstance() {
    if (instance == null) {
      instance = new VpnManager();
      connectionState = VpnExpiryMonitor.getInstance();
    }
    return instance;
  }
  
  /**
   * Private constructor. This class should be used as a singleton.
   */
  private VpnManager() {
  }
  
  /**
   * Start the httpClient member. If the httpClient is already running, this
   * is a no-op.
   */
  @SneakyThrows
  private void ensureClientStarted() {
    if (httpClient == null) {
      SslContextFactory.Client sslContext = new SslContextFactory.Client(true);
      httpClient = new HttpClient(sslContext);
      try {
        httpClient.start();
        VpnApi.loadEndpoints(httpClient);
      } catch (Exception error) {
        try {
          httpClient.stop();
        } catch (Exception ignore) {
          AppLogger.logError(ignore);
        }
        httpClient = null;
        if (error instanceof DeviceException) {
          throw (DeviceException)error;
        }
        AppLogger.logError(error);
        throw error;
      }
    }
  }

  /**
   * Stops the singleton http client
   */
  public void stopClient() {
    if (httpClient != null) {
      try {
        httpClient.stop();
      } catch (Exception error) {
        AppLogger.logError(error);
      }
      httpClient = null;
    }
  }
  
  /**
   * Send the connect request to the IXON.
   * 
   * @param userToken
   * @param company
   * @param agent
   * @throws DeviceException
   */
  public void connect(AdcUserToken userToken, AdcCompany company, AdcAgent agent) throws DeviceException {
    ensureClientStarted();
    
    VpnApi.connect(httpClient, userToken, company, agent);
    connectionState.start();
  }

  /**
   * Send a disconnect request to the IXON. When the method exits, either the
   * disconnect succeeded or it failed. In both cases, stop the connection time
   * monitor.
   * 
   * @throws DeviceException
   */
  public void disconnect() throws DeviceException {
    ensureClientStarted();

    VpnApi.disconnect(httpClient);
    connectionState.stop();
    stopClient();
  }

  /**
   * Sends a disconnect request and polls the status until it is idle.
   * This method is blocking
   * @throws DeviceException
   */
  public void awaitDisconnected() throws DeviceException {
    ensureClientStarted();

    VpnApi.disconnect(httpClient);
    AdcIxonStatusContainer status = VpnApi.getStatus(httpClient);
    while (!status.getStatus().equals("idle")) {
      try {
        Thread.sleep(500);
      } catch (InterruptedException error) {
        Thread.currentThread().interrupt();
        return;
      }
      status = VpnApi.getStatus(httpClient);
    }
    connectionState.stop();
  }

  /**
   * Return status container iff connected otherwise null.
   * 
   * @return
   * @throws DeviceException
   */
  public AdcIxonStatusContainer getConnectedStatus() {
    ensureClientStarted();

    AdcIxonStatusContainer status = VpnApi.getStatus(httpClient);
    if (!status.getStatus().equals("connected")) {
      return null;
    }
    return status;
  }
}
