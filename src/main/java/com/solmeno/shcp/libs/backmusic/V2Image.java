/*
 * Caches song cover bitmaps in memory and in the app's private files. saveImage writes the raw
 * bytes to a file, loadImage decodes that file into imageMap and marks its name in imageNameMap,
 * and getImageByName answers from memory only. initV2ImageNameMap must run before getImageByName
 * or loadImage, because both use imageNameMap. It must run again after clearUp, which deletes the
 * prefixed files and sets that map back to null.
 */
package com.solmeno.shcp.libs.backmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class V2Image {
	/**
	 * Maps a name to its decoded bitmap; only loadImage adds entries, and clearUp removes them
	 * file by file.
	 */
	public static HashMap<String, Bitmap> imageMap = new HashMap<String, Bitmap>();
	public static HashMap<String, Integer> imageNameMap;
	private static final long deleteTime = -1702967296L;
	public static void initV2ImageNameMap(Context context) {
		// Only builds the map when it is null: names already on disk with the cover prefix are
		// marked, but their bitmaps are not decoded here.
		if (imageNameMap == null) {
			imageNameMap = new HashMap<String, Integer>();
			String [] imageNames = context.fileList();
			for (int i = 0; i < imageNames.length; i++) {
				String imageName = imageNames[i];
				if (imageName.startsWith(MusicConst.music_v2_image_name_filter)) {
					imageNameMap.put(imageNames[i], 1);
				}
			}
		}
	}
	
	public static synchronized Bitmap getImageByName(Context context, String imageName) {
		
		// A name seeded from disk maps to 1 before loadImage has decoded it, so the result can
		// still be null.
		if (imageNameMap.get(imageName) != null) {
			Bitmap result = imageMap.get(imageName);
			return result;
		} else {
			return null;
		}
	}
	public static synchronized void saveImage(Context context, String imageName, byte [] imageArray) {
		// Writes the file only and updates neither map, so getImageByName cannot see the image
		// until loadImage runs; failures are printed, not thrown.
		if (imageArray != null) {
			try {
				FileOutputStream outfile;
				outfile = context.openFileOutput(imageName, Context.MODE_PRIVATE);
				try {
					outfile.write(imageArray); 
				} finally {
					outfile.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public static void loadImage(Context context, String imageName) {
		if (imageName != null) {
			Bitmap bmpout = imageMap.get(imageName);
			if (bmpout == null) {
				FileInputStream imageStream;
				try {
					imageStream = context.openFileInput(imageName);
					try {
						// If decoding fails this yields null, and that null is stored; a later
						// call sees null and reads the file again.
						bmpout = BitmapFactory.decodeStream(imageStream);
					} finally {
						try {
							imageStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
			        imageMap.put(imageName, bmpout);
			        imageNameMap.put(imageName, 1);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static void clearUp(Context context) {
		File file = context.getFilesDir();
		if (file.isDirectory()){
	    	File[] chile = file.listFiles();
	    	for (int i = 0; i < chile.length; i++) {
	    		Log.w("fanfan", "chile1:"+chile[i].getName()+" "+chile[i].lastModified());
	    	}
	    	for (int i = 0; i < chile.length; i++) {
	    		File currentFile = chile[i];
	    		String fileName = currentFile.getName();
	    		if (fileName.startsWith(MusicConst.music_v2_image_name_filter)) {
	    			imageMap.remove(fileName);
		    		boolean del = context.deleteFile(fileName);
		    		if (del) {
		    			Log.w("fanfan", "删除Image:"+fileName);
		    		}
	    		}
	    	}
	    	// Makes the next initV2ImageNameMap call rescan the files directory.
	    	imageNameMap = null;
	    }
		
		file = context.getFilesDir();
		if (file.isDirectory()){
	    	File[] chile = file.listFiles();
	    	for (int i = 0; i < chile.length; i++) {
	    		Log.w("fanfan", "chile2:"+chile[i].getName()+" "+chile[i].lastModified());
	    	}
	    	
	    }
	}
}
