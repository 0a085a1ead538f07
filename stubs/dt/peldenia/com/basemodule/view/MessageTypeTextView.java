// Stand-in for the maker's base module MessageTypeTextView, which no registry serves: a small label that
// shows the Chinese name of a service catalog code (hidden for a code it does not know).
package dt.peldenia.com.basemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class MessageTypeTextView extends TextView {
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("consultation", "图文咨询");
        NAMES.put("consultationgroup", "团队咨询");
        NAMES.put("consultationentrust", "委托咨询");
        NAMES.put("guidance", "快速咨询");
        NAMES.put("rlphone", "电话咨询");
        NAMES.put("phone", "电话咨询");
        NAMES.put("oncall", "即时电话");
        NAMES.put("reservationCall", "预约电话");
        NAMES.put("specialty", "专项服务");
        NAMES.put("expert", "专家服务");
        NAMES.put("teamservice", "团队服务");
        NAMES.put("freeservice", "免费咨询");
        NAMES.put("live", "直播");
        NAMES.put("llyvideo", "视频");
        NAMES.put("recipe", "处方");
        NAMES.put("prepaidpayment", "预付款");
    }

    public MessageTypeTextView(Context context) {
        super(context);
    }

    public MessageTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(String type) {
        String name = NAMES.get(type);
        setText(name);
        setVisibility(name == null ? View.GONE : View.VISIBLE);
    }
}
