/*
 * Carries one movie as plain Serializable data: name, movie id, poster URL and score; pic_url is
 * the only field without a setter.
 */
package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;

/**
 * A movie of the movie meet picker.
 */
public class MoviceInfo implements Serializable {
    private String name;
    private String movie_id;
    private String pic_url;
    /**
     * The score is text, so a caller that sorts or averages scores must parse it first.
     */
    private String score;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
