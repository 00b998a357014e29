/*
 * Shows a bottom-sheet panel for a single instance: a four-column grid of eight batch actions, the
 * instance icon, name and short code, expiry and authorization times, plus renew,
 * cancel-authorization, copy and close controls. Callers build it with newInstance, pass the
 * instance with setInstanceInfo and a callback with setDialogButtonListener, then call show. When
 * the view is created, initView looks up the views and setListener fills them from the instance
 * kept in the arguments and wires every click. Each action reaches the caller as one itemOnClick
 * call carrying this fragment, the instance and an action id string; with no listener set, clicks
 * do nothing.
 */
package com.beltetec.cloud.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.imageview.ShapeableImageView;
import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.InstanceSettingViewAdapter;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.component.SpacesItemDecoration;
import com.beltetec.cloud.data.model.AccreditList;
import com.beltetec.cloud.data.model.BatchOption;
import com.beltetec.cloud.data.model.Instants;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.utils.CollectionUtils;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.imageview.ImageLoader;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;
import com.xuexiang.xutil.data.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstanceSettingDialogFragment extends BottomSheetDialogFragment {

    private static final String TAG = "InstanceSettingDialogFragment";
    private RecyclerView recyclerView;
    private ImageView ivClose;
    private TextView tvSlName;
    private ShapeableImageView ivNameIcon;
    private ImageView ivCopy;
    private TextView tvSlCode;
    private Button btCancelAuthor;
    /**
     * Action entries for the grid; their list order is the grid order, and each entry's first
     * argument is the id passed to the listener.
     */
    private List<BatchOption> batchOptions;
    /**
     * Receives every action; each call site checks it for null first, so the panel still works
     * without one but does nothing on click.
     */
    private DialogButtonClickListener mListener;
    private TextView tvAuthorizeTitle;
    private TextView tvAuthorizeTime;
    private RelativeLayout rlItemExpire;
    private Button btRenew;
    private RelativeLayout rlAuthorize;
    private Button btRenewNow;
    private RelativeLayout rlRemainingDuration;
    private TextView tvRemainingDuration;
    private View viewLine;
    /**
     * Created in setListener, so this and its getter stay null until the view has been created.
     */
    private InstanceSettingViewAdapter instanceSettingViewAdapter;
    /**
     * Read back from the arguments in setListener; it is the instance passed to every listener
     * callback.
     */
    private Instants.Instant mInstant;


    public InstanceSettingViewAdapter getInstanceSettingViewAdapter() {
        return instanceSettingViewAdapter;
    }

    /**
     * Works only on a fragment made by newInstance, because getArguments() returns null when no
     * Bundle was set. The views are filled only once, from the arguments, when the view is
     * created, so calling this later changes the instance sent to callbacks but not what is shown.
     */
    public void setInstanceInfo(Instants.Instant item) {
        this.mInstant = item;
        getArguments().putSerializable("instant", item);
    }

    /**
     * Attaches an empty Bundle so that setInstanceInfo has somewhere to store the instance.
     */
    public static InstanceSettingDialogFragment newInstance() {
        Bundle args = new Bundle();
        InstanceSettingDialogFragment fragment = new InstanceSettingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_instance_setting, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back press and touches outside the sheet both dismiss it.
        Dialog dialog = new BottomSheetDialog(getContext(), com.xuexiang.xui.R.style.XUITheme_BottomSheetDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is non-null here because onCreateDialog has already run; the helper strips
        // the default sheet background.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        WidgetUtils.transparentBottomSheetDialogBackground(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, since setListener reads every view it assigns.
        initView(view);
        setListener();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.batch_list);
        ivClose = view.findViewById(R.id.iv_close);
        tvSlName = view.findViewById(R.id.tv_sl_name);
        ivNameIcon = view.findViewById(R.id.iv_name_icon);
        tvSlCode = view.findViewById(R.id.tv_sl_code);
        ivCopy = view.findViewById(R.id.iv_copy);
        btCancelAuthor = view.findViewById(R.id.bt_cancel_author);
        tvAuthorizeTitle = view.findViewById(R.id.tv_authorize_title);
        tvAuthorizeTime = view.findViewById(R.id.tv_authorize_time);
        rlItemExpire = view.findViewById(R.id.rl_item_expire);
        btRenew = view.findViewById(R.id.bt_renew);
        rlAuthorize = view.findViewById(R.id.rl_authorize);
        tvRemainingDuration = view.findViewById(R.id.tv_remaining_duration);
        btRenewNow = view.findViewById(R.id.bt_renew_now);
        viewLine = view.findViewById(R.id.view_line);
        rlRemainingDuration = view.findViewById(R.id.rl_remaining_duration);
    }

    /**
     * Besides wiring clicks, this builds the grid and binds all instance data, so it runs only
     * once per created view.
     */
    private void setListener() {
        batchOptions = new ArrayList<BatchOption>();
        batchOptions.add(new BatchOption("upload",getString(R.string.common_batch_app_manager), R.mipmap.ic_batch_upload));
        batchOptions.add(new BatchOption("edit",getString(R.string.common_batch_edit), R.mipmap.ic_batch_edit));
        batchOptions.add(new BatchOption("reboot",getString(R.string.common_batch_reboot), R.mipmap.ic_batch_reboot));
        batchOptions.add(new BatchOption("replace",getString(R.string.common_batch_replace), R.mipmap.ic_batch_replace));
        batchOptions.add(new BatchOption("screenshot", getString(R.string.common_batch_screenshot), R.mipmap.ic_batch_screenshot));
        batchOptions.add(new BatchOption("authorize",getString(R.string.common_batch_authorize), R.mipmap.ic_batch_authorize));
        batchOptions.add(new BatchOption("transfer",getString(R.string.common_batch_transfer), R.mipmap.ic_batch_transfer));
        batchOptions.add(new BatchOption("restore",getString(R.string.common_batch_restore), R.mipmap.ic_batch_restore));

        // Four columns with eight options give two full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacing is given in dp and converted to pixels for this device before it reaches the
        // decoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(4, DensityUtils.dp2px(getContext(), 17), DensityUtils.dp2px(getContext(), 26)));
        instanceSettingViewAdapter = new InstanceSettingViewAdapter(getContext(), batchOptions);
        recyclerView.setAdapter(instanceSettingViewAdapter);
        // Grid taps forward the tapped option's id, such as "reboot", with the current instance.
        instanceSettingViewAdapter.setmListener(new InstanceSettingViewAdapter.AdapterItemClickListener() {
            @Override
            public void itemOnClick(BatchOption option) {
                if (mListener != null) {
                    mListener.itemOnClick(InstanceSettingDialogFragment.this, mInstant, option.getId());
                }
            }
        });


        // mInstant must be set through setInstanceInfo before the view is created; it is kept in
        // the arguments too, so a fragment recreated by the system gets it back.
        mInstant = (Instants.Instant) getArguments().getSerializable("instant");
        // Loads the remote icon with the bundled device image as placeholder; with no icon URL,
        // only the bundled image is used.
        if (!TextUtils.isEmpty(mInstant.getSpecIcon())) {
            ImageLoader.get().loadImage(ivNameIcon, mInstant.getSpecIcon(), ResUtils.getDrawable(getActivity(), R.mipmap.ic_device_v10), DiskCacheStrategyEnum.AUTOMATIC);
        } else {
            ivNameIcon.setImageResource(R.mipmap.ic_device_v10);
        }
        if (!TextUtils.isEmpty(mInstant.getUserInstanceName())) {
            tvSlName.setText(mInstant.getUserInstanceName());
        } else {
            tvSlName.setText("未命名");
        }
        //只显示实例编码最后一段
        String instanceCode = mInstant.getInstanceCode();
        // lastIndexOf returns -1 when there is no dash, so +1 gives index 0 and the whole code is
        // shown; "ab-12-XY" shows "XY".
        tvSlCode.setText(instanceCode.substring(instanceCode.lastIndexOf("-") + 1));

        //剩余天数
        long expireTimeSpan = DateUtils.getTimeSpanByNow(mInstant.getExpireTime(), 86400000);
        // The 86400000 ms unit makes the span a count of whole days to expiry, so the expiry row
        // appears at 7 days or fewer, already-expired instances included; 8 days left hides it.
        if (expireTimeSpan > 7) {
            rlItemExpire.setVisibility(View.GONE);
        } else {
            rlItemExpire.setVisibility(View.VISIBLE);
        }

        // An instance authorized to this user reuses the authorization time field for its own
        // expiry and hides the remaining-duration row and its divider.
        if (mInstant.isBeAccreditStatus()) {
            //被授权实例，不显示剩余时长
            rlRemainingDuration.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            // With one day or less left, the finer precision argument 3 is passed instead of 2, so
            // short remaining times show more detail.
            if (expireTimeSpan > 1) {
                tvAuthorizeTime.setText(DateUtils.getFitTimeSpanByNow(mInstant.getExpireTime(), 2));
            } else {
                tvAuthorizeTime.setText(DateUtils.getFitTimeSpanByNow(mInstant.getExpireTime(), 3));
            }
            // Leaves the authorization row with no title, since the time shown there is the
            // instance's own expiry.
            tvAuthorizeTitle.setText("");
        } else {
            rlRemainingDuration.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            if (expireTimeSpan > 1) {
                tvRemainingDuration.setText(DateUtils.getFitTimeSpanByNow(mInstant.getExpireTime(), 2));
            } else {
                tvRemainingDuration.setText(DateUtils.getFitTimeSpanByNow(mInstant.getExpireTime(), 3));
            }
            tvAuthorizeTitle.setText(getString(R.string.home_authorized_duration));


            // Only the first binding in the list is shown; an empty or null list hides the
            // authorization row.
            if (!CollectionUtils.isEmpty(mInstant.getAccreditBindDOList())) {
                rlAuthorize.setVisibility(View.VISIBLE);
                AccreditList.Accredit accredit = mInstant.getAccreditBindDOList().get(0);

                // Same day-count rule as the instance expiry, applied to this binding's expiry.
                long authorizedTimeSpan = DateUtils.getTimeSpanByNow(accredit.getExpireTime(), 86400000);
                if (authorizedTimeSpan > 1) {
                    tvAuthorizeTime.setText(DateUtils.getFitTimeSpanByNow(accredit.getExpireTime(), 2));
                } else {
                    tvAuthorizeTime.setText(DateUtils.getFitTimeSpanByNow(accredit.getExpireTime(), 3));
                }
            } else {
                rlAuthorize.setVisibility(View.GONE);
            }
        }

        // The authorized-instance branch above never sets this row's visibility, so it is forced
        // visible here whatever state the layout started in.
        if (mInstant.isBeAccreditStatus()) {
            //被授权实例，都显示授权区域
            rlAuthorize.setVisibility(View.VISIBLE);
        }

        //取消授权
        btCancelAuthor.setOnClickListener(view -> {
            // Authorization is cancelled only after the user confirms in a second dialog.
            showCancelAuthorizedDialog();
        });

        //续期
        btRenew.setOnClickListener(view -> {
            // Both renew buttons send the same "renew" id, so the listener cannot tell which one
            // was tapped.
            if (mListener != null) {
                mListener.itemOnClick(InstanceSettingDialogFragment.this, mInstant, "renew");
            }
        });

        //续期
        btRenewNow.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.itemOnClick(InstanceSettingDialogFragment.this, mInstant, "renew");
            }
        });


        //关闭
        ivClose.setOnClickListener(view -> dismiss());

        //复制
        ivCopy.setOnClickListener(view -> {
            // Repeats the trimming used for display so the copied text matches the shown code.
            String fullCode = mInstant.getInstanceCode();
            String code = fullCode.substring(fullCode.lastIndexOf("-") + 1);
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", code);
            cm.setPrimaryClip(clipData);

            //弹出提示
            XToastUtils.toast(getString(R.string.common_copy_success));
        });
    }

    /**
     * Sorts the given list in place by class path and returns that same list.
     */
    private List<PageInfo> sortPageInfo(List<PageInfo> pageInfoList) {
        Collections.sort(pageInfoList, (left, right) -> left.getClassPath().compareTo(right.getClassPath()));
        return pageInfoList;
    }

    /**
     * Uses TAG as the fragment tag so the manager can find this dialog by it.
     */
    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The id is either a grid option id or one of "renew" and "unauthorize", which come from the
     * buttons and the cancel confirmation.
     */
    public interface DialogButtonClickListener {
        void itemOnClick(InstanceSettingDialogFragment dialog, Instants.Instant instantInfo, String id);
    }


    /**
     * A user the instance was authorized to sees a different confirmation message from the owner;
     * either way, confirming sends "unauthorize".
     */
    private void showCancelAuthorizedDialog() {
        String cancelTip = getString(R.string.common_cancel_authorized_tips);

        if (mInstant.isBeAccreditStatus()) {
            //被授权者取消
            cancelTip = getString(R.string.common_cancel_authorized_tips_be_authorized);
        }

        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setMessage(cancelTip).setTitle(getString(R.string.common_tips)).setNegtive(getString(R.string.common_cancel)).setPositive(getString(R.string.common_confirm)).setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // The confirmation closes before the callback runs; this bottom sheet stays open,
                // and the listener decides whether to dismiss it.
                dialog.dismiss();
                //处理授权取消
                if (mListener != null) {
                    mListener.itemOnClick(InstanceSettingDialogFragment.this, mInstant, "unauthorize");
                }
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * The listener lives only in this field and is not saved in the arguments, so a fragment
     * recreated by the system has none until it is set again.
     */
    public void setDialogButtonListener(DialogButtonClickListener listener) {
        this.mListener = listener;
    }
}
