/*
 * Builds the "my" tab: a profile header read from shared preferences, an unread-message badge,
 * cloud storage usage, and rows that open account, device, order, redemption and support screens.
 * onCreateView inflates the binding. Then initViewModel registers observers on an activity-scoped
 * AppViewModel for cloud size and a fragment-scoped MessageViewModel for unread counts, and
 * initView wires the rows and sends the first size request. onResume requests both the cloud size
 * and the unread count again. Several rows first run CommonUtil.checkHasDevice and show a buy
 * dialog instead when it answers with what == 1.
 */
package com.beltetec.cloud.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.elvishew.xlog.XLog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.beltetec.cloud.R;
import com.beltetec.cloud.base.BaseFragment;
import com.beltetec.cloud.data.model.NoticeUnread;
import com.beltetec.cloud.databinding.FragmentMyBinding;
import com.beltetec.cloud.ui.app.CloudDriveActivity;
import com.beltetec.cloud.ui.app.UploadAppActivity;
import com.beltetec.cloud.ui.buy.OrderManagerActivity;
import com.beltetec.cloud.ui.common.ChooseRenewInstanceActivity;
import com.beltetec.cloud.ui.message.MessageCenterActivity;
import com.beltetec.cloud.ui.setting.AuthorizedManagerActivity;
import com.beltetec.cloud.ui.setting.DeviceManagerActivity;
import com.beltetec.cloud.ui.setting.RedemptionAddActivity;
import com.beltetec.cloud.ui.setting.RedemptionRenewActivity;
import com.beltetec.cloud.ui.setting.SettingActivity;
import com.beltetec.cloud.ui.setting.TransferDeviceActivity;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.util.Constants;
import com.beltetec.cloud.util.FileSizeFormatter;
import com.beltetec.cloud.util.SpUtils;
import com.beltetec.cloud.util.unicorn.UnicornManager;
import com.beltetec.cloud.viewModel.AppViewModel;
import com.beltetec.cloud.viewModel.MessageViewModel;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.pop.Session;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.imageview.ImageLoader;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;
import com.xuexiang.xui.widget.textview.badge.Badge;
import com.xuexiang.xui.widget.textview.badge.BadgeView;

import java.util.List;

@Page(name = "我的", anim = CoreAnim.none)
public class MyFragment extends BaseFragment {

    private FragmentMyBinding binding;

    private Badge mBadge;
    private AppViewModel     appViewModel;
    private MessageViewModel messageViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the binding lives until onDestroyView
        // clears it.
        binding = FragmentMyBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();

        // initViewModel must run first, because initView ends by calling
        // appViewModel.getCloudTotalSize(), which needs appViewModel already set.
        initViewModel();
        initView();

        return root;
    }

    private void setCountChangeListener() {
        UnicornManager.addUnreadCountChangeListener(new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                List<Session> sessionList = UnicornManager.getSessionList();
                if (sessionList != null && sessionList.size() > 0) {
                    Session session = sessionList.get(0);
                    if (session != null && !TextUtils.isEmpty(session.getContent())) {
                        XLog.i("onUnreadCountChange: " + session.getContent());
                    }
                }
            }
        });

        Unicorn.addUnreadCountChangeListener(new UnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                List<Session> sessionList = UnicornManager.getSessionList();
                if (sessionList != null && sessionList.size() > 0) {
                    Session session = sessionList.get(0);
                    if (session != null && !TextUtils.isEmpty(session.getContent())) {
                        XLog.i("onUnreadCountChange: " + session.getContent());
                    }
                }
            }
        }, true);
    }

    private void initView() {
        String avatar = SpUtils.getString(getActivity(), "avatar", "");
        // Missing values fall back to empty text, or to the default nickname string for the
        // nickname.
        String nickName = SpUtils.getString(getActivity(), "nickName", getString(R.string.my_nick_name));
        String phone = SpUtils.getString(getActivity(), "phone", "");
        binding.tvNickName.setText(nickName);

        // Numbers of at least 11 characters are masked, keeping the first three and characters
        // eight to eleven: 12345678901 becomes 123****8901. Anything past the eleventh character
        // is dropped, and shorter values show the empty placeholder.
        if (phone.length() >= 11) {
            binding.tvMobile.setText(getString(R.string.my_mobile) + phone.substring(0, 3) + "****" + phone.substring(7, 11));
        } else {
            binding.tvMobile.setText(getString(R.string.common_empty));
        }

        if (!avatar.isEmpty()) {
            // The default drawable serves as the placeholder while the stored avatar URL loads,
            // and the branch below uses it when no URL is stored.
            ImageLoader.get().loadImage(binding.svHeadImage, avatar, ResUtils.getDrawable(getContext(), R.mipmap.ic_user_default), DiskCacheStrategyEnum.AUTOMATIC);
        } else {
            binding.svHeadImage.setImageResource(R.mipmap.ic_user_default);
        }

        // The badge sits at the top end of the message icon; the unread observer in initViewModel
        // sets its number.
        mBadge = new BadgeView(getContext()).bindTarget(binding.ivMyMessage).setBadgeGravity(Gravity.END | Gravity.TOP).setBadgePadding(3, true).setBadgeTextSize(10, true);

        binding.ivMySetting.setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));

        binding.rlRenew.setOnClickListener(v -> {

            // The check answers through a Message callback: what == 1 shows the buy dialog with
            // the renew tip, and any other value opens the instance chooser.
            CommonUtil.checkHasDevice(getActivity(), msg -> {
                if (msg.what == 1) {
                    CommonUtil.showToBuyDialog(getActivity(), getString(R.string.common_renew_no_device_tips));
                } else {
                    Intent renewInstanceIntent = new Intent(getActivity(), ChooseRenewInstanceActivity.class);
                    // 判断是否支持支付渠道
                    if (CommonUtil.isSupportPayChannel(getActivity())) {
                        // 支持支付渠道
                        renewInstanceIntent.putExtra("type", "renew-buy");
                    } else {
                        // The chooser receives "renew-buy" when a pay channel is supported and
                        // "renew-redeem" otherwise.
                        renewInstanceIntent.putExtra("type", "renew-redeem");
                    }
                    startActivity(renewInstanceIntent);
                }

                return false;
            });
        });

        binding.rlAuthorize.setOnClickListener(v -> startActivity(new Intent(getActivity(), AuthorizedManagerActivity.class)));

        binding.rlManager.setOnClickListener(v -> startActivity(new Intent(getActivity(), DeviceManagerActivity.class)));

        binding.rlTransfer.setOnClickListener(v -> startActivity(new Intent(getActivity(), TransferDeviceActivity.class)));

        binding.rlMyOrder.setOnClickListener(v -> startActivity(new Intent(getActivity(), OrderManagerActivity.class)));

        // These four rows all toast the same common_coupon string and open nothing.
        binding.rlCoupon.setOnClickListener(v -> XToastUtils.toast(getString(R.string.common_coupon), Toast.LENGTH_SHORT));

        binding.rlInviteFriends.setOnClickListener(v -> XToastUtils.toast(getString(R.string.common_coupon), Toast.LENGTH_SHORT));

        binding.rlHelpCenter.setOnClickListener(v -> XToastUtils.toast(getString(R.string.common_coupon), Toast.LENGTH_SHORT));

        binding.rlDownload.setOnClickListener(v -> XToastUtils.toast(getString(R.string.common_coupon), Toast.LENGTH_SHORT));

        binding.llCustomerService.setOnClickListener(new View.OnClickListener() {
            // @SingleClick drops quick repeated taps, so the customer-service screen is not opened
            // several times from one burst of taps.
            @SingleClick
            @Override
            public void onClick(View v) {
                UnicornManager.inToUnicorn(getContext());
            }
        });

        binding.ivMyMessage.setOnClickListener(v -> startActivity(new Intent(getActivity(), MessageCenterActivity.class)));

        binding.rlActivationCode.setOnClickListener(v -> {

            // A new bottom sheet is built on every tap. Each option opens its screen and then
            // dismisses the sheet, while the close icon, back or an outside touch only dismiss it.
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_redemption_code, null);
            RelativeLayout llAdd = view.findViewById(R.id.ll_batch_option_add);
            RelativeLayout llRenew = view.findViewById(R.id.ll_batch_option_renew);
            ImageView ivClose = view.findViewById(R.id.iv_close);

            llAdd.setOnClickListener(v1 -> {
                startActivity(new Intent(getActivity(), RedemptionAddActivity.class));
                bottomSheetDialog.dismiss();
            });
            llRenew.setOnClickListener(v1 -> {
                startActivity(new Intent(getActivity(), RedemptionRenewActivity.class));
                bottomSheetDialog.dismiss();
            });
            ivClose.setOnClickListener(v1 -> bottomSheetDialog.dismiss());

            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCancelable(true);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.show();

            WidgetUtils.transparentBottomSheetDialogBackground(bottomSheetDialog);
        });

        // 上传
        binding.btUpload.setOnClickListener(v -> CommonUtil.checkHasDevice(getActivity(), msg -> {
            if (msg.what == 1) {
                CommonUtil.showToBuyDialog(getActivity(), getString(R.string.common_upload_no_device_tips));
            } else {
                // When checkCloudDiskMaxSize, given 0, returns true, a toast is shown and the
                // upload screen is not opened.
                if (CommonUtil.checkCloudDiskMaxSize(getActivity(), 0)) {
                    XToastUtils.toast(getString(R.string.cloud_disk_max_size_tips));
                    return false;
                }

                startActivity(new Intent(getActivity(), UploadAppActivity.class));
            }

            return false;
        }));

        // 云盘
        binding.tvDgTitle.setOnClickListener(v -> CommonUtil.checkHasDevice(getActivity(), msg -> {
            // Uses the same no-device tip as upload; any other answer opens the cloud drive.
            if (msg.what == 1) {
                CommonUtil.showToBuyDialog(getActivity(), getString(R.string.common_upload_no_device_tips));
            } else {
                startActivity(new Intent(getActivity(), CloudDriveActivity.class));
            }

            return false;
        }));

        // First size request; its result reaches the observer registered in initViewModel.
        appViewModel.getCloudTotalSize();
    }

    private void initViewModel() {
        // Scoped to the host activity, so this AppViewModel and its cloud-size LiveData are shared
        // with anything else in that activity that asks the provider for it.
        appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        appViewModel.addContext(getContext());

        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so it never writes to the binding after onDestroyView nulls it.
        appViewModel.getCloudSizeResult().observe(getViewLifecycleOwner(), viewModelResult -> {
            if (viewModelResult == null) {
                return;
            }

            if (viewModelResult.getError() != null) {
                XToastUtils.toast(viewModelResult.getError(), Toast.LENGTH_SHORT);
            }

            if (viewModelResult.getSuccess() != null) {
                Long size = viewModelResult.getSuccess();

                // A size of zero shows the fixed text "0G/8G"; any other size is formatted next to
                // Constants.CLOUD_TOTAL_SIZE.
                if (size == 0) {
                    binding.tvCloudSize.setText("0G/8G");
                } else {
                    binding.tvCloudSize.setText(FileSizeFormatter.format(size) + " / " + FileSizeFormatter.format(Constants.CLOUD_TOTAL_SIZE));
                }

                // The percentage is computed for every size, zero included: a size equal to a
                // quarter of CLOUD_TOTAL_SIZE gives 25.0, which goes to the progress view and is
                // shown as "25.00%".
                float percent = ((float) size / (float) Constants.CLOUD_TOTAL_SIZE) * 100;
                binding.hpvCloud.setProgress(percent);
                binding.tvCloudPercentage.setText(String.format("%.2f", percent) + "%");
            }
        });

        // Unlike appViewModel, this one is scoped to the fragment.
        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        messageViewModel.addContext(getContext());
        messageViewModel.getUnreadCountResult().observe(getViewLifecycleOwner(), oprResult -> {
            if (oprResult == null) {
                return;
            }

            if (oprResult.getError() != null) {
                XToastUtils.toast(oprResult.getError());
            }

            if (oprResult.getSuccess() != null) {

                NoticeUnread noticeUnread = oprResult.getSuccess();
                // The profile badge shows the total unread count; a zero count is set and then
                // hidden without animation.
                mBadge.setBadgeNumber(noticeUnread.getTotalCount());

                if (noticeUnread.getTotalCount() == 0) {
                    mBadge.hide(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.i("MyFragment onResume...");
        // Both values are requested again on every resume, so changes made in screens opened from
        // here are fetched when the tab returns.
        appViewModel.getCloudTotalSize();

        messageViewModel.getNoticeUnreadCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs out of the customer-service session when the fragment itself is destroyed, not when
        // only its view is.
        UnicornManager.logout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment holds no reference to the destroyed views; observers bound to
        // the view lifecycle have already been removed by this point.
        binding = null;
    }
}
