// Stand-in for the xckevin download library's task class (obfuscated `p`; the library is not served): one HTTP download to a file.
package com.xckevin.download;

public class p {
	private final String id;
	private final String url;
	private final String path;
	long totalSize;

	public p(String id, String url, String path) {
		this.id = id;
		this.url = url;
		this.path = path;
	}

	/** The task's id (the package name). */
	public String a() {
		return id;
	}

	/** The url downloaded. */
	public String c() {
		return url;
	}

	/** The saved file's path. */
	public String e() {
		return path;
	}

	/** Total size in bytes. */
	public long g() {
		return totalSize;
	}
}
