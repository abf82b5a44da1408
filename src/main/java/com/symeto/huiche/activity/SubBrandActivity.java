/*
 * Shows the series under one brand as an expandable, pull-to-refresh list grouped by series group
 * name, and acts on a tapped series according to the integer flag in the launching intent.
 * onCreate builds the views and an adapter over the shared groups list. loadData then reads the
 * intent extras and queues a SubBrandModel request for flag 3 or a SubBrandRequest for any other
 * flag, and pull-to-refresh repeats the same choice. Replies pass through dispatchMessage into
 * handleResponse, which rebuilds groups in place and expands every group. A child tap opens
 * CarListActivity for flag 2, or returns the series name and id with result code 5 for flag 1 or 6
 * for flag 3.
 */
package com.symeto.huiche.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.symeto.huiche.R;
import com.symeto.huiche.adapter.SubBrandExpandableAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.message.FilterSubBrandMessage;
import com.symeto.huiche.request.SubBrandModel;
import com.symeto.huiche.request.SubBrandRequest;
import com.symeto.huiche.util.LoadingDialog;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 二级品牌
 */
public class SubBrandActivity extends BaseActivity implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PullToRefreshBase.OnRefreshListener<ExpandableListView>, View.OnClickListener {

    /**
     * Being a LinkedHashMap, its key order is the order in which group names first appear in the
     * response, and fillGroups takes the group order from it.
     */
    private LinkedHashMap<String, List<FilterSubBrandMessage>> seriesMap = new LinkedHashMap<>();

    /**
     * The adapter is given this same list object in initViews, so it is cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<SeriesGroup> groups = new ArrayList<>();

    private PullToRefreshExpandableListView listView;

    private SubBrandExpandableAdapter adapter;

    private Dialog loadingDialog;

    /**
     * Set from the intent extras in loadData and reused by onRefresh and onChildClick, so loadData
     * must run before either.
     */
    private int brandId;
    private LinearLayout backView;

    private TextView titleView;

    private int flag;

    /**
     * Loads the data
     */
    private void loadData() {
        // getExtras() is read without a null check, so the launching intent must carry the id,
        // flag and title extras.
        brandId = getIntent().getExtras().getInt("id");
        flag = getIntent().getExtras().getInt("flag");
        String name = getIntent().getExtras().getString("title");
        titleView.setText(name);
        loadingDialog.show();
        if (flag == 3) {
            RequestDispatcher.enqueue(new SubBrandModel(brandId), handler);
        } else {
            RequestDispatcher.enqueue(new SubBrandRequest(brandId), handler);
        }
    }


    /**
     * Handles the response
     */
    private void handleResponse(ApiRequest response) {
        // A missing payload from either request type ends here: the dialog and refresh spinner are
        // cleared and a retry toast is shown.
        if (response.getResponse() == null) {
            loadingDialog.hide();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            ToastUtil.showToast(this, "数据获取失败，请重试");
            return;
        }

        // Sub Brands
        if (response instanceof SubBrandRequest) {
            // Both request types deliver a list of FilterSubBrandMessage, so both branches share
            // fillGroups and the same cleanup.
            fillGroups((List<FilterSubBrandMessage>) response.getResponse());
            loadingDialog.hide();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
        // 车系型号
        if (response instanceof SubBrandModel) {
            fillGroups((List<FilterSubBrandMessage>) response.getResponse());
            loadingDialog.hide();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * Rebuilds the grouping in several passes. Example: series A(g1), B(g2), C(g1) give map keys
     * g1 then g2, and groups g1 with [A, C] and g2 with [B]. An empty input leaves zero groups and
     * an empty list view.
     */
    private void fillGroups(List<FilterSubBrandMessage> seriesList) {
        groups.clear();
        seriesMap.clear();

        for (FilterSubBrandMessage series : seriesList) {
            seriesMap.put(series.getSeries_groupname(), new ArrayList<FilterSubBrandMessage>());
        }

        for (FilterSubBrandMessage series : seriesList) {
            seriesMap.get(series.getSeries_groupname()).add(series);
        }

        for (String name : seriesMap.keySet()) {
            SeriesGroup g = new SeriesGroup();
            g.name = name;
            g.seriesList = new ArrayList<>();
            groups.add(g);
        }

        // Each series is compared with every group name by equals, so group names must be
        // non-null; because the names came from unique map keys, each series lands in exactly one
        // group.
        for (FilterSubBrandMessage series : seriesList) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).name.equals(series.getSeries_groupname())) {
                    groups.get(i).seriesList.add(series);
                }
            }
        }

        // The adapter reads groups directly, so this notification is what makes the refilled data
        // appear.
        adapter.notifyDataSetChanged();

        // Every group is expanded after each load, refreshes included, so the list always opens
        // fully unfolded.
        int count = adapter.getGroupCount();
        for (int position = 0; position < count; position++)
            listView.getRefreshableView().expandGroup(position);
    }

    /**
     * Finds the associated views
     */
    private void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "");
        backView = (LinearLayout) findViewById(R.id.ll_return);
        titleView = (TextView) findViewById(R.id.title);
        listView = (PullToRefreshExpandableListView) findViewById(R.id.elv);
        backView.setOnClickListener(this);
        listView.getRefreshableView().setOnGroupClickListener(this);
        listView.getRefreshableView().setOnChildClickListener(this);
        listView.setOnRefreshListener(this);

        adapter = new SubBrandExpandableAdapter(this, groups);
        listView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // what 0 is handled as a network failure and what 1 as a finished request whose payload is
        // in obj; other values are ignored.
        ApiRequest response = null;
        if (msg.obj != null)
            response = (ApiRequest) msg.obj;

        switch (msg.what) {
            case 0:
                ToastUtil.showToast(this, "您当前的网络不稳定，请重试");
                loadingDialog.hide();
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                break;
            case 1:
                handleResponse(response);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        if (flag == 3) {
            RequestDispatcher.enqueue(new SubBrandModel(brandId), handler);
        } else {
            RequestDispatcher.enqueue(new SubBrandRequest(brandId), handler);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The flag checks are independent ifs; a flag other than 1, 2 or 3 makes a child tap do
        // nothing here.
        if (flag == 2) {
            CarListActivity.startWithBrand(this, groups.get(groupPosition).seriesList.get(childPosition).getSeries_name(), brandId, groups.get(groupPosition).seriesList.get(childPosition).getSeries_id(), CarListActivity.ListSource.SUB_BRAND);
        }

        if (flag == 1) {
            Intent i = new Intent();
            i.putExtra("name", groups.get(groupPosition).seriesList.get(childPosition).getSeries_name());
            i.putExtra("kkk", "" + groups.get(groupPosition).seriesList.get(childPosition).getSeries_id());
            // Result code 5 for flag 1 and 6 for flag 3 let the caller tell the two uses apart;
            // the id is sent as a String under key kkk.
            setResult(5, i);
            Log.i("111222", groups.get(groupPosition).seriesList.get(childPosition).getSeries_id() + "");
            this.finish();
        }
        if (flag == 3) {
            Intent i = new Intent();
            i.putExtra("name", groups.get(groupPosition).seriesList.get(childPosition).getSeries_name());
            i.putExtra("kkk", "" + groups.get(groupPosition).seriesList.get(childPosition).getSeries_id());
            setResult(6, i);
            Log.i("111222", groups.get(groupPosition).seriesList.get(childPosition).getSeries_id() + "");
            this.finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subbrand);

        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing releases the dialog window even when a request is still pending as the
        // activity closes.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false keeps the list's default expand and collapse on a group tap.
        return false;
    }

    /**
     * One group row: its name and the series listed under it, in response order.
     */
    public static class SeriesGroup {
        public String name;
        public List<FilterSubBrandMessage> seriesList;
    }

}
