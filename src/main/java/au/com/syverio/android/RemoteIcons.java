/*
 * Draws a row of status icons for a show: a two-part bar and up to four badges for new, recording,
 * favourite or recommended, and keyword state. Each setter stores one flag or value and then calls
 * configureIcons, which rebuilds every icon's image and visibility from all stored fields at once.
 * The final look therefore depends only on the field values, not on the order of setter calls. The
 * bar appears only once setIsPopular(true) has been called and a later setter redraws.
 */
package au.com.syverio.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

//---------------------------------------------------------------------------------------
// Show status icons for a show
public class RemoteIcons extends LinearLayout
{
	/**
	 * The filled and empty bars sit side by side, and their widths always add up to the same
	 * total.
	 */
	private ImageView mFilledBar;
	private ImageView mEmptyBar;
	private ImageView mNewStatus;
	private ImageView mRecStatus;
	private ImageView mFavStatus;
	private ImageView mKeyStatus;

	/**
	 * Holds unscaled bar units. configureIcons clamps it to MAX_BAR_WIDTH and writes the clamped
	 * value back here.
	 */
	private int mFilledWidth;
	/**
	 * This flag is left untouched by clear(). Its setter stores it without redrawing.
	 */
	private boolean mIsPopular;
	private boolean mIsNew;
	private boolean mIsFav;
	private boolean mIsRecommended;
	private boolean mIsScheduled;
    private boolean mIsKeyword;
    /**
     * Only the values 4, 5, 6 and 7 choose specific images. Every other value, including 0 from
     * clear(), shows the queued image.
     */
    private int mTaskState;
    private boolean mViewOrRecord;
	private boolean mPartOfSeries;
	private boolean mIsUnmatched;

	/**
	 * For example, with density 2.0 mScale is 1.0. A filled width of 30 then gives a 30px filled
	 * bar and a 58px empty bar.
	 */
	private static final int MAX_BAR_WIDTH = 88;
	private static final float BAR_SCALE = 0.5f;

	private float mScale;
	
	//-----------------------------------------------------------------------------------
	public RemoteIcons(Context context) {
		super(context);
		initialise();
	}

	//-----------------------------------------------------------------------------------
	public RemoteIcons(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	//-----------------------------------------------------------------------------------
	public void initialise() {
		// Resets the flags before the child views exist. This works because clear() only writes
		// fields and touches no view.
		clear();

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root with attach set to true places the inflated children inside this
		// layout, so the findViewById calls below can find them.
		inflater.inflate(R.layout.remote_icons, this, true);

		mFilledBar = (ImageView)findViewById(R.id.filled_bar_width1);
		mEmptyBar = (ImageView)findViewById(R.id.empty_bar_width1);
		mNewStatus = (ImageView)findViewById(R.id.new_status);
		mRecStatus = (ImageView)findViewById(R.id.rec_status);
		mFavStatus = (ImageView)findViewById(R.id.fav_status);
		mKeyStatus = (ImageView)findViewById(R.id.key_status);
	
		mIsPopular = false;

		// Everything starts hidden and stays hidden until a setter calls configureIcons.
		mFilledBar.setVisibility(View.GONE);
		mEmptyBar.setVisibility(View.GONE);

		mNewStatus.setVisibility(View.GONE);
		mRecStatus.setVisibility(View.GONE);
		mFavStatus.setVisibility(View.GONE);
        mKeyStatus.setVisibility(View.GONE);
		
		// Bar units become pixels at half the screen density. For example, density 3.0 gives 1.5
		// pixels per unit.
		mScale = BAR_SCALE * getContext().getResources().getDisplayMetrics().density;
	}

	//-----------------------------------------------------------------------------------
	public void clear() {
		// Only resets fields and does not redraw. Icons already shown stay visible until the next
		// setter call.
		mFilledWidth = 0;
		mIsNew = false;
		mIsFav = false;
		mIsScheduled = false;
		mIsUnmatched = false;
		mPartOfSeries = false;
		mViewOrRecord = false;
        mIsRecommended = false;
        mIsKeyword = false;
		mTaskState = 0;
	}
	
	//-----------------------------------------------------------------------------------
	public void setIsPopular(boolean flag) {
		// Takes effect only on the next call to another setter.
		mIsPopular = flag;
	}
	
	//-----------------------------------------------------------------------------------
	public void setFilledWidth(int width) {
		// Every setter follows this pattern: store the value, then redraw the whole icon row.
		mFilledWidth = width;
		configureIcons();
	}
	
	//-----------------------------------------------------------------------------------
	public void setIsNew(boolean flag) {
		mIsNew = flag;
		configureIcons();
	}
	
	//-----------------------------------------------------------------------------------
	public void setIsFavorite(boolean flag) {
		mIsFav = flag;
		configureIcons();
	}
	
	//-----------------------------------------------------------------------------------
	public void setIsRecommended(boolean flag) {
		mIsRecommended = flag;		
		configureIcons();
	}
	
	//-----------------------------------------------------------------------------------
	public void setIsScheduled(boolean flag) {
		mIsScheduled = flag;
		configureIcons();
	}
	
	//-----------------------------------------------------------------------------------
	public void setIsKeyword(boolean flag) {
		mIsKeyword = flag;
		configureIcons();
	}

	//-----------------------------------------------------------------------------------
	public void setTaskState(int state) {
		mTaskState = state;
		configureIcons();
	}
	
	//-----------------------------------------------------------------------------------
	public void setViewOrRecord(boolean viewOrRec) {
        mViewOrRecord = viewOrRec;
        configureIcons();
	}

	//-----------------------------------------------------------------------------------
	public void setPartOfSeries(boolean partOfSeries) {
		mPartOfSeries = partOfSeries;
		configureIcons();
	}

	//-----------------------------------------------------------------------------------
	public void setIsUnmatched(boolean isUnmatched) {
		mIsUnmatched = isUnmatched;
		configureIcons();
	}

	//-----------------------------------------------------------------------------------
	private void configureIcons() {
		
		if (mIsPopular) {
			ViewGroup.LayoutParams layout = mFilledBar.getLayoutParams();
			// Clamps the stored value itself. For example, 120 becomes 88, which leaves the empty
			// bar with zero width.
			if (mFilledWidth > MAX_BAR_WIDTH)
				mFilledWidth = MAX_BAR_WIDTH;
			layout.width = (int)(mScale * mFilledWidth);
			mFilledBar.setVisibility(View.VISIBLE);
			mFilledBar.setLayoutParams(layout);
	
			layout = mEmptyBar.getLayoutParams();
			// The empty bar takes whatever part of MAX_BAR_WIDTH the filled bar does not use.
			layout.width = (int)(mScale * (MAX_BAR_WIDTH - mFilledWidth));
			mEmptyBar.setVisibility(View.VISIBLE);
			mEmptyBar.setLayoutParams(layout);
		}
		else {
			mFilledBar.setVisibility(View.GONE);
			mEmptyBar.setVisibility(View.GONE);
		}
		
		if (mIsNew) {
			mNewStatus.setImageResource(R.drawable.remote_new);
			mNewStatus.setVisibility(View.VISIBLE);
		}
		else
			mNewStatus.setVisibility(View.GONE);

		// mRecStatus is a single slot. A scheduled show takes priority over an unmatched one, and
		// the unmatched icon shows only when mIsScheduled is false.
		if (mIsScheduled) {
			// States 4 and 7 share the error image. States 5 and 6, and the default, pick a series
			// or single variant from mPartOfSeries.
			switch (mTaskState) {
			case 4:
			case 7:
				mRecStatus.setImageResource(R.drawable.remote_error);
				break;	
			case 6:
				mRecStatus.setImageResource(mPartOfSeries ? R.drawable.remote_recseries_recing : R.drawable.remote_rec_recing);
				break;	
			case 5:
                mRecStatus.setImageResource(mPartOfSeries ? R.drawable.remote_recseries : R.drawable.remote_rec);
				break;	
			default:
				mRecStatus.setImageResource(mPartOfSeries ? R.drawable.remote_recseries_queue : R.drawable.remote_rec_queue);
				break;
			}

			mRecStatus.setVisibility(View.VISIBLE);
			
		} else if (mIsUnmatched) {
			mRecStatus.setImageResource(R.drawable.remote_recseries_cancel);
			mRecStatus.setVisibility(View.VISIBLE);

		} else {
            mRecStatus.setVisibility(View.GONE);
		}
		
		// Favourite and recommended share one slot, and favourite wins when both are set.
		if (mIsFav) {
			mFavStatus.setImageResource(R.drawable.remote_favourite);
			mFavStatus.setVisibility(View.VISIBLE);
        }
        else if (mIsRecommended) {
			mFavStatus.setImageResource(R.drawable.remote_recommended);
			mFavStatus.setVisibility(View.VISIBLE);
		} else
			mFavStatus.setVisibility(View.GONE);
        
        if (mIsKeyword) {
            // The same keyword slot shows one of two images, chosen by mViewOrRecord.
            mKeyStatus.setImageResource(mViewOrRecord ? R.drawable.remote_keywordrec : R.drawable.remote_keywordfavourite);
            mKeyStatus.setVisibility(View.VISIBLE);
        } else
            mKeyStatus.setVisibility(View.GONE);
    }
}
