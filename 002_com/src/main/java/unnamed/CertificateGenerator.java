/*
 * Builds X.509 v3 certificates with Bouncy Castle, either self-signed as a CA or signed by a given
 * CA certificate and key, and checks whether a certificate's validity window covers the current
 * time. Both creators share buildCertificateBuilder for the names, validity and serial. Each then
 * adds its own extensions and signs with a ContentSigner built from the given algorithm name. The
 * result is converted to a JCA X509Certificate through the Bouncy Castle provider.
 */
package unnamed;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class CertificateGenerator
{
    /**
     * Makes a builder whose subject and issuer are each a single CN attribute, with a random
     * serial and a validity that starts now. Example: expirationInDays 30 sets notAfter exactly 30
     * days (720 hours) after notBefore, and 0 makes the two equal.
     */
    private static X509v3CertificateBuilder buildCertificateBuilder(String issuerName, int expirationInDays, String subjectName, PublicKey publicKey)
    {
        Instant now = Instant.now();
        Date notBefore = Date.from(now);
        Date notAfter = Date.from(now.plus(Duration.ofDays(expirationInDays)));
        X500Name x500Name = new X500Name("CN=" + subjectName);
        X500Name x500NameIssuer = new X500Name("CN=" + issuerName);

        // A new SecureRandom on each call supplies the 64-bit serial, so certificates made in one
        // run get independent serials.
        return new JcaX509v3CertificateBuilder(x500NameIssuer, BigInteger.valueOf(new SecureRandom().nextLong()), notBefore, notAfter, x500Name, publicKey);
    }

    /// <summary>
    /// Creates a self-signed certificate
    /// </summary>
    public static X509Certificate createSelfSignedCertificate(String commonName, KeyPair keypair, String signAlg, int expireInDays)
        throws OperatorCreationException, NoSuchAlgorithmException, CertIOException, CertificateException
    {
        // The pair's own private key signs, and commonName serves as both the issuer CN and the
        // subject CN.
        ContentSigner signer = new JcaContentSignerBuilder(signAlg).build(keypair.getPrivate());
        X509v3CertificateBuilder builder = buildCertificateBuilder(commonName, expireInDays, commonName, keypair.getPublic());

        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        // Marks the certificate as a CA through a critical basicConstraints extension. It also
        // adds a subject key identifier derived from the public key, so certificates it signs can
        // point back to it with an authority key identifier.
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
               .addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(keypair.getPublic()));
    
        return new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider()).getCertificate(builder.build(signer));
    }
    
    public static X509Certificate createSignedCertificate(X509Certificate cacert, PrivateKey cakey, KeyPair keypair, String signAlg, CertificateSubject certificateSubject, int expireInDays)
        throws OperatorCreationException, NoSuchAlgorithmException, CertIOException, CertificateException
    {
        // The full subject string (country through email) is used only for the certification
        // request below; the certificate itself gets just CN=commonName.
        X500Principal principal = new X500Principal(certificateSubject.toSubjectString());

        ContentSigner signer = new JcaContentSignerBuilder(signAlg).build(cakey);
        // The request is signed with the CA key and serves here only to supply the subject public
        // key info for the subject key identifier.
        PKCS10CertificationRequest csr = new JcaPKCS10CertificationRequestBuilder(principal, keypair.getPublic()).build(signer);       

        // Expects the CA subject in RFC 1779 form to begin with CN= and keeps the rest; for a CA
        // named CN=Root this gives Root, which buildCertificateBuilder turns back into CN=Root.
        String issuer = cacert.getSubjectX500Principal().getName("RFC1779").substring("CN=".length());
        AppLogger.printConsole("CA name: " + issuer);

        String subjectName = certificateSubject.commonName;
        X509v3CertificateBuilder builder = buildCertificateBuilder(
            cacert.getSubjectX500Principal().getName("RFC1779").substring("CN=".length()), 
            expireInDays, 
            subjectName, 
            keypair.getPublic()
        );

        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(false))
               .addExtension(Extension.authorityKeyIdentifier, false, utils.createAuthorityKeyIdentifier(cacert.getPublicKey()))
               .addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(csr.getSubjectPublicKeyInfo()))
               .addExtension(Extension.subjectAlternativeName, false, new DERSequence(new ASN1Encodable[] {
               new GeneralName(GeneralName.dNSName, "localhost"), 
               new GeneralName(GeneralName.iPAddress, "127.0.0.1"),
               new GeneralName(GeneralName.dNSName, certificateSubject.dnsName)}));
            
        // The signer holds the CA private key, so the certificate verifies against cacert's public
        // key.
        return new JcaX509CertificateConverter().setProvider(new BouncyCastleProvider()).getCertificate(builder.build(signer));
    }

    /// <summary>
    /// True if the certificate is still valid
    /// </summary>
    public static boolean isValid(X509Certificate cert) 
    {
        Instant now = Instant.now();
        // Both bounds are inclusive: a time equal to notBefore or notAfter still counts as valid,
        // since only a time strictly before or strictly after returns false.
        if (Date.from(now).before(cert.getNotBefore()) || 
            Date.from(now).after(cert.getNotAfter())) 
        {
            return false;
        }
        return true;
    }
}
