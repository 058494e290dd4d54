/*
 * Loads one of two encyclopedia pages in the wiki screen: index 0 opens the country article and
 * any other index opens the flag article.
 */
package app.callbacks;

import android.view.View;

import com.pelrolix.bahrain_free.ShowWikiActivity;

public final class WikiLinkClickListener implements View.OnClickListener {
	public final int index;
	public final ShowWikiActivity activity;

	public WikiLinkClickListener(ShowWikiActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
			case 0: {
				activity.loadPage("https://wikipedia.org/wiki/Bahrain");
				break;
			}
			default: {
				activity.loadPage("https://wikipedia.org/wiki/Flag_of_Bahrain");
				break;
			}
		}
	}
}
