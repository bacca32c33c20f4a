/*
 * Finds customers either by a typed condition filtered by customer type or by a face photo, and
 * shows them in a four-column grid with pull-to-refresh and load-more paging. Text searches go to
 * the presenter, which reports back through refreshRecyclerList, while face matches arrive through
 * face1vnSearch. The offset field is the shared paging state: zero makes the next result replace
 * the list, and any other value appends to it. For a photo search the header icon asks the
 * presenter to pick an image, the presenter launches it through startCapture, and the result is
 * handed back to it in onActivityResult.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.frecyclerview.recyclerview.base.ViewHolder;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.FaceSearchBean;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.contract.SearchCustomerContract;
import com.soldaro.minshbusinessvisitor.interfaces.ChoicePictureOnClickListener;
import com.soldaro.minshbusinessvisitor.presenter.SearchCustomerPresenter;
import com.soldaro.minshbusinessvisitor.uicomponent.pullrefresh.PullRefreshLayout;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索顾客
 */
public class SearchCustomerActivity extends PresenterActivity<SearchCustomerContract.Presenter> implements SearchCustomerContract.View, PullRefreshLayout.OnRefreshListener {

    private EditText ed_condition;

    /**
     * Backing list owned by this activity and handed to the adapter, so it is changed in place and
     * the adapter is then notified rather than replaced.
     */
    private List<Person> mDataSource = new ArrayList<>();
    private SimpleRvAdapter mAdapter;

    private PullRefreshLayout pull_refresh;

    /**
     * Text of the last accepted search, or null before the first one; pull-to-refresh and
     * load-more reuse it.
     */
    private String condition;//搜索条件

    /**
     * Start index of the page being requested; refreshRecyclerList reads it to choose between
     * replacing and appending.
     */
    private int offset = 0;

    /**
     * Pages loaded after the first; loadMoreFinished multiplies it by the page limit to predict
     * the next offset.
     */
    private int count = 0;// 加载更多次数

    private Spinner spinner;

    /**
     * Sent with every search; the spinner listener updates it, so a new type takes effect on the
     * next search rather than at once.
     */
    private int personType = 5;// 0: 新客户, 1: VIP客户, 3:熟客 ,5:全部

    private TextView tv_count;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_customer);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);
        initView();
    }

    @Override
    @NonNull
    protected SearchCustomerContract.Presenter onCreatePresenter() {
        return new SearchCustomerPresenter(this);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void initView() {
        ed_condition = $(R.id.ed_condition);
        $(R.id.tv_search).setOnClickListener(v -> {
            // An empty or blank condition shows a prompt and aborts, leaving the current list
            // untouched.
            condition = ed_condition.getText().toString().trim();
            if (TextUtils.isEmpty(condition)) {
                toast(getString(R.string.input_condition));
                return;
            }
            // A new search always starts from the first page, so its results replace the list.
            offset = 0;
            getPresenter().doSearchCustomer(offset, condition, personType);
        });

        tv_count = $(R.id.tv_count);

        $(R.id.img_back).setOnClickListener(v -> finish());

        spinner = findViewById(R.id.spinner);

        TextView tv_title = findViewById(R.id.tv_title);
        ImageView img_other = findViewById(R.id.img_other);
        img_other.setVisibility(View.VISIBLE);
        img_other.setImageResource(R.mipmap.img_head_search);
        tv_title.setText(getString(R.string.search_customer));
        // Opens the album-or-camera chooser that begins a face search.
        img_other.setOnClickListener(v -> showGetPictureDialog());

        initSpinner();
        initSearchList();
    }


    private void showGetPictureDialog() {
        // Each choice only forwards to the presenter, which owns the image handling.
        DialogUtils.showChoicePicture(this, new ChoicePictureOnClickListener() {
            @Override
            public void choiceAlbum() {
                getPresenter().choiceAlbum();
            }

            @Override
            public void capturePhoto() {
                getPresenter().capturePhoto();
            }
        });
    }

    private void initSearchList() {
        RecyclerView recyclerView = $(R.id.recycler_search_customer);
        pull_refresh = $(R.id.pull_refresh);
        mAdapter = new SimpleRvAdapter.Builder<>(this)
                .itemLayout(R.layout.item_new_customer_view)
                .dataSource(mDataSource)
                .whenConvert(SearchCustomerActivity::bindCustomerItem)
                .setOnItemClickListener((adapter, itemView, position) -> {
                    // The Person is wrapped in a Capture only to read its person id, which
                    // CustomerDetailActivity receives as the "person_id" extra.
                    Capture bean = new Capture(mDataSource.get(position));
                    Intent intent = new Intent(SearchCustomerActivity.this, CustomerDetailActivity.class);
                    intent.putExtra("person_id", bean.getPersonId());
                    SearchCustomerActivity.this.startActivity(intent);
                })
                .build();


        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mAdapter);
        pull_refresh.setRefreshListener(this);

        offset = 0;
    }

    /* 设置数据
    *
    * @param adapter
    * @param holder
    * @param person
    * @param position
    */
    @SuppressLint("SetTextI18n")
    static void bindCustomerItem(RecyclerView.Adapter adapter, ViewHolder holder, Person person, int position) {
        // 设置姓名
        holder.setText(R.id.tv_name, person.getName());
        //设置性别年龄
        holder.setText(R.id.tv_sex_age, (person.getGender() == 1 ? "男" : (person.getGender() == 2 ? "女" : "未知")) + "/" + person.getAgeByBirthday() + "岁");
        //设置头像
        ImageView img_head = holder.getView(R.id.img_head);
        // Gender code 1 shows 男, 2 shows 女 and any other value 未知, followed by the age that Person
        // derives from the birthday.
        GlideUtils.displayImageRect(person.getFullFaceUrl(), img_head);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshRecyclerList(List<Person> personList, int total) {
        loadFinish();
        tv_count.setText("累计顾客共计" + total + "次");
        // When offset is not zero it equals the old list size (set in loadMoreFinished), so the
        // inserted range starts at the first new row; for example, 20 rows plus 15 new ones
        // notifies positions 20 to 34.
        if (offset == 0) {
            mDataSource.clear();
            mDataSource.addAll(personList);
            mAdapter.notifyDataSetChanged();
        } else {
            mDataSource.addAll(personList);
            mAdapter.notifyItemRangeInserted(offset, personList.size());
        }
    }

    @Override
    public void face1vnSearch(List<FaceSearchBean> listBean) {
        // Face results are one complete set, so offset is reset so they replace the list, and the
        // match count is used as the total.
        offset = 0;
        List<Person> personList = new ArrayList<>();
        for (FaceSearchBean faceSearchBean : listBean) {
            personList.add(faceSearchBean.getMatchedObject().getPerson());
        }
        refreshRecyclerList(personList, personList.size());
    }

    /**
     * 停止刷新和加载
     */
    @Override
    public void loadFinish() {
        pull_refresh.refreshFinished();
        pull_refresh.loadMoreFinished();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void startCapture(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album or camera result goes straight to the presenter, which started the request
        // through startCapture.
        getPresenter().dealOnActivityResult(requestCode, resultCode, data, this);
    }

    /**
     * 初始化spinner
     */
    private void initSpinner() {
        // Only three entries are offered, and "all" is selected first, which matches the initial
        // personType of 5.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.all_customer));
        list.add(getString(R.string.fre_customer));
        list.add(getString(R.string.vip_customer));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_view);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(0);
        spinner.setDropDownVerticalOffset(25);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item's view is restyled on every selection, and the type is chosen
                // by comparing its text with the string resources rather than by position.
                TextView textView = (TextView) view;
                textView.setTextColor(getResources().getColor(R.color.statusBar));
                textView.setTextSize(14);
                String str = textView.getText().toString().trim();
                if (getString(R.string.all_customer).equals(str)) {
                    personType = 5;
                } else if (getString(R.string.fre_customer).equals(str)) {
                    personType = 3;
                } else if (getString(R.string.new_customer).equals(str)) {
                    personType = 0;
                } else if (getString(R.string.vip_customer).equals(str)) {
                    personType = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void refreshFinished() {
        // Pull-to-refresh reloads page one with the last condition and type.
        offset = 0;
        getPresenter().doSearchCustomer(offset, condition, personType);
    }

    @Override
    public void loadMoreFinished() {
        // The next offset is predicted as one more full page. For example, if the limit were 20
        // and 20 rows are loaded, count goes from 0 to 1 and the offset is 20. With only 15 rows,
        // 20 does not match, so count is rolled back and the offset becomes 15. The list size is
        // therefore always the offset finally requested.
        offset = ++count * ConstantStr.limit;
        if (offset != mDataSource.size()) {
            count--;
            offset = mDataSource.size();
        }

        getPresenter().doSearchCustomer(offset, condition, personType);
    }
}
