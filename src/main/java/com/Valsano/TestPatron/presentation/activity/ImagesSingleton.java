/*
 * Holds one process-wide map from question id to that question's base64 picture string. setImages
 * replaces the map with the image-bearing questions of one exam. getImage and hasImage read it
 * back, and clearImages empties it.
 */
package com.Valsano.TestPatron.presentation.activity;

import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.api.Question;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagesSingleton {

    private static ImagesSingleton instance;
    private Map<Integer, String> images = new HashMap<>();

    private ImagesSingleton(){

    }

    /**
     * Created lazily on the first call and reused after that. Every caller shares the same map.
     */
    public static ImagesSingleton instance(){
        if(instance == null){
            instance = new ImagesSingleton();
        }
        return instance;
    }

    public String getImage(Integer imageId){
        return images.get(imageId);
    }

    public void setImages(Exam exam){
        // Cleared first so that pictures from an exam loaded earlier never survive. Questions
        // without an image get no entry, so hasImage returns false for them and getImage returns
        // null.
        images.clear();
        List<Question> questions = exam.getQuestionList();
        for (Question question:questions) {
            if(question.hasImage()){
                setImage(question.getId(), question.getPictureBase64());
            }
        }
    }

    public void clearImages() {
        images.clear();
    }

    public boolean hasImage(Integer id){
        return images.containsKey(id);
    }

    private void setImage(Integer imageId, String image){
        images.put(imageId, image);
    }

}
