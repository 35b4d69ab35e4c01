/*
 * Runs a form for writing and sending a politics question: a title, body text, a category, a
 * public or anonymous flag, a location, and attached images, audio and video. The ordered
 * mediaList drives the grid and is mirrored by photoList, audioList and videoList, so every add or
 * remove has to keep all four in step. Sending runs in a fixed chain: verify identity (405),
 * prepareSubmit, confirm dialog, Wi-Fi check, image transform signalled through the handler,
 * sequential uploads in uploadNextFile, then submitPoliticsRequest. uploadedPaths and
 * uploadedFiles record finished uploads, so a retry or a second send only uploads files that have
 * not gone up yet.
 */
package com.drabetro.cloud.politics;

import app.upload.media.task.MediaUploadTask;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.PersonInfoVerifyActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.adapters.BaseRecyclerViewAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.broken.activities.NewsBrokeMapActivity;
import com.drabetro.cloud.broken.activities.NewsBrokeVideoActivity;
import com.drabetro.cloud.broken.adapters.BrokeEditRecyclerViewAdapter;
import com.drabetro.cloud.broken.entities.BrokeDataInfoEntity;
import com.drabetro.cloud.broken.entities.BrokeImageDataEntity;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokePublish;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.AudioEntity;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.helper.MediaListHelper;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.FlagUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.widget.CustomDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AskPoliticsEditActivity extends BaseActivity implements View.OnFocusChangeListener, TextWatcher, BrokeEditRecyclerViewAdapter.OnMediaRemoveListener, BaseRecyclerViewAdapter.BaseItemClickListener {
    private AccountEntity account;
    private TextView submitButton;
    private ImageView publicIconView;
    private TextView categoryNameView;
    private TextView clearButton;
    /**
     * Starts true and is flipped by togglePublic or set by result 109; submitPoliticsRequest sends
     * it as "1" or "0".
     */
    private boolean isPublic = true;
    private TencentLocation currentLocation;
    /**
     * File name only, without the folder; result 103 prefixes AppConfig.IMAGE_FLODER_PATH to build
     * the full photo path.
     */
    private String cameraFilePath = "";
    private ArrayList<VideoEntity> videoList;
    private List<AudioEntity> audioList;
    private ArrayList<String> photoList;
    /**
     * Server results of finished uploads, each tagged in uploadNextFile with its local path and
     * media type so it can be matched and removed later.
     */
    private List<FileEntity> uploadedFiles;
    /**
     * Local paths whose upload has started; uploadNextFile adds the path before the request and
     * drops the last entry again if that upload fails.
     */
    private List<String> uploadedPaths;
    /**
     * Display order of all attachments; type 2 is image, 3 is audio and 4 is video throughout this
     * class.
     */
    private ArrayList<BrokeMediaIndex> mediaList;
    private BrokeEditRecyclerViewAdapter mediaAdapter;
    private TextView wordCountView;
    private TextView locationView;
    private ImageView rightIconView;
    private String latitude;
    private String longitude;
    /**
     * Number of files in the current upload batch, fixed in checkWifiAndSubmit and used as the
     * divisor for overall progress.
     */
    private int uploadTotal;
    private Dialog loadingDialog;
    private Dialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private String phone;
    /**
     * Filled asynchronously by checkBlackList; it stays false until that reply arrives, and also
     * after a failed reply.
     */
    private boolean inBlacklist = false;
    private EditText titleEdit;
    private TextView locationIconView;
    private TextView typeView;
    private EditText contentEdit;
    private TextView imageButton;
    private TextView videoButton;
    private TextView audioButton;
    /**
     * Blocks a second prepareSubmit only while the confirm dialog is open; every way of closing
     * that dialog resets it.
     */
    private boolean submitting = false;
    /**
     * Which picker to reopen once permissions are granted: 0 reopens the image picker, 1 the video
     * picker; pendingVideoRecord and pendingImageCamera hold the matching source choice.
     */
    private int pendingAction;
    private boolean pendingVideoRecord;
    private boolean pendingImageCamera;
    /**
     * Menu entry passed in through the intent; it supplies the brand id and page source when the
     * detail page opens after a send.
     */
    private BrokeMenuEntity.BrokeMenuItem menuItem;
    /**
     * Category chosen in the picker; the submit button stays disabled while this is null.
     */
    private BrokeMenuEntity.BrokeMenuItem selectedCategory;
    private List<BrokeMenuEntity.BrokeMenuItem> menuItems;

    /**
     * Queue of files still to upload, rebuilt by each prepareSubmit; uploads always take the head
     * item and remove it only once it succeeds.
     */
    private List<UploadFileEntity> pendingUploads;

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity;
     * message code 300 is the one passed to MediaUtils.startTransformImageTask.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 300) {
                onTransformFinished();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ask_politics_edit_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Categories offered by showCategoryPicker; onCategorySelected reads this list by
        // position.
        menuItems = AppData.getInstance().getBrokeMenu(this);
        if (getIntent() != null) {
            menuItem = (BrokeMenuEntity.BrokeMenuItem) getIntent().getSerializableExtra("menuItem");
        }
        mediaList = new ArrayList<>();
        uploadedFiles = new ArrayList<>();
        uploadedPaths = new ArrayList<>();
        videoList = new ArrayList<>();
        audioList = new ArrayList<>();
        photoList = new ArrayList<>();
        // A cached location, which may be null; afterViewInit uses it to fill the coordinates and
        // the address text.
        currentLocation = LocationUtils.getInstance().getLocation();
        isPublic = true;
        account = AccountUtils.getAccountEntity(this);
        loadingDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        // Runs asynchronously, so a send made before the reply arrives sees inBlacklist as false.
        checkBlackList();
        // Posts a release request to the audio service through EventBus when the editor opens.
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(com.xjmty.hetianfabu.R.id.title_view);
        titleView.setTitle(R.string.send_politics);
        titleView.findViewById(R.id.title_left).setOnClickListener(this);

        publicIconView = findView(R.id.public_view);
        categoryNameView = findView(R.id.category_name_view);
        rightIconView = findView(com.zt.player.R.id.right_icon);
        submitButton = findView(R.id.title_right);
        // Only one of the two submit controls is shown, chosen by the icon-style flag; onClick
        // treats both the same way.
        if (FlagUtils.isIconStyle(activity)) {
            rightIconView.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        } else {
            rightIconView.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
        rightIconView.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP), ActivityUtils.getThemeColor(activity)));
        submitButton.setTextColor(Color.WHITE);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_13DP);
        int vPadding = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        submitButton.setPadding(padding, vPadding, padding, vPadding);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = padding;
        submitButton.setText(R.string.certain);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        submitButton.setOnClickListener(this);
        rightIconView.setOnClickListener(this);

        titleEdit = findView(R.id.newsbrokeedit_title);
        titleEdit.setOnFocusChangeListener(this);
        wordCountView = findView(R.id.title_left_sum);
        contentEdit = findView(R.id.newsbrokeedit_content);
        contentEdit.setOnFocusChangeListener(this);
        locationIconView = findView(R.id.newsbrokeedit_location_icon);
        locationView = findView(R.id.newsbrokeedit_location);
        findView(R.id.newsbrokeedit_location_layout).setOnClickListener(this);
        typeView = findView(R.id.newsbrokeedit_type);
        typeView.setOnClickListener(this);
        // Registers the activity itself as a watcher, which only drives the remaining-character
        // counter in afterTextChanged.
        titleEdit.addTextChangedListener(this);
        clearButton = findView(R.id.broke_edit_clean);
        BgTool.setTextColorAndIcon(this, clearButton, R.string.text_icon_clear, R.color.color_dddddd, true);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        imageButton = findView(R.id.newsbrokeedit_image);
        imageButton.setOnClickListener(this);
        audioButton = findView(R.id.newsbrokeedit_audio);
        audioButton.setOnClickListener(this);
        videoButton = findView(R.id.newsbrokeedit_video);
        videoButton.setOnClickListener(this);
        findView(R.id.category_layout).setOnClickListener(this);
        findView(R.id.newsbrokeedit_type_layout).setOnClickListener(this);
        initRecyclerView();
        // Permission results come back through permissionCallback, which resumes the picker that
        // checkCameraForImage or checkCameraForVideo set up.
        setPermissionCallback(permissionCallback);
    }

    @Override
    protected void afterViewInit() {
        // A second title watcher: it shows the clear button only for non-blank text and re-checks
        // whether sending is allowed after every edit.
        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (titleEdit.getText().toString().trim().equals("")) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        titleEdit.setOnFocusChangeListener(this);
        contentEdit.setOnFocusChangeListener(this);
        // Body edits can enable or disable sending on their own, because body text alone or at
        // least one attachment is enough besides the title.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        closeKeyboard();
        // Called once here so the button starts disabled, because the title is empty and no
        // category is chosen yet.
        updateSubmitButton();
        // Coordinates are stored as strings because sendAskPolitics takes them in that form.
        if (currentLocation != null) {
            longitude = "" + currentLocation.getLongitude();
            latitude = "" + currentLocation.getLatitude();
            // Every address part equal to "Unknown" becomes empty, and the parts are joined with
            // no separator; for example province "A", city "Unknown" and district "B" give "AB".
            locationView.setText(("Unknown".equals(currentLocation.getProvince()) ? "" : currentLocation.getProvince()) + ("Unknown".equals(currentLocation.getCity()) ? "" : currentLocation.getCity()) + ("Unknown".equals(currentLocation.getDistrict()) ? "" : currentLocation.getDistrict()) + ("Unknown".equals(currentLocation.getStreet()) ? "" : currentLocation.getStreet()) + ("Unknown".equals(currentLocation.getStreetNo()) ? "" : currentLocation.getStreetNo()));
        } else {
            // With no cached location both coordinates fall back to the fixed string "360" and the
            // address shows the not-located text.
            longitude = "360";
            latitude = "360";
            locationView.setText(getResources().getString(R.string.not_location));
        }
        typeView.setText(R.string.type_public_publish);
    }

    /**
     * 初始化获取数据（图片视频）的RecyclerView
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = findView(R.id.newsbrokeedit_resource_layout);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mediaAdapter = new BrokeEditRecyclerViewAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        // The grid has 3 columns; an audio item (type 3) takes all 3 so it fills a row, and images
        // or videos take one cell each.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                //当展示的类型为音频时，占用一整行
                if (mediaAdapter.getList().get(i).getType() == 3) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        // The adapter is handed the same mediaList object, so the in-place add and remove calls
        // elsewhere need only a notify; results 101 and 104 replace the list and must call setList
        // again.
        mediaAdapter.setList(this, mediaList);
        mediaAdapter.setOnMediaRemoveListener(this);
        mediaAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mediaAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A video opens its preview with its position in videoList, and a deletion there comes
        // back as result 106. An image opens the photo pager with the whole photoList and
        // mediaList, returning as result 104. Audio items do nothing when tapped.
        if (mediaAdapter.getList().get(position).getType() == 4) {
            Intent intent = new Intent(this, NewsBrokeVideoActivity.class);
            intent.putExtra("position", indexOfVideo(mediaAdapter.getList().get(position).getPath()));
            intent.putExtra("path", mediaAdapter.getList().get(position).getPath());
            startActivityForResult(intent, 106);
            AnimationUtil.setActivityAnimation(this, 0);
        } else if (mediaAdapter.getList().get(position).getType() == 2) {
            Intent intent = new Intent(this, PicPreviewActivity.class);
            intent.putStringArrayListExtra("photoList", photoList);
            intent.putExtra("index", indexOfPhoto(mediaAdapter.getList().get(position).getPath()));
            intent.putExtra("isFromNewsBrokeEdit", true);
            intent.putExtra("mediaList", mediaList);
            startActivityForResult(intent, 104);
            AnimationUtil.setActivityAnimation(this, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts down from 25 and stops at 0; for example a 10-character title shows "15".
        // prepareSubmit has its own limit of 36.
        if (s.length() <= 25) {
            wordCountView.setText("" + (25 - s.length()));
        } else {
            wordCountView.setText("0");
        }
    }

    /**
     * Linear, case-insensitive match on the path; it returns 0 both when nothing matches and for a
     * null list or empty path, so a miss looks the same as the first item.
     */
    private int indexOfVideo(String path) {
        if (videoList == null || TextUtils.isEmpty(path))
            return 0;
        int index = 0;
        for (; index < videoList.size(); index++) {
            if (videoList.get(index).getPath().equalsIgnoreCase(path)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Same lookup as indexOfVideo, but over plain path strings, with the same 0 result on a miss.
     */
    private int indexOfPhoto(String path) {
        if (photoList == null || TextUtils.isEmpty(path))
            return 0;
        int index = 0;
        for (; index < photoList.size(); index++) {
            if (photoList.get(index).equalsIgnoreCase(path)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Same lookup over audioList, again returning 0 on a miss.
     */
    private int indexOfAudio(String path) {
        if (audioList == null || TextUtils.isEmpty(path))
            return 0;
        int index = 0;
        for (; index < audioList.size(); index++) {
            if (audioList.get(index).getPath().equalsIgnoreCase(path)) {
                return index;
            }
        }
        return 0;
    }

    @Override
    public void onMediaRemove(View view, int position) {
        // The path is read before anything is removed, because removeMediaIndex changes the list
        // that position refers to.
        String path = mediaAdapter.getList().get(position).getPath();
        // Removes the item from its per-type list first, then from the upload records, then from
        // mediaList together with the grid, so all the mirrors stay in step.
        switch (mediaAdapter.getList().get(position).getType()) {
            case 3:
                audioList.remove(indexOfAudio(path));
                break;
            case 2:
                photoList.remove(indexOfPhoto(path));
                break;
            case 4:
                videoList.remove(indexOfVideo(path));
                break;
        }
        removeUploadedPath(path);
        removeMediaIndex(path);
    }

    /**
     * 判断提交按钮显不显示、可不可以用和背景颜色
     */
    private void updateSubmitButton() {
        // Sending needs a non-empty title, a chosen category, and either body text or at least one
        // attachment; for example a title and one photo with no body text is enough once a
        // category is set.
        if (TextUtils.isEmpty(titleEdit.getText().toString()) || (TextUtils.isEmpty(contentEdit.getText().toString()) && photoList.isEmpty() && audioList.isEmpty() && videoList.isEmpty()) || selectedCategory == null) {
            //提交按钮不可用，并且修改提交按钮颜色和背景
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.GRAY);
            submitButton.setAlpha(0.5f);
            // Both controls are dimmed to half alpha; the text button also turns grey on a light
            // background, and the enabled branch gives it white text on a blue background.
            submitButton.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP), ContextCompat.getColor(activity, R.color.color_f5f5f5)));
            rightIconView.setEnabled(false);
            rightIconView.setAlpha(0.5f);
        } else {
            rightIconView.setEnabled(true);
            rightIconView.setAlpha(1.0f);
            //显示提交按钮，并且修改提交按钮颜色和背景
            submitButton.setEnabled(true);
            submitButton.setAlpha(1.0f);
            submitButton.setTextColor(Color.WHITE);
            submitButton.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP), ContextCompat.getColor(activity, R.color.color_4986ff)));
        }
    }

    /**
     * 发布前校验数据
     */
    private void prepareSubmit() {
        //如果用户账号处于禁言中，不能提交
        if (inBlacklist) {
            // Checks run in this order: blacklist, title over 36 characters, then an open confirm
            // dialog. Only after all of them pass is submitting set.
            ToastUtils.show(this, getResources().getString(R.string.politics_in_black_list));
            return;
        }
        if (titleEdit.getText() != null && titleEdit.getText().length() > 36) {
            showToast(R.string.word_count_hint);
            return;
        }
        if(submitting){
            return;
        }
        submitting = true;

        // Only items whose path is not in uploadedPaths or uploadedFiles are queued. Each type has
        // its own counter that rises only for queued items, so mediaList [uploaded image A, image
        // B, video C] queues B with index 0 and C with index 0.
        pendingUploads = new ArrayList<>();
        int imageIndex = 0;
        int videoIndex = 0;
        int audioIndex = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            int type = mediaList.get(i).getType();
            String path = mediaList.get(i).getPath();
            switch (type) {
                case 3:
                    if (!uploadedPaths.contains(path) && !MediaListHelper.containsPath(uploadedFiles, path)) {
                        pendingUploads.add(new UploadFileEntity(path, "audio", audioIndex++));
                    }
                    break;
                case 2:
                    if (!uploadedPaths.contains(path) && !MediaListHelper.containsPath(uploadedFiles, path)) {
                        pendingUploads.add(new UploadFileEntity(path, "image", imageIndex++));
                    }
                    break;
                case 4:
                    if (!uploadedPaths.contains(path) && !MediaListHelper.containsPath(uploadedFiles, path)) {
                        pendingUploads.add(new UploadFileEntity(path, "video", videoIndex++));
                    }
                    break;
            }
        }
        // Nothing is uploaded yet; the confirm dialog decides whether checkWifiAndSubmit runs.
        showConfirmSendDialog();
    }

    /**
     * 显示转码对话框
     */
    private void startImageTransform() {
        //转码之前先弹出一个遮罩提示正在转码
        loadingDialog.show();
        // The loading overlay stays up until the task posts message 300 to handler, which leads to
        // onTransformFinished.
        MediaUtils.startTransformImageTask(pendingUploads, 300, handler);
    }

    /**
     * 转码完成之后回调
     */
    private void onTransformFinished() {
        loadingDialog.dismiss();
        showProgressDialog();
        // The bar is reset because showProgressDialog reuses the same dialog on every send.
        progressBar.setProgress(0);
        progressText.setText(getString(R.string.aleady_upload) + 0 + "%");
        uploadNextFile();
    }

    /**
     * 真正的上传
     */
    private void submitPoliticsRequest() {
        loadingDialog.show();
        List<BrokeDataInfoEntity> list = new ArrayList<>();
        // Builds one data entry per finished upload. Images carry the server id and URL, audio
        // carries the vid, and any other type identifier is sent as a video with its vid.
        for (FileEntity entity : uploadedFiles) {
            String fileType = entity.getFile_identifier();
            if (fileType.equals("image")) {
                list.add(new BrokeDataInfoEntity("image", new BrokeImageDataEntity(entity.getId(), entity.getUrl())));
            } else if (fileType.equals("audio")) {
                list.add(new BrokeDataInfoEntity("audio", entity.getVid()));
            } else {
                list.add(new BrokeDataInfoEntity("video", entity.getVid()));
            }
        }

        String dataJson = "";
        try {
            // If JSON building throws, the request still goes out with an empty data string.
            dataJson = FastJsonTools.createJsonString(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent as an empty brand id if no category is set, although updateSubmitButton keeps
        // sending disabled until one is chosen.
        String brandId = "";
        if (selectedCategory != null) {
            brandId = selectedCategory.getId();
        }

        CTMediaCloudRequest.getInstance().sendAskPolitics(phone,
                titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(),
                account.getMemberid(), locationView.getText().toString(), longitude, latitude, isPublic ? "1" : "0",
                brandId, dataJson, BrokePublish.class, new ErrorInfoSubscriber<BrokePublish>(this) {
                    @Override
                    public void onSuccess(BrokePublish brokePublish) {
                        // A hasSensitive value of 1 means the post was accepted but shows a
                        // different toast.
                        if (brokePublish != null && brokePublish.getHasSensitive() == 1) {
                            showToast(R.string.commit_reply_success_but_sensitive_words);
                        } else {
                            showToast(R.string.send_success);
                        }
                        loadingDialog.dismiss();
                        // Tells other screens through EventBus that an entry was added, finishes
                        // this editor, then opens the new entry's detail page when a reply body
                        // exists.
                        EventBus.getDefault().post(ContentEditEnum.BROKE_ADD);
                        finishActi(AskPoliticsEditActivity.this, 1);
                        if (brokePublish != null) {
                            openPoliticsDetail(brokePublish);
                        }
                    }

                    @Override
                    public void onFailure(Throwable exception) {
                        loadingDialog.dismiss();
                        // The error is shown with the loading overlay gone; uploadedFiles are
                        // kept, so sending again does not upload them again.
                        MediaListHelper.showError(activity, exception);
                    }
                }
        );

    }

    BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
        @Override
        public void noPermission(List<String> permissionList) {
            // An empty list means every requested permission was granted, so the picker recorded
            // in pendingAction is opened with its saved camera or record flag.
            if (permissionList.size() == 0) {
                if (pendingAction == 0) {
                    openImagePicker(pendingImageCamera);
                } else if (pendingAction == 1) {
                    openVideoPicker(pendingVideoRecord);
                }
                return;
            }
            final String permission = permissionList.get(0);
            // The dialog appears only when the system reports that no rationale should be shown
            // for the first missing permission; otherwise nothing happens here.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(AskPoliticsEditActivity.this, permission)) {
                ActivityUtils.showPermDialog(AskPoliticsEditActivity.this, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {

                    }
                });
            }
        }
    };

    /**
     * 发布媒体资源
     */
    private void uploadNextFile() {
        // The head path is recorded before the request starts; onFailure removes the last entry,
        // which is this one, so a retry will upload it again.
        uploadedPaths.add(pendingUploads.get(0).getPath());
        new MediaUploadTask(AskPoliticsEditActivity.this, pendingUploads.get(0), 700, new UploadSubscriber<FileEntity>() {

            @Override
            public void onLoading(long current, long total) {
                // Overall percent is this file's share plus the share of files already done, using
                // whole-number maths; with uploadTotal 4, three files pending, 50 of 100 bytes
                // sent: 5000/400 = 12, plus 1*100/4 = 25, giving 37.
                float percent = current * 100L / (total * uploadTotal) + (uploadTotal - pendingUploads.size()) * 100 / uploadTotal;
                progressBar.setProgress((int) percent);
                progressText.setText(getString(R.string.aleady_upload) + (int) percent + "%");
            }

            @Override
            public void onSuccess(FileEntity fileEntity) {
                // Tags the server result with its local path and type, which removeUploadedPath
                // and submitPoliticsRequest match against later.
                fileEntity.setPath(pendingUploads.get(0).getPath());
                fileEntity.setFile_identifier(pendingUploads.get(0).getType());
                uploadedFiles.add(fileEntity);
                // The head is removed only after success, so a failure leaves it in place for
                // showUploadFailDialog and a retry.
                pendingUploads.remove(0);
                if (pendingUploads.isEmpty()) {
                    progressDialog.dismiss();
                    // Deletes the backup files through MediaUtils before sending, once the last
                    // upload has finished.
                    MediaUtils.deleteBakFile();
                    submitPoliticsRequest();
                } else {
                    // Recurses, one upload at a time; each new upload starts from the previous
                    // one's success callback.
                    uploadNextFile();
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                progressDialog.dismiss();
                //如果发布失败了，就把该媒体资源路径从已上传记录中删除
                uploadedPaths.remove(uploadedPaths.size() - 1);
                showUploadFailDialog();
            }
        }).start();
    }

    /**
     * 发布媒体资源失败后对话框
     */
    private void showUploadFailDialog() {
        // The failed file is still at the head of pendingUploads. Its per-type index is shown
        // one-based, so index 1 of the images reads as the second image.
        String fileType = pendingUploads.get(0).getType();
        int index = pendingUploads.get(0).getIndex();
        String tips;
        if (fileType.equals("image")) {
            tips = String.format(getString(R.string.image_attach_upload_fail), index + 1);
        } else if (fileType.equals("audio")) {
            tips = String.format(getString(R.string.audio_attach_upload_fail), index + 1);
        } else {
            tips = String.format(getString(R.string.video_attach_upload_fail), index + 1);
        }
        Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(null, tips, getString(R.string.continue_to_upload), null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                showProgressDialog();
                // The retry goes through uploadNextFile again for the same head item. Declining
                // leaves pendingUploads as it is until prepareSubmit rebuilds it.
                uploadNextFile();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 按返回按钮或者点击标题左侧按钮都会执行到这
     * 退出之前替提示用户，编辑趴还没有提交，如果提交返回按钮之前先检查请么数据是不是为空
     */
    private void confirmExit() {
        // Leaves at once only when the title, the body and the attachment grid are all empty; any
        // content at all brings up the confirm-exit dialog.
        boolean needExit = true;
        if (titleEdit.getText() != null && titleEdit.getText().length() > 0) {
            needExit = false;
        }
        if (contentEdit.getText() != null && contentEdit.getText().length() > 0) {
            needExit = false;
        }
        if (mediaAdapter != null && mediaAdapter.getItemCount() > 0) {
            needExit = false;
        }
        if(needExit) {
            finishActi(this, 1);
        }else{
            DialogUtils.getInstance(this).createAlertDialog(getString(R.string.cancle_newspoliticsedit), getString(R.string.sure_exit_edit), null, null, new DialogUtils.OnAlertDialogListener() {
                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    dialog.dismiss();
                    finishActi(AskPoliticsEditActivity.this, 1);
                }
            }).show();
        }
    }

    private void onCategorySelected(int i, View view) {
        // The position indexes menuItems directly, and the button state is re-checked because a
        // category is needed before sending.
        selectedCategory = menuItems.get(i);
        if (selectedCategory != null) {
            categoryNameView.setText(selectedCategory.getName());
        }
        updateSubmitButton();
    }

    private void removeMediaIndex(String path) {
        int index = -1;
        // Scans from the end, so if a path appears twice the last matching entry is removed; the
        // match ignores case.
        for (int i = mediaList.size() - 1; i >= 0; i--) {
            if (path.equalsIgnoreCase(mediaList.get(i).getPath())) {
                index = i;
                break;
            }
        }
        mediaList.remove(index);
        mediaAdapter.notifyItemRemoved(index);
    }

    private void removeUploadedPath(String path) {
        // Removes the first equal string from uploadedPaths. Then it walks a copy of uploadedFiles
        // and removes only the first entry with exactly this path; the immediate return keeps the
        // index into the original list valid.
        uploadedPaths.remove(path);
        ArrayList<FileEntity> temp = new ArrayList<>(uploadedFiles);
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).getPath().equals(path)) {
                uploadedFiles.remove(i);
                return;
            }
        }
    }

    /**
     * 检测用户是不是被禁言了
     */
    private void checkBlackList() {
        CTMediaCloudRequest.getInstance().requestPoliticsBlackListData(account.getMemberid(), BrokePublish.class, new CmsSubscriber<BrokePublish>(this) {
            @Override
            public void onSuccess(BrokePublish brokePublish) {
                // Only a successful reply can block sending; a failed request leaves the user
                // unblocked.
                if (brokePublish.isIs_in_blacklist()) {
                    inBlacklist = true;
                } else {
                    inBlacklist = false;
                }
            }

            @Override
            public void onFailure(String message) {
                inBlacklist = false;
            }
        });
    }

    /**
     * 设置是不是匿名发布
     */
    private void togglePublic() {
        // Only the icon changes here; typeView's text is set in afterViewInit and by result 109.
        isPublic = !isPublic;
        if (isPublic) {
            publicIconView.setImageResource(R.drawable.politics_selected);
        } else {
            publicIconView.setImageResource(R.drawable.politics_unselected);
        }
    }

    private void showConfirmSendDialog() {
        Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(getString(R.string.send_newspoliticsedit), getString(R.string.sure_send_edit), null, null, new DialogUtils.OnAlertDialogListener() {
            // Cancel, confirm and back-cancel all clear submitting, so the flag only guards the
            // time the dialog is open.
            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
                submitting = false;
            }

            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                submitting = false;
                checkWifiAndSubmit();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                submitting = false;
            }
        });
        dialog.show();
    }

    private void checkWifiAndSubmit() {
        //如果没有要上传的媒体文件
        if (pendingUploads.isEmpty()) {
            submitPoliticsRequest();
        } else {
            // Must be set before any upload starts, because onLoading divides by it.
            uploadTotal = pendingUploads.size();
            if (AppUtil.isWifi(this)) {
                startImageTransform();
            } else {
                // Off Wi-Fi the user is asked first; declining stops here with the queue kept and
                // nothing uploaded.
                Dialog dialog = DialogUtils.getInstance(this).createAlertDialog(null, getString(R.string.suggest_send_with_wifi), getString(R.string.lib_sureTitle), null, new DialogUtils.OnAlertDialogListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        startImageTransform();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        }
    }

    private void showProgressDialog() {
        // Built once and reused on later sends. It cannot be cancelled by back or an outside
        // touch, so it stays up until an upload finishes or fails.
        if (progressDialog == null) {
            View progressView = LayoutInflater.from(this).inflate(R.layout.view_horizontalprogressdialog, null);
            progressBar = progressView.findViewById(R.id.horizontal_progressbar);
            LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            // The bar is 50dp narrower than the screen width.
            progressParams.width = (int) (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.DIMEN_50DP));
            progressBar.setLayoutParams(progressParams);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressText = progressView.findViewById(R.id.horizontal_progress_message);
            progressDialog = new CustomDialog(this, R.style.custom_dialog);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(progressView);
        }
        progressDialog.show();
    }

    private void showCategoryPicker() {
        new PoliticsCategoryDialog(activity, menuItems).setItemClickListener((i, view) -> onCategorySelected(i, view)).show();
    }

    private void showImageSourceDialog() {
        // Option 0 takes a photo with the camera and option 1 picks from the gallery; both go
        // through the camera permission check.
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_camera), getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
            @Override
            public void onClickOption(int option) {
                switch (option) {
                    case 0:
                        checkCameraForImage(true);
                        break;
                    case 1:
                        checkCameraForImage(false);
                        break;
                }
            }
        });
    }

    private void showVideoSourceDialog() {
        // Option 0 records a video and option 1 picks one from the gallery, both through
        // checkCameraForVideo.
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_video), getString(R.string.open_video_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
            @Override
            public void onClickOption(int option) {
                switch (option) {
                    case 0:
                        checkCameraForVideo(true);
                        break;
                    case 1:
                        checkCameraForVideo(false);
                        break;
                }
            }
        });
    }

    private void openPoliticsDetail(BrokePublish brokePublish) {
        // Opens the detail page only when a network is available; otherwise it shows a no-network
        // toast.
        if (AppUtil.isNetworkAvailable(this)) {
            BrokeItem entity = new BrokeItem();
            entity.setReportid(brokePublish.getReportid());
            Intent intent = new Intent(this, PoliticsDetailActivity.class);
            // The brand id and page source come from the intent's menuItem, not from the category
            // picked in this form.
            entity.setBrand_id(menuItem.getId());
            intent.putExtra("pageSource", menuItem.getPageSource());
            intent.putExtra("entity", entity);
            intent.putExtra("isMyBroke", true);
            intent.putExtra("isFromEdit", true);
            startActivity(intent);
            AnimationUtil.setActivityAnimation(AskPoliticsEditActivity.this, 0);
        } else {
            ToastUtils.show(AskPoliticsEditActivity.this, getString(R.string.nonet));
        }
    }

    private void startAudioRecord() {
        Intent intent = new Intent(this, BrokeAudioRecordActivity.class);
        intent.putExtra("isFromNewsBrokeEdit", true);
        // Result 102 appends the recording to audioList and to the end of mediaList.
        startActivityForResult(intent, 102);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    private void checkCameraForImage(boolean isCamera) {
        // The choice is stored before the permission check so permissionCallback can repeat it
        // once access is granted.
        pendingImageCamera = isCamera;
        pendingAction = 0;
        if (checkPerms(new String[]{Manifest.permission.CAMERA})) {
            openImagePicker(isCamera);
        }
    }

    private void openImagePicker(boolean isCamera) {
        if (isCamera) {
            // The current time in milliseconds serves as the file name, and result 103 rebuilds
            // the full path from it.
            cameraFilePath = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(this, 103, cameraFilePath);
        } else {
            Intent intent = new Intent(this, PicGalleryActivity.class);
            // Passing Integer.MAX_VALUE sets no practical limit on how many photos can be picked,
            // and the current selection and mediaList go along so the gallery can edit them.
            intent.putExtra("max", Integer.MAX_VALUE);
            intent.putStringArrayListExtra("selectPhotos", photoList);
            intent.putExtra("mediaList", mediaList);
            startActivityForResult(intent, 104);
            AnimationUtil.setActivityAnimation(this, 0);
        }
    }

    private void checkCameraForVideo(boolean isRecord) {
        pendingAction = 1;
        pendingVideoRecord = isRecord;
        if (checkPerms(new String[]{Manifest.permission.CAMERA})) {
            openVideoPicker(isRecord);
        }
    }

    private void openVideoPicker(boolean isRecord) {
        Intent intent = new Intent(this, VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        intent.putExtra("isFromNewsBrokeEdit", true);
        // The current videos and mediaList are sent out, and result 101 replaces both with the
        // lists that come back.
        intent.putParcelableArrayListExtra("list", videoList);
        intent.putExtra("mediaList", mediaList);
        intent.putExtra("videoCount", Integer.MAX_VALUE);
        startActivityForResult(intent, 101);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results change state; cancelled ones still reach updateSubmitButton at
        // the end.
        if (resultCode == RESULT_OK) {
            if (requestCode == 405) {
                // Identity verification returns the phone number, and sending resumes through
                // prepareSubmit.
                phone = data.getStringExtra("phone");
                prepareSubmit();
            } else {
                switch (requestCode) {
                    case 101:
                        //选取或录制视频后回调
                        if (data == null) {
                            return;
                        }
                        // Both lists are replaced by what the video screen returns, so the adapter
                        // has to be rebound to the new mediaList object.
                        videoList = data.getParcelableArrayListExtra("list");
                        mediaList = (ArrayList<BrokeMediaIndex>) data.getSerializableExtra("mediaList");
                        mediaAdapter.setList(this, mediaList);
                        break;
                    case 102:
                        //录音后回调
                        if (data == null) {
                            return;
                        }
                        AudioEntity audioEntity = new AudioEntity();
                        audioEntity.setAudioTime(data.getIntExtra("time", 0));
                        audioEntity.setPath(data.getStringExtra("path"));
                        audioList.add(audioEntity);
                        mediaList.add(new BrokeMediaIndex(3, audioEntity.getPath(), audioEntity.getAudioTime()));
                        // The new audio entry was appended, so it is inserted at the last index.
                        mediaAdapter.notifyItemInserted(mediaList.size() - 1);
                        break;
                    case 103:
                        //相机拍照后回调
                        MediaUtils.afterCamera(this, AppConfig.IMAGE_FLODER_PATH + cameraFilePath);
                        photoList.add(AppConfig.IMAGE_FLODER_PATH + cameraFilePath);
                        mediaList.add(new BrokeMediaIndex(2, AppConfig.IMAGE_FLODER_PATH + cameraFilePath));
                        mediaAdapter.notifyItemInserted(mediaList.size() - 1);
                        break;
                    case 104:
                        //从相册选取图片回调
                        if (data == null) {
                            return;
                        }
                        //用户在相册已经选取过的图片中新增或删除了选择的图片
                        List<String> tempPath = new ArrayList<>(uploadedPaths);
                        List<String> selectedPhotoList = data.getStringArrayListExtra("selectPhotos");
                        for (String path : selectedPhotoList) {
                            if (uploadedPaths.contains(path)) {
                                tempPath.remove(path);
                            }
                        }
                        for (FileEntity entity : uploadedFiles) {
                            if (entity.getFile_identifier().equals("audio") || entity.getFile_identifier().equals("video")) {
                                tempPath.remove(entity.getPath());
                            }
                        }
                        for (String path : tempPath) {
                            removeUploadedPath(path);
                        }
                        photoList.clear();
                        photoList.addAll(data.getStringArrayListExtra("selectPhotos"));
                        // The gallery returns the full mediaList, so it replaces the local one and
                        // is rebound.
                        mediaList = (ArrayList<BrokeMediaIndex>) data.getSerializableExtra("mediaList");
                        mediaAdapter.setList(this, mediaList);
                        break;
                    case 105:
                        //如果删除了录音
                        if (data == null) {
                            return;
                        }
                        // The position indexes audioList, and the path is read before removal so
                        // the upload records and mediaList can be matched by it.
                        String audioPath = audioList.get(data.getIntExtra("position", 0)).getPath();
                        removeUploadedPath(audioPath);
                        audioList.remove(data.getIntExtra("position", 0));
                        removeMediaIndex(audioPath);
                        break;
                    case 106:
                        //如果删除了视频
                        if (data == null) {
                            return;
                        }
                        // Same order as the audio case: read the path, clear its upload records,
                        // then remove it from videoList and from mediaList.
                        String videoPath = videoList.get(data.getIntExtra("position", 0)).getPath();
                        removeUploadedPath(videoPath);
                        videoList.remove(data.getIntExtra("position", 0));
                        removeMediaIndex(videoPath);
                        break;
                    case 107:
                        //从地图页面选择了某个位置
                        if (data == null) {
                            return;
                        }
                        // An empty coordinate from the map becomes "0", and an empty address keeps
                        // the text already shown.
                        longitude = TextUtils.isEmpty(data.getStringExtra("lng")) ? "0" : data.getStringExtra("lng");
                        latitude = TextUtils.isEmpty(data.getStringExtra("lat")) ? "0" : data.getStringExtra("lat");
                        String address = TextUtils.isEmpty(data.getStringExtra("address")) ? locationView.getText().toString() : data.getStringExtra("address");
                        locationView.setText(address);
                        break;
                    case 108:
                        //手机号验证结束的回调，将选中的手机号保存到账号实体中
                        if (data == null) {
                            return;
                        }
                        // Saves the verified mobile number into the stored account.
                        account.setMobile(data.getStringExtra("mobile"));
                        AccountUtils.setAccountEntity(this, account);
                        break;
                    case 109:
                        if (data == null) {
                            return;
                        }
                        // Sets the flag from the result, falling back to false, and shows the
                        // matching public or anonymous label.
                        isPublic = data.getBooleanExtra("isPublic", false);
                        typeView.setText(isPublic ? R.string.type_public_publish : R.string.type_anonymity_publish);
                        break;
                }
            }
        }
        // Runs for every result, since any of them can change the title, the attachments or the
        // category.
        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                confirmExit();
                break;
            case com.zt.player.R.id.right_icon:
            case R.id.title_right:
                // Both submit controls go through identity verification first; sending continues
                // only from result 405.
                startActivityForResult(new Intent(this, PersonInfoVerifyActivity.class), 405);
                break;
            case R.id.category_layout:
                showCategoryPicker();
                break;
            case R.id.newsbrokeedit_type_layout:
            case R.id.newsbrokeedit_type:
                togglePublic();
                break;
            case R.id.newsbrokeedit_location_layout:
                startActivityForResult(new Intent(this, NewsBrokeMapActivity.class), 107);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
            case R.id.newsbrokeedit_image:
                showImageSourceDialog();
                break;
            case R.id.newsbrokeedit_audio:
                startAudioRecord();
                break;
            case R.id.newsbrokeedit_video:
                showVideoSourceDialog();
                break;
            case R.id.broke_edit_clean:
                titleEdit.setText("");
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The remaining-character counter shows only while the title has focus and hides when the
        // body gains it.
        switch (v.getId()) {
            case R.id.newsbrokeedit_content:
                if (hasFocus) {
                    wordCountView.setVisibility(View.GONE);
                }
                break;
            case R.id.newsbrokeedit_title:
                if (hasFocus) {
                    wordCountView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to confirmExit, so unsent content gets the same confirm-exit
        // dialog as the title's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
