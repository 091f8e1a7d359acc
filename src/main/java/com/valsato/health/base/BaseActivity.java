/*
 * Base for the app's screens: onCreate runs a fixed setup sequence, and shared helpers cover a
 * loading dialog, language switching, status bar styling, pickers that write into a TextView,
 * runtime permission requests with success and failure hooks, and hiding the keyboard after a tap
 * outside the focused text field. Subclasses supply the layout, view setup and an optional
 * presenter. The presenter is attached in onCreate, then cancelled and detached in onDestroy, and
 * AppManager is called with the activity at both points.
 */
package com.valsato.health.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valsato.health.R;
import com.valsato.health.utils.AppManager;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity<T extends BaseContract.BasePresenter> extends AppCompatActivity {
    //日志tag标记
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Holds whatever getPresenter returned, which may be null; each use in this class checks for
     * null first.
     */
    protected T presenter;
    /**
     * Created in onCreate and set to null in onDestroy; progressShow and progressShowUncancelable
     * expect it to exist, so they belong between those two.
     */
    private Dialog mDialog;
    /**
     * Code of the latest request; each requestPermission call overwrites it, and
     * onRequestPermissionsResult matches against it, so only the latest request's answer reaches
     * the hooks.
     */
    private int permissionRequestCode = 153;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Attached before setContentView and initView, so the presenter already has its view when
        // initView starts work.
        presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        //初始化dialog
        mDialog = new Dialog(this, R.style.loadingDialogStyle);
        mDialog.setContentView(View.inflate(this, R.layout.dialog_loading, null));

        // 7 is passed as the fallback value; 7, like any index outside 0 to 6, falls to the
        // default case of switchLanguage, which keeps the current locale.
        int language = (int) SPUtils.get(this, "language", 7);
        // Applied before setContentView, so the layout inflates with the chosen locale's strings.
        switchLanguage(this, language);
        //默认非全屏，亮色状态栏字色
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // When setStatusBarDarkTheme returns false, the status bar gets the same solid colour that
        // setStatusBarColor uses.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#EDF7F5"));
        }
        AppManager.addActivity(this);
        // The layout is set before ButterKnife.bind because binding looks up views in it; initView
        // runs last so bound fields are ready.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Subclasses can override setStatusBarColor to use another colour; it runs after
        // setContentView.
        setStatusBarColor();
        initView();
    }

    /**
     * 改变app语言
     *
     * @param context
     */
    public void switchLanguage(Context context, int language) {
        Log.e("s", "switchLanguage: " + language);
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // For example, 2 builds new Locale("es") because there is no Locale constant for it; any
        // index above 6 or below 0 re-applies the configuration's current locale, so nothing
        // changes.
        switch (language) {
            case 0:
                // 中文
                config.setLocale(Locale.CHINESE);
                break;
            case 1:
                // 英文
                config.setLocale(Locale.ENGLISH);
                break;
            case 2:
                // 西班牙
                config.setLocale(new Locale("es"));
                break;
            case 3:
                // 意大利
                // '意大利'
                config.setLocale(Locale.ITALIAN);
                break;
            case 4:
                // 法语
                // '法语'
                config.setLocale(Locale.FRENCH);
                break;
            case 5:
                // 德语
                // '德语'
                config.setLocale(Locale.GERMAN);
                break;
            case 6:
                // 日语
                // '日语'
                config.setLocale(Locale.JAPANESE);
                break;
            default:
                config.setLocale(context.getResources().getConfiguration().locale);
                break;
        }
        // Updates the passed context's Resources in place, so strings loaded from it afterwards
        // use the new locale, while views already inflated keep their text.
        resources.updateConfiguration(config, metrics);

    }

    /**
     * 获取BaseActivity中子类设置的layout id
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();


    /**
     * 初始化p层
     *
     * @return
     */
    protected abstract T getPresenter();


    /**
     * Does nothing once onDestroy has cleared the dialog.
     */
    public void progressDissmiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    public void progressShow() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

    }

    /**
     * setCancelable(false) stays on the shared dialog, so later progressShow calls also show it as
     * uncancelable.
     */
    public void progressShowUncancelable() {
        mDialog.setCancelable(false);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

    }

    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(BaseActivity.this, Color.parseColor("#EDF7F5"));

    }


    /**
     * 检查并请求权限：sdcard相机
     *
     * @param requestCode
     */
    public void requestPermission(int requestCode) {
        //检查权限
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        //检查并请求权限
        requestPermission(permissions, requestCode);
    }

    /**
     * Offers heights 10 to 299 as strings, 290 entries, and starts at index 290/2 = 145, whose
     * value is "155"; the chosen string is written to textView.
     */
    public void showHeightPickerView(TextView textView) {
        List<String> dataList = new ArrayList<>();
        for (int i = 10; i < 300; i++) {
            dataList.add(i + "");
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                textView.setText(dataList.get(options1));
            }
        })
                .setSelectOptions(dataList.size() / 2)
                .setOutSideCancelable(true)
                .setCancelText(getString(R.string.common_cancel))
                .setSubmitText(getString(R.string.common_confirm))
                .setCancelColor(Color.parseColor("#0BE0B5"))
                .setSubmitColor(Color.parseColor("#0BE0B5"))
                .build();
        pickerView.setPicker(dataList);
        pickerView.show();
    }

    /**
     * Two wheels each run from 0 to 12 and start at 0; picking 5 and 7 writes 5'7" into textView.
     */
    public void showFeetInchPickerView(TextView textView) {
        List<String> feetList = new ArrayList<>();
        List<String> inchList = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            feetList.add(i + "");
            inchList.add(i + "");
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                textView.setText(feetList.get(options1) + "\'" + inchList.get(options2) + "\"");
            }
        })
                .setSelectOptions(0)
                .setOutSideCancelable(true)
                .setCancelText(getString(R.string.common_cancel))
                .setSubmitText(getString(R.string.common_confirm))
                .setCancelColor(Color.parseColor("#0BE0B5"))
                .setSubmitColor(Color.parseColor("#0BE0B5"))
                .build();
        // No third list is given, and the listener reads only options1 and options2.
        pickerView.setNPicker(feetList, inchList, null);
        pickerView.show();
    }

    /**
     * The picker's labels include hour, minute and second, but getTime writes only the date part
     * to textView, as yyyy-MM-dd.
     */
    public void showDatePickerView(TextView textView) {
        TimePickerView pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(getTime(date));
            }
        })
                .setOutSideCancelable(true)
                .setCancelText(getString(R.string.common_cancel))
                .setSubmitText(getString(R.string.common_confirm))
                .setCancelColor(Color.parseColor("#0BE0B5"))
                .setSubmitColor(Color.parseColor("#0BE0B5"))
                .setLabel(getString(R.string.common_year), getString(R.string.common_month), getString(R.string.common_day), getString(R.string.hour), getString(R.string.min), getString(R.string.ss))
                .build();

        pickerView.show();
    }

    /**
     * java.text.SimpleDateFormat, which every API level has. Locale.ENGLISH keeps the digits Latin
     * whatever the app language.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return format.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both calls run only when getPresenter returned a presenter, and pending work is
        // cancelled before the view is detached.
        if (presenter != null) {
            presenter.cancelAll();
            presenter.detachView();
        }
        // Closed so its window does not outlive this activity, then nulled so a later
        // progressDissmiss does nothing.
        progressDissmiss();
        mDialog = null;
        System.gc();
        // Pairs with AppManager.addActivity in onCreate.
        AppManager.finishActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * If every permission is already granted (always the case below API 23), permissionSuccess
     * runs at once. Otherwise only the permissions that need asking are requested, and the answer
     * comes back through onRequestPermissionsResult.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        permissionRequestCode = requestCode;
        if (checkPermissions(permissions)) {
            permissionSuccess(permissionRequestCode);
        } else {
            List<String> needPermissions = getDeniedPermissions(permissions);
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), permissionRequestCode);
        }
    }

    /**
     * 检测是否说有的权限都已经授权
     *
     * @param permissions
     * @return
     */
    private boolean checkPermissions(String[] permissions) {
        // Runtime permissions start at API 23 (M); earlier versions grant them at install, so
        // everything counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String permission : permissions) {
            // A permission goes into the list when it is not granted, or when the platform says a
            // rationale should be shown for it.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * 系统请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result with another request code goes only to the super call.
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array (an interrupted request) grants nothing.
            if (grantResults.length > 0 && verifyPermissions(grantResults)) {
                permissionSuccess(permissionRequestCode);
            } else {
                permissionFail(permissionRequestCode);
                // After any denial, the tips dialog offers to open the app's system settings page,
                // where the user can grant the permission by hand.
                showTipsDialog();
            }
        }
    }

    /**
     * 确认所有的权限是否都已授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty array passes this loop, which is why the caller checks the length first.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示对话框
     */
    private void showTipsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Prompt information")
                .setMessage("The current application lacks necessary permissions, and this function is temporarily unavailable. If necessary, please click the [OK] button to go to the setting center to manually open the permissions.")
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                }).show();
    }

    //启动应用的设置
    private void startAppSettings() {
        // Opens this app's details page in system settings, addressed by a package: URI built from
        // getPackageName.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**********permission************/

    /**
     * 权限申请成功时回调，子类可以按需重写这个方法
     */
    public void permissionSuccess(int requestCode) {
    }

    /**
     * 权限申请失败时回调，子类可以按需重写这个方法
     */
    public void permissionFail(int requestCode) {
    }

    // 点击空白区域 自动隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides at the start of a tap outside the
        // field; the event still goes to super, so the tapped view handles it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View view = getCurrentFocus();
            // isShouldHideKeyboard returns false when the focused view is null or not an EditText,
            // so view is a non-null EditText here.
            if (isShouldHideKeyboard(view, ev)) {
                hideKeyboard(view.getWindowToken());
                // Clearing focus stops the field from keeping the cursor after the keyboard goes
                // away.
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判定是否需要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            //获取EditText的尺寸坐标
            int[] location = {0, 0};
            // Window coordinates are used because the touch events this activity dispatches are
            // measured in the same window frame.
            v.getLocationInWindow(location);
            // For a field at (100,200) sized 300x50, a tap stays inside when 100<x<400 and
            // 200<y<250; edges count as outside.
            int left = location[0];//左边的坐标
            int bottom = location[1] + v.getHeight();//底部的y坐标
            int right = location[0] + v.getWidth();
            int top = location[1];
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                //点击EditText的事件，忽略它
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 让EditText获取焦点并弹出软键盘
     */
    static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Makes the field focusable, gives it focus, then sets the window's soft input mode to
        // always visible so the keyboard opens. The method is static, so callers pass the
        // activity.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 隐藏键盘
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // A null token, from a view not attached to a window, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }



}
