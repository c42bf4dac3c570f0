package au.com.syverio.android;

/**
 * One row of a detail screen's list: optional icon, two lines of text and an optional action.
 */
public class DetailItem {

	/** Drawable of the row's icon; 0 = no icon. */
	public int iconResource;
	public String line1;
	public String line2;
	public int line1Color;
	public int line2Color;
	/** With no line2 text: true collapses the line, false keeps its space. */
	public boolean line2Gone;
	public boolean separatorVisible;
	/** Run when the row is tapped; null = the row has no action. */
	public Runnable action;
}
