// Stand-in for JxBrowser's CookieStore (a commercial library no registry serves): cookies sent with the engine's page requests, kept in the engine's data folder when it has one.
package com.teamdev.jxbrowser.cookie;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class CookieStore {

    private final CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private final Path file;

    /** A store whose cookies go with requests made through java.net, saved in dataDir when one is given. */
    public CookieStore(Path dataDir) {
        this.file = dataDir == null ? null : dataDir.resolve("Cookies.txt");
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(manager);
        }
        load();
    }

    /** Sets the cookie for pages at the address. */
    public void put(String url, Cookie cookie) {
        try {
            URI uri = new URI(url);
            HttpCookie c = new HttpCookie(cookie.name(), cookie.value());
            c.setPath(cookie.path());
            c.setDomain(cookie.domain() != null ? cookie.domain() : uri.getHost());
            c.setVersion(0);
            manager.getCookieStore().add(uri, c);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("not an address: " + url, e);
        }
    }

    public List<HttpCookie> cookies() {
        return manager.getCookieStore().getCookies();
    }

    /** Writes the cookies to the engine's data folder, when it has one. */
    public void persist() {
        if (file == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (URI uri : manager.getCookieStore().getURIs()) {
            for (HttpCookie c : manager.getCookieStore().get(uri)) {
                lines.add(uri + "\t" + c.getName() + "\t" + c.getValue() + "\t" + c.getPath());
            }
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot save cookies to " + file, e);
        }
    }

    private void load() {
        if (file == null || !Files.isRegularFile(file)) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length == 4) {
                    put(f[0], Cookie.newBuilder().name(f[1]).value(f[2]).path(f[3]).build());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read cookies from " + file, e);
        }
    }

    /** The manager to hand requests' cookies to. */
    public CookieManager manager() {
        return manager;
    }
}
