/*
 * Stand-in for the Android data-binding runtime (android.databinding), which no registry serves
 * in this old package: a small replacement with only the members the app's binding classes and
 * screens call. The app has no binding adapters of its own, so the component carries nothing.
 */
package android.databinding;

public interface DataBindingComponent {
}
