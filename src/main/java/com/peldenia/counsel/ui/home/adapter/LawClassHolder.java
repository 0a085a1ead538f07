/*
 * Binds the home screen's grid of six service tiles. The constructor finds each tile and registers
 * the holder as the click listener for all of them, so one onClick routes by view id. Most tiles
 * open a screen directly, the advice tile first checks the login state, and the case tile switches
 * the main screen's tab and posts a label filter over RxBus. The holder takes no data and needs no
 * bind step.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.base.app.RxBus;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthLabelIndexEntity;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.mechanism.MechanismActivity;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.QuickInquiryActivity;
import com.peldenia.counsel.ui.visitservice.VisitServiceActivity;

import dt.peldenia.com.basemodule.base.ActivityStackManager;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

public class LawClassHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

 RelativeLayout lay_advice_root;
    RelativeLayout order_service_root;
    RelativeLayout expert_root;
    RelativeLayout foreign_root;
    RelativeLayout case_root;
    RelativeLayout release_root;


    public LawClassHolder(View itemView) {
        super(itemView);
        lay_advice_root = (RelativeLayout)itemView.findViewById( R.id.lay_advice_root);;
        order_service_root = (RelativeLayout)itemView.findViewById( R.id.order_service_root);;
        expert_root = (RelativeLayout)itemView.findViewById( R.id.expert_root);;
        foreign_root = (RelativeLayout)itemView.findViewById( R.id.foreign_root);;
        case_root = (RelativeLayout)itemView.findViewById( R.id.case_root);;
        release_root = (RelativeLayout)itemView.findViewById( R.id.release_root);;

        lay_advice_root.setOnClickListener(this);;
        order_service_root.setOnClickListener(this);;
        expert_root.setOnClickListener(this);;
        foreign_root.setOnClickListener(this);;
        case_root.setOnClickListener(this);;
        release_root.setOnClickListener(this);;

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_advice_root:
                // The inquiry intent is built before the login check runs; isLoginForJump then
                // starts it only for a signed-in user and opens the login screen otherwise.
                isLoginForJump(v.getContext(),QuickInquiryActivity.startQuickInquiry(v.getContext()));
                break;
            case R.id.order_service_root:
                // The specialty and expert tiles open the same visit service screen, told apart
                // only by the string argument.
                VisitServiceActivity. startVisitActivity(v.getContext(),"specialty");
                break;
            case R.id.expert_root:
                VisitServiceActivity.startVisitActivity(v.getContext(),"expert");
                break;
            case R.id.release_root://发布文章

                // Opens a fixed web address in the shared web view screen.
                ShareWebViewActivity.startWeb(itemView.getContext(),"http://203.0.113.10/index.html#!/home/0");

                break;
            case R.id.foreign_root:
                MechanismActivity.startActivity(v.getContext());
                break;
            case R.id.case_root:
                // Acts only when the top activity on the stack is MainActivity; from any other
                // screen the tap does nothing. The tab is switched to index 1 first, and then the
                // label entity carrying 221 is sent over RxBus for its subscribers.
                Activity activity=ActivityStackManager.getInstance().currentActivity();
                if(activity!=null&&activity instanceof MainActivity){
                    ((MainActivity) activity).performTabButton(1);
                    HealthLabelIndexEntity entity=new HealthLabelIndexEntity();
                    entity.setLabelInfo("221");
                    RxBus.getDefault().send(entity);

                }

                break;

        }
    }
    /**
     * Uses the clicked view's context to start either the given intent or LoginActivity; when the
     * user is not signed in, the given intent is not started.
     */
    private  void  isLoginForJump(Context context,Intent startIntent){
               if(LoginHelper.isLogin()){
                   context.startActivity(startIntent);
               }else{
                   context.startActivity(new Intent(context, LoginActivity.class));
                }
    }
}
