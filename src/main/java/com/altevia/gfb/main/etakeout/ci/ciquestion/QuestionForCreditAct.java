/*
 * Shows the credit inquiry questionnaire as a timed list of five-option questions and submits the
 * chosen answers. start passes the questions and CI token as extras. initData binds the adapter,
 * and showQuestions fills the rows, sizes the answers and starts a ten-minute countdown. The
 * adapter's radio listeners write each choice into answers and enable submit only when every
 * question has a value. Submit hands the answers, CI token and questionnaire content to the
 * presenter, and finishWithResult closes the screen with 1 on timeout and 2 after a confirmed
 * submission.
 */
package com.altevia.gfb.main.etakeout.ci.ciquestion;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.autolayout.AutoRadioGroup;
import com.tendcloud.tenddata.TCAgent;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqSubQuestion;
import com.altevia.gfb.data.remote.model.resp.RespQuestion;
import com.altevia.global.App;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class QuestionForCreditAct extends AbsActivity<QuestionContract.QuestionPresenter> implements QuestionContract.QuestionView{


    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.btn_feed_commit)
    Button btnFeedCommit;
    @BindView(R.id.lv)
    ListView lvQuestion;

    /**
     * questions feeds the list and ends with one extra blank row. answers holds one slot per real
     * question, index-aligned with list positions.
     */
    private List<RespQuestion.QuestionListBean> questions;
    private List<ReqSubQuestion.ContentBean> answers;
    private QuestionAdapter adapter;
    /**
     * Questionnaire content from the response, sent back unchanged on submit.
     */
    private String content;
    /**
     * Ten minutes, ticking each second. At 185400 ms left the label shows 185 seconds as 3分5秒. The
     * three-minute warning popup appears only on the tick where exactly 180 whole seconds remain.
     */
    private CountDownTimer timer = new CountDownTimer(10 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long secondsUntilFinished = millisUntilFinished / 1000;
            tvTimer.setText((secondsUntilFinished / 60) + "分" + secondsUntilFinished % 60 + "秒");
            if (secondsUntilFinished / 60 == 3 && secondsUntilFinished % 60 == 0)
                AppUtils.showConfirmPopup(QuestionForCreditAct.this, getCurrentFocus(), "您还有三分钟时间完成问题验证，超时需重新登录", (View.OnClickListener) null);
        }

        @Override
        public void onFinish() {
            // On timeout, other popups are dismissed first so only the timeout notice is left, and
            // confirming it finishes with 1.
            tvTimer.setText("0分0秒");
            AppUtils.dismissAll();
            AppUtils.showConfirmPopup(QuestionForCreditAct.this, getCurrentFocus(), "您已超时，请重新登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.finishWithResult(QuestionForCreditAct.this,"","",1);
                }
            });
        }
    };

    @Override
    protected QuestionContract.QuestionPresenter createPresenter() {
        return createQuestionPresenter();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_question_for_credit;
    }

    @Override
    protected void initTitleBar() {
        new TitleBuilder(this)
                .withBackIcon()
                .setMiddleTitleText("验证身份信息")
                .withServiceHelp();
    }

    @Override
    protected void initData() {
        questions = new ArrayList<>();
        answers = new ArrayList<>();
        adapter = new QuestionAdapter(this, questions);
        lvQuestion.setAdapter(adapter);
        // Expects a RespQuestion under "data", as put there by start.
        showQuestions((RespQuestion) getIntent().getSerializableExtra("data"));
    }

    @Override
    protected void dataBind() {

    }

    protected QuestionContract.QuestionPresenter createQuestionPresenter(){
        return new QuestionPresenterImpl(this, ApiProvider2.getApiService(), UserInfoManager.getInstance());
    }

    /**
     * Uses request code 1. The CI token rides under "CItoken" and is read back when the answers
     * are submitted.
     */
    public static void start(SupportFragment from, String token, RespQuestion question) {
        Intent i = new Intent(from.getActivity(), QuestionForCreditAct.class);
        i.putExtra("data", question);
        i.putExtra("CItoken", token);
        from.startActivityForResult(i, 1);
    }

    @OnClick({R.id.btn_change, R.id.btn_feed_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_change:
                // Leaves without setting a result, after stopping the countdown.
                timer.cancel();
                finish();
                break;
            case R.id.btn_feed_commit:
                // The adapter's listener switches this button on or off after each choice; it is
                // on only when every slot has a value.
                presenter.submitAnswers(answers,getIntent().getStringExtra("CItoken"),content);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch this screen's views after it is
        // gone.
        timer.cancel();
    }

    /**
     * Replaces any previous contents, appends the blank trailing row and starts the timer;
     * getQuestionList is read twice and must not be null.
     */
    public void showQuestions(RespQuestion question) {
        questions.clear();
        questions.addAll(question.getQuestionList());
        questions.add(new RespQuestion.QuestionListBean());
        answers.clear();
        // Sized from the question list, not questions, so the blank row gets no answer slot.
        for (int i = 0; i < question.getQuestionList().size(); i++) {
            answers.add(new ReqSubQuestion.ContentBean());
        }
        content = question.getContent();
        CommonUtils.logCaller(getClass(), answers.size());
        adapter.notifyDataSetChanged();
        timer.start();
    }

    @Override
    public void showSubmitted() {
        AppUtils.showConfirmPopupWithText(this, getCurrentFocus(), "您的申请已提交，申请结果将在24小时发送至您的手机请重新登录，请耐心等待", "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //问题认证已提交统计
                TCAgent.onEvent(getActivityContext(), String.format("渠道：%s - 获取证信(问题认证已提交)", App.channel));
                BaseActivity.finishWithResult(QuestionForCreditAct.this,"","",2);
            }
        });
    }

    /**
     * Binds each question row; data is the questions list, so its last position is the blank row.
     */
    private class QuestionAdapter extends CommonAdapter {

        public QuestionAdapter(Context ctx, List<RespQuestion.QuestionListBean> bean) {
            super(ctx, bean);
        }

        @Override
        public ViewHolder onCreateViewHolder(View view, ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(QuestionForCreditAct.this).inflate(R.layout.item_ci_question, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object data, int position) {
            convert(holder, (RespQuestion.QuestionListBean) data, position);
        }

        public void convert(ViewHolder holder, final RespQuestion.QuestionListBean question, final int position) {
            // Real rows are positions 0 to size-2. With three questions data holds four rows:
            // positions 0 to 2 show questions and position 3 is blank.
            if (position <= data.size() - 2) {
                holder.setText(R.id.tv_num, "" + (position + 1) + ".");
                holder.setText(R.id.tv_question, question.getQuestion());
                AutoRadioGroup group = holder.setVisibility(R.id.option_group, View.VISIBLE);
                // The listener is detached before checks are restored, so a recycled row does not
                // write its old selection into answers.
                group.setOnCheckedChangeListener(null);
                String val = answers.get(position).getValues();
                // Each question needs at least five options. Views option1 to option5 are found by
                // resource name, and holder.setText returns the view it set.
                for (int i = 0; i < 5; i++) {
                    RadioButton radioButton = (RadioButton) holder.setText(getResources().getIdentifier("option" + (i + 1), "id", getPackageName()), question.getOptions().get(i).getOptionText());
                    // A button is checked only if its option value equals the stored answer.
                    radioButton.setChecked(question.getOptions().get(i).getOptionValue().equals(val));
                }
                // A row with no stored answer has all checks cleared, so a recycled row shows
                // nothing chosen.
                if (val == null) {
                    group.clearCheck();
                }
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // On the first answer to any question except the last, the list scrolls
                        // over 300 ms so the next row sits at the top. The check runs before the
                        // value is written, so changing an existing answer does not scroll.
                        if (position != data.size() - 2 && TextUtils.isEmpty(answers.get(position).getValues())) {
                            lvQuestion.smoothScrollToPositionFromTop(1 + position, 0, 300);
                        }
                        // Maps the checked button to the option at the same index.
                        switch (checkedId) {
                            case R.id.option1:
                                answers.get(position).setValues(question.getOptions().get(0).getOptionValue());
                                break;
                            case R.id.option2:
                                answers.get(position).setValues(question.getOptions().get(1).getOptionValue());
                                break;
                            case R.id.option3:
                                answers.get(position).setValues(question.getOptions().get(2).getOptionValue());
                                break;
                            case R.id.option4:
                                answers.get(position).setValues(question.getOptions().get(3).getOptionValue());
                                break;
                            case R.id.option5:
                                answers.get(position).setValues(question.getOptions().get(4).getOptionValue());
                                break;
                            default:
                                break;
                        }
                        // Stores the question number without its qn_ prefix, so qn_12 becomes 12;
                        // the presenter adds the prefix back as the map key.
                        answers.get(position).setQuestionno(question.getQuestionNo().replace("qn_", ""));
                        // Submit stays disabled while any slot is empty.
                        boolean isAllDone = true;
                        for (int i = 0; i < answers.size(); i++) {
                            if(TextUtils.isEmpty(answers.get(i).getValues())){
                                isAllDone=false;
                            }
                        }
                        btnFeedCommit.setEnabled(isAllDone);
                    }
                });
            } else {
                // The blank row hides its options with INVISIBLE, which keeps their space, and
                // sets no listener.
                holder.setText(R.id.tv_num, "");
                holder.setText(R.id.tv_question, "");
                holder.setVisibility(R.id.option_group, View.INVISIBLE);
            }
        }
    }
}
