/*
 * Fixed pair of a display name and a Drawable icon. The no-argument constructor leaves both null,
 * and no setter exists to change them.
 */
package com.symeto.huiche.request;

import android.graphics.drawable.Drawable;

public class MenuItem {

	private String name;
	private Drawable icon;

	public MenuItem() {
	}

	public MenuItem(String name, Drawable icon) {
		this.name = name;
		this.icon = icon;
	}

	public String getName() {
		return this.name;
	}

	public Drawable getIcon() {
		return this.icon;
	}
}
