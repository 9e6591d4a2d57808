/*
 * Decodes a bitmap from the app's assets on a background thread and hands it to an OnImageLoad
 * callback on the main thread. setmContext must be called before execute, because getImage reads
 * assets through mContext and onPostExecute calls mOnImageLoad.
 */
package com.fenvitra.desktop.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.fenvitra.desktop.Interfaces.OnImageLoad;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader extends AsyncTask<String,Integer,Bitmap>{
    private OnImageLoad mOnImageLoad;
    private Context mContext;

    public ImageLoader() {
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        // Only the first argument is used, as the asset path; any further ones are ignored.
        return getImage(strings[0]);
    }
    public void setmContext(Context mContext,OnImageLoad mOnImageLoad){
        this.mContext =mContext;
        this.mOnImageLoad = mOnImageLoad;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The callback also receives null when the asset could not be opened or decoded.
        mOnImageLoad.OnImageLoadComplete(bitmap);
        super.onPostExecute(bitmap);
    }

    /**
     * Returns null on IOException and when decodeStream fails. The stream is closed after decoding.
     */
    private Bitmap getImage(String fileName){
        Bitmap bitmap = null;
        try {
            InputStream inputStream = mContext.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
