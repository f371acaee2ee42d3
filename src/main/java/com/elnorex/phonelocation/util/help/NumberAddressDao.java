/*
 * Looks up carrier and region for a mainland mobile number in a bundled SQLite file, filling a
 * NumberAddressBean that stays empty when nothing matches.
 */
package com.elnorex.phonelocation.util.help;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnorex.phonelocation.bean.NumberAddressBean;

public class NumberAddressDao {
    public static NumberAddressBean getLocation(String number, String packname) {
        NumberAddressBean numberAddressBean = new NumberAddressBean();
        // The database is opened read-only from the app's private files directory, built from the
        // package name, so the file must already exist there or opening fails.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(String.format("/data/data/%s/files/phone.db", packname), null, SQLiteDatabase.OPEN_READONLY);
        // Only 11-digit numbers starting with 1 and a second digit of 3, 4, 5, 7 or 8 are looked
        // up; any other input returns the empty bean.
        if (number.matches("^1[34578]\\d{9}$")) {
            // The first seven digits form the lookup key, e.g. "13812345678" queries number
            // "1381234".
            Cursor cursor = database.rawQuery("select * from phones where number=?", new String[]{number.substring(0, 7)});
            if (cursor.moveToNext()) {
                // Column 3 holds the region id used for the second query; column 2 holds the
                // carrier code mapped below, and codes outside 1 to 6 leave the type unset.
                String regionId = cursor.getString(3);
                switch (cursor.getInt(2)) {
                    case 1:
                        numberAddressBean.setType("移动");
                        break;
                    case 2:
                        numberAddressBean.setType("联通");
                        break;
                    case 3:
                        numberAddressBean.setType("电信");
                        break;
                    case 4:
                        numberAddressBean.setType("电信虚拟运营商");
                        break;
                    case 5:
                        numberAddressBean.setType("联通虚拟运营商");
                        break;
                    case 6:
                        numberAddressBean.setType("移动虚拟运营商");
                        break;
                }
                // In a regions row, column 1 is the province, column 2 the city and column 4 the
                // area.
                Cursor regionCursor = database.rawQuery("select * from regions where id=?", new String[]{regionId});
                if (regionCursor.moveToNext()) {
                    String city = regionCursor.getString(2);
                    String province = regionCursor.getString(1);
                    numberAddressBean.setCity(city);
                    numberAddressBean.setProvince(province);
                    numberAddressBean.setArea(regionCursor.getString(4));
                }
                regionCursor.close();
            }
            cursor.close();
        } else if (number.length() == 3 && !"110".equals(number)) {
            "120".equals(number);
        }
        // The database is closed only after both cursors, so every return path releases it.
        database.close();
        return numberAddressBean;
    }
}
