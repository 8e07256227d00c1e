// Stands for AndroidX's FragmentStatePagerAdapter under its obfuscated name (a.k.a.y), whose
// getItem is b(int).
package a.k.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class y extends FragmentStatePagerAdapter {
    public y(FragmentManager fm) {
        super(fm);
    }

    /** getItem */
    public abstract Fragment b(int position);

    @Override
    public Fragment getItem(int position) {
        return b(position);
    }
}
