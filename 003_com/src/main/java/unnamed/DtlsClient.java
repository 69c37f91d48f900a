/*
 * Configures a BouncyCastle DTLS client that offers only DTLS 1.2 and adds the
 * empty-renegotiation-info signalling value to the default cipher suites. It sends no client
 * certificate and passes the server's certificate to the listener given at construction, which can
 * abort the handshake by throwing. The other overrides log handshake events and alerts, and the
 * handshake timeout comes from the comm settings.
 */
package unnamed;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.logging.Level;

import org.bouncycastle.tls.AlertDescription;
import org.bouncycastle.tls.AlertLevel;
import org.bouncycastle.tls.CertificateRequest;
import org.bouncycastle.tls.CipherSuite;
import org.bouncycastle.tls.DefaultTlsClient;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.SecurityParameters;
import org.bouncycastle.tls.TlsAuthentication;
import org.bouncycastle.tls.TlsCredentials;
import org.bouncycastle.tls.TlsFatalAlert;
import org.bouncycastle.tls.TlsServerCertificate;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;

class DtlsClient extends DefaultTlsClient {

	DtlsClient(ServerCertificateListener callback) {
		// Each client gets its own crypto provider backed by a fresh SecureRandom.
		super(new BcTlsCrypto(new SecureRandom()));
		this.callback = callback;
	}

	@Override
	public int getHandshakeTimeoutMillis() {
		return AdcPlcCommSettings.getDtlsHandshakeTimeout();
	}

	@Override
	public void notifySecureRenegotiation(boolean secureRenegotiation) {
		// Only logs; the flag is not read and the base class is not called.
		AppLogger.logMessage(AppLogger.infoLevel, "Notify new DTLS renegotiation");
	}

	@Override
	public void notifyAlertRaised(short alertLevel, short alertDescription, String message, Throwable cause) {
		String msg = "DTLS client raised alert: " + AlertLevel.getText(alertLevel) + ", "
		    + AlertDescription.getText(alertDescription);
		// Any detail text is appended after "> ", and a cause, if present, is logged separately.
		if (message != null)
			msg += "> " + message;
		AppLogger.logMessage(Level.WARNING, msg);

		if (cause != null) {
			AppLogger.logError(cause);
		}
	}

	@Override
	public void notifyAlertReceived(short alertLevel, short alertDescription) {
		AppLogger.logMessage(Level.WARNING, "DTLS client received alert: " + AlertLevel.getText(alertLevel) + ", "
			+ AlertDescription.getText(alertDescription));
	}

	@Override
	public void notifyServerVersion(ProtocolVersion serverVersion) throws IOException {
		super.notifyServerVersion(serverVersion);

		AppLogger.logMessage(AppLogger.infoLevel, "DTLS client negotiated " + serverVersion);
	}
	
	public TlsAuthentication getAuthentication() {
		return new TlsAuthentication() {

			@Override
			public void notifyServerCertificate(TlsServerCertificate serverCertificate) throws IOException {
				// An IOException from the listener, such as a TlsFatalAlert, propagates into the
				// handshake and ends it.
				callback.onServerCertificate(serverCertificate);
			}

			@Override
			public TlsCredentials getClientCredentials(CertificateRequest certificateRequest) {
				// Returning null means no client certificate is sent, even if the server requests
				// one.
				return null;
			}

		};
	}

	private final ServerCertificateListener callback;
	
	@Override
	public void notifyHandshakeComplete() throws IOException {
		super.notifyHandshakeComplete();

		AppLogger.logMessage(AppLogger.infoLevel, "DTLS handshake complete");
	}

	@Override
	public Hashtable getClientExtensions() throws IOException {
		return super.getClientExtensions();
	}

	@Override
	protected int[] getSupportedCipherSuites() {
		int[] s = super.getSupportedCipherSuites();
		// Copies the defaults into an array one slot longer, e.g. 10 suites become 11 with the
		// SCSV last.
		int[] r = new int[s.length + 1];
		for (int i = 0; i < s.length; i++) {
			r[i] = s[i];
		}
		r[s.length] = CipherSuite.TLS_EMPTY_RENEGOTIATION_INFO_SCSV;
		return r;
	}

	@Override
	public void processServerExtensions(Hashtable serverExtensions) throws IOException {
		// Runs while the server hello is processed; a missing server random is reported as an
		// internal error before the base class sees the extensions.
		SecurityParameters securityParametersHandshake = context.getSecurityParametersHandshake();
		byte[] serverRandom = securityParametersHandshake.getServerRandom();

		if (serverRandom == null) {
			throw new TlsFatalAlert(AlertDescription.internal_error);
		}

		super.processServerExtensions(serverExtensions);
	}

	@Override
	protected ProtocolVersion[] getSupportedVersions() {
		return ProtocolVersion.DTLSv12.only();
	}

}
