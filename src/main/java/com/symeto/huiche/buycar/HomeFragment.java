/*
 * Builds the home tab and fills it from five server requests. onCreateView inflates the layout,
 * and initViews binds the views and builds the eight-entry shortcut menu. It then queues the five
 * requests with the fragment's handler. dispatchMessage reads what 1 as a finished request carried
 * in obj, and handleResult picks a branch by the request's class to fill the banners, the count
 * line, the new-member line, the category row or the new-car list. Clicks on banners, categories,
 * menu entries and car rows open other screens. The new-car click reads the same newCars list the
 * adapter shows.
 */
package com.symeto.huiche.buycar;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.activity.CarDetailsActivity;
import com.symeto.huiche.activity.CarListActivity;
import com.symeto.huiche.activity.ChangeInfoActivity;
import com.symeto.huiche.activity.DepositActivity;
import com.symeto.huiche.activity.NewsDetailsActivity;
import com.symeto.huiche.activity.NewsMainDetailsActivity;
import com.symeto.huiche.activity.NewslistActivity;
import com.symeto.huiche.activity.SanCarSearchActivity;
import com.symeto.huiche.activity.SanCarsActivity;
import com.symeto.huiche.activity.SearchCarActivity;
import com.symeto.huiche.adapter.MainMenuAdapter;
import com.symeto.huiche.adapter.NewCarsAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseFragment;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.AnyEvent;
import com.symeto.huiche.message.FindListMessage;
import com.symeto.huiche.message.LunBaoMessage;
import com.symeto.huiche.message.NewCarsMessage;
import com.symeto.huiche.message.NewJoinMessage;
import com.symeto.huiche.message.NumberMessage;
import com.symeto.huiche.request.FindListRequest;
import com.symeto.huiche.request.LunBaoRequest;
import com.symeto.huiche.request.MenuItem;
import com.symeto.huiche.request.NewCarsModel;
import com.symeto.huiche.request.NewJoinModel;
import com.symeto.huiche.request.NumberModel;
import com.symeto.huiche.util.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Tab 0 of MainPageActivity: banners, counts, the shortcut menu, new members, news categories
 * and new cars.
 */
public class HomeFragment extends BaseFragment implements MainMenuAdapter.OnItemClickListener,
        AdapterView.OnItemClickListener {
    private LinearLayout bannerLayout;
    private TextView numberView;
    private TextView newJoinView;
    private LinearLayout findLayout;
    private ListView newCarsView;
    /**
     * Rows behind the new-car ListView. The list click indexes it by position, so it must keep the
     * order the adapter was given.
     */
    private List<NewCarsMessage.NewCars> newCars = new ArrayList<NewCarsMessage.NewCars>();
    /**
     * Library singleton that loads the banner pictures into their ImageViews.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private void initViews(View rootView) {
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.home_ll_banner);
        numberView = (TextView) rootView.findViewById(R.id.home_tv_number);
        newJoinView = (TextView) rootView.findViewById(R.id.home_tv_newjoin);
        findLayout = (LinearLayout) rootView.findViewById(R.id.home_ll_find);
        newCarsView = (ListView) rootView.findViewById(R.id.home_lv_newcars);
        // The fragment listens to both the ListView and the menu. The two onItemClick overloads
        // are told apart only by their parameter lists.
        newCarsView.setOnItemClickListener(this);

        // The order of this list fixes the positions the menu onItemClick switch maps: index 0 is
        // search and index 7 posts AnyEvent. Moving or inserting an item means moving its case as
        // well.
        List<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem("搜索", new ColorDrawable(0xFF1E88E5)));
        items.add(new MenuItem("特别推荐车源", new ColorDrawable(0xFFE53935)));
        items.add(new MenuItem("诚意金车源", new ColorDrawable(0xFFF5A623)));
        items.add(new MenuItem("特许经销商", new ColorDrawable(0xFF43A047)));
        items.add(new MenuItem("新车上架", new ColorDrawable(0xFF8E24AA)));
        items.add(new MenuItem("资讯", new ColorDrawable(0xFF00897B)));
        items.add(new MenuItem("保证金交易", new ColorDrawable(0xFF6D4C41)));
        items.add(new MenuItem("寻车", new ColorDrawable(0xFF546E7A)));
        MainMenuAdapter menuAdapter = new MainMenuAdapter(getActivity(), items);
        menuAdapter.setOnItemClickListener(this);
        ((RecyclerView) rootView.findViewById(R.id.home_rv_menu)).setAdapter(menuAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_home, container, false);
        initViews(rootView);
        // All five requests go out at once. handleResult picks its branch from the request class,
        // so it does not depend on the order the replies come back in.
        RequestDispatcher.enqueue(new LunBaoRequest(), handler);
        RequestDispatcher.enqueue(new NumberModel(), handler);
        RequestDispatcher.enqueue(new NewJoinModel(), handler);
        RequestDispatcher.enqueue(new FindListRequest(), handler);
        RequestDispatcher.enqueue(new NewCarsModel(), handler);
        return rootView;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (getActivity() == null) {
            return; // a reply that arrives after the tab has gone
        }
        // Any what value other than 0 and 1 is ignored.
        switch (msg.what) {
            case 1:
                handleResult((ApiRequest) msg.obj);
                break;
            case 0:
                // A failed request only shows a long toast. The views keep whatever they already
                // hold.
                Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void handleResult(ApiRequest request) {
        Object result = request.getResponse();
        // A request without a parsed response changes nothing and shows no toast.
        if (result == null) {
            return;
        }
        if (request instanceof LunBaoRequest) {
            // Each banner is appended to bannerLayout as a new ImageView, full screen width in
            // pixels and 160 raw pixels tall (not dp). A second reply would add more banners after
            // the first set.
            for (final LunBaoMessage.LunBao banner : ((LunBaoMessage) result).getList()) {
                ImageView bannerView = new ImageView(getActivity());
                bannerView.setContentDescription(banner.getTitle());
                bannerLayout.addView(bannerView, new LinearLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels, 160));
                imageLoader.displayImage(banner.getPic(), bannerView, ImageOptions.getPlainOptions());
                // The loop variable is final, so each click listener keeps its own banner.
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBanner(banner);
                    }
                });
            }
        } else if (request instanceof NumberModel) {
            // Only the first list entry is read. The line shows the member count first and the car
            // count second.
            NumberMessage.BumberCars number = ((NumberMessage) result).getList().get(0);
            numberView.setText("会员 " + number.getNumber() + "  车源 " + number.getCarnumber());
        } else if (request instanceof NewJoinModel) {
            // The names are joined with "、", so a list of A and B gives one line ending in "A、B".
            newJoinView.setText("新加入：" + TextUtils.join("、", ((NewJoinMessage) result).getList()));
        } else if (request instanceof FindListRequest) {
            // Each category becomes a TextView of width 0 and weight 1, so the row is split
            // evenly. With four categories, each gets a quarter.
            for (final FindListMessage.Find find : ((FindListMessage) result).getList()) {
                TextView findView = new TextView(getActivity());
                findView.setText(find.getName());
                findView.setPadding(4, 16, 4, 16);
                findView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last argument is 0 only when the id is exactly "1", "13" or "14",
                        // because matches tests the whole string. An id of "113" therefore gives
                        // 1.
                        ChangeInfoActivity.start(getActivity(), find.getName(), find.getId(), find.getId().matches("1|13|14") ? 0 : 1);
                    }
                });
                findLayout.addView(findView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        } else if (request instanceof NewCarsModel) {
            // Rows are appended to the existing list and a new adapter is set each time. A
            // repeated reply adds rows rather than replacing them.
            newCars.addAll(((NewCarsMessage) result).getList());
            newCarsView.setAdapter(new NewCarsAdapter(getActivity(), newCars));
        }
    }

    private void openBanner(LunBaoMessage.LunBao banner) {
        // TextUtils.isEmpty treats null and "" alike. Such banners open by newsid with 1, and the
        // others load their url in NewsMainDetailsActivity.
        if (!TextUtils.isEmpty(banner.getUrl())) {
            Intent intent = new Intent(getActivity(), NewsMainDetailsActivity.class);
            intent.putExtra("url", banner.getUrl());
            startActivity(intent);
        } else {
            NewsDetailsActivity.start(getActivity(), banner.getNewsid(), 1);
        }
    }

    /**
     * Passes the section code as "upname" and the title as "nameTv". The menu supplies "2", "3" or
     * "4" for SanCarSearchActivity and "newcars" for SanCarsActivity.
     */
    private void startWith(Class<?> screen, String upname, String title) {
        Intent intent = new Intent(getActivity(), screen);
        intent.putExtra("upname", upname);
        intent.putExtra("nameTv", title);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions follow the item order built in initViews. A position outside 0 to 7 does
        // nothing.
        switch (position) {
            case 0:
                SearchCarActivity.start(getActivity());
                break;
            case 1:
                startWith(SanCarSearchActivity.class, "2", "特别推荐车源");
                break;
            case 2:
                startWith(SanCarSearchActivity.class, "3", "诚意金车源");
                break;
            case 3:
                startWith(SanCarSearchActivity.class, "4", "特许经销商");
                break;
            case 4:
                startWith(SanCarsActivity.class, "newcars", "新车上架");
                break;
            case 5:
                startActivity(new Intent(getActivity(), NewslistActivity.class));
                break;
            case 6:
                startActivity(new Intent(getActivity(), DepositActivity.class));
                break;
            case 7:
                // Position 7 starts no screen. It posts an AnyEvent on the default EventBus, and
                // whatever subscribes handles it.
                EventBus.getDefault().post(new AnyEvent());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getP_id must hold a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        CarDetailsActivity.start(getActivity(), Integer.parseInt(newCars.get(position).getP_id()),
                CarListActivity.ListSource.SEARCH);
    }
}
