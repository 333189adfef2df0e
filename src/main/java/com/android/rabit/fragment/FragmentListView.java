/*
 * A list fragment whose "style" argument picks one of several server lists: circle topics, circle
 * members, circle lots, the user's joined lots in four states, followed auction sessions, point
 * rewards, or reward history. It also picks the adapter and the screen opened on a click. initView
 * reads the arguments, wires the list once and starts some loads; getInfo later dispatches loads
 * on pull-to-refresh and whenever the fragment becomes visible. Each loader builds a URL from the
 * shared page counter and sends it through HttpsUtils. Its callback empties datalist on page 1,
 * appends parsed rows, then updates listSize, isTasking, the refresh header and the adapter. Some
 * loaders also queue message 1 on the inherited handler, which setUserVisibleHint removes when the
 * fragment is hidden.
 */
package com.android.rabit.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.rabit.activity.paimai.PaiMaiZhuanChang;
import com.android.rabit.activity.paimai.PaiPinDetail;
import com.android.rabit.activity.quanzi.PublishHuaTi;
import com.android.rabit.activity.quanzi.QuanziHuaTiDetail;
import com.android.rabit.adapter.CanPinAdapter;
import com.android.rabit.adapter.HuaTiAdapter;
import com.android.rabit.adapter.JiFenAdapter;
import com.android.rabit.adapter.ObjJiFen;
import com.android.rabit.adapter.PaiMaiAdapter;
import com.android.rabit.adapter.QuanYouAdapter;
import com.android.rabit.adapter.ZhuanChangPaiPinAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjJiFenHis;
import com.android.rabit.obj.ObjPaiMai;
import com.android.rabit.obj.ObjQuanyou;
import com.android.rabit.obj.QuanziHuaTi;
import com.android.rabit.utils.Constants;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.MyListView;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited page, isTasking, datalist, listSize, mylist, myAdapter and handler members,
 * which every loader below reads and writes. Because type is set once in initView, one instance
 * holds only one kind of row.
 */
public class FragmentListView extends ParentFragmentListview {
    /**
     * Set from the "style" argument in initView. The values handled here are 1, 2, 3, 15 to 19, 28
     * and 29; any other value leaves the list without an adapter, and getInfo then does nothing.
     */
    int type = 0;// 页面类型 1.话题 2.圈友 3.拍品
    /**
     * circleId goes into the topic, member and lot URLs as text and is parsed to an int only for a
     * member click; circleName is passed only to the topic detail screen.
     */
    String circleId, circleName;
    private ImageView image_publish_huati;
    private LinearLayout progress_layout;
    /**
     * Receives the membership message from getQuanyouData.
     */
    private Handler myHandler;

    /**
     * With this constructor myHandler stays null, so getQuanyouData skips its membership message.
     */
    public FragmentListView() {
        super();
    }

    /**
     * Only this constructor sets myHandler, which lets the owning screen learn whether the current
     * user belongs to the circle.
     */
    public FragmentListView(Handler handler) {
        this.myHandler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only topics (1) and members (2) reload here. requestCode is ignored, so both the detail
        // screen and the publish screen lead to the same reload. The reload restarts at page 1,
        // so datalist is cleared and the new rows come first.
        if (resultCode == getActivity().RESULT_OK) {

            page = 1;
            switch (type) {
                case 1:
                    getHuaTiData();
                    break;
                case 2:
                    getQuanyouData();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void initView(View v) {
        // Both views are looked up before super.initView and before any load is started below, so
        // the CallBackParent instances built by the loaders get a set progress_layout.
        image_publish_huati = (ImageView) v.findViewById(R.id.image_publish_huati);
        progress_layout = (LinearLayout) v.findViewById(R.id.progress_layout);
        super.initView(v);
        // getArguments() must be non-null here. A missing "style" key gives 0, which matches no
        // case in the switch below.
        type = getArguments().getInt("style", 0);
        circleId = getArguments().getString("circleId");
        circleName = getArguments().getString("circleName");
        // Pull-to-refresh resets page to 1 and clears isTasking before calling getInfo, which sets
        // it true again. The page-1 callback then empties datalist before adding rows, so a
        // refresh replaces the list rather than appending to it.
        mylist.setonRefreshListener(new MyListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                isTasking = false;
                getInfo();
            }
        });
        // Each case chooses the adapter and the click target. Cases 1, 15, 16, 17, 18, 19 and 28
        // also start a load here; cases 2, 3 and 29 get their data only when getInfo runs.
        switch (type) {
            case 1:
                image_publish_huati.setVisibility(View.VISIBLE);
                myAdapter = new HuaTiAdapter(getActivity(), datalist);
                mylist.setAdapter(myAdapter);
                mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // The clicked position is one higher than the datalist index, so position
                        // 1 opens datalist.get(0). The same offset is used by every click listener
                        // below.
                        QuanziHuaTi object = (QuanziHuaTi) datalist.get(arg2 - 1);
                        // The request code is type, which is 1 in this case, the same code the
                        // publish button uses.
                        startActivityForResult(
                                new Intent(getActivity(), QuanziHuaTiDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("circleName", circleName).putExtra("object", object),
                                type);
                    }

                });
                image_publish_huati.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-out user gets the login prompt, and no publish screen opens.
                        if (!BaseApplication.is_Login) {
                            Function.getInstance().showLogin(getActivity());
                            return;
                        }
                        startActivityForResult(new Intent(getActivity(), PublishHuaTi.class).putExtra("circleId", circleId).putExtra("type", Constants.HUATIFABU).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
                    }
                });
                // Starts the first topic load with whatever page the parent currently holds.
                getHuaTiData();
                break;

            case 2:
                myAdapter = new QuanYouAdapter(getActivity(), datalist);
                mylist.setAdapter(myAdapter);
                mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        ObjQuanyou objQuanyou = (ObjQuanyou) datalist.get(arg2 - 1);
                        // Integer.valueOf(circleId) throws for a null or non-numeric id. The empty
                        // catch swallows that, so the click then opens nothing.
                        try {
                            startActivity(
                                    new Intent(getActivity(), com.android.rabit.android_paimai.MyListView.class).putExtra("style", 4).putExtra("object", objQuanyou).putExtra("circleId", Integer.valueOf(circleId))
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } catch (Exception e) {
                        }

                    }

                });
                break;
            case 3:
                myAdapter = new ZhuanChangPaiPinAdapter(getActivity(), datalist, 5);
                mylist.setAdapter(myAdapter);
                mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // The try covers both the cast and the start. A row that is not an
                        // ObjPaiMai, such as the owner row getPaiPinData puts first on page 1,
                        // throws ClassCastException, and the click then does nothing.
                        try {
                            ObjPaiMai objectPaimai = (ObjPaiMai) datalist.get(arg2 - 1);
                            startActivity(new Intent(getActivity(), PaiPinDetail.class).putExtra("type", objectPaimai.getStyle()).putExtra("lotid", objectPaimai.getLotsId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } catch (Exception e) {
                        }

                    }

                });
                break;
            case 15://参加中的拍品
                // The state numbers 0, 1, 2 and 3, passed for types 15, 16, 17 and 19, go straight
                // into the type= parameter of the myLotsJoinList request. CanPinAdapter receives
                // the fragment type itself.
                getCanPaiPaiPinData(0);
                myAdapter = new CanPinAdapter(getActivity(), datalist, type);
                mylist.setAdapter(myAdapter);
                mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        ObjPaiMai objectPaimai = (ObjPaiMai) datalist.get(arg2 - 1);
                        startActivity(new Intent(getActivity(), PaiPinDetail.class).putExtra("type", objectPaimai.getStyle()).putExtra("lotid", objectPaimai.getLotsId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                });
                break;
            case 16://等待开拍的拍品
                getCanPaiPaiPinData(1);
                myAdapter = new CanPinAdapter(getActivity(), datalist, type);
                mylist.setAdapter(myAdapter);
                mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        ObjPaiMai objectPaimai = (ObjPaiMai) datalist.get(arg2 - 1);
                        startActivity(new Intent(getActivity(), PaiPinDetail.class).putExtra("type", objectPaimai.getStyle()).putExtra("lotid", objectPaimai.getLotsId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                });
                break;
            case 17://已经成交的拍品
                getCanPaiPaiPinData(2);
                myAdapter = new CanPinAdapter(getActivity(), datalist, type);
                mylist.setAdapter(myAdapter);
                mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        ObjPaiMai objectPaimai = (ObjPaiMai) datalist.get(arg2 - 1);
                        startActivity(new Intent(getActivity(), PaiPinDetail.class).putExtra("type", objectPaimai.getStyle()).putExtra("lotid", objectPaimai.getLotsId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                });
                break;
            case 18://关注的专场列表fragment
                myAdapter = new PaiMaiAdapter(getActivity(), datalist);
                mylist.setAdapter(myAdapter);
                mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Opens the session screen with the whole ObjPaiMai under "obj". The lot
                        // lists pass only the style and lot id.
                        startActivity(new Intent(getActivity(), PaiMaiZhuanChang.class).putExtra("obj", (ObjPaiMai) datalist.get(arg2 - 1)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                });
                getGuanzhuZhuanChang();
                break;
            case 19://已流拍的拍品
                getCanPaiPaiPinData(3);//已经流拍的拍品
                myAdapter = new CanPinAdapter(getActivity(), datalist, type);
                mylist.setAdapter(myAdapter);
                mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                        ObjPaiMai objectPaimai = (ObjPaiMai) datalist.get(arg2 - 1);
                        startActivity(new Intent(getActivity(), PaiPinDetail.class).putExtra("type", objectPaimai.getStyle()).putExtra("lotid", objectPaimai.getLotsId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }

                });
                break;
            case 28://可兑换的积分
                // The reward list uses adapter mode 1 and the history list uses mode 2. Only the
                // reward list starts loading here; neither list sets a click listener.
                myAdapter = new JiFenAdapter(getActivity(), datalist, 1);
                mylist.setAdapter(myAdapter);
                getJiFenDuiHuanData();
                break;
            case 29://积分兑换记录
                myAdapter = new JiFenAdapter(getActivity(), datalist, 2);
                // The history list is loaded only through getInfo, that is, on refresh or when the
                // fragment becomes visible.
                mylist.setAdapter(myAdapter);
                break;
            default:
                break;
        }

    }

    /**
     * isTasking is set before dispatching, and every success callback clears it. The failure
     * callbacks of getHuaTiData, getQuanyouData, getPaiPinData and the two point loaders also
     * clear it. Those of getCanPaiPaiPinData and getGuanzhuZhuanChang leave it as it is.
     */
    @Override
    public void getInfo() {
        isTasking = true;
        switch (type) {
            case 1:
                getHuaTiData();
                break;
            case 2:
                getQuanyouData();
                break;
            case 3:
                getPaiPinData();
                break;
            case 15://参加中的拍品
                getCanPaiPaiPinData(0);
                break;
            case 16://等待开拍的拍品
                getCanPaiPaiPinData(1);
                break;
            case 17://已经成交的拍品
                getCanPaiPaiPinData(2);
                break;
            case 18://关注的专场列表fragment
                getGuanzhuZhuanChang();
                break;
            case 19://已流拍的拍品
                getCanPaiPaiPinData(3);//已经流拍的拍品
                break;
            case 28:
                getJiFenDuiHuanData();
                break;
            case 29:
                getJiFenDuiHuanDataHis();
                break;
            default:
                break;
        }
    }

    /**
     * 获取话题数据
     */
    private void getHuaTiData() {
        // page is read when the URL string is built, so a later change to page does not alter a
        // request already sent.
        String url = URLUtils.URL + "act=getCircleThemeList&circleId=" + circleId + "&currentPage=" + page;
        try {
            // Every loader passes the activity and progress_layout to CallBackParent. Parsed
            // results arrive in Get_Result and errors in Get_Failure.
            HttpsUtils.sendHttpData(getActivity(), url, (new CallBackParent(getActivity(), progress_layout) {

                @Override
                public void Get_Result(JSONObject result) {
                    try {
                        // Clearing only on page 1 makes page 1 a replacement and later pages an
                        // append. For example, the rows of page 2 follow the rows already shown
                        // from page 1.
                        if (page == 1) {
                            datalist.clear();
                        }
                        // getJSONArray throws JSONException if "circleThemeList" is missing. The
                        // catch then skips everything after this point, so isTasking stays true
                        // and the refresh header is not completed.
                        JSONArray array = result.getJSONArray("circleThemeList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            QuanziHuaTi objectHuati = new QuanziHuaTi();
                            objectHuati.setThemeAddtime(Function.getInstance().getString(jo, "themeAddtime"));
                            objectHuati.setThemeId(Function.getInstance().getString(jo, "themeId"));
                            objectHuati.setThemeName(Function.getInstance().getString(jo, "themeName"));
                            objectHuati.setMemberName(Function.getInstance().getString(jo, "memberName"));
                            objectHuati.setThemeCommentcount(Function.getInstance().getString(jo, "themeCommentcount"));
                            datalist.add(objectHuati);
                        }
                        // listSize is the total number of rows held after the append. For example,
                        // it is 20 after page 1 and 40 after page 2 when each page returns 20
                        // topics.
                        listSize = datalist.size();
                        isTasking = false;
                        mylist.onRefreshComplete();
                        myAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Get_Failure(JSONObject result) {
                    // On failure datalist, listSize and the refresh header stay as they were; only
                    // the busy flag is released.
                    isTasking = false;
                }
            }));

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取圈友数据
     */
    private void getQuanyouData() {
        // Adds memberId from BaseApplication.userId to the query; the response's isMember field is
        // read below on page 1.
        String url = URLUtils.URL + "act=getCircleMemberList&circleId=" + circleId + "&memberId=" + BaseApplication.userId + "&currentPage=" + page;
        try {
            HttpsUtils.sendHttpData(getActivity(), url, (new CallBackParent(getActivity(), progress_layout) {
                @Override
                public void Get_Result(JSONObject result) {
                    try {
                        if (page == 1) {
                            datalist.clear();
                            // On page 1 the first row is the circle owner. It is built from
                            // top-level response fields, with a fixed level label and intro text;
                            // later pages add only list members.
                            ObjQuanyou objQuanzhu = new ObjQuanyou(Function.getInstance().getString(result, "memberName"), Function.getInstance().getString(result, "memberAvatar"),
                                    Function.getInstance().getString(result, "cmJointime"), "圈主", "暂无个人介绍", Function.getInstance().getInt(result, "memberId"));
                            String isMember = Function.getInstance().getString(result, "isMember");//1是成员 0不是成员
                            // msg.arg1 carries the top-level memberId. what is 1 when isMember is
                            // the string "1", and 0 for any other value, including a missing one.
                            Message msg = new Message();
                            msg.arg1 = Function.getInstance().getInt(result, "memberId");
                            if ("1".equals(isMember)) {
                                if (myHandler != null) {//发消息通知是否是圈子成员
                                    msg.what = 1;
                                    myHandler.sendMessage(msg);
                                }
                            } else {
                                if (myHandler != null) {
                                    msg.what = 0;
                                    myHandler.sendMessage(msg);
                                }
                            }
                            // The owner row is added after the message is sent and before the list
                            // rows, so it stays at index 0.
                            datalist.add(objQuanzhu);
                        }
                        // If "circleMemberList" is missing, the page-1 clear and the owner row
                        // have already happened, but the adapter is not notified.
                        JSONArray array = result.getJSONArray("circleMemberList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            ObjQuanyou obj = new ObjQuanyou(Function.getInstance().getString(jo, "memberName"), Function.getInstance().getString(jo, "memberAvatar"),
                                    Function.getInstance().getString(jo, "cmJointime"), Function.getInstance().getString(jo, "cmLevelname"), Function.getInstance().getString(jo, "cmIntro"),
                                    Function.getInstance().getInt(jo, "memberId"));
                            datalist.add(obj);
                        }
                        listSize = datalist.size();
                        isTasking = false;
                        mylist.onRefreshComplete();
                        myAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Get_Failure(JSONObject result) {
                    isTasking = false;
                }
            }));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取拍品列表
     */
    private void getPaiPinData() {
        // Lists the lots of the circle. On page 1 the first row is an ObjQuanyou built from
        // top-level fields and the current BaseApplication.userId; the ObjPaiMai lot rows follow
        // it.
        String url = URLUtils.URL + "act=getAuctionLogsList&circleId=" + circleId + "&currentPage=" + page;
        try {
            HttpsUtils.sendHttpData(getActivity(), url, (new CallBackParent(getActivity(), progress_layout) {
                @Override
                public void Get_Result(JSONObject result) {
                    try {
                        if (page == 1) {
                            datalist.clear();
                            ObjQuanyou objQuanzhu = new ObjQuanyou(Function.getInstance().getString(result, "memberName"), Function.getInstance().getString(result, "memberAvatar"),
                                    Function.getInstance().getString(result, "cmJointime"), "圈主", "暂无个人介绍", BaseApplication.userId);
                            datalist.add(objQuanzhu);
                        }
                        JSONArray array = result.getJSONArray("auctionLogsList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            ObjPaiMai object = new ObjPaiMai();
                            // The server "type" is stored as style, and the click listener for
                            // type 3 sends it on as the "type" extra.
                            object.setStyle(Function.getInstance().getInt(jo, "type"));
                            object.setFieldTitle(Function.getInstance().getString(jo, "goodsName"));
                            object.setLotsId(Function.getInstance().getInt(jo, "lotsId"));
                            object.setFieldThumb(Function.getInstance().getString(jo, "goodsImage"));
                            // lotsPrize is read as a double and stored in the text form produced
                            // by formatMoney.
                            object.setPrice(Function.getInstance().formatMoney(Function.getInstance().getDouble(jo, "lotsPrize")));
                            object.setBeginTime(Function.getInstance().getLong(jo, "beginTimeTs"));
                            object.setEndTime(Function.getInstance().getLong(jo, "endTimeTs"));
                            long currentTimeSeconds = System.currentTimeMillis() / 1000l;
                            // The remaining time is in seconds, because System.currentTimeMillis() is
                            // divided by 1000 first. For example, endTimeTs 1000600 at a current
                            // time of 1000000 stores 600. The value goes negative once the end
                            // time has passed.
                            object.setEndTimeTs(Function.getInstance().getLong(jo, "endTimeTs") - currentTimeSeconds);
                            datalist.add(object);
                        }
                        listSize = datalist.size();
                        isTasking = false;
                        mylist.onRefreshComplete();
                        myAdapter.notifyDataSetChanged();
                        // Message 1 is queued only when none is pending, so repeated loads keep at
                        // most one in the queue. setUserVisibleHint removes it when the fragment
                        // is hidden.
                        if (!handler.hasMessages(1))//更新
                            handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Get_Failure(JSONObject result) {
                    isTasking = false;
                }
            }));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取参加的拍品
     */
    private void getCanPaiPaiPinData(final int state) {
        // state selects which joined lots come back: 0 in progress, 1 waiting to start, 2 sold, 3
        // unsold, as the callers in initView and getInfo pass them. The query has no circle id.
        String url = URLUtils.URL + "act=myLotsJoinList&type=" + state + "&currentPage=" + page;
        try {
            HttpsUtils.sendHttpData(getActivity(), url, (new CallBackParent(getActivity(), progress_layout) {
                @Override
                public void Get_Result(JSONObject result) {
                    try {
                        if (page == 1) {
                            datalist.clear();
                        }
                        JSONArray array = result.getJSONArray("lotsJoinList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            ObjPaiMai object = new ObjPaiMai();
                            object.setStyle(Function.getInstance().getInt(jo, "type"));
                            object.setFieldTitle(Function.getInstance().getString(jo, "goodsName"));
                            object.setLotsId(Function.getInstance().getInt(jo, "lotsId"));
                            object.setFieldThumb(Function.getInstance().getString(jo, "goodsImage"));
                            // The shown price comes from bidPrize here, not from lotsPrize as in
                            // getPaiPinData.
                            object.setPrice(Function.getInstance().formatMoney(Function.getInstance().getDouble(jo, "bidPrize")));
                            // startprice is optional. Any exception from reading or formatting it
                            // is swallowed, and the row keeps whatever start price ObjPaiMai holds
                            // by default.
                            try {
                                object.setStartprice(Function.getInstance().formatMoney(Function.getInstance().getDouble(jo, "startprice")));
                            } catch (Exception e) {

                            }
                            object.setBeginTime(Function.getInstance().getLong(jo, "beginTimeTs"));
                            object.setEndTime(Function.getInstance().getLong(jo, "endTimeTs"));

                            // Browse and bid counts are kept as strings exactly as the server
                            // sends them.
                            object.setLotsBrowseNum(Function.getInstance().getString(jo, "lotsBrowseNum"));
                            object.setLotsChujia(Function.getInstance().getString(jo, "lotsChujia"));

                            long currentTimeSeconds = System.currentTimeMillis() / 1000l;
                            // The remaining time is in seconds, computed the same way as in
                            // getPaiPinData.
                            object.setEndTimeTs(Function.getInstance().getLong(jo, "endTimeTs") - currentTimeSeconds);
                            object.setUserId(Function.getInstance().getString(jo, "userId"));
                            datalist.add(object);
                        }
                        listSize = datalist.size();
                        isTasking = false;
                        mylist.onRefreshComplete();
                        myAdapter.notifyDataSetChanged();
                        // Without braces the inner if belongs to this one. Message 1 is queued
                        // only when none is pending and state is 0, so only the in-progress list
                        // (type 15) starts it.
                        if (!handler.hasMessages(1))//更新
                            if (state == 0) {
                                handler.sendEmptyMessage(1);
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failure does nothing, so isTasking keeps its current value, which is true when
                // the call came through getInfo.
                @Override
                public void Get_Failure(JSONObject result) {

                }
            }));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取关注的专场列表
     */
    private void getGuanzhuZhuanChang() {
        // Lists followed auction sessions page by page. The rows are ObjPaiMai objects filled with
        // session fields such as fieldId and lotsNum instead of lot fields.
        String url = URLUtils.URL + "act=myAuctionFieldList&currentPage=" + page;
        try {
            HttpsUtils.sendHttpData(getActivity(), url, (new CallBackParent(getActivity(), progress_layout) {
                @Override
                public void Get_Result(JSONObject result) {
                    try {
                        if (page == 1) {
                            datalist.clear();
                        }
                        JSONArray array = result.getJSONArray("auctionList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            ObjPaiMai obj = new ObjPaiMai();
                            // Only the string "1" marks a session as followed; "0", a missing
                            // field or any other text gives false.
                            String isAtten = Function.getInstance().getString(jo, "isAtten");//是否关注 1 是 0 否
                            if ("1".equals(isAtten)) {
                                obj.setAtten(true);
                            } else {
                                obj.setAtten(false);
                            }
                            obj.setFieldId(Function.getInstance().getInt(jo, "fieldId"));
                            obj.setFieldTitle(Function.getInstance().getString(jo, "fieldTitle"));
                            obj.setFieldThumb(Function.getInstance().getString(jo, "fieldThumb"));
                            obj.setFieldType(Function.getInstance().getString(jo, "fieldType"));
                            obj.setBeginTime(Function.getInstance().getLong(jo, "beginTimeTs"));
                            obj.setEndTime(Function.getInstance().getLong(jo, "endTimeTs"));
                            obj.setLotsNum(Function.getInstance().getString(jo, "lotsNum"));
                            obj.setLotsChujia(Function.getInstance().getString(jo, "lotsChujia"));
                            obj.setLotsBrowseNum(Function.getInstance().getString(jo, "lotsBrowseNum"));
                            obj.setFieldAttenNum(Function.getInstance().getInt(jo, "fieldAttenNum"));
                            long currentTimeSeconds = System.currentTimeMillis() / 1000l;
                            obj.setEndTimeTs(Function.getInstance().getLong(jo, "endTimeTs") - currentTimeSeconds);

                            // style is set last from "type", after the remaining time has been
                            // computed in seconds against the current clock.
                            obj.setStyle(Function.getInstance().getInt(jo, "type"));
                            datalist.add(obj);
                        }
                        listSize = datalist.size();
                        isTasking = false;
                        mylist.onRefreshComplete();
                        myAdapter.notifyDataSetChanged();
                        // Queues message 1 under the same rule as getPaiPinData, so an open
                        // session list also has the update message pending.
                        if (!handler.hasMessages(1))//更新
                            handler.sendEmptyMessage(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Get_Failure(JSONObject result) {

                }
            }));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取积分兑换
     */
    private void getJiFenDuiHuanData() {
        // Sets isTasking itself, so the flag is also true when initView calls this directly for
        // type 28 without going through getInfo.
        isTasking = true;
        String url = URLUtils.URL + "act=pointReward&currentPage=" + page;
        try {
            HttpsUtils.sendHttpData(getActivity(), url, (new CallBackParent(getActivity(), progress_layout) {
                @Override
                public void Get_Result(JSONObject result) {
                    try {
                        if (page == 1) {
                            datalist.clear();
                        }
                        // Each reward becomes an ObjJiFen. All fields, including points and dates,
                        // are kept as strings with no parsing.
                        JSONArray array = result.getJSONArray("pointRewardList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            ObjJiFen object = new ObjJiFen();
                            object.setVoucherTCustomimg(Function.getInstance().getString(jo, "voucherTCustomimg"));
                            object.setVoucherTDesc(Function.getInstance().getString(jo, "voucherTDesc"));
                            object.setVoucherTEndDate(Function.getInstance().getString(jo, "voucherTEndDate"));
                            object.setVoucherTPoints(Function.getInstance().getString(jo, "voucherTPoints"));
                            object.setVoucherTStartDate(Function.getInstance().getString(jo, "voucherTStartDate"));
                            object.setVoucherTTitle(Function.getInstance().getString(jo, "voucherTTitle"));
                            object.setVoucherTId(Function.getInstance().getString(jo, "voucherTId"));

                            datalist.add(object);
                        }
                        listSize = datalist.size();
                        isTasking = false;
                        mylist.onRefreshComplete();
                        myAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Get_Failure(JSONObject result) {
                    isTasking = false;
                }
            }));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取积分兑换记录
     */
    private void getJiFenDuiHuanDataHis() {
        // Sets the flag like the reward loader, although only getInfo calls this, for type 29.
        isTasking = true;
        String url = URLUtils.URL + "act=voucherDetail&currentPage=" + page;
        try {
            HttpsUtils.sendHttpData(getActivity(), url, (new CallBackParent(getActivity(), progress_layout) {
                @Override
                public void Get_Result(JSONObject result) {
                    try {
                        if (page == 1) {
                            datalist.clear();
                        }
                        JSONArray array = result.getJSONArray("voucherDetailList");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            ObjJiFenHis object = new ObjJiFenHis();
                            // The image is read from the "voucherTCustomimg" key, the same key the
                            // reward list uses. The other fields use keys without the T.
                            object.setVoucherCustomimg(Function.getInstance().getString(jo, "voucherTCustomimg"));
                            object.setVoucherCode(Function.getInstance().getString(jo, "voucherCode"));
                            object.setVoucherActiveDate(Function.getInstance().getString(jo, "voucherActiveDate"));
                            object.setVoucherDesc(Function.getInstance().getString(jo, "voucherDesc"));
                            object.setVoucherEndDate(Function.getInstance().getString(jo, "voucherEndDate"));
                            object.setVoucherId(Function.getInstance().getString(jo, "voucherId"));
                            object.setVoucherStartDate(Function.getInstance().getString(jo, "voucherStartDate"));
                            object.setVoucherTitle(Function.getInstance().getString(jo, "voucherTitle"));

                            datalist.add(object);
                        }
                        listSize = datalist.size();
                        isTasking = false;
                        mylist.onRefreshComplete();
                        myAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Get_Failure(JSONObject result) {
                    isTasking = false;
                }
            }));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every time the fragment becomes visible, getInfo runs on a new background thread, so each
     * switch to this page starts a load with the current page. When the fragment is hidden, any
     * pending message 1 is removed from the inherited handler.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            new Thread() {
                public void run() {
                    super.run();
                    // getInfo sets isTasking and the loader builds its URL on this background
                    // thread; where the callback runs depends on HttpsUtils.
                    getInfo();
                }

                ;
            }.start();
        } else {
            // The null check lets a hide pass when the inherited handler is not set.
            if (handler != null) {

                // Only what == 1 is removed, which is the one message the loaders queue on this
                // handler.
                handler.removeMessages(1);
            }
        }
    }
}
