/*
 * Builds the home screen from three server requests: a product list, an image banner and a line of
 * notice titles. The product and banner responses are saved in SharedPreferences (the banner URL
 * list also goes to a private file) together with the save date, and are reused on later starts
 * that same day. imageViews, pathString and adList are kept in the same banner order, a scheduled
 * task advances currentItem, and a Handler moves the ViewPager on the main thread. Notice titles
 * rotate through chained animations that share the index field. The back key asks for
 * confirmation, then clears the session state and finishes.
 */
package com.talsaria.fund.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaria.fund.Iinterface.IOperate;
import com.talsaria.fund.R;
import com.talsaria.fund.adapter.MainExpandableListAdapter;
import com.talsaria.fund.adapter.MyBannerAdapter;
import com.talsaria.fund.adapter.MySimpleAdapter;
import com.talsaria.fund.annotation.ViewInject;
import com.talsaria.fund.bean.Advert;
import com.talsaria.fund.bean.Home;
import com.talsaria.fund.bean.Notice;
import com.talsaria.fund.consts.AppSingleton;
import com.talsaria.fund.consts.Cache;
import com.talsaria.fund.consts.Constants;
import com.talsaria.fund.consts.InterfaceAddress;
import com.talsaria.fund.controls.MyBannerPageChangeListener;
import com.talsaria.fund.net.LoadThread;
import com.talsaria.fund.net.RequestServer;
import com.talsaria.fund.tools.DialogTool;
import com.talsaria.fund.tools.FileTool;
import com.talsaria.fund.tools.JsonDataToBeanTool;
import com.talsaria.fund.tools.Tools;
import com.talsaria.fund.util.DateUtil;
import com.talsaria.fund.view.MarqueeTextView;
import com.talsaria.fund.view.MyExpandableListView;
import com.talsaria.fund.view.MyListView;
import com.talsaria.fund.view.PullToRefreshView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主界面
 */
public class MainActivity extends BaseRequestServiceActivity implements
		IOperate, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	@ViewInject(id = R.id.expandableListView_main)
	MyExpandableListView mainListView;
	@ViewInject(id = R.id.listview_yhfund_main)
	MyListView listview;
	@ViewInject(id = R.id.refresh_view)
	PullToRefreshView mPullToRefreshView;
	@ViewInject(id = R.id.tv_main_notice)
	MarqueeTextView noticeTextView;
	@ViewInject(id = R.id.vp)
	ViewPager viewPager;// 页卡内容
	@ViewInject(id = R.id.LinearLayout_banner)
	LinearLayout ll_advertise;
	/**
	 * One view per banner page, filled by getBanner or getLocationBanner; an empty list in
	 * onResume is what triggers loading the banner.
	 */
	private List<ImageView> imageViews;// 滑动的图片集合
	List<Advert> adList;// 接口请求的图片集合
	/**
	 * Page the auto-scroll moves to next; it is written by the scheduler thread in ScrollTask and
	 * read on the main thread by the Handler.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private ScheduledExecutorService scheduledExecutorService;
	public static final String TAG = "MainActivity";
	boolean isStartScroll = true;
	List<Notice> nlist;
	/**
	 * Position in nlist of the next title to show, so the title currently shown is at index - 1.
	 */
	private int index = 0;
	private FileTool cacheFile;
	/**
	 * Banner image URLs in page order; each URL's hashCode names its cached image file, and the
	 * list is saved to banner.obj by saveBanner.
	 */
	List<String> pathString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header refresh is marked complete and the footer hidden, so only pull-down refresh
		// is offered.
		setRightButtonVisibility(false);
		noticeTextView.setOnClickListener(this);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.mFooterView.setVisibility(View.GONE);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mainListView.setGroupIndicator(null);

		String current = DateUtil.getCurrentDate();
		// main_time holds the date the product response in "main" was saved; both are written by
		// getData after a successful request.
		String time = sharedPreferences.getString("main_time", "");
		String result = sharedPreferences.getString("main", "");
		// With no saved date, time becomes today, so the two values compare equal and the cached
		// response is used if there is one.
		if (TextUtils.isEmpty(time)) {
			time = DateUtil.getCurrentDate();
		}
		// The dates are compared as integers, so a response saved on an earlier day is refetched,
		// while one saved today is parsed and shown without a request.
		if (Integer.valueOf(time) < Integer.valueOf(current)) {
			getData();
		} else {
			if (TextUtils.isEmpty(result)) {
				getData();
			} else {
				try {
					Home bean = JsonDataToBeanTool.getJsonDataToBeanUpper(result, Home.class);
					setData(bean.getresult());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		cacheFile = new FileTool(this);
		imageViews = new ArrayList<ImageView>();
		pathString = new ArrayList<String>();

		getNoticeData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		leftButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.main_left_btn, 0, 0, 0);
		setLeftButtonDrawable(0);
		// A non-empty session key counts as logged in: the left button then shows the user name,
		// or is blank when no name is cached.
		if (!TextUtils.isEmpty(RequestServer.sessionkey)) {
			if (!TextUtils.isEmpty(Cache.USERNAME)) {
				setLeftButtonTextString(Cache.USERNAME);
			} else {
				setLeftButtonTextString("");
			}
		} else {
			setLeftButtonTextString(getString(R.string.login_str));
		}
		if (nlist != null && nlist.size() > 1) {
			startAnim(this, noticeTextView);
		}

		// The banner is loaded only while no page exists, so resuming after a successful load
		// keeps the current pages.
		if (imageViews.size() == 0) {
			try {
				String current = DateUtil.getCurrentDate();
				// "banner" holds the date saveBanner last ran; a date from today means the cached
				// file and images are used, and an older or unparsable one means a new request.
				String bannerTime = sharedPreferences.getString("banner", "");
				if (TextUtils.isEmpty(bannerTime)) {
					getBanner();
				} else {
					if (Integer.valueOf(bannerTime) < Integer.valueOf(current)) {
						getBanner();
					} else {
						getLocationBanner();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				getBanner();
			}

		}

	}

	private void getData() {
		new LoadThread(MainActivity.this, InterfaceAddress.HOME) {
			@Override
			protected void refreshUI(String... result) {
				try {
					Home bean = JsonDataToBeanTool.getJsonDataToBeanUpper(result[0], Home.class);
					// Only a success code stores the raw response and today's date, so a failed
					// request leaves the previous cache in place.
					if ("YHAPP_SUCCESS".equals(bean.getcode())) {
						edit.putString("main", result[0]);
						edit.putString("main_time", DateUtil.getCurrentDate());
						edit.commit();
						setData(bean.getresult());
					} else {
						Tools.initToast(MainActivity.this, bean.getmessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Splits the items by type: type "0" goes to the flat list, every other type becomes one
	 * expandable group in order of first appearance. Example: types 0,1,2,1 give the flat list
	 * [item 0] and groups [[item 1, item 3], [item 2]].
	 */
	private void setData(List<Home> list) {
		if (list != null) {
			List<Home> yhfundlist = new ArrayList<Home>();// yhfund
			List<List<HashMap<String, Object>>> map = new ArrayList<List<HashMap<String, Object>>>();
			List<String> type = new ArrayList<String>();
			boolean isAdd = true;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).gettype().equals("0")) {
					yhfundlist.add(list.get(i));
				} else {
					if (isAdd) {
						type.add(list.get(i).gettype());

						isAdd = false;
					} else {
						// This loop runs once, with j set to the last index, so a type is added
						// only when no earlier group has it. Example: types 1,1,2,1 give
						// type = [1,2].
						for (int j = type.size() - 1; j < type.size(); j++) {
							if (!type.contains(list.get(i).gettype())) {
								type.add(list.get(i).gettype());
							}
						}
					}
				}
			}

			// For each group type, all items of that type are collected in list order and turned
			// into key-value maps for the adapter.
			for (int k = 0; k < type.size(); k++) {
				List<Home> h = new ArrayList<Home>();
				for (int j = 0; j < list.size(); j++) {
					if (type.get(k).toString().equals(list.get(j).gettype())) {
						h.add(list.get(j));
					}
				}
				List<HashMap<String, Object>> hash = JsonDataToBeanTool.beanToListmapUpper(h, Home.class);
				map.add(hash);
			}

			if (yhfundlist.size() > 0) {
				List<HashMap<String, Object>> adapterData1 = JsonDataToBeanTool.beanToListmapUpper(yhfundlist, Home.class);
				// Keys in each row map and the item views they fill, matched by position.
				String[] from1 = { "PRODUCT_CNAME", "prompt", "INCMRATE_OF_7D" };
				int[] to1 = { R.id.tv_main_yhfund_item_name,
						R.id.tv_main_yhfund_item_title,
						R.id.tv_main_yhfund_item_seven };
				MySimpleAdapter sa1 = new MySimpleAdapter(this, adapterData1,
						R.layout.main_yhfund_item, from1, to1, MainActivity.this,
						TAG);
				listview.setAdapter(sa1);
				setListViewHeightBasedOnChildren(listview);
			} else {
				// With no type "0" items the flat list is hidden.
				listview.setVisibility(View.GONE);
			}

			MainExpandableListAdapter sa = new MainExpandableListAdapter(
					MainActivity.this, MainActivity.this, map);
			mainListView.setAdapter(sa);
			group(map);
			setListViewHeightBasedOnChildren(mainListView);

			// 点击分组时保持所有分组展开
			mainListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				// Returning true consumes the click so the group does not collapse, and group
				// re-expands every group.
				@Override
				public boolean onGroupClick(ExpandableListView arg0, View arg1,
						int arg2, long arg3) {
					group(map);
					return true;
				}
			});

		}
	}

	@Override
	public void btnOperate(Map<String, Object> map, String btnTag,
			String moneyString) {
		// btnTag "1" opens details, "0" buys and any other value opens the recharge screen; any
		// exception, such as a missing key in the row map, is only logged.
		try {
			// 基金代码
			String fundcode = map.get("BK_PRODUCT").toString();
			if (btnTag.equals("1")) {
				// 查看详情
				Intent intent;
				// Flat-list rows (type "0") open PurchaseFundDetailActivity with the row map
				// stored in AppSingleton, unless the fund code equals Constants.FUNDCODE[2]; rows
				// from the groups always open FundDetailActivity.
				if (map.get("type").toString().equals("0")) {
					if (Constants.FUNDCODE[2].equals(fundcode)) {
						intent = new Intent(this, FundDetailActivity.class);
						intent.putExtra("intent_key", fundcode);
					} else {
						// The detail screen receives the row map through AppSingleton, with
						// FUNDTYPE copied under the key PRODUCT_TYPE.
						map.put("PRODUCT_TYPE", map.get("FUNDTYPE").toString());
						AppSingleton.getInstance(MainActivity.this).setMap(map);
						intent = new Intent(this,
								PurchaseFundDetailActivity.class);
					}
				} else {
					intent = new Intent(this, FundDetailActivity.class);
					intent.putExtra("intent_key", fundcode);
				}

				startActivity(intent);

			} else {
				// Buying and recharging go ahead only when operationView returns true.
				if (operationView(this,
						getString(R.string.my_asset_purchase_msg), false)) {
					if (btnTag.equals("0")) {
						// 买入
						getPurchaseData(this, fundcode, "", false);
					} else {
						// 充值
						Intent intent = new Intent(this,
								FillMoneyApplyActivity.class);
						intent.putExtra("intent_key", moneyString);
						AppSingleton.getInstance(MainActivity.this).setMap(map);
						startActivity(intent);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_base_left:
			// Without a session key the left button opens the login screen.
			if (TextUtils.isEmpty(RequestServer.sessionkey)) {
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				goHomeUI(this, "3");
			}
			break;
		case R.id.tv_main_notice:
			if (nlist != null) {
				// Shows the full message of the notice whose title is currently displayed, index -
				// 1.
				DialogTool
						.alertDialog(
								this,
								getString(R.string.dialog_notice_title),
								nlist.get(index - 1).getMessage(),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								});
			}
			break;
		}
	}

	private void getBanner() {
		// 获取广告数据
		new LoadThread(MainActivity.this, InterfaceAddress.BANNER) {
			@Override
			protected void refreshUI(String... result) {
				try {
					// Parses the banner response, keeps the ads in adList and builds one page per
					// ad, taking each image from the cache when its URL was already known and
					// requesting it otherwise.
					Advert advert = JsonDataToBeanTool
							.getJsonDataToBean(result[0], Advert.class);
					if ("YHAPP_SUCCESS".equals(advert.getCode())) {
						adList = new ArrayList<Advert>();
						adList = advert.getResult();
						boolean[] isDown = new boolean[adList.size()];

						// isDown[j] is true when ad j's URL is among the cached URLs; that image
						// is then read from its cache file instead of being downloaded.
						if (pathString.size() > 0) {
							imageViews.clear();
							for (int i = 0; i < pathString.size(); i++) {
								for (int j = 0; j < adList.size(); j++) {
									if (pathString.get(i).toString()
											.equals(adList.get(j).getImageUrl())) {
										isDown[j] = true;
									}
								}

							}
							// The saved list is rebuilt below in the order of the new ads.
							pathString.clear();
						}

						if (adList.size() > 0) {
							// 循环加入图片
							for (int i = 0; i < adList.size(); i++) {
								// Cached pages are added in the same loop as downloaded ones, so
								// page order follows adList order.
								if (isDown[i]) {
									// 从缓存加载
									setBannerImage(String
											.valueOf(adList.get(i).getImageUrl()
													.hashCode())
											+ ".jpg");
									pathString.add(adList.get(i).getImageUrl());
									// 缓存没有 重新从接口获取
								} else {
									ImageView imageView = new ImageView(
											MainActivity.this);
									imageView
											.setScaleType(ImageView.ScaleType.FIT_XY);

									String path = adList.get(i)
											.getImageUrl();
									pathString.add(path);
									// The screen width is passed to showImageAsyn under
									// "resolution", and the height it returns is saved as
									// BANNER_HIGHT so a later cached load can size the ViewPager
									// the same way.
									Bundle b = new Bundle();
									b.putString(
											"resolution",
											ScreenWidth
													+ "");
									int h = showImageAsyn(imageView, path,
											R.drawable.banner, true, b);
									edit.putInt("BANNER_HIGHT", h);
									edit.commit();
									// The ViewPager is set to the full screen width and to the
									// height of the last downloaded image.
									viewPager
											.setLayoutParams(new FrameLayout.LayoutParams(
													ScreenWidth, h));
									imageViews.add(imageView);
								}
							}
							// 初始化banner
							initBanner(imageViews.size(), ll_advertise);

							// The response, URL list and today's date are saved only after the
							// pages are built, and only when the ad list is not empty.
							saveBanner(result[0]);
						}

					} else {

						Tools.initToast(MainActivity.this, advert.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	@SuppressWarnings("unchecked")
	private void getLocationBanner() {
		// Rebuilds the banner without a request: the URL list comes from banner.obj, each image
		// from its hashed cache file, the height from BANNER_HIGHT (0 if never saved) and adList
		// from the saved response.
		ObjectInputStream inputStream = null;
		try {
			InputStream fis = openFileInput("banner.obj");
			inputStream = new ObjectInputStream(fis);
			pathString = (ArrayList<String>) inputStream.readObject();
			// An empty saved list builds no pages, so imageViews stays empty and the next onResume
			// tries again.
			if (pathString.size() > 0) {

				imageViews.clear();
				for (int i = 0; i < pathString.size(); i++) {

					// 从缓存加载
					setBannerImage(String.valueOf(pathString.get(i).hashCode())
							+ ".jpg");
					int h = sharedPreferences.getInt("BANNER_HIGHT", 0);
					viewPager.setLayoutParams(new FrameLayout.LayoutParams(
							ScreenWidth, h));

				}

				String result = sharedPreferences.getString("BANNER_DATA", "");

				Advert advert = JsonDataToBeanTool
						.getJsonDataToBean(result, Advert.class);
				// adList is replaced only when the saved response has the success code; otherwise
				// the adapter gets the previous value.
				if ("YHAPP_SUCCESS".equals(advert.getCode())) {
					adList = new ArrayList<Advert>();
					adList = advert.getResult();
				}
				initBanner(imageViews.size(), ll_advertise);
			}
		} catch (Exception e) {
			// Any failure while reading the file or parsing falls back to a network request.
			e.printStackTrace();
			getBanner();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void saveBanner(String result) {
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier banner.obj, so the file always holds the latest
			// URL list.
			FileOutputStream fos = openFileOutput("banner.obj", Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(pathString);
			// The two preference values are written after the file, so a failed file write also
			// leaves the old date, and the next resume on a later day requests again.
			edit.putString("BANNER_DATA", result);
			edit.putString("banner", DateUtil.getCurrentDate());
			edit.commit();
		} catch (Exception e) {
			// 缓存写入失败时忽略
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取温馨提示消息列表
	 */

	private void getNoticeData() {
		// 获取公告数据
		new LoadThread(null, this,
				"https://trade.fundco.example/fund_web_new/wap/getNotice") {
			@Override
			protected void refreshUI(String... result) {
				try {
					Notice bean = JsonDataToBeanTool
							.getJsonDataToBean(result[0], Notice.class);
					// On success the first title is shown at once and index is set to 1, so the
					// animation cycle continues from the second notice; an empty list hides the
					// notice row.
					if ("YHAPP_SUCCESS".equals(bean.getCode())) {
						nlist = bean.getResult();
						if (nlist.size() > 0) {
							index = 0;
							noticeTextView.setText(nlist.get(index).getTitle());
							noticeTextView
									.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.main_notice, 0, 0, 0);
							index = 1;
							if (nlist.size() > 1) {
								startAnim(MainActivity.this, noticeTextView);
							}
						} else {
							((LinearLayout) noticeTextView.getParent())
									.setVisibility(View.GONE);

						}
					} else {
						Tools.initToast(MainActivity.this, bean.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * 
	 * 文字从下往上滚动的动画，轮流显示公告标题
	 */
	private void startAnim(final Context context, final TextView textView) {
		// doInBackground does nothing; the AsyncTask only serves to run onPostExecute on the main
		// thread, where the animations start.
		if (nlist != null && nlist.size() != 0) {
			new AsyncTask<String, Integer, String>() {

				@Override
				protected String doInBackground(String... arg0) {
					return null;
				}

				protected void onPostExecute(String result) {
					final Animation anim = AnimationUtils.loadAnimation(context,
							R.anim.text_scroll_up);
					textView.startAnimation(anim);

					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							final Animation anim2 = AnimationUtils.loadAnimation(
									context, R.anim.text_scroll_finish);
							textView.startAnimation(anim2);
							anim2.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(
										Animation animation) {

								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Index wraps to 0 after the last notice. Example with 3
									// notices: index 1 shows notice 1, then 2, then index 3 wraps
									// to show notice 0 and leaves index 1.
									if (index == nlist.size()) {
										index = 0;
									}
									Notice bean = nlist.get(index++);
									textView.setText(bean.getTitle());
									textView.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.main_notice, 0, 0, 0);

									// Restarting the first animation closes the loop: scroll up,
									// finish animation, next title, scroll up again, until the
									// view is gone.
									textView.startAnimation(anim);
								}
							});
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
				}

			}.execute("");

		}
	}

	/***
	 * 从缓存获取图片设置
	 * 
	 * @param path
	 */
	private void setBannerImage(String path) {
		File file;
		try {
			// Reads a file named by saveBanner's hashing from the FileTool cache directory.
			file = new File(cacheFile.cacheDir, path);
			ImageView imageView = new ImageView(MainActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			FileInputStream fis = new FileInputStream(file.getPath());
			BufferedInputStream bis = new BufferedInputStream(fis);
			Bitmap bm = BitmapFactory.decodeStream(bis);
			bis.close();
			imageView.setImageBitmap(bm);

			imageViews.add(imageView);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		// 开启自动滚动图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		ScrollTask scrollTask = new ScrollTask();
		scheduledExecutorService.scheduleAtFixedRate(scrollTask, 3, 6,
				TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * 换行切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				// 图片尚未加载时跳过，避免除零终止定时任务
				int size = imageViews.size();
				if (size == 0) {
					return;
				}
				// The index wraps around the page count; with 3 pages currentItem goes 1, 2, 0, 1
				// and so on.
				currentItem = (currentItem + 1) % size;
				// The page change is posted to the Handler because the ViewPager may only be
				// changed on the main thread and this task runs on the scheduler thread.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * 初始化banner
	 * 
	 * @param size
	 *            图片数量
	 * @param dotsLayout
	 *            显示指示点的布局
	 */
	private void initBanner(int size, LinearLayout dotsLayout) {
		// Old dots are removed first because initBanner runs again on each new banner load.
		dotsLayout.removeAllViews();

		MyBannerAdapter aa = new MyBannerAdapter(MainActivity.this, imageViews,
				adList);
		viewPager.setAdapter(aa);
		// The listener is given the value currentItem has at this moment, together with the dots
		// layout.
		viewPager.setOnPageChangeListener(new MyBannerPageChangeListener(
				currentItem, ll_advertise));

		// Dots are drawn only for more than one page; each is 8 by 8 pixels with a 15-pixel right
		// margin, its id is its position, and the first one starts highlighted.
		if (size > 1) {
			// 将点点加入到ViewGroup中
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(8,
					8);
			params.setMargins(0, 0, 15, 0);

			for (int i = 0; i < size; i++) {
				ImageView galleryPosition = new ImageView(MainActivity.this);
				galleryPosition.setId(i);
				if (i == 0) {
					galleryPosition.setBackgroundResource(R.drawable.pager_bright);
				} else {
					galleryPosition.setBackgroundResource(R.drawable.pager);
				}

				galleryPosition.setLayoutParams(params);
				dotsLayout.addView(galleryPosition);
			}
		}
	}

	/**
	 * 换行切换图片
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread, since the Handler is created when the activity is constructed;
		// it reads whatever currentItem ScrollTask last set.
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);

		}
	};

	@Override
	protected void onStop() {
		// Stopping the executor ends the auto-scroll while the activity is not visible.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 分组展开
	 * 
	 * @param groups
	 */
	private void group(List<List<HashMap<String, Object>>> groups) {
		// Expands every group, from the last to the first.
		int temp_num = groups.size();
		while (temp_num > 0) {
			mainListView.expandGroup(temp_num - 1);
			temp_num--;
		}
		// 默认都是展开的
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 禁止父布局拦截触摸事件，使banner可以滑动
		viewPager.getParent().requestDisallowInterceptTouchEvent(true);

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1-second delay the products, banner and notices are all requested again; the
		// refresh header is marked complete right after the requests are started, not when their
		// responses arrive.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
				getBanner();
				getNoticeData();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The footer is hidden in onCreate; this only calls onHeaderRefreshComplete after
				// 1 millisecond.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back does not leave at once: a confirmation dialog appears, and returning true below
			// stops the default back handling.
			DialogTool
					.alertDialog1(
							MainActivity.this,
							getString(R.string.dialog_exit_message),
							getString(R.string.dialog_exit_message_confirm),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// Confirming clears the session key, the cached customer
									// fields and the stored assets, so the app is logged out
									// before the activity finishes.
									RequestServer.sessionkey = "";
									Cache.ID = "";
									Cache.CUSTTYPE = "";
									Cache.ID_TYPE = "";
									Cache.skInvpty = "";
									AppSingleton.getInstance(MainActivity.this)
											.setAllAsset(null);
									arg0.dismiss();
									finish();
								}
							});

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
