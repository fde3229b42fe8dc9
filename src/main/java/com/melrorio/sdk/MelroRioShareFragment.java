/*
 * Shows a header of share buttons above a pull-to-refresh list of recommended entries, and loads
 * that list from the "systemRecommendService" endpoint. initView builds the header, chooses the
 * visible buttons from MelroRioSNS.shareType and routes their clicks through onClick to
 * onClickShare, which posts through Umeng's ShareAction. requestRecomData queues a POST with
 * DownloadTaskManager; the reply arrives in downloadTaskUpdate, which stores it in taskResult and
 * posts a message to mHandler, where parseRecomListData refills recommendList and the adapter is
 * notified. The lifecycle callbacks combine isFirstShow, isSwitchTab and isOnStart with the
 * current tab index to decide whether onResume reloads. ListAdapter holds the same recommendList
 * object, so the list is refilled in place rather than replaced.
 */
package com.melrorio.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ParserError")
public class MelroRioShareFragment extends Fragment implements View.OnClickListener, DownloadObserver, AdapterView.OnItemClickListener {
	/**
	 * Shared object returned by getInstance; newInstance does not set it.
	 */
	public static MelroRioShareFragment instance;
	private View mView;
	/**
	 * Set to the application context in onCreateView and read by the toasts, the share listener
	 * and both adapters, so those must run after the first onCreateView.
	 */
	private static Context mContext;
	private PullToRefreshListView mListView;
	private ImageView aries_share_weixin;
	private ImageView aries_share_circle;
	private ImageView aries_share_sina;
	private ImageView aries_share_facebook;
	private ImageView aries_share_twitter;
	private ImageView aries_share_google;
    private LinearLayout share_list_head_layout;
    private ListAdapter mAdapter;
    
    /**
     * True while a pull gesture started the load; requestRecomData then skips the loading overlay,
     * and both handler branches reset it.
     */
    private boolean isRefresh = false;
    private RelativeLayout aries_share_loading_layout;
    /**
     * ListAdapter keeps this same object, so parseRecomListData clears and refills it instead of
     * assigning a new list; assigning one would leave the adapter showing the old entries.
     */
    private ArrayList<MelroRioRecomBean> recommendList = new ArrayList<>();
    /**
     * Stays true until the first onResume after the view exists, so onCreateView can start the
     * initial load only during the first display.
     */
    private boolean isFirstShow = true;
    /**
     * Set in onPause while this tab is current and cleared in onStart; if still set at onResume,
     * the list reloads.
     */
    private boolean isSwitchTab = false;
    /**
     * Set in onStart while this tab is current and cleared at the end of every later onResume, so
     * a resume that follows onStart does not reload through the second branch.
     */
    private boolean isOnStart = false;
    
    // 友盟分享用
    private String shareImageUrl = null;
    /**
     * Default share link, replaced by MelroRioUserMess.user_share_target_url whenever that is
     * non-null.
     */
    private String targetUrl = "http://en.melrorio.net/";
    /**
     * Reports each share outcome as a short toast built from the platform name, using the static
     * mContext.
     */
    private UMShareListener umShareListener = new UMShareListener() {
		
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mContext, platform+ " 分享成功啦", Toast.LENGTH_SHORT).show();
			
		}
		
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext, platform+" 分享失败啦", Toast.LENGTH_SHORT).show();
			
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mContext, platform+" 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Creates the fragment on the first call and returns that same object on every later call.
	 */
	public static MelroRioShareFragment getInstance() {
	      if (instance == null){
	    	  instance  = new MelroRioShareFragment();
	      }
	      return instance;
	}
	
    static MelroRioShareFragment newInstance(DisplayImageOptions op){
        return new MelroRioShareFragment();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//这里返回view
		mContext = getActivity().getApplicationContext();
		// The view is inflated and initView runs once per fragment; later calls reuse mView with
		// its adapter and header.
		if (mView == null) {
			mView = inflater.inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_tab_layout_3"), container, false);
			initView();
		}
		// A View can have only one parent, so the cached view is detached from the container of an
		// earlier call; without this, attaching it to the new container throws
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) mView.getParent();
	    if (parent != null) {  
	        parent.removeView(mView);  
	    } 
	    
	    // This tab is index 3 when a rank page exists and index 2 when rankRelation is "norank";
	    // data loads here only on the first display while this tab is the one shown.
	    if (isFirstShow && ((MelroRioSNS.rankRelation != "norank" && MelroRioCommunityAct.ShowPageIndex == 3)
	    		|| (MelroRioSNS.rankRelation == "norank" && MelroRioCommunityAct.ShowPageIndex == 2))) {
	    	requestRecomData(getActivity());
	    }
	    
		return mView;
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		mListView = (PullToRefreshListView) mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_share_xlistview"));
		aries_share_loading_layout = (RelativeLayout) mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_share_loading_layout"));
		// With Mode.DISABLED the pull gestures stay off, so the refresh listener set below is not
		// reached unless the mode is changed.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		// 初始化header视图
		share_list_head_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_share_head"), null);
        aries_share_weixin = (ImageView) share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id", "aries_share_weixin")); 
        aries_share_circle = (ImageView) share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id", "aries_share_circle")); 
        aries_share_sina = (ImageView) share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id", "aries_share_sina")); 
        aries_share_facebook = (ImageView) share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id", "aries_share_facebook"));  
        aries_share_twitter = (ImageView) share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id", "aries_share_twitter")); 
        aries_share_google = (ImageView) share_list_head_layout.findViewById(MYResource.getIdByName(getActivity(), "id", "aries_share_google")); 
        // 0 shows the two WEIXIN buttons, 1 shows only Facebook with a density-scaled left margin,
        // and 2 shows all but Sina; any other value leaves the XML visibility and attaches no
        // click listeners.
        if (MelroRioSNS.shareType == 0) {
        	setShareChina();
        } else if (MelroRioSNS.shareType == 1) {
        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aries_share_facebook.getLayoutParams();
        	lp.setMargins(LogUtils.getFloatFromDensity(getActivity(), 15), 0, 0, 0);
        	aries_share_facebook.setLayoutParams(lp);
        	setShareOverSeas();
        } else if (MelroRioSNS.shareType == 2 ) {
        	setShareGlobal();
        }
        // Added before setAdapter, which ListView required on platform versions before API 19; the
        // header takes list position 0.
        mListView.getRefreshableView().addHeaderView(share_list_head_layout, null, true);
        
        // 加载广告列表
		mAdapter = new ListAdapter(recommendList);
		mListView.setAdapter(mAdapter);
		
		// Both directions reload the whole list; isRefresh keeps the loading overlay hidden while
		// the pull indicator is showing.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh  = true;
				requestRecomData(getActivity());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefresh  = true;
				requestRecomData(getActivity());
			}
		});

		// 初始化友盟分享模块
		initUmengShare();
		addTwitter();
		addGooglePlus();
	}
	
    /**
     * Listeners are also attached to the hidden Sina button, but a GONE view receives no clicks.
     */
    private void setShareChina() {
		aries_share_weixin.setVisibility(View.VISIBLE);
		aries_share_circle.setVisibility(View.VISIBLE);
		aries_share_sina.setVisibility(View.GONE);
		aries_share_facebook.setVisibility(View.GONE);
		aries_share_twitter.setVisibility(View.GONE);
		aries_share_google.setVisibility(View.GONE);
        aries_share_weixin.setOnClickListener(this); 
        aries_share_circle.setOnClickListener(this);
        aries_share_sina.setOnClickListener(this);
    }
	
	private void setShareOverSeas() {
		aries_share_weixin.setVisibility(View.GONE);
		aries_share_circle.setVisibility(View.GONE);
		aries_share_sina.setVisibility(View.GONE);
		aries_share_facebook.setVisibility(View.VISIBLE);
		aries_share_twitter.setVisibility(View.GONE);
		aries_share_google.setVisibility(View.GONE);
		aries_share_facebook.setOnClickListener(this);
		aries_share_twitter.setOnClickListener(this);
		aries_share_google.setOnClickListener(this);
    }
	
    private void setShareGlobal() {
		aries_share_weixin.setVisibility(View.VISIBLE);
		aries_share_circle.setVisibility(View.VISIBLE);
		aries_share_sina.setVisibility(View.GONE);
		aries_share_facebook.setVisibility(View.VISIBLE);
		aries_share_twitter.setVisibility(View.VISIBLE);
		aries_share_google.setVisibility(View.VISIBLE);
        aries_share_weixin.setOnClickListener(this); 
        aries_share_circle.setOnClickListener(this);
        aries_share_sina.setOnClickListener(this);
        aries_share_facebook.setOnClickListener(this);
        aries_share_twitter.setOnClickListener(this);
        aries_share_google.setOnClickListener(this);
    }
	
	/**
	 * 友盟分享组件初始化
	 */
	private void initUmengShare() {
    	Log.LOG = false;
		if (MelroRioUserMess.user_share_target_url != null) {
			targetUrl = MelroRioUserMess.user_share_target_url;
		}
	}

	/**
	 * The image is the bundled default drawable unless a share image URL is set, in which case
	 * that URL is also kept in shareImageUrl. Only GOOGLEPLUS, FACEBOOK and TWITTER build a
	 * ShareAction; GOOGLEPLUS sends fixed text with no title, while the other two send the
	 * configured title and content. Any other platform, including the WEIXIN values passed by
	 * onClick, returns without sharing.
	 */
	private void onClickShare(SHARE_MEDIA platform) {
		UMImage image = new UMImage(getActivity(), MYResource.getIdByName(mContext, "drawable", "ariessdk_share_img_default"));
		if (MelroRioUserMess.user_share_image_url != null) {
			shareImageUrl = MelroRioUserMess.user_share_image_url;
			image = new UMImage(getActivity(), shareImageUrl);
		}
		
		String title = MelroRioUserMess.user_share_title_str;
		String content = MelroRioUserMess.user_share_content_str;
		
		switch (platform) {
			case GOOGLEPLUS:
				new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.GOOGLEPLUS).setCallback(umShareListener).withText("hello umeng").withMedia(image).share();
				break;
			case FACEBOOK:
				Config.isIntentShareFB = false;
				new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.FACEBOOK).setCallback(umShareListener).withTitle(title).withText(content).withMedia(image).share();
			    break;
			case TWITTER:
				new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.TWITTER).setCallback(umShareListener).withTitle(title).withText(content).withMedia(image).share();
				break;
			default:
				break;
		}
	}
	
	private void initWeixin() {
	}

	private void addTwitter() {
		if (MelroRioUserMess.user_share_target_url != null) {
			targetUrl = MelroRioUserMess.user_share_target_url;
		}
	}
	
	private void addGooglePlus() {
		if (MelroRioUserMess.user_share_target_url != null) {
			targetUrl = MelroRioUserMess.user_share_target_url;
		}
	}
	
	/**
	 * 分享按钮监听
	 * @param v
	 */
	@Override
	public void onClick(final View v) {
	    // Clicks are matched by view id against the header buttons; the Sina branch intentionally
	    // does nothing.
	    if (v.getId() == aries_share_weixin.getId()) {
	    	Log.i("点击的是微信", aries_share_weixin.getId() + "");
			onClickShare(SHARE_MEDIA.WEIXIN);
		} else if (v.getId() == aries_share_circle.getId()) {
			Log.i("点击的是朋友圈", aries_share_circle.getId() + "");
			onClickShare(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if (v.getId() == aries_share_sina.getId()) {
			// 新浪微博不做处理
		} else if (v.getId() == aries_share_facebook.getId()) {
			onClickShare(SHARE_MEDIA.FACEBOOK);
		} else if (v.getId() == aries_share_twitter.getId()) {
			onClickShare(SHARE_MEDIA.TWITTER);
		} else if (v.getId() == aries_share_google.getId()) {
			onClickShare(SHARE_MEDIA.GOOGLEPLUS);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	private void initRecommendBean() {
		ArrayList<MelroRioRecomBean> recomList = new ArrayList<MelroRioRecomBean>();
		for (int i = 0; i < 10; i++) {
			MelroRioRecomBean bean = new MelroRioRecomBean();
			bean.setRecomIconUrl("http://image.baidu.com/i?tn=download&word=download&ie=utf8&fr=detail&url=http%3A%2F%2Fpic8.nipic.com%2F20100728%2F2310993_092131041337_2.jpg&thumburl=http%3A%2F%2Fimg4.imgtn.bdimg.com%2Fit%2Fu%3D2393279031%2C2865486083%26fm%3D21%26gp%3D0.jpg");
			bean.setRecomTitle("全民泡泡大战");
			bean.setRecomInfo("腾讯首款泡泡龙休闲手游");
			bean.setRecomPackage("com.test.pack");
			bean.setRecomDetailUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=0&spn=0&di=15027626130&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=1768272809%2C3221433249&os=2449540724%2C4049068008&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F110812%2F1820-110Q20K24526.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fooo_z%26e3Bpw5rtv_z%26e3Bv54AzdH3Fp7h7AzdH3Fda88abAzdH3Fbdca9_z%26e3Bip4s");
			bean.setRecomDownUrl("http://image.baidu.com/i?ct=503316480&z=0&tn=baiduimagedetail&ipn=d&word=图片&pn=0&spn=0&di=15027626130&pi=&rn=1&ie=utf-8&oe=utf-8&cl=2&lm=-1&cs=1768272809%2C3221433249&os=2449540724%2C4049068008&adpicid=0&ln=21&fr=ala&sme=0&cg=&bdtype=0&objurl=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F110812%2F1820-110Q20K24526.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3Fooo_z%26e3Bpw5rtv_z%26e3Bv54AzdH3Fp7h7AzdH3Fda88abAzdH3Fbdca9_z%26e3Bip4s");
			recomList.add(bean);
		}
		
		recommendList = recomList;
	}

	/**
	 * Trace: the first resume after the view is created only clears isFirstShow, because
	 * onCreateView already loaded. A pause and resume without a stop leaves isSwitchTab true, so
	 * the list reloads. A pause, stop and start sets isSwitchTab false and isOnStart true, so that
	 * resume does not reload. If mView is still null, nothing happens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mView != null) {
			if (isFirstShow) {
				isFirstShow = false;
				isOnStart = false;
			} else {
				if (isSwitchTab) {
					requestRecomData(getActivity());
				} else if (!isOnStart && ((MelroRioSNS.rankRelation != "norank" && MelroRioCommunityAct.ShowPageIndex == 3)
			    		|| (MelroRioSNS.rankRelation == "norank" && MelroRioCommunityAct.ShowPageIndex == 2))) {
					requestRecomData(getActivity());
				}
				isOnStart = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same tab test as onCreateView, so isSwitchTab is only marked while this tab is
		// current.
		if ((MelroRioSNS.rankRelation != "norank" && MelroRioCommunityAct.ShowPageIndex == 3)
	    		|| (MelroRioSNS.rankRelation == "norank" && MelroRioCommunityAct.ShowPageIndex == 2)) {
			isSwitchTab = true;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Sets isOnStart so the following onResume skips its second reload branch and resets the
		// flag.
		if ((MelroRioSNS.rankRelation != "norank" && MelroRioCommunityAct.ShowPageIndex == 3)
	    		|| (MelroRioSNS.rankRelation == "norank" && MelroRioCommunityAct.ShowPageIndex == 2)) {
			isSwitchTab = false;
			isOnStart = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 请求推荐队列数据
	 * @param context
	 */
    private void requestRecomData(Context context) {
    	String postData;
    	// The same two fields are sent as XML or as JSON depending on
    	// MelroRioHttpParams.isXmlData.
    	if (MelroRioHttpParams.isXmlData) {
			postData = "<args>" + MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData)
	    			+ "<detail>" + "1" + "</detail>"
	    			+ "<o_type>" + "json" + "</o_type>" + "</args>";
    	} else {
    		postData = MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData)
    			+ MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)
    			+ MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
    	}
    	
    	boolean bol = DownloadTaskManager.getInstance(context).addDownloadTask(
    			MelroRioHttpParams.COMMON_URL + "systemRecommendService", postData, this, true);
		// The overlay shows only when the task manager accepted the task; a pull refresh relies on
		// the list's own indicator instead.
		if (bol && !isRefresh) {
			aries_share_loading_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void downloadImageUpdate(String filePath, int state, Object obj) {
		
	}

	/**
	 * Written by downloadTaskUpdate and read by the handler; only the latest reply is kept.
	 */
	private String taskResult = "";
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so the
     * view updates below run there rather than on the callback's thread.
     */
    private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1: {
					LogUtils.log("Recom 更新UI", "更新UI");
					aries_share_loading_layout.setVisibility(View.GONE);
					isRefresh = false;
					mListView.onRefreshComplete();
					// hret is reset before parsing, so a reply without an "hret" entry counts as a
					// failure. Example:
					// [{"name":"hret","value":"0"},{"name":"msg","value":"[...]"}] leaves hret "0"
					// and triggers notifyDataSetChanged.
					hret = "1";
					parseRecomListData(taskResult);
					if (hret.trim().equals("0")) {
						if (recommendList != null && recommendList.size() > 0) {
							mAdapter.notifyDataSetChanged();
						}	
					} else {
						// On failure, detail is shown only if non-blank; a null reply sets it to
						// "" in parseRecomListData, so no toast appears.
						if (detail != null && !detail.trim().equals("")) {
							Toast.makeText(mContext, detail, Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				// Replies for any other URL only hide the overlay and end the refresh indicator.
				case 2:
					aries_share_loading_layout.setVisibility(View.GONE);
					isRefresh = false;
					mListView.onRefreshComplete();
					break;
			}
		};
	};
	
	/**
	 * 下载队列任务返回
	 */
	@Override
	public void downloadTaskUpdate(String url, String taskResult, int state) {
		LogUtils.logE("downloadTaskUpdate - Url", url);
		LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
		LogUtils.logE("downloadTaskUpdate - state", state + "");
		this.taskResult = taskResult;
		Message message = new Message();
		// The message kind is chosen by exact URL match with the request; state is only logged.
		if (url.equals(MelroRioHttpParams.COMMON_URL + "systemRecommendService")) {
			message.what = 1;
		} else {
			message.what = 2;
		}
		mHandler.sendMessage(message);
	}
	
	/**
	 * hret and detail are filled by parseRecomListData and read by the handler; detail keeps its
	 * previous text when a reply has no "detail" entry.
	 */
	private String hret = "1";
	private String detail = "操作失败";
	/**
	 * Expects a JSON array of {"name","value"} objects: "detail" and "hret" are copied, and "msg"
	 * holds a second JSON array string whose objects supply image, title, content and url; other
	 * names are ignored. New entries go into a temporary list, so a JSONException anywhere leaves
	 * recommendList unchanged. A reply without "msg" empties the list.
	 */
	private void parseRecomListData(String taskResult) {
		try {
			if (taskResult != null) {
				JSONArray json_array = new JSONArray(taskResult);
				if (json_array != null) {
					ArrayList<MelroRioRecomBean> recomList_tmp = new ArrayList<MelroRioRecomBean>();
					for (int i = 0; i < json_array.length(); i++) {
		    			String name = json_array.getJSONObject(i).optString("name");
		    			if (name.trim().equals("detail")) {
							detail = json_array.getJSONObject(i).optString("value");
						} else if (name.trim().equals("hret")) {
							hret = json_array.getJSONObject(i).optString("value");
						} else if (name.trim().equals("msg")) {
							// 解析msg
							String recomStr = json_array.getJSONObject(i).optString("value");
							JSONArray recom_array = new JSONArray(recomStr);
							if (recom_array != null) {
								for (int j = 0; j < recom_array.length(); j++) {
									MelroRioRecomBean bean = new MelroRioRecomBean();
									// optString yields "" for a missing key, so each bean gets
									// non-null strings even when fields are absent.
									String recomIconUrl = recom_array.getJSONObject(j).optString("image");
									String recomName = recom_array.getJSONObject(j).optString("title");
									String recomInfo = recom_array.getJSONObject(j).optString("content");
									String recomDetailUrl = recom_array.getJSONObject(j).optString("url");
									bean.setRecomIconUrl(recomIconUrl);
									bean.setRecomTitle(recomName);
									bean.setRecomInfo(recomInfo);
									bean.setRecomDetailUrl(recomDetailUrl);
									recomList_tmp.add(bean);
								}
							}
						}
		    		}
					
					// Cleared and refilled in place so ListAdapter, which holds this object, sees
					// the new entries.
					if (recommendList.size() > 0) {
						recommendList.clear();
					}
					recommendList.addAll(recomList_tmp);
				}
			} else {
				hret = "1";
				detail = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI so it can complete share flows started by
		// ShareAction.
		UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the fragment's recommendList through its own reference and uses the fragment's
	 * mContext for inflation and resource lookups.
	 */
	class ListAdapter extends BaseAdapter {
		private ArrayList<MelroRioRecomBean> recommendList;
		public ListAdapter(ArrayList<MelroRioRecomBean> recommendList) {
			this.recommendList = recommendList;
		}

		@Override
		public int getCount() {
			return recommendList.size();
		}

		@Override
		public Object getItem(int position) {
			return recommendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag instead of repeating the
			// findViewById lookups.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_recom_list_item"), null);
				holder = new ViewHolder();
				holder.recom_item_layout = (RelativeLayout) view.findViewById(MYResource.getIdByName(mContext, "id", "recom_item_layout"));
				holder.recom_icon_img = (ImageView) view.findViewById(MYResource.getIdByName(mContext, "id", "recom_icon_img"));
				holder.recom_title_tv = (TextView) view.findViewById(MYResource.getIdByName(mContext, "id", "recom_title_tv"));
				holder.recom_info_tv = (TextView) view.findViewById(MYResource.getIdByName(mContext, "id", "recom_info_tv"));
				holder.recom_download_btn = (ImageView) view.findViewById(MYResource.getIdByName(mContext, "id", "recom_download_btn"));
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Held final so the click listeners below open the URL of the row they were bound
			// with, even after the view is recycled.
			final MelroRioRecomBean bean = recommendList.get(position);
			holder.recom_title_tv.setText(bean.getRecomTitle());
			holder.recom_info_tv.setText(bean.getRecomInfo());
			// The host activity must be MelroRioCommunityAct, since its options are read by
			// cast; any other host throws ClassCastException.
			ImageLoader.getInstance().displayImage(bean.getRecomIconUrl(), holder.recom_icon_img, ((MelroRioCommunityAct)getActivity()).options);
			// Both the download button and the whole row open the detail URL with ACTION_VIEW; a
			// URL not containing "http", such as the "" from a missing field, is ignored.
			holder.recom_download_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();        
					intent.setAction("android.intent.action.VIEW");    
					String url = bean.getRecomDetailUrl();
	            	if (url.contains("http")) {
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);  
						
						startActivity(intent);
	            	}
				}
			});
			holder.recom_item_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	            	String url = bean.getRecomDetailUrl();
	            	if (url.contains("http")) {
						Intent intent = new Intent();        
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);  
						
						startActivity(intent);
	            	}
				}
			});
			return view;
		}

		class ViewHolder {
			RelativeLayout recom_item_layout;
			ImageView recom_icon_img;
			TextView recom_title_tv;
			TextView recom_info_tv;
			ImageView recom_download_btn;
		}
	}
	
	/**
	 * Shows friend icons; it keeps its own context, but image options still come from the hosting
	 * MelroRioCommunityAct.
	 */
	class HorizontalListViewAdapter extends BaseAdapter {
		private ArrayList<MelroRioFriendBean> friendList = new ArrayList<>();
		private Context mContext;
		private LayoutInflater mInflater;
		Bitmap iconBitmap;
		
		/**
		 * 构造方法，完成相关初始化
		 * @param context
		 * @param friendList
		 */
		public HorizontalListViewAdapter(Context context,ArrayList<MelroRioFriendBean> friendList) {
			this.mContext = context;
			this.friendList = friendList; // 传入值
			// The inflater comes from the context passed in, while resource lookups use that same
			// context.
			this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		/**
		 * 返回好友总数
		 */
		@Override
		public int getCount() {
			return friendList.size();
		}
		/**
		 * 返回对应位置的好友
		 */
		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}
		/**
		 * 返回位置信息
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView friend_icon_img;
		}
		/**
		 * 自定义方式构建画面,返回view
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the ViewHolder stored in each view's tag.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with no parent, so the root's layout params are taken from the list
				// when the row is attached.
				convertView = mInflater.inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_friend_list_item"), null);
				holder.friend_icon_img = (ImageView)convertView.findViewById(MYResource.getIdByName(mContext, "id", "friend_icon_img"));
				convertView.setTag(holder);
		    } else {
		        holder = (ViewHolder) convertView.getTag();
		    }
		    MelroRioFriendBean bean = friendList.get(position);
			ImageLoader.getInstance().displayImage(bean.getFriendIconUrl(), holder.friend_icon_img, ((MelroRioCommunityAct)getActivity()).options);

		    return convertView;
		}
	}
}
