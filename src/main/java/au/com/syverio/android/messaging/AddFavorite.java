package au.com.syverio.android.messaging;

public class AddFavorite extends Message {
	public AddFavorite(String token, boolean userInitiated, int seriesId) {
		super(token, userInitiated);
		add("series_id", seriesId);
	}
}
