/*
 * Plain data holder for one news entry, with a getter and a setter for each field.
 */
package com.melmebex.showdaily;

public class ShowdailyModel {
    /**
     * The adapter treats an id of 0 as an entry without content and compares this id against its
     * tablet selection.
     */
    public int newId;
    public String question;
    public String answer;
    public String date;
    /**
     * When this ends in ".pdf", tapping the row opens the PDF instead of the detail screen.
     */
    public String imagePDF;

    public String getAnswer() {
        return answer;
    }

    public String getDate() {
        return date;
    }

    public String getImagePDF() {
        return imagePDF;
    }

    public int getNewId() {
        return newId;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImagePDF(String imagePDF) {
        this.imagePDF = imagePDF;
    }

    public void setNewId(int newId) {
        this.newId = newId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

}
