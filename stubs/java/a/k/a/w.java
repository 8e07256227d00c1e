// Stands for AndroidX's FragmentPagerAdapter under its obfuscated name (a.k.a.w), whose getItem is
// b(int) and notifyDataSetChanged a().
package a.k.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class w extends FragmentPagerAdapter {
    public w(FragmentManager fm) {
        super(fm);
    }

    /** getItem */
    public abstract Fragment b(int position);

    @Override
    public Fragment getItem(int position) {
        return b(position);
    }

    /** notifyDataSetChanged */
    public void a() {
        notifyDataSetChanged();
    }
}
