// Stand-in for the androidx data-binding runtime (databinding-runtime AAR, not served here).
package androidx.databinding;

public interface DataBindingComponent {
}
