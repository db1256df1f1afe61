/*
 * Holds one image address as a string, set when the object is made and read back through getUrl.
 */
package lanrobex.com.chairdesign.Model;

public class Imagemodel {
    String url;

    public Imagemodel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
