package androidx.databinding;

/**
 * The component that data binding hands to the bindings it creates. The app's layouts use no
 * instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
