/*
 * Supplies a grid with one image cell per drawable resource id in the list. getView inflates the
 * cell layout only when no recycled view is passed in, keeps its ImageView in a holder stored as
 * the view's tag, and then rebinds that image to the id at the requested position.
 */
package lanrobex.com.chairdesign.Adopter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import lanrobex.com.chairdesign.R;

import java.util.ArrayList;

public class AdopterGridView extends BaseAdapter {
    Context context;
    ArrayList<Integer>data=new ArrayList<>();
    int con=0;
    public AdopterGridView(Context context,ArrayList<Integer>data){
        this.context = context;
        // The caller's list is held by reference, so later changes to it show up in getCount and
        // getView.
        this.data=data;
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal value, so duplicate ids share an item id; for example,
        // the list [5, 7, 5] gives the ids 0, 1, 0.
        return data.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;
        HolderGridview holder;
        if (convertView == null) {

            Log.d("kaylop","yes1");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gridview_item, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.grid_image);
            holder = new HolderGridview(imageView);
            convertView.setTag(holder);

        } else {
            Log.d("kaylop","yes");
            // The holder is the one tagged when this view was first inflated, so findViewById is
            // not repeated.
            holder = (HolderGridview) convertView.getTag();

        }
        holder.imageView.setImageResource(data.get(position));
        return convertView;
    }

    private class HolderGridview {
        private final ImageView imageView;

        public HolderGridview(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
