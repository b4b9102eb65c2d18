/*
 * Renders Google Maps info windows for academy markers, drawing a logo, a tinted circle, the name
 * and the address from the Marker-to-Academy map. Logos load asynchronously through Glide into one
 * InfoTarget per marker. When a bitmap arrives it is cached in images and the marker is shown
 * again, so the map calls getInfoWindow again, and this time the cached bitmap is set directly.
 * showInfoWindow and remove clear Glide targets, which lets cached bitmaps be dropped through
 * onLoadCleared. All maps are keyed by Marker instance.
 */
package com.Valsano.TestPatron.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.Academy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * Logo bitmaps already delivered, per marker; filled only by InfoTarget.onResourceReady.
     */
    private final Map<Marker, Bitmap> images;
    /**
     * The single Glide target for each marker, reused across redraws of its window.
     */
    private final Map<Marker, Target<Bitmap>> targets;
    private Map<Marker, Academy> academies;
    private LayoutInflater inflater;

    public CustomInfoWindowAdapter(Context ctx) {
        this.images = new HashMap<>();
        this.targets = new HashMap<>();
        this.academies = new HashMap<>();
        this.inflater = LayoutInflater.from(ctx);
    }

    public void setAcademyMap(Map<Marker, Academy> array){
        this.academies = array;
    }

    public void clearAcademyMap(){
        this.academies = new HashMap<>();
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map uses this only when getInfoWindow returns null, which never happens here.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on every call. The map draws it as a static image, so a logo
        // arriving later appears only after the window is shown again.
        View infoWindow = inflater.inflate(R.layout.cluster_custom_info_window, null);
        Context context = infoWindow.getContext();
        ImageView logo = infoWindow.findViewById(R.id.cciw_adademy_logo_iv);
        ImageView background = infoWindow.findViewById(R.id.cciw_adademy_background_iv);
        TextView name = infoWindow.findViewById(R.id.cciw_academy_name_tv);
        TextView address = infoWindow.findViewById(R.id.cciw_academy_address_tv);

        Academy academy = academies.get(marker);

        // A marker with no academy entry gets the layout as inflated, with no data filled in.
        if(academy != null) {
            Bitmap markerInfo = images.get(marker);
            // On the first call for a marker the load is started and the window appears without
            // the logo until InfoTarget shows the marker again.
            if (markerInfo == null) {
                Glide.with(context)
                        .load(academy.getLogoUrl())
                        .asBitmap()
                        .dontAnimate()
                        .error(R.drawable.ic_valsano)
                        .into(getTarget(marker, logo));
            } else {
                logo.setImageBitmap(markerInfo);
                logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            Drawable drawable = ContextCompat.getDrawable(infoWindow.getContext(),R.drawable.circle_muted);
            // SRC_IN keeps the circle's shape and replaces its colour with the academy's colour.
            drawable.setColorFilter(new PorterDuffColorFilter(academy.getIntColor(), PorterDuff.Mode.SRC_IN));
            // setBackground exists only from API 16 (JELLY_BEAN); older versions need
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                background.setBackground(drawable);
            } else {
                background.setBackgroundDrawable(drawable);
            }

            name.setText(academy.getName());
            address.setText(academy.getAddress());
        }


        return infoWindow;
    }

    public void showInfoWindow(Marker markerInfo) {
        // Clears the marker's Glide target before showing the window, so getInfoWindow runs again
        // for that marker.
        Glide.clear(this.targets.get(markerInfo));
        markerInfo.showInfoWindow();
    }

    public void remove() {
        // Keys are copied first so entries can be removed without changing a map while it is being
        // iterated. Clearing a target can also remove from images through onLoadCleared.
        List<Marker> keys = new ArrayList<>(this.images.keySet());
        List<Marker> targetKeys = new ArrayList<>(this.targets.keySet());

        for (Marker key : keys) {
            this.images.remove(key);
        }

        for (Marker key : targetKeys) {
            Glide.clear(this.targets.remove(key));
        }
    }

    /**
     * Returns the marker's existing target or creates and registers one. A new load into an
     * existing target replaces that marker's previous Glide request instead of running alongside
     * it.
     */
    private Target<Bitmap> getTarget(Marker marker, ImageView logo) {
        Target target = this.targets.get(marker);
        if (target == null) {
            target = new InfoTarget(marker, logo);
            this.targets.put(marker, target);
        }

        return target;
    }

    private class InfoTarget extends ViewTarget<ImageView, Bitmap> {
        Marker marker;

        InfoTarget(Marker marker, ImageView view) {
            super(view);
            this.marker = marker;
        }

        /**
         * Called when Glide clears this target; it forgets the cached bitmap so the next window
         * starts a new load.
         */
        public void onLoadCleared(Drawable placeholder) {
            CustomInfoWindowAdapter.this.images.remove(this.marker);
        }

        /**
         * Caches the bitmap and shows the marker again; the map then calls getInfoWindow, which
         * finds the bitmap. The ImageView given to the constructor is not written here.
         */
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            CustomInfoWindowAdapter.this.images.put(this.marker, bitmap);
            this.marker.showInfoWindow();
        }
    }
}
