/*
 * Lets the user pick the app language from a list. initView builds one checkable row per entry in
 * the language string array and checks the stored choice; a tap moves the check to the tapped row
 * and passes its index to switchLanguage. switchLanguage saves the index, applies the matching
 * locale to the resources, then restarts the app from MainActivity in a fresh task and ends the
 * current process. The list position, the stored value and the locale switch all use one index.
 */
package com.valsato.health.ui.activity.set;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valsato.health.MainActivity;
import com.valsato.health.R;
import com.valsato.health.adapter.LanguageAdapter;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.base.BaseContract;
import com.valsato.health.bean.LanguageBean;
import com.valsato.health.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @des 选择语言
 */
public class LanguageActivity extends BaseActivity {
    @Bind(R.id.language_recyclerview)
    RecyclerView languageRecyclerview;
    private LanguageAdapter adapter;
    private String[] strings;
    private List<LanguageBean> languageBeanList= new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The stored index defaults to 7 and is used directly as a list position, so the array
        // needs an entry at that index.
        int language = (int) SPUtils.get(this, "language", 7);
        strings = getResources().getStringArray(R.array.language);
        for (int i = 0; i < strings.length; i++) {
            languageBeanList.add(new LanguageBean(strings[i],false));
        }
        languageBeanList.get(language).setChecked(true);
        adapter = new LanguageAdapter(languageBeanList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        languageRecyclerview.setLayoutManager(layoutManager);
        languageRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clears every row, then checks only the tapped one, so exactly one row is
                // selected before the list redraws.
                for (int i = 0; i < languageBeanList.size(); i++) {
                    languageBeanList.get(i).setChecked(false);
                }
                languageBeanList.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                switchLanguage(position);
            }
        });
    }

    private void switchLanguage(int language) {
        // Saved before the process is killed, so the choice outlives the restart.
        SPUtils.put(LanguageActivity.this, "language", language);
        /** 获取resources 资源*/
        Resources resources = getResources();
        /** 获取显示参数*/
        DisplayMetrics dm = resources.getDisplayMetrics();
        /** 获取配置*/
        Configuration config = resources.getConfiguration();
        /** 更改本地语言*/
        switch (language) {
            // Indexes 0 to 6 map to fixed locales in array order; e.g. tapping the third row,
            // index 2, selects Spanish, and any higher index reapplies the current locale.
            case 0:
                config.setLocale(Locale.CHINESE);
                break;
            case 1:
                config.setLocale(Locale.ENGLISH);
                break;
            case 2:
                config.setLocale(new Locale("es"));
                break;
            case 3:
                config.setLocale(Locale.ITALIAN);
                break;
            case 4:
                config.setLocale(Locale.FRENCH);
                break;
            case 5:
                config.setLocale(Locale.GERMAN);
                break;
            case 6:
                config.setLocale(Locale.JAPANESE);
                break;
            default:
                config.setLocale(getResources().getConfiguration().locale);
                break;
        }
        resources.updateConfiguration(config, dm);
        // The new task replaces every open screen, and ending the process right after discards all
        // in-memory state built under the old locale.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
