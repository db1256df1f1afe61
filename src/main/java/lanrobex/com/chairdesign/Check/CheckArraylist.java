/*
 * Keeps static state shared by every caller: a list of file-read records, a promotion value that
 * starts at zero, and a click value. Each is read and replaced through static getters and setters.
 */
package lanrobex.com.chairdesign.Check;

import lanrobex.com.chairdesign.Model.ModelFileRead;

import java.util.ArrayList;

public class CheckArraylist {
    static ArrayList<ModelFileRead> fileReads=new ArrayList<>();
    static int promotioncheck=0;
    static int click;
    public static int getClick() {
        return click;
    }

    public static void setClick(int click) {
        CheckArraylist.click = click;
    }

    public static int getPromotioncheck() {
        return promotioncheck;
    }

    public static void setPromotioncheck(int promotioncheck) {
        CheckArraylist.promotioncheck = promotioncheck;
    }




    public static ArrayList<ModelFileRead> getFileReads() {
        return fileReads;
    }

    /**
     * Swaps the shared list reference; code still holding the old list keeps seeing that list.
     */
    public static void setFileReads(ArrayList<ModelFileRead> fileReads) {
        CheckArraylist.fileReads = fileReads;
    }
}
