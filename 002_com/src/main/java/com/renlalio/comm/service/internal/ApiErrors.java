package com.renlalio.comm.service.internal;

/**
 * The errors of the remote-access API clients.
 */
public final class ApiErrors
{
   private ApiErrors()
   {
   }

   /**
    * The discovery document of the service has no link for an endpoint the client needs (it was
    * not loaded, or the service does not offer it).
    */
   public static class MissingApiKeyV1Exception extends RuntimeException
   {
      private static final long serialVersionUID = 1L;

      public MissingApiKeyV1Exception(String key)
      {
         super("The service offers no \"" + key + "\" endpoint");
      }
   }
}
