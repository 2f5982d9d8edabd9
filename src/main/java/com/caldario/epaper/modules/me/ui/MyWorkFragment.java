/*
 * Shows the user's works as a grouped list of contents kept expanded, loaded page by page from
 * EpaperApi through pull to refresh. A tap on a content row either toggles its check mark, reopens
 * a locally saved submission, queues a download, or goes to loadWorkDetail. Once a row's module
 * and resource position are known, openWork picks a screen by module id. Two event handlers keep
 * rows current: download events update the badge and each row's status, and answer events raise
 * submit counts and scores. requestWorks sets isRefresh and pageIndex, and addWorks reads them
 * when a page arrives.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.caldario.eventbus.EventBusHolder;
import com.caldario.epaper.LayoutResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.dao.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.ModuleInfo;
import com.caldario.epaper.modules.epaper.util.WorkNavigator;
import com.caldario.epaper.modules.me.adapter.WorkAdapter;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.ui.BaseFragment;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.DownloadOpener;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.epaper.util.UrlUtil;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.OnFooterRefreshListener;
import com.caldario.epaper.widget.OnHeaderRefreshListener;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.epaper.widget.WorkResourceDialog;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.widget.IndicateText;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyWorkFragment extends BaseFragment implements ExpandableListView.OnChildClickListener
        , ExpandableListView.OnGroupClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

    /**
     * Set in onAttach, which runs before onCreateView. The helper tasks and callbacks in this
     * package read it to reach the UI thread and start screens.
     */
    Activity activity;
    ImageView downloadingIcon;
    IndicateText downloadingCount;
    private View scanButton;
    PullToRefreshView refreshView;
    private ExpandableListView listView;
    private View noDataView;
    private ImageView noDataImage;
    private AnimationDrawable noDataAnimation;
    public View noClassTipView;

    /**
     * Pages start at 1. pageIndex is the next page to request, and addWorks advances it after each
     * delivered page: a refresh loads page 1 and leaves 2 for the next footer pull.
     */
    private final int firstPage = 1;
    private int pageIndex = firstPage;
    /**
     * Mode of the request in flight. true makes addWorks clear the list and cache it, and lets
     * updateListView re-enable load more; false appends.
     */
    boolean isRefresh = true;
    /**
     * The same list object the adapter holds, so it is changed in place and shown after
     * notifyDataSetChanged.
     */
    List<MyWork> works;
    private DownloadManager downloadManager;
    WorkAdapter adapter;

    public static MyWorkFragment newInstance() {
        return new MyWorkFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts downloads on a pool thread; DownloadCountTask posts the result back to the UI
        // thread.
        refreshDownloadCount();
        EApplication app = (EApplication) activity.getApplication();
        Clazz currentClazz = app.getCurrentClazz();
        // The tip, whose tap opens class selection, shows only while the application has no
        // current class.
        noClassTipView.setVisibility(currentClazz == null ? View.VISIBLE : View.GONE);
    }

    private void refreshDownloadCount() {
        ThreadPoolManager.getInstance().execute(new DownloadCountTask(this), 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResourceIds.fragment_my_work, container, false);
        // Views are looked up before listeners and the adapter use them. The registrations made
        // here are undone in onDestroyView.
        initViews(view);
        setListeners();
        initData();
        registerNotificationListener();
        return view;
    }

    protected void initViews(View view) {
        downloadingIcon = (ImageView) view.findViewById(ViewResourceIds.my_work_iv_downing);
        downloadingCount = (IndicateText) view.findViewById(ViewResourceIds.my_work_downing_count);
        scanButton = view.findViewById(ViewResourceIds.iv_my_work_scan);
        refreshView = (PullToRefreshView) view.findViewById(ViewResourceIds.my_work_refresh_view);
        listView = (ExpandableListView) view.findViewById(ViewResourceIds.my_work_exlistv);
        noDataView = view.findViewById(ViewResourceIds.no_data);
        noDataImage = (ImageView) view.findViewById(ViewResourceIds.no_data_iv);
        // The no-data image's drawable must be an AnimationDrawable, or this cast throws.
        noDataAnimation = (AnimationDrawable) noDataImage.getDrawable();
        noClassTipView = view.findViewById(ViewResourceIds.no_class_tip);
    }

    /**
     * One listener serves the download icon, the scan button and the no-class tip, telling them
     * apart by view id.
     */
    private View.OnClickListener clickListener = new WorkClickListener(this);

    protected void setListeners() {
        downloadingIcon.setOnClickListener(clickListener);
        scanButton.setOnClickListener(clickListener);
        noClassTipView.setOnClickListener(clickListener);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    protected void initData() {
        // Registered on both buses here and unregistered from both in onDestroyView; the two must
        // stay paired.
        EventBusHolder.getDefault().register(this);
        EventBusHolder.getMain().register(this);
        works = new ArrayList<MyWork>();
        // A non-selectable header is added before setAdapter, which older Android versions
        // require.
        listView.addHeaderView(new View(activity), null, false);
        adapter = new WorkAdapter(activity, this, works);
        listView.setAdapter(adapter);
        downloadManager = DownloadManager.getInstance();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down reloads from page 1.
        requestWorks(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pulling up loads the page addWorks left in pageIndex.
        requestWorks(false);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group taps, so groups cannot be collapsed; updateListView
        // expands them all after each update.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The positions come from the adapter, so works and each work's contents must still match
        // what the list shows.
        MyWork myWork = works.get(groupPosition);
        WorkContents contents = myWork.getWorkContents().get(childPosition);
        // A checked row is unchecked by a second tap, whatever its module.
        if (contents.isCheck()) {
            contents.setIsCheck(false);
            adapter.notifyDataSetChanged();
        } else if (contents.getSubmitCount() > 0) {
            if (contents.getModuleId() == 10) {
                contents.setIsCheck(true);
                adapter.notifyDataSetChanged();
            } else if (contents.getModuleId() == 15) {
                // Reopen the locally saved submission when its package is present
                String doWorkDir = BitmapUtils.getWorkPath(contents.getPackageId(), contents.getcId());
                // If the local work dir is missing, this falls back to loadWorkDetail, as for
                // contents never submitted.
                if (new File(doWorkDir).exists()) {
                    Module module = new Module();
                    String workPackageUrl = contents.getDoWorkPackageUrl();
                    if (!TextUtils.isEmpty(workPackageUrl)) {
                        // Takes the package file name without its extension. For example,
                        // .../pkgs/abc.zip gives abc and the path workRoot/abc/main.json. The last
                        // '.' must come after the last '/', or substring throws.
                        String filePath = workPackageUrl.substring(workPackageUrl.lastIndexOf("/") + 1, workPackageUrl.lastIndexOf("."));
                        String workJson = BitmapUtils.getWorkRootDir() + File.separator + filePath
                                + File.separator + "main.json";
                        // When the dir exists but its main.json does not, the submitted package is
                        // queued for download.
                        if (new File(workJson).exists()) {
                            DownloadInfo downloadInfo = new DownloadInfo();
                            downloadInfo.setPackageId(contents.getPackageId());
                            downloadInfo.setcId(contents.getcId());
                            ModuleInfo moduleInfo = new ModuleInfo();
                            moduleInfo.setModuleId(contents.getModuleId());
                            moduleInfo.setcId(contents.getcId());
                            module.setModuleInfo(moduleInfo);
                            ModuleContent content = new ModuleContent();
                            content.setResourceFile(workJson);
                            content.setResourceName(contents.getResourceName());
                            content.setResourceType(contents.getResourceType());
                            content.setVersionId(contents.getVersionId());
                            content.setParentVersionId(contents.getParentVersionId());
                            ArrayList<ModuleContent> list = new ArrayList<>();
                            list.add(content);
                            module.setResourceList(list);
                            // Opens the local work with a one-resource module built from the row,
                            // at resource position 0.
                            WorkNavigator.openLocalWork(StringResourceIds.go_back, activity, 2, downloadInfo, module, 0, filePath, contents.getCheckedResource());
                        } else {
                            startDownload(contents);
                        }
                    } else {
                        // When the dir exists but the row has no package URL, only the
                        // file-not-found toast shows.
                        showToast(StringResourceIds.file_no_exist);
                    }
                } else {
                    loadWorkDetail(myWork.getServiceType(), myWork.getWorkId(), contents);
                }
            }
        } else {
            // Contents with no submissions go to loadWorkDetail, which checks the service first.
            loadWorkDetail(myWork.getServiceType(), myWork.getWorkId(), contents);
        }
        return false;
    }

    /**
     * Runs on the main thread for each DownloadEvent. Events without a DownloadInfo are ignored;
     * others refresh the badge and the matching rows.
     */
    public void onEventMainThread(DownloadEvent downloadEvent) {
        DownloadInfo info = downloadEvent.getDownloadInfo();
        if (info != null) {
            refreshDownloadCount();
            updateDownloadStatus(info);
        }
    }

    /**
     * Matches contents by cId and packageId. Each must have non-null cId and packageId, since
     * equals is called on them. Events whose URL equals the submitted
     * package URL are skipped, so a startDownload of that package leaves the row status unchanged.
     */
    private void updateDownloadStatus(DownloadInfo info) {
        Iterator<MyWork> iterator = works.iterator();
        boolean fresh = false;
        while (iterator.hasNext()) {
            MyWork myWork = iterator.next();
            List<WorkContents> contents = myWork.getWorkContents();
            for (WorkContents content : contents) {
                int downloadStatus = info.getDownloadStatus();
                if (downloadStatus != content.getDownloadStatus()
                        && content.getcId().equals(info.getcId())
                        && content.getPackageId().equals(info.getPackageId())
                        && !TextUtils.equals(content.getDoWorkPackageUrl(), info.getUrl())) {
                    fresh = true;
                    content.setDownloadStatus(downloadStatus);
                }
            }
        }
        // The list is redrawn only when some row's status changed.
        if (fresh) adapter.notifyDataSetChanged();
    }

    /**
     * Used only by delayedRefresh to post RefreshFinisher later.
     */
    private Handler handler = new Handler();

    /**
     * Kept in a field so that onDestroyView removes the same instance it added. addWorks stores
     * the cached list under the same key.
     */
    private WorkListCallback notificationListener;

    private void registerNotificationListener() {
        notificationListener = new WorkListCallback(this);
        PreferenceHelper.getInstance().addListener("SHARE_KEY_NOTIFICATION_LIST", notificationListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before onCreateView runs, which needs it for the header view and the adapter.
        this.activity = activity;
    }

    /** Undoes what onCreateView registered, so a view made again registers once. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHolder.getDefault().unregister(this);
        EventBusHolder.getMain().unregister(this);
        PreferenceHelper.getInstance().removeListener("SHARE_KEY_NOTIFICATION_LIST", notificationListener);
    }

    private void requestWorks(boolean isRefresh) {
        // A refresh resets to the first page before loading, and a load more keeps the page that
        // addWorks left.
        this.isRefresh = isRefresh;
        if (this.isRefresh) {
            pageIndex = firstPage;
        }
        loadWorkPage();
    }

    /**
     * Applies a saved answer to its row. The work is found by a probe carrying only the work id,
     * and the content by a probe carrying package id, cId, version id and parent version id, so
     * both lookups depend on the beans' equals. Answers for unknown works or contents are ignored.
     */
    public void onEventMainThread(Answer answer) {
        MyWork myWork = new MyWork();
        myWork.setWorkId(answer.getWorkId());
        boolean isFresh = false;
        int index = works.indexOf(myWork);
        if (index != -1) {
            myWork = works.get(index);
            List<WorkContents> contents = myWork.getWorkContents();
            WorkContents content = new WorkContents();
            content.setPackageId(answer.getPackageId());
            content.setcId(answer.getcId());
            content.setVersionId(answer.getVersionId());
            content.setParentVersionId(answer.getParentVersionId());
            int contentIndex = contents.indexOf(content);
            if (contentIndex != -1) {
                float actualScore = answer.getActualScore();
                content = contents.get(contentIndex);
                // Submit status 101 counts as one more submission and records the new package URL,
                // which later taps use to find the local copy.
                if (answer.getSubmitStatus() == 101) {
                    content.setSubmitCount(content.getSubmitCount() + 1);
                    content.setDoWorkPackageUrl(answer.getDoWorkPackageUrl());
                    isFresh = true;
                }
                // The score only rises: an answer scoring 60 over a stored 80 leaves 80.
                if (actualScore > content.getActualScore()) {
                    content.setActualScore(actualScore);
                    isFresh = true;
                }
                if (isFresh) {
                    // These write back objects already in the lists; notifyDataSetChanged is what
                    // makes the change visible.
                    contents.set(contentIndex, content);
                    myWork.setWorkContents(contents);
                    works.set(index, myWork);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Finds the service by type among the application's details. A type with no entry keeps the
     * probe's expired flag, so it counts as expired and shows the expired notice with the probe's
     * name.
     */
    private boolean isServiceAvailable(int serviceType) {
        EApplication app = (EApplication) activity.getApplication();
        List<ServiceDetail> services = app.getServiceDetails();
        ServiceDetail detail = new ServiceDetail();
        detail.setServiceType(serviceType);
        detail.setbExpired(true);
        int index = services.indexOf(detail);
        if (index >= 0) {
            detail = services.get(index);
        }
        if (!detail.isbExpired()) {
            return true;
        } else {
            DownloadOpener.showServiceExpired(activity, serviceType, detail.getServiceTypeName());
            return false;
        }
    }

    /**
     * Runs for each delivered page. A refresh clears the list first, then the page number advances
     * and the rows are appended. Only after a refresh is works stored under the notification-list
     * key; the cast holds because initData made it an ArrayList.
     */
    void addWorks(List<MyWork> result) {
        if (isRefresh) works.clear();
        pageIndex += 1;
        works.addAll(result);
        updateListView();
        if (isRefresh)
            PreferenceHelper.getInstance().putSerializable("SHARE_KEY_NOTIFICATION_LIST", (Serializable) works);
    }

    /**
     * Expands every group after each update. An empty list shows the animated no-data view and
     * turns load more off. A non-empty list hides that view, and load more is turned back on only
     * after a refresh.
     */
    final void updateListView() {
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        boolean isEmpty = works.isEmpty();
        if (isEmpty) {
            noDataView.setVisibility(View.VISIBLE);
            noDataAnimation.start();
            refreshView.setEnablePullLoadMoreDataStatus(false);
        } else {
            noDataView.setVisibility(View.GONE);
            noDataAnimation.stop();
            if (isRefresh)
                refreshView.setEnablePullLoadMoreDataStatus(true);
        }
    }

    /**
     * Shows or hides the pull-to-refresh view through which the works load.
     */
    void showLoadView(boolean show) {
        refreshView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void loadWorkPage() {
        // Requests page pageIndex with ten works per page, and WorkPageCallback handles the reply.
        EpaperApi.getInstance().loadPage(EApplication.instance, pageIndex, 10, new WorkPageCallback(this));
    }

    void loadWorksInBackground(List<MyWork> result) {
        // Hands a delivered page to DownloadStatusSync on a pool thread.
        ThreadPoolManager.getInstance().execute(new DownloadStatusSync(this, result), 10);
    }

    final void delayedRefresh() {
        // Runs RefreshFinisher 500 ms later on this fragment's handler.
        handler.postDelayed(new RefreshFinisher(this), 500);
    }

    private void loadModuleResource(String workDir) {
        EpaperApi.getInstance().loadModule(workDir, new ModuleLoadCallback(this));
    }

    public void loadWorkDetail(int serviceType, final String workId, final WorkContents contents) {
        // When the service is not available, only the expired notice shows. Otherwise
        // WorkDetailTask runs on a pool thread with the work id and contents.
        if (isServiceAvailable(serviceType)) {
            ThreadPoolManager.getInstance().execute(new WorkDetailTask(this, contents, workId), 10);
        }
    }

    void fetchWorkAnswers(String workPath, String cId, String packageId) {
        EpaperApi.getInstance().loadAnswers(cId, packageId, new DownloadInfoCallback(this));
    }

    void loadWorkMain(String workId, WorkContents contents, DownloadInfo downloadInfo) {
        // The work's local dir comes from the package id and cId, as in onChildClick. Its main
        // data is parsed into Main and handed, with the same arguments, to WorkMainCallback.
        String workDir = BitmapUtils.getWorkPath(contents.getPackageId(), contents.getcId());
        EpaperApi.getInstance().loadMain(workDir, Main.class, new WorkMainCallback(this, workId, contents, downloadInfo));
    }

    final void loadWorkResource(final String workId, final WorkContents contents, final DownloadInfo downloadInfo, String workDir, final String filePath) {
        // Reads the resource JSON under the resource root as the Type from ResourceTypeToken, and
        // WorkResourceCallback receives the arguments to carry on.
        String resourceDir = BitmapUtils.getResourceDir() + File.separator + workDir;
        Type type = new ResourceTypeToken(this).getType();
        EpaperApi.getInstance().loadJson(resourceDir, type, new WorkResourceCallback(this, contents, workId, downloadInfo, filePath));
    }

    /**
     * Returns the first module whose module id equals the row's, or null when none does. Each
     * module must have a ModuleInfo.
     */
    Module findModuleById(List<Module> result, WorkContents contents) {
        for (Module module : result) {
            ModuleInfo moduleInfo = module.getModuleInfo();
            if (moduleInfo.getModuleId() == contents.getModuleId())
                return module;
        }
        return null;
    }

    /**
     * Returns the position of the resource whose version id and parent version id both equal the
     * row's, or -1 when module is null or nothing matches. openWork treats -1 as no resource. Each
     * resource needs non-null ids, since equals is called on them.
     */
    int findResourceIndex(Module module, WorkContents contents) {
        if (module != null) {
            List<ModuleContent> resourceList = module.getResourceList();
            for (int i = 0; i < resourceList.size(); i++) {
                ModuleContent moduleContent = resourceList.get(i);
                if (moduleContent.getVersionId().equals(contents.getVersionId())
                        && moduleContent.getParentVersionId().equals(contents.getParentVersionId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    final void openWork(String workId, WorkContents contents, DownloadInfo downloadInfo, Module module, int resourceIndex, String resourcePath) {
        // Work goes on only when a resource was found, or for modules 9 and 5, which may lack one.
        // loadModuleResource runs in each of those cases before the branch by module id.
        int moduleId = contents.getModuleId();
        if (resourceIndex > -1 || moduleId == 9 || moduleId == 5) {
            loadModuleResource(workId);
            if (moduleId == 7) {
                // Module 7 opens the module at the resource that was found.
                WorkNavigator.openModule(StringResourceIds.go_back, activity, 1, downloadInfo, module, resourceIndex);
            } else if (moduleId == 5) {
                String resourceFile = null;
                // Module 5 opens the offline answer only when a resource was found and its file
                // exists locally; otherwise the offline-answer message shows.
                if (resourceIndex > -1) {
                    List<ModuleContent> resourceList = module.getResourceList();
                    ModuleContent moduleContent = resourceList.get(resourceIndex);
                    resourceFile = moduleContent.getResourceFile();
                    resourceFile = BitmapUtils.getResourcePath(resourceFile);
                    if (new File(resourceFile).exists()) {
                        WorkNavigator.openOfflineAnswer(StringResourceIds.go_back, activity, downloadInfo, module, resourceIndex);
                        return;
                    }
                }
                showMessage(StringResourceIds.offline_answer);
                return;
            } else if (moduleId == 10) {
                // While the package is still downloading, module 10 only shows that notice.
                if (DownloadOpener.isDownloadInProgress(downloadInfo)) {
                    DownloadOpener.showDownloadInProgress(activity);
                } else {
                    List<ModuleContent> resourceList = module.getResourceList();
                    ModuleContent moduleContent = resourceList.get(resourceIndex);
                    String resourceType = moduleContent.getResourceType();
                    String value = contents.getRequirementContent();
                    RequirementContent requirement = null;
                    // The row's requirement JSON, if any, is parsed with Gson. Without it, the
                    // resource dialog opens instead.
                    if (!TextUtils.isEmpty(value)) {
                        requirement = new Gson().fromJson(value, RequirementContent.class);
                    }
                    if (requirement == null) {
                        new WorkResourceDialog(activity, workId, downloadInfo, module, resourceIndex, resourceType, 23).show();
                    } else {
                        String resourceSpeakingTypeTalking = "992a5055-e9d0-453f-ab40-666b4d7030bb";
                        int type = 1;
                        // For the resource type held in this constant, speaking types 1, 2 and 3
                        // map to 1, 11 and 21, and any other leaves 1. For example, type 3 opens
                        // the speaking requirement with 21.
                        if (resourceType.equals(resourceSpeakingTypeTalking)) {
                            switch (requirement.getSpeekingtype()) {
                                case 1:
                                    type = 1;
                                    break;
                                case 2:
                                    type = 11;
                                    break;
                                case 3:
                                    type = 21;
                                    break;
                            }
                            WorkNavigator.openSpeakingRequirement(StringResourceIds.go_back, activity, workId, downloadInfo, module, requirement, contents.getCheckedResource(), resourceIndex, type, 23);
                        } else {
                            // For other resource types, speaking type 2 maps to 2 and everything
                            // else to 1.
                            switch (requirement.getSpeekingtype()) {
                                case 2:
                                    type = 2;
                                    break;
                            }
                            WorkNavigator.openRequirement(StringResourceIds.go_back, activity, workId, downloadInfo, module, requirement, contents.getCheckedResource(), resourceIndex, type, 23);
                        }
                    }
                }
            } else if (moduleId == 15) {
                if (DownloadOpener.isDownloadInProgress(downloadInfo)) {
                    DownloadOpener.showDownloadInProgress(activity);
                } else {
                    // Module 15 reads the saved answer on a pool thread through AnswerLoadTask,
                    // with workId passed as the answer key.
                    ThreadPoolManager.getInstance().execute(new AnswerLoadTask(this, workId, downloadInfo, module, resourceIndex, resourcePath, contents), 10);
                }
            } else if (moduleId == 9) {
                showMessage(StringResourceIds.offline_answer);
            } else if (moduleId == 30) {
                WorkNavigator.openOfflineAnswer(StringResourceIds.go_back, activity, downloadInfo, module, resourceIndex);
            } else {
                // A resource was found but the module id matches no branch above.
                showToast(StringResourceIds.no_support_work_type);
            }
        } else {
            // No resource was found, and the module is neither 9 nor 5.
            showToastText(activity.getString(StringResourceIds.no_resources));
        }
    }

    public void loadRepeatAudios(WorkContents contents) {
        String workDir = "";
        String doWorkPackageUrl = contents.getDoWorkPackageUrl();
        if (!TextUtils.isEmpty(doWorkPackageUrl)) {
            workDir = doWorkPackageUrl.substring(doWorkPackageUrl.lastIndexOf("/") + 1, doWorkPackageUrl.lastIndexOf("."));
        }
        Type type = new WorkAnswersTypeToken(this).getType();
        String resourceDir = BitmapUtils.getResourceFile(workDir);
        final ArrayList<String> audios = new ArrayList<String>();
        final String doWorkDir = BitmapUtils.getWorkDir(workDir);
        final String audioPath = "file://" + doWorkDir + File.separator;
        EpaperApi.getInstance().loadJson(resourceDir, type, new AudioListCallback(this, audios, audioPath, contents));
    }

    void startDownload(WorkContents contents) {
        // Queues the submitted package as a waiting download, named after the URL's file, then
        // shows the loading progress.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setPackageId(contents.getPackageId());
        downloadInfo.setcId(contents.getcId());
        downloadInfo.setUrl(contents.getDoWorkPackageUrl());
        downloadInfo.setFileName(UrlUtil.getFileName(contents.getDoWorkPackageUrl()));
        downloadInfo.setDownloadStatus(DownloadManager.STATUS_WAITING);
        downloadManager.addTask(downloadInfo);
        showProgress(StringResourceIds.loading_work);
    }
}
