/*
 * Shows wallpaper thumbnails in a grid. Each cell is inflated from grid_item_photo and sized to
 * the given width, with twice that as its height. Glide fills the cell from a URL built from
 * Constants.wallpaperUrl(), the fixed path "wallpapers/images/" and the entry's trimmed thumbnail
 * name. Recycled cells reuse the ImageView and ProgressBar kept in a ViewHolder stored as the
 * view's tag, and the load listener hides that cell's progress bar on both success and failure.
 */
package com.fenvitra.Wallpaper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvitra.Utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Activity _activity;
    private List<ImageList> wallpapersList = new ArrayList<>();
    private LayoutInflater inflater;
    private int imageWidth;


    /**
     * The list is stored as given rather than copied, so getCount and getView read whatever the
     * caller's list holds at the moment they run.
     */
    public GridViewAdapter(Activity activity, List<ImageList> imagelist, int width) {
        this._activity = activity;
        this.wallpapersList = imagelist;
        this.inflater = LayoutInflater.from(activity);
        this.imageWidth = width;
    }

    @Override
    public int getCount() {
        return wallpapersList.size();
    }

    @Override
    public Object getItem(int location) {
        return wallpapersList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the wallpaper, when the
        // list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a brand-new cell is inflated and searched with findViewById; recycled cells get the
        // same views back from their tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(com.fenvitra.R.layout.grid_item_photo, parent, false);
            holder = new ViewHolder();
            holder.progressBar = convertView.findViewById(com.fenvitra.R.id.progressBar);
            holder.image = convertView.findViewById(com.fenvitra.R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sizes are reapplied on every bind, including recycled cells; for example, a width of 200
        // gives a 200 by 400 pixel cell.
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth * 2));

        String image_name = wallpapersList.get(position).getThumb_image().trim();

        // Load the thumbnail from the server and hide the progress bar once loading ends
        Glide.with(this._activity).load(Constants.wallpaperUrl() + "wallpapers/images/" + image_name)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false leaves Glide's normal handling in place, so the target
                        // still gets the error or loaded drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.image);

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        ProgressBar progressBar;
    }
}
