/*
 * A plain bean with a getter and a setter for each of the four values it carries.
 */
package com.melmebex.faqs;

/**
 * One tb_faqs row; serialised with Gson into the "arg_detail" argument of the detail screen.
 */
public class FAQModel {
    /**
     * Gson uses these field names as JSON keys by default, so renaming one changes the JSON stored
     * in the argument.
     */
    public String id;
    public String question;
    public String answer;
    public String websiteId;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }
}
