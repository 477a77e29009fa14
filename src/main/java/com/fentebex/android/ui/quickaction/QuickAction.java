package com.fentebex.android.ui.quickaction;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that shows its items in one row (icon above title) inside a dialog. Choosing an item
 * closes the dialog and then tells the listener.
 */
public class QuickAction {
	private Context context;
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context) {
		this.context = context;
	}

	/**
	 * Items are shown in the order they are added; that order gives the pos passed to the listener.
	 */
	public void addActionItem(ActionItem item) {
		actionItems.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the items just below the anchor, or centred when the anchor is null.
	 */
	public void show(View anchor) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);

		LinearLayout row = new LinearLayout(context);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < actionItems.size(); i++) {
			final int pos = i;
			ActionItem item = actionItems.get(i);

			LinearLayout itemView = new LinearLayout(context);
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER);
			if (item.getOverrideBackground() != 0) {
				itemView.setBackgroundResource(item.getOverrideBackground());
			}
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(context);
				icon.setImageDrawable(item.getIcon());
				itemView.addView(icon);
			}
			TextView title = new TextView(context);
			title.setText(item.getTitle());
			title.setGravity(Gravity.CENTER);
			title.setSingleLine(true);
			itemView.addView(title);
			itemView.setContentDescription(item.getHintText());
			itemView.setClickable(true);
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						// Items carry no id of their own, so the position serves as the id.
						listener.onItemClick(QuickAction.this, pos, pos);
					}
				}
			});
			// Each item is as wide as its label and as tall as the tallest item; weight 1 shares out
			// the width left when the row is narrower than the screen. The bottom padding keeps the
			// labels clear of the scroll bar.
			itemView.setPadding(padding, 0, padding, padding);
			row.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1));
		}

		HorizontalScrollView scroll = new HorizontalScrollView(context);
		scroll.setFillViewport(true);
		scroll.addView(row);
		dialog.setContentView(scroll);

		if (anchor != null) {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.gravity = Gravity.TOP;
			params.y = location[1] + anchor.getHeight();
			dialog.getWindow().setAttributes(params);
		}
		dialog.show();
	}

	/**
	 * Shows the items and runs performAction() of the one chosen.
	 */
	public static void showQuickAction(Context context, View anchor, final ActionItem[] items) {
		QuickAction quickAction = new QuickAction(context);
		for (ActionItem item : items) {
			quickAction.addActionItem(item);
		}
		quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {
			public void onItemClick(QuickAction source, int pos, int actionId) {
				items[pos].performAction();
			}
		});
		quickAction.show(anchor);
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}
}
