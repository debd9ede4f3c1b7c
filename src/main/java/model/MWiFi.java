/*
 * Holds one Wi-Fi row, with fields preset to new-entry defaults.
 */
package model;

public class MWiFi {
    //数据库中的wifi记录，有可能是专为软件提供的数据缓存。
    public int wifiID;
    public String name = "";
    public Boolean enabled = true;
    public int networkID = -1;
    public String description = "";
}
