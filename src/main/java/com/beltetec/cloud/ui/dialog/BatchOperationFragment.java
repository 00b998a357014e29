/*
 * Bottom sheet that shows seven batch options in a four-column grid, with close, add and renew
 * controls. Tapping an option starts the matching screen, then reports the option id to the
 * registered listener. Five options open the instance chooser with their id as the "type" extra.
 * Upload and renew first run the device check and act in its callback through the static mContext.
 * Callers create the sheet with newInstance and show it with show(FragmentManager).
 */
package com.beltetec.cloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.BatchOptionViewAdapter;
import com.beltetec.cloud.component.SpacesItemDecoration;
import com.beltetec.cloud.data.model.BatchOption;
import com.beltetec.cloud.ui.app.CloudDriveActivity;
import com.beltetec.cloud.ui.buy.BuyActivity;
import com.beltetec.cloud.ui.common.ChooseInstanceActivity;
import com.beltetec.cloud.ui.common.ChooseRenewInstanceActivity;
import com.beltetec.cloud.ui.group.GroupManagerActivity;
import com.beltetec.cloud.ui.setting.RedemptionAddActivity;
import com.beltetec.cloud.util.CommonUtil;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BatchOperationFragment extends BottomSheetDialogFragment {

    private RecyclerView recyclerView;


    private ImageView ivClose;
    private LinearLayout llBatchAdd;
    private LinearLayout llBatchRenew;


    /**
     * Rebuilt on each view creation; its order is the grid order, and each id is a key in the
     * click switch.
     */
    private List<BatchOption> batchOptions;
    private BatchOptionViewAdapter batchOptionViewAdapter;

    /**
     * May be null, in which case option taps only run their built-in action.
     */
    private DialogButtonClickListener mListener;

    /**
     * Static, so it holds the context from the most recent newInstance call or view creation across
     * every instance and outlives each fragment; the device-check callbacks use it after dismiss,
     * when getContext() may already be null.
     */
    private static Context mContext;

    /**
     * get adapter
     */
    public BatchOptionViewAdapter getBatchOptionViewAdapter() {
        // Null until onViewCreated has built the adapter.
        return batchOptionViewAdapter;
    }

    /**
     * new instance
     *
     * @return BatchOperationFragment
     */
    public static BatchOperationFragment newInstance(Context context) {
        // Stores the caller's context in the shared static field; the arguments bundle stays
        // empty.
        mContext = context;
        Bundle args = new Bundle();
        BatchOperationFragment fragment = new BatchOperationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_batch_operation, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the XUI bottom-sheet theme, and both the back key and a tap outside dismiss the
        // sheet.
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), com.xuexiang.xui.R.style.XUITheme_BottomSheetDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which shows the dialog, so the sheet's views exist when their
        // background is made transparent.
        WidgetUtils.transparentBottomSheetDialogBackground((BottomSheetDialog) getDialog());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment the system recreated never went through newInstance: it takes its own activity.
        mContext = getActivity();
        findView(view);
        setListener();
    }

    private void findView(View view) {
        recyclerView = view.findViewById(R.id.batch_list);
        ivClose = view.findViewById(R.id.iv_close);
        llBatchAdd = view.findViewById(R.id.ll_batch_option_add);
        llBatchRenew = view.findViewById(R.id.ll_batch_option_renew);
    }

    private void setListener() {
        batchOptions = new ArrayList<>();
        batchOptions.add(new BatchOption("upload", getString(R.string.common_batch_app_manager), R.mipmap.ic_batch_upload));
        batchOptions.add(new BatchOption("reboot", getString(R.string.common_batch_reboot), R.mipmap.ic_batch_reboot));
        batchOptions.add(new BatchOption("replace", getString(R.string.common_batch_replace), R.mipmap.ic_batch_replace));
        batchOptions.add(new BatchOption("authorize", getString(R.string.common_batch_authorize), R.mipmap.ic_batch_authorize));
        batchOptions.add(new BatchOption("category", getString(R.string.common_batch_group), R.mipmap.ic_batch_group));
        batchOptions.add(new BatchOption("transfer", getString(R.string.common_batch_transfer), R.mipmap.ic_batch_transfer));
        batchOptions.add(new BatchOption("restore", getString(R.string.common_batch_restore), R.mipmap.ic_batch_restore));

        // Four columns, so the seven options fill one row of four and a row of three.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Gaps are given in dp and converted to pixels for the current screen density: 17 and 26.
        recyclerView.addItemDecoration(new SpacesItemDecoration(4, DensityUtils.dp2px(getContext(), 17), DensityUtils.dp2px(getContext(), 26)));
        batchOptionViewAdapter = new BatchOptionViewAdapter(getContext(), batchOptions);
        recyclerView.setAdapter(batchOptionViewAdapter);
        batchOptionViewAdapter.setmListener(new BatchOptionViewAdapter.AdapterItemClickListener() {
            @Override
            public void itemOnClick(BatchOption option) {
                // Switch keys are the ids added above. None of the seven reaches default, which
                // only shows a toast.
                switch (option.getId()) {
                    case "category":
                        startActivity(new Intent(getContext(), GroupManagerActivity.class));
                        break;
                    case "authorize":
                        // The "type" extra repeats the option id, for example "authorize".
                        Intent authorizeIntent = new Intent(getContext(), ChooseInstanceActivity.class);
                        authorizeIntent.putExtra("type", "authorize");
                        startActivity(authorizeIntent);
                        break;
                    case "restore":
                        Intent restoreIntent = new Intent(getContext(), ChooseInstanceActivity.class);
                        restoreIntent.putExtra("type", "restore");
                        startActivity(restoreIntent);
                        break;
                    case "reboot":
                        Intent rebootIntent = new Intent(getContext(), ChooseInstanceActivity.class);
                        rebootIntent.putExtra("type", "reboot");
                        startActivity(rebootIntent);
                        break;
                    case "replace":
                        Intent replaceIntent = new Intent(getContext(), ChooseInstanceActivity.class);
                        replaceIntent.putExtra("type", "replace");
                        startActivity(replaceIntent);
                        break;
                    case "transfer":
                        Intent transferIntent = new Intent(getContext(), ChooseInstanceActivity.class);
                        transferIntent.putExtra("type", "transfer");
                        startActivity(transferIntent);
                        break;
                    case "upload":
                        // The intent is built before the device check so that the callback can
                        // start it later.
                        Intent intent = new Intent(getActivity(), CloudDriveActivity.class);
                        // The callback treats msg.what == 1 as no device and shows the buy prompt.
                        // Any other value opens the cloud drive through mContext.
                        CommonUtil.checkHasDevice(getActivity(),
                                (Message msg) -> {
                                    if (msg.what == 1) {
                                        CommonUtil.showToBuyDialog(mContext, getString(R.string.common_upload_no_device_tips));
                                    } else {
                                        mContext.startActivity(intent);
                                    }
                                    return false;
                                });
                        break;
                    default:
                        XToastUtils.toast(getString(R.string.common_coupon), Toast.LENGTH_SHORT);
                        break;
                }
                // Notified with the option id after whichever branch ran, for example "reboot";
                // for upload this can come before the device-check callback has acted.
                if (mListener != null) {
                    mListener.itemOnClick(BatchOperationFragment.this, option.getId());
                }
            }
        });

        // Only dismisses; no listener is told.
        ivClose.setOnClickListener(view -> dismiss());

        llBatchAdd.setOnClickListener(view -> {
            // The sheet is dismissed first. Pay channel support then picks BuyActivity; without
            // it, RedemptionAddActivity opens.
            dismiss();
            if (CommonUtil.isSupportPayChannel(getContext())) {
                startActivity(new Intent(getContext(), BuyActivity.class));
            } else {
                startActivity(new Intent(getContext(), RedemptionAddActivity.class));
            }
        });
        llBatchRenew.setOnClickListener(view -> {
            dismiss();
            // After dismiss, the check's callback uses mContext rather than the fragment's
            // context. msg.what == 1 shows the no-renewable-device prompt. Otherwise
            // ChooseRenewInstanceActivity opens, for example with "renew-buy" when a pay channel
            // is supported and "renew-redeem" when not.
            CommonUtil.checkHasDevice(getActivity(),
                    (Message msg) -> {
                        if (msg.what == 1) {
                            CommonUtil.showToBuyDialog(mContext, "你没有可续费的设备，请先去购买");
                        } else {
                            Intent intent = new Intent(mContext, ChooseRenewInstanceActivity.class);
                            if (CommonUtil.isSupportPayChannel(mContext)) {
                                intent.putExtra("type", "renew-buy");
                            } else {
                                intent.putExtra("type", "renew-redeem");
                            }
                            mContext.startActivity(intent);
                        }
                        return false;
                    });
        });
    }

    public void show(FragmentManager manager) {
        // A null manager is ignored so callers need not check it, and so is a second show while
        // this instance is still added; showNow adds it at once, so a quick second tap sees that.
        if (manager == null || isAdded()) {
            return;
        }
        showNow(manager, "BatchOperationFragment");
    }

    /**
     * set item click listener
     *
     * @param listener 按钮点击事件
     */
    public void setDialogButtonListener(DialogButtonClickListener listener) {
        // Replaces any earlier listener; passing null stops the notifications.
        mListener = listener;
    }


    /**
     * 底部操作框按钮点击事件
     */
    public interface DialogButtonClickListener {
        /**
         * Receives the sheet that was tapped and the option id string, such as "transfer".
         */
        void itemOnClick(BatchOperationFragment batchOperationFragment, String type);
    }

}
