/*
 * Collects a free measuring request: the user picks a province, then optionally a city and an
 * area, from local database rows, enters a name and phone, and sends one region id to the server.
 * Each picker tap first reloads areaList with iniData using the parent id chosen so far, then
 * opens a dialog bound to that list. The row handler reads the same list by position, so iniData
 * must run before initDialog. Choosing a higher level clears the lower ids, and submit sends the
 * most specific id that is not 0.
 */
package com.quabelor.aijiaw.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabelor.aijiaw.R;
import com.quabelor.aijiaw.adapter.DialogAdapter;
import com.quabelor.aijiaw.http.HttpService;
import com.quabelor.aijiaw.model.LocationModel;
import com.quabelor.aijiaw.utils.DbUtils;
import com.quabelor.coreOneUtil.UIUtil;
import com.quabelor.coreTwoUtil.GRegUtils;
import com.quabelor.coreTwoUtil.GScreenUtils;
import com.quabelor.coreTwoUtil.GStringUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.xutils.common.Callback.Cancelable;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_measuring)
public class MeasuringActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 绑定控件，跟fincviewbyid是一样的。。。
     */
    @ViewInject(R.id.head_title_small)
    private TextView headtitle;       //title
    @ViewInject(R.id.top)
    protected Toolbar toolbar;
    @ViewInject(R.id.title_leftImg)
    private ImageView leftBtn;
    @ViewInject(R.id.title_rightImg)
    private ImageView rightBtn;

    @ViewInject(R.id.iv_advertising_chart)
    private ImageView headImg;       //头部title
    @ViewInject(R.id.txProvicen)
    private TextView edProvice;
    @ViewInject(R.id.txCity)
    private TextView edCity;
    @ViewInject(R.id.txDic)
    private TextView edDic;
    @ViewInject(R.id.edName)
    private EditText edName;
    @ViewInject(R.id.edPhone)
    private EditText edPhone;
    @ViewInject(R.id.submit)
    private TextView submit;


    @ViewInject(R.id.ed_provice)
    private RelativeLayout layoutProvice;
    @ViewInject(R.id.ed_city)
    private RelativeLayout layoutCity;
    @ViewInject(R.id.ed_dic)
    private RelativeLayout layoutDic;
    private DialogAdapter dialogAdapter;
    private ListView listView;
    /**
     * Holds the rows of the latest iniData query; the dialog adapter and the item click handler
     * both index into this same list.
     */
    private List<LocationModel> areaList = new ArrayList<LocationModel>();

    private Cancelable mCancel;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private MaterialDialog mMaterialDialog;
    private LocationModel mLocation;

    /**
     * Ids of the chosen province, city and area; 0 means nothing chosen, which is also the
     * parentId used to load the top-level rows.
     */
    private int currentProvinceId = 0;
    private int currentCityId = 0;
    private int currentAreaId = 0;

    /**
     * Passed to initDialog to decide which text field and which id a tapped row updates.
     */
    private final int Type_Province = 0;
    private final int Type_City = 1;
    private final int Type_Area = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        headtitle.setText("免费量尺");
        // mContext must be set before the inflater, dialogs and toasts use it.
        this.mContext = this;
        layoutInflater = LayoutInflater.from(mContext);
        initView();
        initListener();
    }

    private void initView() {
        // Header image spans the screen width at a 26:10 ratio, e.g. 1080 px wide gives 1080 * 10
        // / 26 = 415 px tall after integer division.
        headImg.getLayoutParams().width = GScreenUtils.getScreenWidth(this);
        headImg.getLayoutParams().height = GScreenUtils.getScreenWidth(this) * 10 / 26;
        // Preloads the top-level rows (parentId 0) into areaList.
        iniData(0);
    }

    private void initListener() {
        layoutProvice.setOnClickListener(this);
        layoutCity.setOnClickListener(this);
        layoutDic.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * Replaces areaList with the LocationModel rows whose parentId equals id; on DbException the
     * stack trace is printed and the previous list stays in place.
     */
    private void iniData(int id) {
        try {
            areaList = DbUtils.getInstance(this).getDbManager().selector(LocationModel.class).where("parentId", "=", id).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh adapter and dialog on each call over the current areaList; type is captured
     * by the click listener for the life of this dialog.
     */
    private void initDialog(final int type){
        View dialogLayout = layoutInflater.inflate(R.layout.content_dialog, null);

        listView = (ListView) dialogLayout.findViewById(R.id.dialog_listview);
        dialogAdapter = new DialogAdapter(mContext, areaList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the fields change, so the list disappears as soon as
                // a row is tapped.
                if (mMaterialDialog != null){
                    mMaterialDialog.dismiss();
                }
                switch (type){
                    case Type_Province:
                        edProvice.setText(areaList.get(position).getName());
                        currentProvinceId = areaList.get(position).getId();
                        // A new province invalidates any chosen city and area.
                        currentCityId = 0;
                        currentAreaId = 0;
                        edCity.setText("市");
                        edDic.setText("区");
                        break;
                    // A city choice keeps the province but clears any area picked under the old
                    // city.
                    case Type_City:
                        edCity.setText(areaList.get(position).getName());
                        currentCityId = areaList.get(position).getId();
                        currentAreaId = 0;
                        edDic.setText("区");
                        break;
                    case Type_Area:
                        edDic.setText(areaList.get(position).getName());
                        currentAreaId = areaList.get(position).getId();
                        break;
                }

            }
        });

        mMaterialDialog = new MaterialDialog(this).setView(dialogLayout);
        // Tapping outside closes the dialog without touching any id.
        mMaterialDialog.setCanceledOnTouchOutside(true);

        mMaterialDialog.show();
    }


    /**
     * Sends phone, name and the given region id; success and the failure message are both shown as
     * toasts, and mCancel keeps the request handle.
     */
    private void submitData(int id){
        mCancel = HttpService.submitRule(mContext, edPhone.getText().toString(), edName.getText().toString(), id, new HttpService.HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                UIUtil.toast(mContext,"提交成功！");
            }

            @Override
            public void onFail(String e) {
                UIUtil.toast(mContext,e);
            }
        });
    }


    @Override
    public void onClick(View v) {
            if (v == layoutProvice){
                // The ids change only when a province is chosen; closing the list keeps them.
                    iniData(0);
                    initDialog(Type_Province);
                }else if (v == layoutCity){
                        // With no province chosen currentProvinceId is 0, so the city list shows
                        // the same top-level rows as the province list.
                        iniData(currentProvinceId);
                         initDialog(Type_City);
                }  else if (v == layoutDic){
                    iniData(currentCityId);
                    initDialog(Type_Area);
                }else if (v == leftBtn){
                    finish();
                }else if (v == submit){
                // Name, phone and a province are required; city and area are optional.
                if (GStringUtil.isBlank(edPhone.getText().toString()) ||GStringUtil.isBlank(edName.getText().toString()) || currentProvinceId == 0){
                    UIUtil.toast(mContext,"请输入完整信息！");
                }else {
                    if (!GRegUtils.isMobileNumber(edPhone.getText().toString())){
                        UIUtil.toast(mContext,"请输入正确手机号码！");
                    }else {
                        // Picks the deepest chosen level: province 11 with city 0 sends 11;
                        // province 11, city 1101 and area 0 sends 1101.
                        if (currentCityId == 0){
                            submitData(currentProvinceId);
                        }else if (currentAreaId == 0){
                            submitData(currentCityId);
                        }else {
                            submitData(currentAreaId);
                        }
                    }
                }
                }

            }
}
