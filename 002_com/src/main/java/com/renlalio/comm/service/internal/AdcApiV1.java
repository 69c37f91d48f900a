package com.renlalio.comm.service.internal;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.data.support.AdcDiscoveryLinkArray;
import com.renlalio.comm.data.support.AdcResponseArray;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.client.api.Request;

/**
 * Client of version 1 of the remote-access cloud API: lists the companies of the signed-in user
 * and their agents (the VPN routers). Requests carry the user's token in IXplatform-Access-Token.
 * The API's address is the setting v1.url (see AdcApiBase).
 */
public class AdcApiV1 extends AdcApiBase
{
   private static final Type COMPANIES = new TypeToken<AdcResponseArray<AdcCompany>>() {}.getType();
   private static final Type AGENTS = new TypeToken<AdcResponseArray<AdcAgent>>() {}.getType();

   private static final Map<String, String> endpoints = new HashMap<>();

   private AdcApiV1()
   {
   }

   /**
    * Reads the discovery document once: {"links": [{"rel": ..., "href": ...}, ...]}.
    */
   public static synchronized void loadDiscoveryLinks(HttpClient httpClient) throws ServiceException
   {
      if (endpoints.isEmpty())
      {
         String body = send(newRequest(httpClient, getSetting("v1.url")), false).getContentAsString();
         AdcDiscoveryLinkArray links = gson.fromJson(body, AdcDiscoveryLinkArray.class);
         putLinks(endpoints, links != null ? links.getLinks() : null);
      }
   }

   public static AdcCompany[] fetchCompanies(HttpClient httpClient, AdcUserToken token) throws ServiceException
   {
      Request request = authorize(newRequest(httpClient, endpoint(endpoints, "CompanyList")), token);
      AdcCompany[] companies = readData(send(request, true).getContentAsString(), COMPANIES, new AdcCompany[0]);
      for (AdcCompany company : companies)
      {
         company.setSourceVersion(1);
      }
      return companies;
   }

   public static AdcAgent[] fetchAgents(HttpClient httpClient, AdcUserToken token, AdcCompany company) throws ServiceException
   {
      Request request = authorize(newRequest(httpClient, endpoint(endpoints, "AgentList")), token)
            .header("IXapi-Company", company.getPublicId());
      AdcAgent[] agents = readData(send(request, true).getContentAsString(), AGENTS, new AdcAgent[0]);
      for (AdcAgent agent : agents)
      {
         agent.setSourceVersion(1);
      }
      return agents;
   }

   private static Request authorize(Request request, AdcUserToken token)
   {
      return request.header("IXplatform-Access-Token", token.getToken())
            .header("IXclient-Controller-Identifier", token.getUid());
   }

   static <T> T[] readData(String body, Type type, T[] none)
   {
      AdcResponseArray<T> array = gson.fromJson(body, type);
      return array != null && array.getData() != null ? array.getData() : none;
   }
}
