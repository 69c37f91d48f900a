package com.renlalio.comm.service.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcUserToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Base64;
import java.util.Set;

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

import unnamed.CredentialStore;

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
            if (target.equals("/v1/")) {
                write(response, 200, "{}");
                return;
            }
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
        System.setProperty("adc.api.v1.url", "http://127.0.0.1:" + connector.getLocalPort() + "/v1/");
        client = new HttpClient();
        client.start();
        AdcApiV2.loadDiscoveryLinks(client);
    }

    @AfterAll
    static void stop() throws Exception {
        client.stop();
        server.stop();
        System.clearProperty("adc.api.v2.url");
        System.clearProperty("adc.api.v1.url");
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

    @Test
    void aPasswordSavedAtSignInIsReadableByThisUserOnly() throws Exception {
        File folder = new File(System.getProperty("user.home"), ".P3000");
        File session = new File(folder, "user_sl");
        boolean madeFolder = folder.mkdirs();
        byte[] saved = session.exists() ? Files.readAllBytes(session.toPath()) : null;
        try {
            CredentialStore.getInstance().login("user", "secret", "123456", true);
            assertEquals("secret", CredentialStore.getInstance().loadCredentials()[1]);
            Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(session.toPath());
            assertFalse(permissions.contains(PosixFilePermission.GROUP_READ) || permissions.contains(PosixFilePermission.OTHERS_READ),
                    permissions.toString());
        } finally {
            CredentialStore.getInstance().disconnect();
            if (saved != null) {
                Files.write(session.toPath(), saved);
            } else {
                session.delete();
            }
            if (madeFolder) {
                folder.delete();
            }
        }
    }

    private static AdcCompany company() {
        AdcCompany company = new AdcCompany("c1", "Plant");
        company.setSourceVersion(2);
        return company;
    }
}
