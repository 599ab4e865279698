package com.wellaren.context;

import com.wellaren.metadata.MetadataTheme;

/** The theme colours the screens use. */
public final class ConfigManager {
	public final MetadataTheme config;

	ConfigManager(MetadataTheme config) {
		this.config = config;
	}
}
