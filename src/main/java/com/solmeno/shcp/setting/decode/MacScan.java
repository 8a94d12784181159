/*
 * Lets the user type or scan a 16-character device address and passes it on once the service does
 * not already know it. The scan button clears the field and opens CaptureActivity for a result.
 * onActivityResult puts the first of four colon-separated fields into the field. The header OK
 * button upper-cases the text and rejects a wrong length or an address already known as a device
 * or emitter. It then either returns the address to the caller or opens SetingsDeviceConfig,
 * depending on the "startby" extra.
 */
package com.solmeno.shcp.setting.decode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.setting.SetingsDeviceConfig;
import com.lanratra.shcp.R;

public class MacScan extends BroadActivity implements View.OnClickListener {

	/**
	 * Request code for the scan; onActivityResult only handles results that carry it.
	 */
	private static final int mac_scan = 1;
	
	EditText macText;
	
	/**
	 * Copied from the "startby" extra; a value starting with "new" makes OK return a result
	 * instead of opening the config screen.
	 */
	String startby ; 
	String macAddr;
	
@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	protected void onPause() {
		super.onPause();
	}

	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_mac_scan);
		
		// Both extras are optional; a missing "macAddr" becomes an empty string so the field
		// starts blank.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if( bundle != null ){
			
		startby = bundle.getString("startby");
		macAddr = bundle.getString("macAddr") ;
		macAddr = (macAddr==null? "" : macAddr);
		
		}
		
		
  	 	
	    initHead.initHead(mActivity, 32 );
	    
	    Button mBtnRight = initHead.getEditBtn();
	    mBtnRight.setVisibility(View.VISIBLE);
 	    mBtnRight.setText(R.string.ok) ; 
 	  
 	    
 	    mBtnRight.setOnClickListener(this);
 	    
	    macText = (EditText)this.findViewById(R.id.settings_mac) ;
		macText.setText(macAddr) ; 
		
		Button scanBtn = (Button)this.findViewById(R.id.mac_scan_btn);
		scanBtn.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
			case R.id.editbtn: // 确定
 
				// Upper-casing here means a typed or scanned address is checked and passed on in
				// one case, whatever case was entered.
				macAddr = macText.getText().toString().toUpperCase(); ;
				
				if( macAddr == null || macAddr.length() != 16 ){
					Toast.makeText(mActivity, R.string.mac_addr_failed, Toast.LENGTH_SHORT).show();
				}else{
					
					// A match in either lookup shows the repetition toast, and the break leaves
					// the switch with the screen still open.
					DeviceBean dev = m_service.get_device(null, macAddr);
					if( dev != null ){ 
						Toast.makeText(mActivity, R.string.mac_addr_repetitive, Toast.LENGTH_SHORT).show(); 
						break ; 
					}
					
					if( m_service.get_emitter(macAddr) != null ){ 
						Toast.makeText(mActivity, R.string.mac_addr_repetitive, Toast.LENGTH_SHORT).show(); 
						break ; 
					}
					
					
					// A caller that started this screen with "new" gets the address back through
					// setResult; any other caller is sent on to device config with channel 1.
					if( startby != null && startby.startsWith("new") ){
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("startby", "new");
						b.putString("macAddr", macAddr);
						intent.putExtras(b);
						setResult(RESULT_OK, intent);
						finish();
					}else{
						Intent intent = new Intent(this, SetingsDeviceConfig.class);
						Bundle bundle = new Bundle();
						bundle.putString("startby", "new");
						bundle.putString("macAddr", macAddr);
						bundle.putInt("configChannel", 1);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
					
				}
				break;
				
			case R.id.mac_scan_btn:
				
				// The field is cleared before scanning, so a cancelled or rejected scan leaves it
				// empty instead of showing the old address.
				macAddr="";
				macText.setText(macAddr) ; 
				 
				Intent intent = new Intent(this, CaptureActivity.class);
				startActivityForResult(intent, mac_scan);
				break;
				
			default:
				break;
		}
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( mac_scan == requestCode && resultCode == RESULT_OK ){
			Bundle bundle = data.getExtras(); 
			String scanInfo = bundle.getString("macAddr") ; 
			
			if( scanInfo != null ){
				// The scan text must split into exactly four colon-separated fields. For example,
				// "a:b:c:d" gives macAddr "a". Three or five fields show the failure toast and
				// return with the field still empty.
				String[] infos = scanInfo.split(":");
				if( infos.length != 4 ){
					Toast.makeText(mActivity, R.string.mac_addr_scan_faile, Toast.LENGTH_SHORT).show();
					return;
				}
					
				macAddr = infos[0] ;
				String model = infos[1] ; 
				String scanMac = infos[2]; 	
				String wibreeKey = infos[3] ; 
				
			}	
				
			// A result without a "macAddr" extra empties the field.
			macAddr = (scanInfo != null ? macAddr : "");
			macText.setText(macAddr);
		}
	}
	 
	 
	
}
