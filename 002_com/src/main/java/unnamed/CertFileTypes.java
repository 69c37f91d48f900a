/*
 * Maps each certificate file kind to a suffix string: -cert or -key.
 */
package unnamed;

public class CertFileTypes
{
    public enum FileType
    {
        CERTIFICATE("-cert"),
        PRIVATE_KEY("-key");

        private String aliasExtension;
        FileType(String ext) { this.aliasExtension = ext; }
    }

}
