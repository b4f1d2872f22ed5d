package news;

/**
 * The medium of a news item.
 */
public enum MediaType
{
	IMAGE,
	VIDEO
}
