package model;

/**
 * What an Article holds as its listener (the screen that shows it).
 */
public interface ArticleListener
{
	void onArticleUpdated();
}
