/*
 * Runs the renew-purchase screen for one device spec and one or more chosen device instances, from
 * the meal list to the payment app. initExtra reads the spec and instances from the Intent and
 * asks SpecViewModel for that spec's meals, and the first meal is preselected. The buy button
 * requests discount tiers for the selected meal, and that result builds a bottom-sheet payment
 * dialog that prices the order. The pay button asks PayOrderViewModel to create an order, then to
 * submit it for payment parameters, which are passed to the chosen channel's SDK. selectSpecMeal,
 * selectSpecItem, selectDiscount, totalPrice and channelCode are shared between these callbacks,
 * so each step depends on the earlier ones having set them.
 */
package com.beltetec.cloud.ui.buy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.internal.ViewUtils;
import com.google.gson.Gson;
import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.MealDiscountViewAdapter;
import com.beltetec.cloud.adapter.SpecMealViewAdapter;
import com.beltetec.cloud.base.BasePayActivity;
import com.beltetec.cloud.base.ProtocolPreviewActivity;
import com.beltetec.cloud.component.SpacesItemDecoration;
import com.beltetec.cloud.data.model.DisplayContent;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.model.MealDiscount;
import com.beltetec.cloud.data.model.PayOrder;
import com.beltetec.cloud.data.model.SpecItem;
import com.beltetec.cloud.data.model.SpecMeal;
import com.beltetec.cloud.databinding.ActivityRenewBuyBinding;
import com.beltetec.cloud.ui.common.ChooseRenewInstanceActivity;
import com.beltetec.cloud.ui.dialog.DeviceDetailDialogFragment;
import com.beltetec.cloud.util.CommonUtil;
import com.beltetec.cloud.viewModel.PayOrderViewModel;
import com.beltetec.cloud.viewModel.SpecViewModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.xuexiang.xui.utils.CollectionUtils;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.imageview.ImageLoader;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Uses loading, api and payV2, which are not declared here and so come from BasePayActivity or its
 * ancestors; loading is null-checked before each use, api sends the payment request, and payV2
 * takes the alipay payload.
 */
public class RenewBuyActivity extends BasePayActivity {
    //续费、续费购买
    private ActivityRenewBuyBinding binding;

    private SpecMealViewAdapter specMealViewAdapter;
    /**
     * The same list instance is handed to specMealViewAdapter in initView, and is replaced by the
     * server list when meals arrive.
     */
    private List<SpecMeal> specMeals;
    /**
     * Rebuilt from scratch each time a discount-tier result arrives; the pay result handler
     * dismisses whichever dialog was built last.
     */
    private BottomSheetDialog dialog = null;
    private MealDiscountViewAdapter discountViewAdapter;
    private SpecViewModel specViewModel;
    private PayOrderViewModel payOrderViewModel;

    /**
     * Sent as the activation type with both the meal-list and discount-tier requests, and with
     * order creation.
     */
    private Integer activationType = 2;//2 续费
    /**
     * Read from the Intent extras and replaced on each new Intent; its size multiplies every
     * price, so pricing assumes it is non-empty by the time the dialog is built.
     */
    private List<Instants.Instant> chooseInstants;
    private Long specId;
    private SpecMeal selectSpecMeal;
    /**
     * Holds the last computed order total; the pay button refuses to proceed while it is zero or
     * less and sends it with the order.
     */
    private Float totalPrice = 0F;
    private SpecItem selectSpecItem;
    /**
     * Null means no discount tier applies, so prices use the meal's own price and no step id is
     * sent.
     */
    private MealDiscount selectDiscount;
    /**
     * Set by the pay button from the checked box and read again when the order is submitted and
     * when the payment result comes back.
     */
    private String channelCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRenewBuyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 绑定返回事件
        binding.toolbar.setLeftClickListener(v -> finish());

        // Order matters: observers and view models must exist before initExtra triggers the first
        // request, and initView must create specMealViewAdapter before the meal-list observer
        // writes into it.
        initViewModel();
        initView();
        initExtra();
    }

    private void initViewModel() {
        specViewModel = new ViewModelProvider(this).get(SpecViewModel.class);
        specViewModel.addContext(this);
        payOrderViewModel = new ViewModelProvider(this).get(PayOrderViewModel.class);
        payOrderViewModel.addContext(this);
        // Dismisses the loading indicator first, so it closes on error and success alike; on
        // success the first meal is marked selected and becomes selectSpecMeal before the adapter
        // is refreshed.
        specViewModel.getSpecMealResult().observe(this, specMealResult -> {
            if(loading !=null){
                loading.dismiss();
            }
            if (specMealResult == null) {
                return;
            }
            if (specMealResult.getError() != null) {
                XToastUtils.toast(specMealResult.getError(), Toast.LENGTH_SHORT);
            }
            if (specMealResult.getSuccess() != null) {
                Log.i("HomeFragment", "onChanged: " + specMealResult.getSuccess());
                specMeals = specMealResult.getSuccess();
                if (!CollectionUtils.isEmpty(specMeals)) {
                    selectSpecMeal = specMeals.get(0);
                    specMeals.get(0).setSelect(true);
                }
                specMealViewAdapter.setItems(specMeals);
            }
        });

        // Each tier result builds and shows a fresh payment dialog. It reads selectSpecMeal,
        // selectSpecItem and chooseInstants, so it relies on the buy button having already checked
        // that a meal and at least one instance are chosen.
        specViewModel.getMealDisCountResult().observe(this,mealDisCountResult -> {
            if(loading !=null){
                loading.dismiss();
            }
            if (mealDisCountResult == null) {
                return;
            }
            if (mealDisCountResult.getError() != null) {
                XToastUtils.toast(mealDisCountResult.getError(), Toast.LENGTH_SHORT);
            }
            if (mealDisCountResult.getSuccess() != null) {
                List<MealDiscount> discounts = mealDisCountResult.getSuccess();
                //选择支付
                dialog = new BottomSheetDialog(this);
                // Inflated without a parent because the view is attached later by
                // dialog.setContentView.
                @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.fragment_dialog_buy_pay,null);
                TextView tvTitle = dialogView.findViewById(R.id.tv_title);
                ShapeableImageView ivMealIcon = dialogView.findViewById(R.id.iv_meal_icon);
                TextView tvMealName = dialogView.findViewById(R.id.tv_meal_name);
                TextView tvMealDesc = dialogView.findViewById(R.id.tv_meal_desc);
                TextView tvBuyCnt = dialogView.findViewById(R.id.tv_buy_cnt);
                ImageView ivLeft = dialogView.findViewById(R.id.iv_left);
                ImageView ivRight = dialogView.findViewById(R.id.iv_right);
                ImageView ivClose = dialogView.findViewById(R.id.iv_close);

                //隐藏购买数量
                ivLeft.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                dialogView.findViewById(R.id.tv_left).setVisibility(View.GONE);
                dialogView.findViewById(R.id.tv_right).setVisibility(View.GONE);
                tvBuyCnt.setVisibility(View.GONE);

                RelativeLayout rlWxpay = dialogView.findViewById(R.id.rl_wxpay);
                RelativeLayout rlAlipay = dialogView.findViewById(R.id.rl_alipay);

                CheckBox cbWxpay = dialogView.findViewById(R.id.cb_wxpay);
                CheckBox cbAlipay = dialogView.findViewById(R.id.cb_alipay);

                TextView tvAgreeProtocol = dialogView.findViewById(R.id.tv_agree_protocol);
                CheckBox cbAgree = dialogView.findViewById(R.id.cb_agree);

                RelativeLayout llGpItem = dialogView.findViewById(R.id.ll_gp_item);
                TextView tvLowestPrice = dialogView.findViewById(R.id.tv_lowest_price);
                TextView tvTotal = dialogView.findViewById(R.id.tv_total_price);
                TextView tvTotalNum = dialogView.findViewById(R.id.tv_total_num);

                TextView tvDiscount = dialogView.findViewById(R.id.tv_discount);
                TextView tvDiscountPrice = dialogView.findViewById(R.id.tv_discount_price);
                Button btPay = dialogView.findViewById(R.id.bt_pay);

                RecyclerView rvDiscountTag = dialogView.findViewById(R.id.rv_discount_tag);
                View viewLine = dialogView.findViewById(R.id.view_line);

                //显示隐藏微信支付、支付宝
                rlWxpay.setVisibility(View.VISIBLE);
                rlAlipay.setVisibility(View.VISIBLE);

                // Each channel row is hidden if CommonUtil reports that channel unsupported. "wx"
                // is pre-checked when supported; otherwise "alipay" is pre-checked when it is
                // supported.
                boolean enableAlipay = true;
                if (!CommonUtil.checkSupportPayChannel(this, "alipay")) {
                    enableAlipay = false;
                    rlAlipay.setVisibility(View.GONE);
                }
                if (!CommonUtil.checkSupportPayChannel(this, "wx")) {
                    rlWxpay.setVisibility(View.GONE);
                    if (enableAlipay) {
                        cbAlipay.setChecked(true);
                    }
                } else {
                    cbWxpay.setChecked(true);
                }

                tvTitle.setText(getString(R.string.renew_buy_title));
                // Fills the summary from the already-selected instances, meal and spec item;
                // memory and storage get a "G" suffix before formatting.
                tvTotalNum.setText(String.format(getString(R.string.renew_buy_payment_cnt), chooseInstants.size()));
                tvMealName.setText(selectSpecMeal.getMealName());
                tvMealDesc.setText(String.format(getString(R.string.renew_buy_meal_desc), selectSpecItem.getCpuCore(), selectSpecItem.getMemory() + "G", selectSpecItem.getStorage() + "G", selectSpecItem.getSystemVersion()));
                if (!TextUtils.isEmpty(selectSpecItem.getSpecIcon())) {
                    ImageLoader.get().loadImage(ivMealIcon, selectSpecItem.getSpecIcon(), ResUtils.getDrawable(this, R.mipmap.ic_device_v10), DiskCacheStrategyEnum.AUTOMATIC);
                } else {
                    ivMealIcon.setImageResource(R.mipmap.ic_device_v10);
                }

                //价格
                if (!CollectionUtils.isEmpty(discounts)) {
                    //优惠折扣
                    llGpItem.setVisibility(View.GONE);
                    viewLine.setVisibility(View.VISIBLE);
                    rvDiscountTag.setVisibility(View.VISIBLE);

                    GridLayoutManager manager = new GridLayoutManager(this, 1);
                    manager.setAutoMeasureEnabled(true);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    rvDiscountTag.setLayoutManager(manager);
                    rvDiscountTag.addItemDecoration(new SpacesItemDecoration(1, DensityUtils.dp2px(this, 8), DensityUtils.dp2px(this, 8)));

                    // The count is forced to "1" here, so num below equals the number of chosen
                    // instances.
                    tvBuyCnt.setText("1");
                    //选择折扣区间
                    int num = Integer.parseInt(tvBuyCnt.getText().toString()) * chooseInstants.size();
                    // Keeps the tiers whose inclusive range [startNum, endNum] contains num; e.g.
                    // with 3 instances, a tier 1–5 matches and a tier 6–10 does not.
                    List<MealDiscount> list = discounts.stream().filter(discount -> discount.getStartNum() <= num && discount.getEndNum() >= num).collect(Collectors.toList());
                    if (!CollectionUtils.isEmpty(list)) {
                        list.get(0).setSelect(true);
                        // Repeats the same filter, so this is the same first element that was just
                        // marked selected above.
                        selectDiscount = discounts.stream().filter(discount -> discount.getStartNum() <= num && discount.getEndNum() >= num).collect(Collectors.toList()).get(0);
                        // Total = tier price × count × instances, stored in totalPrice and shown
                        // formatted; e.g. tier price 8, count 1, 3 instances gives 24.
                        tvTotal.setText(CommonUtil.formatPrice((this.totalPrice = selectDiscount.getPrice() * Integer.parseInt(tvBuyCnt.getText().toString()) * chooseInstants.size())));
                        // The saving row appears only when the tier price differs from the meal
                        // price; e.g. meal 10, tier 8, count 1, 3 instances shows (10 − 8) × 1 × 3
                        // = 6.
                        if (!Objects.equals(selectSpecMeal.getPrice(), selectDiscount.getPrice())) {
                            tvDiscount.setVisibility(View.VISIBLE);
                            tvDiscountPrice.setVisibility(View.VISIBLE);
                            tvDiscountPrice.setText(CommonUtil.formatPrice((selectSpecMeal.getPrice() - selectDiscount.getPrice()) * Integer.parseInt(tvBuyCnt.getText().toString()) * chooseInstants.size()));
                        } else {
                            tvDiscount.setVisibility(View.GONE);
                            tvDiscountPrice.setVisibility(View.GONE);
                        }
                    } else {
                        // No tier covers num, so the total falls back to the meal price × count ×
                        // instances and no saving is shown; selectDiscount keeps its previous
                        // value here.
                        tvTotal.setText(CommonUtil.formatPrice((this.totalPrice = (selectSpecMeal.getPrice() * Integer.parseInt(tvBuyCnt.getText().toString()) * chooseInstants.size()))));
                        tvDiscount.setVisibility(View.GONE);
                        tvDiscountPrice.setVisibility(View.GONE);
                    }

                    // Single selection with item clicks disabled, so the user cannot pick a tier;
                    // it is chosen only from the count, by the code above and by the text watcher.
                    discountViewAdapter = new MealDiscountViewAdapter(this, discounts);
                    discountViewAdapter.setSingle(true);
                    discountViewAdapter.setItemClick(false);
                    rvDiscountTag.setAdapter(discountViewAdapter);
                } else {
                    // With no tiers, selectDiscount is cleared so the order carries no step id and
                    // the meal price is used as the unit price.
                    selectDiscount = null;
                    llGpItem.setVisibility(View.VISIBLE);
                    rvDiscountTag.setVisibility(View.GONE);
                    tvDiscount.setVisibility(View.GONE);
                    tvDiscountPrice.setVisibility(View.GONE);

                    tvLowestPrice.setText(CommonUtil.formatPrice(selectSpecMeal.getPrice()));
                    tvTotal.setText(CommonUtil.formatPrice((this.totalPrice = (selectSpecMeal.getPrice() * Integer.parseInt(tvBuyCnt.getText().toString()) * chooseInstants.size()))));
                }

                btPay.setEnabled(true);

                //动态输入监听
                tvBuyCnt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            // A count of "0" is replaced with "1", and a count above 50 is capped
                            // at "50"; the minus icon is disabled at 1 or below.
                            if ("0".equals(s.toString())) {
                                tvBuyCnt.setText("1");
                            }
                            if (Integer.parseInt(s.toString()) <= 1) {
                                ivLeft.setEnabled(false);
                                ivLeft.setImageDrawable(getDrawable(R.mipmap.ic_mimus_time_disable));
                            } else {
                                ivLeft.setEnabled(true);
                                ivLeft.setImageDrawable(getDrawable(R.mipmap.ic_mimus_time_enable));
                            }

                            if (Integer.parseInt(s.toString()) > 50) {
                                tvBuyCnt.setText("50");
                            }
                            //动态获取优惠档位
                            int num = Integer.parseInt(tvBuyCnt.getText().toString()) * chooseInstants.size();
                            if (!CollectionUtils.isEmpty(discounts)) {
                                // Picks the first tier whose range contains num, and tells the
                                // adapter to show it as selected without firing a click.
                                selectDiscount = discounts.stream().filter(discount -> discount.getStartNum() <= num && discount.getEndNum() >= num).collect(Collectors.toList()).get(0);
                                discountViewAdapter.selectItem(selectDiscount, false);
                            }

                            // With a tier, the total uses the tier price and the saving row is
                            // always shown; without one, the meal price is used and the saving row
                            // is hidden.
                            if (selectDiscount != null) {
                                totalPrice = selectDiscount.getPrice() * Integer.parseInt(tvBuyCnt.getText().toString()) * chooseInstants.size();
                                tvTotal.setText(CommonUtil.formatPrice(totalPrice));
                                tvDiscount.setVisibility(View.VISIBLE);
                                tvDiscountPrice.setVisibility(View.VISIBLE);
                                tvDiscountPrice.setText(CommonUtil.formatPrice((selectSpecMeal.getPrice() - selectDiscount.getPrice()) * Integer.parseInt(tvBuyCnt.getText().toString()) * chooseInstants.size()));
                            } else {
                                totalPrice = selectSpecMeal.getPrice() * Integer.parseInt(tvBuyCnt.getText().toString()) * chooseInstants.size();
                                tvTotal.setText(CommonUtil.formatPrice(totalPrice));
                                tvDiscount.setVisibility(View.GONE);
                                tvDiscountPrice.setVisibility(View.GONE);
                            }

                        } else {
                            ivLeft.setEnabled(false);
                            ivLeft.setImageDrawable(getDrawable(R.mipmap.ic_mimus_time_disable));
                        }
                    }
                });

                //输入框失去焦点
                tvBuyCnt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if (TextUtils.isEmpty(tvBuyCnt.getText().toString()) || Integer.parseInt(tvBuyCnt.getText().toString()) < 1) {
                                tvBuyCnt.setText("1");
                            }
                            if (Integer.parseInt(tvBuyCnt.getText().toString()) > 50) {
                                tvBuyCnt.setText("50");
                            }

                        } else {
                            CharSequence charSequence = tvBuyCnt.getText();
                            if (charSequence != null && charSequence instanceof Spannable) {
                                //获取焦点,光标移到文字最后
                                Spannable spanText = (Spannable) charSequence;
                                Selection.setSelection(spanText, charSequence.length());
                            }
                        }
                    }
                });
                //点击输入框以外区域时收起软键盘
                dialogView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN && KeyboardUtils.isShouldHideKeyboard(tvBuyCnt, event)) {
                            ViewUtils.hideKeyboard(tvBuyCnt);
                            tvBuyCnt.clearFocus();
                        }
                        return false;
                    }
                });

                // Minus button: an empty field counts as "1", and the count is only lowered while
                // it is above 1.
                ivLeft.setOnClickListener(v -> {
                    //点击左侧减号,判断是否大于1，如果大于1，则-1
                    String cnt = tvBuyCnt.getText().toString();
                    if (TextUtils.isEmpty(cnt)) {
                        cnt = "1";
                    }
                    if (Integer.parseInt(cnt) > 1) {
                        tvBuyCnt.setText((Integer.parseInt(cnt) - 1) + "");
                    }
                });

                // Plus button: an empty field counts as "1"; below 100 it adds one, otherwise it
                // sets "100". The text watcher then caps any value above 50.
                ivRight.setOnClickListener(v -> {
                    //点击右侧加号,判断是否小于100，如果小于100，则+1
                    String cnt = tvBuyCnt.getText().toString();
                    if (TextUtils.isEmpty(cnt)) {
                        cnt = "1";
                    }
                    if (Integer.parseInt(cnt) < 100) {
                        tvBuyCnt.setText((Integer.parseInt(cnt) + 1) + "");
                    } else {
                        tvBuyCnt.setText("100");
                    }

                });

                ivClose.setOnClickListener(v -> dialog.dismiss());

                // Clicking either the row or its checkbox checks that channel and unchecks the
                // other, so only one channel is checked at a time.
                rlWxpay.setOnClickListener(v -> {
                    cbWxpay.setChecked(true);
                    cbAlipay.setChecked(false);
                });
                rlAlipay.setOnClickListener(v -> {
                    cbWxpay.setChecked(false);
                    cbAlipay.setChecked(true);
                });
                cbWxpay.setOnClickListener(v -> {
                    cbWxpay.setChecked(true);
                    cbAlipay.setChecked(false);
                });
                cbAlipay.setOnClickListener(v -> {
                    cbWxpay.setChecked(false);
                    cbAlipay.setChecked(true);
                });

                //查看服务协议
                tvAgreeProtocol.setOnClickListener(v -> {
                    Intent intent = new Intent(this, ProtocolPreviewActivity.class);
                    intent.putExtra("agreementType", "lxysjgmfwxy");
                    startActivity(intent);
                });

                //点击支付，创建订单
                btPay.setOnClickListener(v -> {
                    if (!cbAgree.isChecked()) {
                        XToastUtils.toast(getString(R.string.renew_buy_please_agree_protocol));
                        return;
                    }
                    if (TextUtils.isEmpty(tvBuyCnt.getText().toString())) {
                        XToastUtils.toast(getString(R.string.renew_buy_please_input_num));
                        return;
                    }
                    if (totalPrice <= 0) {
                        XToastUtils.toast(getString(R.string.renew_buy_please_input_num));
                        return;
                    }
                    // If both boxes were checked, the later check would win and "alipay" would be
                    // used; the listeners above keep only one checked.
                    if (cbWxpay.isChecked())
                        channelCode = "wx";
                    if (cbAlipay.isChecked())
                        channelCode = "alipay";
                    if (loading !=null){
                        loading.show();
                    }

                    // The discount tier id is sent as the step id, or null when no tier applies.
                    Long stepId = (selectDiscount != null ? selectDiscount.getId() : null);
                    // Instance ids and codes are sent as comma-joined strings in the same order;
                    // e.g. ids 5 and 7 become "5,7".
                    String instanceIds = chooseInstants.stream().map(instant -> instant.getId() + "").collect(Collectors.joining(","));
                    String instanceCodes = chooseInstants.stream().map(Instants.Instant::getInstanceCode).collect(Collectors.joining(","));
                    Integer instanceCnt = chooseInstants.size();
                    // The loading indicator stays up across this request; the order-creation
                    // observer below continues the flow.
                    payOrderViewModel.createPayOrder(activationType, selectSpecItem.getId(), selectSpecMeal.getMealId(), selectSpecMeal.getId(), stepId, instanceCnt, totalPrice, instanceIds, instanceCodes);
                });

                // The background is made transparent after show(), once the bottom sheet's views
                // exist.
                dialog.setContentView(dialogView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                WidgetUtils.transparentBottomSheetDialogBackground(dialog);

            }
        });

        //创建订单
        payOrderViewModel.getComOperationResult().observe(this, comOperationResult -> {
            if (comOperationResult == null) {
                if(loading !=null){
                    loading.dismiss();
                }
                return;
            }
            if (comOperationResult.getError() != null) {
                if(loading !=null){
                    loading.dismiss();
                }
                XToastUtils.toast(comOperationResult.getError(), Toast.LENGTH_SHORT);
            }
            if (comOperationResult.getSuccess() != null) {
                // The success payload's object is cast to int as the new order id; only an id
                // above 0 is submitted, together with channelCode and "1".
                int orderId = (int) comOperationResult.getSuccess().getObject();
                if (orderId > 0) {
                    //提交订单，获取支付参数
                    payOrderViewModel.submitPayOrder(orderId, channelCode, "1");
                } else {
                    XToastUtils.toast(getString(R.string.renew_buy_pay_order_create_fail));
                    if(loading !=null){
                        loading.dismiss();
                    }
                }
            }
        });

        //提交订单
        payOrderViewModel.getPayOrderResult().observe(this, result -> {
            if(loading !=null){
                loading.dismiss();
            }
            if (result == null) {
                return;
            }
            if (result.getError() != null) {
                XToastUtils.toast(result.getError(), Toast.LENGTH_SHORT);
            }
            if (result.getSuccess() != null) {
                PayOrder payOrder = result.getSuccess();
                if (payOrder != null) {
                    String displayContent = payOrder.getDisplayContent();
                    //拉起微信支付
                    if ("wx".equals(channelCode)) {
                        DisplayContent content = new Gson().fromJson(displayContent, DisplayContent.class);
                        XLog.i("displayContent:" + content);
                        PayReq payReq = new PayReq();
                        payReq.appId = content.getAppid();
                        payReq.partnerId = content.getPartnerId();
                        payReq.prepayId = content.getPrepayId();
                        payReq.packageValue = content.getPackageValue();
                        payReq.nonceStr = content.getNoncestr();
                        payReq.timeStamp = content.getTimestamp();
                        payReq.sign = content.getSign();
                        api.sendReq(payReq);
                        //调起原生sdk支付
                    } else if ("alipay".equals(channelCode)) {
                        payV2(displayContent);
                    } else {
                        XToastUtils.toast(getString(R.string.renew_buy_payment_type_not_supported));
                    }
                    // The payment dialog is closed once a payment has been started or rejected as
                    // unsupported; a null PayOrder leaves it open with a failure toast.
                    dialog.dismiss();
                } else {
                    XToastUtils.toast(getString(R.string.renew_buy_payment_failed));
                }
            }
        });
    }

    /**
     * Sets up the meal list as a single-column vertical grid with 10dp spacing, and wires the buy,
     * change-device and detail actions.
     */
    private void initView() {
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setAutoMeasureEnabled(true);
        manager.setOrientation(RecyclerView.VERTICAL);
        binding.rvDeviceManager.setLayoutManager(manager);
        binding.rvDeviceManager.addItemDecoration(new SpacesItemDecoration(1, DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 10)));

        specMeals = new ArrayList<>();
        specMealViewAdapter = new SpecMealViewAdapter(this, specMeals);
        specMealViewAdapter.setSingle(true);
        // Only a meal that ends up selected after the click becomes selectSpecMeal; unselecting
        // leaves the previous value in place.
        specMealViewAdapter.setOnItemClickListener(new SpecMealViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SpecMeal specMeal) {
                if(specMeal != null && specMeal.isSelect()) {
                    selectSpecMeal = specMeal;
                }
            }
        });
        binding.rvDeviceManager.setAdapter(specMealViewAdapter);

        // The order of checks decides which toast appears: no devices first, then no meal
        // selected, then more than one selected.
        binding.btnBuy.setOnClickListener(v -> {
            //购买指定套餐
            List<SpecMeal> specMealList = specMealViewAdapter.getSpecMeals().stream().filter(SpecMeal::isSelect).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(chooseInstants)) {
                XToastUtils.toast(getString(R.string.common_select_device_tip));
            } else if (specMealList.isEmpty()) {
                XToastUtils.toast(getString(R.string.renew_buy_toast_select_meal));
            } else if (specMealList.size() > 1) {
                XToastUtils.toast(getString(R.string.renew_buy_toast_select_one_meal));
            } else {
                //获得优惠步长
                specViewModel.getPhoneDiscountStepListByMealSpecId(specMealList.get(0).getId(), activationType);
            }
        });

        // Opens the instance chooser in "renew-buy" mode and passes the current selection so it
        // can be shown there.
        binding.tvChange.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChooseRenewInstanceActivity.class);
            intent.putExtra("type", "renew-buy");
            intent.putExtra("selectedInstants", (Serializable) this.chooseInstants);
            startActivity(intent);
        });

        binding.tvDetail.setOnClickListener(v -> {
            DeviceDetailDialogFragment fragment = new DeviceDetailDialogFragment();
            // The detail dialog gets the same list reference, not a copy made here.
            fragment.setInstantList(this.chooseInstants);
            fragment.show(getSupportFragmentManager(),"DeviceDetailDialogFragment");
        });
    }

    /**
     * The chooser returns here with a new Intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() in initExtra would keep returning the first Intent and
        // the new selection would be ignored.
        setIntent(intent);//必须要调用这句
        initExtra();
    }

    /**
     * Requires the "selectSpecItem" extra, since its id is read at once. The "chooseInstants"
     * extra may be missing or empty; in that case the device row opens the chooser instead of
     * showing a summary.
     */
    private void initExtra() {
        Intent intent = getIntent();
        //购买规格
        selectSpecItem = (SpecItem) intent.getSerializableExtra("selectSpecItem");
        this.specId = selectSpecItem.getId();
        this.chooseInstants = (List<Instants.Instant>) intent.getSerializableExtra("chooseInstants");
        binding.ivRenewRight.setVisibility(View.GONE);
        if (this.chooseInstants != null && !this.chooseInstants.isEmpty()) {
            binding.ivSelectDevice.setImageResource(R.mipmap.ic_authorized_device);
            binding.tvChange.setVisibility(View.VISIBLE);
            if (this.chooseInstants.size() == 1) {
                Instants.Instant instant = this.chooseInstants.get(0);
                if (!TextUtils.isEmpty(instant.getUserInstanceName())) {
                    binding.tvAuthSelect.setText(instant.getUserInstanceName());
                } else {
                    // Without a user-given name, the text after the last '-' of the instance code
                    // is shown; e.g. "abc-123" shows "123", and a code with no '-' shows whole
                    // because lastIndexOf returns -1.
                    binding.tvAuthSelect.setText(instant.getInstanceCode().substring(instant.getInstanceCode().lastIndexOf("-") + 1));
                }
                //隐藏查看详情
                binding.tvDetail.setVisibility(View.GONE);
            } else if (this.chooseInstants.size() > 1) {
                binding.tvAuthSelect.setText(String.format(getString(R.string.common_selected_device), this.chooseInstants.size()));
                //显示查看详情
                binding.tvDetail.setVisibility(View.VISIBLE);
            }
            // When devices are chosen, the whole row no longer opens the chooser; the change link
            // does that instead.
            binding.rlSelectDevice.setOnClickListener(null);
        } else {
            binding.ivRenewRight.setVisibility(View.VISIBLE);
            binding.ivSelectDevice.setImageResource(R.mipmap.ic_authorized_device_gray);
            binding.tvDetail.setVisibility(View.GONE);
            binding.tvChange.setVisibility(View.GONE);
            binding.tvAuthSelect.setText(getString(R.string.common_select_device_tip));
            binding.rlSelectDevice.setOnClickListener(v -> {
                Intent chooseIntent = new Intent(this, ChooseRenewInstanceActivity.class);
                chooseIntent.putExtra("type", "renew-buy");
                startActivity(chooseIntent);
            });
        }

        // Meals are only requested for a positive spec id, so a spec item with a null or
        // non-positive id leaves the list empty.
        if (specId != null && specId > 0) {
            initData();
        }
    }

    /**
     * Requests the meals for the current spec and activation type; the result arrives through the
     * meal-list observer set up in initViewModel.
     */
    public void initData() {
        specViewModel.getPhoneMealSpecList(specId, activationType);
    }
}
