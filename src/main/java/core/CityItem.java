package core;

/**
 * A city the user can pick: the name shown, the name or id the forecast is looked up by, and its code.
 */
public class CityItem
{
	private String displayedName;
	private String cityName;
	private String code;

	public String getDisplayedName()
	{
		return displayedName;
	}

	public void setDisplayedName(String displayedName)
	{
		this.displayedName = displayedName;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	/**
	 * The displayed name, as a list shows it.
	 */
	@Override
	public String toString()
	{
		return displayedName;
	}
}
