package com.renlalio.comm.service.internal;

import com.renlalio.comm.event.internal.AdcIxonStatusContainer;
import com.renlalio.comm.event.internal.AdcIxonStatusContainerDeserializer;
import com.renlalio.comm.event.internal.WebSocketMessageListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.client.WebSocketClient;

import unnamed.AppLogger;

/**
 * The status feed of the local VPN client: a web socket (setting status.url, see AdcApiBase) on
 * which the client pushes its state as JSON whenever it changes. Each message is handed to the
 * registered listeners as an AdcIxonStatusContainer. Like VpnManager it trusts the client's own
 * certificate.
 */
public class AdcIxonWebSocketManager extends AdcApiBase implements ConnectionListener
{
   private static final long CONNECT_TIMEOUT_SECONDS = 10;

   private static AdcIxonWebSocketManager instance;

   private final Gson statusGson = new GsonBuilder()
         .registerTypeAdapter(AdcIxonStatusContainer.class, new AdcIxonStatusContainerDeserializer()).create();
   private final List<WebSocketMessageListener> listeners = new CopyOnWriteArrayList<>();
   private WebSocketClient client;
   private Session session;

   private AdcIxonWebSocketManager()
   {
   }

   public static synchronized AdcIxonWebSocketManager getInstance()
   {
      if (instance == null)
      {
         instance = new AdcIxonWebSocketManager();
      }
      return instance;
   }

   public void addMessageListener(WebSocketMessageListener listener)
   {
      if (!listeners.contains(listener))
      {
         listeners.add(listener);
      }
   }

   public void removeMessageListener(WebSocketMessageListener listener)
   {
      listeners.remove(listener);
   }

   /**
    * Opens the feed unless it is open. A feed that can't be opened is logged; the status can
    * still be polled (VpnManager).
    */
   public synchronized void connect()
   {
      if (session != null && session.isOpen())
      {
         return;
      }
      try
      {
         if (client == null)
         {
            client = new WebSocketClient(new SslContextFactory.Client(true));
            client.start();
         }
         session = client.connect(new Socket(), URI.create(getSetting("status.url")))
               .get(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
      }
      catch (Exception e)
      {
         onError(e);
         disconnect();
      }
   }

   /**
    * Closes the feed; the listeners stay registered.
    */
   public synchronized void disconnect()
   {
      if (session != null)
      {
         session.close();
         session = null;
      }
      if (client != null)
      {
         try
         {
            client.stop();
         }
         catch (Exception e)
         {
            AppLogger.logError(e);
         }
         client = null;
      }
   }

   public synchronized boolean isConnected()
   {
      return session != null && session.isOpen();
   }

   @Override
   public void onConnect()
   {
   }

   @Override
   public void onDisconnect(String reason)
   {
      synchronized (this)
      {
         session = null;
      }
   }

   @Override
   public void onReceiveMessage(String json)
   {
      AdcIxonStatusContainer status;
      try
      {
         status = statusGson.fromJson(json, AdcIxonStatusContainer.class);
      }
      catch (JsonParseException e)
      {
         onError(e);
         return;
      }
      if (status != null)
      {
         listeners.forEach(listener -> listener.messageReceived(status));
      }
   }

   @Override
   public void onError(Throwable error)
   {
      AppLogger.logError(error);
   }

   /** The socket end of the feed; hands its events on to the manager. */
   private class Socket extends WebSocketAdapter
   {
      @Override
      public void onWebSocketConnect(Session sess)
      {
         super.onWebSocketConnect(sess);
         onConnect();
      }

      @Override
      public void onWebSocketText(String message)
      {
         onReceiveMessage(message);
      }

      @Override
      public void onWebSocketClose(int statusCode, String reason)
      {
         super.onWebSocketClose(statusCode, reason);
         onDisconnect(reason);
      }

      @Override
      public void onWebSocketError(Throwable cause)
      {
         onError(cause);
      }
   }
}
