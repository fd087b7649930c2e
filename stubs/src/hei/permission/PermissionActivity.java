/*
 * Stand-in for the PermissionActivity of the hei.permission library, which no registry serves:
 * an AppCompatActivity that runs a listener once the asked permissions are granted.
 */
package hei.permission;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 1;
    private CheckPermListener listener;
    private int rationale;

    public interface CheckPermListener {
        void superPermission();
    }

    /**
     * Calls listener.superPermission() at once when every permission is granted; else asks for them,
     * and calls it once the user grants them or shows the resRationale string when they are refused.
     */
    public void checkPermission(CheckPermListener listener, int resRationale, String... perms) {
        this.listener = listener;
        this.rationale = resRationale;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, perms, REQUEST_CODE);
                return;
            }
        }
        listener.superPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, rationale, Toast.LENGTH_LONG).show();
                return;
            }
        }
        listener.superPermission();
    }
}
