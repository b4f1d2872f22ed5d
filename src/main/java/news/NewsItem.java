/*
 * A mutable record of one news item, filled field by field through setters. Only the title, image
 * and id can be read back, through getDescription, getImageUrl and getId.
 */
package news;

/**
 * One news item of the backend's LOCAL / EUROPE / WORLD lists.
 */
public class NewsItem
{
	/**
	 * The title is also what getDescription returns, so changing it changes the text shown for the
	 * item.
	 */
	private String title;
	private MediaType mediaType;
	private NewsField field;
	private String smallImage;
	private String imageText;
	/**
	 * The full image URL returned by getImageUrl, kept apart from smallImage.
	 */
	private String image;
	private String shortText;
	private String date;
	private String source;
	private int id;
	private String country;
	/**
	 * Comment and like counts, held as ints and only set here.
	 */
	private int comments;
	private int likes;
	private String subcategory;
	private String[] secondaryImages;

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * The text shown for the item: its title.
	 */
	public String getDescription()
	{
		return title;
	}

	public void setMediaType(MediaType mediaType)
	{
		this.mediaType = mediaType;
	}

	public void setField(NewsField field)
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

	/**
	 * The item's image URL.
	 */
	public String getImageUrl()
	{
		return image;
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

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setComments(int comments)
	{
		this.comments = comments;
	}

	public void setLikes(int likes)
	{
		this.likes = likes;
	}

	public void setSubcategory(String subcategory)
	{
		this.subcategory = subcategory;
	}

	public void setSecondaryImages(String[] secondaryImages)
	{
		this.secondaryImages = secondaryImages;
	}
}
