/*
 * Opens the SQLite database chairdesign.db through ORMLite and gives out a single cached DAO for
 * design_details rows. onCreate creates the table when the database file is first made, and a
 * failure there is only logged. Version 1 is the only schema, so onUpgrade does nothing.
 */
package lanrobex.com.chairdesign.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "chairdesign.db";
    private static final int DATABASE_VERSION = 1;
    private Dao<DesignDetails, Integer> designDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // ORMLite takes the table name and columns from the annotations on DesignDetails.
            TableUtils.createTable(connectionSource, DesignDetails.class);
        } catch (SQLException e) {
            Log.e("DatabaseHelper", "Can't create the table", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // one version so far: nothing to upgrade
    }

    public Dao<DesignDetails, Integer> getDesignDao() throws SQLException {
        // The DAO is built on the first call and reused afterwards, so every caller shares one
        // instance per helper.
        if (designDao == null) {
            designDao = getDao(DesignDetails.class);
        }
        return designDao;
    }
}
