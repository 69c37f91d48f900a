/*
 * Builds an embedded Jetty server in one of two modes and starts or stops it on request. The first
 * mode is plain HTTP on a single port. The second is HTTPS alone on a single port, using a key
 * store entry that is created when it is missing or when the stored domain name no longer matches.
 * Both constructors turn a UrlRuleSet into an ordered handler list: one rewrite or redirect
 * handler per tertiary rule, then one web app context per primary rule serving files from disk.
 * Each context can also get error pages, form login and the servlets named by the secondary rules.
 * Nothing listens until start() is called.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

import org.eclipse.jetty.http.HttpVersion;
import org.eclipse.jetty.rewrite.handler.RedirectRegexRule;
import org.eclipse.jetty.rewrite.handler.RewriteHandler;
import org.eclipse.jetty.rewrite.handler.RewritePatternRule;
import org.eclipse.jetty.rewrite.handler.RewriteRegexRule;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.authentication.FormAuthenticator;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.servlet.ErrorPageErrorHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.PathResource;
import org.eclipse.jetty.util.security.Constraint;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.WebAppContext;

import lombok.SneakyThrows;

public class EmbeddedWebServer {

    private Server server;
    private String mountPoint;
    private String serverName;
    /**
     * Key store alias for this server's key entry, built as the alias argument plus "_SERVER", so
     * "web" gives "web_SERVER". It also names the exported certificate file inside certFolder.
     */
    private String keyAlias;
    private String domainName;
    /**
     * Set by createHandlers for every primary rule, so after construction it holds the value from
     * the last primary rule. It stays null when there are no primary rules.
     */
    private String baseResourcePath;
    /**
     * Folder that receives the exported certificate file; the HTTPS constructor fills it from its
     * oldCertFolder argument.
     */
    private String certFolder;
    /**
     * Private key password, used only when ensureCertificate creates a new key entry.
     */
    private String keyPassword = null;
    private String certSubject;
    private char[] keyStorePassword;

    /**
     * Plain HTTP mode: one connector, no TLS and no certificate handling, so the
     * certificate-related fields stay null. mountPoint must be non-null because createHandlers
     * prefixes resource paths with it.
     */
    public EmbeddedWebServer(int httpPort, String mountPoint, UrlRuleSet rules, boolean isWebSocket) {
        server = new Server();
        this.mountPoint = Objects.requireNonNull(mountPoint, "mountpoint cannot be null");

        // HTTP Configuration
        HttpConfiguration http_config = new HttpConfiguration();
        http_config.setSecureScheme("https");
        // Response output buffer of 32768 bytes, i.e. 32 KiB.
        http_config.setOutputBufferSize(32768);

        // HTTP connector
        ServerConnector http = new ServerConnector(server, new HttpConnectionFactory(http_config));
        http.setPort(httpPort);
        // Idle connections are closed after 30000 ms, i.e. 30 seconds.
        http.setIdleTimeout(30000);

        // Set the connectors
        server.setConnectors(new Connector[] { http });
        // Handlers are built during construction, so the rule set must already be complete when it
        // is passed in.
        server.setHandler(new HandlerList(createHandlers(rules)));

    }

    /**
     * HTTPS-only mode. Fields are assigned first because ensureCertificate reads keyAlias,
     * domainName, certFolder, certSubject, keyPassword and keyStorePassword. The certPassword
     * argument becomes the key entry password.
     */
    public EmbeddedWebServer(String alias, String certSubject, String certPassword, String domainName,
            String certFolder, int httpsPort,
            String mountPoint,
            String oldCertFolder,
            UrlRuleSet rules, boolean isWebSocketEndPoint) {
        server = new Server();
        this.mountPoint = Objects.requireNonNull(mountPoint, "mountpoint cannot be null");
        this.certFolder = Objects.requireNonNull(oldCertFolder, "Certificate folder cannot be null");
        this.serverName = alias;
        this.domainName = Objects.requireNonNull(domainName, "Domain Name cannot be null");

        keyAlias = alias + "_SERVER";
        // HTTP Configuration
        HttpConfiguration http_config = new HttpConfiguration();
        http_config.setSecureScheme("https");
        // The secure port matches the port of the single HTTPS connector configured below.
        http_config.setSecurePort(httpsPort);
        http_config.setOutputBufferSize(32768);

        // provide key password
        keyStorePassword = KeyStoreManager.getInstance().getKeyStorePassword().toCharArray();
        keyPassword = certPassword;
        this.certSubject = certSubject;
        // Runs before the SSL context factory is configured, so the key store already holds an
        // entry for keyAlias that matches the domain name.
        ensureCertificate();

        // The factory is pointed at the whole key store file together with the store password. No
        // certificate alias or separate key password is set on it.
        SslContextFactory sslContextFactory = new SslContextFactory.Server();
        sslContextFactory.setKeyStorePath(KeyStoreManager.getInstance().getKeyStorePath());
        sslContextFactory.setKeyStorePassword(KeyStoreManager.getInstance().getKeyStorePassword());

        // HTTPS Configuration
        SecureRequestCustomizer src = new SecureRequestCustomizer();
        // Strict-Transport-Security is sent with a max age of 2000 seconds, about 33 minutes, and
        // also covers subdomains.
        src.setStsMaxAge(2000);
        src.setStsIncludeSubDomains(true);
        http_config.addCustomizer(src);

        // SSL HTTPS connector
        ServerConnector https = new ServerConnector(server,
                new SslConnectionFactory(sslContextFactory, HttpVersion.HTTP_1_1.asString()),
                new HttpConnectionFactory(http_config));
        https.setPort(httpsPort);
        // HTTPS connections may stay idle for 500000 ms, i.e. 500 seconds, far longer than the 30
        // seconds used in HTTP mode.
        https.setIdleTimeout(500000);

        // Set the connectors
        server.setConnectors(new Connector[] { https });
        server.setHandler(new HandlerList(createHandlers(rules)));

    }

    /**
     * Builds form-login security for one context from the rule set's config. HashLoginService gets
     * title as its realm name and description as its configuration. Keyword path specs are left
     * open, and each section's label is a path spec requiring one of that section's item roles.
     * FormAuthenticator receives author as the login page and version as the error page. The false
     * flag means the browser is redirected to those pages rather than forwarded.
     */
    private ConstraintSecurityHandler createSecurityHandler(ProjectInfo projectGuide)
            throws IOException {
        Constraint constraint;
        ConstraintMapping mapping;

        HashLoginService loginService = new HashLoginService(projectGuide.title, projectGuide.description);
        ConstraintSecurityHandler security = new ConstraintSecurityHandler();

        // paths that need no authentication
        if (projectGuide.keywords != null) {
            // A single unauthenticated constraint object is shared by every keyword mapping. A
            // null keyword list simply adds no open paths.
            constraint = new Constraint();
            constraint.setAuthenticate(false);

            for (String keyword : projectGuide.keywords) {
                mapping = new ConstraintMapping();
                mapping.setPathSpec(keyword);
                mapping.setConstraint(constraint);
                security.addConstraintMapping(mapping);
            }
        }

        for (ItemGroup section : projectGuide.sections) {
            // Each section needs its own constraint because its role list differs.
            constraint = new Constraint();
            constraint.setName(Constraint.__FORM_AUTH);
            constraint.setAuthenticate(true);
            constraint.setRoles(section.items);

            mapping = new ConstraintMapping();
            mapping.setPathSpec(section.label);
            mapping.setConstraint(constraint);
            security.addConstraintMapping(mapping);
        }

        security.setLoginService(loginService);
        security.setAuthenticator(new FormAuthenticator(projectGuide.author, projectGuide.version, false));

        return security;
    }

    /**
     * Returns rewrite handlers first, one per tertiary rule in rule-set order, then one
     * WebAppContext per primary rule. An IOException while building a security handler makes the
     * whole method return null and discards every handler built so far.
     */
    private Handler[] createHandlers(UrlRuleSet rules) {
        LinkedList<Handler> handlers = new LinkedList<Handler>();

        // list of locations to over ride
        if (rules.tertiaryCount() != 0) {
            for (UrlRule tRule : rules.getTertiaryRules()) {

                RewriteHandler rh = new RewriteHandler();
                // The request URI itself is rewritten but the path info is not. The path as it was
                // before rewriting is kept in the request attribute "requestedPath".
                rh.setRewriteRequestURI(true);
                rh.setRewritePathInfo(false);
                rh.setOriginalPathAttribute("requestedPath");
                // In every branch, url is the match and name is the target. REDIRECT_REGEX sends
                // the client to name, REWRITE_REGEX replaces the matched URI with name, and any
                // other type falls through to a path-spec pattern rule.
                if (tRule.type == UrlRule.RuleType.REDIRECT_REGEX) {
                    RedirectRegexRule rule = new RedirectRegexRule();
                    rule.setRegex(tRule.url);
                    rule.setLocation(tRule.name);
                    rh.addRule(rule);
                } else if (tRule.type == UrlRule.RuleType.REWRITE_REGEX) {
                    RewriteRegexRule rule = new RewriteRegexRule();
                    rule.setRegex(tRule.url);
                    rule.setReplacement(tRule.name); // The URL to set.
                    rh.addRule(rule);

                } else {
                    RewritePatternRule rule = new RewritePatternRule();
                    rule.setPattern(tRule.url);
                    rule.setReplacement(tRule.name);
                    rh.addRule(rule);

                }
                handlers.add(rh);

            }
        }

        if (rules.primaryCount() != 0) {
            for (UrlRule pRule : rules.getPrimaryRules()) {

                // Creating file based resources
                WebAppContext ctx = new WebAppContext();
                // Directory listings are disabled, and the default servlet is told not to use
                // file-mapped buffers for static files.
                ctx.setInitParameter("dirAllowed", "false");
                ctx.setInitParameter("org.eclipse.jetty.servlet.Default.useFileMappedBuffer", "false");
                ctx.setContextPath(pRule.url);

                // path relative to the mount point unless enabled
                if (pRule.enabled == false) {
                    // With enabled false, name is appended to mountPoint with no separator added,
                    // so "/srv" and "/site" serve from "/srv/site". With enabled true, name is
                    // used as the path itself while baseResourcePath is set to mountPoint alone.
                    baseResourcePath = mountPoint + pRule.name;
                    ctx.setBaseResource(new PathResource(new File(mountPoint + pRule.name)));
                } else {
                    baseResourcePath = mountPoint;
                    ctx.setBaseResource(new PathResource(new File(pRule.name)));
                }
                // Only rules that ask for parameters get custom error pages; the others keep the
                // context's default error handler.
                if (pRule.useParams == true) {
                    addErrorPages(ctx, pRule.getParams());
                }

                if (rules.getConfig() != null) {
                    // A security handler belongs to one context, so each context gets its own.
                    try {
                        ctx.setSecurityHandler(createSecurityHandler(rules.getConfig()));
                    } catch (IOException e) {
                        return null;
                    }
                    // The same config count sets both the session inactivity timeout and the
                    // session cookie max age, both in seconds; for example, 1800 gives 30 minutes.
                    ctx.getSessionHandler().setMaxInactiveInterval(rules.getConfig().count);
                    ctx.getSessionHandler().getSessionCookieConfig().setMaxAge(rules.getConfig().count);
                    // Each secured context gets its own logout servlet at /logout, added only when
                    // a config exists.
                    ctx.addServlet(new ServletHolder(new LogoutServlet()), "/logout");
                }

                // handle internal service end points here; a holder belongs to one context, so
                // each context gets its own holders
                if (rules.secondaryCount() != 0) {
                    for (UrlRule sRule : rules.getSecondaryRules()) {
                        // Every primary context receives a servlet for each secondary rule.
                        // STANDARD_API maps to AsyncHttpServlet with the rule's two targets,
                        // WEB_SOCKET_API maps to WebSocketEndpointServlet, and other types are
                        // ignored.
                        if (sRule.type == UrlRule.RuleType.STANDARD_API) {
                            ctx.addServlet(new ServletHolder(new AsyncHttpServlet(sRule.primaryTarget,
                                    sRule.secondaryTarget)), sRule.url);
                        } else if (sRule.type == UrlRule.RuleType.WEB_SOCKET_API) {
                            ctx.addServlet(new ServletHolder(new WebSocketEndpointServlet(sRule.socketApi)), sRule.url);
                        }
                    }
                }

                handlers.add(ctx);

            }
        }

        return handlers.toArray(new Handler[handlers.size()]);
    }

    /**
     * Replaces the context's error handler with one that maps each HTTP status key to its page
     * path, e.g. 404 to "/notfound.html". An empty map installs a handler with no custom pages.
     */
    private void addErrorPages(ContextHandler ctx, Map<Integer, String> pages) {
        ErrorPageErrorHandler errorHandler = new ErrorPageErrorHandler();
        for (Map.Entry<Integer, String> entry : pages.entrySet()) {
            errorHandler.addErrorPage(entry.getKey(), entry.getValue());
        }
        ctx.setErrorHandler(errorHandler);
    }

    /**
     * Compares the common name stored under keyAlias with the domain name stripped of trailing
     * whitespace. A mismatch deletes the entry and its exported file, so the presence check below
     * then creates a fresh 2048-bit RSA entry, saves the key store and exports the certificate.
     * When no common name is found, the reset is skipped and creation proceeds if the entry is
     * absent.
     */
    private void ensureCertificate() {
        String trimmedDomainName = domainName.stripTrailing();
        String keyFile = KeyStoreManager.getInstance().getCommonName(keyAlias);
        System.out.println("Domain Name: " + trimmedDomainName);

        AppLogger.printConsole("Cert folder: " + certFolder);

        if (keyFile != null && !keyFile.equals(trimmedDomainName)) {
            // The certificate is regenerated when the domain name changes.
            AppLogger.printConsole("Regenerating cert due to Domain Name change");
            resetCertificate();
        }

        if (!KeyStoreManager.getInstance().hasCertificate(keyAlias)) {
            // does not have a certificate
            // we make a new certificate
            AppLogger.printConsole("Creating new cert");
            KeyStoreManager.getInstance().createKeyEntry(
                    certSubject,
                    keyPassword,
                    keyAlias,
                    "RSA",
                    2048,
                    keyStorePassword,
                    trimmedDomainName, 100);
            KeyStoreManager.getInstance().saveKeyStore();
            // now that we have saved it.
            // we export it.
            KeyStoreManager.getInstance().exportCertificate(keyAlias, certFolder + File.separator + keyAlias);
        }

    }

    @SneakyThrows
    public void start() {
        if (server != null) {
            server.start();
        }
    }

    @SneakyThrows
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    public String getBaseResourcePath() {
        return baseResourcePath;
    }

    /**
     * Looks up serverName plus "_SERVER", the same alias the HTTPS constructor stores in keyAlias,
     * and casts the entry to an X.509 certificate.
     */
    public X509Certificate getCertificate() {
        return (X509Certificate) (KeyStoreManager.getInstance().getCertificate(serverName + "_SERVER"));
    }

    /**
     * Removes the key store entries under keyAlias and the exported certificate file in
     * certFolder. ensureCertificate calls it before recreating the certificate when the domain
     * name changes.
     */
    public void resetCertificate() {

        KeyStoreManager.getInstance().deleteEntries(keyAlias);
        KeyStoreManager.getInstance().deleteExportedCertificate(certFolder + File.separator + keyAlias);
    }
}
