/*
 * Binds a body-fat scale over Bluetooth. initView loads the saved address, shows the first-run tip
 * and sets up the list, then asks to enable Bluetooth and then for location permission; only after
 * both does it start a scan that adds each new device named Chipsea-BLE to deviceList. Tapping a
 * row with a different address sends its macdata to the presenter. On success, reporting saves
 * that row's address, marks it connected and sets RESULT_OK. deviceList, adapter, mac and
 * bindPosition are shared between the scan callback, the click listener and reporting.
 */
package com.valsato.health.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.valsato.health.R;
import com.valsato.health.adapter.DeviceAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.BleBean;
import com.valsato.health.bean.MeasureBean;
import com.valsato.health.contract.DeviceContract;
import com.valsato.health.customview.BaseAlterDialog;
import com.valsato.health.customview.StepDialog;
import com.valsato.health.presenter.DevicePresenter;
import com.valsato.health.utils.ByteUtil;
import com.valsato.health.utils.NoDoubleClickListener;
import com.valsato.health.utils.SPUtils;
import com.valsato.health.utils.SnackBarHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * description:蓝牙绑定页面
 */

public class DeviceActivity extends BaseActivity<DevicePresenter> implements DeviceContract.View {
    @Bind(R.id.device_gif)
    ImageView deviceGif;
    @Bind(R.id.device_recyclerview)
    RecyclerView deviceRecyclerview;
    @Bind(R.id.page_back)
    ImageView pageBack;
    @Bind(R.id.deviceTip)
    ImageView deviceTip;
    /**
     * Rows backing adapter. The scan callback appends to it and reporting reads it by
     * bindPosition, so a row's index has to stay the same while a report is pending.
     */
    private List<BleBean> deviceList = new ArrayList<>();
    private DeviceAdapter adapter;
    /**
     * Address of the bound scale in colon form, or empty when none is saved; it is set from
     * preferences in initData and replaced in reporting.
     */
    private String mac;
    /**
     * Row of the scale last tapped, bound when the server confirms it.
     */
    private int bindPosition;

    private BluetoothAdapter bluetoothAdapter;


    @Override
    public void getMeasures(MeasureBean bean) {

    }

    @Override
    protected DevicePresenter getPresenter() {
        return new DevicePresenter();
    }

    /**
     * Callback for presenter.reporting. It hides the progress shown at the tap, and the server
     * message is toasted whether or not the bind succeeded.
     */
    @Override
    public void reporting(BaseBean bean) {
        progressDissmiss();
        if (bean.getMeta().isSuccess()) {
            // RESULT_OK tells the caller a scale was bound. The address stored is the row's system
            // address, which initData reloads the next time the screen opens.
            setResult(Activity.RESULT_OK);
            SPUtils.put(DeviceActivity.this,"mac",deviceList.get(bindPosition).getMac());
            mac=deviceList.get(bindPosition).getMac();
            // Exactly one row is left marked as connected: the bound one.
            for (int i=0;i<deviceList.size();i++){
                deviceList.get(i).setConnect(false);
            }
            deviceList.get(bindPosition).setConnect(true);
            adapter.notifyDataSetChanged();
        }
        ToastUtils.show(bean.getMeta().getMessage());
    }

    /**
     * A failed report only hides the progress; no row changes and nothing is shown to the user.
     */
    @Override
    public void showError(int action, Throwable e) {
        progressDissmiss();
    }

    @Override
    public void complete(int action) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    protected void initView() {
        // initData must run before initBle so that mac is loaded before scan results are compared
        // with it. initAdapter must also come before initBle, because the scan callback notifies
        // the adapter.
        initData();
        initAdapter();
        initBle();
        SnackBarHelper.showLong(this,getString(R.string.light_toast));
    }

    private void initData() {
        // The tip offering the step guide appears until one of its buttons sets isFirstOpen to
        // false; an unset value counts as true.
        boolean isFirstOpen= (boolean) SPUtils.get(this,"isFirstOpen",true);
        if(isFirstOpen){
            showTipDialog();
        }
        // A stored address has its colons stripped and is rebuilt by formatMac. The empty default
        // is kept as it is, so no scanned address matches it and every tap sends a report.
        mac= (String) SPUtils.get(this,"mac","");
        Log.e(TAG, "initData: "+mac );
        if(!TextUtils.isEmpty(mac)){
            mac = mac.replace(":", "");
            mac =formatMac(mac);
        }

        Glide.with(this).load(R.drawable.gif2).into(deviceGif);
    }

    /**
     * Both buttons record that the tip has been seen; only the OK button goes on to open the step
     * guide.
     */
    private void showTipDialog(){
        BaseAlterDialog dialog=new BaseAlterDialog(this,R.layout.dialog_tip);
        dialog.setmCancelBtn(new NoDoubleClickListener() {
            @Override
            protected void noDoubleClick(View v) {
                SPUtils.put(DeviceActivity.this,"isFirstOpen",false);
                dialog.dismiss();
            }
        });
        dialog.setmOkBtn(new NoDoubleClickListener() {
            @Override
            protected void noDoubleClick(View v) {
                SPUtils.put(DeviceActivity.this,"isFirstOpen",false);
                dialog.dismiss();
                showStepDialog();
            }
        });
        dialog.show();
    }

    private void showStepDialog(){
        StepDialog dialog=new StepDialog(this);
        dialog.show();
    }

    /**
     * Puts a colon after every two characters. For "AABBCCDDEEFF" (12 chars) count is 6, and
     * inserts at 2, 5, 8, 11, 14 and 17 give "AA:BB:CC:DD:EE:FF:"; the substring then drops the
     * trailing colon. The 2 + i * 3 step allows for the colons already added. It is called only
     * with non-empty input.
     */
    public String formatMac(String address) {
        StringBuffer sBuffer = new StringBuffer(address);
        int count = (sBuffer.length() + 0) / 2;
        for (int i = 0; i < count; i++) {
            int index = 2 + i * 3;
            sBuffer = sBuffer.insert(index, ":");
        }
        return sBuffer.substring(0, sBuffer.length() - 1);
    }

    private void initAdapter() {
        adapter = new DeviceAdapter(deviceList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        deviceRecyclerview.setLayoutManager(manager);
        deviceRecyclerview.setAdapter(adapter);
        // ble_scan is shown in place of the list while deviceList is empty, that is, until the
        // first scale is found.
        View view = LayoutInflater.from(this).inflate(R.layout.ble_scan, null);
        adapter.setEmptyView(view);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Tapping the already bound device does nothing; only a different address is
                // reported, then saved and marked once the server has bound it (reporting).
                if(!mac.equalsIgnoreCase(deviceList.get(position).getMac())){
                    bindPosition = position;
                    progressShow();
                    // The uploaded "mac" is the macdata taken from the scan record, not the system
                    // address saved once the scale is bound.
                    FormBody formbody = new FormBody.Builder()
                            .add("mac", deviceList.get(position).getMacdata())
                            .add("device_type", String.valueOf(2))
                            .add( "device_name", "智能体脂秤")
                            .add( "blu_name", "Chipsea-BLE")
                            .build();
                    presenter.reporting(formbody);
                }
            }
        });
    }

    /**
     * With no Bluetooth adapter on the device, nothing further happens and no scan starts. Request
     * code 303 links the enable prompt to onActivityResult.
     */
    private void initBle() {

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter!=null){
            if(!bluetoothAdapter.isEnabled()){
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 303);
            }else {
                requestLocationPermission();
            }
        }
    }

    public void requestLocationPermission() {
        // Scanning starts only when all requested permissions are granted; a partial grant leaves
        // the screen with no scan and no message.
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            ToastUtils.show(getString(R.string.start_scan));
                            startScan();
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                        // This toast appears on every denial. The settings page opened for a
                        // permanent denial returns through onActivityResult with
                        // XXPermissions.REQUEST_CODE.
                        ToastUtils.show("Please open app location permission");
                        if (never) {   //如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(DeviceActivity.this, permissions);
                        } else {
                            ToastUtils.show(getString(R.string.permiss_fail));
                        }
                    }
                });
    }

    private void startScan() {

        // The rule is set on the shared BleManager before scan is called, so it applies to this
        // scan.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(0)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.e(TAG, "onLeScan: " + success);
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
                Log.e(TAG, "onLeScan: " + bleDevice.getName() + "   " + bleDevice.getRssi());
                // Only devices advertising this exact name are listed; all others are logged and
                // ignored.
                if ("Chipsea-BLE".equals(bleDevice.getName())) {
                    Log.e(TAG, "onLeScan: " + bleDevice.getRssi());
                    // onLeScan can report the same device more than once, so rows are matched by
                    // system address. A known address is dropped, which leaves one row per scale.
                    boolean isSame = false;
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (deviceList.get(i).getMac().equals(bleDevice.getMac())) {
                            isSame = true;
                        }
                    }
                    if (isSame) {
                        return;
                    }
                    // macdata is the six bytes at indexes 25 to 30 of the raw scan record,
                    // hex-encoded; this is the value a tap uploads as the scale's mac.
                    byte[] data = {bleDevice.getScanRecord()[25], bleDevice.getScanRecord()[26], bleDevice.getScanRecord()[27], bleDevice.getScanRecord()[28], bleDevice.getScanRecord()[29], bleDevice.getScanRecord()[30]};
                    BleBean bleBean = new BleBean();
                    bleBean.setMacdata(ByteUtil.bytesToHex(data));
                    bleBean.setMac(bleDevice.getMac());
                    // The saved address is matched case-insensitively, so the scale bound earlier
                    // shows as connected when it is found again.
                    if(bleDevice.getMac().equalsIgnoreCase(mac)){
                        bleBean.setConnect(true);
                    }else {
                        bleBean.setConnect(false);
                    }
                    deviceList.add(bleBean);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onScanning(BleDevice result) {

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

                // Hides any progress dialog once the scanner reports that the scan has finished.
                progressDissmiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The scan is cancelled here because its callback keeps writing to deviceList and adapter.
        // Any exception from the manager is printed and ignored, so closing the screen goes on.
        super.onDestroy();
        try {
            if(BleManager.getInstance()!=null){
                BleManager.getInstance().cancelScan();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 303 is the enable-Bluetooth prompt. A cancelled result shows the prompt again,
        // so it repeats until the user accepts, and OK moves on to permissions.
        if (requestCode==303&&resultCode==RESULT_CANCELED){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 303);
        }else if(requestCode==303&&resultCode==RESULT_OK){
            requestLocationPermission();
        }
        // On the return from the permission settings page both permissions are checked again
        // directly, so coming back with them granted starts the scan.
        if(requestCode==XXPermissions.REQUEST_CODE){
            if (XXPermissions.isGrantedPermission(this, "android.permission.ACCESS_FINE_LOCATION") &&
                    XXPermissions.isGrantedPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                ToastUtils.show(getString(R.string.start_scan));
                startScan();
            } else {
                ToastUtils.show(getString(R.string.permiss_fail));
            }
        }
    }


    /**
     * Shared by both debounced buttons from the binder. The back arrow closes the screen without
     * setting a result itself, and the tip icon reopens the step guide at any time.
     */
    @OnClick({R.id.deviceTip,R.id.page_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.page_back:
                finish();
                break;
            case R.id.deviceTip:
                showStepDialog();
                break;
                default:
        }
    }
}
