/*
 * Computes SHA-256 digests of a byte array, optionally after interleaving extra bytes, and of a
 * whole directory tree walked in sorted order. Only file contents feed the tree digest, not names
 * or structure. Also holds AccountFileException, the checked exception that account loading
 * throws, carrying an isExtension flag.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class FileHasher {

    /**
     * Computes a sha-256 from a data byte stream and returns a byte array for the hash value
     * 
     * @param data byte array containing data to hash
     * @param interleave byte interleaving flag
     * @return the hash, or null if the data is empty or SHA-256 is unavailable
     */
    public static byte[] computeSha256(byte[] data, boolean interleave) {
        byte[] dataSet = null;
        
        // Null or empty input returns null, not the digest of empty data.
        if ((data != null) && (data.length > 0)) {
            try {
                if (interleave) {
                    dataSet = interleaveBytes(data);
                } else {
                    dataSet = data;
                }

                MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                sha256.update(dataSet);
                return sha256.digest();
            } catch (NoSuchAlgorithmException e) {
                AppLogger.logError(e);
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * Inserts a byte taken from a fixed pattern whenever the output count is a
     * positive multiple of 19.
     * 
     * @param src master byte buffer
     * @return src with the pattern bytes inserted
     */
    private static byte[] interleaveBytes(byte[] src) {
        final int srclen = src.length;
        final byte pattern[] = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
        int patternIdx = 0;
        int count = 0;
        int i = 0;

        try (ByteArrayOutputStream tmp = new ByteArrayOutputStream()) {
            while (i < srclen) {
                // count is the number of bytes written so far; at counts 19, 38 and so on a
                // pattern byte is written without consuming src. A 40-byte src gives src[0..18],
                // pattern, src[19..36], pattern, src[37..39]: 42 bytes. No pattern byte follows
                // the last source byte.
                if ((count > 0) && (count % 19 == 0)) {
                    tmp.write(pattern[patternIdx++]);
                    // Cycles through the pattern table, wrapping after its seventh entry.
                    if (patternIdx == pattern.length) {
                        patternIdx = 0;
                    }
                }
                else {
                    tmp.write(src[i++]);
                }
                count++;
            }
            return tmp.toByteArray();
        } catch (Exception e) {
            AppLogger.logError(e);
        }
        return new byte[0];
    }
        
    /**
     * Computes sha256 hash of directory and returns a byte array for the hash value.
     * 
     * @param directory The path to the directory
     * @return the hash, or null if SHA-256 is unavailable
     */
    public static byte[] hashFileTree(File directory) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
            updateDigest(digest, directory);
            return digest.digest();
        }
        catch(NoSuchAlgorithmException e) {
            AppLogger.logError(e);
            return null;
        }
    }
    
    private static void updateDigest(MessageDigest digest, final File root) {
        // Files named program.sha256 are skipped, so that file never contributes to the digest.
        if(root.isFile() && root.exists() && !root.getName().equals("program.sha256")) {
            try(FileInputStream fStream = new FileInputStream(root)) {
                byte[] buffer = fStream.readAllBytes();
                digest.update(buffer);
            }
            catch(IOException e) {
                // An unreadable file is logged and contributes nothing; hashing continues with the
                // rest of the tree.
                AppLogger.logError(e);
            }
        }
        else if(root.isDirectory()) {
            // listFiles returns null on an I/O error, leaving that directory out of the digest.
            File[] files = root.listFiles();
            
            //
            // Recurse and add to hash
            //
            if(files != null) {
                // listFiles gives no guaranteed order; sorting by pathname makes the digest
                // repeatable for the same tree.
                Arrays.sort(files);
                for(final File f : files) {
                    updateDigest(digest, f);
                    
                }
            }
        }
    }
    
    /**
     * Exception raised when an account file cannot be loaded.
     * 
     */
    public static class AccountFileException extends Exception {

        /**
         * Package-private flag supplied by whoever throws the exception.
         */
        final boolean isExtension;
        
        public AccountFileException(String message, boolean isExtension) {
            super(message);
            this.isExtension = isExtension;
        }
    }
}
