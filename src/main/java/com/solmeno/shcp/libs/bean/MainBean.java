/*
 * Base for the visible items: it stores an item id, name, pinyin name and image path. Equality and
 * hashing rest on the item id alone, ignoring case. Subclasses fill the protected mainType field
 * to say which kind of item they are.
 */
package com.solmeno.shcp.libs.bean;

import java.io.Serializable;

public class MainBean implements Serializable, Cloneable {
	/**
	 * 所有可视对象的父类
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Set by subclasses in their constructors or getMainType overrides, and stays 0 for a plain
	 * MainBean.
	 */
	protected int mainType;
	private String objItemId;
	private String name;
	private String pinyinName;
	private String imagePath;

	public MainBean() {
	}

	@Override
	protected MainBean clone() {
		MainBean o = null;
		try {
			o = (MainBean) super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return o;
	}

	public String getObjItemId() {
		return objItemId;
	}

	public void setObjItemId(String objItemId) {
		this.objItemId = objItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}

	public String getPinyinName() {
		return pinyinName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getMainType() {
		// 1 room 2 scene 4 sensor 5 security
		return mainType;
	}

	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		if (o != null && o instanceof MainBean) {

			MainBean mainBean = (MainBean) o;

			isEquals = mainBean.getObjItemId().equalsIgnoreCase(objItemId);
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		// Folds each character as lower(upper(c)) so ids that equalsIgnoreCase treats as equal
		// also hash the same. For example, "Ab" and "aB" both give 31*97+98 = 3105. Needs a
		// non-null objItemId.
		int h = 0;
		for (int i = 0; i < objItemId.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(objItemId.charAt(i)));
		}
		return h;
	}

}
