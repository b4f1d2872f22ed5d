// Stand-in for the SwipeView library (uk.co.jasonfry.android.tools.ui.SwipeView): only its page
// change listener is used.
package uk.co.jasonfry.android.tools.ui;

/**
 * A swipeable row of pages; here only its listener type.
 */
public class SwipeView
{
	private SwipeView()
	{
	}

	/**
	 * Told the old and new page.
	 */
	public interface OnPageChangedListener
	{
		void onPageChanged(int oldPage, int newPage);
	}
}
