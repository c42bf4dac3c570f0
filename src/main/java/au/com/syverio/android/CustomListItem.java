package au.com.syverio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A guide row (R.layout.list_item). Text slots: 1 header, 3 title, 4 right of the title,
 * 6 subtitle, 7 right of the subtitle. A slot with no text is hidden.
 */
public class CustomListItem extends LinearLayout {

	private final TextView[] mSlots = new TextView[8];
	private final RemoteIcons mRemoteIcons;
	private final View mSeparator;

	public CustomListItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.list_item, this, true);

		mSlots[1] = (TextView) findViewById(R.id.group_header);
		mSlots[3] = (TextView) findViewById(R.id.line1_left);
		mSlots[4] = (TextView) findViewById(R.id.line1_right);
		mSlots[6] = (TextView) findViewById(R.id.line2_left);
		mSlots[7] = (TextView) findViewById(R.id.line2_right);
		mRemoteIcons = (RemoteIcons) findViewById(R.id.remote_icons);
		mSeparator = findViewById(R.id.separator);
	}

	/**
	 * Blanks and hides every slot, so a recycled row shows nothing of its last use.
	 */
	public void clear() {
		for (int i = 0; i < mSlots.length; i++) {
			if (mSlots[i] != null) setText(i, "");
		}
	}

	public RemoteIcons getRemoteIcons() {
		return mRemoteIcons;
	}

	public void setText(int slot, String text) {
		TextView tv = mSlots[slot];
		tv.setText(text);
		tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTextColor(int slot, int color) {
		mSlots[slot].setTextColor(color);
	}

	public void setSeparatorVisible(boolean visible) {
		mSeparator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
