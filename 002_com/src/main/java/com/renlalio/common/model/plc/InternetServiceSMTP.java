package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.data.IpAddressUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

import unnamed.FeatureMatrix;
import unnamed.TagUtils;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;

/**
 * Body of an Internet Mail Service
 */
public class InternetServiceSMTP extends InternetService
{
    /**
     * Model version number
     */
    private int modelVersion;
    /**
     * Mail server login user name
     */
    private String loginUserName = "";
    /**
     * Mail server login server password
     */
    private String loginPasswordString = "";   
    /**
     * Encryption setting
     */
    private int encryptionType = 1;
    /**
     * Mail server login type
     */
    private int loginType = 1;
    /**
     * Mail certificate type
     */
    private int certificateType;
    /**
     * Mail certificate bytes
     */
    private byte[] certificate;
    /**
     * Name of the installed certificate file
     */
    private String certFileName = "";
    
    /**
     * Indicates if service has preset client
     */
    private final boolean presetClient;
    private final boolean vciEnabled;
    
    // Optional tags
    private AdcDataOperand userNameTag;
    private AdcDataOperand passwordTag;
    
    /**
     * Imports the given certificate file for use on the mail server
     *
     * @param file Certificate file to import
     * @param continueTest Continue on certificate test failure if passed <code>true</code> to indicate continue
     * @return Certificate data as byte array
     */
    public static byte[] importCertificate(final File file, final Predicate<String> continueTest) throws IOException {
        // The %s slot takes the verb for whichever step failed: access, verification or read.
        final String msg = "The certificate file '"+file+"' cannot be %s.";
        // Test if file exists
        if(!file.isFile() || !file.canRead()) {
            // Item is not a file, or cannot be opened
            throw new IOException(String.format(msg, "accessed."));
        } else {
            // Test the certificate
            try {
                // Verify certificate using native OS application
                final File prog = new File(new File(new File(File.separator, "Windows"), "System32"), "certutil.exe");
                // The path is \Windows\System32 on the current root; where no certutil exists
                // there, start() throws and the failure goes to continueTest.
                ProcessBuilder pb = new ProcessBuilder(prog.toString(), "-verify", "-t", "3000", file.toString());
                // Merging stderr into stdout leaves one stream to drain, so neither pipe can fill
                // and stall the child process.
                pb.redirectErrorStream(true);
                Process proc = pb.start();
                try {
                    // Shunt output for process termination
                    byte[] buf = new byte[1024];
                    // The output must be read to end of stream before waiting; otherwise a full pipe
                    // could block certutil until the wait expires.
                    InputStream is = proc.getInputStream();
                    while(is.read(buf) > 0) ;
                    // Verify certificate if process terminated successfully
                    if(!proc.waitFor(4L, TimeUnit.SECONDS) || proc.exitValue() != 0) {
                        // Reached when certutil is still running after 4 seconds or exits with a
                        // non-zero code.
                        throw new IOException();
                    }
                } finally {
                    proc.getInputStream().close();
                    proc.destroy();
                }
            } catch(IOException | InterruptedException ex) {
                // Handle exceptions and continue or not per test fail predicate
                final String expText = String.format(msg, "verified");
                // Every verification failure, including certutil not starting, goes to the
                // predicate; returning true moves on to import the unverified file.
                if(!continueTest.test(expText)) {
                    throw new IllegalArgumentException(expText);
                }
            }
            // Import the certificate
            try(FileInputStream fis = new FileInputStream(file)) {
                // Stays null for an empty file, so an empty file yields null rather than a
                // zero-length array.
                byte[] bytes = null;
                int available;
                // Each pass appends the count reported by available() to the growing array; e.g.
                // passes of 1024 and 300 bytes give a 1324-byte result.
                while((available = fis.available()) > 0) {
                    byte[] bytes1 = new byte[available];
                    fis.read(bytes1);
                    int len = (bytes == null) ? 0 : bytes.length;
                    bytes = (bytes != null) ? Arrays.copyOf(bytes, len + available) : new byte[available];
                    System.arraycopy(bytes1, 0, bytes, len, available);
                }
                return bytes;
            } catch(IOException ioe) {
                // Read failures leave as IllegalArgumentException, not the declared IOException,
                // so a caller catching only IOException will not see them.
                throw new IllegalArgumentException(String.format(msg, "read"));
            }
        }
    }
    
    /**
     * Constructor
     */
    public InternetServiceSMTP() {
        this(false);
    }
    
    /**
     * Constructor
     * 
     * @param presetClient <code>true</code> to indicate model has preset client
     */
    InternetServiceSMTP(boolean presetClient) {
        this.presetClient = presetClient;
        // The flag is read once here; getTags and init read it again on every call.
        vciEnabled = FeatureMatrix.Feature.VCI2.isEnabled();
        // Preset clients start with certificate type 1, the default file under data/certs; generic
        // accounts start with 0, no certificate.
        certificateType = presetClient ? 1 : 0;
        if(vciEnabled) {
            if(presetClient) {
                TagDataTypeMap adcDataModel2 = new TagDataTypeMap(DataArrayKind.STRING_IN);
                // getServerURI runs while this constructor runs, so a subclass override executes
                // before the subclass's own fields are set and must not depend on them.
                AdcDataOperand adcDataOperand2 = TagUtils.parseOperand("\"" + getServerURI() + "\"", null, adcDataModel2, false);
                setServerNameTag(adcDataOperand2);
            }
        } else {
            // Without VCI2 the port defaults to 587; with VCI2, init sets a port tag instead.
            setPort(587);
        }
    }
     
    @XmlElement
    public int getModelVersion() {
        return modelVersion;
    }
    
    @XmlElement
    public String getLoginUserName() {
        return loginUserName;
    }

    @XmlElement
    public String getLoginPasswordString() {
        // Never returns null; a null password reads as "".
        return (loginPasswordString == null) ? "" : new String(loginPasswordString);
    }

    @XmlElement
    public int getEncryptionType() {
        return encryptionType;
    }
       
    @XmlElement
    public int getLoginType() {
        return loginType;
    }
    
    @XmlElement
    public int getCertificateType() {
        return certificateType;
    }
    
    @XmlElement
    public byte[] getCertificate() {
        return certificate;
    }

    @XmlElement
    public String getCertFileName() {
        return certFileName;
    }

    @XmlElement
    public AdcDataOperand getUserNameTag() {
        return userNameTag;
    }

    @XmlElement
    public AdcDataOperand getPasswordTag() {
        return passwordTag;
    }

    public void setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
    }
    
    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public void setLoginPasswordString(String loginPasswordString) {
        this.loginPasswordString = loginPasswordString;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }

    public void setCertFileName(String certFileName) {
        this.certFileName = certFileName;
    }

    public void setUserNameTag(AdcDataOperand userNameTag) {
        this.userNameTag = userNameTag;
    }

    public void setPasswordTag(AdcDataOperand passwordTag) {
        this.passwordTag = passwordTag;
    }

    /**
     * Returns this model's tags, with the login tags added when VCI2 is enabled
     */
    @Override
    public ArrayList<AdcDataOperand> getTags() {
        ArrayList<AdcDataOperand> tags = super.getTags();
        if(FeatureMatrix.Feature.VCI2.isEnabled()) {
            // Either login tag may still be null, in which case a null entry goes into the list.
            tags.add(userNameTag);
            tags.add(passwordTag);    
        }
        return tags;
    }
    
    @Override
    public boolean isPresetClient() {
        return presetClient;
    }

    public String getDefaultCertFileName() {
        return null;
    }

    @Override
    public String getTypeName() { return "Mail Account"; }
    
    @Override
    protected String getImageKey() { return "mail_generic"; }

    @Override
    public String getServiceTitle() {
        return "Generic SMTP";
    }
    
    @Override
    public String getSlaveIpAddress() {
        // Preset clients report their service title instead of an address; otherwise address type
        // 0 gives the literal IP and any other type gives the server name.
        return isPresetClient() ? getServiceTitle() : (getAddressType() == 0) ? getIpAddress() : getServerURI();
    }

    @Override
    public ConfigData getConfigData() {
        return new MailConfigData();
    }
    
    @Override
    public void init() {
        
        if(FeatureMatrix.Feature.VCI2.isEnabled()) {
            // Version 2 marks a model whose tags already exist, so update skips its conversion.
            modelVersion = 2;
            TagDataTypeMap adcDataModel2 = new TagDataTypeMap(DataArrayKind.NUMBER_IN);
            // The port tag is seeded with the constant 587, not with getPort.
            AdcDataOperand adcDataOperand2 = TagUtils.parseOperand(String.valueOf(587), null, adcDataModel2, false);
            setTcpPortTag(adcDataOperand2);
        } else {
            modelVersion = 0;
        }
        

    }

    /**
     * Brings models saved below version 2 to the tag-based form. Existing tags are kept; only
     * missing ones are built from the plain field values.
     */
    @Override
    public void update() {

        // Convert model from earlier versions
        if(modelVersion < 2) {
            // Enumerate port address tags if uninitialized
            switch (getAddressType()) {
                case 0: if(getIpAddressTag() == null) { TagDataTypeMap adcDataModel = new TagDataTypeMap(DataArrayKind.STRING_IN); AdcDataOperand adcDataOperand1 = TagUtils.parseOperand("\"" + getIpAddress() + "\"", null, adcDataModel, false); setIpAddressTag(adcDataOperand1); } break;
                default: if(getServerNameTag() == null) { TagDataTypeMap adcDataModel = new TagDataTypeMap(DataArrayKind.STRING_IN); AdcDataOperand adcDataOperand2 = TagUtils.parseOperand("\"" + getServerURI() + "\"", null, adcDataModel, false); setServerNameTag(adcDataOperand2); } break;
            }
            if(getTcpPortTag() == null) { TagDataTypeMap adcDataModel = new TagDataTypeMap(DataArrayKind.INTEGER_IN); AdcDataOperand adcDataOperand3 = TagUtils.parseOperand(String.valueOf(getPort()), null, adcDataModel, false); setTcpPortTag(adcDataOperand3); }
            // Enumerate login credential tags if uninitialized
            if(loginType == 1) {
                // Credential tags are seeded only for login type 1, the same type for which
                // getBytes writes user name and password.
                if(getUserNameTag() == null) { TagDataTypeMap adcDataModel = new TagDataTypeMap(DataArrayKind.STRING_IN); AdcDataOperand adcDataOperand1 = TagUtils.parseOperand("\"" + loginUserName + "\"", null, adcDataModel, false); setUserNameTag(adcDataOperand1); }
                if(getPasswordTag() == null) { TagDataTypeMap adcDataModel = new TagDataTypeMap(DataArrayKind.STRING_IN); AdcDataOperand adcDataOperand2 = TagUtils.parseOperand("\"" + getLoginPasswordString() + "\"", null, adcDataModel, false); setPasswordTag(adcDataOperand2); }
            }
            // Raising the version makes this conversion run once per model.
            modelVersion = 2;
        }
    }
    
    /**
     * Representation of MIS account 'structure' used for PLC config
     */
    public class MailConfigData extends ConfigData {

        /**
         * Must equal the byte count getBytes writes. The base 8 is address type 1 + port 2 +
         * session timeout 2 + encryption 1 + login type 1 + certificate type 1; e.g. server name
         * "smtp.mail.yahoo.com" (19 chars) without login gives 8 + 21 = 29 before any certificate.
         */
        @Override
        public int getSize() {
            // Calc byte values in base size plus address field size w/null or nil
            int size = 8 + ((getAddressType() == 0) ? 4 : getFieldSize(getServerURI()));
            if(getLoginType() == 1) {
                size += getFieldSize(getLoginUserName());
                size += getFieldSize(getLoginPasswordString());
            }
            try {
                // Cert len short and cert bytes when a certificate is used
                int ct = InternetServiceSMTP.this.getCertificateType();
                if(ct != 0) {
                    // Type 2 uses the stored certificate bytes; any other non-zero type reads the
                    // default file from data/certs and accepts it even when verification fails.
                    final byte[] cert = (ct == 2) ? getCertificate() : 
                        importCertificate(new File(new File("data", "certs"), getDefaultCertFileName()), (s) -> true);
                    // Two bytes for the length short, then the certificate itself.
                    size += cert.length + 2;
                }
            } catch(IOException ex) {
                // Handle certificate read or import failure...
                throw new UncheckedIOException(ex);
            }
            return size;
        }

        @Override
        public byte[] getBytes() {
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();                
            // The field order is fixed and must match getSize; DataOutputStream writes multi-byte
            // values big-endian.
            try(DataOutputStream dos = new DataOutputStream(baos)) {

                // Write address type byte and IPv4 or name in write buffer
                int addrType = getAddressType();
                dos.writeByte(addrType);
                if(addrType == 0) {
                    // The cast keeps the low 32 bits of the ipToLong value, written as four bytes.
                    dos.writeInt((int)IpAddressUtils.ipToLong(getIpAddress()));
                } else {
                    writeXorString(dos, getServerURI());
                }
                // TCP port short
                dos.writeShort(getPort());
                // Session timeout short
                dos.writeShort(getSessionTimeout());
                // Encryption type (aka security type) byte
                dos.writeByte(getEncryptionType());
                // Login type byte and user name and pwd when ID PW login
                int loginType = getLoginType();
                dos.writeByte(loginType);
                if(loginType == 1) {
                    // User name and pwd with null term
                    writeXorString(dos, getLoginUserName());
                    writeXorString(dos, getLoginPasswordString());
                }
                // CertType byte and cert len short and cert bytes when a certificate is used
                int ct = InternetServiceSMTP.this.getCertificateType();
                // The output holds only 0 or 1 here, so certificate types 1 and 2 look alike once
                // written.
                dos.writeByte((ct == 0) ? 0 : 1);
                if(ct != 0) {
                    final byte[] cert = (ct == 2) ? getCertificate() : 
                        importCertificate(new File(new File("data", "certs"), getDefaultCertFileName()), (s) -> true);
                    // writeShort keeps only the low 16 bits of the certificate length.
                    dos.writeShort(cert.length);
                    dos.write(cert);
                }
            
            } catch(Exception ex) {
                // Handle certificate read or import failure...
                throw new IllegalStateException(ex);
            }

            // Reached only when every field was written.
            return baos.toByteArray();

        }


        /**
         * Returns size of field plus its length byte and null terminator
         *
         * @param value String value
         * @return Byte count required for length byte plus the value size and null terminator
         */
        private int getFieldSize(String value) {
            // One length byte, the encoded value bytes and the terminator; e.g. "user" counts 6.
            // A null value still writes its length byte.
            return (value != null) ? value.getBytes().length+2 : 1;
        }

            /**
         * Writes string to the output stream XOR'd with 0xFF - used by SMTP
         * model
         * 
         * @param dos <code>DataOutputStream</code> to which value will be written
         * @param value User name or password string
         */
        private void writeXorString(DataOutputStream dos, String value) throws IOException {
            // The length byte includes the terminator and is written without XOR; e.g. "ab" is
            // written as 03 9E 9D FF.
            final byte[] bytes = (value != null) ? value.getBytes() : null;
            final int len = (bytes != null) ? bytes.length+1 : 0;
            dos.writeByte(len);
            if(len > 0) {
                // Get the string value bytes and append null
                final byte[] pwd = Arrays.copyOf(bytes, len);
                IntStream.range(0, len).forEach((n)->{
                    pwd[n] ^= 0xFF;
                });
                dos.write(pwd);
            }
        }
        
    }

}
