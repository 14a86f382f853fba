/*
 * Checked exception carrying a detail message that ShowErrorRunnable shows as a toast.
 */
package cn.lanvenex.column;

public final class LoadException extends Exception {

	private String detail;

	public LoadException(String detail) {
		this.detail = detail;
	}

	public final String getDetail() {
		return detail;
	}
}
