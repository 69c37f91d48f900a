package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * Creates key pairs and keeps one in a file, for PasswordStore and KeyStoreManager.
 */
public class KeyPairFactory {

	public static KeyPair generateKeyPair(String algorithm, int keySize) throws NoSuchAlgorithmException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
		generator.initialize(keySize);
		return generator.generateKeyPair();
	}

	public static void saveKeyPair(String path, KeyPair keyPair) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(keyPair);
		}
	}

	public static KeyPair loadKeyPair(String path) throws IOException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return (KeyPair) in.readObject();
		} catch (ClassNotFoundException | ClassCastException e) {
			throw new IOException("No key pair in " + path, e);
		}
	}
}
