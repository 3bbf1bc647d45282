// Stand-in for AndroidX View Binding's ViewBinding interface: only the member this app calls.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
