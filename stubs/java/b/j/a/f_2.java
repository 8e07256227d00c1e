// Stands for RxPermissions (not served on Maven Central) under its obfuscated name (b.j.a.f_2):
// b(permissions...) = requestEach, one Permission per name, emitted through RxJava. A permission
// counts as granted when the Activity holds it (checkSelfPermission); no dialog is shown.
package b.j.a;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;

public class f_2 {
    private final FragmentActivity mActivity;

    public f_2(FragmentActivity activity) {
        mActivity = activity;
    }

    public Observable<Permission> b(String... permissions) {
        return Observable.fromArray(permissions).map(name -> new Permission(name,
                ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED));
    }
}
