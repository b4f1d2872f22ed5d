package data;

/**
 * An ad unit, known by its id.
 */
public class AdUnit
{
	private final String id;

	public AdUnit(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}
}
