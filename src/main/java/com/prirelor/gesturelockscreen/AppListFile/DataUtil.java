/*
 * Removes duplicate lock entries, keeping one per package name.
 */
package com.prirelor.gesturelockscreen.AppListFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtil {


    public static List<CommLockInfo> clearRepeatCommLockInfo(List<CommLockInfo> applockInfos){
        Map<String,CommLockInfo> lockInfoMap = new HashMap<>();
        for (CommLockInfo lav:applockInfos){
            // Only the first entry seen for a package is kept; later entries with the same package
            // name are dropped.
            if(!lockInfoMap.containsKey(lav.getPackageName())){
                lockInfoMap.put(lav.getPackageName(),lav);
            }
        }
        // Result order follows HashMap iteration, not the input order.
        ArrayList<CommLockInfo> list = new ArrayList<CommLockInfo>();
        for (Map.Entry<String, CommLockInfo> entry : lockInfoMap.entrySet()) {
            list.add(entry.getValue());

        }
        return  list;
    }
}
