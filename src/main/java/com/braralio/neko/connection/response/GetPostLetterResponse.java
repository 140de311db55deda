/*
 * Carries a list of post letters bound to the "post_letters" JSON key through the annotated getter
 * and setter. The constructor starts the list empty, so a freshly built instance returns a list
 * rather than null.
 */
package com.braralio.neko.connection.response;

import com.braralio.neko.entity.PostLetter;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetPostLetterResponse {
    private List<PostLetter> postLetters;

    public GetPostLetterResponse() {
        this.postLetters = new ArrayList<>();
    }

    @JsonProperty("post_letters")
    public List<PostLetter> getPostLetters() {
        return postLetters;
    }

    @JsonProperty("post_letters")
    public void setPostLetters(List<PostLetter> postLetters) {
        this.postLetters = postLetters;
    }
}
