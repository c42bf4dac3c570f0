package au.com.syverio.android.messaging;

public class DeleteFavorite extends Message {
	public DeleteFavorite(String token, boolean userInitiated, int seriesId) {
		super(token, userInitiated);
		add("series_id", seriesId);
	}
}
