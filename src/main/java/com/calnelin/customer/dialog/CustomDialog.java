/*
 * An AlertDialog that shows a text message, a list of rows, or a caller-supplied view, with an
 * optional cancel and confirm button. The Builder collects settings, and create passes them
 * through the dialog's setters before show. Those setters only store values until onCreate binds
 * the views and initData applies the stored fields. In list mode, mStrList holds the row texts and
 * mCheckList holds a parallel 0/1 mark per row; the adapter draws these marks and refreshAdapter
 * edits them. Clicks, show and dismiss are reported to a CustomDialogListener, and on dismiss
 * clearData resets the content settings.
 */
package com.calnelin.customer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelin.customer.R;
import com.calnelin.customer.interf.CustomDialogListener;
import com.calnelin.customer.util.ImageUtils;
import com.calnelin.customer.util.LogTag;
import com.calnelin.customer.util.ScreenUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义dialog
 *
 */
public class CustomDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private static final String TAG = CustomDialog.class.getName();
    /**
     * Values for mDialogType, chosen by the switch in initData: 0 shows the message text, 1 the
     * list, 2 the custom view.
     */
    public static final int DIALOG_TYPE_TEXT = 0;
    public static final int DIALOG_TYPE_LISTVIEW = 1;
    public static final int DIALOG_TYPE_CUSTOM_VIEW = 2;
    /**
     * Values for mListViewType. 0 reports a row tap and closes, 1 keeps a single mark, 2 toggles
     * each row's mark on its own.
     */
    public static final int LISTVIEW_ONLY = 0;
    public static final int LISTVIEW_RADIO = 1;
    public static final int LISTVIEW_CHECKBOX = 2;
    private int mDialogType;
    private DialogListAdapter mDialogAdapter;
    //0纯listview 1 单选 2多选
    private int mListViewType = LISTVIEW_ONLY;
    private String mTitle;
    private String mMsg;
    private String cancelText;
    private String sureText;
    /*条目图标资源id的集合*/
    private ArrayList<Integer> mImgIDList;
    /**
     * Row texts. getCount treats null as zero rows, and row i is drawn from index i here and from
     * index i of mCheckList.
     */
    private ArrayList<String> mStrList;
    /*标识哪个item已经被选择了，1 已选 0 未选*/
    private List<Integer> mCheckList;
    private boolean cancelVisible;
    private View mBgView;
    private View mContentView;
    private View mBtnView;
    private TextView mTvTitle, mTvMsg;
    private Button mBtnCancel;
    private Button mBtnSure;
    private ListView mListView;
    private LinearLayout mCustomLy;
    private View mCustomView;
    /**
     * After Builder.create this holds a listener until clearData sets it to null on dismiss.
     */
    private CustomDialogListener mCustomDialogListener;
    private Context context;
    /**
     * Gates closing by a tap on the background view; the setters below only ever set it to false.
     */
    private boolean mCancelable = true;
    /**
     * Button-row visibility. A false value is applied in setHeight after layout, because
     * setBtnVisibile runs from create before the row view exists.
     */
    private boolean isVisibile;
    /* 点击按钮后不自动关闭弹窗 */
    private boolean isManualDismiss;
    /*
     * 当前选择的条目
     */
    private int checkPos = -1;
    /**
     * Scale keyframes for the show animation: the content grows from 95% to 102% and settles at
     * 100%. END_OFFSET also pads the height computed in setHeight.
     */
    private static final float START_OFFSET = 0.95f;
    private static final float END_OFFSET = 1.02f;

    /**
     * Protected, so callers go through Builder, which fills every field before showing.
     */
    protected CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Order matters: initView must bind the views before initData writes the stored fields into
     * them, and initParams posts size changes that need the attached layout. Clearing
     * FLAG_ALT_FOCUSABLE_IM lets an input field inside a custom view bring up the soft keyboard.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        LogTag.i(TAG, "onCreate");
        initView();
        initData();
        initParams();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        setWidth();
    }

    /**
     * 根据屏幕宽度设置Dialog宽度
     */
    private void setWidth() {
        // Posted so the content view is attached and has layout params. Width is 70% of the
        // screen, so 1080 px gives 756 px; setHeight is then queued behind this change.
        mContentView.post(new Runnable() {

            @Override
            public void run() {
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.7);
                mContentView.setLayoutParams(params);
                setHeight();
            }
        });

    }

    /**
     * 根据屏幕高度设置高度
     */
    protected void setHeight() {
        mContentView.post(new Runnable() {

            @Override
            public void run() {
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                int screenHeight = ScreenUtils.getScreenHeight(context);
                int contentHeight = mContentView.getMeasuredHeight();
                // Custom views keep their own height. Text and list content is capped at 70% of
                // the screen and padded by END_OFFSET. With a 2000 px screen, 1500 px of content
                // exceeds 1400, so the height becomes (int)(1400*1.02)=1428; 600 px of content
                // gives 612.
                if (mDialogType != DIALOG_TYPE_CUSTOM_VIEW) {
                    if (contentHeight > (screenHeight * 0.7)) {
                        params.height = (int) (screenHeight * 0.7 * END_OFFSET);
                    } else {
                        params.height = (int) (contentHeight * END_OFFSET);
                    }
                }
                mContentView.setLayoutParams(params);
                if (!isVisibile) {
                    mBtnView.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Binds the views of dialog_custom and routes both buttons and the background view to onClick.
     * The dialog registers itself as its own show and dismiss listener.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.customDl_title);
        mTvMsg = (TextView) findViewById(R.id.customDl_msg);
        mListView = (ListView) findViewById(R.id.customDl_listView);
        mCustomLy = (LinearLayout) findViewById(R.id.customDl_customView);
        mBgView = findViewById(R.id.customDl_bg);
        mContentView = findViewById(R.id.customDl_content);
        mBtnView = findViewById(R.id.customDl_btnView);
        mBtnSure = (Button) findViewById(R.id.customDl_sure);
        mBtnCancel = (Button) findViewById(R.id.customDl_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mBgView.setOnClickListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Runs from onCreate, and again from setDialogType and setListViewType while showing. Each
     * list pass therefore rebuilds the marks and creates a new adapter.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        }
        // A null value keeps the button text the layout defines.
        if (cancelText != null) {
            mBtnCancel.setText(cancelText);
        }
        if (sureText != null) {
            mBtnSure.setText(sureText);
        }
        // cancelVisible defaults to false in both the dialog and the Builder, so the cancel button
        // is hidden unless it is requested.
        if (!cancelVisible) {
            mBtnCancel.setVisibility(View.GONE);
        }
        switch (mDialogType) {
            case DIALOG_TYPE_TEXT:
                if (mMsg != null) {
                    mTvMsg.setText(mMsg);
                    mTvMsg.setVisibility(View.VISIBLE);
                }
                mListView.setVisibility(View.GONE);
                mCustomLy.setVisibility(View.GONE);
                break;
            case DIALOG_TYPE_LISTVIEW:
                mTvMsg.setVisibility(View.GONE);
                mCustomLy.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                initCheckList();
                setListView();
                break;
            case DIALOG_TYPE_CUSTOM_VIEW:
                mTvMsg.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                // removeAllViews comes first, so a repeated initData does not try to add a view
                // that is already attached to this container.
                if (mCustomView != null) {
                    mCustomLy.removeAllViews();
                    mCustomLy.addView(mCustomView);
                    mCustomLy.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 根据checkpos 初始化dialog中的数据
     */
    private void initCheckList() {
        // Builds one mark per row, with only checkPos set to 1; a checkPos of -1 or one past the
        // end marks nothing. For 3 rows and checkPos 1 the result is [0,1,0]. A null row list
        // becomes empty, so the adapter and getItemHadChose see zero rows.
        mCheckList = new ArrayList<Integer>();
        if (mStrList == null) {
            mStrList = new ArrayList<String>();
        }
        for (int i = 0; i < mStrList.size(); i++) {
            if (i == checkPos) {
                mCheckList.add(1);
            } else {
                mCheckList.add(0);
            }
        }
    }

    /**
     * Plain lists hide the button row, since a tap on a row reports it and closes the dialog.
     */
    private void setListView() {
        mDialogAdapter = new DialogListAdapter();
        mListView.setAdapter(mDialogAdapter);
        mListView.setOnItemClickListener(this);
        if (mListViewType == LISTVIEW_ONLY)
            mBtnView.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Before onCreate the title view is null, so the value is only stored and initData shows
        // it later.
        mTitle = title;
        if (mTvTitle != null) {
            mTvTitle.setText(mTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置内容
     *
     * @param msg
     */
    public void setMsg(String msg) {
        mMsg = msg;
        // Only text dialogs display the message; for other types it is stored and not shown.
        if (mTvMsg != null && mDialogType == DIALOG_TYPE_TEXT) {
            mTvMsg.setText(mMsg);
            mTvMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置设定按钮显示的文字
     *
     * @param sureText
     */
    public void setSurelText(String sureText) {
        this.sureText = sureText;
        if (mBtnSure != null) {
            mBtnSure.setText(sureText);
        }
    }

    /**
     * 设置取消按钮显示的文字
     *
     * @param cancelText
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (mBtnCancel != null) {
            mBtnCancel.setText(cancelText);
        }
    }

    /**
     * The list is copied, and null is ignored so the previous list stays. A list already shown
     * gets its marks rebuilt for the new rows.
     */
    public void setStrList(List<String> strList) {
        if (strList != null) {
            mStrList = new ArrayList<String>();
            mStrList.addAll(strList);
            // The adapter exists only after initData has set up a list, so before onCreate this
            // call only stores the copy.
            if (mDialogAdapter != null && mDialogType == DIALOG_TYPE_LISTVIEW) {
                initCheckList();
                mDialogAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 设置图片列表
     *
     * @param imgIDList
     */
    public void setImgIDList(ArrayList<Integer> imgIDList) {
        // Copies the ids; index i gives the icon for row i. A null argument leaves any earlier
        // list in place.
        if (imgIDList != null) {
            mImgIDList = new ArrayList<Integer>();
            mImgIDList.addAll(imgIDList);
        }
    }

    /**
     * 设置点击不会消失
     *
     * @param flag
     */
    public void setCancelable(boolean flag) {
        // Only false is applied. It goes both to the base dialog and to mCancelable, so true
        // leaves both unchanged.
        if (!flag) {
            super.setCancelable(flag);
            mCancelable = flag;
        }
    }

    /**
     * 设置点击不会消失
     *
     * @param cancel
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Follows the same rule as setCancelable and writes the same mCancelable flag, so either
        // call with false stops background taps from closing the dialog.
        if (!cancel) {
            super.setCanceledOnTouchOutside(cancel);
            mCancelable = cancel;
        }
    }


    public void setBtnVisibile(boolean isVisibile) {
        this.isVisibile = isVisibile;
        // Null before onCreate; setHeight applies a false value once the layout exists.
        if (mBtnView != null) {
            if (isVisibile) {
                mBtnView.setVisibility(View.VISIBLE);
            } else {
                mBtnView.setVisibility(View.GONE);
            }
        }
    }

    public void setManualDismiss(boolean isManualDismiss) {
        // When true, the sure and cancel buttons report the click but leave the dialog open for
        // the caller to close.
        this.isManualDismiss = isManualDismiss;
    }

    /**
     * 设置dialog的模式
     *
     * @param dialogType
     */
    public void setDialogType(int dialogType) {
        // While showing, initData re-applies every field for the new type; before show, onCreate
        // does this.
        mDialogType = dialogType;
        if (isShowing()) {
            initData();
        }

    }

    /**
     * 设置listview的模式
     *
     * @param listViewType
     */
    public void setListViewType(int listViewType) {
        mListViewType = listViewType;
        if (isShowing()) {
            initData();
        }

    }

    public void setCustomView(View customView) {
        mCustomView = customView;
    }

    /**
     * Private, so it is reached only through Builder.create. A null listener is replaced with a
     * fresh CustomDialogListener, so the callbacks can call it without null checks.
     */
    private void setOnCustomDialogListener(CustomDialogListener customDialogListener) {
        mCustomDialogListener = customDialogListener;
        if (mCustomDialogListener == null) {
            mCustomDialogListener = new CustomDialogListener();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogTag.i(TAG, "dismiss");
        // The listener hears of the dismiss before clearData sets it to null. Fields such as the
        // title, button texts, custom view and checkPos are left as they were.
        mCustomDialogListener.onDismiss();
        clearData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses and is reported as handled; other keys return false and are not handled
        // here.
        boolean isHandule = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            isHandule = true;
        }
        return isHandule;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customDl_bg:
                // A background tap closes the dialog only while mCancelable is true.
                if (mCancelable)
                    dismiss();
                break;
            case R.id.customDl_cancel:
                // The listener is called before any dismiss, so it runs while the list data and
                // the listener still exist.
                mCustomDialogListener.onCancelClicked();
                if (!isManualDismiss) {
                    dismiss();
                }
                break;
            case R.id.customDl_sure:
                /*确定点击要返回所有选择的数据*/
                if (mDialogType == DIALOG_TYPE_LISTVIEW) {
                    mCustomDialogListener.onSureClicked(getItemHadChose());
                } else {
                    mCustomDialogListener.onSureClicked();
                }
                // Dismissing must come last, because onDismiss runs clearData, which drops
                // mCheckList and the listener.
                if (!isManualDismiss) {
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取所有被选中的item的位置
     *
     * @return
     */
    private ArrayList<Integer> getItemHadChose() {
        // Collects the indexes whose mark is 1, in row order. Marks [0,1,1] return [1,2], and no
        // marks return an empty list.
        ArrayList<Integer> chosePos = new ArrayList<>();
        for (int i = 0; i < mCheckList.size(); i++) {
            if (mCheckList.get(i) == 1) {
                chosePos.add(i);
            }
        }
        return chosePos;
    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Returns the type and list mode to their defaults and drops the lists and listener.
        // mStrList and mImgIDList are the dialog's own copies, so clearing them leaves the
        // caller's lists intact.
        mDialogType = DIALOG_TYPE_TEXT;
        mListViewType = LISTVIEW_ONLY;
        mCustomDialogListener = null;
        if (mStrList != null) {
            mStrList.clear();
            mStrList = null;
        }
        if (mCheckList != null) {
            mCheckList.clear();
            mCheckList = null;
        }
        if (mImgIDList != null) {
            mImgIDList.clear();
            mImgIDList = null;
        }
    }

    /**
     * 改变选择的对应位置的item
     *
     * @param posistion
     */
    private void refreshAdapter(int posistion) {
        // In radio mode, the previous checkPos is unmarked and the tapped row is marked: [1,0,0]
        // with checkPos 0 and a tap on row 2 gives [0,0,1]. In checkbox mode, the tapped row's
        // mark is flipped. In both modes checkPos then records the last tapped row.
        if (mListViewType == LISTVIEW_RADIO) {
            // A list set shorter while showing may no longer hold the earlier choice.
            if (checkPos >= 0 && checkPos < mCheckList.size()) {
                mCheckList.set(checkPos, 0);
            }
            mCheckList.set(posistion, 1);
        } else if (mListViewType == LISTVIEW_CHECKBOX) {
            if (mCheckList.get(posistion) == 1) {
                mCheckList.set(posistion, 0);
            } else {
                mCheckList.set(posistion, 1);
            }
        }
        checkPos = posistion;
        // Redraws the visible rows through getView, which reads the updated marks.
        mDialogAdapter.notifyDataSetChanged();
    }

    public void setCancelVisible(boolean cancelVisible) {
        // Read only in initData, so it takes effect when the content is built.
        this.cancelVisible = cancelVisible;
    }

    public void setCheckPos(int checkPos) {
        // Read by initCheckList, so it marks a row only when the marks are next rebuilt; -1 marks
        // none.
        this.checkPos = checkPos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mListViewType) {
            // Plain lists report the tapped position with a null second argument and close at
            // once.
            case LISTVIEW_ONLY:
                mCustomDialogListener.onListViewItemSelected(position, null);
                dismiss();
                break;
            case LISTVIEW_RADIO:
                refreshAdapter(position);
                break;
            case LISTVIEW_CHECKBOX:
                refreshAdapter(position);
            default:
                break;
        }

    }

    @Override
    public void onShow(DialogInterface dialog) {
        LogTag.i(TAG, "onShow");
        // The listener is told first; the scale animation is then posted so it runs on the
        // laid-out content.
        mCustomDialogListener.onShow();
        mContentView.post(new Runnable() {

            @Override
            public void run() {
                // Lists of six or more rows animate over 700 ms, all else over 500 ms; 8 rows
                // gives 700.
                int time = 500;
                //判断是否需要调节时间
                if (mDialogType == DIALOG_TYPE_LISTVIEW && mStrList != null) {
                    if (mStrList.size() >= 6) {
                        time = 700;
                    }
                }
                //设置弹窗的出现动画
                PropertyValuesHolder pvhX =
                        PropertyValuesHolder.ofFloat("scaleX", START_OFFSET, END_OFFSET,
                                1f);
                PropertyValuesHolder pvhY =
                        PropertyValuesHolder.ofFloat("scaleY", START_OFFSET, END_OFFSET,
                                1f);
                // Scales mContentView on both axes together through 0.95, 1.02 and 1.0, using the
                // nineoldandroids ObjectAnimator.
                ObjectAnimator objectAnimatorScale =
                        ObjectAnimator.ofPropertyValuesHolder(mContentView, pvhX, pvhY).setDuration(
                                time);
                objectAnimatorScale.start();
            }
        });

    }

    /**
     * 对话框的创建器
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String cancelText;
        private String sureText;
        private boolean cancelVisible;
        /**
         * Both default to 0, which means a text dialog and a plain list.
         */
        private int dialogType;
        private int listViewType;
        private List<String> strList;
        /**
         * Default true. create passes these values to setters that act only on false, so true
         * keeps the base dialog's default.
         */
        private boolean cancelable = true;
        private boolean cancelableOnTouchOutside = true;
        private boolean isVisibile = true;
        private boolean isManualDismiss;
        private ArrayList<Integer> imgIDList;
        /**
         * -1 leaves every row unmarked.
         */
        private int checkPos = -1;
        private View customView;
        private CustomDialogListener customDialogListener;

        public Builder(Context context) {
            // Used for creating the dialog, inflating the rows and reading the screen size.
            this.context = context;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * 设置弹窗类型
         *
         * @param dialogType
         * @return
         */
        public Builder setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        /**
         * 设置listview的类型 基础 单选 多选
         *
         * @param listViewType
         * @return
         */
        public Builder setListViewType(int listViewType) {
            this.listViewType = listViewType;
            return this;
        }

        /**
         * 设置列表条目的文字
         *
         * @param strList
         * @return
         */
        public Builder setStrList(ArrayList<String> strList) {
            // The reference is stored here; the dialog makes its own copy in create.
            this.strList = strList;
            return this;
        }

        /**
         * 设置列表条目的文字
         *
         * @param strArray
         * @return
         */
        public Builder setStrArray(String[] strArray) {
            // Arrays.asList gives a fixed-size view of the array. The dialog copies it during
            // create, so writes to the array after that point are not seen.
            this.strList = Arrays.asList(strArray);
            return this;
        }

        /**
         * 设置单选时默认被选中的position
         *
         * @param checkPos
         * @return
         */
        public Builder setCheckPos(int checkPos) {
            this.checkPos = checkPos;
            return this;
        }


        /**
         * 设置自定义的视图
         *
         * @param customView
         * @return
         */
        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * 设置可以给条目添加的图标
         *
         * @param imgIDList
         * @return
         */
        public Builder setImgIDList(ArrayList<Integer> imgIDList) {
            this.imgIDList = imgIDList;
            return this;
        }

        /**
         * 设置监听器
         *
         * @param customDialogListener
         * @return
         */
        public Builder setOnCustomDialogListener(CustomDialogListener customDialogListener) {
            this.customDialogListener = customDialogListener;
            return this;
        }

        /**
         * 设置弹窗是否可以取消
         *
         * @param cancelable
         * @return
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置点击外部可以消失
         *
         * @param cancelable
         * @return
         */
        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }


        /**
         * Set the Dialog cancelText
         *
         * @param cancelText
         * @return
         */
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * 设置确定按钮的text
         *
         * @param sureText
         * @return
         */
        public Builder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        /**
         * 设置按钮是否显示
         *
         * @param isVisibile true 显示
         * @return
         */
        public Builder setBtnVisibile(boolean isVisibile) {
            this.isVisibile = isVisibile;
            return this;
        }

        /**
         * 设置确定后不会自动消失
         *
         * @param isManualDismiss false 会消失
         * @return
         */
        public Builder setManualDismiss(boolean isManualDismiss) {
            this.isManualDismiss = isManualDismiss;
            return this;
        }

        /**
         * Creates a {@link CustomDialog} with the arguments supplied, customDialog is not displayed.
         */
        private CustomDialog create() {

            // Every field goes through the dialog's setters before show, while its views are still
            // null, so each setter only stores its value. setDialogType and setListViewType see
            // isShowing as false and skip initData.
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.setManualDismiss(isManualDismiss);
            dialog.setTitle(title);
            dialog.setMsg(message);
            dialog.setBtnVisibile(isVisibile);
            dialog.setCancelText(cancelText);
            dialog.setSurelText(sureText);
            dialog.setDialogType(dialogType);
            dialog.setListViewType(listViewType);
            // strList may be null. setStrList then leaves mStrList null, and initCheckList later
            // substitutes an empty list.
            dialog.setStrList(strList);
            dialog.setCheckPos(checkPos);
            dialog.setImgIDList(imgIDList);
            dialog.setCustomView(customView);
            dialog.setCancelVisible(cancelVisible);
            // A null listener becomes a fresh CustomDialogListener here.
            dialog.setOnCustomDialogListener(customDialogListener);
            return dialog;
        }


        /**
         * @param cancelVisible false取消按钮不可见
         * @return
         */
        public Builder setCancelVisible(boolean cancelVisible) {
            this.cancelVisible = cancelVisible;
            return this;
        }

        /**
         * The only way to get a dialog from the Builder, since create is private. It returns the
         * dialog already showing, so the caller can update or dismiss it.
         */
        public CustomDialog show() {
            CustomDialog dialog = this.create();
            dialog.show();
            return dialog;
        }

    }

    /**
     * listview的adapter
     */
    class DialogListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null row list counts as zero rows, so the list draws nothing.
            return mStrList == null ? 0 : mStrList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in the view's tag; item_dialog is inflated
            // only for new rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog, null);
                holder.setConvertView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(mStrList.get(position));
            // Rows past the end of the icon list get no icon, also when the row is recycled.
            if (mImgIDList != null && position < mImgIDList.size()) {
                holder.tv.setCompoundDrawables(ImageUtils.getTVDrawable(context, mImgIDList.get(position)), null, null, null);
            } else {
                holder.tv.setCompoundDrawables(null, null, null, null);
            }
            // Marks are drawn only in radio and checkbox modes, and in radio mode the marked row's
            // text turns yellow while the others turn black. Each branch sets both states, so a
            // recycled row does not keep an old mark.
            if (mListViewType == LISTVIEW_RADIO || mListViewType == LISTVIEW_CHECKBOX) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (mCheckList.get(position) == 1) {
                    if (mListViewType == LISTVIEW_RADIO) {
                        holder.tv.setTextColor(context.getResources().getColor(R.color.yellow));
                    }
                    holder.checkBox.setChecked(true);
                } else {
                    if (mListViewType == LISTVIEW_RADIO) {
                        holder.tv.setTextColor(context.getResources().getColor(R.color.black));
                    }
                    holder.checkBox.setChecked(false);
                }
            }
            return convertView;
        }

    }

    /**
     * viewHolder
     */
    private class ViewHolder {

        /**
         * Looked up once per inflated row in setConvertView and reused each time that row view is
         * bound again.
         */
        private TextView tv;
        private CheckBox checkBox;

        public void setConvertView(View convertView) {
            tv = (TextView) convertView.findViewById(R.id.itemCustomDl_tv);
            checkBox = (CheckBox) convertView.findViewById(R.id.itemCustomDl_checkBox);
        }

    }

}
