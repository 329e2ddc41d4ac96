package androidx.databinding;

/**
 * Stand-in for androidx.databinding:databinding-runtime's DataBindingComponent (the library is not
 * served by the registries here): the holder of binding adapters, which this app has none of.
 */
public interface DataBindingComponent {
}
