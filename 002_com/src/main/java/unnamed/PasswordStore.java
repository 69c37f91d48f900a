package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores passwords and returns them.  If a password for the given machine
 * name does not exist, this singleton class will use the passwordGenerator
 * to generate one.
 *
 */
public class PasswordStore
{
	private static PasswordStore instance;
	
	private static PasswordGenerator passwordGenerator;
	private KeyPair keyPair;
	private String passwordFilePath;
	private Map<String,String> secrets;
	
	/**
	 * Private singleton constructor - only this class should create this.
	 */
	private PasswordStore()
	{
		// The generator will construct any passwords we need.
		passwordGenerator = new PasswordGenerator();

		// This list will hold the passwords we already obtained.
		secrets = new HashMap<String,String>();
	}
	
	/**
	 * Loads the key and password files, or recreates both if either is missing.
	 * @param adcFileDirectory the directory into which the key and password files are stored.
	 * @param previousPasswordFileName the name of the password file to load from disk.
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	private void initStorage( String adcFileDirectory, String previousPasswordFileName ) throws IOException, NoSuchAlgorithmException
	{
		this.passwordFilePath = adcFileDirectory + previousPasswordFileName + ".adcpass";
		String keyFilePath = adcFileDirectory + "kf.adcks";
		File keyFile = new File( keyFilePath ); 
		File passwordFile  = new File( this.passwordFilePath );
		
		// Reuse the key pair and passwords only when both files exist.
		if ( keyFile.exists() && passwordFile.exists() )
		{
			this.keyPair = KeyPairFactory.loadKeyPair( keyFilePath );
			loadPasswords();
		}
		else
		{
			if ( passwordFile.exists() ) passwordFile.delete();
			if ( keyFile.exists() ) keyFile.delete();
			
			passwordFile.createNewFile();
			keyFile.createNewFile();
		
			this.keyPair = KeyPairFactory.generateKeyPair( "RSA", 1024 );
			KeyPairFactory.saveKeyPair( keyFilePath, this.keyPair );
		}
	}


	/**
	 * Loads the passwords from the hard drive into memory.  This is not called an any
	 * of the other public methods.  To abandon any passwords previously generated, the 
	 * passwords file must be deleted before beginning execution.
	 * 
	 */
	private void loadPasswords() throws IOException 
	{
		BufferedReader br = new BufferedReader( new FileReader( this.passwordFilePath ));
		String line = br.readLine();
		while ( line != null )
		{
			String[] splitLine = line.split( ":" );
			secrets.put( splitLine[0], splitLine[1] );
			line = br.readLine();
		}
		br.close();
	}
	
	/**
	 * Appends one record line to the password file.
	 */
	private void appendRecord( String data ) throws IOException
	{
		BufferedWriter wr = new BufferedWriter( new FileWriter( this.passwordFilePath, true ));
		wr.write( data );
		wr.newLine();
		wr.close();
	}
	
	/**
	 * Factory for the singleton instance.
	 */
	public static synchronized PasswordStore getInstance()
	{
		if ( PasswordStore.instance == null )
		{
			PasswordStore.instance = new PasswordStore();
		}
		return PasswordStore.instance;
	}


	/**
     * This method must be called first to ensure that the storage is ready.  The adcFileDirectory
     * is the path in which the password file and key file are located.  The previousPasswordFileName
     * indicates which password file to use. Errors are sent to the error log.
	 */
	public void initialize( String adcFileDirectory, String previousPasswordFileName )
	{
		try 
		{
			initStorage( adcFileDirectory, previousPasswordFileName );
		} catch ( NoSuchAlgorithmException | IOException er ) 
		{
			AppLogger.logError( er );
		}
		catch ( Exception ex ) 
		{
			AppLogger.logError( ex );
		}
		return;
	}


	/**
     * Returns the password corresponding to the supplied server name.  If no 
     * password can be found for that machine, a new one is generated and saved.
	 */
	public String getPassword( String machineName ) 
	{
		String password = this.secrets.get( machineName );
		if ( password == null )
		{
			password = PasswordStore.passwordGenerator.generatePassword();
			AppLogger.printConsole("New Password generated for: " + machineName );
			savePassword( machineName, password );
		}
		return password;
	}


	public void savePassword( String machineName, String password ) 
	{
		try
		{
			appendRecord( machineName + ":" + password );
			secrets.put( machineName, password );
			
		} catch ( IOException er ) {
			AppLogger.logError( er );
		}
		catch ( Exception ex ) {
			AppLogger.logError( ex );
		}
	}
}
