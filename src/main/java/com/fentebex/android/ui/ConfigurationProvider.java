package com.fentebex.android.ui;

/**
 * Interface for configuration items
 */
public interface ConfigurationProvider {


	/**
	 * Callers interpret these ints; nothing here checks them.
	 */
	int getHeaderId();

	int getFooterId();

	int getToolbarId();

	int getPanelBackground();
}
