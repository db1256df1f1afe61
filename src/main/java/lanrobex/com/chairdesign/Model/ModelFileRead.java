/*
 * Holds one saved favourite's image id, as read from PicFile.txt.
 */
package lanrobex.com.chairdesign.Model;

public class ModelFileRead {
    int imgid;

    public ModelFileRead(int imgid) {
        this.imgid = imgid;
    }

    public int getImgid() {
        return imgid;
    }
}
