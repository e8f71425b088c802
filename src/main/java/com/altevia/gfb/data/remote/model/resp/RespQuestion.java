/*
 * Holds verification questions, each with a number and a list of options, plus a content string.
 * Every level is Serializable, so the whole set can be passed as one serialized object.
 */
package com.altevia.gfb.data.remote.model.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Credit bureau verification questions; content is sent back with the answers.
 */
public class RespQuestion implements Serializable {

    /**
     * The list is null, not empty, if it is never filled.
     */
    private List<QuestionListBean> questionList;
    private String content;

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public String getContent() {
        return content;
    }

    /**
     * questionNo is "qn_" plus the number.
     */
    public static class QuestionListBean implements Serializable {

        private String question;
        private String questionNo;
        /**
         * The List's run-time type must also be serializable for the question, and so the outer
         * object, to serialize.
         */
        private List<OptionsBean> options;

        public String getQuestion() {
            return question;
        }

        public String getQuestionNo() {
            return questionNo;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public static class OptionsBean implements Serializable {

            private String optionText;
            private String optionValue;

            public String getOptionText() {
                return optionText;
            }

            public String getOptionValue() {
                return optionValue;
            }
        }
    }
}
