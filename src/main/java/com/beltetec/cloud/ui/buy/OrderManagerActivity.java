package com.beltetec.cloud.ui.buy;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.cloud.R;
import com.beltetec.cloud.adapter.OrderManagerViewAdapter;
import com.beltetec.cloud.base.BaseActivity;
import com.beltetec.cloud.data.model.OrderList;
import com.beltetec.cloud.viewModel.PayOrderViewModel;
import com.xuexiang.xui.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders, newest first.
 */
public class OrderManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ((TitleBar) findViewById(R.id.toolbar)).setLeftClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OrderManagerViewAdapter adapter = new OrderManagerViewAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        PayOrderViewModel payOrderViewModel = new ViewModelProvider(this).get(PayOrderViewModel.class);
        payOrderViewModel.addContext(this);
        payOrderViewModel.getOrderPageResult().observe(this, result -> {
            // Every result, error or success, ends the loading shown below.
            loading.dismiss();
            if (result.getError() != null) {
                XToastUtils.toast(result.getError());
            }
            if (result.getSuccess() != null) {
                List<OrderList.Order> orders = result.getSuccess().getList();
                adapter.setItems(orders);
                findViewById(R.id.ll_stateful).setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Loaded once here and not in onResume, so the list isn't refreshed when the screen is
        // returned to.
        loading.show();
        payOrderViewModel.getOrderPage(1, 100);
    }
}
