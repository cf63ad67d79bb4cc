/*
 * Lets the user rate an order and leave a comment on it. On creation it reads the order id from
 * the launching intent, builds the views, then asks getOrderDetail for the order and fills in the
 * trainee's portrait, name, place, course and dates. It also keeps the order status from that
 * reply. The three rating buttons act as a single-choice group through buttonSelectedListener, and
 * each one sets score to "0", "1" or "2". Submitting posts the comment; on ResultCode "1" it opens
 * PayDetailsActivity with the order id and saved status, then finishes.
 */
package com.jalsaria.www.c.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.BaseBean;
import com.jalsaria.www.c.bean.OrderDetailBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnBaseDataDeliverListener;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.OkHttpClientManager.Param;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;
import com.jalsaria.www.c.utils.VolleyManager;
import com.jalsaria.www.c.view.RoundnessImageView;

import java.io.IOException;
import java.util.ArrayList;

public class CoachCommentActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_userLocation;
    private TextView tv_userName;
    private EditText et_comment;
    private TextView tv_userOverTime;
    private TextView tv_userStudyProgram;
    private RoundnessImageView iv_userPortrait;
    private TextView tv_userStartTime;

    /**
     * Holds the rating buttons in the order proficiency, ordinary, disacquaintance, so index 0, 1
     * and 2 match the score strings that onClick assigns.
     */
    ArrayList<Button> bts = new ArrayList<>();
    private String id;
    /**
     * Defaults to "0", the first rating, so submitting without tapping a rating sends "0".
     */
    private String score = "0";
    /**
     * Set only when the order-detail reply arrives; if the comment succeeds before that,
     * PayDetailsActivity receives a null "Status" extra.
     */
    private String status;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coach_comment_activity);

        init();
    }


    private void init() {
        // The same id is used for the detail lookup, the comment request and the extra passed on
        // to PayDetailsActivity.
        id = getIntent().getStringExtra("ID");
        // Views must be found before initData, because the detail callback writes straight into
        // them.
        initView();
        initData();
    }


    private void initData() {

        getOrderDetail(id, new OnBaseDataDeliverListener() {
            @Override
            public void onGetOrderDetailListener(OrderDetailBean json) {
                // Only the first entry of Data and the first entry of its Clause array are shown.
                OrderDetailBean.Data data = json.Data[0];
                OrderDetailBean.Clause clause = data.Clause[0];
                status = data.Status;

                // With an empty image address the portrait keeps whatever the layout gives it.
                if (!TextUtils.isEmpty(clause.TraineeImage)) {
                    VolleyManager.getInstance(CoachCommentActivity.this).display(iv_userPortrait, clause.TraineeImage);
                }

                tv_userLocation.setText(data.Place);
                tv_userName.setText(clause.TraineeName);
                tv_userStudyProgram.setText("学习项目："+data.Course+"　"+data.Option);
                tv_userStartTime.setText("开始时间："+data.StartDate);
                tv_userOverTime.setText("结束时间："+data.CompleteDate);
            }
        });


    }


    private void initView() {
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("教练评价");

        iv_userPortrait = (RoundnessImageView) findViewById(R.id.iv_userPortrait);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_userLocation = (TextView) findViewById(R.id.tv_userLocation);
        tv_userStudyProgram = (TextView) findViewById(R.id.tv_userStudyProgram);
        tv_userStartTime = (TextView) findViewById(R.id.tv_userStartTime);
        tv_userOverTime = (TextView) findViewById(R.id.tv_userOverTime);

        et_comment = (EditText) findViewById(R.id.et_comment);

        Button bt_comment = (Button) findViewById(R.id.bt_comment);
        bt_comment.setOnClickListener(this);

        Button bt_proficiency = (Button) findViewById(R.id.bt_proficiency);
        bt_proficiency.setOnClickListener(this);
        Button bt_ordinary = (Button) findViewById(R.id.bt_ordinary);
        bt_ordinary.setOnClickListener(this);
        Button bt_disacquaintance = (Button) findViewById(R.id.bt_disacquaintance);
        bt_disacquaintance.setOnClickListener(this);
        // The order of these adds fixes the indexes used in onClick and the score each button maps
        // to.
        bts.add(bt_proficiency);
        bts.add(bt_ordinary);
        bts.add(bt_disacquaintance);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.bt_proficiency:
                buttonSelectedListener(bts.get(0));
                score = "0";
                break;
            case R.id.bt_ordinary:
                buttonSelectedListener(bts.get(1));
                score = "1";
                break;
            case R.id.bt_disacquaintance:
                buttonSelectedListener(bts.get(2));
                score = "2";
                break;
            case R.id.bt_comment:
                // The text is sent as typed, so an empty comment is posted too.
                String content = et_comment.getText().toString();
                // The member id is the "ID" value read through SpUtil, not the order id from the
                // intent.
                orderComment(id, SpUtil.getString(this, "ID"), score, content);
                break;


        }
    }

    public void orderComment(String OrderID, String MemberID, String Score, String Content) {
        Param action = new Param("action", RequestAction.Comment);
        Param orderID = new Param("OrderID", OrderID);
        Param memberID = new Param("MemberID", MemberID);
        Param score = new Param("Score", Score);
        Param content = new Param("Content", Content);
        Param category = new Param("Category", "1");

        // Six parameters are sent, with Category fixed at "1"; the trailing comma in the
        // initializer adds no element.
        Param params[] = new Param[]{action, orderID, memberID, score, content, category,};
        try {
            OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {

                @Override
                public void onGetResult(Object json) {
                    BaseBean data = (BaseBean) json;
                    // Only "1" counts as success. The server's Message is toasted in both cases,
                    // even after finish on success.
                    if (data.ResultCode.equals("1")) {
                        Intent intent = new Intent(CoachCommentActivity.this, PayDetailsActivity.class);
                        intent.putExtra("ID", id);
                        intent.putExtra("Status", status);
                        startActivity(intent);
                        finish();
                    }
                    ToastUtil.showToast(CoachCommentActivity.this, data.Message);
                }

                @Override
                public void onError() {
                    ToastUtil.showToast(CoachCommentActivity.this, "网络似乎出问题了！");
                }
            }, BaseBean.class, params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 评价按钮的选择监听
     */
    @SuppressLint("ResourceAsColor")
    private void buttonSelectedListener(Button bt) {
        // The tapped button is highlighted, and the loop resets every other button by reference
        // comparison, so tapping the selected one again keeps it highlighted.
        bt.setBackgroundResource(R.color.subject_color);
        bt.setTextColor(Color.WHITE);
        for (int i = 0; i < bts.size(); i++) {
            Button other = bts.get(i);
            if (bt != other) {
                other.setBackgroundResource(R.color.title_color);
                other.setTextColor(getResources().getColor(R.color.content_color));

            }
        }
    }
}
