package mapdata;

/**
 * A city to label on a map: name, station id and its point, x and y being either longitude and
 * latitude or a position on the map image.
 */
public class CityEntry
{
	private String name;
	private String id;
	private float x;
	private float y;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public float getX()
	{
		return x;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public float getY()
	{
		return y;
	}

	public void setY(float y)
	{
		this.y = y;
	}
}
