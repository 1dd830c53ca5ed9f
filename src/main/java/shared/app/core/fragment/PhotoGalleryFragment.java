/*
 * Shows a list of images as swipeable full-screen pages with a page counter. A factory stores the
 * list and a placeholder drawable in the arguments bundle, and onCreateView reads them back. It
 * builds a ViewPager adapter that creates one ImageView per page and loads that page's URL with
 * Glide. A page listener keeps the counter text in step with the selected page.
 */
package shared.app.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures, one page each, with the page's number out of all of them. A picture that
 * is missing or still loading shows the placeholder.
 */
public class PhotoGalleryFragment extends Fragment {

    public static final String TAG = PhotoGalleryFragment.class.getSimpleName();

    public static PhotoGalleryFragment newInstance(ArrayList<Image> images) {
        // Uses the default placeholder drawable, the same one onCreateView falls back to when the
        // argument is absent.
        return newInstanceWithPlaceholder(images, R.drawable.placeholder);
    }

    public static PhotoGalleryFragment newInstanceWithPlaceholder(ArrayList<Image> images, int placeholderResId) {
        PhotoGalleryFragment fragment = new PhotoGalleryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("gallery_list", images);
        args.putInt("placeholder_res_id", placeholderResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        List<Image> images = requireArguments().getParcelableArrayList("gallery_list");
        // A missing list becomes an empty one, so getCount returns 0 and the pager shows no page
        // instead of failing on a null list.
        final List<Image> pages = images != null ? images : new ArrayList<>();
        final int placeholder = requireArguments().getInt("placeholder_res_id", R.drawable.placeholder);
        final TextView counter = view.findViewById(R.id.photo_gallery_counter);
        ViewPager pager = view.findViewById(R.id.photo_gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View page, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its key only when they are the same object.
                return page == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The placeholder shows while the image loads, and error(placeholder) keeps it on
                // screen when the load fails.
                Glide.with(image).load(pages.get(position).getUrl()).placeholder(placeholder).error(placeholder).into(image);
                parent.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                // Removing the view here balances the addView in instantiateItem; without it,
                // pages swiped far away would stay attached to the pager.
                parent.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the third page of five, position 2, is shown as 3 out
                // of 5.
                counter.setText(getString(R.string.photo_gallery_counter, position + 1, pages.size()));
            }
        });
        // onPageSelected does not run for the first page shown, so the counter is filled in here;
        // with no pictures it stays blank.
        counter.setText(pages.isEmpty() ? "" : getString(R.string.photo_gallery_counter, 1, pages.size()));
        return view;
    }
}
