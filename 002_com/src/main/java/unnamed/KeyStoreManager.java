package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.OperatorCreationException;

import unnamed.CertFileTypes.FileType;

public class KeyStoreManager {

    private static String settingKey = "SecureStore";
    private static KeyStoreManager instance;
	private static PasswordStore settings;
    private boolean loaded = false;
    private KeyStore keyStore=null;
    private File keyStoreFile;
    private char[] keyStorePassword;

    private KeyStoreManager(){}

    private void addSecurityProvider()
    {
       Security.addProvider(new BouncyCastleProvider());
    }

    private void recreateKeyStore()
    {
        if (keyStoreFile == null || keyStorePassword == null) {
            AppLogger.printConsole("KeyStore File or Password not saved!");
            return;
        }
        if(keyStoreFile.exists())
        {
            keyStoreFile.delete();
        }
        try
        {
            this.keyStore = KeyStore.getInstance("JKS");
            this.keyStore.load(null, keyStorePassword);
            saveKeyStore();
        } 
        catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e)
        {
            AppLogger.logError(e);
        }
    }

    private void open(String keyStorePath, char[] password) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        
        if(loaded)
        {
            return;
        }
        this.keyStoreFile = new File(keyStorePath);
        this.keyStorePassword = password;

        if ( this.keyStoreFile.exists() )
        {
            try (FileInputStream is = new FileInputStream(this.keyStoreFile)) {
                this.keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                this.keyStore.load(is, this.keyStorePassword);
            }
        }
        else
        {
            this.keyStore = KeyStore.getInstance("JKS");
            this.keyStore.load(null,this.keyStorePassword);

            saveKeyStore();
        }
        loaded = true;
    }

    public static synchronized KeyStoreManager getInstance() {
 
        if (instance == null) {
            instance = new KeyStoreManager();
        }
 
        return instance;
    }

    public void initialize(String appDir, String keyStoreFileName, String privateKey)
    {
		try {
            settings = PasswordStore.getInstance();
            settings.initialize(appDir, privateKey);

			addSecurityProvider();
			open(appDir+keyStoreFileName, settings.getPassword(settingKey ).toCharArray());
        
		} catch (KeyStoreException e) {
            AppLogger.printConsole("Keystore corrupted, attempting to reinit");
            recreateKeyStore();
		} catch (NoSuchAlgorithmException | CertificateException | IOException e) {
            AppLogger.logError(e);
        }
    }

    public boolean hasCertificate(String certificateAlias)
    {
        try {
            if(!keyStore.containsAlias(certificateAlias + FileType.CERTIFICATE))
            {
                return false;
            }

            X509Certificate certificate = (X509Certificate)keyStore.getCertificate( certificateAlias + FileType.CERTIFICATE);
            return CertificateGenerator.isValid(certificate);
        }
         catch (KeyStoreException e) {
            AppLogger.logError(e);
            return false;
        }
    }

    public void deleteEntries(String certificateAlias)
    {
        try
        {
            if(keyStore.containsAlias(certificateAlias + FileType.CERTIFICATE))
            {
                keyStore.deleteEntry(certificateAlias + FileType.CERTIFICATE);
            }

            if(keyStore.containsAlias(certificateAlias + FileType.PRIVATE_KEY))
            {
                keyStore.deleteEntry(certificateAlias + FileType.PRIVATE_KEY);
            }
        } 
        catch (KeyStoreException e) {
            AppLogger.logError(e);
        }
    }

    public Certificate getCertificate(String certificateAlias)
    {
        try
        {
            return keyStore.getCertificate(certificateAlias + FileType.CERTIFICATE);
        } 
        catch (KeyStoreException e) {
			AppLogger.logError(e);
            return null;
        }
    }

    public String getCommonName(String certificateAlias)
    {
        try
        {
            if(!this.keyStore.containsAlias(certificateAlias + FileType.CERTIFICATE)) {
               return null;
            }

            X509Certificate cert = (X509Certificate)keyStore.getCertificate(certificateAlias + FileType.CERTIFICATE);

            X500Name x500name = new JcaX509CertificateHolder(cert).getSubject();
            RDN cn = x500name.getRDNs(BCStyle.CN)[0];
            System.out.println(IETFUtils.valueToString(cn.getFirst().getValue()));
            return IETFUtils.valueToString(cn.getFirst().getValue());
        } 
        catch (KeyStoreException | CertificateEncodingException  e) {
            AppLogger.logError(e);
        }
        return null;
    }

    public void createKeyEntry(String keyName, String issuerKeyName, String subjectKeyName, String keyType, int keySize, 
    char[] keyPassword, String commonName, int expiration)
    {
        try
        {
            KeyPair keyPair = KeyPairFactory.generateKeyPair(keyType , keySize);
            X509Certificate certificate ;

            if ( issuerKeyName != null ) {
                CertificateSubject cs = new CertificateSubject("US","GA","Springfield","Example Controls", "FUEL", commonName.stripTrailing()+".local", "info@example-controls.example", commonName.stripTrailing()+".local");
                    
                AppLogger.printConsole("CN = " + cs.commonName);

                certificate = CertificateGenerator.createSignedCertificate((X509Certificate)getCertificate(issuerKeyName), 
                    (PrivateKey)keyStore.getKey(issuerKeyName + FileType.PRIVATE_KEY, keyPassword), 
                         keyPair, "SHA256withRSA", cs, expiration);
            } 
            else
            {
                certificate = CertificateGenerator.createSelfSignedCertificate(commonName, keyPair, "SHA256withRSA", expiration);
            }

            keyStore.setCertificateEntry(subjectKeyName + FileType.CERTIFICATE, certificate);

            X509Certificate[] certificateChain = new X509Certificate[1];
            certificateChain[0] = certificate;

            AppLogger.printConsole(
                "New key Entry - Alias: " + subjectKeyName +
                FileType.PRIVATE_KEY);
            keyStore.setKeyEntry(subjectKeyName + FileType.PRIVATE_KEY, keyPair.getPrivate(), keyPassword, certificateChain);            
        }
        catch (CertificateException | OperatorCreationException | CertIOException | KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e) 
        {
            AppLogger.logError(e);
        }
    }

    public String getKeyStorePath()
    {
        AppLogger.printConsole("Key Store path: " + keyStoreFile.getAbsolutePath());
        return keyStoreFile.getAbsolutePath();
    }

    public String getKeyStorePassword()
    {
        return new String(keyStorePassword);
    }

    public void exportCertificate(String certificateAlias, String fullPath)
    {
        try
        {
            if ( ! keyStore.containsAlias( certificateAlias + FileType.CERTIFICATE) ) {
               return;
            }
            Certificate cert = keyStore.getCertificate(certificateAlias + FileType.CERTIFICATE);
            
            File file = new File( fullPath + ".cer" );
            if(file.exists())
            {
                file.delete();
            }
    
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(cert.getEncoded());
            }

            file = new File(fullPath + ".pem" );
            if(file.exists())
            {
                file.delete();
            }
    
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(toPem(cert).getBytes());
            }
        }
        catch (CertificateEncodingException | KeyStoreException | IOException e)
        {
            AppLogger.logError(e);
        }
    }

    public void deleteExportedCertificate(String certificateAlias)
    {
        File file = new File( certificateAlias + ".cer" );
        if(file.exists())
        {
            file.delete();
        }  

        file = new File(certificateAlias + ".pem" );
        if(file.exists())
        {
            file.delete();
        }
    }

    public void saveKeyStore()
    {
        if(this.keyStore != null)
        {
            try (FileOutputStream out = new FileOutputStream(this.keyStoreFile)) {
                this.keyStore.store(out, this.keyStorePassword);
            } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
                AppLogger.logError(e);
            }
        }
    }

    public String toPem(Certificate certificate) throws IOException
    {
        StringWriter sw = new StringWriter();
        JcaPEMWriter pemWriter = new JcaPEMWriter(sw);
        pemWriter.writeObject(certificate);
        pemWriter.flush();
        pemWriter.close();
        return sw.toString();
    }
}
