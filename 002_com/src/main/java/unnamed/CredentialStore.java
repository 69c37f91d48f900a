package unnamed;

import com.renlalio.comm.data.AdcAgent;
import com.renlalio.comm.data.AdcCompany;
import com.renlalio.comm.data.AdcUserToken;
import com.renlalio.comm.data.support.AdcSector;
import com.renlalio.comm.service.internal.AdcApiV1;
import com.renlalio.comm.service.internal.AdcApiV2;
import com.renlalio.comm.service.internal.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.Arrays;

import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.util.ssl.SslContextFactory;

public class CredentialStore {
	private static final File sessionFile = new File(new File(System.getProperty("user.home"), ".P3000"), "user_sl");
	private static CredentialStore instance;
	private static HttpClient httpClient;
	
	private AdcSector sector;
	private AdcUserToken userToken;
		
	private CredentialStore() {
	}
	
	public static CredentialStore getInstance() {
		if (instance == null)
			instance = new CredentialStore();
		
		return instance;
	}
	
	public AdcUserToken getUserToken() {
		return userToken;
	}
	
	public void disconnect() {
		if (httpClient != null) {
			try {
				httpClient.stop();
			} catch (Exception e) {
				AppLogger.logError(e);
			}
			httpClient = null;
		}
	}
	
	private void ensureClient() {
		if (httpClient == null) {
			SslContextFactory.Client ssl = new SslContextFactory.Client();			
			HttpClient httpClient = new HttpClient(ssl);
			try {
				httpClient.start();
				AdcApiV1.loadDiscoveryLinks(httpClient);
				AdcApiV2.loadDiscoveryLinks(httpClient);	
				CredentialStore.httpClient = httpClient;
			} catch (Exception e) {
				try {
					httpClient.stop();
				} catch (Exception e2) {
					AppLogger.logError(e2);
				}
				AppLogger.logError(e);
			}
		}
	}

	
	public AdcUserToken login(String username, String password, String otp, boolean remember) {
		ensureClient();
		if (httpClient == null) {
			throw new IllegalStateException("The login service could not be reached.");
		}
		
		userToken = AdcApiV2.requestAccessToken(httpClient, username, password, otp);		
		if (userToken != null) {
			saveCredentials(username, password, remember);
		}

		return userToken;
	}
	public AdcCompany[] getCompanies(AdcUserToken token) throws ServiceException {
		ensureClient();
		AdcCompany[] array;
		
		try {
			AdcCompany[] companies1 = AdcApiV1.fetchCompanies(httpClient, token);
			AdcCompany[] companies2 = AdcApiV2.fetchCompanies(httpClient, token);

			array = Arrays.copyOf(companies1, companies1.length + companies2.length);
			System.arraycopy(companies2, 0, array, companies1.length, companies2.length);
		} catch (ServiceException ex) {
			userToken = null;
			throw ex;
		}
		
		return array;
	}

	public AdcAgent[] getAgents(AdcUserToken token, AdcCompany company) throws ServiceException {
		ensureClient();
		
		try {
			return company.getSourceVersion() == 1 ?
					AdcApiV1.fetchAgents(httpClient, token, company) : AdcApiV2.fetchAgents(httpClient, token, company);
		} catch (ServiceException ex) {
			userToken = null;
			throw ex;
		}
	}

	private void saveCredentials(String userName, String pass, boolean saveCreds) {	
		try (PrintWriter writer = new PrintWriter(sessionFile)) {
			// Only this user may read the saved password.
			sessionFile.setReadable(false, false);
			sessionFile.setReadable(true, true);
			writer.println(userName);
			if (saveCreds)
				writer.println(PasswordHasher.encode(pass));
		} catch (Exception ex) {
			System.out.println("Error attempting to save VPN credentials: " + ex.getMessage());
			AppLogger.logError(ex);
		}
	}
	
	public String[] loadCredentials() {
		String[] credentials = { "", "" };
		
		if (sessionFile.exists()) {
			try (BufferedReader in = new BufferedReader(new FileReader(sessionFile))) {

				String input;
				int itemCount = 0;
				while ((input = in.readLine()) != null) {
					input = input.trim();
					if (itemCount == 0)
						credentials[0] = input;
					else if (itemCount == 1 && input.length() > 0)
						credentials[1] = PasswordHasher.decode(input);
						
					itemCount++;
				}
			} catch (Exception ex) {        
				System.out.println("Error attempting to load VPN credentials: " + ex.getMessage());
				AppLogger.logError(ex);
			}
		}
		
		return credentials;
	}

	AdcSector getSector() {
		if (sector == null) {
			ensureClient();					
			try {
				sector = AdcApiV2.fetchSector(httpClient);
			} catch(Exception ex) {
				AppLogger.logError(ex);
			}
		}
		return sector;
	}	
}
