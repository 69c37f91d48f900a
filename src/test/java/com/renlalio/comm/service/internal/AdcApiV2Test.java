package com.renlalio.comm.service.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcUserToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Signing in to the remote-access cloud and listing the user's companies and agents, against a
 * service on this machine that the v2.url setting points at.
 */
class AdcApiV2Test {

    private static Server server;
    private static HttpClient client;

    /** A small service: one account (user, secret, one-time password 123456) and its token. */
    private static class Service extends AbstractHandler {
        @Override
        public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) throws IOException {
            base.setHandled(true);
            response.setContentType("application/json");
            String root = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            String token = request.getHeader("Api-Access-Token");
            if (!"2".equals(request.getHeader("Api-Version"))) {
                response.setStatus(400);
                return;
            }
            switch (target) {
            case "/":
                write(response, 200, "{\"data\":[{\"rel\":\"AccessTokenList\",\"href\":\"" + root + "/tokens\"},"
                        + "{\"rel\":\"CompanyList\",\"href\":\"" + root + "/companies\"},"
                        + "{\"rel\":\"AgentList\",\"href\":\"" + root + "/agents\"}]}");
                break;
            case "/tokens":
                String auth = request.getHeader("Authorization");
                String credentials = auth == null ? "" : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8);
                if (credentials.equals("user::secret")) {
                    write(response, 401, "{\"data\":[{\"message\":\"One-Time Password required\"}]}");
                } else if (credentials.equals("user:123456:secret")) {
                    write(response, 201, "{\"data\":{\"publicId\":\"t1\",\"secretId\":\"s3cr3t\",\"expiresIn\":3600}}");
                } else {
                    write(response, 401, "{\"data\":[{\"message\":\"Invalid credentials\"}]}");
                }
                break;
            case "/companies":
                if (!"s3cr3t".equals(token)) {
                    write(response, 401, "{\"data\":[{\"message\":\"Token expired\"}]}");
                } else {
                    write(response, 200, "{\"data\":[{\"publicId\":\"c1\",\"name\":\"Plant\"}]}");
                }
                break;
            case "/agents":
                if ("c1".equals(request.getHeader("Api-Company")) && "s3cr3t".equals(token)) {
                    write(response, 200, "{\"data\":[{\"publicId\":\"a1\",\"name\":\"Line 1\",\"macAddress\":\"00:11:22:33:44:55\"}]}");
                } else {
                    write(response, 500, "oops");
                }
                break;
            default:
                write(response, 404, "");
            }
        }

        private static void write(HttpServletResponse response, int status, String body) throws IOException {
            response.setStatus(status);
            response.getWriter().write(body);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        server.setHandler(new Service());
        server.start();
        System.setProperty("adc.api.v2.url", "http://127.0.0.1:" + connector.getLocalPort() + "/");
        client = new HttpClient();
        client.start();
        AdcApiV2.loadDiscoveryLinks(client);
    }

    @AfterAll
    static void stop() throws Exception {
        client.stop();
        server.stop();
        System.clearProperty("adc.api.v2.url");
    }

    @Test
    void signInListsTheCompaniesAndAgentsOfTheAccount() throws Exception {
        AdcResponseException refused = assertThrows(AdcResponseException.class,
                () -> AdcApiV2.requestAccessToken(client, "user", "secret", null));
        assertEquals("One-Time Password required", ((IxonError[]) refused.getResponseArray().getData())[0].getMessage());

        AdcUserToken token = AdcApiV2.requestAccessToken(client, "user", "secret", "123456");
        assertEquals("s3cr3t", token.getToken());
        assertEquals(3600, token.getExpiresIn());

        AdcCompany[] companies = AdcApiV2.fetchCompanies(client, token);
        assertArrayEquals(new AdcCompany[] { company() }, companies);
        AdcAgent[] agents = AdcApiV2.fetchAgents(client, token, companies[0]);
        assertEquals(1, agents.length);
        assertEquals("Line 1", agents[0].getName());
        assertEquals(2, agents[0].getSourceVersion());
    }

    @Test
    void aRefusedTokenAndAFailedRequestAreToldApart() {
        AdcUserToken stale = new AdcUserToken();
        stale.setToken("old");
        assertThrows(ServiceException.class, () -> AdcApiV2.fetchCompanies(client, stale));

        AdcUserToken token = new AdcUserToken();
        token.setToken("s3cr3t");
        AdcCompany other = new AdcCompany("c2", "Other");
        AdcResponseException failed = assertThrows(AdcResponseException.class, () -> AdcApiV2.fetchAgents(client, token, other));
        assertEquals("500 Server Error", ((IxonError[]) failed.getResponseArray().getData())[0].getMessage());
    }

    private static AdcCompany company() {
        AdcCompany company = new AdcCompany("c1", "Plant");
        company.setSourceVersion(2);
        return company;
    }
}
