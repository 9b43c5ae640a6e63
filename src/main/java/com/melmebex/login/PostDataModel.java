/*
 * Wraps a single untyped object in one field named post.
 */
package com.melmebex.login;

public class PostDataModel {

    public Object post;

    public Object getPost() {

        return post;

    }

    public void setPost(Object post) {

        this.post = post;

    }
}
