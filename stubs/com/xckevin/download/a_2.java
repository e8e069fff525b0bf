// Stand-in for the xckevin download library's listener (obfuscated `a_2`; the library is not served).
package com.xckevin.download;

public class a_2 {

	public void onDownloadStart(p task) {
	}

	public void onDownloadUpdated(p task, long completeSize, long completePercent) {
	}

	public void onDownloadSuccessed(p task) {
	}

	public void onDownloadFailed(p task) {
	}

	public void onDownloadCanceled(p task) {
	}
}
