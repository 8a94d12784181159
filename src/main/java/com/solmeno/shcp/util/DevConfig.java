/*
 * Saves and restores demo content held in the shared DataSet collections: rooms, scenes, timers,
 * users, security entries, pump devices and pump warnings. There are three ways to load it: from
 * app-private files, from a "jaga" folder in external storage, or from bundled raw resources. Two
 * save methods write the files that the first two loaders read. Every file name is a base name
 * plus "_" and the device language code, so "room_demo" becomes "room_demo_de" on a German device.
 * Two helpers join a string array with ";" and split it back apart.
 */
package com.solmeno.shcp.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.solmeno.shcp.libs.data.DataSet;
import com.lanratra.shcp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Hashtable;

public class DevConfig {
	public static final String DEMO_DATA_EXTERNAL_DIR_NAME = "jaga";
	public static final String DEMO_SCENE_FILE_NAME = "scene_demo";
	public static final String DEMO_ROOM_FILE_NAME = "room_demo";
	public static final String DEMO_USER_FILE_NAME = "demo_user";
	public static final String DEMO_TIMER_FILE_NAME = "demo_timer";
	public static final String DEMO_SECURITY_FILE_NAME = "demo_security";
	public static final String DEMO_PUMPD_FILE_NAME = "demo_pump_device";
	public static final String DEMO_PUMP_WARNING_FILE_NAME = "demo_pump_warning";
	/**
	 * 泵操作时间绑定间隙
	 */
	public static final int PUMP_DEVICE_OPT_TIME_SLOP = 1500;

	/**
	 * Reads the demo files from shared storage, where other apps can write, so it resolves only
	 * the classes that demo data holds: strings, boxed numbers, the lists and the app's beans.
	 */
	private static class DemoObjectInputStream extends ObjectInputStream {
		DemoObjectInputStream(InputStream in) throws IOException {
			super(in);
		}

		/**
		 * Each class in the stream is checked here before it is loaded, and that includes the
		 * classes of nested fields and of list elements. A class that fails the check makes
		 * readObject throw InvalidClassException, and loadDemoDataFromSdcard catches it.
		 */
		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// Strips leading array brackets, an optional "L" and a trailing ";" so that array
			// descriptors are checked by their element type. For example, "[Ljava.lang.String;"
			// becomes "java.lang.String", and "[I" becomes "I", which matches the primitive codes.
			String name = desc.getName().replaceAll("^\\[+L?|;$", "");
			// matches() must cover the whole name. The bean packages are matched with \w+, so only
			// classes directly inside them pass. Nested classes (names containing "$") and classes
			// in deeper subpackages are rejected.
			if (!name.matches("[ZBCSIJFD]|java\\.lang\\.(String|Number|Integer|Long|Short|Byte|Character|Boolean|Float|Double)"
					+ "|java\\.util\\.(ArrayList|Hashtable|HashMap)|com\\.solmeno\\.shcp\\.libs\\.(bean|data|backmusic\\.bean)\\.\\w+")) {
				throw new InvalidClassException(desc.getName(), "not demo data");
			}
			return super.resolveClass(desc);
		}
	}
	
	/**
	 * Reads the seven files written by saveDemoDataToContext and appends their contents to the
	 * DataSet collections without clearing them first, so calling it twice duplicates the entries.
	 */
	@SuppressWarnings({ "unchecked", "resource" })
	public static void loadDemoDataFromContext(Context context)
	{
		if(context != null)
		{
			// Despite the variable name, this holds the ISO language code (for example "en"), not
			// a country code.
			String country = context.getResources().getConfiguration().locale.getLanguage();
			// All seven reads share one try. A missing or unreadable file stops the reads that
			// follow it, but whatever was already appended stays in DataSet.
			try
			{
				ObjectInputStream get = new ObjectInputStream(context.openFileInput(DEMO_ROOM_FILE_NAME+"_"+country));
				Object obj = get.readObject();
				// A file that holds some other type, or null, is skipped silently, and the list
				// keeps its current contents.
				if(obj != null && obj instanceof ArrayList)
				{
					DataSet.roomlist.addAll((ArrayList)obj);
				}
				get.close();
				
				ObjectInputStream get1 = new ObjectInputStream(context.openFileInput(DEMO_SCENE_FILE_NAME+"_"+country));
				obj = get1.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.sceneList.addAll((ArrayList)obj);
				}
				get1.close();
				
				ObjectInputStream get2 = new ObjectInputStream(context.openFileInput(DEMO_TIMER_FILE_NAME+"_"+country));
				obj = get2.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.timerList.addAll((ArrayList)obj);
				}
				get2.close();
				
				ObjectInputStream get3 = new ObjectInputStream(context.openFileInput(DEMO_USER_FILE_NAME+"_"+country));
				obj = get3.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.userList.addAll((ArrayList)obj);
				}
				get3.close();
				
				ObjectInputStream get4 = new ObjectInputStream(context.openFileInput(DEMO_SECURITY_FILE_NAME+"_"+country));
				obj = get4.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.securityList.addAll((ArrayList)obj);
				}
				get4.close();
				
				ObjectInputStream get5 = new ObjectInputStream(context.openFileInput(DEMO_PUMPD_FILE_NAME+"_"+country));
				obj = get5.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.pumpDevices.addAll((ArrayList)obj);
				}
				get5.close();
				// Warnings are stored as a Hashtable, not a list. putAll replaces any existing
				// entry that has the same key.
				ObjectInputStream get6 = new ObjectInputStream(context.openFileInput(DEMO_PUMP_WARNING_FILE_NAME+"_"+country));
				obj = get6.readObject();
				if(obj !=null && obj instanceof Hashtable)
				{
					DataSet.pumpWarningInfos.putAll((Hashtable) obj);
				}
				get6.close();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Counterpart to saveDemoData: it reads the same seven files from external storage, but
	 * through DemoObjectInputStream so that only the listed classes are accepted. Like the other
	 * loaders, it appends instead of replacing.
	 */
	@SuppressWarnings({ "unchecked", "resource" })
	public static void loadDemoDataFromSdcard(Context context)
	{
		if(context != null)
		{
			String country = context.getResources().getConfiguration().locale.getLanguage();
			try
			{
				File demoDir = new File(Environment.getExternalStorageDirectory() + File.separator+DEMO_DATA_EXTERNAL_DIR_NAME);
				// mkdir creates only the last folder level. If the folder was missing, the first
				// FileInputStream then throws FileNotFoundException, and nothing is loaded.
				if(!demoDir.exists())demoDir.mkdir();
				File roomFile = new File(demoDir.getAbsolutePath() + File.separator + DEMO_ROOM_FILE_NAME+"_"+country);
				// Unlike the other two loaders, this one reads through the filtered stream,
				// because these files sit in shared storage.
				ObjectInputStream get = new DemoObjectInputStream(new FileInputStream(roomFile));
				Object obj = get.readObject();
				if(obj != null && obj instanceof ArrayList)
				{
					DataSet.roomlist.addAll((ArrayList)obj);
				}
				get.close();
				
				File sceneFile = new File(demoDir.getAbsolutePath() + File.separator + DEMO_SCENE_FILE_NAME+"_"+country);
				ObjectInputStream get1 = new DemoObjectInputStream(new FileInputStream(sceneFile));
				obj = get1.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.sceneList.addAll((ArrayList)obj);
				}
				get1.close();
				
				File userFile = new File(demoDir.getAbsolutePath() + File.separator + DEMO_USER_FILE_NAME+"_"+country);
				ObjectInputStream get2 = new DemoObjectInputStream(new FileInputStream(userFile));
				obj = get2.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.userList.addAll((ArrayList)obj);
				}
				get2.close();
				
				File timeFile = new File(demoDir.getAbsolutePath() + File.separator + DEMO_TIMER_FILE_NAME+"_"+country);
				ObjectInputStream get3 = new DemoObjectInputStream(new FileInputStream(timeFile));
				obj = get3.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.timerList.addAll((ArrayList)obj);
				}
				get3.close();
				
				File securityFile = new File(demoDir.getAbsolutePath() + File.separator + DEMO_SECURITY_FILE_NAME+"_"+country);
				ObjectInputStream get4 = new DemoObjectInputStream(new FileInputStream(securityFile));
				obj = get4.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.securityList.addAll((ArrayList)obj);
				}
				get4.close();
				
				File pumpfile = new File(demoDir.getAbsolutePath() + File.separator + DEMO_PUMPD_FILE_NAME+"_"+country);
				ObjectInputStream get5 = new DemoObjectInputStream(new FileInputStream(pumpfile));
				obj = get5.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.pumpDevices.addAll((ArrayList)obj);
				}
				get5.close();
				
				File warningFile = new File(demoDir.getAbsolutePath() + File.separator + DEMO_PUMP_WARNING_FILE_NAME+"_"+country);
				ObjectInputStream get6 = new DemoObjectInputStream(new FileInputStream(warningFile));
				obj = get6.readObject();
				// A warnings file whose top-level object is not a Hashtable is ignored. This is
				// still the last read, so nothing else is lost.
				if(obj !=null && obj instanceof Hashtable)
				{
					DataSet.pumpWarningInfos.putAll((Hashtable) obj);
				}
				get6.close();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the demo data packaged as raw resources in the app, which is why no file needs to
	 * exist on the device. For each set it looks up a resource for the current language and falls
	 * back to a default one if there is none.
	 */
	@SuppressWarnings({ "unchecked", "resource" })
	public static void loadDemoData(Context context)
	{
		if(context != null)
		{
			String country = context.getResources().getConfiguration().locale.getLanguage();
			try
			{
				// ResourcesUtil returns 0 when there is no raw resource with that name. For
				// example, language "fr" with no room_demo_fr resource falls through to
				// R.raw.room_demo.
				int resID = ResourcesUtil.getRawResourceIDByName(DEMO_ROOM_FILE_NAME+"_"+country);
				if(resID == 0)
				{
					resID = R.raw.room_demo;
				}
				ObjectInputStream get = new ObjectInputStream(context.getResources().openRawResource(resID));
				Object obj = get.readObject();
				if(obj != null && obj instanceof ArrayList)
				{
					DataSet.roomlist.addAll((ArrayList)obj);
				}
				get.close();
				// resID is reused for each file, so it must be looked up again here. Otherwise the
				// scene stream would open the room resource.
				resID = ResourcesUtil.getRawResourceIDByName(DEMO_SCENE_FILE_NAME+"_"+country);
				if(resID == 0)
				{
					resID = R.raw.scene_demo;
				}
				ObjectInputStream get1 = new ObjectInputStream(context.getResources().openRawResource(resID));
				obj = get1.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.sceneList.addAll((ArrayList)obj);
				}
				get1.close();
				resID = ResourcesUtil.getRawResourceIDByName(DEMO_TIMER_FILE_NAME+"_"+country);
				if(resID == 0)
				{
					resID = R.raw.demo_timer;
				}
				ObjectInputStream get2 = new ObjectInputStream(context.getResources().openRawResource(resID));
				obj = get2.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.timerList.addAll((ArrayList)obj);
				}
				get2.close();
				resID = ResourcesUtil.getRawResourceIDByName(DEMO_USER_FILE_NAME+"_"+country);
				if(resID == 0)
				{
					resID = R.raw.demo_user;
				}
				ObjectInputStream get3 = new ObjectInputStream(context.getResources().openRawResource(resID));
				obj = get3.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.userList.addAll((ArrayList)obj);
				}
				get3.close();
				resID = ResourcesUtil.getRawResourceIDByName(DEMO_SECURITY_FILE_NAME+"_"+country);
				if(resID == 0)
				{
					resID = R.raw.demo_security;
				}
				ObjectInputStream get4 = new ObjectInputStream(context.getResources().openRawResource(resID));
				obj = get4.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.securityList.addAll((ArrayList)obj);
				}
				get4.close();
				resID = ResourcesUtil.getRawResourceIDByName(DEMO_PUMPD_FILE_NAME+"_"+country);
				if(resID == 0)
				{
					resID = R.raw.demo_pump_device;
				}
				ObjectInputStream get5 = new ObjectInputStream(context.getResources().openRawResource(resID));
				obj = get5.readObject();
				if(obj !=null && obj instanceof ArrayList)
				{
					DataSet.pumpDevices.addAll((ArrayList)obj);
				}
				get5.close();
				// The default warnings resource must hold a serialized Hashtable, and the lists
				// above must hold ArrayLists; any other type is dropped without an error.
				resID = ResourcesUtil.getRawResourceIDByName(DEMO_PUMP_WARNING_FILE_NAME+"_"+country);
				if(resID == 0)
				{
					resID = R.raw.demo_pump_warning;
				}
				ObjectInputStream get6 = new ObjectInputStream(context.getResources().openRawResource(resID));
				obj = get6.readObject();
				if(obj !=null && obj instanceof Hashtable)
				{
					DataSet.pumpWarningInfos.putAll((Hashtable) obj);
				}
				get6.close();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes each DataSet collection to its own private file, which MODE_PRIVATE truncates and
	 * overwrites. These are the files that loadDemoDataFromContext reads. Every element of every
	 * collection must be Serializable, or writeObject throws and the remaining files are not
	 * written.
	 */
	public static void saveDemoDataToContext(Context context)
	{
		if(context != null)
		{
			String country = context.getResources().getConfiguration().locale.getLanguage();
			try
			{
				// The language suffix ties the file to the current locale. Data saved under "en"
				// is not found by a load that runs under "de".
				ObjectOutputStream outRoom = new ObjectOutputStream(context.openFileOutput(DEMO_ROOM_FILE_NAME+"_"+country, Context.MODE_PRIVATE));
				outRoom.writeObject(DataSet.roomlist);
				outRoom.flush();
				outRoom.close();
				
				ObjectOutputStream outScene = new ObjectOutputStream(context.openFileOutput(DEMO_SCENE_FILE_NAME+"_"+country, Context.MODE_PRIVATE));
				outScene.writeObject(DataSet.sceneList);
				outScene.flush();
				outScene.close();
				
				ObjectOutputStream outUser = new ObjectOutputStream(context.openFileOutput(DEMO_USER_FILE_NAME+"_"+country, Context.MODE_PRIVATE));
				outUser.writeObject(DataSet.userList);
				outUser.flush();
				outUser.close();
				
				ObjectOutputStream outTimer = new ObjectOutputStream(context.openFileOutput(DEMO_TIMER_FILE_NAME+"_"+country, Context.MODE_PRIVATE));
				outTimer.writeObject(DataSet.timerList);
				outTimer.flush();
				outTimer.close();
				
				ObjectOutputStream outSecurit = new ObjectOutputStream(context.openFileOutput(DEMO_SECURITY_FILE_NAME+"_"+country, Context.MODE_PRIVATE));
				outSecurit.writeObject(DataSet.securityList);
				outSecurit.flush();
				outSecurit.close();
				
				ObjectOutputStream outPumpD = new ObjectOutputStream(context.openFileOutput(DEMO_PUMPD_FILE_NAME+"_"+country, Context.MODE_PRIVATE));
				outPumpD.writeObject(DataSet.pumpDevices);
				outPumpD.flush();
				outPumpD.close();
				
				ObjectOutputStream outPumpW = new ObjectOutputStream(context.openFileOutput(DEMO_PUMP_WARNING_FILE_NAME+"_"+country, Context.MODE_PRIVATE));
				outPumpW.writeObject(DataSet.pumpWarningInfos);
				outPumpW.flush();
				outPumpW.close();
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes the same seven files as saveDemoDataToContext, but to the "jaga" folder in external
	 * storage, where loadDemoDataFromSdcard reads them. Writing there depends on the app having
	 * storage access; a failure is printed, and later files are skipped.
	 */
	public static void saveDemoData(Context context)
	{
		if(context != null)
		{
			String country = context.getResources().getConfiguration().locale.getLanguage();
			try
			{
				// Environment.getExternalStorageDirectory() is concatenated as a File, so its
				// toString() path forms the prefix of the folder path.
				File demoDir = new File(Environment.getExternalStorageDirectory() + File.separator+DEMO_DATA_EXTERNAL_DIR_NAME);
				if(!demoDir.exists())demoDir.mkdir();
				File demoFile = new File(demoDir.getAbsolutePath() + File.separator + DEMO_ROOM_FILE_NAME+"_"+country);
				if(!demoFile.exists())demoFile.createNewFile();
				// FileOutputStream truncates the existing file, so each save replaces the earlier
				// contents instead of appending to them.
				ObjectOutputStream outRoom = new ObjectOutputStream(new FileOutputStream(demoFile));
				outRoom.writeObject(DataSet.roomlist);
				outRoom.flush();
				outRoom.close();
				
				File demoFile1 = new File(demoDir.getAbsolutePath() + File.separator + DEMO_SCENE_FILE_NAME+"_"+country);
				if(!demoFile1.exists())demoFile1.createNewFile();
				ObjectOutputStream outScene = new ObjectOutputStream(new FileOutputStream(demoFile1));
				outScene.writeObject(DataSet.sceneList);
				outScene.flush();
				outScene.close();
				
				File demoFile2 = new File(demoDir.getAbsolutePath() + File.separator + DEMO_USER_FILE_NAME+"_"+country);
				if(!demoFile2.exists())demoFile2.createNewFile();
				ObjectOutputStream outUser = new ObjectOutputStream(new FileOutputStream(demoFile2));
				outUser.writeObject(DataSet.userList);
				outUser.flush();
				outUser.close();
				
				File demoFile3 = new File(demoDir.getAbsolutePath() + File.separator + DEMO_TIMER_FILE_NAME+"_"+country);
				if(!demoFile3.exists())demoFile3.createNewFile();
				ObjectOutputStream outTimer = new ObjectOutputStream(new FileOutputStream(demoFile3));
				outTimer.writeObject(DataSet.timerList);
				outTimer.flush();
				outTimer.close();
				
				File demoFile4 = new File(demoDir.getAbsolutePath() + File.separator + DEMO_SECURITY_FILE_NAME+"_"+country);
				if(!demoFile4.exists())demoFile4.createNewFile();
				ObjectOutputStream outSecurit = new ObjectOutputStream(new FileOutputStream(demoFile4));
				outSecurit.writeObject(DataSet.securityList);
				outSecurit.flush();
				outSecurit.close();
				
				File demoFile5 = new File(demoDir.getAbsolutePath() + File.separator + DEMO_PUMPD_FILE_NAME+"_"+country);
				if(!demoFile5.exists())demoFile5.createNewFile();
				ObjectOutputStream outPumpD = new ObjectOutputStream(new FileOutputStream(demoFile5));
				outPumpD.writeObject(DataSet.pumpDevices);
				outPumpD.flush();
				outPumpD.close();
				
				File demoFile6 = new File(demoDir.getAbsolutePath() + File.separator + DEMO_PUMP_WARNING_FILE_NAME+"_"+country);
				if(!demoFile6.exists())demoFile6.createNewFile();
				ObjectOutputStream outPumpW = new ObjectOutputStream(new FileOutputStream(demoFile6));
				outPumpW.writeObject(DataSet.pumpWarningInfos);
				outPumpW.flush();
				outPumpW.close();
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Joins the entries into one string and puts ";" after each one, including the last. A null
	 * entry adds only its separator, so {"a", null, "b"} becomes "a;;b;". A null array throws
	 * NullPointerException.
	 */
	public static String CombChar(String mDevices[])
	{
		StringBuilder sb=new StringBuilder();
		for(int i= 0;i<mDevices.length;i++)
		{
			
			// The if has no braces and guards only the append on the next line, so the separator
			// on the line after it is written for every entry.
			if(mDevices[i]!= null)
			sb.append(mDevices[i]);
			sb.append(";");
		}
		String tem = sb.toString();
		// Logs every joined string at warning level under the tag "fanfan".
		Log.w("fanfan", "   CombChar="+tem);
		return tem;
	}
	
	/**
	 * Splits src at each reg character and returns one slot for each separator found, so text
	 * after the last separator is dropped. "a;;b;" with ';' gives ["a", null, "b"], which reverses
	 * CombChar for non-null entries. "a;b" gives only ["a"], and a string with no separator gives
	 * an empty array.
	 */
	public static String[] splitChar(String src , char reg,int type)
	{
		int i ,count ,subStrCount, substart ,j;                     
		count =src.length();  
		char[]tempChar=new char[count];
	    src.getChars(0,count,tempChar, 0);
	       
	    subStrCount=0;                          
	    // The first pass only counts separators so that the result array can be sized exactly
	    // before any substrings are made.
	    for(i=0;i<count;i++)
	       {
	      
	        if(tempChar[i]==reg){
	        subStrCount++;
	       }
	   }
	       
	    String[] result=new String[subStrCount];
	    j=0;                            
	    substart = 0;                  
	    for(i=0;i<count;i++)
	       {
	        
	        // Each separator closes the segment that runs from substart up to it, and then moves j
	        // to the next slot even when the segment was empty.
	        if(tempChar[i]==reg){
	           // empty segments are left null
	           if(substart<i){
	                // A segment of i - substart characters that starts at substart. For "ab;" the
	                // separator at i=2 yields "ab".
	                result[j]=new String(tempChar,substart,i-substart);
	           } ;
	        // The next segment starts just after this separator, so two separators in a row give
	        // substart == i, and that slot stays null.
	        substart=i+1;                
	       j=j+1;
	      }
	    }
	       
	    return result;
	}
}
