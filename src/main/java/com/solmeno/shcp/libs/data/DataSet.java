/*
 * Keeps the app's in-memory model of rooms, devices, scenes, timers, users, security entries and
 * music players in static lists, and lets callers change that model in two steps. The offer
 * methods place each change in a per-category staging map, keyed by item id and holding a flag
 * ("add", "update", "delete" or "btnGroup_delete") with the bean. A later call to syncData()
 * drains every staging map into the live lists in a fixed order. Rooms are applied before devices
 * and device configs because those steps find their target room in roomlist. The class also tracks
 * heat-pump devices and compares their warning counts against a saved baseline to report new
 * warnings.
 */
package com.solmeno.shcp.libs.data;

import com.solmeno.shcp.libs.backmusic.bean.MusicServiceBean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListBean;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.bean.UserBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so all callers share one model, and the staging maps are the only route
 * by which an offered change reaches the lists.
 */
public class DataSet
{
    /**
     * The offer methods store these flag strings. syncDevice and syncDeviceConfig compare against
     * the constants, while the other sync methods compare against the same literal text.
     */
    public static final String syncType_add = "add";
    public static final String syncType_delete = "delete";
    public static final String syncType_update = "update";
    /**
     * Only syncDevice acts on this flag. It removes the matching button groups from a stored
     * device and never touches the device list itself.
     */
    public static final String syncType_btnGroup = "btnGroup_delete";
    /**
     * Live room list. Each RoomBean owns the device, emitter, native, transfer and config lists
     * that the device sync steps edit in place.
     */
    public static ArrayList<RoomBean> roomlist = new ArrayList<RoomBean>();
    public static ArrayList<ScenceBean> sceneList = new ArrayList<ScenceBean>();
    public static ArrayList<TimerBean> timerList = new ArrayList<TimerBean>();
    public static ArrayList<UserBean> userList = new ArrayList<UserBean>();
    public static ArrayList<SecurityBean> securityList = new ArrayList<SecurityBean>();
    /**
     * The player list inside this bean is what syncBackMusic edits and what get_device searches
     * after the rooms.
     */
    public static MusicServiceBean musicServiceBean = new MusicServiceBean();
    public static ArrayList<FavoriteBean> favList = new ArrayList<FavoriteBean>();
    public static ArrayList<DeviceBean> demoDeviceList = new ArrayList<DeviceBean>();

    /**
     * Filled by offerDev when an offered device has type 37, whatever its flag. Entries are
     * removed by the delete branch of syncDevice and by clearAllList.
     */
    public static ArrayList<DeviceBean> pumpDevices = new ArrayList<DeviceBean>();
    /**
     * Current warning items for each pump device. Hashtable accepts no null key or value, so every
     * lookup here needs a non-null device.
     */
    public static Hashtable<DeviceBean,ArrayList<PumpValueItem>> pumpWarningInfos = new Hashtable<DeviceBean, ArrayList<PumpValueItem>>();
    /**
     * Baseline warning count per pump device, saved by markCurrentPumpWarningCounts and read by
     * isHasNewPumpWarnings. clearAllList does not reset it.
     */
    public static Hashtable<DeviceBean, Integer> pumpWarningsCounts = new Hashtable<DeviceBean, Integer>();

    public static String timeHost;

    /**
     * Saves the present number of warnings for the device as its baseline, with a missing or empty
     * list counting as 0. The device must not be null, because Hashtable.get and put throw on a
     * null key.
     */
    public static void markCurrentPumpWarningCounts(DeviceBean pumpDevice)
    {
        ArrayList<PumpValueItem> valueItems = pumpWarningInfos.get(pumpDevice);
        if ( valueItems == null || valueItems.isEmpty())
        {
            pumpWarningsCounts.put(pumpDevice, 0);
        }
        else
        {
            pumpWarningsCounts.put(pumpDevice, valueItems.size());
        }
    }
    /**
     * Reports true only when the device now has more warnings than its saved baseline. For
     * example, with a baseline of 3 and 5 stored items it returns true. With a baseline of 3 and 2
     * stored items it returns false, so a shrinking list never counts as new.
     */
    public static boolean isHasNewPumpWarnings(DeviceBean pumpDevice)
    {
        if ( pumpDevice == null )
        {
            return false;
        }
        // No stored warnings for any device means nothing can be new, so the count comparison is
        // skipped.
        if ( pumpWarningInfos.isEmpty() )
        {
            return false;
        }
        else
        {
            // A device with no entry or an empty list counts as 0 current warnings, which can
            // never exceed a baseline.
            int nowCount = 0;
            ArrayList<PumpValueItem> valueItems = pumpWarningInfos.get(pumpDevice);
            if ( valueItems == null || valueItems.isEmpty())
            {
                nowCount = 0;
            }
            else
            {
                nowCount = valueItems.size();
            }

            // A device that was never marked has a baseline of 0, so any stored warning is
            // reported as new for it.
            int cacheCount = 0;
            if ( pumpWarningsCounts.isEmpty() )
            {
                cacheCount = 0;
            }
            else
            {
                Integer cached = pumpWarningsCounts.get(pumpDevice);
                cacheCount = cached == null ? 0 : cached;
            }

            return nowCount > cacheCount;
        }
    }
    public static int func1RegLists[] = new int[] { 2, 3 ,4 ,5 ,52, 53, 54, 55, 100, 101, 102};
    public static int func2RegLists[] = new int[] { 6 ,7, 8, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
        22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42,
        43, 44, 45, 46, 47, 56, 57, 58, 59, 60, 61,
        62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
        83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 103 ,104 ,105 ,107 ,108};

    /**
     * Each staging map holds a two-element array of flag then bean, keyed by the bean's id. A
     * second offer for the same id replaces the first before it is synced. For example, an add
     * followed by a delete of one room leaves only the delete. ConcurrentHashMap rejects null
     * keys, so an offered bean must return a non-null id.
     */
    public static ConcurrentHashMap<String, Object[]> roomTable = new ConcurrentHashMap<String, Object[]>(); // 房间暂存区
    public static ConcurrentHashMap<String, Object[]> devTable = new ConcurrentHashMap<String, Object[]>(); // 设备暂存区
    public static ConcurrentHashMap<String, Object[]> devConfigTable = new ConcurrentHashMap<String, Object[]>(); // 设备配置暂存区
    public static ConcurrentHashMap<String, Object[]> sceneTable = new ConcurrentHashMap<String, Object[]>(); // 场景暂存区
    public static ConcurrentHashMap<String, Object[]> timerTable = new ConcurrentHashMap<String, Object[]>(); // 定时器暂存区
    public static ConcurrentHashMap<String, Object[]> userTable = new ConcurrentHashMap<String, Object[]>(); // 用户暂存区
    public static ConcurrentHashMap<String, Object[]> securityTable = new ConcurrentHashMap<String, Object[]>(); // 安防暂存区
    public static ConcurrentHashMap<String, Object[]> backMusicTable = new ConcurrentHashMap<String, Object[]>(); // 音乐暂存区
    private static Object lock = new Object();

    /**
     * Stages a room change under its objItemId. Nothing in roomlist changes until syncData() runs.
     */
    public static void offerRoom(String offerFlag, RoomBean bean) {
        syncData(offerFlag, bean, "room");
    }

    /**
     * Stages a device change under its objItemId. This is the only entry point that can add a
     * device to pumpDevices.
     */
    public static void offerDev(String offerFlag, DeviceBean bean) {
        syncData(offerFlag, bean, "device");
    }

    /**
     * Stages a change to a room's config list. It uses its own staging map, separate from
     * offerDev, even though both take a DeviceBean.
     */
    public static void offerDevConfig(String offerFlag, DeviceBean bean) {
        syncData(offerFlag, bean, "devConfig");
    }

    public static void offerScene(String offerFlag, ScenceBean bean) {
        syncData(offerFlag, bean, "scene");
    }

    public static void offerTimer(String offerFlag, TimerBean bean) {
        syncData(offerFlag, bean, "timer");
    }

    public static void offerUser(String offerFlag, UserBean bean) {
        syncData(offerFlag, bean, "user");
    }

    public static void offerSecurity(String offerFlag, SecurityBean bean) {
        syncData(offerFlag, bean, "security");
    }

    /**
     * Player changes are staged under the tag "player" in backMusicTable and applied to
     * musicServiceBean's player list.
     */
    public static void offerBackMusic(String offerFlag, PlayerBean bean) {
        syncData(offerFlag, bean, "player");
    }

    /**
     * Runs the drain step: the null flag and bean are never read on this path.
     */
    public static void syncData() {
        syncData(null, null, "syncData");
    }

    /**
     * This one synchronized static method handles both staging and draining, so an offer cannot
     * interleave with a full sync run through it. Passing null or "syncData" as offerType drains
     * the maps. Any other unrecognised type is silently ignored.
     */
    public static synchronized void syncData(String offerFlag, Object bean, String offerType) {
        // Any offerType other than null or "syncData" is treated as a staging request. The cast
        // that follows must match the tag, or a ClassCastException is thrown.
        if (offerType != null && !offerType.equals("syncData")) {
            if (offerType.equals("room")) {
                RoomBean room = (RoomBean) bean;
                Object[] obj = new Object[2];
                obj[0] = offerFlag;
                obj[1] = room;
                // The id becomes the map key, which overwrites any earlier pending change for the
                // same room.
                roomTable.put(room.getObjItemId(), obj);
            } else if (offerType.equals("device")) {
                DeviceBean dev = (DeviceBean) bean;
                Object[] obj = new Object[2];
                obj[0] = offerFlag;
                obj[1] = dev;
                // The pump check below runs on every device offer, including deletes, and uses the
                // list's contains (equals-based) to avoid duplicates.
                devTable.put(dev.getObjItemId(), obj);
                // 37: 热泵设备类型
                if (dev.getDeviceType() == 37
                        && !pumpDevices.contains(dev)) {
                    pumpDevices.add( dev );
                }

            } else if (offerType.equals("devConfig")) {
                DeviceBean dev = (DeviceBean) bean;
                Object[] obj = new Object[2];
                obj[0] = offerFlag;
                obj[1] = dev;
                devConfigTable.put(dev.getObjItemId(), obj);
            } else if (offerType.equals("scene")) {
                ScenceBean scene = (ScenceBean) bean;
                Object[] obj = new Object[2];
                obj[0] = offerFlag;
                obj[1] = scene;
                sceneTable.put(scene.getObjItemId(), obj);
            } else if (offerType.equals("timer")) {
                TimerBean timer = (TimerBean) bean;
                Object[] obj = new Object[2];
                obj[0] = offerFlag;
                obj[1] = timer;
                // Timers are keyed by their timermask rather than an object id, so two timers with
                // the same mask replace each other in staging.
                timerTable.put(timer.getTimermask(), obj);
            } else if (offerType.equals("user")) {
                UserBean user = (UserBean) bean;
                Object[] obj = new Object[2];
                obj[0] = offerFlag;
                obj[1] = user;
                // Users are keyed by user name, and syncUser matches on the same field.
                userTable.put(user.getUserName(), obj);
            } else if (offerType.equals("security")) {
                SecurityBean security = (SecurityBean) bean;
                Object[] obj = new Object[2];
                obj[0] = offerFlag;
                obj[1] = security;
                securityTable.put(security.getObjItemId(), obj);
            } else if (offerType.equals("player")) {
                PlayerBean player = (PlayerBean) bean;
                Object[] obj = new Object[2];
                obj[0] = offerFlag;
                obj[1] = player;
                backMusicTable.put(player.getObjItemId(), obj);
            }
        } else {
            // The order matters. syncRoom runs before syncDevice and syncDeviceConfig so that a
            // room added in the same batch already exists when they look up rooms in roomlist.
            syncUser();
            syncRoom();
            syncDevice();
            syncDeviceConfig();
            syncScene();
            syncTimer();
            syncBackMusic();
            syncSecurity();
        }

    }

    /**
     * Applies staged user changes keyed by user name. "add" replaces the same-named entry or
     * appends, "update" replaces only an existing entry, and "delete" removes the first match.
     * Unknown flags are dropped.
     */
    private static void syncUser() {

        // ConcurrentHashMap's key iterator tolerates removals during the walk, which is why each
        // key can be removed as soon as it is read.
        Iterator<String> iterator = userTable.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object[] obj = (Object[]) userTable.get(key);
                // The entry is removed before it is applied, so a change that matches nothing,
                // such as an update for an unknown user, is discarded rather than retried on the
                // next sync.
                userTable.remove(key);
                if (obj != null) {
                    String offerFlag = (String) obj[0];
                    UserBean user = (UserBean) obj[1];
                    // The flag must be non-null, because equals is called on it directly.
                    if (offerFlag.equals("add")) {
                        if (user != null) {
                            boolean flag = false;
                            for (UserBean userBean : userList) {
                                if (userBean.getUserName()
                                        .equals(user.getUserName())) {
                                    userList.set(userList.indexOf(userBean),
                                            user);
                                    flag = true;
                                    break;
                                }
                            }
                            // No user with that name was found, so the add becomes an append. For
                            // example, adding an unknown name to an empty list produces a
                            // one-element list.
                            if (!flag) {
                                userList.add(user);
                            }
                        }
                    } else if (offerFlag.equals("update")) {
                        if (user != null) {
                            for (UserBean userBean : userList) {
                                if (userBean.getUserName()
                                        .equals(user.getUserName())) {
                                    userList.set(userList.indexOf(userBean),
                                            user);
                                    break;
                                }
                            }
                        }
                    } else if (offerFlag.equals("delete")) {
                        if (user != null) {
                            for (UserBean userBean : userList) {
                                if (userBean.getUserName()
                                        .equals(user.getUserName())) {
                                    // Breaking right after remove keeps the enhanced for loop from
                                    // reading the modified list and throwing
                                    // ConcurrentModificationException.
                                    userList.remove(userBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Final sweep of the staging map after the drain, emptying anything still left in it.
        userTable.clear();
    }

    /**
     * Timers use the same rules as users but match on timermask: "add" is an upsert, "update"
     * replaces only an existing entry, and "delete" removes the first match.
     */
    private static void syncTimer() {

        Iterator<String> iterator = timerTable.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object[] obj = (Object[]) timerTable.get(key);
                timerTable.remove(key);
                if (obj != null) {
                    String offerFlag = (String) obj[0];
                    TimerBean timer = (TimerBean) obj[1];
                    if (offerFlag.equals("add")) {
                        if (timer != null) {
                            boolean flag = false;
                            for (TimerBean timerBean : timerList) {
                                if (timerBean.getTimermask().equals(
                                        timer.getTimermask())) {
                                    timerList.set(timerList.indexOf(timerBean),
                                            timer);
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                timerList.add(timer);
                            }
                        }
                    } else if (offerFlag.equals("update")) {
                        if (timer != null) {
                            for (TimerBean timerBean : timerList) {
                                if (timerBean.getTimermask().equals(
                                        timer.getTimermask())) {
                                    timerList.set(timerList.indexOf(timerBean),
                                            timer);
                                    break;
                                }
                            }
                        }
                    } else if (offerFlag.equals("delete")) {
                        if (timer != null) {
                            for (TimerBean timerBean : timerList) {
                                if (timerBean.getTimermask().equals(
                                        timer.getTimermask())) {
                                    timerList.remove(timerBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        timerTable.clear();

    }

    /**
     * Scenes treat "add" and "update" the same way, as an upsert by objItemId, so an update for an
     * unknown scene appends it.
     */
    private static void syncScene() {

        Iterator<String> iterator = sceneTable.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object[] obj = (Object[]) sceneTable.get(key);
                sceneTable.remove(key);
                if (obj != null) {
                    String offerFlag = (String) obj[0];
                    ScenceBean scene = (ScenceBean) obj[1];
                    // When the id matches, the whole stored scene object is replaced by the
                    // offered one.
                    if (offerFlag.equals("add") || offerFlag.equals("update")) {
                        if (scene != null) {
                            boolean flag = false;
                            for (ScenceBean sceneBean : sceneList) {
                                if (sceneBean.getObjItemId().equals(
                                        scene.getObjItemId())) {
                                    sceneList
                                            .set(sceneList.indexOf(sceneBean),
                                                    scene);
                                    flag = true;
                                    break;
                                }

                            }
                            if (!flag) {
                                sceneList.add(scene);
                            }
                        }
                    } else if (offerFlag.equals("delete")) {
                        if (scene != null) {
                            for (ScenceBean sceneBean : sceneList) {
                                if (sceneBean.getObjItemId().equals(
                                        scene.getObjItemId())) {
                                    sceneList.remove(sceneBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        sceneTable.clear();
    }

    /**
     * Rooms are upserted by objItemId on "add" or "update". An existing room keeps its object
     * identity and only its name and image path are copied across.
     */
    private static void syncRoom() {
        Iterator<String> iterator = roomTable.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object[] obj = (Object[]) roomTable.get(key);
                roomTable.remove(key);
                if (obj != null) {
                    String offerFlag = (String) obj[0];
                    RoomBean room = (RoomBean) obj[1];
                    if (offerFlag.equals("add") || offerFlag.equals("update")) {
                        if (room != null) {
                            boolean flag = false;
                            for (RoomBean roomBean : roomlist) {
                                if (roomBean.getObjItemId().equals(
                                        room.getObjItemId())) {
                                    // Copying two fields instead of replacing the bean preserves
                                    // the room's own device, emitter, transfer and config lists,
                                    // which the device steps edit in place.
                                    roomBean.setName(room.getName());
                                    roomBean.setImagePath(room.getImagePath());
                                    flag = true;
                                    break;
                                }

                            }
                            if (!flag) {
                                roomlist.add(room);
                            }
                        }
                    } else if (offerFlag.equals("delete")) {
                        if (room != null) {
                            for (RoomBean roomBean : roomlist) {
                                if (roomBean.getObjItemId().equals(
                                        room.getObjItemId())) {
                                    // Deleting a room removes the RoomBean together with every
                                    // device list it holds.
                                    roomlist.remove(roomBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        roomTable.clear();
    }

    /**
     * Applies staged device changes inside the room lists. The target list comes from
     * getDevListInRoomByDev, which reads the room id and list kind from the device descriptor,
     * while getRoom() is only checked for null. If that lookup finds no room, the change is
     * dropped.
     */
    private static void syncDevice() {
        Iterator<String> iterator = devTable.keySet().iterator();

        if (iterator != null) {

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object[] obj = (Object[]) devTable.get(key);
                devTable.remove(key);
                if (obj != null) {
                    String offerFlag = (String) obj[0];
                    DeviceBean dev = (DeviceBean) obj[1];
                    if (offerFlag.equals(syncType_add)) {
                        if (dev != null) {
                            // A device whose getRoom() is null is skipped entirely, even though
                            // the room used below comes from its descriptor.
                            String roomDesc = dev.getRoom();
                            if (roomDesc != null) {
                                // For a descriptor that names a room not in roomlist this returns
                                // null, and the add is then lost because the staging entry is
                                // already removed.
                                ArrayList<DeviceBean> devicelist = getDevListInRoomByDev(dev
                                        .getDeviceDesc());

                                if (devicelist != null) {
                                    boolean flag = false;
                                    for (DeviceBean devicBean : devicelist) {
                                        if (devicBean.getObjItemId().equals(
                                                dev.getObjItemId())) {
                                            devicelist.set(devicelist
                                                    .indexOf(devicBean), dev);
                                            flag = true;
                                            break;
                                        }
                                    }
                                    // No device with this id exists in the chosen list, so the add
                                    // appends it. Unlike "update", it does not remove copies held
                                    // in other rooms.
                                    if (!flag) {
                                        devicelist.add(dev);
                                    }
                                }
                            }
                        }
                    } else if (offerFlag.equals(syncType_update)) {
                        // An update either merges into the stored device with the same id or
                        // appends the device and removes it from another room, which makes a
                        // change of room into a move.
                        if (dev != null) {
                            String roomDesc = dev.getRoom();
                            if (roomDesc != null) {
                                ArrayList<DeviceBean> devicelist = getDevListInRoomByDev(dev
                                        .getDeviceDesc());

                                if (devicelist != null) {

                                    boolean flag = false;
                                    for (DeviceBean devicBean : devicelist) {
                                        if (devicBean.getObjItemId().equals(
                                                dev.getObjItemId())) {
                                            // Learned keys and button groups are merged only when
                                            // the device type is unchanged. With a different type,
                                            // the incoming bean replaces the stored one as it is.
                                            if (devicBean.getDeviceType() == dev
                                                    .getDeviceType()) {
                                                // 合并已学习的按键
                                                if (dev.getLearnKeyName() == null) {
                                                    // The incoming device carries no learned keys, so it
                                                    // takes the stored names and values, meaning an
                                                    // update never wipes previously learned keys.
                                                    dev.setLearnKeyName(devicBean
                                                            .getLearnKeyName());
                                                    dev.setLearnKeyValue(devicBean
                                                            .getLearnKeyValue());
                                                } else {
                                                    // If the stored device has no learned keys, this
                                                    // branch is skipped and the incoming keys stand as
                                                    // they are.
                                                    ArrayList<String> lsKeyNames = devicBean
                                                            .getLearnKeyName();
                                                    if (lsKeyNames != null
                                                            && lsKeyNames.size() > 0) {
                                                        ArrayList<String> dsLsKeyNames = dev
                                                                .getLearnKeyName();
                                                        ArrayList<Integer> dsLsKeyValues = dev
                                                                .getLearnKeyValue();
                                                        boolean existFlag = false;
                                                        // Names and values are parallel lists matched by
                                                        // index. Each incoming name not already stored is
                                                        // appended to the stored names, and its value goes
                                                        // to the stored values at the same step. Example:
                                                        // stored [on, off] with [1, 2], plus incoming [off,
                                                        // mute] with [2, 9], gives [on, off, mute] with [1,
                                                        // 2, 9].
                                                        for (int i = 0; i < dsLsKeyNames
                                                                .size(); i++) {
                                                            String dsLsKeyName = dsLsKeyNames
                                                                    .get(i);
                                                            existFlag = false;
                                                            for (int j = 0; j < lsKeyNames
                                                                    .size(); j++) {
                                                                String lsKeyName = lsKeyNames
                                                                        .get(j);
                                                                if (dsLsKeyName
                                                                        .equals(lsKeyName)) {
                                                                    existFlag = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (!existFlag) {
                                                                devicBean.getLearnKeyName().add(dsLsKeyName);
                                                                int value = dsLsKeyValues
                                                                        .get(i);
                                                                devicBean.getLearnKeyValue()
                                                                        .add(value);
                                                            }
                                                        }
                                                        // The incoming bean now points at the stored lists,
                                                        // which hold the union, so the merged keys survive
                                                        // when it replaces the stored bean below.
                                                        dev.setLearnKeyName(devicBean.getLearnKeyName());
                                                        dev.setLearnKeyValue(devicBean.getLearnKeyValue());
                                                    }
                                                }
                                                // Button groups are matched by command. An incoming
                                                // group replaces the stored group with the same cmd,
                                                // and new commands are appended to the stored list.
                                                ArrayList<DeviceBtnListBean> lsBtnListBeans = dev
                                                        .getBtnGroupList();
                                                if (lsBtnListBeans != null
                                                        && lsBtnListBeans.size() != 0) {
                                                    ArrayList<DeviceBtnListBean> dsLsBtnListBeans = devicBean
                                                            .getBtnGroupList();
                                                    // When the stored device has no groups, the incoming
                                                    // list is kept unchanged.
                                                    if (dsLsBtnListBeans != null
                                                            && dsLsBtnListBeans
                                                            .size() > 0) {
                                                        boolean existFlag = false;
                                                        for (int i = 0; i < lsBtnListBeans
                                                                .size(); i++) {
                                                            DeviceBtnListBean deviceBtnListBean = lsBtnListBeans
                                                                    .get(i);
                                                            existFlag = false;
                                                            for (int j = 0; j < dsLsBtnListBeans
                                                                    .size(); j++) {
                                                                DeviceBtnListBean dsDeviceBtnListBean = dsLsBtnListBeans
                                                                        .get(j);
                                                                if (deviceBtnListBean
                                                                        .getCmd()
                                                                        .equals(dsDeviceBtnListBean
                                                                                .getCmd())) {
                                                                    dsLsBtnListBeans
                                                                            .set(j,
                                                                                    deviceBtnListBean);
                                                                    existFlag = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (!existFlag) {
                                                                dsLsBtnListBeans
                                                                        .add(deviceBtnListBean);
                                                            }
                                                        }
                                                        // The incoming device adopts the stored list, which
                                                        // now holds the merged groups.
                                                        dev.setBtnGroupList(dsLsBtnListBeans);
                                                    }
                                                } else {
                                                    // When the incoming list is empty, the stored groups
                                                    // are copied into it so they are not lost on
                                                    // replacement.
                                                    lsBtnListBeans
                                                            .addAll(devicBean
                                                                    .getBtnGroupList());
                                                }
                                            }

                                            // The merged incoming bean takes the stored bean's
                                            // place in the list.
                                            devicelist.set(devicelist
                                                    .indexOf(devicBean), dev);
                                            flag = true;
                                            break;
                                        }
                                    }
                                    if (!flag) {
                                        // Appending here and then removing the same id from one
                                        // other room moves the device. The scan skips the room
                                        // whose id equals dev.getRoom().
                                        devicelist.add(dev);
                                        // 从其他房间中移除该设备
                                        boolean found = false;
                                        // The search visits each other room's device, emitter and
                                        // transfer lists in that order, and stops at the first
                                        // removal, so at most one stale copy is removed. Native
                                        // and config lists are not searched.
                                        for (RoomBean room : roomlist) {
                                            if (room.getObjItemId().equals(
                                                    dev.getRoom()))
                                                continue;
                                            ArrayList<DeviceBean> devlist = room
                                                    .getDevicelist();
                                            for (DeviceBean deviceBean : devlist) {
                                                if (deviceBean.getObjItemId().equals(
                                                        dev.getObjItemId())) {
                                                    devlist.remove(deviceBean);
                                                    found = true;
                                                    break;
                                                }
                                            }
                                            // The emitter list is only searched when the device
                                            // list had no match. The found flag also ends the room
                                            // loop after the first removal.
                                            if (!found) {
                                                devlist = room.getEmitterlist();
                                                for (DeviceBean deviceBean : devlist) {
                                                    if (deviceBean.getObjItemId().equals(
                                                            dev.getObjItemId())) {
                                                        devlist.remove(deviceBean);
                                                        found = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!found) {
                                                devlist = room.getTransferlist();
                                                for (DeviceBean deviceBean : devlist) {
                                                    if (deviceBean.getObjItemId().equals(
                                                            dev.getObjItemId())) {
                                                        devlist.remove(deviceBean);
                                                        found = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (found) {
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                        }

                    } else if (offerFlag.equals(syncType_delete)) {
                        // Deletes search each room's device list, then emitter list, then transfer
                        // list, and remove the first match. The outer loop stops at the first room
                        // where one was removed.
                        if (dev != null) {
                            boolean del = false;
                            // The del flag is reset for each room so that a miss in one room does
                            // not stop the search of the next.
                            for (RoomBean room : roomlist) {
                                del = false;
                                ArrayList<DeviceBean> devicelist = room
                                        .getDevicelist();
                                for (DeviceBean devicer : devicelist) {
                                    if (devicer.getObjItemId().equals(
                                            dev.getObjItemId())) {
                                        devicelist.remove(devicer);
                                        del = true;
                                        break;
                                    }
                                }

                                if (!del) {
                                    devicelist = room.getEmitterlist();
                                    for (DeviceBean devicer : devicelist) {
                                        if (devicer.getObjItemId().equals(
                                                dev.getObjItemId())) {
                                            devicelist.remove(devicer);
                                            del = true;
                                            break;
                                        }
                                    }
                                }

                                if (!del) {
                                    devicelist = room.getTransferlist();
                                    for (DeviceBean devicer : devicelist) {
                                        if (devicer.getObjItemId().equals(
                                                dev.getObjItemId())) {
                                            devicelist.remove(devicer);
                                            del = true;
                                            break;
                                        }
                                    }
                                }

                                // 判定是否是Ａ类设备，是则从热泵列表中移除
                                String desStr = dev.getDeviceDesc();
                                // The descriptor must be longer than 10 characters to reach index
                                // 10. When that character is A or a, every pump entry with the
                                // same id is removed. This check runs for each room visited until
                                // the device is found.
                                if (desStr != null && desStr.length() > 10) {
                                    char type = desStr.charAt(10);
                                    if (type == 'A'
                                            || type == 'a') {
                                        // Removing through the iterator is the way to delete
                                        // entries from pumpDevices while walking it without a
                                        // ConcurrentModificationException.
                                        Iterator<DeviceBean> iteratorIterator = pumpDevices
                                                .iterator();
                                        while (iteratorIterator.hasNext()) {
                                            DeviceBean deviceBean = iteratorIterator
                                                    .next();
                                            if (deviceBean
                                                    .getObjItemId()
                                                    .equals(dev.getObjItemId())) {
                                                iteratorIterator.remove();
                                            }
                                        }
                                    }
                                }

                                // The break waits until after the pump cleanup, so the cleanup
                                // also runs for the room where the device was found.
                                if (del)
                                    break;
                            }
                        }
                    } else if (offerFlag.equals(syncType_btnGroup)) {
                        // Removes individual button groups from a stored device. Each incoming
                        // group's cmd is matched, and only the first stored group with that cmd is
                        // removed. The device bean stays in its list.
                        if (dev != null) {
                            String roomDesc = dev.getRoom();
                            if (roomDesc != null) {
                                ArrayList<DeviceBean> devicelist = getDevListInRoomByDev(dev
                                        .getDeviceDesc());

                                if (devicelist != null) {
                                    boolean flag = false;
                                    // The flag marks that the device id was found, and the outer
                                    // loop stops after that one device whether or not any group
                                    // matched.
                                    for (DeviceBean devicBean : devicelist) {
                                        if (devicBean.getObjItemId().equals(
                                                dev.getObjItemId())) {
                                            flag = true;
                                            ArrayList<DeviceBtnListBean> lsBtnListBeans = dev
                                                    .getBtnGroupList();
                                            if (lsBtnListBeans != null
                                                    && lsBtnListBeans.size() != 0) {
                                                ArrayList<DeviceBtnListBean> dsLsBtnListBeans = devicBean
                                                        .getBtnGroupList();
                                                if (lsBtnListBeans != null
                                                        && lsBtnListBeans
                                                        .size() > 0) {
                                                    boolean existFlag = false;
                                                    for (int i = 0; i < lsBtnListBeans
                                                            .size(); i++) {
                                                        DeviceBtnListBean devbean = lsBtnListBeans
                                                                .get(i);
                                                        existFlag = false;
                                                        for (int j = 0; j < dsLsBtnListBeans
                                                                .size(); j++) {
                                                            DeviceBtnListBean dsDevbean = dsLsBtnListBeans
                                                                    .get(j);
                                                            if (devbean
                                                                    .getCmd()
                                                                    .equals(dsDevbean
                                                                            .getCmd())) {
                                                                // Breaking right after remove(j) prevents the index
                                                                // loop from skipping the element that shifts into
                                                                // position j.
                                                                existFlag = true;
                                                                dsLsBtnListBeans
                                                                        .remove(j);
                                                            }
                                                            if (existFlag)
                                                                break;
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                        if (flag) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        devTable.clear();
    }

    /**
     * Applies staged player changes to musicServiceBean's list: "add" upserts by objItemId,
     * "update" only copies the music list, and "delete" removes the first match. This method is
     * public and is also reached through syncData().
     */
    public static void syncBackMusic() {

        // The list is fetched once and then edited in place, so the changes land in
        // musicServiceBean itself.
        ArrayList<PlayerBean> player = musicServiceBean.getPlayerList();

        Iterator<String> iterator = backMusicTable.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object[] obj = (Object[]) backMusicTable.get(key);
                backMusicTable.remove(key);
                if (obj != null) {
                    String offerFlag = (String) obj[0];
                    PlayerBean backMusicBean = (PlayerBean) obj[1];
                    if (offerFlag.equals("add")) {
                        if (backMusicBean != null) {
                            boolean flag = false;
                            for (PlayerBean playerBean : player) {
                                if (playerBean.getObjItemId().equals(
                                        backMusicBean.getObjItemId())) {
                                    player.set(player.indexOf(playerBean),
                                            backMusicBean);
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                player.add(backMusicBean);
                            }
                        }
                    } else if (offerFlag.equals("update")) {
                        if (backMusicBean != null) {
                            for (PlayerBean playerBean : player) {
                                if (playerBean.getObjItemId().equals(
                                        backMusicBean.getObjItemId())) {
                                    // "update" has no break, so every player with this id gets the
                                    // new music list, and an unknown id is not appended.
                                    playerBean.setMusicList(backMusicBean
                                            .getMusicList());
                                }
                            }
                        }
                    } else if (offerFlag.equals("delete")) {
                        if (backMusicBean != null) {
                            for (PlayerBean playerBean : player) {
                                if (playerBean.getObjItemId().equals(
                                        backMusicBean.getObjItemId())) {
                                    player.remove(playerBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        backMusicTable.clear();
    }

    /**
     * Security entries are upserted by objItemId on "add" or "update", and "delete" removes the
     * first entry whose id matches.
     */
    private static void syncSecurity() {

        Iterator<String> iterator = securityTable.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object[] obj = (Object[]) securityTable.get(key);
                securityTable.remove(key);
                if (obj != null) {
                    String offerFlag = (String) obj[0];
                    SecurityBean security = (SecurityBean) obj[1];
                    if (offerFlag.equals("add") || offerFlag.equals("update")) {
                        if (security != null) {
                            boolean flag = false;
                            for (SecurityBean securityBean : securityList) {
                                if (securityBean.getObjItemId().equals(
                                        security.getObjItemId())) {
                                    securityList.set(
                                            securityList.indexOf(securityBean),
                                            security);
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag) {
                                securityList.add(security);
                            }
                        }
                    } else if (offerFlag.equals("delete")) {
                        if (security != null) {
                            for (SecurityBean securityBean : securityList) {
                                if (securityBean.getObjItemId().equals(
                                        security.getObjItemId())) {
                                    securityList.remove(securityBean);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        securityTable.clear();
    }

    /**
     * Applies staged changes to rooms' config lists. Here the target room comes from
     * dev.getRoom(), not from the descriptor. Unlike syncDevice, this step does not filter by
     * device type.
     */
    private static void syncDeviceConfig() {
        Iterator<String> iterator = devConfigTable.keySet().iterator();
        String key = null;
        if (iterator != null) {
            while (iterator.hasNext()) {
                key = iterator.next();
                Object[] obj = (Object[]) devConfigTable.get(key);
                devConfigTable.remove(key);
                if (obj != null) {
                    String offerFlag = (String) obj[0];
                    DeviceBean dev = (DeviceBean) obj[1];

                    if (offerFlag.equals(syncType_add) || offerFlag.equals(syncType_update)) {
                        if (dev != null) {
                            String roomDesc = dev.getRoom();
                            if (roomDesc != null) {
                                // A room id not present in roomlist gives null, and the change is
                                // then dropped.
                                RoomBean roombean = getRoomBeanByDesc(roomDesc);
                                // getRoomBeanByDesc only returns a room whose id equals roomDesc,
                                // so the second check always holds when the room is non-null.
                                if (roombean != null && roombean.getObjItemId().equals(roomDesc)) {
                                    ArrayList<DeviceBean> roomBeans = roombean.getConfiglist();
                                    if (roomBeans != null) {
                                        boolean flag = false;
                                        for (DeviceBean devicBean : roomBeans) {
                                            if (devicBean.getObjItemId().equals(
                                                    dev.getObjItemId())) {
                                                roomBeans.set(
                                                        roomBeans.indexOf(devicBean), dev);
                                                flag = true;
                                                break;
                                            }
                                        }

                                        // The target room had no entry with this id, so any copy
                                        // found in the scan below belongs to another room. The
                                        // first such copy is removed before appending, which moves
                                        // the config between rooms.
                                        if (!flag) {
                                        	for(RoomBean room : roomlist) {
                                        		ArrayList<DeviceBean> devlist = room.getConfiglist();
                                        		for(DeviceBean devicer : devlist) {
                                                    if (devicer.getObjItemId().equals(
                                                    		dev.getObjItemId())) {
                                                    	devlist.remove(devicer);
                                                        flag = true;
                                                        break;
                                                    }
                                        		}
                                           		if (flag)
                                        			break;
                                        	}
                                            // The append happens whether or not a copy was removed
                                            // elsewhere, so a new config is simply added to its
                                            // room.
                                            roomBeans.add(dev);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (offerFlag.equals(syncType_delete)) {
                        // Deletes remove the first config with this id and stop at the first room
                        // where one is found.
                        if (dev != null) {
                            boolean del = false;
                            for (RoomBean room : roomlist) {
                                del = false;
                                ArrayList<DeviceBean> devicelist = room
                                        .getConfiglist();
                                for (DeviceBean devicer : devicelist) {
                                    if (devicer.getObjItemId().equals(
                                            dev.getObjItemId())) {
                                        devicelist.remove(devicer);
                                        del = true;
                                        break;
                                    }
                                }

                                if (del)
                                    break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Resets the room, scene, timer, user, security and pump data and every staging map. The music
     * player list, favList, demoDeviceList and pumpWarningsCounts are left as they are.
     */
    public static void clearAllList() {

        // devConfigTable is cleared first, before the lists, and the remaining staging maps
        // follow, so pending changes from before the reset are not applied by a later sync.
        devConfigTable.clear();
        roomlist.clear();
        sceneList.clear();
        timerList.clear();
        userList.clear();
        securityList.clear();
        pumpDevices.clear();
        pumpWarningInfos.clear();

        roomTable.clear();
        devTable.clear();
        sceneTable.clear();
        timerTable.clear();
        userTable.clear();
        securityTable.clear();
        backMusicTable.clear();

    }

    /**
     * Chooses which of a room's lists holds a device, using only its descriptor. Characters 5 to 9
     * give the room id, and validDevType picks the list. It returns null when no room has that id.
     */
    public static ArrayList<DeviceBean> getDevListInRoomByDev(String desc) {
        // The descriptor needs at least 10 characters, or substring throws
        // StringIndexOutOfBoundsException. Most types also need an 11th character for
        // validDevType.
        String roomDesc = desc.substring(5, 10);
        RoomBean roomBean = getRoomBeanByDesc(roomDesc);
        ArrayList<DeviceBean> deviceList = null;
        // validDevType always returns a value from 1 to 4, so the switch picks one of the four
        // lists whenever the room exists.
        int devListType = validDevType(desc);
        if (roomBean != null) {
            switch (devListType) {
                case 1:
                    deviceList = roomBean.getDevicelist();
                    break;
                case 2:
                    deviceList = roomBean.getEmitterlist();
                    break;
                case 3:
                    deviceList = roomBean.getNativeDevicelist();
                    break;
                case 4:
                    deviceList = roomBean.getTransferlist();
                    break;
                default:
                    break;
            }
        }
        return deviceList;
    }

    /**
     * Linear search of roomlist by exact, case-sensitive id. It returns the first match or null
     * when none exists.
     */
    public static RoomBean getRoomBeanByDesc(String roomDesc) {
        RoomBean room = null;
        for (RoomBean roombean : roomlist) {
            if (roombean.getObjItemId().equals(roomDesc)) {
                room = roombean;
                break;
            }
        }
        return room;
    }

    // 1: 普通设备, 2: 发射器, 3: 本机设备, 4: 转发设备
    private static int validDevType(String desc) {
        // Descriptor rules: when characters 5 to 9 read roomx the result is 3 (native list).
        // Otherwise character 10 decides: R or r gives 2 (emitter), and C or c gives 4 (transfer)
        // when character 12 is 9 and 1 when it is not. Any other letter gives 1 (ordinary device
        // list).
        int devtype = 1;
        String roomDesc = new String(desc.substring(5, 10));
        // This check comes before charAt(10), so a descriptor of exactly 10 characters with room
        // part roomx still resolves to 3.
        if (roomDesc.equals("roomx")) {
            return 3;
        }
        // From here the descriptor needs at least 11 characters. The C/c branch reads index 12 and
        // so needs at least 13.
        char roomType = desc.charAt(10);
        if (roomType == 'r'
                || roomType == 'R') {
            devtype = 2;
        } else if (roomType == 'c'
                || roomType == 'C') {
            // For example, a descriptor whose character 10 is C and character 12 is 9 goes to the
            // transfer list (4). With any other character at 12 it goes to the ordinary list (1).
            if (desc.charAt(12) == '9') {
                devtype = 4;
            } else {
                devtype = 1;
            }
        }
        return devtype;
    }

    /**
     * Looks up a device by id, ignoring case. A null argument returns null without searching.
     */
    public static DeviceBean get_device( String macip )
    {
        if ( macip != null )
        {
            for ( int i=0; i<DataSet.roomlist.size( ); i++ )
            {
                RoomBean room = DataSet.roomlist.get( i );
                // Only each room's ordinary device list is searched. Emitter, native, transfer and
                // config lists are not.
                ArrayList<DeviceBean> devList = room.getDevicelist( );
                for ( int j=0; j<devList.size( ); j++ )
                {
                    DeviceBean bean = devList.get( j );
                    if ( macip.equalsIgnoreCase( bean.getObjItemId( ) ) )
                    {
                        return bean;
                    }
                }
            }
            // Music players are checked only after every room's device list missed, so a room
            // device wins when both share an id.
            ArrayList<PlayerBean> backMusicPlayers = DataSet.musicServiceBean.getPlayerList( );
            for ( PlayerBean playerBean : backMusicPlayers )
            {
                if ( macip.equalsIgnoreCase( playerBean.getObjItemId( ) ) )
                {
                    // Returning a PlayerBean where a DeviceBean is declared compiles only because
                    // PlayerBean is a DeviceBean type, so callers may need to check the runtime
                    // class.
                    return playerBean;
                }
            }
        }
        return null;
    }
}
