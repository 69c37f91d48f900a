package com.renlalio.comm.service.internal;

import com.renlalio.comm.data.support.AdcDiscoveryLink;
import com.renlalio.comm.data.support.AdcResponseArray;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.HttpResponseException;
import org.eclipse.jetty.client.WWWAuthenticationProtocolHandler;
import org.eclipse.jetty.client.api.ContentResponse;
import org.eclipse.jetty.client.api.Request;

/**
 * What the clients of the remote-access services share: their settings, the loading of a
 * discovery document (the links, by purpose, to the service's endpoints) and the translation of
 * failed requests into AdcResponseException (errors the service reported, or a message of the
 * transport) and ServiceException (the user's token was refused).
 */
public abstract class AdcApiBase
{
   private static final String SETTINGS = "com/renlalio/comm/service/internal/AdcApi";
   private static final Type ERROR_ARRAY = new TypeToken<AdcResponseArray<IxonError>>() {}.getType();

   protected static final Gson gson = new Gson();

   /**
    * @return the system property adc.api.<i>key</i>, else the value of the AdcApi settings
    */
   protected static String getSetting(String key)
   {
      String value = System.getProperty("adc.api." + key);
      if (value == null)
      {
         try
         {
            value = ResourceBundle.getBundle(SETTINGS).getString(key);
         }
         catch (MissingResourceException e)
         {
            throw new IllegalStateException("No setting " + key + " in " + SETTINGS, e);
         }
      }
      return value.trim();
   }

   /**
    * Adds the links of a discovery document to endpoints, by their rel.
    */
   protected static void putLinks(Map<String, String> endpoints, AdcDiscoveryLink[] links)
   {
      if (links != null)
      {
         for (AdcDiscoveryLink link : links)
         {
            endpoints.put(link.getRel(), link.getHref());
         }
      }
   }

   /**
    * @return the address of the endpoint
    * @throws ApiErrors.MissingApiKeyV1Exception when the discovery document had no such link
    */
   protected static String endpoint(Map<String, String> endpoints, String key)
   {
      String href = endpoints.get(key);
      if (href == null)
      {
         throw new ApiErrors.MissingApiKeyV1Exception(key);
      }
      return href;
   }

   /**
    * Sends the request and returns its answer when the service accepted it.
    *
    * @param authorized true when the request carries the user's token: a refusal (401) then
    *                   means the token is no longer valid
    * @throws ServiceException when the token was refused
    * @throws AdcResponseException for any other failure
    */
   protected static ContentResponse send(Request request, boolean authorized) throws ServiceException
   {
      ContentResponse response = null;
      try
      {
         response = request.send();
      }
      catch (ExecutionException error)
      {
         throwExecutionError(gson, error);
      }
      catch (InterruptedException error)
      {
         throwInterrupted(error);
      }
      catch (TimeoutException error)
      {
         throwTimeout(error);
      }
      int status = response.getStatus();
      if (status == 401 && authorized)
      {
         throw new ServiceException();
      }
      if (status >= 400)
      {
         throw new AdcResponseException(readErrors(gson, response.getContentAsString(), response.getStatus() + " " + response.getReason()));
      }
      return response;
   }

   /**
    * @throws ServiceException when the service refused the user's token
    * @throws AdcResponseException with the errors the service reported, or the transport's
    *                              message
    */
   protected static void throwExecutionError(Gson gson, ExecutionException error) throws ServiceException
   {
      Throwable cause = error.getCause() != null ? error.getCause() : error;
      if (cause instanceof HttpResponseException)
      {
         int status = ((HttpResponseException) cause).getResponse().getStatus();
         if (status == 401)
         {
            throw new ServiceException();
         }
      }
      throw new AdcResponseException(cause, readErrors(gson, null, String.valueOf(cause.getMessage())));
   }

   protected static void throwInterrupted(InterruptedException error)
   {
      Thread.currentThread().interrupt();
      throw new AdcResponseException(error, readErrors(gson, null, "The request was interrupted"));
   }

   protected static void throwTimeout(TimeoutException error)
   {
      throw new AdcResponseException(error, readErrors(gson, null, "The service did not answer in time"));
   }

   /**
    * @return the errors of an error answer ({"data": [{"message": ...}, ...]}), or one error with
    *         the fallback message when the answer holds none
    */
   private static AdcResponseArray<IxonError> readErrors(Gson gson, String body, String fallback)
   {
      try
      {
         AdcResponseArray<IxonError> errors = body == null ? null : gson.fromJson(body, ERROR_ARRAY);
         if (errors != null && errors.getData() != null && errors.getData().length > 0)
         {
            return errors;
         }
      }
      catch (JsonParseException e)
      {
         // not an error document: the fallback message stands
      }
      JsonObject error = new JsonObject();
      error.addProperty("message", fallback);
      JsonArray data = new JsonArray();
      data.add(error);
      JsonObject document = new JsonObject();
      document.add("data", data);
      return gson.fromJson(document, ERROR_ARRAY);
   }

   /**
    * @return a request for the endpoint that accepts JSON
    */
   protected static Request newRequest(HttpClient httpClient, String url)
   {
      // the services answer a refused token with 401 and an error document; the client's
      // handler of authentication challenges would turn that answer into a bare exception
      httpClient.getProtocolHandlers().remove(WWWAuthenticationProtocolHandler.NAME);
      return httpClient.newRequest(url).accept("application/json");
   }
}
