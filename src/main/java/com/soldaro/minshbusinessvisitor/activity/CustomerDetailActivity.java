/*
 * Shows one customer's profile header and two horizontal grids of capture records, the latest list
 * and the history list, with a presenter doing all data work. onCreate reads "person_id" and
 * builds both grids before the header views. Each onResume asks the presenter for customer info,
 * and refreshInfo fills the header, resets every paging counter and requests the first page of
 * both lists. The presenter answers through updateLatestData and updateRecentlyData, which replace
 * or append depending on the current offset. Scrolling to the end requests further pages, and
 * long-press removal is confirmed through the presenter and changeCaptureList.
 */
package com.soldaro.minshbusinessvisitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soldaro.soldaro_app_base.mvp.PresenterActivity;
import cn.soldaro.soldaro_app_base.util.Dates;
import cn.soldaro.soldaro_app_base.util.Windows;

import com.githang.statusbar.StatusBarCompat;
import com.soldaro.frecyclerview.recyclerview.adapter.SimpleRvAdapter;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.bean.Person;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.ConstantStr;
import com.soldaro.minshbusinessvisitor.contract.CustomerDetailContract;
import com.soldaro.minshbusinessvisitor.presenter.CustomerDetailPresenter;
import com.soldaro.minshbusinessvisitor.utils.DialogUtils;
import com.soldaro.minshbusinessvisitor.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 顾客详情
 */
public class CustomerDetailActivity extends PresenterActivity<CustomerDetailContract.Presenter>
		implements CustomerDetailContract.View {
	private RelativeLayout rl_detail_bg;
	private ImageView img_head;
	private ImageView img_vip;
	private TextView tv_name;
	private TextView tv_info;
	private Person mPerson;

	private SimpleRvAdapter<Capture> mLatestAdapter;
	private SimpleRvAdapter<Capture> mHistoryAdapter;
	/**
	 * Backing lists for the two grids. They are mutated in place and followed by adapter
	 * notifications, and the full-screen dialog also reads them by position.
	 */
	private List<Capture> mLatestData = new ArrayList<>();
	private List<Capture> mHistoryData = new ArrayList<>();
	/**
	 * Offset sent with the next page request. A value of 0 tells the update callbacks to replace
	 * the list instead of appending.
	 */
	private int latestCurrentOffset = 0;
	private int historyCurrentOffset = 0;
	/**
	 * Count of extra pages requested after the first one. The scroll listeners use it to compute
	 * the size a full run of pages would reach.
	 */
	private int latestCount = 0;
	private int recentlyCount = 0;
	/**
	 * Items removed locally since the last reset. They are added back to the list size so removals
	 * don't make a full page look short.
	 */
	private int latestRemovedCount = 0;
	private int recentlyRemovedCount = 0;

	private int personId;
	/**
	 * Stays -1 until refreshInfo runs. Type 4 chooses the black-list edit screen and the dark
	 * header, and type 1 shows the VIP badge.
	 */
	private int personType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_detail);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.statusBar), true);

		// A missing extra yields -1, which makes onResume close the screen.
		personId = getIntent().getIntExtra("person_id", -1);
		// The adapters are built here, before any presenter callback can call notify on them.
		initLatest();
		initRecently();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (-1 != personId) {
			// This runs on every resume, so returning from an edit screen reloads the info and
			// restarts paging from offset 0.
			getPresenter().doGetCustomerInfo(personId);
		} else
			finish();
	}

	@Override
	@NonNull
	protected CustomerDetailContract.Presenter onCreatePresenter() {
		return new CustomerDetailPresenter(this);
	}

	private void initView() {
		ImageView backView = $(R.id.img_back);

		rl_detail_bg = $(R.id.rl_detail_bg);
		img_head = $(R.id.img_head);
		img_vip = $(R.id.img_vip);
		tv_name = $(R.id.tv_name);
		tv_info = $(R.id.tv_info);

		LinearLayout ll_edit = $(R.id.ll_edit);
		ll_edit.setOnClickListener(v -> {
			Intent intent;
			// Before refreshInfo has run, personType is -1 and mPerson is still null, so a tap
			// opens EditCustomerActivity with a null extra.
			if (personType == 4)
				intent = new Intent(this, EditBlackCustomerInfoActivity.class);
			else
				intent = new Intent(this, EditCustomerActivity.class);
			intent.putExtra("customer", mPerson);
			startActivity(intent);
		});

		backView.setOnClickListener(v -> finish());
	}

	/**
	 * 刷新顾客信息
	 */
	@Override
	public void refreshInfo(Person p) {
		if (p != null) {
			mPerson = p;
			personType = p.getType();
			GlideUtils.displayImageCircle(mPerson.getFullFaceUrl(), img_head);
			if (p.getType() == 1) {
				img_vip.setVisibility(View.VISIBLE);
				rl_detail_bg.setBackgroundResource(R.drawable.shape_rect_bg_gold);
			} else if (p.getType() == 4) {
				img_vip.setVisibility(View.GONE);
				rl_detail_bg.setBackgroundResource(R.drawable.shape_rect_bg_black);
			} else {
				img_vip.setVisibility(View.GONE);
				rl_detail_bg.setBackgroundResource(R.drawable.shape_rect_bg_blue);
			}
			tv_name.setText(TextUtils.isEmpty(p.getName()) ? "" : p.getName());
			// Gender 0 and age 0 are left out. For example, gender 1 and age 30 give "男/30/"
			// followed by the type text, while gender 0 and age 0 give only the type text.
			tv_info.setText((p.getGender() == 0 ? "" : (p.getGender() == 1 ? "男" : "女") + "/")
					+ (p.getAgeByBirthday() == 0 ? "" : (p.getAgeByBirthday() + "/")) + p.getTypeCustomer());
			// The id is taken from the returned person, so later page requests use the server's
			// id.
			personId = p.getId();
			// The counters are reset before the two requests, because the update callbacks read
			// the offsets to choose between replacing and appending.
			latestCurrentOffset = historyCurrentOffset = latestCount = recentlyCount = latestRemovedCount = recentlyRemovedCount = 0;

			getPresenter().doGetPersonCaptureRecord(personId, CustomerDetailPresenter.LATEST, latestCurrentOffset);
			getPresenter().doGetPersonCaptureRecord(personId, CustomerDetailPresenter.RECENTLY, historyCurrentOffset);
		}

	}

	@Override
	public void removeBlackList() {
		finish();
	}

	@Override
	public void changeCaptureList(boolean success, boolean isRemoveHistoryData, int position) {
		// On failure both lists stay untouched. The position is the adapter index captured at the
		// time of the long press.
		if (!success)
			return;

		if (isRemoveHistoryData) {
			mHistoryData.remove(position);
			mHistoryAdapter.noticeItemRemoved(position);
			recentlyRemovedCount++;
		} else {
			mLatestData.remove(position);
			mLatestAdapter.noticeItemRemoved(position);
			latestRemovedCount++;
		}
	}

	@Override
	public void updateLatestData(List<Capture> data) {
		// Offset 0 marks a first page, so the whole list is replaced, including rows from an
		// earlier person or load.
		if (latestCurrentOffset == 0) {
			mLatestData.clear();
			mLatestData.addAll(data);
			mLatestAdapter.notifyDataSetChanged();
		} else {
			// Appending from the old size keeps existing rows in place. For example, 20 loaded
			// rows plus 7 new ones notify an insert at 20 with a count of 7.
			int startPosition = mLatestData.size();
			mLatestData.addAll(data);
			mLatestAdapter.notifyItemRangeInserted(startPosition, data.size());
		}
	}

	@Override
	public void updateRecentlyData(List<Capture> data) {
		if (historyCurrentOffset == 0) {
			mHistoryData.clear();
			mHistoryData.addAll(data);
			mHistoryAdapter.notifyDataSetChanged();
		} else {
			int startPosition = mHistoryData.size();
			mHistoryData.addAll(data);
			mHistoryAdapter.notifyItemRangeInserted(startPosition, data.size());
		}
	}

	@Override
	public void showLoading(String message) {
		showLoadingDialog(message);
	}

	@Override
	public void hideLoading() {
		hideLoadingDialog();
	}

	// 历史抓拍数据
	private void initRecently() {
		RecyclerView recyclerView = findViewById(R.id.recycler_history);
		int sw = Windows.getScreenWidth(this);
		// Each cell is a third of the screen width.
		int itemW = sw / 3 ;
		/** Grid布局方式 **/
		// 创建一个RvAdapter
		mHistoryAdapter = new SimpleRvAdapter.Builder<Capture>(this).dataSource(mHistoryData)
				.overrideWidth(itemW) // 设置宽度像素值
				.itemLayout(R.layout.item_customer_detail) // 设置布局
				.whenConvert((adapter, holder, entity, position) -> {
					ImageView img_head = holder.getView(R.id.img_head);
					GlideUtils.displayImageRect(entity.getFullFaceUrl(), img_head);
					holder.setText(R.id.tv_location, entity.getStoreName());
					holder.setText(R.id.tv_date, Dates.dateToString(new Date(entity.getTimestamp()), "yyyy-MM-dd HH:mm"));
				})
				.setOnItemClickListener((adapter, holder, position) -> showImageViewDialog(1, position))
				.setOnItemLongClickListener((adapter, holder, position) -> {
					DialogUtils.showConfirmTips(this, "警告", "是否移除该张照片", () -> {
						// The position is captured when the long press happens, and true routes
						// the removal to the history list.
						getPresenter().doAbandonCapture(mHistoryData.get(position).getId(), true, position);
					});
					return true;
				})
				.build();// 创建出Adapter

		// 创建横向网格布局管理器,每一列有三行
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);//设置网格布局的方向
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(mHistoryAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int offset = recyclerView.computeHorizontalScrollOffset();
				int extent = recyclerView.computeHorizontalScrollExtent();
				int range = recyclerView.computeHorizontalScrollRange();
				// offset != 0 skips the callback that arrives while still at the start. The end is
				// reached once the visible extent covers the remaining range.
				if (offset != 0 && offset + extent >= range) {
					show_message(getString(R.string.loading_wait));
					// Full pages mean size + removed == (count + 1) × limit. With a limit of 20,
					// 20 loaded rows and count 0 request offset 20 and raise count to 1. If that
					// page returns 7 rows, 27 ≠ 40, so no further request is made.
					if (mHistoryData.size() + recentlyRemovedCount != (recentlyCount + 1) * ConstantStr.limit) {
						// The offset is updated even when nothing is fetched.
						historyCurrentOffset = mHistoryData.size();
						show_message(getString(R.string.no_data));
					} else {
						recentlyCount++;
						historyCurrentOffset = mHistoryData.size();
						getPresenter().doGetPersonCaptureRecord(personId, CustomerDetailPresenter.RECENTLY, historyCurrentOffset);
					}
				}
			}
		});

	}

	private void initLatest() {
		RecyclerView recyclerView = findViewById(R.id.recycler_latest);
		int sw = Windows.getScreenWidth(this);
		int itemW = sw / 3 ;
		/** Grid布局方式 **/
		// 创建一个RvAdapter
		mLatestAdapter = new SimpleRvAdapter.Builder<Capture>(this).dataSource(mLatestData)
				.overrideWidth(itemW) // 设置宽度像素值
				.itemLayout(R.layout.item_customer_detail) // 设置布局
				.whenConvert((adapter, holder, entity, position) -> {
					ImageView img_head = holder.getView(R.id.img_head);
					GlideUtils.displayImageRect(entity.getFullFaceUrl(), img_head);
					holder.setText(R.id.tv_location, entity.getStoreName());
					holder.setText(R.id.tv_date, Dates.dateToString(new Date(entity.getTimestamp()), "yyyy-MM-dd HH:mm"));
				})
				.setOnItemClickListener((adapter, holder, position) -> showImageViewDialog(0, position))
				.setOnItemLongClickListener((adapter, holder, position) -> {
					DialogUtils.showConfirmTips(this, "警告", "是否移除该张照片", () -> {
						// false routes the removal to the latest list, and the index is the one
						// captured at the long press.
						getPresenter().doAbandonCapture(mLatestData.get(position).getId(), false, position);
					});
					return true;
				})
				.build();// 创建出Adapter

		// 创建横向网格布局管理器,每一列有三行
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);//设置网格布局的方向
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(mLatestAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int offset = recyclerView.computeHorizontalScrollOffset();
				int extent = recyclerView.computeHorizontalScrollExtent();
				int range = recyclerView.computeHorizontalScrollRange();
				if (offset != 0 && offset + extent >= range) {
					show_message(getString(R.string.loading_wait));
					// Same page-completeness check as the history grid, with its own counters and
					// a different message.
					if (mLatestData.size() + latestRemovedCount != (latestCount + 1) * ConstantStr.limit) {
						latestCurrentOffset = mLatestData.size();
						show_message(getString(R.string.have_no));
					} else {
						latestCount++;
						latestCurrentOffset = mLatestData.size();
						getPresenter().doGetPersonCaptureRecord(personId, CustomerDetailPresenter.LATEST, latestCurrentOffset);
					}
				}
			}
		});
	}


	/**
	 * 显示大图展示
	 *
	 */
	private void showImageViewDialog(int type, int position) {
		// Type 0 opens the latest list and any other value opens the history list. The dialog
		// receives the whole list and the starting index.
		if (type == 0) {
			DialogUtils.showFullScreenDialog(position, mLatestData, this);
		} else {
			DialogUtils.showFullScreenDialog(position, mHistoryData, this);
		}
	}

}
