/*
 * Builds navigation drawer rows from NavDrawerItem entries, each showing an icon resource and a
 * title. Recycled rows are reused where the list offers them. A private helper loads a category
 * picture for a TypeData into an ImageView. It chooses between a cached file under the images
 * folder, a network load that also writes a cache copy, and the launcher icon when offline.
 */
package com.peltenor.english.vocabulary.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.peltenor.english.vocabulary.R;
import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;
import com.peltenor.english.vocabulary.model.NavDrawerItem;
import com.peltenor.english.vocabulary.model.TypeData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.mContext = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for new rows; a recycled row just has its icon and title reset.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_drawer, null);
        }

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
        txtTitle.setText(navDrawerItems.get(position).getTitle());

        return convertView;
    }

    private void getImg(TypeData data, ImageView imageView) {
        // An item without an image name leaves the view unchanged.
        if (data.getImg() == null) return;
        // Makes sure the picvoc/cat folder exists; the cache file path below is built from the
        // images folder and the image name with any "new/" removed.
        String dir = TrungstormsixHelper.getFileDir(mContext)
                + "/images/picvoc/cat";
        File filePath = new File(dir);
        if (!filePath.exists())
            filePath.mkdirs();
        String namePic = data.getImg().replace("new/", "");

        String pathimg = TrungstormsixHelper.getFileDir(mContext)
                + "/images/" + namePic;
        final File file = new File(pathimg);
        // A file whose canonical path falls outside the images folder is never read or written,
        // only shown from the network.
        final boolean cacheable = isInsideFolder(new File(TrungstormsixHelper.getFileDir(mContext)
                + "/images"), file);
        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_loading));
        try {
            // Three cases: a cached file is shown from disk, an online device downloads, and an
            // offline one gets the launcher icon.
            if (cacheable && file.exists()) {
                Picasso.with(mContext).load(file).placeholder(R.drawable.ic_loading).error(R.mipmap.ic_launcher).fit().centerCrop().into(imageView);
            } else if (TrungstormsixHelper.isInternetConnected(mContext)) {
                // The background write fills the cache for later calls while Picasso fetches the
                // same URL to show now; write errors are only logged.
                if (cacheable)
                    Ion
                            .with(mContext)
                            .load("http://vocab-app.example/api/image/" + data.getImg()).write(file)
                            .setCallback(new FutureCallback<File>() {
                                @Override
                                public void onCompleted(Exception e, File file) {
                                    if (e != null)
                                        Log.e("catImg", e.getMessage() + e.toString());
                                }
                            });
                Picasso.with(mContext).load("http://vocab-app.example/api/image/" + data.getImg()).placeholder(R.drawable.ic_loading).error(R.mipmap.ic_launcher).fit().centerCrop().into(imageView);
            } else {
                Picasso.with(mContext).load(R.mipmap.ic_launcher).into(imageView);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same canonical-path check as in ListVocsAdapter: the separator suffix keeps a sibling such
     * as images2 from matching, and an I/O error counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
