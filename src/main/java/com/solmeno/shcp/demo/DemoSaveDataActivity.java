/*
 * Lets the user name and save the current data set as a demo set. onCreate reads the names of
 * existing sets from the launching intent and wires the header's confirm button. On confirm, an
 * empty name is ignored, a name already in the list is saved only after a dialog, and a new name
 * is saved at once. saveDataToFile points the shared ActivityManege statics at the chosen name and
 * then runs one serializer per data kind against the service. copyFile builds its paths from those
 * same statics, so it gives meaningful paths only after a save has set them.
 */
package com.solmeno.shcp.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.demo.DemoDataParser;
import com.solmeno.shcp.libs.demo.PullDevConfigParser;
import com.solmeno.shcp.libs.demo.PullDeviceNameParser;
import com.solmeno.shcp.libs.demo.PullDeviceParser;
import com.solmeno.shcp.libs.demo.PullFavoritesParser;
import com.solmeno.shcp.libs.demo.PullRoomParser;
import com.solmeno.shcp.libs.demo.PullScenceParser;
import com.solmeno.shcp.libs.demo.PullTimerParser;
import com.solmeno.shcp.libs.demo.PullUsersParser;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.lanratra.shcp.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DemoSaveDataActivity extends BroadActivity
{
	/**
	 * Input field for the set name; its text is read only when the confirm button is pressed.
	 */
	EditText nameInput;

	/**
	 * Name captured at confirm time; saveDataToFile reads it, so it must be set before that call.
	 */
	private String name;

	/**
	 * Names of sets already saved; onCreate replaces this with the list from the intent, and the
	 * confirm handler uses it for the duplicate check.
	 */
	ArrayList<String> dataSetList= new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		mActivity = this;
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_edit_name);

		Intent intent=this.getIntent();
		// The launching intent must carry extras with a "dataSetList" string list; a new name is
		// appended to this same list after saving.
		dataSetList = intent.getExtras().getStringArrayList("dataSetList");

		TextView typeName = (TextView) findViewById(R.id.edit_name);
		typeName.setText(R.string.timer_list_option_name);

		nameInput = (EditText) findViewById(R.id.deviceeditname_input);
		nameInput.addTextChangedListener(new EditTextFilterWatcher(mActivity, 20, nameInput));
		nameInput.setText("");

		initHead.initHead(mActivity, 29);

		Button editOkBtn = initHead.getEditBtn();
		editOkBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				name = nameInput.getText().toString();
				// Matching is exact and case-sensitive, so "Home" and "home" count as different
				// sets.
				if (name != null && !name.equals(""))
				{
					boolean isSetSame=false;
					// Stops at the first match; a matching name is saved only through the dialog's
					// positive button, while the negative button leaves the screen open for
					// another name.
					for(String dirName:dataSetList)
					{
						if(dirName.equals(name))
						{
							isSetSame=true;
							
							AlertDialog.Builder builder = new AlertDialog.Builder(DemoSaveDataActivity.this);
							builder.setTitle(R.string.prompt);
							builder.setMessage(R.string.demo_data_oldset);
							DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									saveDataToFile();
									finish();
								}
							};
							builder.setPositiveButton(R.string.ok, positiveListener);
							builder.setCancelable(true);
							builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
								}
							});
							builder.show();
							break;
						}
					}
					// A new name is saved first and then added to the list, so this screen never
					// adds the same name twice.
					if(!isSetSame)
					{
						saveDataToFile();
						dataSetList.add(name);
						finish();
					}
				}
			}

		});
	}

	private void saveDataToFile()
	{
		// The service is fetched from the application only when the field is still null.
		if (m_service == null)
			m_service = ((ShApplication) getApplication()).getShService();

		ActivityManege.demoDataDir = name;
		// Both statics take the chosen name before any serializer below runs. For example, the
		// name "Home" gives "/data/data/com.lanratra.shcp/databases/Home" followed by
		// demoDataDir_filter.
		ActivityManege.fileWriteTo = "/data/data/com.lanratra.shcp/databases/" + ActivityManege.demoDataDir + ActivityManege.demoDataDir_filter;

		// 房间
		DemoDataParser deviceRoomParser = new PullRoomParser();
		// Eight serializers run in a fixed order, each built fresh and given the same service; an
		// unchecked exception from one skips all those after it.
		deviceRoomParser.serialize(m_service);
		// 设备
		DemoDataParser deviceParser = new PullDeviceParser();
		deviceParser.serialize(m_service);
		// 设备参数
		DemoDataParser deviceConfigParser = new PullDevConfigParser();
		deviceConfigParser.serialize(m_service);
		DemoDataParser deviceNameParser = new PullDeviceNameParser();
		deviceNameParser.serialize(m_service);
		// 情景
		DemoDataParser scenceParser = new PullScenceParser();
		scenceParser.serialize(m_service);
		// 定时
		DemoDataParser timerParser = new PullTimerParser();
		timerParser.serialize(m_service);
		// 用戶
		DemoDataParser usersParser = new PullUsersParser();
		usersParser.serialize(m_service);
		// 簡報
		DemoDataParser favoritesParser = new PullFavoritesParser();
		favoritesParser.serialize(m_service);

	}

	public void copyFile(String fileName) 
	{
		// Returns without copying when external storage is not mounted.
		if (! Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED   ) )
		{ 
			return; 
		} 
		FileInputStream fileInputStream = null;
	    FileOutputStream fileOutputStream = null;
	    try 
	    {
	      fileInputStream = new FileInputStream(ActivityManege.fileWriteTo+"/"+fileName);
	      // The destination is built from the same statics as the source, e.g. "/sdcard/MyDemo/" +
	      // name + demoDataDir_filter + "/" + fileName; that folder must already exist, or
	      // FileNotFoundException is printed and nothing is copied.
	      fileOutputStream = new FileOutputStream("/sdcard/"+"MyDemo/"+ActivityManege.demoDataDir+ActivityManege.demoDataDir_filter+"/"+fileName);
	      byte[] buffer = new byte[1024*4];
	      int c = 0;
	      // Copies in 4 KB chunks and writes only the c bytes read each time, so a short last
	      // chunk is not padded.
	      while ((c = fileInputStream.read(buffer)) != -1) 
	      {
	    	  fileOutputStream.write(buffer, 0, c);
	      }
	    } catch (FileNotFoundException e) 
	    {
	    	// Errors are only printed and the method returns nothing, so a caller cannot tell a
	    	// failed copy from a successful one.
	    	e.printStackTrace();
	    } catch (IOException e) 
	    {
	    	e.printStackTrace();
	    } finally 
	    {
	    	// Each stream is closed in its own try and close failures are ignored, so a failure
	    	// closing the input never stops the output from closing.
	    	if (fileInputStream != null) 
	    	{
	    		try 
	    		{ 
	    			fileInputStream.close(); 
	    		} 
	    		catch (IOException e) 
	    		{ 
	    		}
	    	}
	      if (fileOutputStream != null) 
	      {
	        try 
	        { 
	        	fileOutputStream.close(); 
	        } 
	        catch (IOException e) { } 
	      }
	    }
	}
}
