/*
 * Keeps a local list of at most five saved logins in the syvimex_user_table_100 SQLite table, with
 * passwords encrypted through UserInfoStore. Every method fetches the database from GameController
 * into the shared database field, and most end by calling close, which closes and nulls it;
 * methods that call each other therefore reopen it on entry. saveUser updates a known username and
 * otherwise inserts, first evicting the user with the earliest login time when five or more are
 * stored. Lookups by username return an empty string when no row matches.
 */
package com.syvimex.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.UserInfoStore;

public final class UserDao
{

    /**
     * Returns the update's row count for a known username or the insert's row id for a new one,
     * and -1 when no database is available below the cap.
     */
    public final long saveUser(String username, String password, String userId, String displayName, String loginToken, String userType, long loginTime, int saved)
    {
        Logger.info("\u4FDD\u5B58\u6216\u66F4\u65B0\u7528\u6237\u540D\u5BC6\u7801");
        database = GameController.getInstance().getDatabase();
        String[] usernames = getAllUsernames();
        long result;
        // found is 1 when the username is already stored and 0 otherwise.
        int found;
        // Five stored names is the cap: below it a new user is simply added, and at or above it
        // the oldest is evicted first.
        if(usernames.length < 5)
        {
            int index = 0;
            do
            {
                if(index >= usernames.length)
                {
                    found = 0;
                    break;
                }
                if(username.equals(usernames[index]))
                {
                    found = 1;
                    break;
                }
                index++;
            } while(true);
            if(found != 0)
            {
                // An existing username is updated, not duplicated, whichever branch is taken.
                result = updateUser(username, password, userId, displayName, loginToken, userType, loginTime);
            } else
            if(database != null)
            {
                ContentValues values = new ContentValues();
                values.put("username", username);
                values.put("password", UserInfoStore.encryptPassword(password));
                values.put("userid", userId);
                values.put("displayname", displayName);
                values.put("logintoken", loginToken);
                values.put("usertype", userType);
                values.put("login_time", loginTime);
                values.put("issaved", 1);
                result = database.insert("syvimex_user_table_100", null, values);
            } else
            {
                result = -1L;
            }
        } else
        {
            int index = 0;
            do
            {
                if(index >= usernames.length)
                {
                    found = 0;
                    break;
                }
                if(username.equals(usernames[index]))
                {
                    found = 1;
                    break;
                }
                index++;
            } while(true);
            if(found != 0)
            {
                result = updateUser(username, password, userId, displayName, loginToken, userType, loginTime);
            } else
            {
                // table is full: drop the oldest saved user before inserting
                String oldestUsername = getEarliestLoginUsername();
                // getEarliestLoginUsername closes the database, so deleteByUsername fetching it
                // again is what leaves an open handle for the insert below.
                deleteByUsername(oldestUsername);
                ContentValues values = new ContentValues();
                values.put("username", username);
                values.put("password", UserInfoStore.encryptPassword(password));
                values.put("userid", userId);
                values.put("displayname", displayName);
                values.put("logintoken", loginToken);
                values.put("usertype", userType);
                values.put("login_time", loginTime);
                values.put("issaved", 1);
                result = database.insert("syvimex_user_table_100", null, values);
            }
        }
        // Closing here also releases the handle left open by getAllUsernames or by the eviction
        // path.
        close();
        return result;
    }

    /**
     * Unlike most methods here, the two deletes leave the database open for the caller.
     */
    public final long deleteByUserType(String userType)
    {
        Logger.debug("deleteType ====\u300b\u300b  \u5220\u9664");
        database = GameController.getInstance().getDatabase();
        return database.delete("syvimex_user_table_100", "usertype = ?", new String[] {String.valueOf(userType)});
    }

    public final long deleteByUsername(String username)
    {
        database = GameController.getInstance().getDatabase();
        // String.valueOf turns a null name into the text null, which matches only a row that
        // stores that text.
        return database.delete("syvimex_user_table_100", "username = ?", new String[] {String.valueOf(username)});
    }

    /**
     * Collects the username column of every row in query order. An empty table or a missing
     * database gives an empty array, and the database is left open.
     */
    public final String[] getAllUsernames()
    {
        database = GameController.getInstance().getDatabase();
        String[] usernames;
        if(database != null)
        {
            Cursor cursor = database.query("syvimex_user_table_100", null, null, null, null, null, null);
            int count = cursor.getCount();
            usernames = new String[count];
            if(count > 0)
            {
                cursor.moveToFirst();
                int index = 0;
                do
                {
                    if(index >= count)
                    {
                        cursor.close();
                        return usernames;
                    }
                    usernames[index] = cursor.getString(cursor.getColumnIndex("username"));
                    cursor.moveToNext();
                    index++;
                } while(true);
            }
            cursor.close();
        } else
        {
            usernames = new String[0];
        }
        return usernames;
    }

    public final String getLastLoginUsername()
    {
        database = GameController.getInstance().getDatabase();
        Cursor cursor = database.query("syvimex_user_table_100", null, null, null, null, null, null);
        int count = cursor.getCount();
        // Tracks the largest login_time, starting from 0: for times 100, 300 and 200 the running
        // maximum goes 100, 300, 300.
        long latestTime = 0L;
        if(count > 0)
        {
            cursor.moveToFirst();
            int index = 0;
            do
            {
                if(index >= count)
                {
                    break;
                }
                long loginTime = cursor.getLong(cursor.getColumnIndex("login_time"));
                if(loginTime <= latestTime)
                {
                    loginTime = latestTime;
                }
                cursor.moveToNext();
                index++;
                latestTime = loginTime;
            } while(true);
        }
        cursor.close();
        // The row with that exact time is read again. On a tie the first row returned wins, and an
        // empty table yields the empty string unless a row stores time 0.
        Cursor timeCursor = database.rawQuery("select * from syvimex_user_table_100 where login_time = '" + latestTime + "'", null);
        String username;
        if(timeCursor.getCount() > 0)
        {
            timeCursor.moveToFirst();
            username = timeCursor.getString(timeCursor.getColumnIndex("username"));
        } else
        {
            username = "";
        }
        timeCursor.close();
        close();
        return username;
    }

    private String getEarliestLoginUsername()
    {
        database = GameController.getInstance().getDatabase();
        Cursor cursor = database.query("syvimex_user_table_100", null, null, null, null, null, null);
        int count = cursor.getCount();
        // Starting from the current time means only rows logged in before now can be chosen: at
        // now 1000 with times 400, 200 and 700, the minimum ends at 200.
        long earliestTime = System.currentTimeMillis();
        if(count > 0)
        {
            cursor.moveToFirst();
            int index = 0;
            do
            {
                if(index >= count)
                {
                    break;
                }
                long loginTime = cursor.getLong(cursor.getColumnIndex("login_time"));
                if(loginTime >= earliestTime)
                {
                    loginTime = earliestTime;
                }
                cursor.moveToNext();
                index++;
                earliestTime = loginTime;
            } while(true);
        }
        cursor.close();
        // If every stored time lies after now, or the table is empty, no row matches and the empty
        // string is returned.
        Cursor timeCursor = database.rawQuery("select * from syvimex_user_table_100 where login_time = '" + earliestTime + "'", null);
        String username;
        if(timeCursor.getCount() > 0)
        {
            timeCursor.moveToFirst();
            username = timeCursor.getString(timeCursor.getColumnIndex("username"));
        } else
        {
            username = "";
        }
        timeCursor.close();
        close();
        return username;
    }

    public final String getPassword(String username)
    {
        database = GameController.getInstance().getDatabase();
        Cursor cursor = database.rawQuery("select * from syvimex_user_table_100 where username = ?", new String[] {String.valueOf(username)});
        String password;
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // The stored value is decrypted before it is returned; an unknown username gives the
            // empty string.
            password = UserInfoStore.decryptPassword(cursor.getString(cursor.getColumnIndex("password")));
        } else
        {
            password = "";
        }
        cursor.close();
        close();
        return password;
    }

    public final String getUserType(String username)
    {
        database = GameController.getInstance().getDatabase();
        Cursor cursor = database.rawQuery("select * from syvimex_user_table_100 where username = ?", new String[] {String.valueOf(username)});
        String userType;
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            userType = cursor.getString(cursor.getColumnIndex("usertype"));
        } else
        {
            userType = "";
        }
        cursor.close();
        close();
        return userType;
    }

    /**
     * Rows are matched by userid rather than username; the count of updated rows is returned,
     * which is 0 when no row has that id.
     */
    private long updateUser(String username, String password, String userId, String displayName, String loginToken, String userType, long loginTime)
    {
        database = GameController.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", UserInfoStore.encryptPassword(password));
        values.put("userid", userId);
        values.put("login_time", loginTime);
        values.put("userid", userId);
        values.put("displayname", displayName);
        values.put("logintoken", loginToken);
        values.put("usertype", userType);
        long rowCount = database.update("syvimex_user_table_100", values, "userid = ?", new String[] {String.valueOf(userId)});
        close();
        return rowCount;
    }

    /**
     * Refreshes the session fields and login time for the row with the given userid, leaving the
     * stored username and password untouched, and returns the updated row count.
     */
    public final long updateLoginInfo(String userId, String displayName, String loginToken, String userType, long loginTime)
    {
        database = GameController.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", userId);
        values.put("login_time", loginTime);
        values.put("userid", userId);
        values.put("displayname", displayName);
        values.put("logintoken", loginToken);
        values.put("usertype", userType);
        long rowCount = database.update("syvimex_user_table_100", values, "userid = ?", new String[] {String.valueOf(userId)});
        close();
        return rowCount;
    }

    /**
     * Nulling the field makes a repeated close harmless; every other method fetches the database
     * again before use.
     */
    public final void close()
    {
        if(database != null)
        {
            database.close();
            database = null;
        }
    }

    /**
     * Reassigned at the start of every method and nulled by close, so it only holds a handle
     * between those points.
     */
    private SQLiteDatabase database;
}
