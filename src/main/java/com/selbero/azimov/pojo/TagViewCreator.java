/*
 * Binds a recycled list row to one match: its attendee's name, company, favorite button, tag chips
 * and picture over a blurred background. View lookups are cached in a Holder kept on the row view.
 * The Holder's flags record what is already bound for its attendee and are cleared when the row is
 * reused for another attendee. The constructor must run before buildView, which calls loadNoFling.
 * A picture that is not cached is downloaded, blurred and stored in a memory cache keyed by
 * serial; async results are dropped if the row has moved on to another attendee.
 */
package com.selbero.azimov.pojo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.Match;
import com.selbero.azimov.interfaces.Tag;
import com.selbero.azimov.interfaces.ViewCreator;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.Theme;
import com.selbero.azimov.util.FileCache;
import com.selbero.azimov.util.ImageUtil;
import com.selbero.azimov.util.Util;
import com.selbero.azimov.view.EllipseFlowLayout;
import com.selbero.azimov.view.FavoriteView;
import com.selbero.azimov.view.MoreTagsView;
import com.selbero.azimov.view.TagView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TagViewCreator implements ViewCreator {

    /**
     * Shared by every creator built for the same row view, so its flags survive between binds.
     */
    Holder mHolder;
    private final Match mMatch;
    /**
     * The attendee this creator binds; callbacks compare it with the holder's attendee to discard
     * results for a row that has since been reused.
     */
    final long mSerial;
    private final Activity mActivity;
    private final Nav mNav;

    private static final int KEY_HOLDER = 1232;

    /**
     * The imagesSet, tagsSet and favoriteSet flags describe the state of the views for attendee
     * only.
     */
    public static class Holder {
        public boolean imagesSet;
        ImageView imgAttendee;
        ImageView background;
        TextView txtName, txtCompany;
        FavoriteView favoriteView;
        Attendee attendee;
        EllipseFlowLayout layoutTags;

        public MoreTagsView moretagsview;
        public boolean favoriteSet, tagsSet;
        public View view;
    }

    public TagViewCreator(View convertView, Match match, Activity activity, Nav nav) {
        // get the holder
        mHolder = (Holder) convertView.getTag(R.id.tag_tag_holder);

        // A serial that is not a number makes this throw NumberFormatException.
        mSerial = Long
                .parseLong(match.getSerial());

        mActivity = activity;
        mMatch = match;
        mNav = nav;

        Attendee attendee = new Attendee(mSerial);

        // create the holder if it doesn't exist
        if (mHolder == null) {
            mHolder = new Holder();

            mHolder.txtName = (TextView) convertView
                    .findViewById(R.id.txt_name);
            mHolder.favoriteView = (FavoriteView) convertView
                    .findViewById(R.id.favorite);
            mHolder.imgAttendee = (ImageView) convertView
                    .findViewById(R.id.img_attendee);
            mHolder.background = (ImageView) convertView
                    .findViewById(R.id.img_background);
            mHolder.txtCompany = (TextView) convertView
                    .findViewById(R.id.txt_company);
            mHolder.layoutTags = (EllipseFlowLayout) convertView
                    .findViewById(R.id.layout_tags_holder);

            // Tags beyond two lines are replaced by moretagsview, set as the ellipsis view below.
            mHolder.layoutTags.setMaxLines(2);

            // Created once per row view; later attendees are swapped in through setAttendee.
            mHolder.moretagsview = new MoreTagsView(attendee, 0, mNav);
            mHolder.layoutTags.setEllipseView(mHolder.moretagsview);

            mHolder.view = convertView;
            mHolder.attendee = attendee;
            // Later creators for this recycled view find the holder and skip the findViewById
            // calls.
            convertView.setTag(R.id.tag_tag_holder, mHolder);
        }

        // reset the holder if the view is reused for a different attendee
        if (mHolder.attendee.serial() != mSerial) {
            // Clearing all three flags makes buildView and loadNoFling rebind everything. A holder
            // just created has this attendee, so it skips this block.
            mHolder.imagesSet = false;
            mHolder.tagsSet = false;
            mHolder.favoriteSet = false;

            mHolder.attendee = attendee;

            mHolder.moretagsview.setAttendee(mHolder.attendee);

            // Hidden until addTagsToHolder rebuilds and shows it, so the previous attendee's tags
            // are not seen.
            mHolder.layoutTags.setVisibility(View.GONE);
        }
    }

    @Override
    public void buildView() {
        addTagsToHolder();

        mHolder.txtName.setText(mHolder.attendee.name());

        // Populate the image view or set a placeholder
        Drawable drawable = getCachedBlurDrawable();
        // A cached blur means the picture was loaded before, so the bitmap is read from memory. If
        // that read returns null, populateImages falls back to placeholders.
        if (drawable != null) {
            Bitmap bitmap = FileCache.getMemoryBitmap(Controller.getContext(), mHolder.attendee.picture_url());
            populateImages(mHolder.attendee.picture_url(), bitmap);
        } else {
            // the drawables are not in the cache
            mHolder.imagesSet = false;
            setPlaceholders();
        }

        mHolder.txtCompany.setText(mHolder.attendee.subtitle());

        // Binds the favorite button and starts the download when no blur is cached.
        loadNoFling();
    }

    public void loadNoFling() {

        // The favorite is set up once per attendee; the constructor clears the flag when the
        // attendee changes.
        if (!mHolder.favoriteSet) {
            mHolder.favoriteView.initFavoriteViewWith(mHolder.attendee, "",
                    (android.support.v4.app.FragmentActivity) mActivity);
            mHolder.favoriteSet = true;
        }

        // load the picture if the blurred image is not cached
        Drawable drawable = getCachedBlurDrawable();
        // Same condition as the placeholder branch in buildView, so the placeholders are replaced
        // once the download finishes.
        if (drawable == null) {
            ImageUtil.LoadBitmapFromUrl.with(
                    mActivity.getApplicationContext(),
                    mHolder.attendee.picture_url(),
                    new FileCache.ListenerBitmap() {

                        @Override
                        public void resourceLoaded(final String uri,
                                final Bitmap fileDownloaded, boolean newThread) {

                            // During the download the row may have been rebound to another
                            // attendee; if so, the result is ignored.
                            if (mHolder.attendee
                                    .serial() == mSerial) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        populateImages(uri, fileDownloaded);
                                    }
                                };
                                // When the listener reports newThread the work runs inline;
                                // otherwise a new Thread runs it, so the blur in populateImages
                                // does not run on the calling thread.
                                if (newThread) {
                                    runnable.run();
                                } else {
                                    new Thread(runnable)
                                            .start();
                                }
                            }
                        }

                    }).run();
        }
    }

    /**
     * Checks the cache looking for a blurred drawable
     * 
     * @return
     */
    protected Drawable getCachedBlurDrawable() {
        // Uses the same key that blurBitmap stores under.
        return FileCache.getMemoryDrawable(Controller.getContext(), getBlurredCacheKey());
    }

    private void addTagsToHolder() {
        if (!mHolder.tagsSet) {
            EllipseFlowLayout tagsLayout = mHolder.layoutTags;
            // The views are hidden while the tags are removed and rebuilt, then shown at the end.
            tagsLayout.setVisibility(View.INVISIBLE);
            tagsLayout.removeAllViews();

            // Create the tags
            Collection<String> matchTags = mMatch.getSerials();
            List<TagView> tagViews = new ArrayList<TagView>();

            for (String tagSerial : matchTags) {
                Tag tag = new TagImpl(tagSerial);
                TagView view = new TagView(tag, mNav, tagsLayout);
                tagViews.add(view);
            }

            mHolder.tagsSet = true;

            for (TagView tagView : tagViews) {
                tagsLayout.addView(tagView);
            }

            tagsLayout.setVisibility(View.VISIBLE);
        }

    }

    protected void populateImages(final String uri, final Bitmap fileDownloaded) {
        // Skips stale results and rows whose images are already set for this attendee.
        if (mHolder.attendee.serial() == mSerial && mHolder.imagesSet == false) {
            // A failed download (null bitmap) shows placeholders.
            if (fileDownloaded == null) {
                setPlaceholders();
            } else {
                Drawable blurred = blurBitmap(fileDownloaded, uri);
                setImages(fileDownloaded, blurred);
            }
        }
    }

    /**
     * Also called from download threads, so the views change only on the main thread.
     */
    protected void setPlaceholders() {
        // Also called from the download threads: the views change on the main thread only
        Util.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mHolder.imgAttendee.setImageResource(R.drawable.placeholder_generic_attendee);
                mHolder.background.setImageResource(R.color.bg_placeholder_matches);
            }
        });
    }

    protected void setImages(final Bitmap fileDownloaded, final Drawable blur) {
        // Use only the main thread to modify the views
        Util.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Set on the UI thread once the views hold this attendee's images; populateImages
                // checks it to avoid redoing the work.
                mHolder.imagesSet = true;
                mHolder.imgAttendee.setImageBitmap(fileDownloaded);
                mHolder.background.setImageDrawable(blur);

                mHolder.background.invalidate();
                mHolder.imgAttendee.invalidate();
            }
        });
    }

    public Drawable blurBitmap(Bitmap fileDownloaded, String uri) {
        String cacheKey = getBlurredCacheKey();
        Drawable drawable = FileCache.getMemoryDrawable(Controller.getContext(), cacheKey);

        // The blur is computed once per serial and then served from the memory cache, which is
        // also what getCachedBlurDrawable checks.
        if (drawable == null) {
            Integer radius = Theme.GetDimension.with(mActivity)
                    .res(R.integer.details_blurred_bg_blur_radius)
                    .getDimensionInt();
            Bitmap blurred = ImageUtil.fastBlur(mActivity, fileDownloaded, uri, radius);

            // Alpha is applied before caching, so cached drawables are already translucent.
            int alpha = Controller.getContext().getResources().getInteger(
                    R.integer.matches_blurred_bg_alpha);

            drawable = new BitmapDrawable(mActivity.getResources(), blurred);
            drawable.setAlpha(alpha);

            FileCache.addMemoryDrawable(Controller.getContext(), cacheKey, drawable);
            return drawable;
        } else {
            return drawable;
        }
    }

    /**
     * The cache key to use for the blurred drawable, built from the
     * attendee serial.
     * 
     * @return
     */
    protected String getBlurredCacheKey() {
        // For example, serial 42 gives "42_blur". The key depends only on the serial, not on the
        // picture URL.
        return mSerial + "_blur";
    }

    public int getPlaceholder() {
        // The same color that setPlaceholders puts on the background.
        return R.color.bg_placeholder_matches;
    }

}
