// Stand-in for the maker's FragmentV4, an interface it keeps in the support package: a fragment that
// names a key telling its instances apart.
package android.support.v4.app;

import android.support.annotation.NonNull;

public interface FragmentV4 {
    @NonNull
    String getFragmentInstanceKey();
}
