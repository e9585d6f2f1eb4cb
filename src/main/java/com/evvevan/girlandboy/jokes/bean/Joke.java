/*
 * Holds one joke's text, its array position as id, and whether it is marked favourite.
 */
package com.evvevan.girlandboy.jokes.bean;

public class Joke {

    public int id = 0;
    public boolean isFavourite;
    public String joke;

    public Joke(int index, String joke, boolean isFavourite) {
        this.id = index;
        this.isFavourite = isFavourite;
        this.joke = joke;
    }
}
