package databinding;

import android.util.SparseArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.mitanix.baseapp.BR;
import eu.dralania.cde.pragastudios.R;
import java.util.HashMap;

/**
 * Binds the app's own data-binding layouts (app_activity, developer_mode_fragment) to their
 * binding classes.
 */
public class AppDataBinderMapper extends DataBinderMapper {
  private static final SparseArray<String> BR_NAMES = new SparseArray<>();

  private static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<>();

  static {
    BR_NAMES.put(BR._all, "_all");
    BR_NAMES.put(BR.viewModel, "viewModel");
    LAYOUT_TAGS.put("layout/app_activity_0", R.layout.app_activity);
    LAYOUT_TAGS.put("layout/developer_mode_fragment_0", R.layout.developer_mode_fragment);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.app_activity) {
      return new DashboardBinding(component, view);
    }
    if (layoutId == R.layout.developer_mode_fragment) {
      return new app.databinding.DeveloperModeBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    Integer id = tag == null ? null : LAYOUT_TAGS.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BR_NAMES.get(localId);
  }
}
