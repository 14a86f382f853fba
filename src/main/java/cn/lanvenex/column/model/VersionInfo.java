/*
 * Plain holder for release data that SuperColumnActivity's update prompt reads.
 */
package cn.lanvenex.column.model;

public final class VersionInfo {

	public String downloadUrl;
	public int versionCode;
	public String versionName;
	public String updateNotes;
	public boolean skippable;

}
