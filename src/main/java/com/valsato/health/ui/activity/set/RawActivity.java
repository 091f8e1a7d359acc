/*
 * Lets the user pick which bundled sound to use and turn sound playback on or off, storing both
 * through SPUtils under "rawId" and "isPlayRaw". initView reads the stored values, sets up the
 * list adapter, and then fills the list by enumerating every raw resource and measuring its
 * length. A tap on a row selects that sound and saves its id, while a tap on the row's icon only
 * previews the sound through mPlayer. The preview player is kept in a field so each new preview,
 * and onDestroy, can release the previous one.
 */
package com.valsato.health.ui.activity.set;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valsato.health.R;
import com.valsato.health.adapter.RawAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.RawInfo;
import com.valsato.health.customview.MyImageView;
import com.valsato.health.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RawActivity extends BaseActivity {
    @Bind(R.id.raw_recyclerview)
    RecyclerView rawRecyclerview;
    @Bind(R.id.raw_switch)
    MyImageView rawSwitch;
    private RawAdapter adapter;
    /**
     * Backs the adapter. getRawData fills it once, in R.raw field order, and the list is changed
     * in place so that notifyDataSetChanged shows each change.
     */
    private List<RawInfo> rawInfoList = new ArrayList<>();
    private MediaPlayer mPlayer;
    private int rawId;
    private MediaPlayer mediaPlayer;

    @Override
    protected void initView() {
        // Playback defaults to on when nothing is stored.
        boolean isPlayRaw = (boolean) SPUtils.get(this, "isPlayRaw", true);
        // With nothing stored, raw1 starts selected, the sound MeasureActivity plays by default.
        rawId = (int) SPUtils.get(this, "rawId", R.raw.raw1);
        rawSwitch.setChecked(isPlayRaw);
        // The adapter must exist before getRawData runs, because getRawData calls
        // notifyDataSetChanged on it.
        initAdapter();
        getRawData();
    }

    private void initAdapter() {
        adapter = new RawAdapter(rawInfoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rawRecyclerview.setLayoutManager(layoutManager);
        rawRecyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int id = view.getId();
                // Only the icon child starts a preview, and it leaves the selection unchanged.
                if (id == R.id.raw_icon) {
                    startPlay(rawInfoList.get(position).getId());
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Every row is cleared before the tapped row is marked, so exactly one row stays
                // selected.
                for (int i = 0; i < rawInfoList.size(); i++) {
                    rawInfoList.get(i).setSelect(false);
                }
                SPUtils.put(RawActivity.this, "rawId", rawInfoList.get(position).getId());
                rawInfoList.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void startPlay(int id) {
        // The previous preview's player is released before the next one; the last one at destroy.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(this, id);
        mPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    private void getRawData() {
        try {
            Class<R.raw> rawClass = R.raw.class;
            // Each declared field of R.raw holds one resource id, so every bundled sound is listed
            // without keeping a list by hand.
            Field[] fields = rawClass.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                int resourceId = fields[i].getInt(R.raw.class);


                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + resourceId);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare loads the file synchronously so that getDuration can report its length
                // in milliseconds.
                mediaPlayer.prepare();
                int duration = mediaPlayer.getDuration() / 1000;  // 换算成秒
                mediaPlayer.release();
                Log.e(TAG, "initView: " + duration);
                // Integer division truncates, so 2700 ms gives 2. A 450 ms clip gives 0, which is
                // shown as 1 so that no sound reads as zero seconds.
                duration = duration < 1 ? 1 : duration;
                // Names are numbered from 1 in field order; for example, the third field gets the
                // raw label followed by 3.
                RawInfo rawInfo = new RawInfo(getString(R.string.raw) + (i + 1), duration + getString(R.string.ss), resourceId, false);
                if (rawId == resourceId) {
                    rawInfo.setSelect(true);
                }
                rawInfoList.add(rawInfo);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // The sounds read so far are still listed.
            adapter.notifyDataSetChanged();
        }
    }


    @OnClick(R.id.raw_switch)
    public void onViewClicked() {
        // Flips the switch and stores the new state, which initView restores the next time the
        // screen opens.
        if (rawSwitch.isChecked()) {
            rawSwitch.setChecked(false);
            SPUtils.put(this, "isPlayRaw", false);
        } else {
            rawSwitch.setChecked(true);
            SPUtils.put(this, "isPlayRaw", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_raw;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
