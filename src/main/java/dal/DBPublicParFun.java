/*
 * Holds the schema version passed to the Wi-Fi database helper.
 */
package dal;

public class DBPublicParFun {
    public static final int DBVersion = 1; //当有必要时，用已升级数据库结构，比如增加表或者字段等//开发时尽量设计得周到些，以免经常变
}
