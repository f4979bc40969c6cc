package permission.framework.quadom.permissionhandling;

import android.app.Activity;

/**
 * Stand-in for the Unity player activity that MainActivity extends: an Activity and nothing more.
 */
public class OverrideUnityActivity extends Activity {
}
