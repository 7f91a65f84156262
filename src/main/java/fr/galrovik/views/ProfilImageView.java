/*
 * An ImageView that hands a picture path, a default drawable and itself to BitmapUtils.setProfil,
 * choosing a driver or vehicle placeholder by method.
 */
package fr.galrovik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import fr.galrovik.R;
import fr.galrovik.utils.BitmapUtils;

public class ProfilImageView extends ImageView {

    public ProfilImageView(Context context) {
        super(context);
    }

    public ProfilImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDriverPicture(String pictoPath){

        BitmapUtils.setProfil(pictoPath, R.drawable.profil_without_photo, this);

    }
    
    public void setVehiclePicture(String pictoPath){

        BitmapUtils.setProfil(pictoPath, R.drawable.profil_without_car, this);

    }

    /**
     * Same as the one-argument vehicle version, but also forwards name to the four-argument
     * setProfil.
     */
    public void setVehiclePicture(String pictoPath, String name){

        BitmapUtils.setProfil(pictoPath, R.drawable.profil_without_car, name, this);

    }    
    
}
