/*
 * A mutable record of one backend article, with a field for each of its attributes and a setter
 * for each field. The class defines no getters, so values only go in through the setters.
 */
package model;

/**
 * One article of the backend, as ArticleWebView reads it.
 */
public class Article
{
	private String title;
	private ArticleType type;
	private boolean hasHtml;
	private ArticleField field;
	private String smallImage;
	private String imageText;
	private String image;
	private String shortText;
	private String date;
	private String source;
	private int id;
	private String country;
	private int commentCount;
	private int likeCount;
	private String subcategory;
	private String[] secondaryImages;
	/**
	 * Comments and likes start out allowed and stay so until set to false.
	 */
	private boolean commentAllowed = true;
	private boolean likeAllowed = true;
	/**
	 * The listener is only stored here; nothing in this class calls onArticleUpdated.
	 */
	private ArticleListener listener;

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setType(ArticleType type)
	{
		this.type = type;
	}

	public void setHasHtml(boolean hasHtml)
	{
		this.hasHtml = hasHtml;
	}

	public void setField(ArticleField field)
	{
		this.field = field;
	}

	public void setSmallImage(String smallImage)
	{
		this.smallImage = smallImage;
	}

	public void setImageText(String imageText)
	{
		this.imageText = imageText;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setShortText(String shortText)
	{
		this.shortText = shortText;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setCommentCount(int commentCount)
	{
		this.commentCount = commentCount;
	}

	public void setLikeCount(int likeCount)
	{
		this.likeCount = likeCount;
	}

	public void setSubcategory(String subcategory)
	{
		this.subcategory = subcategory;
	}

	public void setSecondaryImages(String[] secondaryImages)
	{
		this.secondaryImages = secondaryImages;
	}

	public void setCommentAllowed(boolean commentAllowed)
	{
		this.commentAllowed = commentAllowed;
	}

	public void setLikeAllowed(boolean likeAllowed)
	{
		this.likeAllowed = likeAllowed;
	}

	public void setListener(ArticleListener listener)
	{
		this.listener = listener;
	}
}
