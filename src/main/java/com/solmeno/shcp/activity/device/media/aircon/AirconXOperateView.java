/*
 * Drives an air-conditioner panel: power, mode, wind speed, air direction and temperature are kept
 * in fields and drawn onto image and text views. The prefix of m_startby decides what presses do.
 * "roomDevice" sends the learned infrared code at once. "sceneDevice" builds a scene command when
 * OK is pressed. "btnGroup" hands the chosen key back to the calling activity as an Intent result.
 * Call setViewFunc first and then initOperateView, because every other method reads m_startby or
 * the bound views. A key is only usable when it appears in learnKeys, whose positions line up with
 * learnKeyIds.
 */
package com.solmeno.shcp.activity.device.media.aircon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.activity.device.media.DeviceAirconKeyBean;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

import java.util.HashMap;

public class AirconXOperateView {
	BroadActivity activity;
	ShService m_service;
	DeviceBean device;
	String m_startby;
	/**
	 * Power state read by flashSceneView and by the OK button. It is set from a stored scene, or
	 * by the on/off buttons in group and scene modes; room mode sends on/off directly without
	 * changing it.
	 */
	boolean thePower;
	// 统御屏的空调面板
	ImageButton airconCloseBtn;
	ImageView windsImage;
	ImageView aircon_refrigeration,aircon_deccicant,aircon_natural,aircon_heating,aircon_auto;
	Button airconpowerOnBtn,airconpowerOffBtn,airconUpBtn,airconDownBtn,airconAutoBtn,airconRefriBtn,airconNaturBtn,airconOK;
	/**
	 * Drawable ids indexed by wind speed, by air direction and by mode minus one, so mode 1 uses
	 * entry 0.
	 */
	private static final int[] windsClass = DeviceAirconKeyBean.windsClass;
	private static final int[] directionClass = DeviceAirconKeyBean.directionClass;
	private static final int[] moudleClassOn = DeviceAirconKeyBean.moudleClassOn;
	private static final int[] moudleClassOff = DeviceAirconKeyBean.moudleClassOff;
	int windsSpeed=0;//风速档
	int airconMoudle=1;// 模式，默认制冷
	private int airTempera=21;// 温度
	/**
	 * Air direction, toggled between 0 and 1 and used to index directionClass.
	 */
	int AutoStatus=0;// 默认风向值
	/**
	 * Mode indicators in mode order, so entry i shows mode i+1; filled by initOperateView and
	 * indexed by every redraw.
	 */
	private ImageView[] moudleClass;
	TextView airconTempera,airconTempera_C;
	/**
	 * String resources lined up with keyList by position: 0 is off, 1 is on, and the remaining
	 * positions carry 0 (no label).
	 */
	public static int[] btnNameInGroup = new int[]{R.string.off,R.string.on,0,0,0,0,0};
	
	/**
	 * Positions here match the index values devFunction records per button: 0 off, 1 on, 2 minus,
	 * 3 plus, 4 mode, 5 wind speed, 6 direction.
	 */
	public static String[] keyList= new String[]{
	        "key-off","key-on","aircon-temp-del","aircon-temp-add","aircon-mode","aircon-wind-adjust","aircon-wind"};
	
	public static HashMap<Integer,int[]> btnNameInGroupMap = new HashMap<Integer,int[]>();
	public static HashMap<Integer,String[]> keyListMap = new HashMap<Integer,String[]>();
	/**
	 * Parallel arrays of learned key names and their code ids; they start empty, so any lookup
	 * made before data is loaded finds nothing and sends nothing.
	 */
	public String[] learnKeys = new String[0];
	public Integer[] learnKeyIds = new Integer[0];

	//-----------------------------------------------
	//情景联动控制面板统一使用模板                                               
	public void setViewFunc(ShService m_service, BroadActivity activity,DeviceBean device, String m_startby){
		// Stores the collaborators; every branching method later tests the prefix of m_startby, so
		// this must run first.
		this.m_service = m_service;
		this.activity = activity;
		this.device = device;
		this.m_startby = m_startby;
		
	}

	/**
	 * Binds the views and shows the defaults: wind index 0, 21 degrees, and every mode icon in its
	 * off drawable. moudleClass is built here, and the later redraws index it.
	 */
	public void initOperateView(View viewOperate){
		windsImage = (ImageView) viewOperate.findViewById(R.id.device_air_wind_speed);
		windsImage.setBackgroundResource(windsClass[windsSpeed]);
		
		airconTempera = (TextView) viewOperate.findViewById(R.id.device_air_tv_degree);// 温度
		airconTempera.setText(String.valueOf(airTempera));
		airconTempera_C = (TextView) viewOperate.findViewById(R.id.device_air_iv_du);
		
		aircon_auto=(ImageView) viewOperate.findViewById(R.id.device_ari_iv_oc_display);
		aircon_auto.setBackgroundResource(R.drawable.device_ari_iv_oc_updown);
		
		aircon_refrigeration=(ImageView) viewOperate.findViewById(R.id.device_air_iv_cold);
		aircon_refrigeration.setBackgroundResource(moudleClassOff[0]);

		aircon_deccicant=(ImageView) viewOperate.findViewById(R.id.device_air_iv_humidity);
		aircon_deccicant.setBackgroundResource(moudleClassOff[1]);

		aircon_natural=(ImageView) viewOperate.findViewById(R.id.device_air_iv_wind);
		aircon_natural.setBackgroundResource(moudleClassOff[2]);

		aircon_heating=(ImageView) viewOperate.findViewById(R.id.device_air_iv_heat);
		aircon_heating.setBackgroundResource(moudleClassOff[3]);
		moudleClass = new ImageView[]{aircon_refrigeration,aircon_deccicant,aircon_natural,aircon_heating};
		
		airconpowerOnBtn=(Button) viewOperate.findViewById(R.id.device_air_on);
		airconpowerOffBtn=(Button) viewOperate.findViewById(R.id.device_air_off);
		airconUpBtn=(Button) viewOperate.findViewById(R.id.device_air_plus);
		airconDownBtn=(Button) viewOperate.findViewById(R.id.device_air_minus);
		airconAutoBtn=(Button) viewOperate.findViewById(R.id.device_air_oc);
		airconRefriBtn=(Button) viewOperate.findViewById(R.id.device_air_weather);
		airconNaturBtn=(Button) viewOperate.findViewById(R.id.device_air_wind);
		airconOK = (Button) viewOperate.findViewById(R.id.device_air_ok);
	}
	/**
	 * Copies learned names and ids, assuming getLearnKeyValue has the same count and order as
	 * getLearnKeyName; when names are null the previous arrays stay. OK is shown for any
	 * sceneDevice start, sceneDeviceEdit included.
	 */
	public void setOperateDataState(DeviceBean device) {
		if (device.getLearnKeyName()!=null) {
		    learnKeys = device.getLearnKeyName().toArray( new String[0]);
		    learnKeyIds = device.getLearnKeyValue().toArray(new Integer[0]);
		}
		if(m_startby.startsWith("sceneDevice")){
			airconOK.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Resets to off, mode 1, wind 0, direction 0 and 21 degrees. For sceneDeviceEdit it then
	 * replays the comma-separated command from getParal, which is the format sendCmd builds. Only
	 * commands found in learnKeys take effect, and later ones override earlier ones: "key-on"
	 * followed by a learned state key gives power on plus that state. Run it after
	 * setOperateDataState so learnKeys is filled.
	 */
	public void setSceneDataState() {
	    thePower=false;
	    airconMoudle=1;
	    windsSpeed=0;
	    AutoStatus=0;
	    airTempera= 21;
	    if(m_startby.startsWith("sceneDeviceEdit")){
	        String theCmd = device.getParal();
	        if(theCmd!=null && !theCmd.equals("")){
	            String[] cmds = theCmd.split(",");
	            for(int i=0;i<cmds.length;i++){
	                String cmd = (String) cmds[i];
	                for (int j=0;j<learnKeys.length;j++) {
	                    if(learnKeys[j].equals(cmd)){
	                        if("key-on".equals(cmd)){
	                            thePower = true;
	                        }else if("key-off".equals(cmd)) {
	                            thePower = false;
	                        }else {
	                            // The stored code drops every 'k' and then reads four hex pairs in
	                            // the order getKeyName writes them: mode, wind, direction,
	                            // temperature. For example, "01020019" gives mode 1, wind 2,
	                            // direction 0, temperature 0x19 = 25. Values are used as parsed, so
	                            // wind and direction must already be valid indexes into windsClass
	                            // and directionClass.
	                            cmd = cmd.replace("k", "");
	                            if (cmd.length()==8) {
	                                int [] cmddata = new int[4];
	                                for (int k=0;k<cmddata.length;k++) {
	                                    // Integer.valueOf with radix 16 throws
	                                    // NumberFormatException if a pair is not hex.
	                                    cmddata[k]=Integer.valueOf(cmd.substring(k*2, k*2+2), 16);
	                                }
	                                airconMoudle=cmddata[0];
	                                windsSpeed=cmddata[1];
	                                AutoStatus=cmddata[2];
	                                airTempera=cmddata[3];
	                            }
	                        }
	                        // The first learned name that matches settles this command.
	                        break;
	                    }
	                }
	            }
	        }
	    }
	    
        // Draws the parsed values as they are; unlike refreshViewState, nothing is clamped here.
        flashSceneView();
    }
    /**
     * Slot in the caller's button group, returned as the "index" extra.
     */
    public int btnGroupList_index;
    /**
     * Prepares button-group editing: remembers the slot, always shows OK and loads learned keys
     * the same way setOperateDataState does.
     */
    public void setBtnGroupDataState(int index) {
        btnGroupList_index = index;
        airconOK.setVisibility(View.VISIBLE);
        if (device.getLearnKeyName()!=null) {
        	learnKeys = device.getLearnKeyName().toArray(new String[0]);
        	learnKeyIds = device.getLearnKeyValue().toArray(new Integer[0]);
        }
    }
	/**
	 * Shows or hides every indicator according to thePower. When on, the icon for the current mode
	 * uses its on drawable and the rest use off ones; mode 3 lights moudleClass[2]. The fields are
	 * used unclamped, so they must already be valid indexes.
	 */
	protected void flashSceneView() {
        if(thePower == true) {
            moudleClass[0].setVisibility(View.VISIBLE);
            moudleClass[1].setVisibility(View.VISIBLE);
            moudleClass[2].setVisibility(View.VISIBLE);
            moudleClass[3].setVisibility(View.VISIBLE);
            windsImage.setVisibility(View.VISIBLE);
            aircon_auto.setVisibility(View.VISIBLE);
            airconTempera.setVisibility(View.VISIBLE);
            airconTempera_C.setVisibility(View.VISIBLE);
            airconTempera.setText(String.valueOf(airTempera));
            for (int i = 0; i < moudleClass.length; i++) {
                if (airconMoudle == i + 1) {// 判断当前制冷形式
                    moudleClass[i].setBackgroundResource(moudleClassOn[i]);
                } else {
                    moudleClass[i].setBackgroundResource(moudleClassOff[i]);
                }
            }
            windsImage.setBackgroundResource(windsClass[windsSpeed]);
            aircon_auto.setBackgroundResource(directionClass[AutoStatus]);
        }else {
            moudleClass[0].setVisibility(View.INVISIBLE);
            moudleClass[1].setVisibility(View.INVISIBLE);
            moudleClass[2].setVisibility(View.INVISIBLE);
            moudleClass[3].setVisibility(View.INVISIBLE);
            windsImage.setVisibility(View.INVISIBLE);
            aircon_auto.setVisibility(View.INVISIBLE);
            airconTempera.setVisibility(View.INVISIBLE);
            airconTempera_C.setVisibility(View.INVISIBLE);
        }
        // Runs in both branches so the temperature colour always tracks the current key, even
        // while hidden.
        setTemperStatus();
    }
	 //统一的刷新方法,控制所有控件的显示状态,解析传递过来的数据,刷新状态
    protected void refreshViewState(int m_status, int[] m_cmd_data) {
        // Status 1 or 4 shows the panel, and 0 or any other value hides it. m_cmd_data is ordered
        // mode, temperature, wind, direction, which is not getKeyName's order, so callers must
        // build it that way.
        if (m_status == 1 || m_status == 4) {
            moudleClass[0].setVisibility(View.VISIBLE);
            moudleClass[1].setVisibility(View.VISIBLE);
            moudleClass[2].setVisibility(View.VISIBLE);
            moudleClass[3].setVisibility(View.VISIBLE);
            windsImage.setVisibility(View.VISIBLE);
            aircon_auto.setVisibility(View.VISIBLE);
            airconTempera.setVisibility(View.VISIBLE);
            airconTempera_C.setVisibility(View.VISIBLE);
            // Each value is clamped before storing: mode outside 1..4 becomes 1, temperature
            // outside 16..31 becomes 16, wind outside 0..3 becomes 0, direction outside 0..1
            // becomes 0. {5, 40, 2, 1} gives mode 1, 16 degrees, wind 2, direction 1. A null array
            // or one of another length leaves the fields unchanged.
            if (m_cmd_data != null && m_cmd_data.length == 4) {
                int tmp = m_cmd_data[0];
                tmp = (tmp > 4 || tmp <= 0) ?  1 : tmp;
                airconMoudle = tmp;
                tmp = m_cmd_data[1];
                tmp = (tmp > 31 || tmp < 16) ? 16 : tmp;
                airTempera = tmp;
                tmp = m_cmd_data[2];
                tmp = (tmp > 3 || tmp < 0) ?  0 : tmp;
                windsSpeed = tmp;
                tmp = m_cmd_data[3];
                tmp = (tmp > 1 || tmp < 0) ?  0 : tmp;
                AutoStatus = tmp;
            }
            airconTempera.setText(String.valueOf(airTempera));
            for (int i = 0; i < moudleClass.length; i++) {
                if (airconMoudle == i + 1) {// 判断当前制冷形式
                    moudleClass[i].setBackgroundResource(moudleClassOn[i]);
                } else {
                    moudleClass[i].setBackgroundResource(moudleClassOff[i]);
                }
            }
            windsImage.setBackgroundResource(windsClass[windsSpeed]);
            aircon_auto.setBackgroundResource(directionClass[AutoStatus]);
        } else if (m_status == 0) {// 关
            moudleClass[0].setVisibility(View.INVISIBLE);
            moudleClass[1].setVisibility(View.INVISIBLE);
            moudleClass[2].setVisibility(View.INVISIBLE);
            moudleClass[3].setVisibility(View.INVISIBLE);
            windsImage.setVisibility(View.INVISIBLE);
            aircon_auto.setVisibility(View.INVISIBLE);
            airconTempera.setVisibility(View.INVISIBLE);
            airconTempera_C.setVisibility(View.INVISIBLE);
        } else {// 其他状态
            moudleClass[0].setVisibility(View.INVISIBLE);
            moudleClass[1].setVisibility(View.INVISIBLE);
            moudleClass[2].setVisibility(View.INVISIBLE);
            moudleClass[3].setVisibility(View.INVISIBLE);
            windsImage.setVisibility(View.INVISIBLE);
            aircon_auto.setVisibility(View.INVISIBLE);
            airconTempera.setVisibility(View.INVISIBLE);
            airconTempera_C.setVisibility(View.INVISIBLE);
        }
        setTemperStatus();
    }
    /**
     * Greys the temperature when the key for the current mode, wind, direction and temperature is
     * not learned, and shows it white when it is. This tells the user whether a press or OK can
     * actually send something. The match here is exact, while sendCmd ignores case.
     */
    private void setTemperStatus() {
    	String key = DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
    	boolean haskey=false;
    	if(learnKeys!=null && learnKeys.length>0){
    		for (String keyName:learnKeys){
    			if(keyName.equals(key)){
    				haskey=true;
    				break;
    			}
    		}
    	}
		if (haskey!=true) {
			airconTempera.setTextColor(activity.getResources().getColorStateList(R.color.grayness_color));
			airconTempera_C.setTextColor(activity.getResources().getColorStateList(R.color.grayness_color));
		}else {
			airconTempera.setTextColor(activity.getResources().getColorStateList(R.color.white_color));
			airconTempera_C.setTextColor(activity.getResources().getColorStateList(R.color.white_color));
		}
    	
    }
    /**
     * Routes all eight buttons to one listener; needs the buttons bound by initOperateView.
     */
    public void setOperateClickLestener(){
    	airconpowerOnBtn.setOnClickListener(operateViewClick);
    	airconpowerOffBtn.setOnClickListener(operateViewClick);
    	airconUpBtn.setOnClickListener(operateViewClick);
    	airconDownBtn.setOnClickListener(operateViewClick);
    	airconRefriBtn.setOnClickListener(operateViewClick);
    	airconNaturBtn.setOnClickListener(operateViewClick);
    	airconAutoBtn.setOnClickListener(operateViewClick);
    	airconOK.setOnClickListener(operateViewClick);
    }
    private View.OnClickListener operateViewClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            devFunction(v.getId());
        }};
        /**
         * Record of the last press, read when OK is pressed. singleBtn marks an on/off press,
         * index is its keyList position, value is the new setting (null for on/off), and key is
         * the learned name to look up.
         */
        boolean singleBtn=false;
        int index = 0;
        int[] value = null;
        /**
         * keyList positions for mode, wind, direction and temperature, in the same order as the
         * value array the batch add sends.
         */
        int[] indexList = new int[] { 4, 5, 6, 2 };
        String key = null;
        /**
         * Status passed to refreshViewState; the off button and an OK press with power off set it
         * to 0.
         */
        int m_status = 1; 
        /**
         * Each setting button changes one field, rebuilds key from the new state and records the
         * press. In room mode it also sends the code at once through tvFunction; it then redraws
         * with status 1.
         */
        private void devFunction(int id){
            switch (id) {
            case R.id.device_air_ok:
            	// Button-group mode sends nothing. If no press was recorded, OK just closes.
            	// Otherwise the recorded key must be learned, or a toast appears and the screen
            	// stays open.
            	if (m_startby.startsWith("btnGroup")) {
            		if(value==null && singleBtn==false){
            			activity.mShActivityManager.popActivity(activity);
            			return;
            		} else {
            			boolean haskey=false;
            	    	if(learnKeys!=null && learnKeys.length>0){
            	    		for (String keyName:learnKeys){
            	    			if(keyName.equals(key)){
            	    				haskey=true;
            	    				break;
            	    			}
            	    		}
            	    	}
            			if (haskey==false) {
            			    Toast.makeText(activity, R.string.aircon_exe_failed,Toast.LENGTH_SHORT).show();
            				return;
            			}
            		}


            	    // An on/off press adds one button; a setting press adds four buttons, with
            	    // only the mode entry marked editable.
            	    if (singleBtn==true) {
                        addBtnToGroup(btnGroupList_index,index, value);
                    }else{
                        addBtnListToGroup(btnGroupList_index, indexList, new int[]{airconMoudle, windsSpeed, AutoStatus, airTempera},new boolean[]{true, false, false, false});//批量添加按钮功能
                    }
            	}else {
            		// Scene and room path: with power off the key collapses to key-off. The view
            		// is redrawn and sendCmd either sends the key or turns it into a scene
            		// command.
            		int keyData = -1;
            		if (thePower==true) {
            			key=DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
            		}else {
            			m_status=0;
            			key="key-off";
            		}
            		flashSceneView();
            		sendCmd(key, keyData);
            	}
            	
                break;
            case R.id.device_air_off:
                key = "key-off";
                m_status=0;
                singleBtn=true;
                index = 0;
                value = null;
                // Room mode sends key-off immediately; group and scene modes only record power off
                // and hide the panel until OK.
                if(m_startby.startsWith("roomDevice")){
                    tvFunction(id);
                }else if(m_startby.startsWith("btnGroup") || m_startby.startsWith("sceneDevice")){
                	thePower=false;
                	refreshViewState(m_status, new int[]{airconMoudle, airTempera, windsSpeed, AutoStatus});
                }
                break;
            case R.id.device_air_on:
                key = "key-on";
                m_status=1;
                singleBtn=true;
                index = 1;
                value = null;
                if(m_startby.startsWith("roomDevice")){
                    tvFunction(id);
                }else if(m_startby.startsWith("btnGroup") || m_startby.startsWith("sceneDevice")){
                	thePower=true;
                	refreshViewState(m_status, new int[]{airconMoudle, airTempera, windsSpeed, AutoStatus});
                }
                break;
            case R.id.device_air_minus:
                // Floor at 16 degrees: pressing minus at 16 rebuilds the key with 16 unchanged;
                // plus has a matching ceiling of 31.
                if(airTempera>16){
                    airTempera--;
                }
                key=DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                m_status=1;
                singleBtn=false;
                index = 2;
                value = new int[]{airTempera};
                if(m_startby.startsWith("roomDevice")){
                    tvFunction(id);
                }
                refreshViewState(m_status,new int[]{airconMoudle, airTempera, windsSpeed, AutoStatus});
                break;
            case R.id.device_air_plus:
                if(airTempera<31){
                    airTempera++;
                }
                key=DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                m_status=1;
                singleBtn=false;
                index = 3;
                value = new int[]{airTempera};
                if(m_startby.startsWith("roomDevice")){
                    tvFunction(id);
                }
                refreshViewState(m_status,new int[]{airconMoudle, airTempera, windsSpeed, AutoStatus});
                break;
            case R.id.device_air_weather:
                // Cycles the mode 1, 2, 3, 4, back to 1.
                if (airconMoudle>=4) {
                    airconMoudle=1;
                } else {
                    airconMoudle++;
                }
                key=DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                m_status=1;
                singleBtn=false;
                index = 4;
                value = new int[]{airconMoudle};
                if(m_startby.startsWith("roomDevice")){
                    tvFunction(id);
                }
                refreshViewState(m_status,new int[]{airconMoudle, airTempera, windsSpeed, AutoStatus});
                break;
            case R.id.device_air_wind:
                // Cycles the wind speed 0, 1, 2, 3, back to 0.
                if (windsSpeed==3) {
                    windsSpeed=0;
                } else {
                    windsSpeed++;
                }
                key=DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                m_status=1;
                singleBtn=false;
                index = 5;
                value = new int[]{windsSpeed};
                if(m_startby.startsWith("roomDevice")){
                    tvFunction(id);
                }
                refreshViewState(m_status,new int[]{airconMoudle, airTempera, windsSpeed, AutoStatus});
                break;
            case R.id.device_air_oc:
                // Toggles direction between 0 and 1.
                AutoStatus=AutoStatus==1?0:1;
                key=DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                m_status=1;
                singleBtn=false;
                index = 6;
                value = new int[]{AutoStatus};
                if(m_startby.startsWith("roomDevice")){
                    tvFunction(id);
                }
                refreshViewState(m_status,new int[]{airconMoudle, airTempera, windsSpeed, AutoStatus});
                break;
            }
        }
	/**
	 * Finds the first learned key equal to key, ignoring case; a null key or no match sends
	 * nothing. For "room" starts, the learned id is narrowed to one byte (300 becomes 44) and
	 * wrapped in a String. keyData -1 selects dev_oper_exe, and any other value selects
	 * device_cmd_exe with that data. For sceneDevice starts, the command is handed to the activity
	 * instead.
	 */
	private void sendCmd(String key, int keyData) {
        if(key != null) {
        	for (int i = 0; i < learnKeys.length; i++) {
        	    if (key.equalsIgnoreCase(learnKeys[i])) {
        	        if (m_startby.startsWith("room")) {
        	            Log.w("fanfan", "...dev_oper_exe...macAddr:"+device.getObjItemId()+" key:"+key+" keyID:"+learnKeyIds[i]);
        	            String _cmd = new String(new byte[]{learnKeyIds[i].byteValue()});
        	            if(keyData == -1) { // 直接发码值
        	                m_service.dev_oper_exe(device.getObjItemId(), _cmd);
        	            } else {    // 发制码数值
        	                m_service.device_cmd_exe(device.getObjItemId(), _cmd,keyData);
        	            }
        	        } else if (m_startby.startsWith("sceneDevice")) {
        	            // Any key other than key-off is prefixed with "key-on,", so a replay in
        	            // setSceneDataState turns power on before applying the state.
        	            String sceneCmd = (!key.equals("key-off")) ? "key-on,"+key : key;
        	            activity.sceneOkBtnThing(m_startby, device.getObjItemId(), sceneCmd,null);
        	        }
        	        return;
        	    }
        	}
        }
	}
    /**
     * Sends the code for a room-mode press. On and off use their fixed names; every other button
     * uses the composite key of the current state. The lookup is exact and case-sensitive, and the
     * first match's id is sent as a single byte.
     */
    private void tvFunction(int id) {
        int cmdData = -1;
        String key = null;
        switch (id) {
        case R.id.device_air_off:
            key = "key-off";
            break;
        case R.id.device_air_on:
            key = "key-on";
            break;
        default:
            key=DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
            break;
        }
        // 查询是否有此遥控码
        if(learnKeys != null) {
            for(int i= 0; i<learnKeys.length; i++){
                if(key.equals(learnKeys[i])){
                    Integer keyId = learnKeyIds[i];
                    if(cmdData == -1){
                        m_service.device_cmd_exe(device.getObjItemId(), new byte[]{keyId.byteValue()});
                    }else {
                        m_service.device_cmd_exe(device.getObjItemId(), new byte[]{keyId.byteValue()}, new byte[]{(byte) cmdData});
                    }
                    break;
                }
            }
        }
        if(!key.equals("media-power")){
        }
    }
    //----------------------------------------------------------------------
    public void addBtnToGroup(int index,int nameIndex,int[] value) {
        // Returns one key to the caller as RESULT_OK with extras index (group slot), nameIndex
        // (keyList position) and value, then closes this screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("nameIndex", nameIndex);
        bundle.putIntArray("value", value);
        intent.putExtras(bundle);
        activity.setResult(activity.RESULT_OK, intent);
        activity.mShActivityManager.popActivity(activity);
        
    }
    public void addBtnListToGroup(int index, int[] nameIndex, int[] value, boolean[] editable) {
        // Batch form: nameIndex, value and editFlag are parallel by position, and retFrom
        // "multi_x" lets the caller tell this result from a single-key one.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("retFrom", "multi_x");
        bundle.putInt("index", index);
        bundle.putIntArray("nameIndex", nameIndex);
        bundle.putIntArray("value", value);
        bundle.putBooleanArray("editFlag", editable);
        intent.putExtras(bundle);
        activity.setResult(activity.RESULT_OK, intent);
        activity.mShActivityManager.popActivity(activity);
    }
}
