/*
 * Gives every fragment page the same lifecycle: a presenter tied to the page from onCreate to
 * onDestroy, a loading dialog that subclasses show and hide, and a helper for runtime permissions.
 * Subclasses supply the layout, the view setup and the presenter through the three abstract
 * methods. They can override permissionSuccess and permissionFail to act on a permission answer.
 */
package com.valsato.health.base;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valsato.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base page of every tab and report page. The presenter and the loading dialog are set up in
 * onCreate, before onCreateView, because some pages (MineFragment) inflate their own layout
 * without calling super.onCreateView and still use both. onCreateView inflates getLayoutId,
 * binds ButterKnife to the page and calls initView.
 */
public abstract class BaseFragment<T extends BaseContract.BasePresenter> extends Fragment {
    //日志tag标记
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Null when getPresenter returns null, and every use in this class checks for that.
     */
    protected T presenter;
    /**
     * The root from onCreateView; ButterKnife binds the subclass fields against it.
     */
    protected View view;
    /**
     * Null before onCreate and after onDestroy; progressShow and progressDissmiss both check for
     * that.
     */
    private Dialog mDialog;
    /**
     * Code of the latest permission request; only its answer reaches permissionSuccess/permissionFail.
     */
    private int permissionRequestCode = 153;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter runs here, before any view exists, so a subclass must not touch views
        // inside it.
        presenter = getPresenter();
        if (presenter != null) {
            // Attached as soon as it exists, so a request started in initView already has a view
            // to answer to.
            presenter.attachView(this);
        }
        //初始化dialog
        mDialog = new Dialog(requireContext(), R.style.loadingDialogStyle);
        mDialog.setContentView(View.inflate(requireContext(), R.layout.dialog_loading, null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView, so the @Bind fields are already filled when initView uses
        // them.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * 获取子类设置的layout id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化p层; null is allowed.
     */
    protected abstract T getPresenter();

    public void progressShow() {
        // Calling this while the dialog is already up does nothing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void progressDissmiss() {
        // The null check lets this run even after onDestroy has cleared the dialog.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Asks for the permissions not yet granted. When all are granted already, permissionSuccess
     * runs at once; otherwise the answer comes through onRequestPermissionsResult.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // Stored first, so that both the immediate success below and the later system answer
        // report this call's code.
        permissionRequestCode = requestCode;
        List<String> needPermissions = getDeniedPermissions(permissions);
        // Before Android 6.0 permissions are granted at install, so success is reported at once;
        // an empty permissions array also succeeds at once, because nothing is denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || needPermissions.isEmpty()) {
            permissionSuccess(permissionRequestCode);
        } else {
            // Only the denied ones are asked for: asking for camera and storage with camera
            // already granted sends just storage.
            requestPermissions(needPermissions.toArray(new String[needPermissions.size()]), permissionRequestCode);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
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
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array (an interrupted request) grants nothing.
            boolean granted = grantResults.length > 0;
            // One denial among several fails the whole request; results {GRANTED, DENIED} call
            // permissionFail.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                permissionSuccess(permissionRequestCode);
            } else {
                permissionFail(permissionRequestCode);
            }
        }
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled first, then the presenter drops this page.
        if (presenter != null) {
            presenter.cancelAll();
            presenter.detachView();
        }
        if (mDialog != null) {
            // The dialog is dismissed before the reference is dropped, so one still showing is
            // closed and not left on the activity's window.
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
