// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): the
// values come from the properties file named by the system property "firebase.remoteconfig".
package com.google.firebase.remoteconfig;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The remote values of the app.
 */
public class FirebaseRemoteConfig
{
	/** The system property naming the properties file. */
	private static final String FILE_PROPERTY = "firebase.remoteconfig";

	private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

	private FirebaseRemoteConfig()
	{
	}

	public static FirebaseRemoteConfig getInstance()
	{
		return INSTANCE;
	}

	/**
	 * The value of the key as the file holds it now, "" when unset or when there is no
	 * file.
	 */
	public String getString(String key)
	{
		String path = System.getProperty(FILE_PROPERTY);
		if (path == null || path.isEmpty())
		{
			return "";
		}
		Properties values = new Properties();
		try (InputStream in = new FileInputStream(path);
				Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			values.load(reader);
		}
		catch (Exception e)
		{
			return "";
		}
		return values.getProperty(key, "").trim();
	}
}
