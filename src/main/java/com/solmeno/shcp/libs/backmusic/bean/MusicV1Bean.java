/*
 * Value holder for one song's tag fields, copied with clone so that editing the copy leaves the
 * original untouched.
 */
package com.solmeno.shcp.libs.backmusic.bean;

import java.io.Serializable;

/**
 * A song's 128-byte ID3v1 tag. maxPlay is the song's length in seconds, which the box keeps in
 * the first two bytes of the comment.
 */
public class MusicV1Bean implements Serializable, Cloneable {
	/**
	 * Serialization compares this id, so instances written out stay readable while it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String header;
	private String title;
	private String artist;
	private String album;
	private String year;
	private String comment;
	private String genre;
	private int maxPlay;

	@Override
	public MusicV1Bean clone() {
		try {
			// Object.clone copies every field; all are Strings or an int, so the shallow copy
			// shares nothing that can be changed.
			return (MusicV1Bean) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable; if it did, callers would get
			// null.
			e.printStackTrace();
			return null;
		}
	}

	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getAlbum() {
		return album;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getGenre() {
		return genre;
	}
	public void setGenre(String genre) {
		this.genre = genre;
	}
	public int getMaxPlay() {
		return maxPlay;
	}
	public void setMaxPlay(int maxPlay) {
		this.maxPlay = maxPlay;
	}
}
