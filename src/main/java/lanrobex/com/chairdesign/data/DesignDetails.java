package lanrobex.com.chairdesign.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// a downloaded online design: where it came from, where it lies, and whether it is a favourite
@DatabaseTable(tableName = "design_details")
public class DesignDetails {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "image url")
    public String imageurl;
    @DatabaseField(columnName = "image address")
    public String imageaddress;
    @DatabaseField(columnName = "fav")
    public boolean fav;
}
