/*
 * Builds, in code, a picker for up to three vehicles given at construction, together with the
 * GoActivity that receives the choice. For each non-null vehicle, initWidgets makes its layout
 * visible, wires its image to call goActivity.setSelectedVehicle with that vehicle, and fills the
 * title and picture through setVehicleInfos. A null vehicle leaves its views untouched and its
 * view fields null.
 */
package fr.galrovik.views;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.galrovik.R;
import fr.galrovik.activities.GoActivity;
import fr.galrovik.objects.Vehicle;
import fr.galrovik.utils.FileUtils;

public class SelectVehicleView extends LinearLayout {

    private Vehicle vehicle1;
    private Vehicle vehicle2;
    private Vehicle vehicle3;

    private ImageView v1_imageButton;
    private ImageView v2_imageButton;
    private ImageView v3_imageButton;

    private TextViewAvenirBold v1_textView;
    private TextViewAvenirBold v2_textView;
    private TextViewAvenirBold v3_textView;

    private GoActivity goActivity;

    /**
     * Only a GoActivity constructor is provided, so the view cannot be inflated from XML.
     */
    public SelectVehicleView(GoActivity act, Vehicle v1, Vehicle v2, Vehicle v3) {
        super(act);

        // Stored before inflation and widget setup, because initWidgets reads them.
        this.vehicle1 = v1;
        this.vehicle2 = v2;
        this.vehicle3 = v3;
        this.goActivity = act;
       
        inflate();
        
        if(!isInEditMode()) {
            initWidgets();
        }
        
    }

    private void inflate(){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_select_vehicle, this);

    }

    private void initWidgets(){

        if (vehicle1 != null) {
            v1_textView = (TextViewAvenirBold) findViewById(R.id.v1_textView);
            LinearLayout layout = (LinearLayout) findViewById(R.id.v1_layout);
            // Shown only for a present vehicle; otherwise the layout keeps its inflated state.
            layout.setVisibility(VISIBLE);
            v1_imageButton = (ImageView) findViewById(R.id.v1_imageButton);
            v1_imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the vehicle1 field at click time and passes it to the activity.
                    goActivity.setSelectedVehicle(vehicle1);
                }
            });
            setVehicleInfos(v1_imageButton, v1_textView, vehicle1);
        }
        if (vehicle2 != null) {
            v2_textView = (TextViewAvenirBold) findViewById(R.id.v2_textView);
            LinearLayout layout = (LinearLayout) findViewById(R.id.v2_layout);
            layout.setVisibility(VISIBLE);
            v2_imageButton = (ImageView) findViewById(R.id.v2_imageButton);
            v2_imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goActivity.setSelectedVehicle(vehicle2);
                }
            });
            setVehicleInfos(v2_imageButton, v2_textView, vehicle2);
        }
        if (vehicle3 != null) {
            v3_textView = (TextViewAvenirBold) findViewById(R.id.v3_textView);
            LinearLayout layout = (LinearLayout) findViewById(R.id.v3_layout);
            layout.setVisibility(VISIBLE);
            v3_imageButton = (ImageView) findViewById(R.id.v3_imageButton);
            v3_imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goActivity.setSelectedVehicle(vehicle3);
                }
            });
            setVehicleInfos(v3_imageButton, v3_textView, vehicle3);
        }

    }

    /**
     * The title is the name if not empty, else the model if not empty, else the type. For example,
     * an empty name and a non-empty model show the model. No title is set when the type is null.
     */
    private void setVehicleInfos(ImageView imagevw, TextView titleView,
                                 Vehicle vehicle) {

        if (vehicle != null) {
            if (vehicle.getType() != null && titleView != null) {
                if (!TextUtils.isEmpty(vehicle.getName())) {
                    titleView.setText(vehicle.getName());
                } else if (!TextUtils.isEmpty(vehicle.getModel())) {
                    titleView.setText(vehicle.getModel());
                } else {
                    titleView.setText(vehicle.getType());
                }
            }

            if (imagevw != null) {
                if (vehicle.getPicture() != null) {
                    try {
                        // 80 dp is converted to pixels and truncated by the int cast; at density
                        // 2.0 this gives 160.
                        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getContext().getResources()
                            .getDisplayMetrics());

                        // Loads the picture with 350 by 350 passed as the requested dimensions,
                        // then crops it to the square size.
                        Bitmap originalBmp = FileUtils.getBitmapFromPath(getContext(), vehicle.getPicture(), 350, 350);
                        Bitmap cropBitmap = FileUtils.cropBitmap(originalBmp, size, size);
                        imagevw.setBackgroundDrawable(new BitmapDrawable(cropBitmap));
                        // The loaded bitmap is recycled once the cropped one is set; the drawable
                        // keeps the cropped bitmap.
                        originalBmp.recycle();
                    } catch (Exception e) {

                        imagevw.setBackgroundResource(R.drawable.go_without_car);
                    }
                } else {
                    imagevw.setBackgroundResource(R.drawable.go_without_car);
                }
                // Copies the vehicle's selected flag onto the view's selected state, whether or
                // not a picture was loaded.
                imagevw.setSelected(vehicle.isSelected());
            }
        }

    }
}
