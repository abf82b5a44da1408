/*
 * Lets the user pick a car as brand, then series, then year-grouped style, and returns the pick
 * through setResult. Brands come from AppGlobals.carTypeList when already loaded, otherwise from a
 * BrandRequest. Each later level is fetched by enqueuing a request on handler, and the answer
 * comes back through dispatchMessage into handleResult, which fills the matching expandable list.
 * selectType marks the current level (1 series, 2 styles) and decides which list a response
 * reveals. brandId, seriesId and selectedCarName build up across the clicks and are read, with
 * styleId, only when a style is tapped.
 */
package com.symeto.huiche.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symeto.huiche.R;
import com.symeto.huiche.adapter.CarListExpandableAdapter;
import com.symeto.huiche.adapter.FilterContentAdapter;
import com.symeto.huiche.adapter.SubBrandExpandableAdapter;
import com.symeto.huiche.base.ApiRequest;
import com.symeto.huiche.base.BaseActivity;
import com.symeto.huiche.image.ImageOptions;
import com.symeto.huiche.message.CarTypeMessage;
import com.symeto.huiche.message.FilterSubBrandMessage;
import com.symeto.huiche.message.SortMessage;
import com.symeto.huiche.message.SubSubBrandMessage;
import com.symeto.huiche.request.BrandRequest;
import com.symeto.huiche.request.SubBrandRequest;
import com.symeto.huiche.request.SubSubBrandRequest;
import com.symeto.huiche.util.AppGlobals;
import com.symeto.huiche.util.CharacterParser;
import com.symeto.huiche.util.MyApp;
import com.symeto.huiche.util.RequestDispatcher;
import com.symeto.huiche.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 选择品牌列表
 */

public class ChooseCarTypeActivity extends BaseActivity implements View.OnClickListener {
    private ListView carBrandList;
    private ExpandableListView subBrandList;
    private ExpandableListView subSubBrandList;
    /**
     * Wraps sortMessages for the brand ListView and also maps a side-bar letter to a row position.
     */
    private FilterContentAdapter brandAdapter;
    private SubBrandExpandableAdapter subBrandAdapter;
    private CarListExpandableAdapter subSubBrandAdapter;
    private SideBar sideBar;
    private TextView dialogText;

    private ProgressBar progressBar;

    private LinearLayout returnLayout;
    private RelativeLayout manuLayout;
    private LinearLayout mainBrandLayout;
    private ImageView filterImage;
    private TextView filterTitle;
    private LinearLayout subBrandLayout;
    private TextView subFilterTitle;

    private List<SortMessage> sortMessages;

    private CharacterParser pinyinHelper;
    private SortComparator pinyinComparator;

    private Button refreshButton;
    private String searchCarName;

    /**
     * Current drill-down level: 1 while series are shown, 2 while styles are shown; handleResult
     * and the header clicks read and set it.
     */
    private int selectType;
    
    /**
     * Ids collected from the three levels, in order; all three go into the result Intent when a
     * style is chosen.
     */
    private int brandId;
    private int seriesId;
    private int styleId;
    
    /**
     * Display name built from the brand, the series and finally the style, each part joined by a
     * space.
     */
    private String selectedCarName; 

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
       
    private TextView noContentView;

    private void initDisplayOptions() {
        displayOptions = ImageOptions.getRoundedOptions();
    }

    /**
     * Non-cancelable dialog for typing a car name by hand. Confirm returns result code 0 with all
     * three ids set to 0, the typed text (possibly empty) and isDiy true. Cancel only closes the
     * dialog.
     */
    private void showNameInputDialog(Context context) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View editDialogView = factory.inflate(R.layout.edit_dialog_layout,
                null);
        final EditText inputField = (EditText) editDialogView
                .findViewById(R.id.edtInput);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("请输入您的车辆名称");
        alertDialog.setView(editDialogView);
        alertDialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        searchCarName = inputField.getText()
                                .toString();
                        Intent intent = new Intent();
                        intent.putExtra("SubCarId", 0);
                        intent.putExtra("secondCarId", 0);
                        intent.putExtra("carNameId", 0);
                        intent.putExtra("SubSearchCarName",
                                searchCarName);
                        intent.putExtra("isDiy", true);
                        // Result code 0 marks a hand-typed name; a full brand/series/style choice
                        // returns 2000 instead.
                        setResult(0, intent);
                        hostActivity.finish();
                    }
                });

        alertDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.show();
    }

    /**
     * Set to this activity in initViews so the dialog's anonymous listener can finish it.
     */
    private Activity hostActivity;

    /**
     * Backing lists handed to the two expandable adapters in initViews. The fill methods clear and
     * refill these same instances rather than replacing them, so the adapters keep seeing current
     * data.
     */
    private List<SubBrandActivity.SeriesGroup> subBrands = new ArrayList<SubBrandActivity.SeriesGroup>();
    private LinkedHashMap<String,List<FilterSubBrandMessage>> groupedSeries = new LinkedHashMap<String,List<FilterSubBrandMessage>>();

    private List<CarListActivity.YearGroup> subSubGroups = new ArrayList<CarListActivity.YearGroup>();
    private LinkedHashMap<String,List<SubSubBrandMessage>> groupedStyles = new LinkedHashMap<String,List<SubSubBrandMessage>>();

    /**
     * Binds views, builds adapters and wires the series and style click handlers. It must run
     * after setContentView and before initListeners, which uses sideBar, carBrandList and
     * brandAdapter created here.
     */
    private void initViews() {
    	hostActivity = this;
    	
    	noContentView = (TextView) findViewById(R.id.nocontent);
    	noContentView.setOnClickListener(this);
        
        myApp = (MyApp) this.getApplication();

        pinyinHelper = CharacterParser.getInstance();
        pinyinComparator = new SortComparator();

        returnLayout = (LinearLayout) findViewById(R.id.car_type_return);
        returnLayout.setOnClickListener(this);

        sortMessages = new ArrayList<SortMessage>();

        refreshButton = (Button) findViewById(R.id.choose_car_type_refresh);
        refreshButton.setOnClickListener(this);

        carBrandList = (ListView) findViewById(R.id.choose_type_content);

        // With a cached brand list, the list is sorted and shown at once and the refresh button is
        // hidden. Otherwise a BrandRequest is sent and the list stays hidden until handleResult
        // gets a non-null answer.
        if (AppGlobals.carTypeList != null) {
            sortMessages = toSortMessages(AppGlobals.carTypeList);
            Collections.sort(sortMessages, pinyinComparator);
            refreshButton.setVisibility(View.GONE);
        } else {
            RequestDispatcher.enqueue(new BrandRequest(), handler);
            refreshButton.setVisibility(View.VISIBLE);
            carBrandList.setVisibility(View.GONE);
        }

        // On a cache miss sortMessages is still empty here; the loaded brands reach the adapter
        // later through setData.
        brandAdapter = new FilterContentAdapter(this, sortMessages, 0, false);
        carBrandList.setAdapter(brandAdapter);

        sideBar = (SideBar) findViewById(R.id.car_type_sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        manuLayout = (RelativeLayout) findViewById(R.id.rel_car_type_manue);
        mainBrandLayout = (LinearLayout) findViewById(R.id.car_type_main_brand_car);
        filterImage = (ImageView) findViewById(R.id.car_type_filter_image);
        filterTitle = (TextView) findViewById(R.id.car_type_filter_title);
        mainBrandLayout.setOnClickListener(this);

        subBrandLayout = (LinearLayout) findViewById(R.id.sub_brand_car);
        subFilterTitle = (TextView) findViewById(R.id.car_type_sub_filter_title);
        subBrandLayout.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress22);
        progressBar.setIndeterminate(false);
        
        subBrandList = (ExpandableListView) findViewById(R.id.car_type_sub_brand_message);
        
        subBrandAdapter = new SubBrandExpandableAdapter(
                this, subBrands);
        
        subSubBrandAdapter = new CarListExpandableAdapter(
                this, subSubGroups);
               
        subBrandList.setAdapter(subBrandAdapter);
        subBrandList.setGroupIndicator(null);
        
        // Tapping a series records its id and moves to the style level. It shows the series
        // header, hides the series list, shows progress and requests that series' styles. Setting
        // selectType to 2 makes the answer reveal the style list.
        subBrandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                // Arguments go child first, then group.
                subBrandAdapter.setSelection(childPosition, groupPosition);
                subBrandAdapter.notifyDataSetChanged();
                FilterSubBrandMessage message = subBrands.get(groupPosition).seriesList
                        .get(childPosition);
                seriesId = message.getSeries_id();
                // Rebuilds the name from the brand shown in the header, a space and the series.
                // For example, "A" and "B" give "A B".
                selectedCarName = filterTitle.getText() + " " + message.getSeries_name();

                subBrandLayout.setVisibility(View.VISIBLE);
                subBrandList.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                subFilterTitle.setText(message.getSeries_name());
                RequestDispatcher.enqueue(
                        new SubSubBrandRequest(message.getSeries_id() + ""),
                        handler);
                selectType = 2;
                return false;
            }
        });
        subSubBrandList = (ExpandableListView) findViewById(R.id.car_type_subsub_brand_message);
        
        
        subSubBrandList.setAdapter(subSubBrandAdapter);
        subSubBrandList.setGroupIndicator(null);
        // Tapping a style completes the choice. It appends the style name and returns code 2000
        // with the brand, series and style ids, the style price and the built name, then closes.
        subSubBrandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  
            @Override  
            public boolean onChildClick(ExpandableListView parent, View v,   
             int groupPosition, int childPosition, long id) {  
                subSubBrandAdapter.setSelectionSilently(childPosition, groupPosition);
                subSubBrandAdapter.notifyDataSetChanged();
                SubSubBrandMessage message = subSubGroups.get(groupPosition).models.get(childPosition);
                styleId = message.getStyles_id();
                selectedCarName += " " + message.getStyles_name();

                Intent intent = new Intent();
                intent.putExtra("SubCarId", brandId);
                intent.putExtra("secondCarId", seriesId);
                intent.putExtra("carNameId", styleId);
                intent.putExtra("price", message.getStyles_price());
                intent.putExtra("SubSearchCarName", selectedCarName);

                setResult(2000, intent);
                ChooseCarTypeActivity.this.finish();
               return false;  
             }  
        });
    }

    /**
     * Turns each loaded brand into a SortMessage carrying name, image URL, id and an index letter.
     * The letter is the upper-cased first character of the name's pinyin. For example, a pinyin
     * starting with "b" gives "B", and one starting with a digit fails [A-Z] and gives "#".
     */
    private List<SortMessage> toSortMessages(List<CarTypeMessage> carTypeList) {
        List<SortMessage> sortMessages = new ArrayList<SortMessage>();
        for (int i = 0; i < carTypeList.size(); i++) {
            SortMessage sort = new SortMessage();
            sort.setName(carTypeList.get(i).getB_name());
            sort.setImageUrl(carTypeList.get(i).getPic());
            sort.setId(carTypeList.get(i).getB_id());
            // A null or empty name keeps no sort letter, so the pinyin step never runs on it.
            if (carTypeList.get(i).getB_name() != null && !carTypeList.get(i).getB_name().equals("")) {
                String pinyin = pinyinHelper
                        .toPinyin(carTypeList.get(i).getB_name())
                        .substring(0, 1).toUpperCase();
                if (pinyin.matches("[A-Z]")) {
                    sort.setSortLetters(pinyin.toUpperCase());
                } else {
                    sort.setSortLetters("#");
                }
            }
            sortMessages.add(sort);
        }
        return sortMessages;
    }

    private void initListeners() {
        // Dragging over the side bar jumps the brand list to the first brand with that letter. A
        // result of -1 means no brand has the letter, and the list is left where it is.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = brandAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    carBrandList.setSelection(position);
                }
            }
        });
        // Tapping a brand marks it, stores its id, restarts selectedCarName from that brand, and
        // switches to the series level with the brand's name and logo in the header.
        carBrandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                brandAdapter.setSelection(position);
                brandAdapter.notifyDataSetChanged();                

                brandId = ((SortMessage) brandAdapter.getItem(position)).getId();
                
                // Cleared first so text from an earlier brand choice does not carry over.
                selectedCarName = "";
                selectedCarName += ((SortMessage) brandAdapter.getItem(position)).getName() + " ";
                
                progressBar.setVisibility(View.VISIBLE);
                carBrandList.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                manuLayout.setVisibility(View.VISIBLE);
                subBrandLayout.setVisibility(View.GONE);
                mainBrandLayout.setVisibility(View.VISIBLE);
                filterTitle
                        .setText(((SortMessage) brandAdapter.getItem(position))
                                .getName());

                imageLoader.displayImage(((SortMessage) brandAdapter.getItem(position))
                        .getImageUrl(), filterImage, displayOptions);

                // SubBrandRequest is keyed by the brand id; selectType 1 makes its answer reveal
                // the series list.
                RequestDispatcher.enqueue(
                        new SubBrandRequest(((SortMessage) brandAdapter
                                .getItem(position)).getId()), handler);
                selectType = 1;
            }
        });
    }

    /**
     * what 1 carries a finished request in msg.obj and goes to handleResult. what 0 only shows a
     * network toast. Any other value is ignored.
     */
    @Override
    public void dispatchMessage(Message msg) {
        ApiRequest request = null;
        if (msg.obj != null) {
            request = (ApiRequest) msg.obj;
        }
        switch (msg.what) {
            case 1:
                handleResult(request);

                break;
            case 0:
                Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Routes a finished request by its class. Series and style answers hide the progress bar and
     * show the list named by selectType before filling it. A brand answer caches the list in
     * AppGlobals, re-sorts it and shows it.
     */
    public void handleResult(ApiRequest request) {
        if (request instanceof SubBrandRequest) {
            List<FilterSubBrandMessage> seriesList = (List<FilterSubBrandMessage>) request
                    .getResponse();
            Log.i("55555555555555555", seriesList.size() + "");
            progressBar.setVisibility(View.GONE);
            if(selectType == 1)
            {
            	subBrandList.setVisibility(View.VISIBLE);
            	subSubBrandList.setVisibility(View.GONE);
            }
            else {
				subSubBrandList.setVisibility(View.VISIBLE);
				subBrandList.setVisibility(View.GONE);
			}
            fillSubBrands(seriesList);
        } else if (request instanceof BrandRequest) {
            // A null brand response changes nothing, so the refresh button stays visible and can
            // send the request again.
            if (request.getResponse() != null) {
                AppGlobals.carTypeList = (List<CarTypeMessage>) request
                        .getResponse();
                sortMessages = toSortMessages(AppGlobals.carTypeList);
                Collections.sort(sortMessages, pinyinComparator);
                brandAdapter.setData(sortMessages);
                refreshButton.setVisibility(View.GONE);
                carBrandList.setVisibility(View.VISIBLE);
            }
        } else if (request instanceof SubSubBrandRequest) {
            List<SubSubBrandMessage> subList = (List<SubSubBrandMessage>) request
                    .getResponse();
            progressBar.setVisibility(View.GONE);
            if(selectType == 1)
            {
            	subBrandList.setVisibility(View.VISIBLE);
            	subSubBrandList.setVisibility(View.GONE);
            	
            }
            else
            {
            	subSubBrandList.setVisibility(View.VISIBLE);
            	subBrandList.setVisibility(View.GONE);
            }
            fillSubSubBrands(subList);
        }
    }

    /**
     * Groups series by group name in first-seen order, since LinkedHashMap keeps insertion order.
     * For example, items with group names X, Y, X yield groups X and Y, with the first and third
     * items under X. Each item is placed by comparing its group name with every group's name.
     */
    public void fillSubBrands(List<FilterSubBrandMessage> data) {
    	subBrands.clear();
    	groupedSeries.clear();
        for (FilterSubBrandMessage datum : data) {
                        groupedSeries.put(datum.getSeries_groupname(), new ArrayList<FilterSubBrandMessage>());
        }
        for (FilterSubBrandMessage datum : data) {
            groupedSeries.get(datum.getSeries_groupname()).add(datum);
        }

        for (String str : groupedSeries.keySet()) {
                    SubBrandActivity.SeriesGroup subBrand = new SubBrandActivity.SeriesGroup();
            subBrand.name = str;
            subBrand.seriesList = new ArrayList<FilterSubBrandMessage>();
            subBrands.add(subBrand);
        }

        for (FilterSubBrandMessage datum : data) {
            for (int i = 0; i < subBrands.size(); i++) {
                if (subBrands.get(i).name.equals(datum.getSeries_groupname()))
                    subBrands.get(i).seriesList.add(datum);
            }
        }
        // Every group is expanded after the refresh so all series show without tapping headers.
        subBrandAdapter.notifyDataSetChanged();
        int groupCont = subBrandAdapter.getGroupCount();  
         for (int i = 0; i < groupCont; i++) {  
        	 subBrandList.expandGroup(i);  
         }  
    }

    /**
     * Same grouping as fillSubBrands, keyed by model year. Styles from years 2020, 2019, 2020 give
     * group 2020 holding the first and third, then group 2019.
     */
    public void fillSubSubBrands(List<SubSubBrandMessage> data) {
    	subSubGroups.clear();
    	groupedStyles.clear();
        for (SubSubBrandMessage datum : data) {
                        groupedStyles.put(datum.getStyles_year(), new ArrayList<SubSubBrandMessage>());
        }
        for (SubSubBrandMessage datum : data) {
            groupedStyles.get(datum.getStyles_year()).add(datum);
        }

        for (String str : groupedStyles.keySet()) {
                    CarListActivity.YearGroup subBrand = new CarListActivity.YearGroup();
            subBrand.year = str;
            subBrand.models = new ArrayList<SubSubBrandMessage>();
            subSubGroups.add(subBrand);
        }

        for (SubSubBrandMessage datum : data) {
            for (int i = 0; i < subSubGroups.size(); i++) {
                if (subSubGroups.get(i).year.equals(datum.getStyles_year()))
                    subSubGroups.get(i).models.add(datum);
            }
        }
        subSubBrandAdapter.notifyDataSetChanged();
        int groupCont = subSubBrandAdapter.getGroupCount();  
         for (int i = 0; i < groupCont; i++) {  
        	 subSubBrandList.expandGroup(i);  
         }  
    }


    /**
     * Handles the back button, the no-content view, brand refresh and the two level headers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_type_return:
                finish();
                break;
            case R.id.nocontent:
                showNameInputDialog(ChooseCarTypeActivity.this);
                break;
            case R.id.choose_car_type_refresh:
                RequestDispatcher.enqueue(new BrandRequest(), handler);
                break;
            // Tapping the brand header returns to the brand list and index bar; the series and
            // style lists keep their contents.
            case R.id.car_type_main_brand_car:
                carBrandList.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.VISIBLE);
                manuLayout.setVisibility(View.GONE);
                break;
            // Tapping the series header steps back from styles to the series list and resets
            // selectType to 1, so later answers reveal series.
            case R.id.sub_brand_car:
                selectType = 1;
                carBrandList.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                manuLayout.setVisibility(View.VISIBLE);
                subSubBrandList.setVisibility(View.GONE);
                subBrandList.setVisibility(View.VISIBLE);
                subBrandLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Options must exist before initViews, and initViews must run before initListeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car_type);
        initDisplayOptions();
        initViews();
        initListeners();
    }
}
