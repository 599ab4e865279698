package com.wellaren.metadata;

/** Theme colours: PrimaryBgColor is LIGHT or DARK, ActionBarBgColor a colour like #3F51B5. */
public final class MetadataTheme {
	public String PrimaryBgColor = "LIGHT";
	public String ActionBarBgColor = "#3F51B5";
}
