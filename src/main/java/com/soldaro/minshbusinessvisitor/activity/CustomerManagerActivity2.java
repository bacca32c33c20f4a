/*
 * Hosts three customer list pages in a ViewPager under a three-tab header, plus a search button
 * that opens SearchCustomerActivity. A tab tap moves the pager, and onPageSelected then restyles
 * the tabs for whichever page is shown, so taps and swipes go through the same highlight code.
 * Pages are placed by their position in fragmentList, and onClick and onPageSelected hard-code the
 * same indices: 0 for the VIP list, 1 for new customers and 2 for frequent customers. A presenter
 * is created, but the loading callbacks here do nothing.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.base.BaseFragment;
import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.contract.CustomerManagerContract;
import com.soldaro.minshbusinessvisitor.fragment.manager.FrequenterCustomerFragment;
import com.soldaro.minshbusinessvisitor.fragment.manager.NewCustomerFragment;
import com.soldaro.minshbusinessvisitor.fragment.manager.VIPCustomerFragment;
import com.soldaro.minshbusinessvisitor.presenter.CustomerManagerPresenter;

import java.util.ArrayList;
import java.util.List;

public class CustomerManagerActivity2 extends PresenterActivity<CustomerManagerContract.Presenter>
        implements ViewPager.OnPageChangeListener,CustomerManagerContract.View,View.OnClickListener{

    private TextView tv_new_customer;
    private TextView tv_frequent_customer;
    private TextView tv_vip_customer;
    private LinearLayout ll_frequenter_customer;
    private LinearLayout ll_new_customer;
    private LinearLayout ll_vip_customer;
    private View view_new_line;
    private View view_frequent;
    private View view_vip;
    private ViewPager view_pager;


    /**
     * Order matters, because indices 0, 1 and 2 are the page positions that onClick and
     * onPageSelected hard-code.
     */
    private List<BaseFragment> fragmentList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_manager);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.statusBar),true);//设置状态栏颜色
        initView();
    }



    @NonNull
    @Override
    protected CustomerManagerContract.Presenter onCreatePresenter() {
        return new CustomerManagerPresenter(this);
    }


    private void initView() {
        $(R.id.img_back).setOnClickListener(view -> finish());



        ll_new_customer=$(R.id.ll_new_customer);
        ll_new_customer.setOnClickListener(this);
        ll_frequenter_customer=$(R.id.ll_frequenter_customer);
        ll_frequenter_customer.setOnClickListener(this);
        ll_vip_customer =$(R.id.ll_vip_customer);
        ll_vip_customer.setOnClickListener(this);

        tv_new_customer=$(R.id.tv_new_customer);
        tv_frequent_customer=$(R.id.tv_frequent_customer);
        tv_vip_customer =$(R.id.tv_vip_customer);

        view_new_line=$(R.id.view_new_line);
        view_frequent=$(R.id.view_frequent);
        view_vip =$(R.id.view_vip);

        // Added in VIP, new, frequent order to match those indices.
        fragmentList.add(new VIPCustomerFragment());
        fragmentList.add(new NewCustomerFragment());
        fragmentList.add(new FrequenterCustomerFragment());
        //顾客页面
        view_pager= findViewById(R.id.view_pager);
        TextView tv_title= findViewById(R.id.tv_title);
        ImageView img_other=findViewById(R.id.img_other);
        img_other.setVisibility(View.VISIBLE);
        img_other.setImageResource(R.mipmap.img_search);

        tv_title.setText(getString(R.string.ed_customer));
        img_other.setOnClickListener(view -> {
            //查找顾客
            startActivity(new Intent(CustomerManagerActivity2.this,SearchCustomerActivity.class));
        });



        // 初始化Viewpager
        view_pager.addOnPageChangeListener(this);

        // The adapter hands out the fragment instances kept in fragmentList rather than creating
        // new ones for each position.
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
    }



    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Highlights the selected tab with a white background, black text and a visible underline, and
     * dims the other two with blue2 backgrounds, gray text and hidden underlines. INVISIBLE rather
     * than GONE keeps each underline's space in the layout. A position outside 0 to 2 changes
     * nothing.
     */
    @Override
    public void onPageSelected(int position) {

        if (position==1){
           //新客
            ll_new_customer.setBackgroundResource(R.color.white);
            ll_frequenter_customer.setBackgroundResource(R.color.blue2);
            ll_vip_customer.setBackgroundResource(R.color.blue2);
            tv_new_customer.setTextColor(getResources().getColor(R.color.black));
            tv_frequent_customer.setTextColor(getResources().getColor(R.color.gray));
            tv_vip_customer.setTextColor(getResources().getColor(R.color.gray));
            view_new_line.setVisibility(View.VISIBLE);
            view_frequent.setVisibility(View.INVISIBLE);
            view_vip.setVisibility(View.INVISIBLE);
        } else if (position==2){
            //常客
            ll_new_customer.setBackgroundResource(R.color.blue2);
            ll_frequenter_customer.setBackgroundResource(R.color.white);
            ll_vip_customer.setBackgroundResource(R.color.blue2);
            tv_new_customer.setTextColor(getResources().getColor(R.color.gray));
            tv_frequent_customer.setTextColor(getResources().getColor(R.color.black));
            tv_vip_customer.setTextColor(getResources().getColor(R.color.gray));
            view_new_line.setVisibility(View.INVISIBLE);
            view_frequent.setVisibility(View.VISIBLE);
            view_vip.setVisibility(View.INVISIBLE);
        } else if (position==0){
            //会员
            ll_new_customer.setBackgroundResource(R.color.blue2);
            ll_frequenter_customer.setBackgroundResource(R.color.blue2);
            ll_vip_customer.setBackgroundResource(R.color.white);
            tv_new_customer.setTextColor(getResources().getColor(R.color.gray));
            tv_frequent_customer.setTextColor(getResources().getColor(R.color.gray));
            tv_vip_customer.setTextColor(getResources().getColor(R.color.black));
            view_new_line.setVisibility(View.INVISIBLE);
            view_frequent.setVisibility(View.INVISIBLE);
            view_vip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }



    @Override
    public void onClick(View view) {
       // Each tab moves the pager with a smooth scroll. The tab restyling is left to
       // onPageSelected.
       switch (view.getId()){
           case R.id.ll_new_customer:
               view_pager.setCurrentItem(1,true);
               break;
           case R.id.ll_frequenter_customer:
               view_pager.setCurrentItem(2,true);
               break;
           case R.id.ll_vip_customer:
               view_pager.setCurrentItem(0,true);
               break;
       }
    }

    /**
     * Required by the view contract. No loading indicator is shown on this screen.
     */
    @Override
    public void showLoading(String tips) {

    }

    @Override
    public void hideLoading() {

    }
}
