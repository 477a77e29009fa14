/*
 * Lists the files the storage provider returns for "log" as checkboxes, tracks which ones are
 * ticked, and offers toolbar actions to mail or delete the ticked files. The selection set is
 * shared by the row listeners, both actions and the delete confirmation. It survives list
 * refreshes because onResume rebuilds the adapter each time and rows read their checked state back
 * from it.
 */
package com.fentebex.todopro.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.fentebex.android.storage.StorageException;
import com.fentebex.android.ui.menu.Action;
import com.fentebex.android.ui.menu.BaseAction;
import com.fentebex.android.ui.util.DialogUtil;
import com.fentebex.android.ui.util.MailUtil;
import com.fentebex.todopro.BaseTodoActivity;
import com.fentebex.todopro.R;
import com.fentebex.todopro.env.StorageFactory;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.apache.log4j.Logger;

public class LogActivity extends BaseTodoActivity {
	private static final Logger logger = Logger.getLogger(LogActivity.class);

	/**
	 * Absolute paths of ticked files. A concurrent set lets the delete loop remove entries while
	 * iterating without a ConcurrentModificationException, and iteration follows sorted path
	 * order.
	 */
	private Set<String> fileSelection = new ConcurrentSkipListSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listlayout);
		setupComponents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Rebuilt on every resume, including after a delete, so the list reflects the files
			// now on disk. A storage failure leaves any earlier adapter in place and shows the
			// error instead.
			list.setAdapter(new ArrayAdapter<File>(this, android.R.id.text1, StorageFactory.getProvider().listFiles("log")) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					final File item = getItem(position);
					// Rows come only from this override, which makes a new CheckBox on every call
					// and ignores convertView, so the checked state has to be restored from the
					// selection set.
					final CheckBox checkBox = new CheckBox(LogActivity.this);
					checkBox.setText(item.getName());
					checkBox.setChecked(fileSelection.contains(item.getAbsolutePath()));
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
							if (b) {
								fileSelection.add(item.getAbsolutePath());
							} else {
								fileSelection.remove(item.getAbsolutePath());
							}
						}
					});
					return checkBox;
				}
			});
		} catch (StorageException e) {
			logger.error("Unable to list files", e);
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public CharSequence getHeaderTitle() {
		return "Program log";
	}

	@Override
	protected Action[] getToolbarActions() {
		return new Action[] { new BaseAction("Send", getResources().getDrawable(R.drawable.toolbar_message)) {
			public void actionPerformed() {
				if (fileSelection.size() == 0) {
					Toast.makeText(LogActivity.this, "Select at least one file to send", Toast.LENGTH_SHORT).show();
				} else {
					// Copies the selection into an array in set order, e.g. two ticked paths give
					// two file URIs attached to one mail.
					Uri[] urls = new Uri[fileSelection.size()];
					int index = 0;
					for (String file : fileSelection) {
						urls[index] = Uri.fromFile(new File(file));
						index++;
					}

					MailUtil.sendPlainTextEmailWithAttachment(LogActivity.this, new String[] { "support@app-support.example" },
															  new String[] {}, "ProDo: Application.log", "", urls);
				}
			}
		},
		new BaseAction("Delete", getResources().getDrawable(R.drawable.toolbar_delete)) {
			public void actionPerformed() {
				if (fileSelection.size() == 0) {
					Toast.makeText(LogActivity.this, "Select at least one file to send", Toast.LENGTH_SHORT).show();
				} else {
					DialogUtil.showConfirmDialog(LogActivity.this,
												 LogActivity.this.getString(android.R.string.yes),
												 new com.fentebex.android.ui.action.BaseAction() {
						public void performAction(Object... objects) {
							// Only paths that were deleted leave the selection; a path that fails
							// stays ticked and is reported, and then onResume reloads the list.
							for (String file : fileSelection) {
								boolean success = new File(file).delete();
								if (!success) {
									String message = "Unable to delete file: " + file;
									logger.warn(message);
									Toast.makeText(LogActivity.this, message, Toast.LENGTH_SHORT).show();
								} else {
									fileSelection.remove(file);
								}
							}
							LogActivity.this.onResume();
						}
					}, null);
				}
			}
		}};
	}
}
