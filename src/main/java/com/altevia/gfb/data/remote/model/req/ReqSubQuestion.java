package com.altevia.gfb.data.remote.model.req;

/**
 * Answers to the credit bureau questions.
 */
public class ReqSubQuestion {

    /**
     * One answer: the question number without "qn_" and the value chosen.
     */
    public static class ContentBean {

        private String questionno;
        private String values;

        public String getQuestionno() {
            return questionno;
        }

        public void setQuestionno(String questionno) {
            this.questionno = questionno;
        }

        public String getValues() {
            return values;
        }

        public void setValues(String values) {
            this.values = values;
        }
    }
}
