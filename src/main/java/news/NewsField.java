package news;

/**
 * The subject of a news item.
 */
public enum NewsField
{
	ALERT,
	DISASTER,
	NEWS,
	FORECAST
}
