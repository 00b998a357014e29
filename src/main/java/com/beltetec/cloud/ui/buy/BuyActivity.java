/*
 * Runs a purchase screen through a chain of view-model requests and LiveData observers: spec
 * groups fill the tabs, the selected tab's specs fill a tag row, the selected spec's meals fill a
 * list, and the buy button loads discount steps that open a bottom-sheet order dialog. In that
 * dialog the user sets a quantity from 1 to 50, picks the "wx" or "alipay" channel and agrees to
 * the protocol. Pay then creates an order, submits it with the chosen channel, and turns the
 * returned display content into a payment call. Each stage auto-selects the first item and starts
 * the next request, so selection fields such as selectSpecItem, selectSpecMeal, selectDiscount,
 * totalPrice and channelCode carry state between observers and click listeners.
 */
package com.beltetec.cloud.ui.buy;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.internal.EdgeToEdgeUtils;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.MealDiscountViewAdapter;
import com.beltetec.cloud.adapter.SpecMealViewAdapter;
import com.beltetec.cloud.adapter.SpecTagViewAdapter;
import com.beltetec.cloud.base.BasePayActivity;
import com.beltetec.cloud.base.ProtocolPreviewActivity;
import com.beltetec.cloud.component.SpacesItemDecoration;
import com.beltetec.cloud.custom.GalleryLayoutManager;
import com.beltetec.cloud.data.model.DisplayContent;
import com.beltetec.cloud.data.model.MealDiscount;
import com.beltetec.cloud.data.model.PayOrder;
import com.beltetec.cloud.data.model.SpecGroup;
import com.beltetec.cloud.data.model.SpecItem;
import com.beltetec.cloud.data.model.SpecMeal;
import com.beltetec.cloud.data.result.SpecGroupResult;
import com.beltetec.cloud.databinding.ActivityBuyBinding;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The loading dialog, api and payV2 used below are inherited from BasePayActivity, since nothing
 * here declares or imports them.
 */
public class BuyActivity extends BasePayActivity {
    /**
     * Serves spec groups, specs, meals and discount steps; each of these results is consumed by an
     * observer registered in initViewModel or initTabLayout.
     */
    private SpecViewModel specViewModel;
    /**
     * Creates and then submits the pay order; its two result streams drive the second and third
     * payment steps in initViewModel.
     */
    private PayOrderViewModel payOrderViewModel;
    /**
     * 底部支付bottom dialog
     */
    private BottomSheetDialog dialog = null;

    /**
     * Starts as the list handed to specTagViewAdapter in initView; the spec-list observer replaces
     * the field with each returned list.
     */
    private List<SpecItem> specItems;
    private SpecTagViewAdapter specTagViewAdapter;
    private SpecMealViewAdapter specMealViewAdapter;
    /**
     * Replaced by the meal observer with each loaded list and passed to
     * specMealViewAdapter.setItems.
     */
    private List<SpecMeal> specMeals;
    /**
     * 优惠卷
     */
    private MealDiscountViewAdapter discountViewAdapter;
    private ActivityBuyBinding binding;
    /**
     * Spec shown in the header; set to the first spec on each spec load and on every tag click,
     * and read by the order dialog for its icon and description.
     */
    private SpecItem selectSpecItem;
    /**
     * Meal whose price is the base for totals and savings; the order dialog reads it, so a meal
     * load must have completed before buy is pressed.
     */
    private SpecMeal selectSpecMeal;

    /**
     * Read from the launch intent (default 1); it picks the buy button text and is sent with the
     * meal query, the discount query and order creation.
     */
    private Integer activationType;
    /**
     * 支付价格
     */
    private Float totalPrice = 0f;
    /**
     * 选择的活动
     */
    private MealDiscount selectDiscount;
    /**
     * 选择的支付方式
     */
    private String channelCode;

    // 规格id
    private Long specId;
    // 规格组名称
    private String specName;
    /**
     * Spec groups in tab order; onTabSelected indexes this list by tab position, so tabs must
     * always be built from this same list.
     */
    private List<SpecGroup> groups;

    /**
     * Observers are registered before any request is made. initTabLayout issues the group request,
     * initView creates the adapters and the tab listener the later results depend on, and
     * initExtra sets activationType and the button text.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is drawn behind the system bars, which is why the insets listener below pads the
        // bottom bar itself.
        EdgeToEdgeUtils.applyEdgeToEdge(getWindow(), true, getColor(R.color.bg_primary), 0);
        binding = ActivityBuyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(view -> {
            finish();
        });
        // On each insets pass the bottom bar is padded by 70% of the stable bottom inset, and
        // nsvBuy gets fresh margins of 80dp on top and 75dp plus that padding at the bottom, so
        // the scroll area ends above the bar. For example, a 48px inset gives 33px (48 × 0.7 =
        // 33.6, truncated).
        getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
            int stableInsetBottom = insets.getStableInsetBottom();
            binding.llBottom.setPadding(0, 0, 0, (int) (stableInsetBottom * 0.7f));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = CommonUtil.dip2px(this, 75) + (int) (stableInsetBottom * 0.7f);
            layoutParams.topMargin = CommonUtil.dip2px(this, 80);
            binding.nsvBuy.setLayoutParams(layoutParams);
            return insets;
        });
        initViewModel();
        initTabLayout();
        initView();
        initExtra();
    }

    /**
     * Overrides the base class hook so this screen uses a white status bar.
     */
    @Override
    protected void initStatusBarStyle() {
        getWindow().setStatusBarColor(getColor(R.color.white));
    }

    /**
     * Registers every result observer. The flow runs groups, specs, meals, discount steps, order
     * creation, then payment; each stage is started either by a previous observer or by a click.
     */
    private void initViewModel() {
        //相当于变量 实例化
        specViewModel = new ViewModelProvider(this).get(SpecViewModel.class);
        specViewModel.addContext(this);

        payOrderViewModel = new ViewModelProvider(this).get(PayOrderViewModel.class);
        payOrderViewModel.addContext(this);

        // Meal results for the selected spec. Loading is dismissed on every emission, including
        // null ones. Error and success are checked separately, so one result can both toast and
        // update the list.
        specViewModel.getSpecMealResult().observe(this, specResult -> {
            if (loading != null)
                loading.dismiss();
            if (specResult == null) {
                return;
            }
            if (specResult.getError() != null) {
                XToastUtils.toast(specResult.getError(), Toast.LENGTH_SHORT);
            }
            if (specResult.getSuccess() != null) {
                Log.i("HomeFragment", "onChanged: " + specResult.getSuccess());
                //处理结果后更新界面等UI操作
                specMeals = specResult.getSuccess();
                if (!CollectionUtils.isEmpty(specMeals)) {
                    // The first meal is marked selected in the data before setItems, so the
                    // adapter shows it checked; selectSpecMeal must point at the same meal because
                    // the order dialog prices from it.
                    selectSpecMeal = specMeals.get(0);
                    specMeals.get(0).setSelect(Boolean.TRUE);
                    binding.llStateful.setVisibility(View.GONE);
                    binding.rvDeviceManager.setVisibility(View.VISIBLE);
                    binding.btnBuy.setEnabled(true);
                } else {
                    // An empty meal list shows the empty state and disables the buy button, so the
                    // dialog cannot be opened without a meal.
                    binding.llStateful.setVisibility(View.VISIBLE);
                    binding.rvDeviceManager.setVisibility(View.GONE);
                    binding.btnBuy.setEnabled(false);
                }
                // Also runs for an empty list, which clears the meals left over from the previous
                // spec.
                specMealViewAdapter.setItems(specMeals);
            }
        });

        // Specs of the selected tab's group. The first spec is auto-selected and the header is
        // filled the same way as in the tag click listener, then initData chains the meal query
        // for it.
        specViewModel.getSpecListResult().observe(this, specListResult -> {
            if (specListResult == null) {
                return;
            }
            if (specListResult.getError() != null) {
                XToastUtils.toast(specListResult.getError(), Toast.LENGTH_SHORT);
            }
            if (specListResult.getSuccess() != null) {
                specItems = specListResult.getSuccess();
                if (specItems == null) {
                    specItems = new ArrayList<>();
                }
                if (!CollectionUtils.isEmpty(specItems)) {
                    specItems.get(0).setSelect(Boolean.TRUE);
                    selectSpecItem = specItems.get(0);
                    specId = selectSpecItem.getId();
                    // 设置规格名称和描述
                    binding.tvSpecName.setText(TextUtils.isEmpty(selectSpecItem.getCopywriter()) ? selectSpecItem.getSpecName() : selectSpecItem.getCopywriter());
                    // renew_buy_meal_desc is filled with cpu cores, memory and storage with "G"
                    // appended, and the system version; for example, memory 8 is shown as "8G".
                    binding.tvSpecDesc.setText(String.format(getString(R.string.renew_buy_meal_desc), selectSpecItem.getCpuCore(), selectSpecItem.getMemory() + "G", selectSpecItem.getStorage() + "G", selectSpecItem.getSystemVersion()));
                    // 设置规格图片
                    if (!TextUtils.isEmpty(selectSpecItem.getCardUrl())) {
                        ImageLoader.get().loadImage(binding.ivSpecV, selectSpecItem.getCardUrl(), ResUtils.getDrawable(this, R.mipmap.ic_spec_v), DiskCacheStrategyEnum.AUTOMATIC);
                    } else {
                        binding.ivSpecV.setImageResource(R.mipmap.ic_spec_v);
                    }
                    // Each image falls back to the bundled drawable when its url is empty; the
                    // same drawable is also passed to the loader when a url is present.
                    if (!TextUtils.isEmpty(selectSpecItem.getBackgroundUrl())) {
                        ImageLoader.get().loadImage(binding.ivBuyTop, selectSpecItem.getBackgroundUrl(), ResUtils.getDrawable(this, R.mipmap.bg_buy_top), DiskCacheStrategyEnum.AUTOMATIC);
                    } else {
                        binding.ivBuyTop.setImageResource(R.mipmap.bg_buy_top);
                    }
                    // 加载规格对应的套餐
                    initData();
                }
                specTagViewAdapter.addItems(specItems);
            }
        });
        // Discount steps for the chosen meal, requested by btnBuy. Loading is dismissed on every
        // emission. Each success builds a new BottomSheetDialog and stores it in dialog, which the
        // pay-result observer dismisses later. All other dialog state lives in local views
        // captured by the listeners, so each opening rebuilds it from scratch.
        specViewModel.getMealDisCountResult().observe(this, specResult -> {
            if (loading != null)
                loading.dismiss();
            if (specResult == null) {
                return;
            }
            if (specResult.getError() != null) {
                XToastUtils.toast(specResult.getError(), Toast.LENGTH_SHORT);
            }
            if (specResult.getSuccess() != null) {
                List<MealDiscount> mealDisCountList = specResult.getSuccess();
                dialog = new BottomSheetDialog(this, R.style.CustomDialog);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.fragment_dialog_buy_pay, null);
                TextView tvTitle = dialogView.findViewById(R.id.tv_title);
                TextView tvMealName = dialogView.findViewById(R.id.tv_meal_name);
                ShapeableImageView ivMealIcon = dialogView.findViewById(R.id.iv_meal_icon);
                TextView tvMealDesc = dialogView.findViewById(R.id.tv_meal_desc);
                EditText tvNum = dialogView.findViewById(R.id.tv_buy_cnt);
                ImageView ivLeft = dialogView.findViewById(R.id.iv_left);
                ImageView ivRight = dialogView.findViewById(R.id.iv_right);
                ImageView ivClose = dialogView.findViewById(R.id.iv_close);
                RelativeLayout rlWxpay = dialogView.findViewById(R.id.rl_wxpay);
                RelativeLayout rlAlipay = dialogView.findViewById(R.id.rl_alipay);

                CheckBox cbWxpay = dialogView.findViewById(R.id.cb_wxpay);
                CheckBox cbAlipay = dialogView.findViewById(R.id.cb_alipay);
                TextView tvAgreeProtocol = dialogView.findViewById(R.id.tv_agree_protocol);
                CheckBox cbAgree = dialogView.findViewById(R.id.cb_agree);

                RelativeLayout llGpItem = dialogView.findViewById(R.id.ll_gp_item);
                TextView tvLowestPrice = dialogView.findViewById(R.id.tv_lowest_price);
                TextView tvTotalPrice = dialogView.findViewById(R.id.tv_total_price);
                TextView tvTotalNum = dialogView.findViewById(R.id.tv_total_num);
                TextView tvDiscount = dialogView.findViewById(R.id.tv_discount);
                TextView tvDiscountPrice = dialogView.findViewById(R.id.tv_discount_price);
                tvTitle.setText(getString(R.string.renew_buy_buy_order));
                tvTotalNum.setText(String.format(getString(R.string.renew_buy_payment_cnt), 1));
                Button btPay = dialogView.findViewById(R.id.bt_pay);
                RecyclerView rvDiscountTag = dialogView.findViewById(R.id.rv_discount_tag);
                View viewLine = dialogView.findViewById(R.id.view_line);
                // Both channel rows start visible, and each is hidden when
                // CommonUtil.checkSupportPayChannel reports that channel unsupported.
                rlWxpay.setVisibility(View.VISIBLE);
                rlAlipay.setVisibility(View.VISIBLE);

                // 检查支付宝是否安装
                boolean isAlipayInstalled = false;
                if (!CommonUtil.checkSupportPayChannel(this, "alipay")) {
                    rlAlipay.setVisibility(View.GONE);
                } else {
                    isAlipayInstalled = true;
                }
                // 检查微信是否安装
                if (!CommonUtil.checkSupportPayChannel(this, "wx")) {
                    // "wx" is preferred and checked whenever it is supported. "alipay" is checked
                    // only when "wx" is unsupported and "alipay" is supported. If neither is
                    // supported, no box starts checked.
                    rlWxpay.setVisibility(View.GONE);
                    if (isAlipayInstalled) {
                        cbAlipay.setChecked(true);
                    }
                } else {
                    cbWxpay.setChecked(true);
                }
                // Relies on selectSpecMeal and selectSpecItem having been set by the earlier meal
                // and spec loads.
                tvMealName.setText(selectSpecMeal.getMealName());
                tvMealDesc.setText(String.format(getString(R.string.renew_buy_meal_desc), selectSpecItem.getCpuCore(), selectSpecItem.getMemory() + "G", selectSpecItem.getStorage() + "G", selectSpecItem.getSystemVersion()));
                // 设置图片
                if (!TextUtils.isEmpty(selectSpecItem.getSpecIcon())) {
                    ImageLoader.get().loadImage(ivMealIcon, selectSpecItem.getSpecIcon(), ResUtils.getDrawable(this, R.mipmap.ic_device_v10), DiskCacheStrategyEnum.AUTOMATIC);
                } else {
                    ivMealIcon.setImageResource(R.mipmap.ic_device_v10);
                }
                // With discount steps, the step list replaces the single-price row. Without them,
                // the row shows the meal's own price and the order uses that price with no
                // discount.
                if (!CollectionUtils.isEmpty(mealDisCountList)) {
                    llGpItem.setVisibility(View.GONE);
                    viewLine.setVisibility(View.VISIBLE);
                    rvDiscountTag.setVisibility(View.VISIBLE);
                    //自定义宫格管理器
                    GridLayoutManager discountGridLayoutManager = new GridLayoutManager(this, 1);
                    //解决宫格嵌套, 盛满exception
                    discountGridLayoutManager.setAutoMeasureEnabled(true);
                    //设置方向 - 纵向
                    discountGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    //设置管理器
                    rvDiscountTag.setLayoutManager(discountGridLayoutManager);
                    rvDiscountTag.addItemDecoration(new SpacesItemDecoration(1, DensityUtils.dp2px(this, 8),
                            DensityUtils.dp2px(this, 8)));
                    // 默认展示套餐里面限制数值最小一个
                    List<MealDiscount> minMealDiscountList = mealDisCountList.stream().filter(item -> item.getStartNum().intValue() == mealDisCountList.stream().mapToInt(MealDiscount::getStartNum).min().getAsInt()).collect(Collectors.toList());
                    if (!CollectionUtils.isEmpty(minMealDiscountList)) {
                        minMealDiscountList.get(0).setSelect(Boolean.TRUE);
                        selectDiscount = minMealDiscountList.get(0);
                        // The quantity is preset to the step's startNum and the total is step
                        // price × quantity; price 9.9 with startNum 3 gives 29.7, subject to float
                        // rounding.
                        tvNum.setText(selectDiscount.getStartNum() + "");
                        totalPrice = selectDiscount.getPrice().floatValue() * Integer.parseInt(tvNum.getText().toString());
                        tvTotalPrice.setText(CommonUtil.formatPrice(totalPrice));
                        // Savings are shown only when the two price objects differ, as (meal price
                        // − step price) × quantity; for example, (12 − 9.9) × 3 = 6.3.
                        if (!Objects.equals(selectSpecMeal.getPrice(), selectDiscount.getPrice())) {
                            tvDiscount.setVisibility(View.VISIBLE);
                            tvDiscountPrice.setVisibility(View.VISIBLE);
                            tvDiscountPrice.setText(CommonUtil.formatPrice((selectSpecMeal.getPrice().floatValue() - selectDiscount.getPrice().floatValue()) * Integer.parseInt(tvNum.getText().toString())));
                        } else {
                            tvDiscount.setVisibility(View.GONE);
                            tvDiscountPrice.setVisibility(View.GONE);
                        }
                    } else {
                        selectDiscount = null;
                        tvDiscount.setVisibility(View.GONE);
                        tvDiscountPrice.setVisibility(View.GONE);
                        totalPrice = selectSpecMeal.getPrice().floatValue() * Integer.parseInt(tvNum.getText().toString());
                        tvTotalPrice.setText(CommonUtil.formatPrice(totalPrice));
                    }
                    // The adapter gets single-selection mode. The click listener acts only when
                    // the clicked step ends up selected, so a click that deselects leaves
                    // selectDiscount as it was.
                    discountViewAdapter = new MealDiscountViewAdapter(this, mealDisCountList);
                    discountViewAdapter.setSingle(true);
                    discountViewAdapter.setOnItemClickListener(new MealDiscountViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(MealDiscount mealDiscount) {
                            if (mealDiscount != null && mealDiscount.isSelect()) {
                                selectDiscount = mealDiscount;
                                // Resets the quantity to the step's startNum. Because the quantity
                                // watcher is attached by the time a click can happen, this setText
                                // also runs the watcher, which picks a step again from the new
                                // count and recomputes the totals.
                                tvNum.setText(selectDiscount.getStartNum() + "");
                                totalPrice = selectDiscount.getPrice().floatValue() * Integer.parseInt(tvNum.getText().toString());
                                tvTotalPrice.setText(CommonUtil.formatPrice(totalPrice));
                                // 优惠不等于吧原价
                                if (!Objects.equals(selectSpecMeal.getPrice(), selectDiscount.getPrice())) {
                                    tvDiscount.setVisibility(View.VISIBLE);
                                    tvDiscountPrice.setVisibility(View.VISIBLE);
                                    tvDiscountPrice.setText(CommonUtil.formatPrice((selectSpecMeal.getPrice().floatValue() - selectDiscount.getPrice().floatValue()) * Integer.parseInt(tvNum.getText().toString())));
                                } else {
                                    tvDiscount.setVisibility(View.GONE);
                                    tvDiscountPrice.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    rvDiscountTag.setAdapter(discountViewAdapter);
                } else {
                    // With no steps, selectDiscount is cleared so the order is created with a null
                    // discount id and priced at the meal price.
                    selectDiscount = null;
                    llGpItem.setVisibility(View.VISIBLE);
                    rvDiscountTag.setVisibility(View.GONE);
                    tvDiscount.setVisibility(View.GONE);
                    tvDiscountPrice.setVisibility(View.GONE);
                    tvLowestPrice.setText(CommonUtil.formatPrice(selectSpecMeal.getPrice().floatValue()));
                    totalPrice = selectSpecMeal.getPrice().floatValue() * Integer.parseInt(tvNum.getText().toString());
                    tvTotalPrice.setText(CommonUtil.formatPrice(totalPrice));
                }

                btPay.setEnabled(true);
                // 输入数量改变
                tvNum.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every setText inside this method runs this watcher again with the new
                        // text before the outer call continues, so a clamp to "1" or "50" is fully
                        // reprocessed by the nested call.
                        if (!TextUtils.isEmpty(s)) {
                            // 禁止0开头
                            if ("0".equals(s.toString())) {
                                // Only the exact text "0" is replaced; text with a leading zero
                                // such as "05" is kept and parses as 5.
                                tvNum.setText("1");
                            }

                            tvTotalNum.setText(String.format(getString(R.string.renew_buy_payment_cnt), Integer.parseInt(tvNum.getText().toString())));
                            // 将光标移到最后
                            CharSequence text = tvNum.getText();
                            if (text != null && text instanceof Spannable) {
                                Spannable spanText = (Spannable) tvNum.getText();
                                // Moves the cursor to the end, so typing continues after the
                                // digits that are already there.
                                Selection.setSelection(spanText, text.length());
                            }
                            // The minus button is disabled at 1 or below, which keeps the lower
                            // bound at 1 when stepping with the buttons.
                            if (Integer.parseInt(s.toString()) <= 1) {
                                ivLeft.setEnabled(false);
                                ivLeft.setImageDrawable(getDrawable(R.mipmap.ic_mimus_time_disable));
                            } else {
                                ivLeft.setEnabled(true);
                                ivLeft.setImageDrawable(getDrawable(R.mipmap.ic_mimus_time_enable));
                            }
                            // Quantities above 50 show a toast and are rewritten to "50", the same
                            // cap the plus button enforces.
                            if (Integer.parseInt(s.toString()) > 50) {
                                XToastUtils.toast(getString(R.string.renew_buy_buy_max_50));
                                tvNum.setText("50");
                            }

                            // Read from tvNum rather than s, so a value clamped above is the one
                            // used for pricing.
                            int inputNum = Integer.parseInt(tvNum.getText().toString());
                            if (!CollectionUtils.isEmpty(mealDisCountList)) {
                                // 根据输入的数字判断展示优惠
                                selectDiscount = mealDisCountList.stream().filter(item -> item.getStartNum().intValue() <= inputNum && item.getEndNum().intValue() >= inputNum).collect(Collectors.toList()).get(0);
                                discountViewAdapter.selectItem(selectDiscount, false);
                            }

                            // When a step is selected, its price drives the total and the savings
                            // row is shown even if the step price equals the meal price, in which
                            // case it shows 0. Otherwise the meal price is used and the savings
                            // row is hidden.
                            if (selectDiscount != null) {
                                totalPrice = selectDiscount.getPrice().floatValue() * Integer.parseInt(tvNum.getText().toString());
                                tvTotalPrice.setText(CommonUtil.formatPrice(totalPrice));
                                tvDiscount.setVisibility(View.VISIBLE);
                                tvDiscountPrice.setVisibility(View.VISIBLE);
                                tvDiscountPrice.setText(CommonUtil.formatPrice((selectSpecMeal.getPrice().floatValue() - selectDiscount.getPrice().floatValue()) * Integer.parseInt(tvNum.getText().toString())));
                            } else {
                                totalPrice = selectSpecMeal.getPrice().floatValue() * Integer.parseInt(tvNum.getText().toString());
                                tvTotalPrice.setText(CommonUtil.formatPrice(totalPrice));
                                tvDiscount.setVisibility(View.GONE);
                                tvDiscountPrice.setVisibility(View.GONE);
                            }
                        } else {
                            // Empty text only disables the minus button; totalPrice keeps its last
                            // value until a number is entered or focus leaves the field.
                            ivLeft.setEnabled(false);
                            ivLeft.setImageDrawable(getDrawable(R.mipmap.ic_mimus_time_disable));
                        }
                    }
                });

                // Losing focus repairs empty or below-1 text to "1" and above-50 text to "50", and
                // both go through the watcher. Gaining focus moves the cursor to the end.
                tvNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean focus) {
                        if (!focus) {
                            if (TextUtils.isEmpty(tvNum.getText().toString()) || Integer.parseInt(tvNum.getText().toString()) < 1) {
                                tvNum.setText("1");
                            }

                            if (Integer.parseInt(tvNum.getText().toString()) > 50) {
                                tvNum.setText("50");
                            }
                        } else {
                            CharSequence text = tvNum.getText();
                            if (text != null && text instanceof Spannable) {
                                Spannable spanText = (Spannable) tvNum.getText();
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                });

                // On a touch down for which KeyboardUtils.isShouldHideKeyboard returns true, the
                // keyboard is hidden and the field loses focus, which triggers the repair in the
                // focus listener. Returning false lets the touch continue to other handlers.
                dialogView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (KeyboardUtils.isShouldHideKeyboard(tvNum, event)) {
                                ViewUtils.hideKeyboard(tvNum);
                                tvNum.clearFocus();
                            }
                        }
                        return false;
                    }
                });

                // Empty text counts as 1. The value is decremented only while above 1, so the
                // button never goes below 1.
                ivLeft.setOnClickListener(v -> {
                    String numStr = tvNum.getText().toString();
                    if (TextUtils.isEmpty(numStr)) {
                        numStr = "1";
                    }
                    if (Integer.parseInt(numStr) > 1) {
                        tvNum.setText((Integer.parseInt(numStr) - 1) + "");
                    }
                });
                // Empty text counts as 1. The value is incremented below 50 and otherwise
                // rewritten as "50", and each setText recomputes the price through the watcher.
                ivRight.setOnClickListener(v -> {
                    String numStr = tvNum.getText().toString();
                    if (TextUtils.isEmpty(numStr)) {
                        numStr = "1";
                    }
                    if (Integer.parseInt(numStr) < 50) {
                        tvNum.setText((Integer.parseInt(numStr) + 1) + "");
                    } else {
                        tvNum.setText("50");
                    }
                });
                ivClose.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                // 选择支付方式
                rlWxpay.setOnClickListener(v -> {
                    // Row clicks and checkbox clicks all leave exactly one of the two boxes
                    // checked, so the channel choice stays exclusive.
                    cbWxpay.setChecked(true);
                    cbAlipay.setChecked(false);
                });
                // 选择支付方式
                rlAlipay.setOnClickListener(v -> {
                    cbWxpay.setChecked(false);
                    cbAlipay.setChecked(true);
                });
                // 选择支付方式
                cbWxpay.setOnClickListener(v -> {
                    cbWxpay.setChecked(true);
                    cbAlipay.setChecked(false);
                });
                // 选择支付方式
                cbAlipay.setOnClickListener(v -> {
                    cbWxpay.setChecked(false);
                    cbAlipay.setChecked(true);
                });
                // 查看协议
                tvAgreeProtocol.setOnClickListener(v -> {
                    Intent intent = new Intent(this, ProtocolPreviewActivity.class);
                    intent.putExtra("agreementType", "lxysjgmfwxy");
                    startActivity(intent);
                });
                //去支付
                btPay.setOnClickListener(v -> {
                    // Checks run in order: protocol accepted, quantity not empty, then total above
                    // zero. The first one that fails shows a toast and stops the payment.
                    if (!cbAgree.isChecked()) {
                        XToastUtils.toast(getString(R.string.renew_buy_please_agree_protocol));
                        return;
                    }
                    if (TextUtils.isEmpty(tvNum.getText().toString())) {
                        XToastUtils.toast(getString(R.string.renew_buy_please_input_num));
                        return;
                    }
                    if (totalPrice <= 0) {
                        XToastUtils.toast(getString(R.string.renew_buy_please_input_num));
                        return;
                    }
                    // 支付方式
                    if (cbWxpay.isChecked()) {
                        channelCode = "wx";
                    }
                    // Checked after "wx", so "alipay" would win if both boxes were checked; the
                    // click handlers above keep only one of them checked.
                    if (cbAlipay.isChecked()) {
                        channelCode = "alipay";
                    }
                    // Loading stays visible through order creation and submission, and the result
                    // observers below dismiss it.
                    if (loading != null) {
                        loading.show();
                    }
                    // Stays null when no step applies. The order is sent with the spec id, the
                    // meal's mealId and id, the parsed quantity and the totalPrice computed on the
                    // client.
                    Long discountId = null;
                    if (Objects.nonNull(selectDiscount)) {
                        discountId = selectDiscount.getId();
                    }
                    // 调起支付
                    payOrderViewModel.createPayOrder(activationType, selectSpecItem.getId(), selectSpecMeal.getMealId(), selectSpecMeal.getId(), discountId, Integer.parseInt(tvNum.getText().toString()), totalPrice, null, null);
                });
                dialog.setContentView(dialogView);
                //调出去的dialog是否可以关闭
                dialog.setCancelable(true);
                //调出去的dialog是否可以点击外面关闭
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                WidgetUtils.transparentBottomSheetDialogBackground(dialog);
            }
        });

        // Second payment step. A positive id from getObject() is submitted with channelCode and
        // "1", and loading stays up until the pay result arrives. A non-positive id ends the flow
        // with a toast and dismisses loading.
        payOrderViewModel.getComOperationResult().observe(this, comOperationResult -> {
            if (comOperationResult == null) {
                if (loading != null)
                    loading.dismiss();
                return;
            }
            if (comOperationResult.getError() != null) {
                if (loading != null) {
                    loading.dismiss();
                }
                XToastUtils.toast(comOperationResult.getError(), Toast.LENGTH_SHORT);
            }
            if (comOperationResult.getSuccess() != null) {
                Integer orderId = (Integer) comOperationResult.getSuccess().getObject();
                if (orderId > 0) {
                    // 提交支付
                    payOrderViewModel.submitPayOrder(orderId, channelCode, "1");
                } else {
                    XToastUtils.toast(getString(R.string.renew_buy_pay_order_create_fail));
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            }
        });

        // Third payment step. For "wx", displayContent is parsed as JSON into DisplayContent and
        // copied field by field into a PayReq passed to api.sendReq. For "alipay", the raw string
        // is passed to payV2.
        payOrderViewModel.getPayOrderResult().observe(this, payOrderResult -> {
            if (loading != null) {
                loading.dismiss();
            }
            if (payOrderResult == null) {
                return;
            }
            if (payOrderResult.getError() != null) {
                XToastUtils.toast(payOrderResult.getError(), Toast.LENGTH_SHORT);
            }
            if (payOrderResult.getSuccess() != null) {
                //处理结果后更新界面等UI操作
                PayOrder payOrder = payOrderResult.getSuccess();
                if (payOrder != null) {
                    String displayContent = payOrder.getDisplayContent();
                    if ("wx".equals(channelCode)) {
                        DisplayContent wxContent = new Gson().fromJson(displayContent, DisplayContent.class);
                        XLog.i("displayContent:" + wxContent);
                        PayReq payReq = new PayReq();
                        payReq.appId = wxContent.getAppid();
                        payReq.partnerId = wxContent.getPartnerId();
                        payReq.prepayId = wxContent.getPrepayId();
                        payReq.packageValue = wxContent.getPackageValue();
                        payReq.nonceStr = wxContent.getNoncestr();
                        payReq.timeStamp = wxContent.getTimestamp();
                        payReq.sign = wxContent.getSign();
                        api.sendReq(payReq);
                    } else if ("alipay".equals(channelCode)) {
                        payV2(displayContent);
                    } else {
                        XToastUtils.toast(getString(R.string.renew_buy_payment_type_not_supported));
                    }
                    // The order dialog is dismissed whenever a PayOrder arrives, whichever channel
                    // branch ran.
                    dialog.dismiss();
                } else {
                    XToastUtils.toast(getString(R.string.renew_buy_payment_failed));
                }
            }
        });
    }

    /**
     * Wires the horizontal spec tags through GalleryLayoutManager, the single-column meal list,
     * the group tabs and the buy button.
     */
    private void initView() {
        // 设置规格
        binding.rvSpecTag.setLayoutManager(new GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter starts on this empty list, and later loads replace the field.
        specItems = new ArrayList<>();
        specTagViewAdapter = new SpecTagViewAdapter(this, specItems);
        // A tag click repeats the header update done by the spec-list observer, then reloads meals
        // for the new spec.
        specTagViewAdapter.setmListener(new SpecTagViewAdapter.AdapterItemClickListener() {
            @Override
            public void itemOnClick(SpecItem specItem) {
                // specId must be set before initData, which reads it for the meal query.
                specId = specItem.getId();
                selectSpecItem = specItem;
                binding.tvSpecName.setText(TextUtils.isEmpty(selectSpecItem.getCopywriter()) ? selectSpecItem.getSpecName() : selectSpecItem.getCopywriter());
                binding.tvSpecDesc.setText(String.format(getString(R.string.renew_buy_meal_desc), selectSpecItem.getCpuCore(), selectSpecItem.getMemory() + "G", selectSpecItem.getStorage() + "G", selectSpecItem.getSystemVersion()));
                // 设置规格图片
                if (!TextUtils.isEmpty(selectSpecItem.getCardUrl())) {
                    ImageLoader.get().loadImage(binding.ivSpecV, selectSpecItem.getCardUrl(), ResUtils.getDrawable(BuyActivity.this, R.mipmap.ic_spec_v), DiskCacheStrategyEnum.AUTOMATIC);
                } else {
                    binding.ivSpecV.setImageResource(R.mipmap.ic_spec_v);
                }
                if (!TextUtils.isEmpty(selectSpecItem.getBackgroundUrl())) {
                    ImageLoader.get().loadImage(binding.ivBuyTop, selectSpecItem.getBackgroundUrl(), ResUtils.getDrawable(BuyActivity.this, R.mipmap.bg_buy_top), DiskCacheStrategyEnum.AUTOMATIC);
                } else {
                    binding.ivBuyTop.setImageResource(R.mipmap.bg_buy_top);
                }
                initData();
            }
        });
        binding.rvSpecTag.setAdapter(specTagViewAdapter);

        //自定义宫格管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        //解决宫格嵌套, 盛满exception
        gridLayoutManager.setAutoMeasureEnabled(true);
        //设置方向 - 纵向
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //设置管理器
        binding.rvDeviceManager.setLayoutManager(gridLayoutManager);

        binding.rvDeviceManager.addItemDecoration(new SpacesItemDecoration(1, DensityUtils.dp2px(this, 10),
                DensityUtils.dp2px(this, 10)));
        //创建数据
        specMeals = new ArrayList<>();
        //设置适配器
        specMealViewAdapter = new SpecMealViewAdapter(this, specMeals);
        specMealViewAdapter.setSingle(true);
        // Only a click that leaves a meal selected updates selectSpecMeal and enables tabGroup; a
        // click that deselects disables tabGroup.
        specMealViewAdapter.setOnItemClickListener(new SpecMealViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SpecMeal specMeal) {
                if (specMeal != null && specMeal.isSelect()) {
                    binding.tabGroup.setEnabled(true);
                    selectSpecMeal = specMeal;
                } else {
                    binding.tabGroup.setEnabled(false);
                }
            }
        });
        //设置adapter 可以刷新数据了
        binding.rvDeviceManager.setAdapter(specMealViewAdapter);

        binding.tabGroup.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Each tab selection stores the group's name and requests that group's specs, which
        // restarts the chain of spec, meal and discount loads.
        binding.tabGroup.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                specName = groups.get(tab.getPosition()).getSpecName();
                specViewModel.getPhoneSpecList(specName);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        WidgetUtils.setTabLayoutTextFont(binding.tabGroup);

        // Counts the meals the adapter marks as selected. With none, or with more than one, a
        // toast is shown. With exactly one, its discount steps are requested, and that result
        // opens the order dialog.
        binding.btnBuy.setOnClickListener(view -> {
            // 查询套餐详情，选中一套
            List<SpecMeal> selectSpecMeals = specMealViewAdapter.getSpecMeals().stream().filter(SpecMeal::isSelect).collect(Collectors.toList());
            if (selectSpecMeals.isEmpty()) {
                XToastUtils.toast(getString(R.string.renew_buy_toast_select_meal));
                return;
            }

            if (selectSpecMeals.size() > 1) {
                XToastUtils.toast(getString(R.string.renew_buy_toast_select_one_meal));
                return;
            }
            specViewModel.getPhoneDiscountStepListByMealSpecId(selectSpecMeals.get(0).getId(), activationType);
        });
    }

    /**
     * Observes spec groups and rebuilds the tabs from them, then requests the groups; the observer
     * is registered first so the result has a receiver.
     */
    private void initTabLayout() {
        specViewModel.getSpecGroupsResult().observe(this, new Observer<SpecGroupResult>() {
            @Override
            public void onChanged(SpecGroupResult specGroupResult) {
                if (specGroupResult == null) {
                    return;
                }
                if (specGroupResult.getError() != null) {
                    XToastUtils.toast(specGroupResult.getError(), Toast.LENGTH_SHORT);
                }
                if (specGroupResult.getSuccess() != null) {
                    // groups is assigned before the tabs are rebuilt, so onTabSelected can index
                    // it as soon as a tab is selected.
                    BuyActivity.this.groups = specGroupResult.getSuccess();
                    // LiveData observers run on the main thread, where runOnUiThread runs the
                    // block immediately.
                    BuyActivity.this.runOnUiThread(() -> {
                        // After removeAllTabs, the first tab added is selected by TabLayout, which
                        // fires onTabSelected and loads the first group's specs.
                        binding.tabGroup.removeAllTabs();
                        for (SpecGroup group : BuyActivity.this.groups) {
                            binding.tabGroup.addTab(binding.tabGroup.newTab().setText(group.getSpecName()));
                        }
                    });
                }
            }
        });
        specViewModel.getSpecGroups();
    }

    /**
     * setIntent comes first so initExtra reads the new extras; lists that are already loaded are
     * not requested again here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initExtra();
    }

    private void initExtra() {
        // Defaults to 1 when the extra is absent.
        activationType = getIntent().getIntExtra("activationType", 1);
        // 设置按钮文字内容
        String buyName = getString(R.string.renew_buy_buy_now);
        // Any value other than 1 or 2 keeps the buy-now text.
        if (activationType == 1) {
            buyName = getString(R.string.renew_buy_buy_now);
        } else if (activationType == 2) {
            buyName = getString(R.string.home_renewal_now);
        }
        binding.btnBuy.setText(buyName);
    }

    /**
     * Requests the meals for specId and activationType, and the meal observer repopulates the
     * list. Called from the spec-list observer and the tag click, each after specId has been set.
     */
    public void initData() {
        /**
         * 查询规格对应的套餐
         */
        specViewModel.getPhoneMealSpecList(specId, activationType);
    }
}
