/*
 * Sorts list data in place for display. itemSort chooses its ordering from the runtime type of the
 * first compared element. Devices go by a type code from typeTransfer, then pinyin name. Rooms go
 * by item id in demo mode and by pinyin name otherwise. Scenes, timers, users and security entries
 * go by pinyin name. configDevSort orders devices by the two numbers from
 * DeviceBean.findBigSmallType, then by name. typeTransfer turns characters of a device descriptor
 * into a group code, so devices of one kind sit together.
 */
package com.solmeno.shcp.libs.util;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.constants.ActivityManege;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListViewItemSort {
	public static void itemSort(ArrayList list){
		Collections.sort(list,new Comparator() {
            // arg1 is cast to the type of arg0, so a list mixing bean types throws
            // ClassCastException. A pair with a null element, or of a type not listed here,
            // compares as 0.
            @Override
            public int compare(Object arg0, Object arg1) {
            	int code = 0;
            	if(arg0 == null || arg1 == null){
            		code = 0;
            	}else if(arg0 instanceof DeviceBean){
            		DeviceBean a = (DeviceBean) arg0;
            		DeviceBean b = (DeviceBean) arg1;
            		int i = typeTransfer(a.getDeviceDesc());
            		int j = typeTransfer(b.getDeviceDesc());
                	// Lower codes come first, e.g. a code-11 device before a code-21 one. A
                	// descriptor that is null or too short gets 99 and goes last, while an
                	// unrecognized one gets 0 and goes first.
                	code = i - j;
                	if(code == 0){
                		// A null name or pinyin name sorts after set ones; two such devices compare equal.
                		String pa = a.getName()==null ? null : a.getPinyinName();
                		String pb = b.getName()==null ? null : b.getPinyinName();
                		if(pa==null||pb==null){
                			// E.g. pa null and pb set gives 1 - 0 = 1.
                			code = (pa==null ? 1 : 0) - (pb==null ? 1 : 0);
                		}else{
                			code = pa.compareTo(pb);
                		}
                	}
            	}else if(arg0 instanceof ScenceBean){
            		ScenceBean a = (ScenceBean) arg0;
            		ScenceBean b = (ScenceBean) arg1;
            		String createA = a.getPinyinName();
            		String createB = b.getPinyinName();
            		if(createA==null||createB==null){
            			code = 0;
            		}else{
            			code = createA.compareTo(createB);
            		}
            	}else if(arg0 instanceof RoomBean){
            		RoomBean aRoom = (RoomBean) arg0;
            		RoomBean bRoom = (RoomBean) arg1;
            		// In demo mode rooms are ordered by item id ignoring case, so each room needs
            		// a non-null item id.
            		if(ActivityManege.isDemoMode){
            			code = aRoom.getObjItemId().compareToIgnoreCase(bRoom.getObjItemId());
            		}else{
    	        		String nameInRoomA = aRoom.getName();
    	        		String nameInRoomB = bRoom.getName();
    	        		// Outside demo mode, both the name and the pinyin name of each room must
    	        		// be set for a real comparison; otherwise the pair compares as 0.
    	        		if(nameInRoomA==null||nameInRoomB==null){
    	        			code = 0;
    	        		}else{
    	        			String pinInRoomA = aRoom.getPinyinName();
    	        			String pinInRoomB = bRoom.getPinyinName();
                    		if(pinInRoomA==null||pinInRoomB==null){
                    			code = 0;
                    		}else{
                    			code = pinInRoomA.compareTo(pinInRoomB);
                    		}
    	        		}
            		}
            	}else if(arg0 instanceof TimerBean){
            		TimerBean a = (TimerBean) arg0;
            		TimerBean b = (TimerBean) arg1;
            		String createA = a.timernamepinyin;
            		String createB = b.timernamepinyin;
            		if(createA==null||createB==null){
            			code = 0;
            		}else{
            			code = createA.compareTo(createB);
            		}
            	}else if(arg0 instanceof UserBean){
            		UserBean a = (UserBean) arg0;
            		UserBean b = (UserBean) arg1;
            		String createA = a.getUserNamePinyin();
            		String createB = b.getUserNamePinyin();
            		if(createA==null||createB==null){
            			code = 0;
            		}else{
            			code = createA.compareTo(createB);
            		}
            	}else if(arg0 instanceof SecurityBean){
            		SecurityBean a = (SecurityBean) arg0;
            		SecurityBean b = (SecurityBean) arg1;
            		String createA = a.getPinyinName();
            		String createB = b.getPinyinName();
            		if(createA==null||createB==null){
            			code = 0;
            		}else{
            			code = createA.compareTo(createB);
            		}
            	}
            	
                return code;
            };
        });
	}
	
	public static void configDevSort(ArrayList<DeviceBean> list){
    	Collections.sort(list, new Comparator<DeviceBean>() {
			@Override
			public int compare(DeviceBean arg0, DeviceBean arg1) {
				int code = 0;
				if(arg0 == null || arg1 == null){
					code = 0;
				}
				// A null arg0 fails this test, leaving code 0.
				if(arg0 instanceof DeviceBean){
					int[] bs0 = DeviceBean.findBigSmallType(arg0.getDeviceFunc());
					int[] bs1 = DeviceBean.findBigSmallType(arg1.getDeviceFunc());
					code = (bs0[0] - bs1[0]);
					if (code == 0){
						code = bs0[1] - bs1[1];
						if (code == 0){
							// Ties on both numbers fall back to case-sensitive name order, so both
							// names must be non-null.
							code = arg0.getName().compareTo(arg1.getName());
						}
					}
				}
				
				return code;
			}
    	});
    }
    
    /**
     * Builds a sort code from three characters of a device descriptor. Index 10 picks a group, and
     * index 12 (plus index 13 in group R) picks a member. A null descriptor, or one shorter than
     * 15 characters, gives 99, after every code below. An unknown letter or member gives 0, before
     * all of them.
     */
    private static int typeTransfer(String desc){
    	int type = 0;
    	if(desc == null || desc.length() <15){
			type = 99;
		}else{
			// Only the first 15 characters are copied, which covers indexes 10, 12 and 13.
			char[] buf = new char[33];
			desc.getChars(0, 15, buf, 0);
			char ln = buf[10];
			char mS = buf[12];
			char ss = buf[13];
			// Groups map to code ranges: L 11-14, C 21-28, A 31-34, M 41-46, R 51-55, O 60, S
			// 71-81, H 82. The group letter is matched ignoring case.
			switch (ln) {
			case 'l':
			case 'L':
				switch (mS) {
				case '1':
					type = 11;
					break;
				case '2':
					type = 12;
					break;	
				case '3':
					type = 13;
					break;
				case '4':
					type = 14;
					break;
				default:
					break;
				}
				break;
			case 'c':
			case 'C':
				// Codes here don't follow digit order, e.g. '3' gives 25 and '5' gives 23.
				switch (mS) {
				case '1':
					type = 21;
					break;
				case '2':
					type = 22;
					break;
				case '3':
					type = 25;
					break;
				case '4':
					type = 27;
					break;
				case '5':
					type = 23;
					break;
				case '6':
					type = 26;
					break;	
				case '7':
					type = 24;
					break;
				case '8':
					type = 28;
					break;
				default:
					break;
				}
				break;
			case 'r':
			case 'R':
				switch (mS) {
				case '1':
					type = 55;
					break;
				// Index 13 splits this case. E.g. '2' at 12 with '1' at 13 gives 53, and any other
				// char at 13 gives 51, the same as '3'.
				case '2':
					if('1' == ss)
						type = 53;
					else
						type = 51;
					break;
				case '3':
					type = 51;
					break;
				case '4':
					if('1' == ss)
						type = 54;
					else
						type = 52;
					break;
				default:
					break;
				}
				break;
			case 's':
			case 'S':
				// Member characters are matched exactly, so lowercase 'a' and 'b' give 77 and 78,
				// but 'A' and 'B' give 0.
				switch (mS) {
				case '1':
					type = 71;
					break;
				case '2':
					type = 72;
					break;
				case '3':
					type = 73;
					break;
				case '4':
					type = 74;
					break;
				case '5':
					type = 75;
					break;
				case '6':
					type = 76;
					break;	
				case 'a':
					type = 77;
					break;
				case 'b':
					type = 78;
					break;
				case '7':
					type = 79;
					break;
				case '8':
					type = 80;
					break;
				case '9':
					type = 81;
					break;
				default:
					break;
				}
				break;
			case 'm':
			case 'M':
				switch (mS) {
				case '1':
					type = 41;
					break;
				case '2':
					type = 42;
					break;
				case '3':
					type = 43;
					break;
				case '4':
					type = 44;
					break;
				case '5':
					type = 45;
					break;
				case '6':
					type = 46;
					break;			
				default:
					break;
				}
				break;
			case 'a':
			case 'A':
				switch (mS) {
				case '1':
					type = 31;
					break;
				case '2':
					type = 32;
					break;
				case '5':
					type = 33;
					break;
				case '6':
					type = 34;
					break;
				default:
					break;
				}
				break;
			case 'h':
			// Groups H and O ignore the member character.
			case 'H':
				type = 82;
				break;
			case 'o':
			case 'O':
				type = 60;
				break;
			default:
				break;
			}
		}
		return type;
    }
}
