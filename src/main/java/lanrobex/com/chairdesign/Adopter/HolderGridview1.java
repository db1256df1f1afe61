/*
 * Package-private holder with a single ImageView field for a grid cell.
 */
package lanrobex.com.chairdesign.Adopter;

import android.widget.ImageView;

class HolderGridview1 {
    ImageView imageView;
}
