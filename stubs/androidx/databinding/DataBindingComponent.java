// Stand-in for the AndroidX data-binding runtime (not served on Maven Central): the type of the
// component handed to bindings. The app's binding adapters are all static, so it declares no
// instance adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
