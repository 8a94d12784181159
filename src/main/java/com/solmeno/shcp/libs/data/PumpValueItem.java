/*
 * Holds one register reading: a function number, a register address, the raw value text, a display
 * text, and the time it happened, which is set one field at a time. Equality rests on hashCode
 * alone. For function 4 at registers 140 or 141, the time and the value take part, so readings
 * differ by both. For every other register, only the function and address count.
 */
package com.solmeno.shcp.libs.data;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PumpValueItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int funcNo;
	private int registAddress;
	private String value;
	private String exPlanaitionValue;
	
	private int mYear, mMonth, mDay, mHour, mMinutes;
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\tHH:mm");

	public PumpValueItem(int funcNo, int registAddress, String value) {
		this.funcNo = funcNo;
		this.registAddress = registAddress;
		this.value = value;
	}

	public void setHappenedYear(int year) {
		this.mYear = year;
	}

	public void setHappenedMonth(int month) {
		this.mMonth = month;
	}

	public void setHappenedDay(int day) {
		this.mDay = day;
	}

	public void setHappenedHour(int hour) {
		this.mHour = hour;
	}

	public void setHappenedMinutes(int minutes) {
		this.mMinutes = minutes;
	}
	
	public String getDateString() {
		// The Date constructor adds 1900 to the year and reads the month as 0-based, so mYear 2020
		// becomes 120 here and mMonth must already be 0-11.
		Date date = new Date(mYear - 1900, mMonth, mDay, mHour, mMinutes);
		return dateFormat.format(date);
	}
	
	public long getDateLong(){
		// Rough seconds count that assumes 365-day years and 30-day months, usable for ordering;
		// year 1, month 2, day 3 gives 31536000 + 5184000 + 259200 = 36979200.
		return (mYear*365L*24*3600+mMonth*30*24*3600+mDay*24*3600+mHour*3600+mMinutes*60);
	}

	public int getFuncNo() {
		return funcNo;
	}

	public void setFuncNo(int funcNo) {
		this.funcNo = funcNo;
	}


	public int getRegistAddress() {
		return registAddress;
	}

	public void setRegistAddress(int registAddress) {
		this.registAddress = registAddress;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getExPlanaitionValue() {
		return exPlanaitionValue;
	}

	public void setExPlanaitionValue(String exPlanaitionValue) {
		this.exPlanaitionValue = exPlanaitionValue;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof PumpValueItem) {
			PumpValueItem pvi = (PumpValueItem) o;
			// Same hash means equal, so items with different values at an ordinary register
			// compare equal.
			if (pvi.hashCode() == this.hashCode()) return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Example: function 3, register 10 gives 3*11 + 10*17 = 203 whatever the value; for
		// function 4 at 140 or 141, value must be non-null.
		return (this.funcNo == 4) &&(this.registAddress == 140 || this.registAddress == 141) ?  
				(this.funcNo * 11 + this.registAddress * 17 + getDateString().hashCode() + this.value.hashCode())
				: ((this.funcNo * 11 + this.registAddress * 17));
	}

	@Override
	public String toString() {
		return this.exPlanaitionValue;
	}
	
}
