/*
 * Callback that receives the loaded jokes once background loading ends.
 */
package com.evvevan.girlandboy.jokes.common;

import com.evvevan.girlandboy.jokes.bean.Joke;

import java.util.List;

public interface IJokeLoadListener
{
    void onLoadCompleted(List<Joke> items);
}
