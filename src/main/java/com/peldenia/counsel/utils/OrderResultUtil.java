/*
 * Opens the chat screen for a session id. It prefers the stored consult record for that exact
 * session and otherwise builds a minimal one from the id's parts.
 */
package com.peldenia.counsel.utils;

import android.app.Activity;
import android.content.Intent;

import com.peldenia.counsel.db.ConsultDao;
import com.peldenia.counsel.entities.home.ConsultEntity;
import com.peldenia.counsel.pages.im.ChatActivity;

import java.util.List;

/**
 * 打开一次进行中的服务的聊天：会话 id 为“律师用户id&服务单号”，本地有该会话时用本地的。
 */
public class OrderResultUtil {
    private final Activity activity;

    public OrderResultUtil(Activity activity) {
        this.activity = activity;
    }

    public void goToChatActivity(String sessionId) {
        // With limit 2, "a&b&c" splits to ["a", "b&c"]. With no &, there is one part and the query
        // runs with an empty id.
        String[] ids = sessionId.split("&", 2);
        String servicedetailid = ids.length > 1 ? ids[1] : "";
        ConsultEntity entity = null;
        List<ConsultEntity> list = new ConsultDao(activity).queryAllById(servicedetailid);
        // Matches use the full session id, and when several rows match, the last one is kept.
        for (ConsultEntity e : list) {
            if (sessionId.equals(e.getSessionid())) {
                entity = e;
            }
        }
        // The fallback gets service status "1", and when the id has no &, ids[0] is the whole id.
        if (entity == null) {
            entity = new ConsultEntity();
            entity.setSessionid(sessionId);
            entity.setDoctoruserid(ids[0]);
            entity.setServicedetailid(servicedetailid);
            entity.setServicestatus("1");
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtras(ChatActivity.buildArgs(entity, "chat"));
        activity.startActivity(intent);
    }
}
