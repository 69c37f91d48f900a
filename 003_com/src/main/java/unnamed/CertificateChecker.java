/*
 * Vets the certificate chain a TLS server sends during a handshake. A null or empty chain is
 * refused with a bad_certificate alert. Every certificate's SHA-256 fingerprint and subject are
 * then logged, and the first (leaf) certificate must name itself as its issuer. Fingerprints are
 * taken over each certificate's DER encoding with the BouncyCastle digest, and checked exceptions
 * from that step are rethrown unchecked.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.tls.AlertDescription;
import org.bouncycastle.tls.TlsFatalAlert;
import org.bouncycastle.tls.TlsServerCertificate;
import org.bouncycastle.tls.crypto.TlsCertificate;
import org.bouncycastle.util.encoders.Hex;

public class CertificateChecker implements ServerCertificateListener {

	@Override
	public void onServerCertificate(TlsServerCertificate serverCertificate) throws IOException {
		if (serverCertificate == null || serverCertificate.getCertificate() == null
				|| serverCertificate.getCertificate().isEmpty()) {
			throw new TlsFatalAlert(AlertDescription.bad_certificate, "Server provided empty or null certificate chain");
		}

		TlsCertificate[] chain = serverCertificate.getCertificate().getCertificateList();
		for (int i = 0; i < chain.length; ++i) {
			// Each TlsCertificate is re-parsed from its DER bytes into an ASN.1 Certificate so
			// that its subject, issuer and encoding can be read.
			Certificate cert = Certificate.getInstance(chain[i].getEncoded());
			AppLogger.logMessage(AppLogger.infoLevel, "    fingerprint:SHA-256 " + fingerprint(cert) + " (" + cert.getSubject() + ")");
		}
		// Index 0 is the server's own certificate; it always exists here because an empty chain
		// was rejected above.
		Certificate cert = Certificate.getInstance(chain[0].getEncoded());
		validateChain(cert);
		checkSelfSigned(cert);
	}

	private void validateChain(Certificate cert) {
	}

	private void checkSelfSigned(Certificate cert) throws IOException {
		// Only the subject and issuer distinguished names are compared, and a mismatch aborts the
		// handshake.
		if (!cert.getSubject().equals(cert.getIssuer())) {
			throw new TlsFatalAlert(AlertDescription.bad_certificate,
					"Expected self-signed certificate but subject (" + cert.getSubject() + ") != issuer ("
							+ cert.getIssuer() + ")");
		}
	}

	static String fingerprint(Certificate cert) {
		try {
			byte[] der = cert.getEncoded();
			byte[] hash = sha256(der);
			byte[] hexBytes = Hex.encode(hash);
			// SHA-256 gives 32 bytes, so hex is always 64 characters and the loop below emits 32
			// pairs joined by 31 colons, e.g. "3F:A0:...", 95 characters in all.
			String hex = new String(hexBytes, "ASCII").toUpperCase();

			StringBuffer fp = new StringBuffer();
			int i = 0;
			fp.append(hex.substring(i, i + 2));
			while ((i += 2) < hex.length()) {
				fp.append(':');
				fp.append(hex.substring(i, i + 2));
			}
			return fp.toString();
		} catch (Throwable e) {
			// The charset lookup by name declares a checked exception; rethrow lets any throwable
			// pass through unchanged without wrapping it.
			throw CertificateChecker.<RuntimeException>rethrow(e);
		}
	}

	static byte[] sha256(byte[] content) {
		SHA256Digest digest = new SHA256Digest();
		digest.update(content, 0, content.length);
		byte[] digestBytes = new byte[digest.getDigestSize()];
		digest.doFinal(digestBytes, 0);
		return digestBytes;
	}

	// Rethrows any throwable unchecked
	@SuppressWarnings("unchecked")
	private static <X extends Throwable> RuntimeException rethrow(Throwable thrown) throws X {
		throw (X) thrown;
	}
}
