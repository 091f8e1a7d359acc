/*
 * Hosts the five tab pages in one container and keeps the user data they share up to date.
 * initView puts the cached main user into the intent, adds every page, wires the tab listener and
 * asks the presenter for the profile and the member list. The presenter answers through the
 * UserContract.View callbacks below, which cache the profile in SPUtils and pass results to the
 * pages as sticky EventBus posts. The unread badge is fetched again on every resume and tab
 * switch, and the results of screens started from the pages decide which of the two loads runs
 * again.
 */
package com.valsato.health;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valsato.health.base.BaseActivity;
import com.valsato.health.bean.BaseBean;
import com.valsato.health.bean.MainUserBean;
import com.valsato.health.bean.UserBean;
import com.valsato.health.bean.VersionBean;
import com.valsato.health.contract.UserContract;
import com.valsato.health.presenter.UserPresenter;
import com.valsato.health.ui.fragment.FindFragment;
import com.valsato.health.ui.fragment.HomeFragment;
import com.valsato.health.ui.fragment.MallFragment;
import com.valsato.health.ui.fragment.MineFragment;
import com.valsato.health.ui.fragment.TrendFragment;
import com.valsato.health.utils.AppManager;
import com.valsato.health.utils.EventBusUtils;
import com.valsato.health.utils.SPUtils;

import java.util.List;

/**
 * Main screen with the Home, Trend, Find, Mall and Mine tabs. It loads the signed-in user (posted as a
 * sticky MainUserBean and cached under "userbean"/"userid") and the member list (sticky message
 * code 5), and reloads them when a screen started by a tab returns.
 */
public class MainActivity extends BaseActivity<UserPresenter> implements UserContract.View, TabLayout.OnTabSelectedListener {

    @Bind(R.id.main_tab)
    TabLayout mainTab;
    @Bind(R.id.main_msg_count)
    TextView mainMsgCount;

    /**
     * Kept apart from the array because case 812 of onActivityResult reaches into this page's view
     * to open the chat.
     */
    private FindFragment findFragment;
    /**
     * Indexed by tab position, so its order must match the TabItems in activity_main or a tab
     * shows the wrong page.
     */
    private Fragment[] fragments;
    /**
     * The page now on screen; onTabSelected hides it before showing the new one, so one page is
     * visible at a time.
     */
    private Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected UserPresenter getPresenter() {
        return new UserPresenter();
    }

    @Override
    protected void initView() {
        // TrendFragment takes the selected user from this intent. Every start of this screen
        // selects the main user, as HomeFragment does with the cached "userbean".
        String userJson = (String) SPUtils.get(this, "userbean", "");
        // An empty string, the default when nothing is cached, skips the extra, so on a first
        // start the intent keeps whatever it arrived with.
        if (!TextUtils.isEmpty(userJson)) {
            MainUserBean mainUserBean = new Gson().fromJson(userJson, MainUserBean.class);
            getIntent().putExtra("user", new UserBean(mainUserBean.isU_gender(), mainUserBean.getU_height(), mainUserBean.getU_weight(), mainUserBean.getU_birthday(), mainUserBean.getHeightunit(), mainUserBean.getWeightunit(), true, mainUserBean.getU_goal()));
        }
        HomeFragment homeFragment = new HomeFragment();
        TrendFragment trendFragment = new TrendFragment();
        findFragment = new FindFragment();
        MallFragment mallFragment = new MallFragment();
        MineFragment mineFragment = new MineFragment();
        // All five are added at once and switched with show/hide, so each keeps its state and its
        // EventBus subscriptions.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, homeFragment)
                .add(R.id.main_content, trendFragment).hide(trendFragment)
                .add(R.id.main_content, findFragment).hide(findFragment)
                .add(R.id.main_content, mallFragment).hide(mallFragment)
                .add(R.id.main_content, mineFragment).hide(mineFragment)
                .commit();
        // Same order as the adds above and as the tabs, because onTabSelected indexes it by tab
        // position.
        fragments = new Fragment[]{homeFragment, trendFragment, findFragment, mallFragment, mineFragment};
        // Home is the only page the transaction leaves visible, so it starts as the current one.
        currentFragment = homeFragment;
        // Registered only after fragments and currentFragment are set; a selection arriving
        // earlier would index a null array.
        mainTab.addOnTabSelectedListener(this);
        // Both answers arrive later, through getUserInfo and getMineList below.
        presenter.getUserInfo();
        presenter.getMemList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time this screen comes back to the front, so the badge is fetched again after
        // any screen on top closes.
        presenter.getNotReadCount();
    }

    /**
     * Tab positions follow the TabItems of activity_main: Home, Trend, Find, Mall, Mine.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A position above 4 throws ArrayIndexOutOfBoundsException, so a sixth tab needs a sixth
        // page in the array.
        Fragment fragment = fragments[tab.getPosition()];
        // hide and show keep both pages attached, so neither is recreated and each keeps its views
        // and data.
        getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
        currentFragment = fragment;
        // The badge is fetched again on every switch as well.
        presenter.getNotReadCount();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Fragments get their own requests (810, 811, 812, 304) through super. The codes below are
     * started through getActivity() by the Home, Mine and Find tabs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super runs before the RESULT_OK check, so the pages get their results even when they
        // were cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that was cancelled or failed changes nothing here, so nothing is loaded again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 800://添加成员
            case 803://修改成员
                // Only the member list changed, so only that is loaded again; getMineList then
                // posts it anew as sticky code 5.
                presenter.getMemList();
                break;
            case 801://绑定设备 / 修改资料
                // The profile is loaded again; getUserInfo caches it once more and posts it anew.
                presenter.getUserInfo();
                break;
            case 802://修改目标
                // The goal belongs to the selected user: "isMainUser" is 0 for the main user and
                // the member id for a member.
                if ((int) SPUtils.get(this, "isMainUser", 0) == 0) {
                    presenter.getUserInfo();
                } else {
                    presenter.getMemList();
                }
                break;
            case 812://文章 -> 客服
                // Index 2 is Find in the tab order; selecting it runs onTabSelected, which shows
                // findFragment and hides the current page.
                mainTab.getTabAt(2).select();
                // Sends a click to find_msg in the Find page, the same path a user's tap takes.
                findFragment.getView().findViewById(R.id.find_msg).performClick();
                // MsgFragment may not exist yet, so the title waits for it as a sticky event.
                String title = data.getStringExtra("title");
                // When the intent has no title, nothing is posted.
                if (title != null) {
                    EventBusUtils.postSticky(title);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // LoginActivity lies under this screen; back leaves the app instead.
        AppManager.finish(this);
        finish();
    }

    @Override
    public void getUserInfo(BaseBean<MainUserBean> bean) {
        // On failure nothing is cached or posted, so the pages keep the last sticky profile.
        if (bean.getMeta().isSuccess()) {
            MainUserBean mainUserBean = bean.getData();
            // The cache is written before the post below, so a subscriber that reads SPUtils when
            // the event arrives already sees the new profile.
            SPUtils.put(this, "userid", mainUserBean.getU_id());
            SPUtils.put(this, "userbean", new Gson().toJson(mainUserBean));
            // The units live on the server; the stored ones (cleared at log-out) follow them.
            if (!TextUtils.isEmpty(mainUserBean.getWeightunit()) && !TextUtils.isEmpty(mainUserBean.getHeightunit())) {
                SPUtils.put(this, "weight", mainUserBean.getWeightunit());
                SPUtils.put(this, "height", mainUserBean.getHeightunit());
            }
            // Sticky, so a page that registers later still receives the latest profile.
            EventBusUtils.postSticky(mainUserBean);
        }
    }

    @Override
    public void getMineList(BaseBean<List<UserBean>> bean) {
        if (bean.getMeta().isSuccess()) {
            // Also sticky; subscribers match the code 5 to tell this list apart from other
            // messages.
            EventBusUtils.postSticky(new EventBusUtils.EventMessage<>(5, bean.getData()));
        }
    }

    @Override
    public void getNotReadCount(BaseBean<Integer> bean) {
        // A failed call, or a null, zero or negative count, hides the badge; a count of 3 shows
        // the text "3".
        if (bean.getMeta().isSuccess() && bean.getData() != null && bean.getData() > 0) {
            mainMsgCount.setText(String.valueOf(bean.getData()));
            mainMsgCount.setVisibility(View.VISIBLE);
        } else {
            mainMsgCount.setVisibility(View.GONE);
        }
    }

    /**
     * This screen calls only getUserInfo, getMemList and getNotReadCount, so these UserContract
     * callbacks stay empty here.
     */
    @Override
    public void updateUserInfo(BaseBean baseBean) {

    }

    @Override
    public void reporting(int position, BaseBean baseBean) {

    }

    @Override
    public void getAppVersion(BaseBean<VersionBean> versionBeanBaseBean) {

    }

    @Override
    public void complete(int action) {

    }

    @Override
    public void showError(int action, Throwable error) {

    }
}
