package lanrobex.com.chairdesign.Adopter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lanrobex.com.chairdesign.Model.Imagemodel;
import lanrobex.com.chairdesign.R;

import java.util.List;

public class AdopterOnline extends RecyclerView.Adapter<AdopterOnline.HolderOnline> {
    Context context;
    List<Object> data;

    public AdopterOnline(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public HolderOnline onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
        return new HolderOnline(view);
    }

    @Override
    public void onBindViewHolder(HolderOnline holder, int position) {
        // Every element of data must be an Imagemodel, or this cast throws ClassCastException.
        Imagemodel imagemodel = (Imagemodel) data.get(position);
        ImageLoader.getInstance().displayImage(imagemodel.getUrl(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the image view once per inflated cell, so rebinding a recycled cell does not search
     * its layout again.
     */
    static class HolderOnline extends RecyclerView.ViewHolder {
        final ImageView imageView;

        HolderOnline(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.grid_image);
        }
    }
}
