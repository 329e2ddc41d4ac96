package androidx.databinding;

/**
 * Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding (the library is not
 * served by the registries here): the base of generated bindings, of which this app has none.
 */
public abstract class ViewDataBinding {
}
