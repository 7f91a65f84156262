/*
 * Renders a profile picture into an ImageView. The photo at pictoPath, or the drawableDefault
 * resource when the path is null, is cropped to a 100dp square and overlaid with the
 * profil_with_photo frame drawable on a new ARGB_8888 bitmap. The second overload adds a 50px
 * strip below the frame, fills it with a light background and centres a caption there, cutting it
 * with an ellipsis when it is wider than the bitmap. Both overloads give the composed bitmap to
 * the view and then recycle the intermediate bitmaps.
 */
package fr.galrovik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import fr.galrovik.GecoApp;
import fr.galrovik.R;

public class BitmapUtils {

	// Set profil picture
	public static void setProfil(String pictoPath, int drawableDefault, ImageView imageView) {

		// Bitmap size (px)
		int bitmapsize  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, imageView.getContext().getResources().getDisplayMetrics());

        // Get bitmap
        Bitmap originalBmp;
        if(pictoPath != null) {
            originalBmp = FileUtils.getBitmapFromPath(imageView.getContext(), pictoPath, 350, 350);
        } else {
            originalBmp = BitmapFactory.decodeResource(imageView.getContext().getResources(), drawableDefault);
        }
        // The crop matches the output size so the photo fills the whole square. The frame is then
        // drawn at its decoded size from the top-left corner, and any part beyond bitmapsize is
        // clipped by the canvas.
        Bitmap cropBitmap = FileUtils.cropBitmap(originalBmp, bitmapsize, bitmapsize);

        // Get frame
        Bitmap cadreBitmap = BitmapFactory.decodeResource(imageView.getContext().getResources(), R.drawable.profil_with_photo);

        // Prepare bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(bitmapsize, bitmapsize, Bitmap.Config.ARGB_8888);

        // Add bitmap frame
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(cropBitmap, 0f, 0f, paint);
        canvas.drawBitmap(cadreBitmap, 0f, 0f, paint);

        // Set bitmap
        imageView.setImageBitmap(resultBitmap);

        // Clear bitmap
        originalBmp.recycle();
        // Recycling happens only after setImageBitmap, and resultBitmap is left alone because the
        // ImageView keeps drawing it.
        cropBitmap.recycle();
        cadreBitmap.recycle();
	}

    // Set profil picture with text
    public static void setProfil(String pictoPath, int drawableDefault, String text, ImageView imageView) {

        // Bitmap size (px)
        int bitmapsize  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, imageView.getContext().getResources().getDisplayMetrics());

        // Font size (px)
        int textsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, imageView.getContext().getResources().getDisplayMetrics());

        // Get bitmap
        Bitmap originalBmp;
        if(pictoPath != null) {
            originalBmp = FileUtils.getBitmapFromPath(imageView.getContext(), pictoPath, 350, 350);
        } else {
            originalBmp = BitmapFactory.decodeResource(imageView.getContext().getResources(), drawableDefault);
        }
        Bitmap cropBitmap = FileUtils.cropBitmap(originalBmp, bitmapsize, bitmapsize);

        // Get frame
        Bitmap cadreBitmap = BitmapFactory.decodeResource(imageView.getContext().getResources(), R.drawable.profil_with_photo);

        // Prepare bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(cadreBitmap.getWidth(), cadreBitmap.getHeight() + 50, Bitmap.Config.ARGB_8888);

        // Add bitmap frame
        Canvas canvas = new Canvas(resultBitmap);
        // The application context is cast to GecoApp, so any other Application class throws
        // ClassCastException here. The paint colour does not affect drawBitmap and only matters
        // for the strip and the text below.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setTextSize(textsize);
        paint.setTypeface(((GecoApp) imageView.getContext().getApplicationContext()).getAvenirNextRoundedProBold());
        canvas.drawBitmap(cropBitmap, 0f, 0f, paint);
        canvas.drawBitmap(cadreBitmap, 0f, 0f, paint);

        // Add text background
        int starty = cadreBitmap.getHeight();
        // The strip starts at the frame height, just under the framed photo. Its fill colour
        // replaces the gray, which is set again before the text is drawn.
        paint.setColor(Color.parseColor("#F5F5F6"));
        canvas.drawRect(0, starty, resultBitmap.getWidth(), resultBitmap.getHeight() + 50, paint);

        // Add text
        paint.setColor(Color.GRAY);
        // Create text bound
        if(!TextUtils.isEmpty(text)) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Set y position
            starty = canvas.getHeight();
            // Shorten text if wider than canvas
            if (bounds.width() > canvas.getWidth()) {
                // Reduce string
                int size = 1;
                bounds = new Rect();
                // Grows the measured prefix one character at a time until it reaches the canvas
                // width, so on exit size is one past that prefix length. If the first 20
                // characters are the first to reach the width, size ends at 21 and substring(0,
                // 17) keeps 17 characters, which leaves room for the ellipsis.
                while (bounds.width() < canvas.getWidth()) {
                    paint.getTextBounds(text, 0, size, bounds);
                    size++;
                }
                text = text.substring(0, size - 4) + "...";

                // Get new size
                paint.getTextBounds(text, 0, text.length(), bounds);
            }
            // Set x position
            int startx = (canvas.getWidth() - bounds.width()) / 2;

            // The baseline sits half a text size above the bottom edge, which keeps the caption
            // inside the 50px strip. startx centres it using the bounds after any shortening.
            canvas.drawText(text, startx, starty - textsize / 2, paint);
        }

        // Set bitmap
        imageView.setImageBitmap(resultBitmap);

        // Clear bitmap
        originalBmp.recycle();
        cropBitmap.recycle();
        cadreBitmap.recycle();
    }

}
