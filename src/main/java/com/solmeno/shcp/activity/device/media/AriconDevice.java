/*
 * Shows an air conditioner remote screen and turns each button press into a named key that is sent
 * to the device only if that key has been learned. onClick updates local state (power, mode 1..4,
 * fan speed 0..3, swing flag 0/1, temperature), builds the key through
 * DeviceAirconKeyBean.getKeyName, redraws with refreshViewState and then calls sendCmd. sendCmd
 * looks the key up in the learned name list and sends the matching id from the parallel id list.
 * updateView takes state pushed from the device, and its four-value payload overrides the local
 * fields on the next redraw. initView must build moudleClass before the first refreshViewState,
 * which indexes it.
 */
package com.solmeno.shcp.activity.device.media;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class AriconDevice extends DeviceMeadia implements View.OnClickListener{
    /**
     * 风速class数组
     */
    private static final int[] windsClass = DeviceAirconKeyBean.windsClass;
    /**
     * 显示状态class数组
     */
    private static final int[] directionClass = DeviceAirconKeyBean.directionClass;
    /**
     * 工作状态开启的class数组
     */
    private static final int[] moudleClassOn = DeviceAirconKeyBean.moudleClassOn;
    /**
     * 工作状态未打开的class状态
     */
    private static final int[] moudleClassOff = DeviceAirconKeyBean.moudleClassOff;
    /**
     * 关闭按钮
     */
    ImageButton airconCloseBtn;
    /**
     * 风速图片
     */
    ImageView windsImage;
    /**
     * 风速状态
     */
    int  windsSpeed = 0;
    /**
     * 工作状态
     */
    int  airconMoudle = 1;
    /**
     * 温度数据
     */
    private int airTempera = 21;
    /**
     * 温度
     */
    TextView airconTempera;
    /**
     * 温度单位
     */
    TextView airconTempera_C;
    /**
     * auto状态图片
     */
    ImageView aircon_auto;
    /**
     * 制冷状态图片
     */
    ImageView aircon_refrigeration;
    /**
     * 除湿状态图片
     */
    ImageView aircon_deccicant;
    /**
     * 自然风状态图片
     */
    ImageView aircon_natural;
    /**
     * 制热状态图片
     */
    ImageView aircon_heating;
    /**
     * aircon moudle image view集合
     */
    private ImageView[] moudleClass;
    /**
     * 电源开按钮
     */
    Button airconpowerOnBtn;
    /**
     * 电源关按钮
     */
    Button airconpowerOffBtn;
    /**
     * 温度上调按钮
     */
    Button airconUpBtn;
    /**
     * 温度下调按钮
     */
    Button airconDownBtn;
    /**
     * 设置自动，退出扫风状态
     */
    Button airconAutoBtn;
    /**
     * 模式切换按钮
     */
    Button airconRefriBtn;
    /**
     * 风速切换按钮
     */
    Button airconNaturBtn;
    /**
     * 自动、扫风动作标识
     */
    int  AutoStatus = 0;
    /**
     * learnKeys and learnKeyIds are parallel: the id at index i belongs to the key name at index
     * i. Both start empty, so before any load every key press ends in the failure toast.
     */
    public String[] learnKeys = new String[0];
    public String[] learnKeyIds = new String[0];
    private String keyStr=DeviceAirconKeyBean.keyStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Rid and mActivity are set before super.onCreate runs, so any use of them there already
        // sees this screen's layout and activity. A nonzero Rid set earlier is kept.
        if(Rid==0){
            Rid=R.layout.media_aircon;
        }
        mActivity=this;
        super.onCreate(savedInstanceState);
    }
    
    public void onClick(View v) {
        // Reset on every click, so only the power buttons carry a data value; -1 tells sendCmd to
        // use dev_oper_exe instead of device_cmd_exe.
        keyData = -1;
        switch(v.getId()){
            case R.id.device_air_off:
                key = "key-off";
                keyData = 0;
                m_status = 0;
                break;
            case R.id.device_air_on:
                key = "key-on";
                keyData = 1;
                m_status = 1;
                break;
            case R.id.device_air_minus:
                // The temperature steps by 1 within 5..35; at 5 a further minus leaves it at 5 but
                // still rebuilds and resends the key.
                if(airTempera > 5){					
    				--airTempera;
    			}
                key = DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                break;
            case R.id.device_air_plus:
                if(airTempera < 35){					
    				++airTempera;
    			}
                key = DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                break;
            case R.id.device_air_weather:
                // Modes cycle 1, 2, 3, 4, then back to 1, e.g. 4 becomes 1 and 2 becomes 3; the
                // value selects which of the four mode icons is lit.
                if (airconMoudle >= 4) {
                    airconMoudle = 1;
                }  else {
                    airconMoudle ++;
                }
                // 模式切换
                key = DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                break;
            case R.id.device_air_wind:
                // Fan speed cycles 0..3 and indexes windsClass, so 3 wraps to 0.
                if (windsSpeed == 3) {
                    windsSpeed = 0;
                } else {
                    windsSpeed ++;
                }
                key = DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                break;
            case R.id.device_air_oc:
                // Toggles between 0 and 1, the only valid indexes into directionClass.
                AutoStatus = AutoStatus==1?0:1;
                key = DeviceAirconKeyBean.getKeyName(airconMoudle, windsSpeed, AutoStatus, airTempera);
                break;
        }

        // The key is already built, so it reflects this click. The last payload is dropped so
        // refreshViewState keeps the fields set by this click.
        m_cmd_data = null;
        refreshViewState();
        sendCmd();
    }
    /**
     * Lowercase onclick is a separate method from onClick and only forwards to the parent's
     * version.
     */
    public void onclick(View v) {
    	super.onclick(v);
    }
    
    private void sendCmd(){
        if(key!=null){
                // Case-insensitive linear search; only the first matching name is used.
                for(int i=0;i<learnKeys.length;i++){
                    if(key.equalsIgnoreCase(learnKeys[i])){
                        iskeylearned = true;
                        // The command is sent only when the screen was started from a room;
                        // otherwise a learned key is found but nothing is sent, and no toast is
                        // shown.
                        if(m_startby.startsWith("room")){
                            Log.w("fanfan", "...dev_oper_exe...macAddr:" + m_devicemask + " key:" + key + " keyID:" + learnKeyIds[i]);
                            // The learned id is parsed as a hex byte and wrapped as a
                            // one-character string, e.g. "1a" becomes byte 26. Byte.valueOf
                            // accepts only 0..7f (or a minus sign), so an id such as "80" throws
                            // NumberFormatException.
                            String _cmd = new String(new byte[]{Byte.valueOf(learnKeyIds[i], 16).byteValue()});
                            if(keyData == -1)
                                m_service.dev_oper_exe(m_devicemask,_cmd);
                            else
                                m_service.device_cmd_exe(m_devicemask,_cmd,keyData);
                        }
                        break;
                    }
                }
                // The flag is reset after each call so a match on one press cannot hide a miss on
                // the next.
                if(!iskeylearned){
                    Toast.makeText(mActivity,R.string.aircon_exe_failed, Toast.LENGTH_SHORT).show();
                }
                iskeylearned = false;
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void initData(){
    		super.initData();
    		// Learned keys are copied only when the name list exists; the value list is then
    		// assumed present and in the same order.
    		if(m_device.getLearnKeyName()!=null){
    			learnKeys=m_device.getLearnKeyName().toArray(new String[0]);
    			learnKeyIds=m_device.getLearnKeyValue().toArray(new String[0]);
    		}
    	}
    
    protected void initView(){
    		super.initView();
    		 airconCloseBtn = (ImageButton) findViewById(R.id.btn_close);
    	        airconCloseBtn.setOnClickListener(new Button.OnClickListener() {
    	            @Override
    	            public void onClick(View v) {
    	                finish();
    	            }
    	        });

    	        windsImage = (ImageView)findViewById(R.id.device_air_wind_speed);  
    	        // windsSpeed starts at 0, so the first fan image is shown before any device state
    	        // arrives.
    	        windsImage.setImageResource(windsClass[windsSpeed]);
    	        airconTempera = (TextView)findViewById(R.id.device_air_tv_degree);
    	        airconTempera.setText(String.valueOf(airTempera));

    	        airconTempera_C = (TextView)findViewById(R.id.device_air_iv_du);
    	        aircon_auto = (ImageView)findViewById(R.id.device_ari_iv_oc_display);  
    	        aircon_auto.setBackgroundResource(R.drawable.device_ari_iv_oc_updown);  
    	        //制冷 on || off
    	        aircon_refrigeration = (ImageView)findViewById(R.id.device_air_iv_cold);  
    	        // moudleClassOff is indexed in the same order as moudleClass below: cold,
    	        // humidity, wind, heat. Mode value n therefore maps to index n-1.
    	        aircon_refrigeration.setBackgroundResource(moudleClassOff[0]);  
    	        // 除湿on || off
    	        aircon_deccicant = (ImageView)findViewById(R.id.device_air_iv_humidity);  
    	        aircon_deccicant.setBackgroundResource(moudleClassOff[1]);  
    	        // 自然风on || off
    	        aircon_natural = (ImageView)findViewById(R.id.device_air_iv_wind);  
    	        aircon_natural.setBackgroundResource(moudleClassOff[2]);  
    	        // 制热 on || off
    	        aircon_heating = (ImageView)findViewById(R.id.device_air_iv_heat);  
    	        aircon_heating.setBackgroundResource(moudleClassOff[3]);  
    	        moudleClass = new ImageView[]{aircon_refrigeration, aircon_deccicant, 
    	                aircon_natural, aircon_heating};

    	        // 开启电源
    	        airconpowerOnBtn = (Button)findViewById(R.id.device_air_on);
    	        // 关闭电源
    	        airconpowerOffBtn = (Button)findViewById(R.id.device_air_off);
    	        airconpowerOnBtn.setOnClickListener(this);
    	        airconpowerOffBtn.setOnClickListener(this);
    	        // 温度上调
    	        airconUpBtn = (Button)findViewById(R.id.device_air_plus);
    	        airconUpBtn.setOnClickListener(this);
    	        // 温度下调
    	        airconDownBtn = (Button)findViewById(R.id.device_air_minus);
    	        airconDownBtn.setOnClickListener(this);
    	        // 自动模式SWING
    	        airconAutoBtn = (Button)findViewById(R.id.device_air_oc);
    	        // 模式切换
    	        airconRefriBtn = (Button) findViewById(R.id.device_air_weather);
    	        // 风速切换
    	        airconNaturBtn = (Button) findViewById(R.id.device_air_wind);
    	        airconAutoBtn.setOnClickListener(this);
    	        airconRefriBtn.setOnClickListener(this);
    	        airconNaturBtn.setOnClickListener(this);
    	        // Needs moudleClass, windsImage, aircon_auto and both temperature views, so it
    	        // must stay after all of them are found.
    	        refreshViewState();
    	}
    
    @Override
    protected void updateView(DeviceBean device){
    		super.updateView(device);
    		if(device.getLearnKeyName()!=null){
			learnKeys=device.getLearnKeyName().toArray(new String[0]);
			learnKeyIds=device.getLearnKeyValue().toArray(new String[0]);
		}
        // Device state replaces the local status and payload, so the next redraw decodes the
        // device's own mode, temperature, fan and swing values.
        m_status = device.getStatus();
        m_cmd_data = device.getParalData();
        refreshViewState();
    		
    }
    protected void refreshViewState(){
      
        // Status 1 shows all indicators, 0 hides them, and any other value hides them and also
        // shows the unpowered toast.
        if(m_status==1){
            moudleClass[0].setVisibility(View.VISIBLE);
            moudleClass[1].setVisibility(View.VISIBLE);
            moudleClass[2].setVisibility(View.VISIBLE);
            moudleClass[3].setVisibility(View.VISIBLE);
            windsImage.setVisibility(View.VISIBLE);
            aircon_auto.setVisibility(View.VISIBLE);
            airconTempera.setVisibility(View.VISIBLE);
            airconTempera_C.setVisibility(View.VISIBLE);
            // Only a payload of exactly four values is decoded, in the order mode, temperature,
            // fan speed, swing; otherwise the local fields are drawn as they are.
            if((m_cmd_data != null)&&(m_cmd_data.length == 4)){
                int tmp = m_cmd_data[0];
                // 1..4 is stored as is, e.g. tmp 2 lights the second icon. Out-of-range values
                // give 1.
                airconMoudle = (tmp>4||tmp<=0)?1:tmp;
                tmp = m_cmd_data[1];
                // The device temperature must be 16..31, or it becomes 16, e.g. 32 gives 16. This
                // is narrower than the 5..35 that button presses allow.
                airTempera = (tmp>31||tmp<16)?16:tmp;
                tmp = m_cmd_data[2];
                // Fan and swing are clamped to valid array indexes (0..3 and 0..1), so the image
                // lookups below cannot go out of range.
                windsSpeed =( tmp>3||tmp<0)?0:tmp;
                tmp = m_cmd_data[3];
                AutoStatus = (tmp>1||tmp<0)?0:tmp;
            }
            airconTempera.setText(String.valueOf(airTempera));
            // Exactly one icon gets its "on" image when the mode is 1..4, e.g. mode 3 lights
            // moudleClass[2] and sets the other three to "off".
            for(int i=0;i<moudleClass.length;i++){
                if(airconMoudle == (i+1)){
                    moudleClass[i].setBackgroundResource(moudleClassOn[i]);
                }else{
                    moudleClass[i].setBackgroundResource(moudleClassOff[i]);
                }
            }    
            windsImage.setImageResource(windsClass[windsSpeed]);
            aircon_auto.setBackgroundResource(directionClass[AutoStatus]);
            
        } else if(m_status==0){
            moudleClass[0].setVisibility(View.INVISIBLE);
            moudleClass[1].setVisibility(View.INVISIBLE);
            moudleClass[2].setVisibility(View.INVISIBLE);
            moudleClass[3].setVisibility(View.INVISIBLE);
            windsImage.setVisibility(View.INVISIBLE);
            aircon_auto.setVisibility(View.INVISIBLE);
            airconTempera.setVisibility(View.INVISIBLE);
            airconTempera_C.setVisibility(View.INVISIBLE);
        } else {
            moudleClass[0].setVisibility(View.INVISIBLE);
            moudleClass[1].setVisibility(View.INVISIBLE);
            moudleClass[2].setVisibility(View.INVISIBLE);
            moudleClass[3].setVisibility(View.INVISIBLE);
            windsImage.setVisibility(View.INVISIBLE);
            aircon_auto.setVisibility(View.INVISIBLE);
            airconTempera.setVisibility(View.INVISIBLE);
            airconTempera_C.setVisibility(View.INVISIBLE);
            Toast.makeText(mActivity,R.string.device_status_unpower, Toast.LENGTH_SHORT).show();
        }
    } 
    
}
