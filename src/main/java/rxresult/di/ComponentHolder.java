package rxresult.di;

/**
 * The component RxResultActivity takes its objects from; set before the activity starts.
 */
public final class ComponentHolder {

    public static ComponentHolder instance;

    public final Object component;

    public ComponentHolder(Object component) {
        this.component = component;
    }
}
