/*
 * Holds one timer: a name and its pinyin, begin and end strings, scene and timer masks, start/stop
 * and weekly repeat values, and a creation time. The begin string carries both the start moment
 * and the repeat days. The static helpers getTimeStr and getRepeat read that string, while
 * setRepeat rewrites its repeat part in the same -dd suffix format that getRepeat parses.
 */
package com.solmeno.shcp.libs.bean;

import java.io.Serializable;

public class TimerBean implements Serializable, Cloneable {
	/**
	 * 定时器数据类
	 */
	private static final long serialVersionUID = 1L;
	public int scenenum = 1;

	public String timermask;

	public String timername;
	public String timernamepinyin;// 名称拼音
	public String timerbegin;
	public String timerend;
	public String scenemask;
	public int startstop;
	public int weekrepeat;

	private String createTime;	//创建时间
	
	public void TimerInfo() {
		startstop = -1;
		weekrepeat = -1;
	}
	
	@Override
	public TimerBean clone(){
		TimerBean o = null;
		try{
			o = (TimerBean)super.clone();
		}catch(CloneNotSupportedException e){
			System.out.println(e.toString());
		}
		return o;
	}
	public static String getTimeStr(String timerbegin){
		// Expects at least 16 characters laid out like YYYY-MM-DD-hh-mm. Characters 0-9 become the
		// date, 11-12 the hour and 14-15 the minute, giving YYYY-MM-DD hh:mm. A shorter string
		// throws StringIndexOutOfBoundsException and null throws NullPointerException.
		return timerbegin.substring(0,10) + " " + timerbegin.substring(11,13) + ":" + timerbegin.substring(14,16);
	}
	public static boolean[] getRepeat(String timerbegin){
		boolean[] bRepeats = new boolean[7];
		if(timerbegin != null){
			// Fields 0-5 come from the 19-character time prefix. A null input skips parsing and
			// returns seven false entries.
			String[] s = timerbegin.split("-");
			// fields from index 6 on are the repeat days ("00" = not repeated)
			for(int i = 6;i < s.length;i++){
				// Integer.decode reads a leading 0 as octal, so only "00" to "07" parse, giving 0
				// to 7. A value d sets bRepeats[d-1]; for example, "03" marks index 2.
				int dayOfWeek = Integer.decode(s[i]);
				if(dayOfWeek != 0)
					bRepeats[dayOfWeek - 1] = true;
			}
			return bRepeats;
		}
		return bRepeats;
	}
	public void setRepeat(boolean[] bRepeats){
		StringBuilder sb = new StringBuilder();
		// Keeps the first 19 characters (six dash-separated fields) and drops any old repeat
		// suffix, so timerbegin must be non-null and at least 19 characters long. Each true entry
		// i appends -0(i+1) and each false entry appends -00. For example, {true,false,true} gives
		// prefix-01-00-03, which getRepeat reads back as indexes 0 and 2.
		sb.append(timerbegin.substring(0, 19));
		for(int i = 0;i < bRepeats.length;i++){
			if(bRepeats[i]){
				sb.append("-0");
				sb.append(i+1);
			}else{
				sb.append("-00");
			}
		}
		timerbegin = sb.toString();
	}
	public String getTimermask() {
		return timermask;
	}

	public void setTimermask( String timermask ) {
		this.timermask = timermask;
	}

	public String getTimername() {
		return timername;
	}

	public void setTimername( String timername ) {
		this.timername = timername;
	}

	public String getTimerbegin() {
		return timerbegin;
	}

	public void setTimerbegin( String timerbegin ) {
		this.timerbegin = timerbegin;
	}

	public String getTimerend() {
		return timerend;
	}

	public void setTimerend( String timerend ) {
		this.timerend = timerend;
	}

	public int getScenenum() {
		return scenenum;
	}

	public void setScenenum( int scenenum ) {
		this.scenenum = scenenum;
	}

	public String getScenemask() {
		return scenemask;
	}

	public void setScenemask( String scenemask ) {
		this.scenemask = scenemask;
	}

	public int getStartstop() {
		return startstop;
	}

	public void setStartstop( int startstop ) {
		this.startstop = startstop;
	}

	public int getWeekrepeat() {
		return weekrepeat;
	}

	public void setWeekrepeat( int weekrepeat ) {
		this.weekrepeat = weekrepeat;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime( String createTime ) {
		this.createTime = createTime;
	}
	
}
