/*
 * Supplies bitmaps to an Android Gallery as square, center-cropped image views of 100dp on each
 * side. Images live in the public fixed ten-slot array, and the item count is the number of
 * non-null slots.
 */
package com.solrelia.lsmobile.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class GalleryImageAdapter extends BaseAdapter {
	

    private Context mContext;

    public Bitmap[] mImageIds = new Bitmap[10];

    public GalleryImageAdapter(Context c) {
        mContext = c;
    }

    public void setImages() {

    }
  
    public int getCount() {
        return nbImages();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(mContext);
        int dimenInDp = 100;
        // Converts 100dp to pixels and rounds to the nearest integer. For example, density 2.0
        // gives 100 * 2.0 + 0.5 = 200.5, which truncates to 200 pixels.
        int dimenInPixel = (int) (dimenInDp * mContext.getResources().getDisplayMetrics().density + 0.5f);
        Bitmap[] withImages = new Bitmap[nbImages()];
        
        for (int i = 0; i < nbImages(); i++) {
			withImages[i] = mImageIds[i];
		}
        // The position indexes mImageIds directly, so the shown items are slots 0 through
        // getCount() - 1.
        imageView.setImageBitmap(mImageIds[position]);
        imageView.setLayoutParams(new Gallery.LayoutParams(dimenInPixel, dimenInPixel));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Counts the non-null entries anywhere in the array. Both getCount and the loop bounds depend
     * on this count.
     */
    private int nbImages()  {
		int nb = 0;
		for (int i = 0; i < mImageIds.length; i++) {
			if (mImageIds[i] != null) { 
				nb++;
			}
		}
		return nb;
		
	}
    
    private Bitmap[] getImages()  {
		Bitmap[] img = new Bitmap[nbImages()]; 
		for (int i = 0; i < nbImages(); i++) {
				img[i] = mImageIds[i];
			}
		return img;	
	}

  
}
