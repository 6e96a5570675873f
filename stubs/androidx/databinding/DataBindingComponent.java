package androidx.databinding;

/**
 * Stand-in for the class that the data-binding compiler generates for an app (no such compiler
 * runs in this build). This app's bindings declare no binding-adapter instances, so it has no
 * members.
 */
public interface DataBindingComponent {
}
