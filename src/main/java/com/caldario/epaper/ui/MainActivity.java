/*
 * Hosts the app's three main tabs, work, bookcase and me, as fragments in one container and routes
 * events to them. init adds all three at once and shows only the first, so tabs are switched by
 * show and hide rather than recreated. loadData starts the upgrade check and the service and class
 * loads. onActivityResult reaches into the fragments by their list index to reload data after
 * other screens return, and Answer events set an oval marker.
 */
package com.caldario.epaper.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.ui.BookcaseFragment;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.modules.me.ui.MeFragment;
import com.caldario.epaper.modules.me.ui.MyWorkFragment;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.eventbus.EventBusHolder;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.ActivityTracker;
import com.caldario.mobilelib.utils.UpgradeHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    static final String TAG = MainActivity.class.getSimpleName();

    private LinearLayout tabContainer;

    private TextView homeworkTab;

    private TextView bookcaseTab;

    private TextView meTab;

    FragmentManager fragmentManager;

    /**
     * Index 0 is the work fragment, 1 the bookcase and 2 the me fragment; the casts in
     * sendServiceDetail and onActivityResult depend on this order.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Starts as the work fragment in init.
     */
    Fragment currentFragment;

    EApplication app;

    private ImageView ovalImage;

    @Override
    protected int setView() {
        return R.layout.activity_main;
    }


    @Override
    protected void findViews() {
        tabContainer = (LinearLayout) findViewById(R.id.main_tab_container);
        homeworkTab = (TextView) findViewById(R.id.tv_homework);
        bookcaseTab = (TextView) findViewById(R.id.tv_dzb);
        meTab = (TextView) findViewById(R.id.tv_wo);
        ovalImage = (ImageView) findViewById(R.id.main_oval_iv);

    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    protected void init() {
        hideTitleBar();
        // Registers this activity as current in the tracker; onDestroy clears it back to null.
        ActivityTracker.getInstance().setCurrentActivity(this);
        DownloadManager.getInstance().addListener(this);

        app = (EApplication) getApplication();
        fragmentManager = getFragmentManager();
        fragments.add(MyWorkFragment.newInstance());
        fragments.add(BookcaseFragment.newInstance());
        fragments.add(MeFragment.newInstance());

        // All three fragments go in one transaction. Allowing state loss avoids an exception if
        // state was already saved, though the transaction is then not kept on restore.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.main_content, fragments.get(0));
        ft.add(R.id.main_content, fragments.get(1));
        ft.add(R.id.main_content, fragments.get(2));
        currentFragment = fragments.get(0);
        ft.show(fragments.get(0));
        ft.hide(fragments.get(1));
        ft.hide(fragments.get(2));
        ft.commitAllowingStateLoss();

        // Only highlights the first tab's label, so it needs the views from findViews.
        selectTab(0);
    }

    @Override
    protected void initEvent() {
        // The three tab views share one listener, a TabClickListener.
        findViewById(R.id.main_tab1).setOnClickListener(tabClickListener);
        findViewById(R.id.main_tab2).setOnClickListener(tabClickListener);
        findViewById(R.id.main_tab3).setOnClickListener(tabClickListener);
        EventBusHolder.getInstance().register(this);
    }

    @Override
    protected void loadData() {
        // Marks auto login on once the main screen loads.
        CWSys.setSharedBoolean("SHARE_KEY_AUTO_LOGIN", true);
        /*get upgrade information.*/
        new UpgradeHelper(this, AppConfig.getUpgradeUrl(),
                new UpgradeCallback(MainActivity.this))
                .checkUpgrade(true);
        // Both loads report back through their own callbacks, which hold this activity.
        loadServiceDetails();
        loadClassList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().setCurrentActivity(null);
        EventBusHolder.getInstance().unregister(this);
        // DownloadManager.addListener registered it on the main bus
        EventBusHolder.getMain().unregister(this);
    }

    public void sendServiceDetail(ServiceDetail serviceDetail) {
        ((MeFragment) fragments.get(2)).showServiceType(serviceDetail);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the task to the background instead of finishing, so the activity and its
        // fragments stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are routed by request code; other codes fall to default and do
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18:
                    ((BookcaseFragment) fragments.get(1)).loadNewspaperList();
                    ((MeFragment) fragments.get(2)).refreshSchoolName(1);
                    break;
                case 19:
                    if (null != data) {
                        // A missing extra gives -1, which matches no case and does nothing.
                        int type = data.getIntExtra("INTENT_FLAG_TYPE", -1);
                        switch (type) {
                            case 0:
                            case 1:
                                ((MeFragment) fragments.get(2)).refreshUserInfo();
                                break;
                            case 2:
                            case 3:
                                ((BookcaseFragment) fragments.get(1)).loadNewspaperList();
                                ((MeFragment) fragments.get(2)).refreshSchoolName(1);
                                break;
                            default:
                                ;
                        }
                    }
                    break;
                case 21:
                    // This request code closes the main screen itself.
                    finish();
                    break;
                case 22:
                    ((BookcaseFragment) fragments.get(1)).refresh();
                    ((MeFragment) fragments.get(2)).refreshVipStatus();
                    break;
                // This code also re-reads the service details held by the application for the me
                // fragment.
                case 24:
                    ((BookcaseFragment) fragments.get(1)).refresh();
                    ((MeFragment) fragments.get(2)).showServiceType(((EApplication) getApplication()).getServiceDetail());
                    ((MeFragment) fragments.get(2)).refreshVipStatus();
                    break;
                default:
                    ;
            }
        } else if (requestCode == 20 && resultCode == 0) {
            setOvalVisible(false);
        }
    }

    private void loadServiceDetails() {
        UserInfoBase userInfoBase = app.getUserInfo();
        // A missing user sends 0 as the user id.
        MeDao.getInstance().getServiceDetails(app,
                EApplication.APP_ID,
                userInfoBase == null ? 0 : userInfoBase.getUserId(),
                0, new ServiceDetailsCallback(MainActivity.this));
    }

    private void loadClassList() {
        MeDao.getInstance().getClassList(EApplication.APP_ID, new ClassListCallback(MainActivity.this));
    }

    /**
     * Only updates the selected state of the three labels; the shown fragment is not changed here,
     * and any other index leaves them as they are.
     */
    void selectTab(int index) {
        switch (index) {
            case 0:
                homeworkTab.setSelected(true);
                bookcaseTab.setSelected(false);
                meTab.setSelected(false);
                break;
            case 1:
                homeworkTab.setSelected(false);
                bookcaseTab.setSelected(true);
                meTab.setSelected(false);
                break;
            case 2:
                homeworkTab.setSelected(false);
                bookcaseTab.setSelected(false);
                meTab.setSelected(true);
                break;

            default:
                break;
        }
    }

    /**
     * Created with the field, so it exists before initEvent attaches it.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(MainActivity.this);

    private void setOvalVisible(boolean visible) {
        if (ovalImage != null) {
            // Resource 0 clears the image, which hides the oval without changing the view's
            // visibility.
            ovalImage.setImageResource(visible ? R.drawable.shape_oval : 0);
        }
    }

    /**
     * Any submit status other than 100 shows the oval; 100 leaves it as it is.
     */
    public void onEventMainThread(Answer answer) {
        int submitState = answer.getSubmitStatus();
        if (submitState != 100) {
            setOvalVisible(true);
        }
    }


}
