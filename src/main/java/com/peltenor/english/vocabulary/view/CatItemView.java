/*
 * Grid cell view that inflates item_grid_cat and shows a category's title and picture. `setCat`
 * chooses the picture by id: 1000 gets a heart icon, -1 a bundled image, and any other id goes
 * through `getImg`. `getImg` shows a cached file from the app's images folder with Picasso when
 * present. Otherwise, when online, it downloads the file with Ion while Picasso shows the same
 * remote image directly. A failed load deletes the cached file, so a later call fetches it again.
 */
package com.peltenor.english.vocabulary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.peltenor.english.vocabulary.R;
import com.peltenor.english.vocabulary.entities.PicVocCat;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CatItemView extends LinearLayout {
    ImageView imageView;
    /**
     * Cache file of the latest `getImg` call; the callbacks read this field when they fire, not
     * when they were created.
     */
    File img;
    Context mContext;

    public CatItemView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to `this` makes this LinearLayout the parent of the inflated cell.
        inflater.inflate(R.layout.item_grid_cat, this, true);
    }

    public CatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_grid_cat, this, true);
    }

    public void setCat(PicVocCat currentCat) {
        TextView catTitle = (TextView) findViewById(R.id.catTitle);
        catTitle.setText(currentCat.getTitle());
        imageView = (ImageView) findViewById(R.id.catImg);
        // A 90dp icon in primary_dark; only the id-1000 branch sets a glyph on it, with a
        // different color.
        final IconicsDrawable icon = new IconicsDrawable(this.getContext())
                .color(getResources().getColor(R.color.primary_dark))
                .sizeDp(90);
        if (currentCat.getId() == 1000) {
            icon.icon(FontAwesome.Icon.faw_heart2)
                    .color(getResources().getColor(R.color.secondary_text));
            imageView.setImageDrawable(icon);
        } else {
            if (currentCat.getId() == -1) {
                imageView.setImageResource(R.drawable.img_new);
            } else {
                getImg(currentCat);
            }
        }
    }

    public void getImg(PicVocCat currentCat) {
        // The intro image name must be non-null and at least 4 characters long, otherwise the
        // launcher icon is shown.
        if (currentCat.getIntro_img() != null && currentCat.getIntro_img().length() >= 4) {
            //create directory to show image as res folder.................................
            String dir = TrungstormsixHelper.getFileDir(mContext) + "/images/picvoc/cat";
            File folder = new File(dir);
            // `mkdirs` also creates missing parents, so the images folder used below exists
            // afterwards.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Only the local cache name drops "new/"; "new/animals.png" is cached as
            // ".../images/animals.png", while the remote URL keeps the full name.
            String url = currentCat.getIntro_img().replace("new/", "");

            String filePath = TrungstormsixHelper.getFileDir(mContext) + "/images/" + url;
            File imageFile = new File(filePath);
            // Names that resolve outside the images folder get the launcher icon and no load.
            if (!isInsideFolder(new File(TrungstormsixHelper.getFileDir(mContext) + "/images/"), imageFile)) {
                imageView.setImageResource(R.mipmap.ic_launcher);
                return;
            }
            img = imageFile;
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_loading));
            // One-element array because anonymous callbacks can only capture effectively final
            // locals.
            final boolean[] imageOk = {false};
            try {
                if (img.exists()) {
                    Picasso.with(mContext).load(img)
                            .placeholder(R.drawable.ic_loading)
                            .error(R.mipmap.ic_launcher)
                            .fit().centerCrop()
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    imageOk[0] = true;
                                }

                                @Override
                                public void onError() {
                                    imageOk[0] = false;
                                    // Deleting a file that failed to decode makes the next call
                                    // download it again.
                                    if (img != null && img.exists()) {
                                        img.delete();
                                    }
                                }
                            });
                }
                // Picasso loads asynchronously, so this check still sees a file found above; only
                // missing files reach the download.
                if (!img.exists()) {
                    if (TrungstormsixHelper.isInternetConnected(mContext)) {
                        Ion.with(mContext).load("http://content-host.example/api/image/" + currentCat.getIntro_img())
                                .write(img).setCallback(new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File file) {
                                if (e != null) {
                                    Log.e("catImg", e.getMessage() + e.toString());
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        });

                        // Picasso fetches the same URL on its own, so the picture appears without
                        // waiting for Ion's write.
                        Picasso.with(mContext)
                                .load("http://content-host.example/api/image/" + currentCat.getIntro_img())
                                .placeholder(R.drawable.ic_loading)
                                .error(R.mipmap.ic_launcher)
                                .fit().centerCrop()
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                        if (img != null && img.exists()) {
                                            img.delete();
                                        }
                                    }
                                });
                    } else {
                        // Offline with no cached file, the cell shows the launcher icon.
                        Picasso.with(mContext).load(R.mipmap.ic_launcher).into(imageView);
                    }
                }
            } catch (Exception ignore) {
            }
        } else {
            imageView.setImageResource(R.mipmap.ic_launcher);
        }
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            FileOutputStream out;
            try {
                out = new FileOutputStream(img);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            imageView.setImageResource(R.drawable.ic_launcher);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}
