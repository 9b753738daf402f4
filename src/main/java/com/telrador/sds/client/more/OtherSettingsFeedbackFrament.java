/*
 * Collects a feedback message and a contact entry from the user, checks them, and hands a report
 * to a FeedBackController for sending. The layout is set when the view is created. Once the
 * activity exists, the title, controller and views are set up, and a click on the send area reads
 * both fields. Empty fields, or a contact that is neither a mobile number nor an email, only show
 * a toast; otherwise getDate builds a type-4 CReportParam and passes it to the controller.
 * showView shows a thank-you toast when it receives a non-null result.
 */
package com.telrador.sds.client.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telrador.kids.base.vo.client.base.CBaseResult;
import com.telrador.kids.base.vo.client.other.CReportParam;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.more.controller.FeedBackController;
import com.telrador.sds.client.utils.StrUtil;

public class OtherSettingsFeedbackFrament extends KidsFragment{
    private EditText report_context;
    private String context,phoneString;
    private RelativeLayout sendMessage;
    private EditText report_phone;
    private FeedBackController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Registers the layout before delegating to the base class, whose onCreateView returns the
        // fragment view.
        setFragmentView(R.layout.activity_othersettings_feedback);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getTitleBar().setTitleBarText("意见反馈");
        // The controller is created before initView, so any click that reaches getDate already has
        // a controller to call.
        controller = new FeedBackController(this);
        initView();
    }


    /**
     * 初始化view
     */

    private void initView(){

        report_context=(EditText)mContext.findViewById(R.id.report_context);
        report_phone=(EditText)mContext.findViewById(R.id.report_phone);
        sendMessage=(RelativeLayout)mContext.findViewById(R.id.sendMessage);
        sendMessage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context=report_context.getText().toString();
                phoneString=report_phone.getText().toString();
                if(StrUtil.isEmpty(phoneString)){

                }
                // Both fields are required; the contact must then pass either the mobile-number
                // check or the email check before anything is sent.
                if(StrUtil.isEmpty(phoneString)||StrUtil.isEmpty(context)){
                    showToast("您要填写的信息不能为空");
                }else{
                    if(StrUtil.isMobileNo(phoneString) || StrUtil.isEmail(phoneString)){
                        getDate();
                    }else{
                        showToast("请输入正确的手机号或者邮箱");
                    }
                }
            }
        });
    }

    private void getDate(){
        CReportParam param=new CReportParam();
        // The report is sent with type 4 and the content, and the contact goes into the
        // user_mobile field whether it is a phone number or an email.
        param.setType(4);
        param.setContent(context);
        param.setUser_mobile(phoneString);
        controller.getDate(param);
    }

    public void showView(CBaseResult endresult) {
        if(endresult !=null){
            showToast("我们已收到您的宝贵意见，会尽快给予反馈。谢谢！！！！");
        }
    }

}
