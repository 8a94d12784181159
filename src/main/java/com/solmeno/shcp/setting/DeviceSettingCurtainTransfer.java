/*
 * Screen for a curtain transfer device, identified by the macAddr extra, that turns button taps
 * into command strings sent through the shared service with device_cmd_exe. The reverse, up, down,
 * stop, auto travel, save and cancel buttons send at once with the current cmddata. The channel
 * button opens DeviceTransferOption in channel mode, and onActivityResult stores the chosen
 * 0-based channel in both channel and cmddata, so later commands carry it. Add code and recode
 * hand their command and channel to DeviceTransferOption in device-type mode, which sends the
 * command itself. Delete code sends only after a confirmation dialog.
 */
package com.solmeno.shcp.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.lanratra.shcp.R;

public class DeviceSettingCurtainTransfer extends BroadActivity implements
		View.OnClickListener {
	
	private ImageButton btn_close;
	private TextView titleName;
	private Button btnReverse;
	private Button btn_setting_transfer_delcode;
	private Button btn_setting_transfer_addcode;
	private Button btn_setting_transfer_recode;
	private Button btn_setting_transfer_channel;
	private Button btn_setting_up;
	private Button btn_setting_down;
	private Button btn_setting_stop;
	private Button btn_setting_travl_auto;
	private Button btn_setting_travl_save;
	private Button btn_setting_travl_cancel;
	private String title;
	/**
	 * Channel argument sent with most commands. It is 0-based, so 0 is shown as channel 1, and it
	 * is set from the channel picker result together with channel.
	 */
	private int cmddata;
	/**
	 * Command chosen by the last tap; reset to empty at the start of each onClick.
	 */
	private String cmd;
	private String validStr;
	/**
	 * Same 0-based channel as cmddata, but read by the delete-code dialog listener instead.
	 */
	private int channel;
	private String macAddr;
	/**
	 * Protocol command names picked by fixed index in onClick and in the delete listener;
	 * reordering the entries changes which command each button sends.
	 */
	private String[] cmdStr = new String[] { "curtain-transition-channel",
			"curtain-transition-delcode", "curtain-transition-addcode",
			"curtain-transition-recode", "curtain-transition-reverse",
			"curtain-transition-up", "curtain-transition-down",
			"curtain-transition-stop", "curtain-transition-autoset",
			"curtain-transition-save", "curtain-transition-cancel" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class field already points at this activity when
		// its onCreate runs.
		mActivity = this;
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_service = ((ShApplication) getApplication()).getShService();

		// Get the message from the intent
		Intent intent = getIntent();
		// A launch with no extras leaves b null, and the next line then throws.
		Bundle b = intent.getExtras();
		macAddr = b.getString("macAddr");
		title = b.getString("title");

		setContentView(R.layout.settings_device_setting_transfer);

		btn_close = (ImageButton) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(title);

		btn_setting_transfer_channel = (Button) findViewById(R.id.device_setting_code_channel);
		btn_setting_transfer_channel.setOnClickListener(this);
		// Label starts at channel 1 to match cmddata 0, because labels show the 0-based value plus
		// one.
		btn_setting_transfer_channel.setText(getString(R.string.settings_code_channel)+" " + 1);//default value is displayed
		cmddata=0;

		btn_setting_transfer_delcode = (Button) findViewById(R.id.device_setting_delcode);
		btn_setting_transfer_delcode.setOnClickListener(this);

		btn_setting_transfer_addcode = (Button) findViewById(R.id.device_setting_addcode);
		btn_setting_transfer_addcode.setOnClickListener(this);

		btn_setting_transfer_recode = (Button) findViewById(R.id.device_setting_recode);
		btn_setting_transfer_recode.setOnClickListener(this);

		btnReverse = (Button) findViewById(R.id.device_setting_reverse);
		btnReverse.setOnClickListener(this);

		btn_setting_up = (Button) findViewById(R.id.device_setting_up);
		btn_setting_up.setOnClickListener(this);

		btn_setting_down = (Button) findViewById(R.id.device_setting_down);
		btn_setting_down.setOnClickListener(this);

		btn_setting_stop = (Button) findViewById(R.id.device_setting_stop);
		btn_setting_stop.setOnClickListener(this);

		btn_setting_travl_auto = (Button) findViewById(R.id.device_setting_travl_auto);
		btn_setting_travl_auto.setOnClickListener(this);

		btn_setting_travl_save = (Button) findViewById(R.id.device_setting_travl_save);
		btn_setting_travl_save.setOnClickListener(this);

		btn_setting_travl_cancel = (Button) findViewById(R.id.device_setting_travl_cancel);
		btn_setting_travl_cancel.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Cleared per tap so cmd reflects only this click.
		cmd = "";
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			return;
		case R.id.device_setting_reverse:  //reverse send
			cmd = cmdStr[4];
			break;
		case R.id.device_setting_up:   //up send
			cmd = cmdStr[5];
			break;
		case R.id.device_setting_down:  //down send
			cmd = cmdStr[6];
			break;
		case R.id.device_setting_stop:  //stop send
			cmd = cmdStr[7];
			break;
		case R.id.device_setting_travl_auto:  //autoset send
			cmd = cmdStr[8];
			break;
		case R.id.device_setting_travl_cancel:  //cancel send
			cmd = cmdStr[10];
			break;
		// Opens the picker in channel mode (option 2) for a result under request code 2, which
		// onActivityResult matches; nothing is sent here.
		case R.id.device_setting_code_channel:
			Intent intent = new Intent(this, DeviceTransferOption.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.settings_code_channel));
			bundle.putInt("option", 2);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
			return;
		// Stores the command only for the dialog's log line; the dialog listener sends cmdStr[1]
		// itself after the user confirms.
		case R.id.device_setting_delcode://dialog for deletecode
			cmd = cmdStr[1];
			delcodeAlert();
			return;
		// Add code is sent by DeviceTransferOption after the user picks a device type; this screen
		// passes the command and current channel and does not wait for a result.
		case R.id.device_setting_addcode:
			cmd = cmdStr[2];
			Intent intent2 = new Intent(this, DeviceTransferOption.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("macAddr", macAddr);
			bundle2.putString("cmd", cmd);
			bundle2.putInt("cmddata", cmddata);
			bundle2.putInt("option", 1);
			bundle2.putString("title", getString(R.string.settings_device_type));
			intent2.putExtras(bundle2);
			startActivity(intent2);
			return;
		// Same hand-off as add code, differing only in the recode command.
		case R.id.device_setting_recode:
			cmd = cmdStr[3];
			Intent intentrecode = new Intent(this, DeviceTransferOption.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("macAddr", macAddr);
			bundle3.putString("cmd", cmd);
			bundle3.putInt("cmddata", cmddata);
			bundle3.putInt("option", 1);
			bundle3.putString("title", getString(R.string.settings_device_type));
			intentrecode.putExtras(bundle3);
			startActivity(intentrecode);
			return;
		case R.id.device_setting_travl_save:  //save send
			cmd = cmdStr[9];
			break;
		
		default:
			break;
		}
		// Only the direct-send buttons reach here; each case that opens another screen or the
		// dialog has already returned.
		Log.w("devtester", cmd+" "+cmddata);
		m_service.device_cmd_exe(macAddr, cmd,cmddata);
	}
	
	/**
	 * Confirmation for deleting a code; the negative button has no listener, so cancelling only
	 * dismisses the dialog.
	 */
	protected void delcodeAlert(){  
        new AlertDialog.Builder(mActivity) 
        .setTitle(R.string.curtain_transfer_sure)
        .setMessage(R.string.curtain_transfer_del)
        .setPositiveButton(R.string.curtain_transfer_yes, clickListen)  //positivebutton
        .setNegativeButton(R.string.curtain_transfer_no, null) //negativebutton
    .show(); 
	}
	
	
	// create positivebutton listener
    private DialogInterface.OnClickListener clickListen =  
        new DialogInterface.OnClickListener() { 
        @Override
		public void onClick(DialogInterface dialog, int which) { 
        	Log.w("devtester", cmd+" "+"cmdStr[1]"+" "+cmddata);
    		// Uses channel rather than cmddata; both hold the last picked channel, or 0 before any
    		// pick.
    		m_service.device_cmd_exe(macAddr, cmdStr[1],channel);
    		
        } 
    }; 
    
    
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        switch (requestCode) {  
            // Tapping the third row of the channel list returns 2, which is stored as channel 2
            // and cmddata 2, and the label then shows channel 3. A cancelled pick leaves the old
            // channel in place.
            case 2:  //request for return changed channel
                if (RESULT_OK == resultCode) {  
                    Bundle bundle = data.getExtras();  
                    channel = bundle.getInt("channel");  
                    btn_setting_transfer_channel.setText(getString(R.string.settings_code_channel)+" " + (channel+1));
                    cmddata=bundle.getInt("channel");
                }  
                break;  
                
            default:  
                break;  
        }  
    }

}
