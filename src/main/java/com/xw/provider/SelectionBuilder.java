package com.xw.provider;

/** Builds the selection and sort order of a message query (no filter: every message). */
public class SelectionBuilder {
	private String sortOrder;

	public SelectionBuilder orderBy(String column, boolean descending) {
		sortOrder = column + (descending ? " DESC" : " ASC");
		return this;
	}

	public String getSelection() {
		return null;
	}

	public String[] getSelectionArgs() {
		return null;
	}

	public String getSortOrder() {
		return sortOrder;
	}
}
