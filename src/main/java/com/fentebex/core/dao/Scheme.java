/*
 * Creates a schema on a provider and upgrades it between versions.
 */
package com.fentebex.core.dao;

public interface Scheme<ProviderType> {

    void createScheme(ProviderType provider);

    void updateScheme(ProviderType provider, int oldVersion, int newVersion);

}
