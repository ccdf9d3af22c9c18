/*
 * Fills each row of a vocabulary list from a list of Voc objects: a picture, the English text
 * rendered as HTML, a badge for recently updated entries, a like toggle and a row of five stars. A
 * picture is read from an images folder under the app's file directory when a file is there.
 * Otherwise it comes from a remote image service and a copy is then written into that folder for
 * later rows. Likes are stored through the data source taken from the list activity and, when
 * newly set and not yet synced, sent online. The star fields are rebound on each getView call, so
 * setStars acts on whichever row was bound last.
 */
package com.peltenor.english.vocabulary.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.peltenor.english.vocabulary.ListVocabulariesActivity;
import com.peltenor.english.vocabulary.R;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;
import com.peltenor.english.vocabulary.model.Voc;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ListVocsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Voc> vocs;
    /**
     * Holds the like button of the most recently built row; each getView call overwrites it.
     */
    ImageView like;
    LessonDataSource datasource;
    /**
     * The five star views of the current row in left-to-right order, indexed by setStars.
     */
    List<ImageView> imgs;

    /**
     * Rebound by ButterKnife.bind in every getView call to the star views of the row being built.
     */
    @BindView(R.id.imgStart1)
    ImageView imgStart1;
    @BindView(R.id.imgStart2)
    ImageView imgStart2;
    @BindView(R.id.imgStart3)
    ImageView imgStart3;
    @BindView(R.id.imgStart4)
    ImageView imgStart4;
    @BindView(R.id.imgStart5)
    ImageView imgStart5;


    public ListVocsAdapter(Activity activity, ArrayList<Voc> vocs) {
        this.activity = activity;
        this.vocs = vocs;
        // Read once from a static of the list activity, so that field must be set before this
        // adapter is built, and a later change to it is not seen here.
        datasource = ListVocabulariesActivity.datasource;
    }

    @Override
    public int getCount() {
        return vocs.size();
    }

    @Override
    public Object getItem(int location) {
        return vocs.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused when the list passes one; otherwise a new one is inflated
        // without attaching it to the parent.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_group, null);
        // Points the five star fields at this row's views; setStars at the end of this method
        // depends on this having run for the same row.
        ButterKnife.bind(this, convertView);
        ImageView imgIntro = (ImageView) convertView
                .findViewById(R.id.imgIntro);
        // Small rotation about the image centre, from 0 to 3 degrees, used as Ion's load and entry
        // animation.
        RotateAnimation animation = new RotateAnimation(0f, 3f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        String dir = TrungstormsixHelper.getFileDir(activity)
                + "/images/";
        File filePath = new File(dir);
        final boolean[] imageok = {false};
        if (!filePath.exists())
            filePath.mkdirs();
        // Any "new/" segment is dropped from the local file name, while the download URLs below
        // keep the full stored name.
        String namePic = vocs.get(position).getImage().replace("new/", "");

        String pathimg = TrungstormsixHelper.getFileDir(activity)
                + "/images/" + namePic;
        final File file = new File(pathimg);
        // Only files that resolve inside the images folder are read from or written to disk; other
        // names are shown from the network alone.
        final boolean cacheable = isInsideFolder(filePath, file);
        imgIntro.setImageResource(R.drawable.ic_loading);
        try {
            // Use the cached image when present, otherwise download it and cache it
            if (cacheable && file.exists()) {
                // Target width is a third of the screen width, or 250 pixels if the display cannot
                // be read, and the height is 1.3 times that, e.g. a 1080-wide screen gives 360 by
                // 468.
                int width = 250;
                try {
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    width = size.x / 3;
                } catch (Exception e) {
                }
                Picasso
                        .with(activity)
                        .load(file)
                        .placeholder(R.drawable.ic_loading)
                        .resize(width, (int) (width * 1.3)).centerInside()
                        .into(imgIntro, new Callback() {
                            @Override
                            public void onSuccess() {
                                imageok[0] = true;
                            }

                            @Override
                            public void onError() {
                                imageok[0] = false;
                                // Removing a file that fails to load means the next getView for
                                // this row finds no file and takes the download path.
                                file.delete();
                            }
                        });
            }

            // The download path runs when there is no cacheable file on disk; a file found above
            // skips it.
            if (!imageok[0] && !(cacheable && file.exists())) {
                Ion
                        .with(activity)
                        .load("http://api.vocab-app.example/image/picvoc/"
                                + vocs.get(position).getImage()).withBitmap().placeholder(R.drawable.ic_loading).error(R.drawable.ic_no_wifi).animateLoad(animation).animateIn(animation).intoImageView(imgIntro).setCallback(new
                        FutureCallback<ImageView>() {

                            @Override
                            public void onCompleted(Exception e, ImageView result) {
                                // This runs whether or not the display load failed, fetches the
                                // same URL again and writes it to the cache file for later rows;
                                // the write result is ignored.
                                if (!cacheable)
                                    return;
                                Ion
                                        .with(activity)
                                        .load("http://api.vocab-app.example/image/picvoc/"
                                                + vocs.get(position).getImage()).write(file)
                                        .setCallback(new FutureCallback<File>() {
                                            @Override
                                            public void onCompleted(Exception e, File file) {
                                            }
                                        });
                            }
                        });
            }
        } catch (Exception e) {

        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setText(Html.fromHtml(vocs.get(position).getEn()));
        ImageView imgnew = (ImageView) convertView
                .findViewById(R.id.imgNew);
        try {
            // The badge shows only when the update time, parsed as yyyy-MM-dd HH:mm:ss, is later
            // than the cutoff date held by the list activity.
            if (vocs.get(position).getUpdated() != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateupdate = simpleDateFormat.parse(vocs.get(position).getUpdated());
                if (dateupdate.after(ListVocabulariesActivity.newDialog))
                    imgnew.setVisibility(View.VISIBLE);
                else imgnew.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            // On an unparsable date the badge keeps whatever visibility the reused row had.
            e.printStackTrace();
        } catch (NullPointerException ex) {
            // A null cutoff date makes after() throw, which lands here and hides the badge.
            imgnew.setVisibility(View.GONE);
        }
        like = (ImageView) convertView
                .findViewById(R.id.like);
        setImage(like, vocs.get(position).getLike());
        // The listener works on the clicked view v rather than the like field, because that field
        // is overwritten by every later row.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the in-memory flag first, then persists it and redraws the icon from the
                // new value.
                vocs.get(position).setLike(!vocs.get(position).getLike());
                datasource.updateLike(vocs.get(position).getId(), vocs.get(position).getLike());
                setImage((ImageView) v, vocs.get(position).getLike());
                // Only a newly set like on an unsynced word is sent, and only when online; an
                // unlike is stored locally alone.
                if (vocs.get(position).getLike() && !vocs.get(position).getIsSync()) {
                    TrungstormsixHelper helper = new TrungstormsixHelper(activity);
                    if (helper.isInternetConnected())
                        TrungstormsixHelper.syncLike(activity, vocs.get(position).getId(), 1, datasource);
                }
            }
        });
        TrungstormsixHelper helper = new TrungstormsixHelper(activity);
        imgs = Arrays.asList(imgStart1, imgStart2, imgStart3, imgStart4, imgStart5);
        // Stars are kept in preferences under "<id>_stars"; a missing value (-1) becomes 0 and a
        // stored 0 becomes 1, while 1 and up pass unchanged.
        int stars = helper.getIntPref(vocs.get(position).getId() + "_stars", -1);
        if (stars <= 0)
            stars += 1;
        setStars(stars);
        return convertView;
    }

    /**
     * Turns on the first min(stars, 5) star views and turns off the rest, e.g. 3 gives on, on, on,
     * off, off; imgs must already hold the current row's views.
     */
    public void setStars(int stars) {
        int star = Math.min(stars, 5);
        for (int i = star; i < 5; i++) {
            imgs.get(i).setImageResource(R.drawable.ic_favorate_off);
        }
        for (int i = 0; i < star; i++) {
            imgs.get(i).setImageResource(R.drawable.ic_favorate_on);
        }
    }

    /**
     * Compares canonical paths so ".." segments and links are resolved first, and adds a separator
     * so a sibling such as images2 does not match; e.g. images/../a.png resolves outside and gives
     * false. An I/O error while resolving also gives false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the like state as a 35dp FontAwesome icon: faw_heart2 in the secondary text colour
     * when liked, faw_heart in white otherwise.
     */
    private void setImage(ImageView img, boolean like) {
        IconicsDrawable drawable = new IconicsDrawable(activity).sizeDp(35);
        if (like)
            img.setImageDrawable(drawable.icon(FontAwesome.Icon.faw_heart2).color(activity.getResources().getColor(R.color.secondary_text)));
        else img.setImageDrawable(drawable.icon(FontAwesome.Icon.faw_heart).color(Color.WHITE));
    }
}
