package com.wellaren.data;

/** One label and value shown in a list of details. */
public final class DetailRow {
	public String label;
	public String value;
}
