/*
 * Collects a finished exam's result, namely duration, approval, date, kind, answer counts and one
 * entry per question, and turns it into a JSONObject for syncing. Callers fill it through the
 * setters, including a list of SyncResponse items, then call mapToJSONObjet(); the responses list
 * must be set by then. The JSON keys are the same as the public field names.
 */
package com.Valsano.TestPatron.domain.model.api;

import es.sw.model.ToJSONObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncExam implements ToJSONObject {


    public SyncExam() {
    }

    /**
     * answer_id is boxed so it can be null; JSONObject.put with a null value removes the key, so
     * such a response has no answer_id entry.
     */
    public static class SyncResponse {
        public int question_id;
        public Integer answer_id;
        public boolean is_correct;
        public String topic;

        public void setQuestionId(int questionId) {
            this.question_id = questionId;
        }

        public void setAnswerId(Integer answerId) {
            this.answer_id = answerId;
        }

        public void setIsCorrect(boolean isCorrect) {
            this.is_correct =isCorrect;
        }

        public void setTopicKey(String topicKey) {
            topic = topicKey;
        }
    }

    public int duration;
    public boolean approved;
    public String date;
    public String kind_of;
    public List<SyncResponse> responses;
    public int correct_answers;
    public int wrong_answers;


    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setApproved(boolean result) {
        this.approved = result;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setKindof(String kindOf) {

        this.kind_of = kindOf;
    }

    public void setResponses(List<SyncResponse> responses) {
        this.responses = responses;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correct_answers = correctAnswers;
    }

    public void setWrongAnswers(int wrongAnswers) {
        this.wrong_answers = wrongAnswers;
    }

    /**
     * Puts the scalar fields first, then builds one object per response in list order and adds the
     * array last. A JSONException is only printed, so the caller still gets whatever was put
     * before it. A null responses list throws NullPointerException from the loop.
     */
    @Override
    public JSONObject mapToJSONObjet() {

        JSONObject exam_jsonObject = new JSONObject();
        JSONArray responses_jsonArray = new JSONArray();


        try {

            exam_jsonObject.put("duration", duration);
            exam_jsonObject.put("approved", approved);
            // A null date or kind_of is left out of the object rather than written as JSON null,
            // by the same org.json put rule.
            exam_jsonObject.put("date", date);
            exam_jsonObject.put("kind_of", kind_of);
            exam_jsonObject.put("correct_answers", correct_answers);
            exam_jsonObject.put("wrong_answers", wrong_answers);

            for (SyncResponse resp : responses) {

                JSONObject response_jsonObject = new JSONObject();

                response_jsonObject.put("question_id", resp.question_id);
                response_jsonObject.put("answer_id", resp.answer_id);
                response_jsonObject.put("is_correct", resp.is_correct);
                response_jsonObject.put("topic", resp.topic);

                responses_jsonArray.put(response_jsonObject);
            }

            exam_jsonObject.put("responses", responses_jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return exam_jsonObject;
    }
}
