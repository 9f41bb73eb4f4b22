package com.syvimex.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.UserInfoStore;

public final class UserDao
{

    public final long saveUser(String s, String s1, String s2, String s3, String s4, String s5, long l, int i)
    {
        Logger.info("\u4FDD\u5B58\u6216\u66F4\u65B0\u7528\u6237\u540D\u5BC6\u7801");
        database = GameController.getInstance().getDatabase();
        String as[] = getAllUsernames();
        long l1;
        int i1;
        if(as.length < 5)
        {
            int j = 0;
            do
            {
                if(j >= as.length)
                {
                    i1 = 0;
                    break;
                }
                if(s.equals(as[j]))
                {
                    i1 = 1;
                    break;
                }
                j++;
            } while(true);
            if(i1 != 0)
            {
                l1 = updateUser(s, s1, s2, s3, s4, s5, l);
            } else
            if(database != null)
            {
                ContentValues contentvalues1 = new ContentValues();
                contentvalues1.put("username", s);
                contentvalues1.put("password", UserInfoStore.encryptPassword(s1));
                contentvalues1.put("userid", s2);
                contentvalues1.put("displayname", s3);
                contentvalues1.put("logintoken", s4);
                contentvalues1.put("usertype", s5);
                contentvalues1.put("login_time", Long.valueOf(l));
                contentvalues1.put("issaved", Integer.valueOf(1));
                l1 = database.insert("syvimex_user_table_100", null, contentvalues1);
            } else
            {
                l1 = -1L;
            }
        } else
        {
            int k = 0;
            do
            {
                if(k >= as.length)
                {
                    i1 = 0;
                    break;
                }
                if(s.equals(as[k]))
                {
                    i1 = 1;
                    break;
                }
                k++;
            } while(true);
            if(i1 != 0)
            {
                l1 = updateUser(s, s1, s2, s3, s4, s5, l);
            } else
            {
                // table is full: drop the oldest saved user before inserting
                String s6 = getLatestUsernameBeforeNow();
                deleteByUsername(s6);
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("username", s);
                contentvalues.put("password", UserInfoStore.encryptPassword(s1));
                contentvalues.put("userid", s2);
                contentvalues.put("displayname", s3);
                contentvalues.put("logintoken", s4);
                contentvalues.put("usertype", s5);
                contentvalues.put("login_time", Long.valueOf(l));
                contentvalues.put("issaved", Integer.valueOf(1));
                l1 = database.insert("syvimex_user_table_100", null, contentvalues);
            }
        }
        close();
        return l1;
    }

    public final long deleteByUserType(String s)
    {
        Logger.debug((new StringBuilder("deleteType ====\u300b\u300b  \u5220\u9664")).toString());
        database = GameController.getInstance().getDatabase();
        return database.delete("syvimex_user_table_100", "usertype = ?", new String[] {String.valueOf(s)});
    }

    public final long deleteByUsername(String s)
    {
        database = GameController.getInstance().getDatabase();
        return database.delete("syvimex_user_table_100", "username = ?", new String[] {String.valueOf(s)});
    }

    public final String[] getAllUsernames()
    {
        database = GameController.getInstance().getDatabase();
        String as[];
        if(database != null)
        {
            Cursor cursor = database.query("syvimex_user_table_100", null, null, null, null, null, null);
            int i = cursor.getCount();
            as = new String[i];
            if(i > 0)
            {
                cursor.moveToFirst();
                int j = 0;
                do
                {
                    if(j >= i)
                    {
                        cursor.close();
                        return as;
                    }
                    as[j] = cursor.getString(cursor.getColumnIndex("username"));
                    cursor.moveToNext();
                    j++;
                } while(true);
            }
            cursor.close();
        } else
        {
            as = new String[0];
        }
        return as;
    }

    public final String getLastLoginUsername()
    {
        database = GameController.getInstance().getDatabase();
        Cursor cursor = database.query("syvimex_user_table_100", null, null, null, null, null, null);
        int i = cursor.getCount();
        long l = 0L;
        if(i > 0)
        {
            cursor.moveToFirst();
            int j = 0;
            do
            {
                if(j >= i)
                {
                    break;
                }
                long l1 = cursor.getLong(cursor.getColumnIndex("login_time"));
                if(l1 <= l)
                {
                    l1 = l;
                }
                cursor.moveToNext();
                j++;
                l = l1;
            } while(true);
        }
        cursor.close();
        Cursor cursor1 = database.rawQuery((new StringBuilder("select * from syvimex_user_table_100 where login_time = '")).append(l).append("'").toString(), null);
        String s;
        if(cursor1.getCount() > 0)
        {
            cursor1.moveToFirst();
            s = cursor1.getString(cursor1.getColumnIndex("username"));
        } else
        {
            s = "";
        }
        cursor1.close();
        close();
        return s;
    }

    private String getLatestUsernameBeforeNow()
    {
        database = GameController.getInstance().getDatabase();
        Cursor cursor = database.query("syvimex_user_table_100", null, null, null, null, null, null);
        int i = cursor.getCount();
        long l = System.currentTimeMillis();
        if(i > 0)
        {
            cursor.moveToFirst();
            int j = 0;
            do
            {
                if(j >= i)
                {
                    break;
                }
                long l1 = cursor.getLong(cursor.getColumnIndex("login_time"));
                if(l1 >= l)
                {
                    l1 = l;
                }
                cursor.moveToNext();
                j++;
                l = l1;
            } while(true);
        }
        cursor.close();
        Cursor cursor1 = database.rawQuery((new StringBuilder("select * from syvimex_user_table_100 where login_time = '")).append(l).append("'").toString(), null);
        String s;
        if(cursor1.getCount() > 0)
        {
            cursor1.moveToFirst();
            s = cursor1.getString(cursor1.getColumnIndex("username"));
        } else
        {
            s = "";
        }
        cursor1.close();
        close();
        return s;
    }

    public final String getPassword(String s)
    {
        database = GameController.getInstance().getDatabase();
        Cursor cursor = database.rawQuery("select * from syvimex_user_table_100 where username = ?", new String[] {String.valueOf(s)});
        String s1;
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            s1 = UserInfoStore.decryptPassword(cursor.getString(cursor.getColumnIndex("password")));
        } else
        {
            s1 = "";
        }
        cursor.close();
        close();
        return s1;
    }

    public final String getUserType(String s)
    {
        database = GameController.getInstance().getDatabase();
        Cursor cursor = database.rawQuery("select * from syvimex_user_table_100 where username = ?", new String[] {String.valueOf(s)});
        String s1;
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            s1 = cursor.getString(cursor.getColumnIndex("usertype"));
        } else
        {
            s1 = "";
        }
        cursor.close();
        close();
        return s1;
    }

    private long updateUser(String s, String s1, String s2, String s3, String s4, String s5, long l)
    {
        database = GameController.getInstance().getDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("username", s);
        contentvalues.put("password", UserInfoStore.encryptPassword(s1));
        contentvalues.put("userid", s2);
        contentvalues.put("login_time", Long.valueOf(l));
        contentvalues.put("userid", s2);
        contentvalues.put("displayname", s3);
        contentvalues.put("logintoken", s4);
        contentvalues.put("usertype", s5);
        long l1 = database.update("syvimex_user_table_100", contentvalues, "userid = ?", new String[] {String.valueOf(s2)});
        close();
        return l1;
    }

    public final long updateLoginInfo(String s, String s1, String s2, String s3, long l)
    {
        database = GameController.getInstance().getDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("userid", s);
        contentvalues.put("login_time", Long.valueOf(l));
        contentvalues.put("userid", s);
        contentvalues.put("displayname", s1);
        contentvalues.put("logintoken", s2);
        contentvalues.put("usertype", s3);
        long l1 = database.update("syvimex_user_table_100", contentvalues, "userid = ?", new String[] {String.valueOf(s)});
        close();
        return l1;
    }

    public final void close()
    {
        if(database != null)
        {
            database.close();
            database = null;
        }
    }

    private SQLiteDatabase database;

    static
    {
        String as[] = {
            "username", "password", "issaved"
        };
    }
}
