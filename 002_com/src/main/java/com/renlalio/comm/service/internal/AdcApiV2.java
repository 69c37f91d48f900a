package com.renlalio.comm.service.internal;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.data.support.AdcDiscoveryLinkArrayV2;
import com.renlalio.comm.data.support.AdcResponseArray;
import com.renlalio.comm.data.support.AdcSector;
import com.renlalio.comm.data.support.AdcSectorArray;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.client.util.StringContentProvider;
import org.eclipse.jetty.http.HttpMethod;

/**
 * Client of version 2 of the remote-access cloud API: signs the user in (an access token for
 * e-mail, password and, when the account asks for one, a one-time password), lists the user's
 * companies and their agents, and tells the sector (region) that holds the account. Requests carry
 * Api-Version: 2 and the token in Api-Access-Token. The API's address is the setting v2.url (see
 * AdcApiBase).
 */
public class AdcApiV2 extends AdcApiBase
{
   /** Lifetime asked for a new access token, in seconds. */
   private static final int TOKEN_LIFETIME = 3600;

   private static final Type COMPANIES = new TypeToken<AdcResponseArray<AdcCompany>>() {}.getType();
   private static final Type AGENTS = new TypeToken<AdcResponseArray<AdcAgent>>() {}.getType();

   private static final Map<String, String> endpoints = new HashMap<>();

   /** The answer to a sign-in: {"data": {"publicId": ..., "secretId": ..., "expiresIn": ...}} */
   private static class TokenResponse
   {
      private AdcUserToken data;
   }

   private AdcApiV2()
   {
   }

   /**
    * Reads the discovery document once: {"data": [{"rel": ..., "href": ...}, ...]}.
    */
   public static synchronized void loadDiscoveryLinks(HttpClient httpClient) throws ServiceException
   {
      if (endpoints.isEmpty())
      {
         String body = send(version2(newRequest(httpClient, getSetting("v2.url"))), false).getContentAsString();
         AdcDiscoveryLinkArrayV2 links = gson.fromJson(body, AdcDiscoveryLinkArrayV2.class);
         putLinks(endpoints, links != null ? links.getData() : null);
      }
   }

   /**
    * @param otp the one-time password, or null when the account needs none
    * @return the token, or null when the answer held none
    * @throws AdcResponseException when the service refused the sign-in; its first error tells
    *                              why (e.g. that a one-time password is required)
    */
   public static AdcUserToken requestAccessToken(HttpClient httpClient, String username, String password, String otp)
   {
      String credentials = username + ":" + (otp != null ? otp : "") + ":" + password;
      JsonObject body = new JsonObject();
      body.addProperty("expiresIn", TOKEN_LIFETIME);
      Request request = version2(newRequest(httpClient, endpoint(endpoints, "AccessTokenList")))
            .method(HttpMethod.POST)
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
            .content(new StringContentProvider(gson.toJson(body)), "application/json");
      try
      {
         TokenResponse response = gson.fromJson(send(request, false).getContentAsString(), TokenResponse.class);
         return response != null ? response.data : null;
      }
      catch (ServiceException e)
      {
         // not thrown for a request without a token
         throw new IllegalStateException(e);
      }
   }

   public static AdcCompany[] fetchCompanies(HttpClient httpClient, AdcUserToken token) throws ServiceException
   {
      Request request = authorize(newRequest(httpClient, endpoint(endpoints, "CompanyList")), token);
      AdcCompany[] companies = AdcApiV1.readData(send(request, true).getContentAsString(), COMPANIES, new AdcCompany[0]);
      for (AdcCompany company : companies)
      {
         company.setSourceVersion(2);
      }
      return companies;
   }

   public static AdcAgent[] fetchAgents(HttpClient httpClient, AdcUserToken token, AdcCompany company) throws ServiceException
   {
      Request request = authorize(newRequest(httpClient, endpoint(endpoints, "AgentList")), token)
            .header("Api-Company", company.getPublicId());
      AdcAgent[] agents = AdcApiV1.readData(send(request, true).getContentAsString(), AGENTS, new AdcAgent[0]);
      for (AdcAgent agent : agents)
      {
         agent.setSourceVersion(2);
      }
      return agents;
   }

   /**
    * @return the first sector of the service's list, or null when it lists none
    */
   public static AdcSector fetchSector(HttpClient httpClient) throws ServiceException
   {
      Request request = version2(newRequest(httpClient, endpoint(endpoints, "MySector")));
      AdcSectorArray sectors = gson.fromJson(send(request, false).getContentAsString(), AdcSectorArray.class);
      return sectors != null && sectors.getData() != null && sectors.getData().length > 0 ? sectors.getData()[0] : null;
   }

   private static Request version2(Request request)
   {
      return request.header("Api-Version", "2");
   }

   private static Request authorize(Request request, AdcUserToken token)
   {
      return version2(request).header("Api-Access-Token", token.getToken());
   }
}
