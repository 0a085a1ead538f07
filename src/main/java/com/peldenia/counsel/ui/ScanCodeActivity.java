/*
 * Handles text decoded by the camera capture flow. With no network it only shows a toast. A
 * scanned link whose host matches a fixed domain pattern opens in a web view. Any other text is
 * sent with the user token to a server endpoint, and the JSON reply opens either a doctor or a
 * team report screen. Every failure path shows a message and restarts the camera preview after a
 * delay. Requests go through one static Volley queue, tagged so that onDestroy can cancel them.
 */
package com.peldenia.counsel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.Result;
import com.growingio.android.sdk.agent.VdsAgent;
import com.peldenia.counsel.commons.Config;
import com.peldenia.counsel.ui.doctor.ReportDoctorActivity;
import com.peldenia.counsel.ui.doctor.ReportTeamActivity;
import com.peldenia.counsel.ui.zxing.CaptureActivity;
import com.peldenia.counsel.utils.LogUtil;
import com.peldenia.counsel.utils.NetworkUtil;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;
import dt.peldenia.com.basemodule.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCodeActivity extends CaptureActivity {
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Wait in milliseconds before the camera preview resumes after an unusable scan, so the user
     * has time to read the toast.
     */
    private static final long RESTART_PREVIEW_AFTER_DELAY = 1000L;
    /**
     * Request codes passed when opening the report screens.
     */
    private static final int REQUEST_TEAM_REPORT = 1028;
    private static final int REQUEST_DOCTOR_REPORT = 1029;
    /**
     * Static, so it is shared by every instance of this activity and created lazily on the first
     * server lookup.
     */
    private static RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The capture base class calls this with each decoded barcode; its own handling runs first,
     * then the text is processed here.
     */
    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        super.handleDecode(rawResult, bundle);
        String text = rawResult.getText();
        LogUtil.d(TAG, "rawResult=" + rawResult.getText());
        handleScanQrCode(text);
    }

    /**
     * 处理扫出的二维码
     */
    private void handleScanQrCode(String text) {
        if (!NetworkUtil.isNetWorkAvailable(this)) {
            Toast toast = Toast.makeText(this, "亲，你的网络断了，请连接后重试！", Toast.LENGTH_SHORT);
            // makeText returns a Toast, so the instanceof test is true and the else branch, which
            // calls VdsAgent.showToast, is the one taken.
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            Uri uri = Uri.parse(text);
            String host = uri.getHost();
            // matches() must cover the whole host: optional word-or-dash labels each ending in a
            // dot, then the fixed label, then one letters-only suffix. A host with two labels
            // after the fixed label therefore falls through to the server lookup.
            if (!TextUtils.isEmpty(host) && host.matches("([\\w-]+\\.)*leley\\.[a-z]+")) {
                ShareWebViewActivity.startWeb(this, text);
            } else {
                // Both the token and the scanned text are URL-encoded, so characters such as & or
                // ? in the scanned text cannot break the query string.
                final String url = Config.getWeixinBaseUrl() + "lelewx/ptqr/qrcodeparam?token=" + Uri.encode(LLyTokenManager.getInstance().getUserToken().getToken()) + "&url=" + Uri.encode(text);
                showProgress();
                StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        hideProgress();
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String code = jsonObject.getString("code");
                                // The code "000" marks success; data.type then chooses the screen,
                                // passing doctorUserId or groupId as the extra.
                                if ("000".equals(code)) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    String type = dataObject.getString("type");
                                    if ("doctor".equals(type)) {
                                        Intent doctorIntent = new Intent(ScanCodeActivity.this, ReportDoctorActivity.class);
                                        String userId = dataObject.getString("doctorUserId");
                                        doctorIntent.putExtra("DOCTOR_USER_ID", userId);
                                        //打开报到界面
                                        startActivityForResult(doctorIntent, REQUEST_DOCTOR_REPORT);
                                        finish();
                                    } else if ("group".equals(type)) {
                                        Intent teamIntent = new Intent(ScanCodeActivity.this, ReportTeamActivity.class);
                                        String teamId = dataObject.getString("groupId");
                                        teamIntent.putExtra("TEAM_ID", teamId);
                                        startActivityForResult(teamIntent, REQUEST_TEAM_REPORT);
                                        finish();
                                    } else {
                                        ToastUtils.makeTextOnceShow(ScanCodeActivity.this, "无法识别，请扫描正确的丝法通二维码！");
                                        restartPreviewAfterDelay(RESTART_PREVIEW_AFTER_DELAY);
                                    }
                                } else {
                                    // For any other code, the server's msg is shown as is.
                                    String msg = jsonObject.getString("msg");
                                    ToastUtils.makeTextOnceShow(ScanCodeActivity.this, msg);
                                    restartPreviewAfterDelay(RESTART_PREVIEW_AFTER_DELAY);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                restartPreviewAfterDelay(RESTART_PREVIEW_AFTER_DELAY);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                ToastUtils.makeTextOnceShow(ScanCodeActivity.this, "无法识别，请扫描正确的丝法通二维码！");
                                restartPreviewAfterDelay(RESTART_PREVIEW_AFTER_DELAY);
                            }
                        } else {
                            ToastUtils.makeTextOnceShow(ScanCodeActivity.this, "无法识别，请扫描正确的丝法通二维码！");
                            restartPreviewAfterDelay(RESTART_PREVIEW_AFTER_DELAY);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideProgress();
                        String volleyErrorMessage = VolleyErrorHelper.getMessage(volleyError, ScanCodeActivity.this);
                        ToastUtils.makeTextOnceShow(ScanCodeActivity.this, volleyErrorMessage);
                        restartPreviewAfterDelay(RESTART_PREVIEW_AFTER_DELAY);
                    }
                });
                // The queue is built with this activity's context the first time and then reused.
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(this);
                }
                // TAG is the class's simple name, so every instance shares one tag, and cancelAll
                // in onDestroy cancels pending lookups from any instance.
                request.setTag(TAG);
                requestQueue.add(request);
            }
        } else {
            // Empty decoded text never started a request; hideProgress is still called before the
            // toast and the preview restart.
            hideProgress();
            ToastUtils.makeTextOnceShow(this, "无法识别，请扫描正确的丝法通二维码！");
            restartPreviewAfterDelay(RESTART_PREVIEW_AFTER_DELAY);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled Volley requests do not deliver their callbacks, so no response reaches a
        // destroyed activity.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }
}
