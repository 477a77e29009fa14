/*
 * Menu action that shows the full-version label and upgrade icon and, when triggered, opens a
 * market listing for a separate package through the context it was built with.
 */
package com.fentebex.todopro.actions.menu;

import android.content.Context;
import android.content.Intent;

import com.fentebex.android.ui.menu.BaseAction;
import com.fentebex.android.ui.util.IntentUtil;
import com.fentebex.todopro.R;

public class UpgradeAction extends BaseAction {
	private Context context;

	public UpgradeAction(Context context) {
		super(context.getString(R.string.menu_full_version), context.getResources().getDrawable(
				R.drawable.toolbar_upgrade));
		this.context = context;
	}

	@Override
	public void actionPerformed() {
		Intent removeAd = IntentUtil.createMarketIntent("com.fentebex.todoproadremove");
		context.startActivity(removeAd);
	}
}
