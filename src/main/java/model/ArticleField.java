package model;

/**
 * The subject of an article.
 */
public enum ArticleField
{
	ALERT,
	DISASTER,
	NEWS,
	FORECAST
}
