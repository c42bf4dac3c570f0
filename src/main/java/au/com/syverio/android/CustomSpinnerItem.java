package au.com.syverio.android;

/**
 * A spinner entry: an id and the label the spinner shows (through toString).
 */
public class CustomSpinnerItem {

	public int id;
	public String label;

	public CustomSpinnerItem(int id, String label) {
		this.id = id;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
