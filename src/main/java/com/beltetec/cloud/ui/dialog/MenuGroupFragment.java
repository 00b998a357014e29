/*
 * Shows a dialog whose single-column list first holds the instances of one group, can switch to
 * the list of groups, and returns to instances once a group is picked. onInflated looks up the
 * views and then calls setListener, which wires the clicks, creates view models scoped to this
 * fragment, observes their results and asks for the first page of instances. The fields groupIds,
 * needGroup, groupName and instanceCode hold the filter and the selection; instantList holds the
 * last loaded page, which the left and right buttons step through. A picked instance goes to
 * DialogButtonClickListener with a flag telling the host whether to close the dialog.
 */
package com.beltetec.cloud.ui.dialog;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.adapter.MenuGroupViewAdapter;
import com.beltetec.cloud.adapter.MenuInstanceViewAdapter;
import com.beltetec.cloud.data.model.Group;
import com.beltetec.cloud.data.model.Instants;
import com.beltetec.cloud.data.result.GroupResult;
import com.beltetec.cloud.data.result.InstanceResult;
import com.beltetec.cloud.viewModel.GroupViewModel;
import com.beltetec.cloud.viewModel.InstanceViewModel;
import com.xuexiang.xui.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MenuGroupFragment extends BaseMenuDialogFragment {

    private InstanceViewModel instanceViewModel;
    private GroupViewModel groupViewModel;

    private RecyclerView recyclerView;
    private MenuGroupViewAdapter menuGroupViewAdapter;
    private MenuInstanceViewAdapter menuInstanceViewAdapter;


    private ImageView ivClose;
    private TextView tvGroupName;
    private List<Group> groups;
    private List<Instants.Instant> instantList;
    private LinearLayout llSwitchGroup, llLeft, llRight;
    private ImageView ivLeft, ivRight;
    private TextView tvLeft, tvRight;

    /**
     * Count reported by the server in the last instance result; here it only decides whether the
     * arrows are shown, which needs more than one.
     */
    private Long total = 0L;
    /**
     * Every request made here asks for page 1 with size 100; neither value changes in this class.
     */
    private Integer pageNo=1,pageSize=100;
    /**
     * True while the list shows groups; the close button then goes back to the instance list
     * instead of dismissing.
     */
    private boolean isChoosingGroup;
    /**
     * Starts as null, so the first request goes out with no group id; afterwards it holds a group
     * id or "" (see the mapping in the group click handler).
     */
    private String groupIds;
    /**
     * The name of the group whose instances are listed. The reused fragment keeps its filter, so a
     * new view shows this name in the header.
     */
    private String groupName;
    private boolean needGroup = false;
    /**
     * Code of the selected instance: it picks the highlighted row, where the arrows start from and
     * which arrow is greyed.
     */
    private String instanceCode;
    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    /**
     * Receives row taps and arrow steps; it may be null, and every call checks for that.
     */
    private DialogButtonClickListener mListener;

    public MenuGroupViewAdapter getMenuGroupViewAdapter() {
        return menuGroupViewAdapter;
    }


    /**
     * 初始化布局
     */
    @Override
    protected int getDialogLayoutResId() {
        // Each orientation has its own layout, and both must contain every id that findView looks
        // up.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            return com.beltetec.cloud.R.layout.fragment_dialog_group_h;
        }
        return com.beltetec.cloud.R.layout.fragment_dialog_group;
    }


    @Override
    protected void onInflated(View view, Bundle savedInstanceState) {
        findView(view);
        setListener();
    }


    private void findView(View view) {
        recyclerView = view.findViewById(com.beltetec.cloud.R.id.group_list);
        ivClose = view.findViewById(com.beltetec.cloud.R.id.iv_close);
        llSwitchGroup = view.findViewById(com.beltetec.cloud.R.id.ll_switch_group);
        tvGroupName = view.findViewById(com.beltetec.cloud.R.id.tv_group_name);
        llLeft = view.findViewById(com.beltetec.cloud.R.id.ll_left);
        ivLeft = view.findViewById(com.beltetec.cloud.R.id.iv_left);
        tvLeft = view.findViewById(com.beltetec.cloud.R.id.tv_left);
        llRight = view.findViewById(com.beltetec.cloud.R.id.ll_right);
        ivRight = view.findViewById(com.beltetec.cloud.R.id.iv_right);
        tvRight = view.findViewById(com.beltetec.cloud.R.id.tv_right);
        // groupName stays null until a group is picked, so the header keeps the layout's own text
        // on first show.
        if (groupName != null) {
            tvGroupName.setText(groupName);
        }
    }

    private void setListener() {
        // The empty list gives the RecyclerView an adapter before any result arrives; each
        // observer later swaps in its own adapter.
        this.groups = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        //设置是否自动测量
        layoutManager.setAutoMeasureEnabled(true);
        //设置布局管理器方向
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        menuGroupViewAdapter = new MenuGroupViewAdapter(getContext(), this.groups);
        recyclerView.setAdapter(menuGroupViewAdapter);

        // The arrows step through instances, so they are reset to white and hidden while groups
        // are listed; the group observer then replaces the adapter.
        llSwitchGroup.setOnClickListener(v -> {
            isChoosingGroup = true;
            groupViewModel.getGroup(false, "");
            tvGroupName.setText(getString(com.beltetec.cloud.R.string.group_select_group));
            ivLeft.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.white)));
            tvLeft.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.white));
            ivRight.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.white)));
            tvRight.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.white));
            llLeft.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
        });

        // Reloading with the current filter makes the instance observer put the instance adapter
        // back, which leaves group choosing.
        ivClose.setOnClickListener(v -> {
            if(isChoosingGroup){
                instanceViewModel.getInstancesByGroup(pageNo,pageSize,groupIds,needGroup);
                isChoosingGroup = false;
            }else{
                MenuGroupFragment.this.dismiss();
            }
        });

        // Both arrows turn white first, then the current code is found and the selection moves one
        // up. In a list of 3 with the current row at 2 it moves to 1 and i - 1 is 1, so left stays
        // white; from 1 it moves to 0 and left turns grey; at 0 nothing moves and left is greyed
        // again.
        llLeft.setOnClickListener(v -> {
            ivLeft.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.white)));
            tvLeft.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.white));
            ivRight.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.white)));
            tvRight.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.white));
            // Without a selection there is nothing to step from, so only the colours are reset.
            if (TextUtils.isEmpty(instanceCode)){
                return;
            }
            for (int i = 0; i < instantList.size(); i++) {
                Instants.Instant instant = instantList.get(i);
                if (instanceCode.equals(instant.getInstanceCode())) {
                    if (i > 0) {
                        Instants.Instant previousInstant = instantList.get(i - 1);
                        this.instanceCode = previousInstant.getInstanceCode();
                        menuInstanceViewAdapter.setCurrentPosition(i - 1, true);
                        if (mListener != null) {
                            // False keeps the dialog open so the user can keep stepping.
                            mListener.slItemOnClick(MenuGroupFragment.this, previousInstant, false);
                        }
                    }
                    if (i - 1 <= 0) {
                        ivLeft.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.gray)));
                        tvLeft.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.gray));
                    }
                    break;
                }
            }
        });
        // Mirrors the left button. In a list of 4, from index 1 the selection moves to 2 and 2 >=
        // 3 is false, so right stays white; from index 2 it moves to 3 and right turns grey.
        llRight.setOnClickListener(v -> {
            ivLeft.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.white)));
            tvLeft.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.white));
            ivRight.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.white)));
            tvRight.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.white));
            if (TextUtils.isEmpty(instanceCode)){
                return;
            }
            for (int i = 0; i < instantList.size(); i++) {
                Instants.Instant instant = instantList.get(i);
                if (instanceCode.equals(instant.getInstanceCode())) {
                    // Bounded by the loaded list, which can be shorter than the server's total.
                    if ((i) < (instantList.size() - 1)) {
                        Instants.Instant nextInstant = instantList.get(i + 1);
                        this.instanceCode = nextInstant.getInstanceCode();
                        menuInstanceViewAdapter.setCurrentPosition(i + 1, true);
                        if (mListener != null) {
                            mListener.slItemOnClick(MenuGroupFragment.this, nextInstant, false);
                        }
                    }
                    // Greys the right button when the new position is the last loaded one.
                    if ((i + 1) >= (instantList.size() - 1)) {
                        ivRight.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.gray)));
                        tvRight.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.gray));
                    }
                    break;
                }
            }
        });
        // The view models are scoped to this fragment. The observers below are tied to the
        // view's lifecycle, so they go with the dialog's view and a late result is dropped.
        this.instanceViewModel = new ViewModelProvider(this).get(InstanceViewModel.class);
        instanceViewModel.addContext(getActivity());
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.addContext(getActivity());

        // Each group result rebuilds the group adapter and sets its click listener again, since a
        // new adapter has none.
        groupViewModel.getGroupResult().observe(getViewLifecycleOwner(), new Observer<GroupResult>() {
            @Override
            public void onChanged(GroupResult groupResult) {
                if (groupResult == null) {
                    return;
                }
                if (groupResult.getError() != null) {
                    XToastUtils.toast(groupResult.getError(), Toast.LENGTH_SHORT);
                }
                if (groupResult.getSuccess() != null) {
                    List<Group> groups = groupResult.getSuccess().getGroups();
                    // The list from the result gets an "all groups" row at the front with id "-1".
                    groups.add(0, new Group("-1", getString(com.beltetec.cloud.R.string.group_all_groups), ""));
                    MenuGroupFragment.this.groups = groups;
                    menuGroupViewAdapter = new MenuGroupViewAdapter(getContext(), MenuGroupFragment.this.groups);
                    recyclerView.setAdapter(menuGroupViewAdapter);
                    menuGroupViewAdapter.setmListener(new MenuGroupViewAdapter.AdapterItemClickListener() {
                        @Override
                        public void itemOnClick(Group group) {
                            isChoosingGroup = false;
                            // A null id maps to "" with needGroup true; a real id is sent as it
                            // is; the "-1" row maps to "" with needGroup false.
                            if ((group != null) && (group.getId() == null)) {
                                groupIds = "";
                                needGroup = true;
                            }else if ((group != null) && !"-1".equals(group.getId())) {
                                needGroup = false;
                                groupIds = group.getId();
                            }else{
                                needGroup = false;
                                groupIds = "";
                            }
                            groupName = group.getName();
                            tvGroupName.setText(groupName);
                            // The reply reaches the instance observer, which swaps the list back
                            // to instances under the new header.
                            instanceViewModel.getInstancesByGroup(pageNo,pageSize,groupIds,needGroup);
                        }
                    });
                }
            }
        });

        // Each instance result stores total and the page, sets the arrows, replaces the adapter
        // and highlights the current row.
        instanceViewModel.getInstanceResult().observe(getViewLifecycleOwner(), new Observer<InstanceResult>() {
            @Override
            public void onChanged(InstanceResult instanceResult) {
                if (instanceResult == null) {
                    return;
                }
                if (instanceResult.getError() != null) {
                    XToastUtils.toast(instanceResult.getError(), Toast.LENGTH_SHORT);
                }
                if (instanceResult.getSuccess() != null) {
                    Log.i("HomeFragment", "onChanged: " + instanceResult.getSuccess());
                    Instants instants = instanceResult.getSuccess().getInstances();
                    MenuGroupFragment.this.total = instants.getTotal();
                    MenuGroupFragment.this.instantList = instants.getList();
                    List<String> instanceCodes = instantList.stream().map(Instants.Instant::getInstanceCode).collect(Collectors.toList());
                    //需要判断一下总数
                    if (instanceCodes.contains(instanceCode) && total > 1) {
                        llLeft.setVisibility(View.VISIBLE);
                        llRight.setVisibility(View.VISIBLE);
                        int index = instanceCodes.indexOf(instanceCode);
                        // This observer only greys arrows and never turns them white; an arrow
                        // press or the switch click does that.
                        if (index == 0) {
                            ivLeft.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.gray)));
                            tvLeft.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.gray));
                        }
                        if (index == (instantList.size() - 1)) {
                            ivRight.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.beltetec.cloud.R.color.gray)));
                            tvRight.setTextColor(getResources().getColor(com.beltetec.cloud.R.color.gray));
                        }
                    }
                    menuInstanceViewAdapter = new MenuInstanceViewAdapter(getContext(), MenuGroupFragment.this.instantList);
                    recyclerView.setAdapter(menuInstanceViewAdapter);
                    if (!TextUtils.isEmpty(instanceCode)) {
                        for (int i = 0; i < instantList.size(); i++) {
                            if (instanceCode.equals(instantList.get(i).getInstanceCode())) {
                                // The matching row is highlighted in the new adapter; when the
                                // code is not in the page, no row is.
                                menuInstanceViewAdapter.setCurrentPosition(i, true);
                                break;
                            }
                        }
                    }
                    // A row tap sends true so the host can close the dialog; instanceCode is not
                    // changed here.
                    menuInstanceViewAdapter.setmListener(new MenuInstanceViewAdapter.AdapterItemClickListener() {
                        @Override
                        public void itemOnClick(Instants.Instant instant) {
                            if (null != mListener) {
                                mListener.slItemOnClick(MenuGroupFragment.this, instant, true);
                            }
                        }
                    });
                }
            }
        });
        // First load: on a new fragment groupIds is null; on a reused one it is the kept filter.
        instanceViewModel.getInstancesByGroup(pageNo,pageSize,groupIds,needGroup);
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        return super.getLayoutParams(params);
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {


        return super.getCanceledOnTouchOutside();
    }

    @Override
    protected boolean getCancelable() {
        return super.getCancelable();
    }

    /**
     * 显示遮罩弹窗
     */
    public void show(FragmentManager fragmentManager) {
        // A null manager is ignored; otherwise the dialog is shown under a fixed tag.
        if (fragmentManager == null) {
            return;
        }
        show(fragmentManager, "MenuGroupFragment");
    }

    /**
     * 接口注册
     */
    public void setDialogButtonListener(DialogButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * slItemOnClick gets the dialog, the instance and isDismiss, which is true for row taps and
     * false for arrow steps.
     */
    public interface DialogButtonClickListener {
        void slItemOnClick(MenuGroupFragment dialog, Instants.Instant instant, boolean isDismiss);

    }
}
