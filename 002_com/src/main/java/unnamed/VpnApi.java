package unnamed;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.data.support.AdcDiscoveryLink;
import com.renlalio.comm.data.support.AdcDiscoveryLinkArray;
import com.renlalio.comm.data.support.AdcSector;
import com.renlalio.comm.event.internal.AdcIxonStatusContainer;
import com.renlalio.comm.event.internal.AdcIxonStatusContainerDeserializer;
import com.renlalio.comm.event.internal.AdcVpnConnectRequest;
import com.renlalio.comm.service.internal.AdcApiBase;
import com.renlalio.comm.service.internal.ApiErrors.MissingApiKeyV1Exception;
import com.renlalio.comm.service.internal.ServiceException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import lombok.SneakyThrows;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.ContentResponse;
import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.client.util.StringContentProvider;
import org.eclipse.jetty.http.HttpMethod;

/**
 * Static utility methods to access REST api endpoints
 */
class VpnApi extends AdcApiBase {
  private static final Map<String, String> endpoints = new HashMap<>();
  private static Gson gson = new GsonBuilder().registerTypeAdapter(AdcIxonStatusContainer.class, new AdcIxonStatusContainerDeserializer()).create();
  
  /**
   * Load the list of endpoints.
   * @param httpClient httpclient
   * @throws DeviceException when device is unavailable
   */
  @SneakyThrows
  static void loadEndpoints(HttpClient httpClient) {
    if (!endpoints.isEmpty()) {
      return;
    }
    
    try {
      String url = "https://localhost:9250/";
      Request request = httpClient.newRequest(url).accept("application/json");
      ContentResponse response = request.send();
    
      AdcDiscoveryLinkArray arr = gson.fromJson(response.getContentAsString(), AdcDiscoveryLinkArray.class);
      for (AdcDiscoveryLink link : arr.getLinks()) {
        endpoints.put(link.getRel(), link.getHref());
      }
    } catch (ExecutionException error) {
      // Check if device not found
      Throwable cause = error.getCause();
      if (cause.getMessage() != null && cause.getMessage().startsWith("Connection refused")) {
        throw new DeviceException();
      }
      throwExecutionError(gson, error);
    } catch (InterruptedException error) {
      throwInterrupted(error);
    } catch (TimeoutException error) {
      throwTimeout(error);
    }
  }
  
  /**
   * Connect the IXON to the VPN using correct API version
   * @param httpClient the HTTP client
   * @param userToken the user's auth token
   * @param company the company of the connection
   * @param agent the agent to connect to
   */
  static void connect(HttpClient httpClient, AdcUserToken userToken, AdcCompany company, AdcAgent agent) {
    if (agent.getSourceVersion() == 1) {
      connectV1(httpClient, userToken, company, agent);
    } else if (agent.getSourceVersion() == 2) {
      connectV2(httpClient, userToken, company, agent);
    } else {
      throw new IllegalArgumentException("Unexpected API version number: " + agent.getSourceVersion());
    }
  }
  
  /**
   * Connect the IXON to the VPN with API v1
   * @param httpClient the HTTP client
   * @param userToken the user's auth token
   * @param company the company of the connection
   * @param agent the agent to connect to
   */
  @SneakyThrows
  private static void connectV1(HttpClient httpClient, AdcUserToken userToken, AdcCompany company, AdcAgent agent) {
    if (!endpoints.containsKey("Connect")) {
      throw new MissingApiKeyV1Exception("Connect");
    }
    if (userToken.isProbablyExpired()) {
      throw new ServiceException();
    }

    // Build the request body
    AdcVpnConnectRequest ads = new AdcVpnConnectRequest(company, agent);
    String json = gson.toJson(ads);

    // Create the request
    Request request = httpClient.newRequest(endpoints.get("Connect"))
            .method(HttpMethod.POST)
            .accept("application/json")
            .header("IXplatform-Access-Token", userToken.getToken())
            .header("IXclient-Controller-Identifier", userToken.getUid())
            .content(new StringContentProvider(json), "application/json");
    
    // The response is not used
    try {
      request.send();
    } catch (ExecutionException error) {
      throwExecutionError(gson, error);
    } catch (InterruptedException error) {
      throwInterrupted(error);
    } catch (TimeoutException error) {
      throwTimeout(error);
    }
  }
  
  /**
   * Connect the IXON to the VPN with API v2
   * @param httpClient the HTTP client
   * @param userToken the user's auth token
   * @param company the company of the connection
   * @param agent the agent to connect to
   */
  @SneakyThrows
  private static void connectV2(HttpClient httpClient, AdcUserToken userToken, AdcCompany company, AdcAgent agent) {
    if (!endpoints.containsKey("Connect")) {
      throw new MissingApiKeyV1Exception("Connect");
    }
    if (userToken.isProbablyExpired()) {
      throw new ServiceException();
    }

    // Build the request body
    AdcVpnConnectRequest ads = new AdcVpnConnectRequest(company, agent);
    String json = gson.toJson(ads);
    
    // Create the request
    AdcSector sector = CredentialStore.getInstance().getSector();
    Request request = httpClient.newRequest(endpoints.get("Connect"))
            .method(HttpMethod.POST)
            .accept("application/json")
            .header("Api-Version", "2")
            .header("Api-Access-Token", userToken.getToken())
            .header("VPN-Client-Controller-Identifier", userToken.getUid())
            .header("Api-Sector", sector.getPublicId())
            .content(new StringContentProvider(json), "application/json");
    
    // The response is not used
    try {
      request.send();
    } catch (ExecutionException error) {
      throwExecutionError(gson, error);
    } catch (InterruptedException error) {
      throwInterrupted(error);
    } catch (TimeoutException error) {
      throwTimeout(error);
    }
  }

  /**
   * Disconnects the Ixon from the VPN. Blocks until disconnection succeeds or
   * fails.
   * 
   * @param httpClient
   */
  static void disconnect(HttpClient httpClient) {
    if (!endpoints.containsKey("Disconnect")) {
      throw new MissingApiKeyV1Exception("Disconnect");
    }

    Request request = httpClient.newRequest(endpoints.get("Disconnect"))
            .method(HttpMethod.POST)
            .accept("application/json");

    // The response is not used
    try {
      request.send();
    } catch (ExecutionException error) {
      error.printStackTrace();
    } catch (InterruptedException error) {
      error.printStackTrace();
      Thread.currentThread().interrupt();
    } catch (TimeoutException error) {
      error.printStackTrace();
    }
  }
  
  /**
   * Get the connection status 
   * @param httpClient
   * @return the status, or null if the request failed
   */
  @SneakyThrows
  static AdcIxonStatusContainer getStatus(HttpClient httpClient) {
    AdcIxonStatusContainer status = null;

    try {
      if (!endpoints.containsKey("Status")) {
        throw new MissingApiKeyV1Exception("Status");
      }

      Request request = httpClient.newRequest(endpoints.get("Status"))
              .accept("application/json");

      // Send the request
      ContentResponse response = request.send();
      status = gson.fromJson(response.getContentAsString(), AdcIxonStatusContainer.class);
    } catch (ExecutionException error) {
      // Check if device not found
      Throwable cause = error.getCause();
      if (cause.getMessage() != null && cause.getMessage().startsWith("Connection refused")) {
        throw new DeviceException();
      }
      throwExecutionError(gson, error);
    } catch (InterruptedException error) {
      throwInterrupted(error);
    } catch (TimeoutException error) {
      throwTimeout(error);
    }
    return status;
    
  }
}
