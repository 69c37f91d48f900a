package unnamed;

import java.io.IOException;

import org.bouncycastle.tls.TlsServerCertificate;

/**
 * Interface for handling server certificate information received during the DTLS handshake.
 * 
 */
public interface ServerCertificateListener {
    
    /**
     * Called with the server certificate during the DTLS handshake.
     * 
     * @param certificateP the server's certificate to validate
     */
    public void onServerCertificate(TlsServerCertificate certificateP) throws IOException;
}
