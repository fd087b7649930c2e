package com.example.hc101.musicarc;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Picks the recognition host, access key and access secret for today. The system property
 * musicarc.server (host:port), when set, replaces the host.
 */
public class GetIdFromDate {

    public static ArrayList<String> getIdFromNowTime() {
        String[] hosts = {"identify-cn-north-1.acrcloud.cn", "identify-cn-north-1.acrcloud.cn"};
        String[] ACCESSKEY = {"YOUR_ACCESS_KEY_1", "YOUR_ACCESS_KEY_2"};
        String[] ACCESSSECRET = {"YOUR_ACCESS_SECRET_1", "YOUR_ACCESS_SECRET_2"};
        // Odd and even days of the month use different credentials.
        int i = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % hosts.length;

        ArrayList<String> id = new ArrayList<String>();
        id.add(System.getProperty("musicarc.server", hosts[i]));
        id.add(ACCESSKEY[i]);
        id.add(ACCESSSECRET[i]);
        return id;
    }
}
