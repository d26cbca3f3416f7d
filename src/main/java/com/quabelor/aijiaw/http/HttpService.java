/*
 * Each static method wraps one server call: it builds the parameters, sends the request and turns
 * the JSON reply into models passed to an HttpCallback. All but three methods target one action
 * URL, BASE_URL plus HOME_IN_ACTION. They pick the operation with a Scope query field and add a
 * sign from SignUtils.postSignature, computed over the POST fields, or over the query map when
 * there is no body. MyHttpManager.getWithJSON sends these requests, and CommonActionCallBackString
 * delivers the reply text to callBackWithJSON. The other three call x.http() directly, for a
 * geocoder, the pay pre-order URL and the diagram upload service. No state is kept between calls,
 * and every method returns the Cancelable of its request.
 */
package com.quabelor.aijiaw.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quabelor.aijiaw.constant.HttpConstant;
import com.quabelor.aijiaw.custom.CustomDoorBase;
import com.quabelor.aijiaw.model.ActivityOrderDetailModel;
import com.quabelor.aijiaw.model.ApartmentModel;
import com.quabelor.aijiaw.model.BestPlanModel;
import com.quabelor.aijiaw.model.ClassicLayoutModel;
import com.quabelor.aijiaw.model.CustomDoorFunction;
import com.quabelor.aijiaw.model.CustomFurniture;
import com.quabelor.aijiaw.model.CustomMenuBase;
import com.quabelor.aijiaw.model.CustomStyle;
import com.quabelor.aijiaw.model.CustomTreeFunction;
import com.quabelor.aijiaw.model.FlashGoModel;
import com.quabelor.aijiaw.model.FunitureDetail;
import com.quabelor.aijiaw.model.GuideModel;
import com.quabelor.aijiaw.model.LayoutApartmentModel;
import com.quabelor.aijiaw.model.LayoutTypeModel;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.model.NationalClassicLayout;
import com.quabelor.aijiaw.model.OrderDetailModel;
import com.quabelor.aijiaw.model.OrderModel;
import com.quabelor.aijiaw.model.PayInfoModel;
import com.quabelor.aijiaw.model.PlanDetailModel;
import com.quabelor.aijiaw.model.PlanModel;
import com.quabelor.aijiaw.model.PostOrderModel;
import com.quabelor.aijiaw.model.PropertyLayoutModel;
import com.quabelor.aijiaw.model.PropertyModel;
import com.quabelor.aijiaw.model.ScanModel;
import com.quabelor.aijiaw.model.StyleCategoryModel;
import com.quabelor.aijiaw.model.UserModel;
import com.quabelor.aijiaw.model.VersionModel;
import com.quabelor.aijiaw.model.WXPayParameter;
import com.quabelor.aijiaw.utils.PageIndexManager;
import com.quabelor.aijiaw.utils.SignUtils;
import com.quabelor.coreTwoUtil.GJSONUtil;
import com.quabelor.log.Logger;
import com.quabelor.model.JSONModel;
import com.quabelor.xUtil.GBaseHttpParams;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 接口
 */

public class HttpService {

    /**
     * 根据经度维度获取城市
     */
    public static Callback.Cancelable getCityName(final Context context, String lat, String lng, final HttpCallback callback) {
        // The geocoder is called through x.http() directly rather than MyHttpManager, so no Scope
        // or sign is added; only the three query fields below are sent.
        GBaseHttpParams params = new GBaseHttpParams("http://api.map.baidu.com/geocoder");
        Map<String, String> postMap = new HashMap<>();
        postMap.put("output", "json");
        // The coordinates travel as one field, latitude first and joined by a comma: lat "31.2"
        // and lng "121.4" become "31.2,121.4".
        postMap.put("location", lat + "," + lng);
        postMap.put("key", "YOUR_BAIDU_MAP_KEY");
        params.putGETParams(postMap);
        return x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.e("Aye", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a status of "OK" is read further; any other status shows a long toast
                    // and leaves the callback without either onSuccess or onFail.
                    if (jsonObject.get("status").toString().equals("OK")) {
                        // The city sits two levels down, under result and then addressComponent;
                        // each level is re-read from its string form into a new org.json object,
                        // and a missing key throws JSONException, which the catch below handles.
                        JSONObject obj = new JSONObject(jsonObject.get("result").toString());
                        obj = new JSONObject(obj.get("addressComponent").toString());
                        if (callback != null) callback.onSuccess(obj.get("city").toString());
                    } else {
                        Toast.makeText(context, "地点获取失败,请手动选取", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, so for a malformed reply the callback hears
                    // nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and server errors reach the caller as the throwable's message, which
                // Throwable allows to be null.
                if (callback != null) callback.onFail(ex.getMessage());
            }

            // Cancelling through the returned Cancelable reports nothing to the callback, and
            // onFinished adds nothing either.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 获取热销城市
     */
    public static Callback.Cancelable getHotCity(final Context context, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Map<String, String> postMap = new HashMap<>();
        // With no POST body, Scope itself is in the map that gets signed.
        postMap.put("Scope", "GetHotCity");
        // The argument is evaluated before put runs, so the signature is computed over the map
        // without the sign entry, which here means over Scope alone. The Map-typed variable is
        // cast to HashMap, the type that the methods with a body pass to postSignature.
        postMap.put("sign", SignUtils.postSignature((HashMap) postMap, HttpConstant.SECRET));
        params.putGETParams(postMap);
        // Every request in this class that carries only query fields passes 0 to getWithJSON, and
        // every request that fills a POST map passes 1.
        return MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            // No onFailure is overridden here, so a failed request is left to
            // CommonActionCallBackString's own handling and callback.onFail is never called.
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "getHotCity " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is taken as array text and mapped element by element onto LocationModel
                    // by fastjson. The catch is for org.json's JSONException only, so it covers a
                    // reply that is not an object or lacks Data, not fastjson's own parse errors.
                    List<LocationModel> list = JSON.parseArray(jsonObject.get("Data").toString(), LocationModel.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取城市列表
     */
    public static Callback.Cancelable getArea(final Context context) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("Scope", "GetArea");
        postMap.put("sign", SignUtils.postSignature((HashMap) postMap, HttpConstant.SECRET));
        params.putGETParams(postMap);
        // There is no callback parameter, so the reply is only logged and the caller gets nothing
        // back but the Cancelable.
        return MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "getArea " + result);
            }
        });
    }

    /**
     * 获取首页(楼盘)
     */
    public static Callback.Cancelable getIndexProperty(final Context context, int areaID, PageIndexManager pagerInfo, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Logger.e("Aye", areaID + " " + pagerInfo.getStartPage() + " " + pagerInfo.getEndPage());
        // Business fields go in postMap and are sent as the body, while Scope and sign go in
        // getMap as query fields. postMap is declared as a HashMap so it can be signed without a
        // cast.
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("AreaID", String.valueOf(areaID));
        // The paging bounds come from pagerInfo: with start page 1 and end page 10, the body is
        // AreaID, StartIndex=1 and EndIndex=10.
        postMap.put("StartIndex", String.valueOf(pagerInfo.getStartPage()));
        postMap.put("EndIndex", String.valueOf(pagerInfo.getEndPage()));
        // The sign covers only the POST fields, never Scope, so it must be computed after every
        // postMap entry is in place; a field added later would be sent but not signed.
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        getMap.put("Scope", "GetIndexProperty");
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取首页楼盘 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<PropertyModel> list = JSON.parseArray(jsonObject.get("Data").toString(), PropertyModel.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {
                // The base class handles the failure first, then the caller receives msg; both
                // happen for each failure.
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获取首页(经典户型)
     */
    public static Callback.Cancelable getIndexClassicLayout(final Context context, int areaID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("AreaID", String.valueOf(areaID));
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        getMap.put("Scope", "GetIndexClassicLayout");
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取首页经典户型 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is parsed twice, once as a generic fastjson array to reach the nested
                    // members and once into ClassicLayoutModel objects. Both parses read the same
                    // text, so index i names the same element in each.
                    JSONArray jsonArray = JSON.parseArray(jsonObject.get("Data").toString());
                    List<ClassicLayoutModel> list = JSON.parseArray(jsonObject.get("Data").toString(), ClassicLayoutModel.class);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject obs = jsonArray.getJSONObject(i);
                        // Each element must carry LayoutApartment and CarouselUrl: if a key is
                        // absent, get returns null, and calling toString on it throws.
                        List<LayoutApartmentModel> apartments = JSON.parseArray(obs.get("LayoutApartment").toString(), LayoutApartmentModel.class);
                        List<String> carouselUrls = JSON.parseArray(obs.get("CarouselUrl").toString(), String.class);
                        // Each item is tagged with FlashGoModel.TYPE_CLASSIC and given its nested
                        // apartment list and carousel URL strings from the arrays parsed just
                        // above.
                        list.get(i).setType(FlashGoModel.TYPE_CLASSIC);
                        list.get(i).setApartments(apartments);
                        list.get(i).setCarouselurl(carouselUrls);
                    }
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获得全国经典户型
     */
    public static Callback.Cancelable getNationalClassicLayout(final Context context, int layoutType, PageIndexManager pagerInfo, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // LayoutType is sent only for a positive type. For 0 or below, the body holds just
        // StartIndex and EndIndex and the sign covers those two fields; with layoutType 3, all
        // three fields are sent and signed.
        if (layoutType > 0) {
            postMap.put("LayoutType", String.valueOf(layoutType));
        }
        postMap.put("StartIndex", String.valueOf(pagerInfo.getStartPage()));
        postMap.put("EndIndex", String.valueOf(pagerInfo.getEndPage()));
        getMap.put("Scope", "GetNationalClassicLayout");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取全国经典户型 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<NationalClassicLayout> list = JSON.parseArray(jsonObject.get("Data").toString(), NationalClassicLayout.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获取户型类型
     */
    public static Callback.Cancelable getLayoutType(final Context context, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Map<String, String> postMap = new HashMap<>();
        // This is a query-only request like getHotCity, so the signed map holds just Scope.
        postMap.put("Scope", "GetLayoutType");
        postMap.put("sign", SignUtils.postSignature((HashMap) postMap, HttpConstant.SECRET));
        params.putGETParams(postMap);
        return MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取户型类型 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each Data element becomes a LayoutTypeModel, and the whole list goes to the
                    // callback.
                    List<LayoutTypeModel> list = JSON.parseArray(jsonObject.get("Data").toString(), LayoutTypeModel.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }


    /**
     * 获取定制家居首页
     */
    public static Callback.Cancelable getCustomDoorData(Context context, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("Scope", "GetContent");
        postMap.put("sign", SignUtils.postSignature((HashMap) postMap, HttpConstant.SECRET));
        params.putGETParams(postMap);
        return MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("获取定制家具首页", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is a single object here, not an array, and JSONModel.parseModel maps it
                    // onto CustomDoorBase.
                    CustomDoorBase model = JSONModel.parseModel(jsonObject.get("Data").toString(), CustomDoorBase.class);
                    callback.onSuccess(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // This override does not call super, so the base class's failure handling is skipped
            // and only the caller is told.
            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * 获取房间列表
     */
    public static Callback.Cancelable getRoomList(Context context, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("Scope", "GetRoomList");
        postMap.put("sign", SignUtils.postSignature((HashMap) postMap, HttpConstant.SECRET));
        params.putGETParams(postMap);
        // Only callBackWithJSON is overridden, so failures stay with CommonActionCallBackString
        // and never reach callback.onFail.
        return MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each Data element becomes a CustomMenuBase.
                    List<CustomMenuBase> list = JSON.parseArray(jsonObject.get("Data").toString(), CustomMenuBase.class);
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取家具列表
     */
    public static Callback.Cancelable getFurnitureList(Context context, int type, int ID, PageIndexManager pagerInfo, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // The body has four fields, all signed: the paging bounds plus Type and ID. Each is
        // converted with String.valueOf, so type 2 and ID 57 are sent as "2" and "57".
        postMap.put("StartIndex", String.valueOf(pagerInfo.getStartPage()));
        postMap.put("EndIndex", String.valueOf(pagerInfo.getEndPage()));
        postMap.put("Type", String.valueOf(type));
        postMap.put("ID", String.valueOf(ID));
        getMap.put("Scope", "GetFurnitureList");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putPOSTParams(postMap);
        params.putGETParams(getMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("获取家具列表  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<CustomFurniture> list = JSON.parseArray(jsonObject.get("Data").toString(), CustomFurniture.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // This does not call super, so only the caller sees the failure message.
                callback.onFail(msg);
            }
        });
    }

    /**
     * 提交量尺
     */
    public static Callback.Cancelable submitRule(Context context, String phone, String name, int id, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("Phone", phone);
        postMap.put("Name", name);
        // The id parameter is sent under the key AreaID, next to Phone and Name.
        postMap.put("AreaID", String.valueOf(id));
        getMap.put("Scope", "ApplyMeasure");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putPOSTParams(postMap);
        params.putGETParams(getMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("提交量尺  " + result);
                try {
                    // The reply is parsed only so that malformed text lands in the catch and skips
                    // onSuccess. Any readable reply reports success with a null value, whatever it
                    // contains.
                    JSONObject jsonObject = new JSONObject(result);
                    callback.onSuccess(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * 获取家具详情
     */
    public static Callback.Cancelable getFurnitureDetail(Context context, int ID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // The furniture ID is the only body field, so the sign covers ID alone.
        postMap.put("ID", String.valueOf(ID));
        getMap.put("Scope", "GetFunction");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putPOSTParams(postMap);
        params.putGETParams(getMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("获取家具详情  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is a single object mapped onto FunitureDetail.
                    FunitureDetail funitureDetail = JSONModel.parseModel(jsonObject.get("Data").toString(), FunitureDetail.class);

                    if (callback != null) callback.onSuccess(funitureDetail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * 获取风格列表
     */
    public static Callback.Cancelable getStyleList(Context context, PageIndexManager pagerInfo, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // This is paged like getFurnitureList but without a filter: only StartIndex and EndIndex
        // are sent and signed.
        postMap.put("StartIndex", String.valueOf(pagerInfo.getStartPage()));
        postMap.put("EndIndex", String.valueOf(pagerInfo.getEndPage()));
        getMap.put("Scope", "GetStyleList");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("获取风格列表  " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each Data element becomes a CustomStyle.
                    List<CustomStyle> list = JSON.parseArray(jsonObject.get("Data").toString(), CustomStyle.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * 获取特价专区
     */
    public static Callback.Cancelable getFunctionList(Context context, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Map<String, String> getMap = new HashMap<>();
        getMap.put("Scope", "GetFunctionList");
        // The query map is signed as it stands, holding only Scope at this point, and then the
        // sign is added to it.
        getMap.put("sign", SignUtils.postSignature((HashMap) getMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        return MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("获取特价专区 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each Data element becomes a CustomDoorFunction.
                    List<CustomDoorFunction> list = JSON.parseArray(jsonObject.get("Data").toString(), CustomDoorFunction.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * 获取柜门定制
     */
    public static Callback.Cancelable getDoorList(Context context, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Map<String, String> getMap = new HashMap<>();
        getMap.put("Scope", "GetDoorList");
        getMap.put("sign", SignUtils.postSignature((HashMap) getMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        return MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("获取柜门定制 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each Data element becomes a CustomTreeFunction.
                    List<CustomTreeFunction> list = JSON.parseArray(jsonObject.get("Data").toString(), CustomTreeFunction.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * 获取某楼盘户型列表
     */
    public static Callback.Cancelable getPropertyLayoutList(Context context, int propertyID, PageIndexManager pagerInfo, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("StartIndex", String.valueOf(pagerInfo.getStartPage()));
        postMap.put("EndIndex", String.valueOf(pagerInfo.getEndPage()));
        // The property id goes under the key Property, alongside the paging bounds.
        postMap.put("Property", String.valueOf(propertyID));
        getMap.put("Scope", "GetPropertyLayoutList");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        // No onFailure override, so this method never calls callback.onFail for a failed request.
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取户型列表 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<PropertyLayoutModel> list = JSON.parseArray(jsonObject.get("Data").toString(), PropertyLayoutModel.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取某户型空间列表
     */
    public static Callback.Cancelable getApartmentList(Context context, int propertyLayoutID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // PropertyLayoutID is the only body field.
        postMap.put("PropertyLayoutID", String.valueOf(propertyLayoutID));
        getMap.put("Scope", "GetApartmentList");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取某户型空间列表 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<ApartmentModel> list = JSON.parseArray(jsonObject.get("Data").toString(), ApartmentModel.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获取最佳方案
     */
    public static Callback.Cancelable getBestPlan(Context context, int propertyLayoutID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // The layout id is sent under the key PropertyLayout, whereas getApartmentList sends the
        // same kind of id as PropertyLayoutID.
        postMap.put("PropertyLayout", String.valueOf(propertyLayoutID));
        getMap.put("Scope", "GetBestPlan");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        // postSignature is called again on the same postMap only to log the signature next to the
        // id.
        Logger.e("Aye", "PropertyLayout " + String.valueOf(propertyLayoutID) + " " + SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取最佳方案 " + result);
                try {
                    JSONObject jsonDataAll = new JSONObject(result);
                    // The reply nests twice. The outer Data is an object that is mapped whole onto
                    // BestPlanModel, and that object holds its own Data array whose elements each
                    // carry a PlanDetail object.
                    JSONObject jsonObject = new JSONObject(jsonDataAll.get("Data").toString());
                    BestPlanModel model = JSONModel.parseModel(jsonDataAll.get("Data").toString(), BestPlanModel.class);
                    JSONArray jsonArray = JSONArray.parseArray(jsonObject.get("Data").toString());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each array element is turned back into text and re-read as an org.json
                        // object to reach its PlanDetail member.
                        JSONObject obs = new JSONObject(jsonArray.get(i).toString());
                        // Each parsed PlanDetail is appended to the list returned by
                        // getPlanDetail, so that getter must return a non-null list that accepts
                        // adds. With three elements in the inner array, three PlanDetailModel
                        // entries are added after whatever the first parse put there.
                        model.getPlanDetail().add(JSONModel.parseModel(obs.get("PlanDetail").toString(), PlanDetailModel.class));
                    }
                    if (callback != null) callback.onSuccess(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 根据户型获取方案列表
     */
    public static Callback.Cancelable getPlanList(Context context, PageIndexManager pagerInfo, int apartmentID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("StartIndex", String.valueOf(pagerInfo.getStartPage()));
        postMap.put("EndIndex", String.valueOf(pagerInfo.getEndPage()));
        // ApartmentID joins the paging bounds in the signed body.
        postMap.put("ApartmentID", String.valueOf(apartmentID));
        getMap.put("Scope", "GetPlanList");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取方案列表 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each Data element becomes a PlanModel.
                    List<PlanModel> list = JSON.parseArray(jsonObject.get("Data").toString(), PlanModel.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获取方案明细
     */
    public static Callback.Cancelable getPlanDetail(Context context, int planID, final HttpCallback callback) {
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // The plan id goes under the key Plan and is the only body field.
        postMap.put("Plan", String.valueOf(planID));
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        getMap.put("Scope", "getPlanDetail");
        params.putPOSTParams(postMap);
        params.putGETParams(getMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取方案明细 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is one object mapped onto PlanDetailModel.
                    PlanDetailModel model = JSONModel.parseModel(jsonObject.get("Data").toString(), PlanDetailModel.class);
                    if (callback != null) callback.onSuccess(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获取贷款信息
     */
    public static Callback.Cancelable getPlayInfo(Context context, int AreaID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // AreaID is the only body field.
        postMap.put("AreaID", String.valueOf(AreaID));
        getMap.put("Scope", "GetPayInfo");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取贷款信息 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is one object mapped onto PayInfoModel.
                    PayInfoModel model = JSONModel.parseModel(jsonObject.get("Data").toString(), PayInfoModel.class);
                    if (callback != null) callback.onSuccess(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 提交订单
     */
    public static Callback.Cancelable postOrder(Context context, String OrderData, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // OrderData is one body field holding whatever string the caller built, and the sign
        // covers that whole string.
        postMap.put("OrderData", OrderData);
        getMap.put("Scope", "SubmitOrder");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "提交订单 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString reads Data as text, and the resulting list of PostOrderModel is
                    // passed to the callback unchanged.
                    List<PostOrderModel> models = JSONArray.parseArray(jsonObject.getString("Data"), PostOrderModel.class);

                    if (callback != null) callback.onSuccess(models);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 注册会员
     */
    public static Callback.Cancelable register(Context context, String phone, String password, final HttpCallback callback) {

        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // Phone and PassWord make up the signed body.
        postMap.put("Phone", phone);
        postMap.put("PassWord", password);
        getMap.put("Scope", "Regist");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "注册 " + result);
                // The reply is logged but not parsed, so any reply that reaches callBackWithJSON
                // is reported as success with Boolean true.
                if (callback != null) callback.onSuccess(true);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 登录
     */
    public static Callback.Cancelable login(Context context, String phone, String password, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("Phone", phone);
        postMap.put("PassWord", password);
        getMap.put("Scope", "Login");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "登录 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is an array, and only its first element becomes the UserModel. An empty
                    // array makes get(0) throw an index error, which the JSONException catch does
                    // not cover.
                    UserModel user = JSONModel.parseModel(JSONArray.parseArray(jsonObject.get("Data").toString()).get(0).toString(), UserModel.class);

                    if (callback != null) callback.onSuccess(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }


    /**
     * 修改资料
     */
    public static Callback.Cancelable editUserInfo(Context context, UserModel model, final HttpCallback callback) {

        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // User_ID, TrueName and Nick_Name are always put. Most of the fields after them are added
        // only when they hold a value, so an unset field is left out of both the body and the sign
        // rather than sent empty.
        postMap.put("User_ID", String.valueOf(model.getMemberID()));
        postMap.put("TrueName", model.getTrueName());
        postMap.put("Nick_Name", model.getNickName());
        // Birthday is also left out while it still equals the literal text "出生日期", so that text is
        // never sent as a date.
        if (!TextUtils.isEmpty(model.getBirthday()) && !model.getBirthday().equals("出生日期"))
            postMap.put("Birthday", model.getBirthday());
        if (!TextUtils.isEmpty(model.getEmail())) postMap.put("Email", model.getEmail());
        if (!TextUtils.isEmpty(model.getQQ())) postMap.put("QQ", model.getQQ());
        if (!TextUtils.isEmpty(model.getTel())) postMap.put("TelePhone", model.getTel());
        if (!TextUtils.isEmpty(String.valueOf(model.getAreaID())))
            postMap.put("AreaID", String.valueOf(model.getAreaID()));
        if (!TextUtils.isEmpty(model.getAddress())) postMap.put("Address", model.getAddress());
        if (!TextUtils.isEmpty(model.getMobile())) postMap.put("Tel", model.getMobile());
        // Sex is checked only for null, so an empty string is still sent.
        if (model.getSex() != null) postMap.put("Sex", model.getSex());
        getMap.put("Scope", "EditInfo");
        // The sign is computed after every optional field has been decided, so it covers exactly
        // the fields that are sent.
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        Logger.e("Aye", "修改资料Json " + postMap.toString());
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "修改资料 " + result);
                // Success carries true without reading the reply.
                if (callback != null) callback.onSuccess(true);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 修改密码
     */
    public static Callback.Cancelable updatePassword(Context context, String phone, String new_PassWord, final HttpCallback callback) {

        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("Phone", phone);
        // The body pairs the phone with New_PassWord; no other password field is part of this
        // request.
        postMap.put("New_PassWord", new_PassWord);
        getMap.put("Scope", "UpdatePassword");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "修改密码 " + result);
                // As with register, any reply that reaches this point counts as success.
                if (callback != null) callback.onSuccess(true);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获取并发送短信验证码
     */
    public static Callback.Cancelable getCode(Context context, String phone, String type, final HttpCallback callback) {

        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("Phone", phone);
        // type is passed through unchanged as the Type field.
        postMap.put("Type", type);
        getMap.put("Scope", "GetCode");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取并发送短信验证码 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is an array; the Code member of its first element is read and delivered
                    // as a String, so an empty array throws an index error here.
                    JSONArray jsonArray = JSONArray.parseArray(jsonObject.get("Data").toString());
                    JSONObject obs = new JSONObject(jsonArray.get(0).toString());
                    String code = obs.get("Code").toString();
                    if (callback != null) callback.onSuccess(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获取最新版本
     */
    public static Callback.Cancelable getNewVersion(Context context, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // Device is the fixed string "0" on every call and the only body field.
        postMap.put("Device", "0");
        getMap.put("Scope", "GetNewVersion");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取最新版本 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The first element of the Data array becomes the VersionModel.
                    VersionModel model = JSONModel.parseModel(JSONArray.parseArray(jsonObject.get("Data").toString()).get(0).toString(), VersionModel.class);
                    if (callback != null) callback.onSuccess(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 快捷查询
     */
    public static Callback.Cancelable quickCheck(Context context, String memberID, String phone, PageIndexManager
            pagerInfo, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("Phone", phone);
        // MemberID is left out only when it is null, so the signed body has three or four fields;
        // an empty string is still sent.
        if (memberID != null) postMap.put("MemberID", memberID);
        postMap.put("StartIndex", String.valueOf(pagerInfo.getStartPage()));
        postMap.put("EndIndex", String.valueOf(pagerInfo.getEndPage()));
        getMap.put("Scope", "QuickCheck");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "快捷查询订单 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each Data element becomes an OrderModel.
                    List<OrderModel> orderModels = JSONArray.parseArray(jsonObject.get("Data").toString(), OrderModel.class);
                    if (callback != null) callback.onSuccess(orderModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获取拎包入住订单详情
     */
    public static Callback.Cancelable getOrderDetail(Context context, String orderID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("OrderID", orderID);
        getMap.put("Scope", "GetOrderDetail");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        // The sign is computed again on the same postMap only for this log line.
        Logger.e("Aye", orderID + " " + SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取拎包入住订单详情 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data is one object mapped onto OrderDetailModel.
                    OrderDetailModel model = JSONModel.parseModel(jsonObject.get("Data").toString(), OrderDetailModel.class);
                    if (callback != null) callback.onSuccess(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }


    /**
     * 获取活动订单列表
     */
    public static Callback.Cancelable getActivityOrderList(Context context, String userID, final PageIndexManager pagerInfo, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // userID goes in as User_ID, the same key editUserInfo uses, together with the paging
        // bounds.
        postMap.put("User_ID", userID);
        postMap.put("StartIndex", String.valueOf(pagerInfo.getStartPage()));
        postMap.put("EndIndex", String.valueOf(pagerInfo.getEndPage()));
        getMap.put("Scope", "ActivityOrderList");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取活动订单列表 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each Data element becomes an OrderModel, the same type quickCheck returns.
                    List<OrderModel> list = JSON.parseArray(jsonObject.get("Data").toString(), OrderModel.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 获取活动订单详情
     */
    public static Callback.Cancelable getActivityOrderDetail(Context context, String orderID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("OrderID", orderID);
        getMap.put("Scope", "ActivityOrderDetail");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取活动订单详情 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Data arrives as an array, but only its first element is passed on; an empty
                    // array makes get(0) throw.
                    List<ActivityOrderDetailModel> list = JSON.parseArray(jsonObject.get("Data").toString(), ActivityOrderDetailModel.class);
                    if (callback != null) callback.onSuccess(list.get(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 退款申请
     */
    public static Callback.Cancelable refund(Context context, String orderID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("OrderID", orderID);
        getMap.put("Scope", "Refund");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "退款申请 " + result);
                // The reply is not parsed; reaching this point reports success as true.
                if (callback != null) callback.onSuccess(true);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 活动订单退款申请
     */
    public static Callback.Cancelable refundActivityOrder(Context context, String orderID, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        postMap.put("OrderID", orderID);
        // The body is the same as in refund; only the Scope value differs.
        getMap.put("Scope", "RefundActivityOrder");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "活动订单退款申请 " + result);
                // Success is reported as true without reading the reply.
                if (callback != null) callback.onSuccess(true);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }


    /**
     * 获取风格分类
     */
    public static Callback.Cancelable getStyleCategory(Context context, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        Map<String, String> postMap = new HashMap<>();
        postMap.put("Scope", "GetStyleCategory");
        // This is a query-only request, so the sign covers Scope alone and the cast matches
        // postSignature's HashMap argument.
        postMap.put("sign", SignUtils.postSignature((HashMap) postMap, HttpConstant.SECRET));
        params.putGETParams(postMap);
        return MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取风格分类 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString reads Data as text before fastjson maps it onto
                    // StyleCategoryModel.
                    List<StyleCategoryModel> list = JSON.parseArray(jsonObject.getString("Data"), StyleCategoryModel.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }


    /**
     * 根据风格和类型获取家具列表
     */
    public static Callback.Cancelable getFurnitureListByStyleCategory(Context context, int styleID, int
            categoryID, PageIndexManager pagerInfo, final HttpCallback callback) {
        Logger.e(pagerInfo.toString());
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        HashMap<String, String> postMap = new HashMap<>();
        Map<String, String> getMap = new HashMap<>();
        // The Style and Category ids plus the paging bounds make up the signed body. For example,
        // style 2, category 7 and pages 1 to 10 send Style=2, Category=7, StartIndex=1 and
        // EndIndex=10.
        postMap.put("Style", String.valueOf(styleID));
        postMap.put("Category", String.valueOf(categoryID));
        postMap.put("StartIndex", String.valueOf(pagerInfo.getStartPage()));
        postMap.put("EndIndex", String.valueOf(pagerInfo.getEndPage()));
        getMap.put("Scope", "GetFurnitureListByStyleCategory");
        getMap.put("sign", SignUtils.postSignature(postMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        params.putPOSTParams(postMap);
        return MyHttpManager.getWithJSON(context, 1, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "根据风格和类型获取家具列表 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply uses the same CustomFurniture model as getFurnitureList.
                    List<CustomFurniture> list = JSON.parseArray(jsonObject.get("Data").toString(), CustomFurniture.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }


    /**
     * 微信支付预生成订单
     */
    public static Callback.Cancelable getWeChatPayParameter(String body, String out_trade_no, String total_fee, String
            spbill_create_ip, int orderType, final HttpCallback callback) {
        // This uses plain RequestParams aimed at the pay pre-order URL: the five fields go in the
        // body, with no Scope or sign and no Context.
        RequestParams params = new RequestParams(HttpConstant.WE_CHAT_PAY_PRE_URL);
        params.addBodyParameter("body", body);
        params.addBodyParameter("out_trade_no", out_trade_no);
        params.addBodyParameter("total_fee", total_fee);
        params.addBodyParameter("spbill_create_ip", spbill_create_ip);
        // orderType is the only numeric field and is converted to text.
        params.addBodyParameter("OrderType", String.valueOf(orderType));
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.e("Aye", result);
                // The whole reply is mapped onto WXPayParameter, not a Data member, and no
                // JSONException can occur on this path.
                WXPayParameter model = JSONModel.parseModel(result, WXPayParameter.class);
                if (callback != null) callback.onSuccess(model);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This passes ex.toString(), which carries the exception class name as well as its
                // message, unlike the getMessage text used elsewhere.
                if (callback != null) callback.onFail(ex.toString());
            }

            // Cancellation and completion report nothing to the callback.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取引导图
     */
    public static Callback.Cancelable getGuildPic(Context context, final HttpCallback callback) {
        GBaseHttpParams params = new GBaseHttpParams(HttpConstant.BASE_URL + HttpConstant.HOME_IN_ACTION);
        // Declared as a HashMap, so this query map is signed without a cast; it holds only Scope
        // when signed.
        HashMap<String, String> getMap = new HashMap<>();
        getMap.put("Scope", "Guide");
        getMap.put("sign", SignUtils.postSignature(getMap, HttpConstant.SECRET));
        params.putGETParams(getMap);
        return MyHttpManager.getWithJSON(context, 0, params, new CommonActionCallBackString(context) {
            @Override
            public void callBackWithJSON(String result) {
                Logger.e("Aye", "获取引导图 " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each Data element becomes a GuideModel.
                    List<GuideModel> list = JSON.parseArray(jsonObject.get("Data").toString(), GuideModel.class);
                    if (callback != null) callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                if (callback != null) callback.onFail(msg);
            }
        });
    }

    /**
     * 上传图纸
     */
    public static Callback.Cancelable uploadDiagram(int cityID, File file, final HttpCallback callback) {
        // This goes straight to the diagram service with x.http(). In place of the query sign used
        // elsewhere, it carries a secretkey body field produced by SignUtils.signature from
        // DIAGRAM_SECRET.
        RequestParams params = new RequestParams(HttpConstant.DIAGRAM_SERVICE_URL);
        params.addBodyParameter("secretkey", SignUtils.signature(HttpConstant.DIAGRAM_SECRET));
        // cityid is sent only for a positive id; 0 or below omits it.
        if (cityID > 0) params.addBodyParameter("cityid", String.valueOf(cityID));
        // The body is sent as multipart, with the file under photo and a null content type.
        params.setMultipart(true);
        params.addBodyParameter("photo", file, null);
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                com.alibaba.fastjson.JSONObject json = GJSONUtil.json2JsonObject(result);
                // Success means a result field equal to 1. fastjson's getIntValue yields 0 when
                // the field is absent, so such a reply goes to onFail with the raw reply text.
                if (json.getIntValue("result") == 1) {
                    // The value member holds the list, which GJSONUtil parses into ScanModel
                    // objects.
                    List<ScanModel> values = GJSONUtil.json2ModelList(json.getString("value"), ScanModel.class);
                    callback.onSuccess(values);
                } else {
                    callback.onFail(result);
                }
                // The reply is logged after the callback has run, whichever branch was taken.
                Logger.e("upLoadFiles " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A null throwable is passed on as an empty message.
                callback.onFail(ex != null ? ex.getMessage() : "");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * This is the result channel for every method here. onSuccess receives a different type
     * depending on the method: a list, a model, a String, Boolean true, or null from submitRule.
     * The methods use it as a raw type, so the caller must cast to match the method it called.
     */
    public interface HttpCallback<T> {
        void onSuccess(T t);

        /**
         * Receives the failure text: depending on the method, this is the HTTP failure msg, a
         * throwable's message or toString, or the raw upload reply.
         */
        void onFail(String msg);
    }

}
