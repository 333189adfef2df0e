/*
 * Read-only holder for theme fields and circle fields, filled once through the constructor; there
 * are no setters.
 */
package com.android.rabit.obj;

public class ObjQuanYouDetail {
	private String themeContent;
	private String themeAddtime;
	private String themeName;
	private String themeId;
	private String circleId;
	private String circleName;

	/**
	 * All six arguments are Strings taken in field order, so swapping two still compiles; check
	 * the order at call sites.
	 */
	public ObjQuanYouDetail(String themeContent, String themeAddtime, String themeName, String themeId, String circleId, String circleName) {
		this.themeContent = themeContent;
		this.themeAddtime = themeAddtime;
		this.themeName = themeName;
		this.themeId = themeId;
		this.circleId = circleId;
		this.circleName = circleName;
	}

	public String getThemeContent() {
		return themeContent;
	}

	public String getThemeAddtime() {
		return themeAddtime;
	}

	public String getThemeName() {
		return themeName;
	}

	public String getThemeId() {
		return themeId;
	}

	public String getCircleName() {
		return circleName;
	}
}
