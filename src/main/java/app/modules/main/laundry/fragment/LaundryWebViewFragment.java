/*
 * Shows a laundry web page in a WebView built in code, without a layout file. newInstance stores
 * the URL, title and order id as arguments. onCreateView sets the activity title when a title was
 * given and loads the URL when one was given, with JavaScript on.
 */
package app.modules.main.laundry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * A laundry page on the web, such as the payment of an order, under the title it is given.
 */
public class LaundryWebViewFragment extends Fragment {

    public static final String TAG = LaundryWebViewFragment.class.getSimpleName();

    public WebView webView;

    public static LaundryWebViewFragment newInstance(String url, String title, int orderId) {
        LaundryWebViewFragment fragment = new LaundryWebViewFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_URL", url);
        args.putString("BUNDLE_TITLE", title);
        args.putInt("BUNDLE_ORDER_ID", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        // A plain WebViewClient keeps page navigation inside this view instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String title = requireArguments().getString("BUNDLE_TITLE");
        if (title != null) requireActivity().setTitle(title);
        String url = requireArguments().getString("BUNDLE_URL");
        // Without a URL the view stays blank.
        if (url != null) webView.loadUrl(url);
        return webView;
    }
}
