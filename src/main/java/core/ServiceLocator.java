package core;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of the app's shared services, looked up by name (the class name of the service).
 */
public class ServiceLocator
{
	private static final Map<String, Object> services = new HashMap<String, Object>();

	private ServiceLocator()
	{
	}

	/**
	 * Returns the service registered under this name, or null when there is none.
	 */
	public static synchronized Object getService(String name)
	{
		return services.get(name);
	}

	/**
	 * Registers a service under a name, replacing any earlier one.
	 */
	public static synchronized void registerService(String name, Object service)
	{
		services.put(name, service);
	}
}
