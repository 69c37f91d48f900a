package unnamed;

import java.security.SecureRandom;

/**
 * Makes random passwords of letters and digits for the key store entries PasswordStore keeps.
 */
public class PasswordGenerator {

	private static final String CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
	private static final int LENGTH = 16;

	private final SecureRandom random = new SecureRandom();

	public String generatePassword() {
		StringBuilder sb = new StringBuilder(LENGTH);
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		return sb.toString();
	}
}
