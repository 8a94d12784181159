/*
 * Describes one air-conditioner key state (mode, wind speed, direction, temperature) and, in a
 * static table built once when the class loads, maps a hex key string to each preset state.
 * getKeyName builds a similar name, prefixed with keyStr, from the four values.
 */
package com.solmeno.shcp.activity.device.media;

import com.lanratra.shcp.R;

import java.util.LinkedHashMap;

public class DeviceAirconKeyBean
{
	public static final float maxTempra = 35f;
	public static final float minTempra = 5f;
	public static String keyStr = "k";

	public static final int[] moudleClassOn = { R.drawable.aircon_refrigeration,
			R.drawable.aircon_deccicant, R.drawable.aircon_natural, R.drawable.aircon_heating };
	public static final int[] moudleClassOff = { R.drawable.device_air_cold_off, R.drawable.device_air_humidity_off,
			R.drawable.device_air_wind_off, R.drawable.device_air_heat_off };
	public static final int[] windsClass = { R.drawable.aircon_wind1, R.drawable.aircon_wind2, R.drawable.aircon_wind3,
			R.drawable.aircon_wind4 };

	public static final int[] directionString = { R.string.aircon_direction_updown, R.string.aircon_direction_leftright };
	public static final int[] directionClass = { R.drawable.device_ari_iv_oc_updown, R.drawable.device_ari_iv_oc_leftright };

	public static final int[] modeString = { R.string.aircon_mode_zhileng, R.string.aircon_mode_chushi,
			R.string.aircon_mode_songfeng, R.string.aircon_mode_zhire };
	public static final int[] windString = { R.string.aircon_speed_one, R.string.aircon_speed_two,
			R.string.aircon_speed_three, R.string.aircon_speed_four };

	/**
	 * LinkedHashMap keeps insertion order: the three fixed entries first, then the presets for
	 * modes 1 to 4 in turn.
	 */
	public static LinkedHashMap<String, DeviceAirconKeyBean> keyMap = new LinkedHashMap<String, DeviceAirconKeyBean>();
	
	private int mode;
	private int winds;
	private int direction;
	private int tempra;
	private int lowTempra;
	private int highTempra;
	
	static
	{
		keyMap.put("key_null", new DeviceAirconKeyBean());
		keyMap.put("key-off", new DeviceAirconKeyBean());
		keyMap.put("key-on", new DeviceAirconKeyBean());
		// i runs from 1 to 4, the length of moudleClassOn, and is used directly as the mode
		// number.
		for (int i = 1; i <= DeviceAirconKeyBean.moudleClassOn.length; i++)
		{
			switch (i)
			{
			case 1:
			case 4:
				// Modes 1 and 4 get every wind (0 to 3), direction (0 to 1) and whole temperature
				// from 5 to 35, that is 4 × 2 × 31 = 248 entries each.
				for (int j = 0; j < DeviceAirconKeyBean.windsClass.length; j++)
				{
					for (int j2 = 0; j2 < DeviceAirconKeyBean.directionClass.length; j2++)
					{
						for (int k = (int) minTempra; k <= maxTempra; k++)
						{
							StringBuffer key = new StringBuffer();
							DeviceAirconKeyBean modenBean = new DeviceAirconKeyBean();
							modenBean.setMode(i);
							modenBean.setWinds(j);
							modenBean.setDirection(j2);
							modenBean.setTempra(k);

							// Each value is written as two lowercase hex digits, giving an
							// 8-character key without the "k" prefix; mode 1, wind 0, direction 1,
							// 26 degrees becomes "0100011a".
							key.append(String.format("%02x", i)).append(String.format("%02x", j))
									.append(String.format("%02x", j2)).append(String.format("%02x", k));
							keyMap.put(key.toString(), modenBean);
						}
					}
				}
				break;
			case 2:
				// Mode 2 has a single preset, wind 2, direction 0, 20 degrees, keyed "02020014".
				StringBuffer key = new StringBuffer();
				DeviceAirconKeyBean modenBean = new DeviceAirconKeyBean();
				
				modenBean.setMode(i);
				modenBean.setWinds(2);
				modenBean.setDirection(0);
				modenBean.setTempra(20);

				key.append(String.format("%02x", i)).append(String.format("%02x", 2)).append(String.format("%02x", 0))
						.append(String.format("%02x", 20));
				keyMap.put(key.toString(), modenBean);
				break;
			case 3:
				// Mode 3 gets all 8 wind and direction pairs with the temperature fixed at 20, so
				// the table ends with 3 + 248 + 1 + 8 + 248 = 508 entries.
				for (int j = 0; j < DeviceAirconKeyBean.windsClass.length; j++)
				{
					for (int j2 = 0; j2 < DeviceAirconKeyBean.directionClass.length; j2++)
					{

						StringBuffer key2 = new StringBuffer();
						DeviceAirconKeyBean modenBean2 = new DeviceAirconKeyBean();
						
						modenBean2.setMode(i);
						modenBean2.setWinds(j);
						modenBean2.setDirection(j2);
						modenBean2.setTempra(20);

						key2.append(String.format("%02x", i)).append(String.format("%02x", j))
								.append(String.format("%02x", j2)).append(String.format("%02x", 20));
						keyMap.put(key2.toString(), modenBean2);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	public DeviceAirconKeyBean()
	{
		
	}

	//键名: k + 模式 + 风速 + 方向 + 温度 (两位十六进制)
	public static String getKeyName(int airconMoudle, int windsSpeed, int autoStatus, int airTempera)
	{
		// Any negative wind or direction and any temperature below 16 is left out of the name, so
		// the result length varies; getKeyName(1, 2, -1, 26) gives "k01021a".
		StringBuffer sb = new StringBuffer();
		sb.append(keyStr).append(String.format("%02x", airconMoudle));
		if (windsSpeed >= 0)
		{
			sb.append(String.format("%02x", windsSpeed));
		}
		if (autoStatus >= 0)
		{
			sb.append(String.format("%02x", autoStatus));
		}
		if (airTempera >= 16)
		{
			sb.append(String.format("%02x", airTempera));
		}
		return sb.toString();
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public int getWinds()
	{
		return winds;
	}

	public void setWinds(int winds)
	{
		this.winds = winds;
	}

	public int getDirection()
	{
		return direction;
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	public int getTempra()
	{
		return tempra;
	}

	public void setTempra(int tempra)
	{
		this.tempra = tempra;
	}

}
