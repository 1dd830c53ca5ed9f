package app.modules.core.activity;

/**
 * A screen that shows one fragment, as BaseFragmentActivity does.
 */
public abstract class BaseListActivity extends BaseFragmentActivity {
}
