package model;

/**
 * The kind of content of an article.
 */
public enum ArticleType
{
	HTML,
	VIDEO,
	IMAGE
}
