/*
 * Binds a list of cloud phone instances into grid cells, drawing a trailing placeholder with a
 * null id as an "add" tile and every other entry as an instance tile. Cell width comes from the
 * screen width and the column count in mLines, and height always follows a 9:16 ratio.
 * onBindViewHolder picks the tile kind, fills in the name, share badge and expiry text, sizes the
 * views for the column count, and installs click handlers. The handlers either open purchase
 * screens or forward to an AdapterItemClickListener. Calling setLines, addItems or setmValues
 * rebinds the whole grid.
 */
package com.beltetec.cloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.google.android.material.imageview.ShapeableImageView;
import com.beltetec.cloud.R;
import com.beltetec.cloud.component.CommonDialog;
import com.beltetec.cloud.component.MyImageView;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.databinding.FragmentItemBinding;
import com.beltetec.cloud.ui.buy.BuyActivity;
import com.beltetec.cloud.ui.setting.RedemptionAddActivity;
import com.beltetec.cloud.util.CommonUtil;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.imageview.ImageLoader;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.imageview.strategy.DiskCacheStrategyEnum;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.data.DateUtils;

import java.util.List;

/**
 * 云机适配器
 */
public class InstanceGridViewAdapter extends RecyclerView.Adapter<InstanceGridViewAdapter.ViewHolder> {

    /**
     * Backing list, held by reference rather than copied; it may end with the placeholder entry
     * whose id is null, which is drawn as the add tile.
     */
    private List<Instants.Instant> mValues;

    /**
     * Used for dp-to-px conversion, loading drawables and starting the purchase activities from
     * the add tile.
     */
    private Context mContext;

    /**
     * Optional callback target; every use below checks it for null first, so taps are ignored
     * while it is unset.
     */
    private AdapterItemClickListener mListener;

    /**
     * Number of grid columns; only the values 1 to 4 get their own sizing branches, and any other
     * value keeps the 70% default width.
     */
    private Integer mLines = 2;


    /**
     * Keeps the caller's list itself, so later changes made through addItems are visible to the
     * caller's reference too.
     */
    public InstanceGridViewAdapter(Context mContext, List<Instants.Instant> values) {

        mValues = values;

        this.mContext = mContext;

    }


    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false because RecyclerView attaches the item view itself.
        return new ViewHolder(FragmentItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

    }


    @Override

    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Stored on the holder before the click listeners are built, because those listeners read
        // holder.mItem when tapped.
        holder.mItem = mValues.get(position);

        // Holders are recycled, so the instance view, the add tile and the share badge are all
        // hidden first, and only the ones this item needs are shown again below.
        holder.clViewItem.setVisibility(View.GONE);

        holder.llAddItem.setVisibility(View.GONE);

        holder.llShare.setVisibility(View.GONE);


        // The add tile is drawn only when the id is null and the item is also the last in the
        // list; a null-id item anywhere else goes down the instance branch.
        if (holder.mItem.getId() == null && position == mValues.size() - 1) {

            holder.llAddItem.setVisibility(View.VISIBLE);

            holder.tvSlName.setText(holder.mItem.getUserInstanceName());

            holder.svSpecIcon.setVisibility(View.GONE);

            // Starts from 70% of the screen width, which the single-column branch keeps as its
            // tile width.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.llAddItem.getLayoutParams();
            DisplayMetrics displayMetrics = XUtil.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int width = (int) (screenWidth * 0.7);
            int height;


            // Each column count picks its own background drawable and a square add icon of 94, 61,
            // 50 or 45 dp.
            if (mLines == 1) {
                holder.llAddItem.setBackground(mContext.getDrawable(R.drawable.bg_gride_add));

                holder.ivAddIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 94), DensityUtils.dp2px(mContext, 94)));

            } else if (mLines == 2) {
                // Screen width minus 32 dp of side space, split into columns, minus an 8 dp gap
                // per extra column. At 1080 px and density 3 this gives (1080 - 96) / 2 - 24 = 468
                // px wide.
                width = (screenWidth - DensityUtils.dp2px(mContext, 32)) / mLines - (DensityUtils.dp2px(mContext, 8) * (mLines - 1));

                holder.llAddItem.setBackground(mContext.getDrawable(R.drawable.bg_gride_add_6));

                holder.ivAddIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 61), DensityUtils.dp2px(mContext, 61)));

            } else if (mLines == 3) {
                // Same formula with a 4 dp gap. At 1080 px and density 3: 984 / 3 - 12 * 2 = 304
                // px wide, and 304 * 16 / 9 = 540 px high after integer division.
                width = (screenWidth - DensityUtils.dp2px(mContext, 32)) / mLines - (DensityUtils.dp2px(mContext, 4) * (mLines - 1));

                holder.llAddItem.setBackground(mContext.getDrawable(R.drawable.bg_gride_add_4));

                holder.ivAddIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 50), DensityUtils.dp2px(mContext, 50)));

            } else if (mLines == 4) {
                // Same formula with a 2 dp gap. At 1080 px and density 3: 984 / 4 - 6 * 3 = 228 px
                // wide and 405 px high.
                width = (screenWidth - DensityUtils.dp2px(mContext, 32)) / mLines - (DensityUtils.dp2px(mContext, 2) * (mLines - 1));

                holder.llAddItem.setBackground(mContext.getDrawable(R.drawable.bg_gride_add_3));
                holder.ivAddIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 45), DensityUtils.dp2px(mContext, 45)));

            }


            // 9:16 portrait aspect ratio
            height = width * 16 / 9;

            // Reuses the tile's existing LinearLayout params object, so any margins set in the
            // layout are kept and only the size changes.
            params.width = width;
            params.height = height;

            holder.llAddItem.setLayoutParams(params);


            // Whether a pay channel is supported decides the target: the purchase screen if it is,
            // the redemption entry screen if it is not.
            holder.llAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (CommonUtil.isSupportPayChannel(mContext)) {
                        Intent intent = new Intent(mContext, BuyActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, RedemptionAddActivity.class);
                        mContext.startActivity(intent);
                    }
                }

            });

        } else {


            // Status and maintenance state are read at bind time; the click handler below tests
            // these captured values, not fresh ones.
            holder.clViewItem.setVisibility(View.VISIBLE);

            String status = mValues.get(position).getControlStatus();

            Integer maintStatus = mValues.get(position).getMaintStatus();

            if (!TextUtils.isEmpty(holder.mItem.getUserInstanceName())) {
                holder.tvSlName.setText(holder.mItem.getUserInstanceName());
            } else {

                // Falls back to the part of the instance code after its last hyphen, so "ab-cd-12"
                // shows "12". With no hyphen, lastIndexOf gives -1 and the whole code is shown.
                String codeSuffix = holder.mItem.getInstanceCode().substring(holder.mItem.getInstanceCode().lastIndexOf("-") + 1);

                holder.tvSlName.setText(codeSuffix);

            }


            if (holder.mItem.isBeAccreditStatus()) {
                holder.llShare.setVisibility(View.VISIBLE);
                holder.ivShare.setImageResource(R.drawable.ic_home_item_be_share);
                holder.tvShare.setText("被授权");

            }

            // Checked after the received-authorization case, so when both flags are set this icon
            // and the "已授权" label win.
            if (holder.mItem.isAccreditStatus()) {
                holder.llShare.setVisibility(View.VISIBLE);
                holder.ivShare.setImageResource(R.drawable.ic_home_item_share);
                holder.tvShare.setText("已授权");

            }


            // Span between the expiry time and now in whole days, using a one-day unit in
            // milliseconds; it also picks the red bottom background in the sizing branches below.
            long day = DateUtils.getTimeSpanByNow(holder.mItem.getExpireTime(), 86400000);

            // For a future expiry, the remaining time is formatted at a coarser precision the
            // longer it is: one precision above a day, another above an hour, and the finest below
            // that.
            if (holder.mItem.getExpireTime() > System.currentTimeMillis()) {

                if (day > 1) {

                    holder.tvExpire.setText(DateUtils.getFitTimeSpanByNow(holder.mItem.getExpireTime(), 2));
                } else {

                    long hour = DateUtils.getTimeSpanByNow(holder.mItem.getExpireTime(), 3600000);

                    if (hour > 1) {

                        holder.tvExpire.setText(DateUtils.getFitTimeSpanByNow(holder.mItem.getExpireTime(), 3));

                    } else {
                        holder.tvExpire.setText(DateUtils.getFitTimeSpanByNow(holder.mItem.getExpireTime(), 4));

                    }

                }
            } else {


                // After expiry, a valid status of 1 means the redemption period: the label gains
                // the time left until the retention time, formatted at hour-level or finer
                // precision. Any other status shows "已过期".
                if (holder.mItem.getValidStatus() == 1) {
                    holder.tvExpire.setText("赎回期");

                    long hour = DateUtils.getTimeSpanByNow(holder.mItem.getRetentionTime(), 3600000);


                    if (hour > 1) {
                        holder.tvExpire.setText("赎回期" + " " + DateUtils.getFitTimeSpanByNow(holder.mItem.getRetentionTime(), 3));

                    } else {
                        holder.tvExpire.setText("赎回期" + " " + DateUtils.getFitTimeSpanByNow(holder.mItem.getRetentionTime(), 4));
                    }

                } else {

                    holder.tvExpire.setText("已过期");

                }

            }


            // Every size below is written into the views' existing layout params objects, which
            // are changed in place and then set back on their views.
            ConstraintLayout.LayoutParams paramIcon = (ConstraintLayout.LayoutParams) holder.ivSlIcon.getLayoutParams();

            DisplayMetrics displayMetrics = XUtil.getResources().getDisplayMetrics();

            int screenWidth = displayMetrics.widthPixels;


            int width = (int) (screenWidth * 0.7);

            int height;

            // The 45 dp bottom bar height applies to one column; the 2, 3 and 4 column branches
            // lower it to 30, 25 and 18 dp.
            int bottom = DensityUtils.dp2px(mContext, 45);

            // Shown again on each bind because the four-column branch hides both, and a recycled
            // holder would otherwise keep them hidden.
            holder.svSlImage.setVisibility(View.VISIBLE);
            holder.llExpire.setVisibility(View.VISIBLE);


            RelativeLayout.LayoutParams paramText = (RelativeLayout.LayoutParams) holder.llSlSetting.getLayoutParams();

            RelativeLayout.LayoutParams paramLogo = (RelativeLayout.LayoutParams) holder.svSlImage.getLayoutParams();

            RelativeLayout.LayoutParams paramExpire = (RelativeLayout.LayoutParams) holder.llExpire.getLayoutParams();

            if (!TextUtils.isEmpty(holder.mItem.getSpecIcon())) {

                // Loads the spec icon from its URL with the built-in device image as placeholder;
                // without a URL the same built-in image is set directly.
                ImageLoader.get().loadImage(holder.svSpecIcon, holder.mItem.getSpecIcon(), ResUtils.getDrawable(mContext, R.mipmap.ic_device_v10), DiskCacheStrategyEnum.AUTOMATIC);

            } else {
                holder.svSpecIcon.setImageResource(R.mipmap.ic_device_v10);
            }

            // The column branches below mirror each other: icon and text sizes, margins, corner
            // radii and background variants all shrink as the column count grows.
            if (mLines == 1) {

                holder.svSpecIcon.setVisibility(View.VISIBLE);

                holder.ivSlSetting.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 25), DensityUtils.dp2px(mContext, 25)));

                // A span under 7 days switches the bottom bar to its red background; the same test
                // repeats in every column branch with that branch's drawable.
                if (day < 7) {
                    holder.rlBottom.setBackground(mContext.getDrawable(R.drawable.bg_home_item_bottom_red));
                } else {
                    holder.rlBottom.setBackground(mContext.getDrawable(R.drawable.bg_home_item_bottom));
                }

                holder.tvExpire.setTextSize(12);


                // The settings row only wraps its content here; the four-column branch instead
                // stretches it to full width with no margins.
                paramText.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                paramText.rightMargin = DensityUtils.dp2px(mContext, 20);

                paramText.leftMargin = DensityUtils.dp2px(mContext, 10);


                holder.llSlSetting.setLayoutParams(paramText);

                paramLogo.width = DensityUtils.dp2px(mContext, 16);

                paramLogo.height = DensityUtils.dp2px(mContext, 16);

                paramLogo.leftMargin = DensityUtils.dp2px(mContext, 20);

                holder.svSlImage.setLayoutParams(paramLogo);

                paramExpire.leftMargin = DensityUtils.dp2px(mContext, 5);

                holder.llExpire.setLayoutParams(paramExpire);


                // A new ConstraintLayout params object replaces the badge's params, so any
                // constraints it had from the layout are not carried over.
                holder.llShare.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mContext, 20)));

                holder.llShare.setPadding(DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10), 0);

                holder.tvShare.setVisibility(View.VISIBLE);

                holder.llShare.setBackground(mContext.getDrawable(R.drawable.bg_home_item_share));


            } else if (mLines == 2) {

                holder.svSpecIcon.setVisibility(View.VISIBLE);

                // Same two-column width as the add tile, so both kinds of cell line up in the
                // grid.
                width = (screenWidth - DensityUtils.dp2px(mContext, 32)) / mLines - (DensityUtils.dp2px(mContext, 8) * (mLines - 1));

                bottom = DensityUtils.dp2px(mContext, 30);

                holder.ivSlSetting.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 18), DensityUtils.dp2px(mContext, 18)));

                holder.ivSlIcon.setShapeAppearanceModel(holder.ivSlIcon.getShapeAppearanceModel().withCornerSize(DensityUtils.dp2px(mContext, 6)));

                if (day < 7) {
                    holder.rlBottom.setBackground(mContext.getDrawable(R.drawable.bg_home_item_bottom_red_6));
                } else {
                    holder.rlBottom.setBackground(mContext.getDrawable(R.drawable.bg_home_item_bottom_6));
                }

                holder.tvExpire.setTextSize(9);


                paramText.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                paramText.rightMargin = DensityUtils.dp2px(mContext, 14);

                paramText.leftMargin = DensityUtils.dp2px(mContext, 10);


                holder.llSlSetting.setLayoutParams(paramText);

                paramLogo.width = DensityUtils.dp2px(mContext, 15);

                paramLogo.height = DensityUtils.dp2px(mContext, 15);

                paramLogo.leftMargin = DensityUtils.dp2px(mContext, 14);

                holder.svSlImage.setLayoutParams(paramLogo);

                paramExpire.leftMargin = DensityUtils.dp2px(mContext, 5);

                holder.llExpire.setLayoutParams(paramExpire);


                holder.llShare.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mContext, 20)));

                holder.llShare.setPadding(DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 5), 0);

                holder.tvShare.setVisibility(View.VISIBLE);

                holder.llShare.setBackground(mContext.getDrawable(R.drawable.bg_home_item_share_6));


            } else if (mLines == 3) {

                // From three columns on, the spec icon and the share label text are hidden,
                // leaving only the share icon in the badge.
                holder.svSpecIcon.setVisibility(View.GONE);

                width = (screenWidth - DensityUtils.dp2px(mContext, 32)) / mLines - (DensityUtils.dp2px(mContext, 4) * (mLines - 1));

                bottom = DensityUtils.dp2px(mContext, 25);


                holder.ivSlSetting.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 16)));

                holder.ivSlIcon.setShapeAppearanceModel(holder.ivSlIcon.getShapeAppearanceModel().withCornerSize(DensityUtils.dp2px(mContext, 4)));

                if (day < 7) {
                    holder.rlBottom.setBackground(mContext.getDrawable(R.drawable.bg_home_item_bottom_red_4));
                } else {
                    holder.rlBottom.setBackground(mContext.getDrawable(R.drawable.bg_home_item_bottom_4));
                }

                holder.tvExpire.setTextSize(7);

                paramText.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                paramText.rightMargin = DensityUtils.dp2px(mContext, 8);

                paramText.leftMargin = DensityUtils.dp2px(mContext, 7);


                holder.llSlSetting.setLayoutParams(paramText);

                paramLogo.width = DensityUtils.dp2px(mContext, 10);

                paramLogo.height = DensityUtils.dp2px(mContext, 10);

                paramLogo.leftMargin = DensityUtils.dp2px(mContext, 7);

                holder.svSlImage.setLayoutParams(paramLogo);

                paramExpire.leftMargin = DensityUtils.dp2px(mContext, 2);

                holder.llExpire.setLayoutParams(paramExpire);


                holder.llShare.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mContext, 20)));

                holder.llShare.setPadding(DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 8), 0);

                holder.tvShare.setVisibility(View.GONE);

                holder.llShare.setBackground(mContext.getDrawable(R.drawable.bg_home_item_share_4));

            } else if (mLines == 4) {

                holder.svSpecIcon.setVisibility(View.GONE);

                width = (screenWidth - DensityUtils.dp2px(mContext, 32)) / mLines - (DensityUtils.dp2px(mContext, 2) * (mLines - 1));


                bottom = DensityUtils.dp2px(mContext, 18);


                // Four columns leave no room for the logo and expiry text, so both are hidden and
                // the settings row takes the full width.
                holder.svSlImage.setVisibility(View.GONE);
                holder.llExpire.setVisibility(View.GONE);

                paramText.width = ViewGroup.LayoutParams.MATCH_PARENT;

                paramText.rightMargin = DensityUtils.dp2px(mContext, 0);

                paramText.leftMargin = DensityUtils.dp2px(mContext, 0);


                holder.llSlSetting.setLayoutParams(paramText);


                holder.ivSlSetting.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 13), DensityUtils.dp2px(mContext, 13)));

                holder.ivSlIcon.setShapeAppearanceModel(holder.ivSlIcon.getShapeAppearanceModel().withCornerSize(DensityUtils.dp2px(mContext, 3)));

                if (day < 7) {
                    holder.rlBottom.setBackground(mContext.getDrawable(R.drawable.bg_home_item_bottom_red_3));
                } else {
                    holder.rlBottom.setBackground(mContext.getDrawable(R.drawable.bg_home_item_bottom_3));
                }


                // The logo is sized even though it was hidden just above, so its params stay
                // consistent if a later bind shows it again.
                paramLogo.width = DensityUtils.dp2px(mContext, 13);

                paramLogo.height = DensityUtils.dp2px(mContext, 13);

                paramLogo.leftMargin = DensityUtils.dp2px(mContext, 16);

                holder.svSlImage.setLayoutParams(paramLogo);


                holder.llShare.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(mContext, 20)));

                holder.llShare.setPadding(DensityUtils.dp2px(mContext, 5), 0, DensityUtils.dp2px(mContext, 8), 0);

                holder.tvShare.setVisibility(View.GONE);

                holder.llShare.setBackground(mContext.getDrawable(R.drawable.bg_home_item_share_3));

            }

            // 9:16 portrait aspect ratio
            height = width * 16 / 9;

            paramIcon.width = width;
            paramIcon.height = height;

            holder.ivSlIcon.setLayoutParams(paramIcon);


            // Logs the final cell size converted back to dp.
            XLog.e("onBindViewHolder width:" + DensityUtils.px2dp(mContext, width) + " height:" + DensityUtils.px2dp(mContext, height));


            // The bottom bar is kept exactly as wide as the screenshot so the two line up; its
            // height is the per-column value chosen above.
            ConstraintLayout.LayoutParams paramBottom = (ConstraintLayout.LayoutParams) holder.rlBottom.getLayoutParams();

            paramBottom.width = width;

            paramBottom.height = bottom;

            holder.rlBottom.setLayoutParams(paramBottom);


            // Shows the instance screenshot from its URL when one is set, or the built-in default
            // image otherwise.
            if (!TextUtils.isEmpty(mValues.get(position).getScreenshortUrl())) {
                holder.ivSlIcon.setImageURL(mValues.get(position).getScreenshortUrl());
            } else {
                holder.ivSlIcon.setImageResource(R.drawable.ic_sl_default);
            }


            holder.clViewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A "control" status blocks entry: the user sees a toast and the listener is
                    // asked to refresh the list so the state can update.
                    if (status.equals("control")) {

                        XToastUtils.toast("云手机受控状态离线", Toast.LENGTH_SHORT);

                        if (null != mListener) {
                            mListener.refreshList();
                        }

                        return;
                    }


                    // A null maintenance status is treated the same as 1: entry is blocked and the
                    // list is refreshed.
                    if (maintStatus == null || maintStatus == 1) {

                        XToastUtils.toast("云手机维护中!", Toast.LENGTH_SHORT);

                        if (null != mListener) {
                            mListener.refreshList();
                        }

                        return;
                    }


                    // In the redemption period the user gets a choice instead of direct entry: the
                    // positive button asks for renewal and the negative one enters the phone. The
                    // dialog is dismissed before each callback runs.
                    if (holder.mItem.getValidStatus() == 1) {

                        String title = "";

                        // Same precision rule as the expiry label above: above one hour uses the
                        // coarser format, otherwise the finer one.
                        if (DateUtils.getTimeSpanByNow(holder.mItem.getRetentionTime(), 3600000) > 1) {

                            title = "云机已进入赎回期，剩余时间" + DateUtils.getFitTimeSpanByNow(holder.mItem.getRetentionTime(), 3) + "，请尽快续费 ";

                        } else {
                            title = "云机已进入赎回期，剩余时间" + DateUtils.getFitTimeSpanByNow(holder.mItem.getRetentionTime(), 4) + "，请尽快续费 ";

                        }
                        CommonDialog dialog = new CommonDialog(mContext);
                        dialog.setMessage(title).setTitle("赎回期提示").setNegtive("进入云手机").setPositive("去续费").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {

                                dialog.dismiss();

                                if (mListener != null)
                                    mListener.renewOnClick(holder.mItem);
                            }

                            @Override
                            public void onNegtiveClick() {

                                dialog.dismiss();

                                if (mListener != null)
                                    mListener.itemClick(holder.mItem);
                            }
                        }).show();


                        // Returns so that the normal item click below does not also fire while the
                        // dialog is showing.
                        return;

                    }

                    // Reached only when the item is not under control, not in maintenance and not
                    // in the redemption period.
                    if (mListener != null)
                        mListener.itemClick(holder.mItem);


                }

            });

            // Both the settings icon and the whole bottom bar send settingOnClick for this item.
            holder.ivSlSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.settingOnClick(holder.mItem);
                }
            });

            holder.rlBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.settingOnClick(holder.mItem);
                }
            });

        }


    }


    /**
     * Every cell size depends on the column count, so the whole data set is rebound.
     */
    public void setLines(Integer lines) {
        mLines = lines;
        notifyDataSetChanged();

    }


    /**
     * Appends to the list the adapter holds, which is also the caller's list, and rebinds
     * everything. Any add placeholder already in the list stays in place, so new items land after
     * it and it is no longer drawn as the add tile.
     */
    public void addItems(List<Instants.Instant> items) {
        mValues.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list by reference; to keep the add tile, the list must end with the
     * null-id placeholder.
     */
    public void setmValues(List<Instants.Instant> items) {

        mValues = items;
        this.notifyDataSetChanged();

    }

    /**
     * Looks the item up with equals; returns -1 when it is not in the list.
     */
    public int getItemIndex(Instants.Instant item) {

        return mValues.indexOf(item);

    }

    @Override

    public int getItemCount() {

        // Counts every entry, the add placeholder included.
        return mValues.size();

    }


    public void setmListener(AdapterItemClickListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Caches the binding's views once per inflated cell; mItem is reassigned on every bind and
     * read by the click listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public final LinearLayout llContent;
        public final MyImageView ivSlIcon;
        public final TextView tvSlName;
        public final ShapeableImageView svSpecIcon;
        public final ImageView ivSlSetting;
        public final LinearLayout llSlSetting;
        public final RadiusImageView svSlImage;
        public final RelativeLayout rlBottom;
        public final LinearLayout llExpire;
        public final TextView tvExpire;
        public final LinearLayout llShare;
        public final TextView tvShare;
        public final ImageView ivShare;


        public Instants.Instant mItem;


        public final ConstraintLayout clView;
        public final ConstraintLayout clViewItem;
        public final LinearLayout llAddItem;
        public final ImageView ivAddIcon;

        public ViewHolder(FragmentItemBinding binding) {
            super(binding.getRoot());

            this.clView = binding.clView;
            this.llContent = binding.llContent;
            this.ivSlIcon = binding.ivSlIcon;
            this.tvSlName = binding.tvSlName;
            this.svSpecIcon = binding.svSpecIcon;
            this.ivSlSetting = binding.ivSlSetting;
            this.llSlSetting = binding.llSlSetting;
            this.svSlImage = binding.svSlImage;
            this.rlBottom = binding.rlBottom;
            this.llExpire = binding.llExpire;
            this.tvExpire = binding.tvExpire;

            this.clViewItem = binding.clViewItem;
            this.llAddItem = binding.llAddItem;
            this.ivAddIcon = binding.ivAddIcon;

            this.llShare = binding.llShare;
            this.tvShare = binding.tvShare;
            this.ivShare = binding.ivShare;
        }


        @Override
        public String toString() {
            // Adds the bound name to the default description for easier logging.
            return super.toString() + " '" + tvSlName.getText() + "'";
        }
    }


    /**
     * Receives the instance-cell actions. itemClick fires on a normal tap and on "进入云手机" in the
     * redemption dialog. settingOnClick fires from the settings icon and the bottom bar,
     * renewOnClick from the dialog's "去续费" button, and refreshList after a tap blocked by control
     * or maintenance status.
     */
    public interface AdapterItemClickListener {


        void itemClick(Instants.Instant item);

        void settingOnClick(Instants.Instant item);

        void renewOnClick(Instants.Instant item);

        void refreshList();


    }


}
