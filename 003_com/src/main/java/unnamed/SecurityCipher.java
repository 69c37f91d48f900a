package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts data under a password: an AES key is derived from the password (PBKDF2 with a random
 * salt) and seals the data with AES-GCM, so decrypting with any other password fails.
 */
public final class SecurityCipher
{
	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final int ITERATIONS = 65536;
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	private SecurityCipher()
	{
	}

	/**
	 * @return base64 of the salt, the IV and the cipher text
	 */
	public static String encrypt(byte[] data, String password)
	{
		byte[] salt = new byte[SALT_LENGTH];
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(salt);
		random.nextBytes(iv);
		try
		{
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(TAG_BITS, iv));
			byte[] sealed = cipher.doFinal(data);
			return Base64.getEncoder().encodeToString(
				ByteBuffer.allocate(salt.length + iv.length + sealed.length).put(salt).put(iv).put(sealed).array());
		}
		catch (GeneralSecurityException e)
		{
			// every Java runtime has PBKDF2WithHmacSHA256 and AES/GCM
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @throws GeneralSecurityException when the text was not written by encrypt with this password
	 */
	public static byte[] decrypt(String encrypted, String password) throws GeneralSecurityException
	{
		byte[] data;
		try
		{
			data = Base64.getDecoder().decode(encrypted);
		}
		catch (IllegalArgumentException e)
		{
			throw new GeneralSecurityException("Not an encrypted key", e);
		}
		if (data.length <= SALT_LENGTH + IV_LENGTH)
		{
			throw new GeneralSecurityException("Not an encrypted key");
		}
		byte[] salt = new byte[SALT_LENGTH];
		System.arraycopy(data, 0, salt, 0, SALT_LENGTH);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), new GCMParameterSpec(TAG_BITS, data, SALT_LENGTH, IV_LENGTH));
		int offset = SALT_LENGTH + IV_LENGTH;
		return cipher.doFinal(data, offset, data.length - offset);
	}

	/**
	 * @return length random letters and digits
	 */
	public static String randomString(int length)
	{
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
		{
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	private static SecretKeySpec deriveKey(String password, byte[] salt) throws GeneralSecurityException
	{
		char[] chars = (password == null ? "" : password).toCharArray();
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
			.generateSecret(new PBEKeySpec(chars, salt, ITERATIONS, 256)).getEncoded();
		return new SecretKeySpec(key, "AES");
	}
}
