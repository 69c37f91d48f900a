/*
 * Holds distinguished-name parts and a DNS name for a certificate to be signed, and formats the
 * name parts as one subject string.
 */
package unnamed;

public class CertificateSubject
{
    public String country;
    public String state;
    public String locality;
    public String organization;
    public String organizationUnit;
    public String commonName;
    public String email;

    /**
     * Not part of the subject string; createSignedCertificate puts it in the subject alternative
     * names.
     */
    public String dnsName;

    public CertificateSubject(String country, String state, String locality, String organization, String organizationUnit, String commonName, String email, String dnsName)
    {
        this.country = country;
        this.state = state;
        this.locality = locality;
        this.organization = organization;
        this.organizationUnit = organizationUnit;
        this.commonName = commonName;
        this.email = email;

        this.dnsName = dnsName;
    }

    /// <summary>
    /// Creates a string with the proper formatting from all the data fields
    /// </summary>
    public String toSubjectString()
    {
        // Example: country US and commonName box give a string that begins with C=US and contains
        // CN=box; a null field appears as the text null.
        return "C=" + this.country + ", ST=" + this.state + ", L=" + this.locality + ", O=" + this.organization + 
               ", OU=" + this.organizationUnit + ", CN=" + this.commonName + ", EMAILADDRESS=" + this.email;
    }
    
}
