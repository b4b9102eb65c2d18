/*
 * Shows one question's image on its own screen. The question id comes from the intent, and its
 * Base64 text comes from ImagesSingleton, which ExamActivity.newIntent filled. The text is decoded
 * to bytes and loaded by Glide, fitted to the view. bindView must run before setImage, which needs
 * imageView.
 */
package com.Valsano.TestPatron.presentation.activity.exam;

import android.app.Activity;
import android.content.ContextParams;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.presentation.activity.ImagesSingleton;
import com.bumptech.glide.Glide;

public class ImageActivity extends AppCompatActivity {

    private Integer questionId;
    private ImageView imageView;

    /**
     * The id is put as an Integer extra and read back with getIntExtra.
     */
    public static Intent newIntent(final Activity activity, final Integer questionId) {
        final Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("questionId", questionId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewer);
        bindView();
        getParams();

        setImage();
    }

    private void bindView() {
        imageView = findViewById(R.id.imageView);
    }

    @Override
    public ContextParams getParams() {
        // A missing id reads as -1.
        questionId = getIntent().getIntExtra("questionId", -1);
        return null;
    }

    private void setImage() {
        // NO_WRAP decodes the stored text as a single line without line breaks.
        byte[] imageBytes = Base64.decode(ImagesSingleton.instance().getImage(questionId), Base64.NO_WRAP);
        Glide.with(imageView.getContext())
                .load(imageBytes)
                .asBitmap()
                .fitCenter()
                .into(imageView);
    }

}
