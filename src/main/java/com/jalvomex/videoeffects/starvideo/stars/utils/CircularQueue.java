package com.jalvomex.videoeffects.starvideo.stars.utils;

import java.util.ArrayList;
import java.util.List;

public class CircularQueue<T> {
    int index=-1;
    List<T> queue=null;
    int queueSize=0 ;
    public CircularQueue(int queueSize){
        this.queueSize=queueSize;
        queue=new ArrayList<T>();
    }
    /**
     * Until the list holds queueSize items, each call appends t at the end. After that each call
     * replaces the oldest item, going round the list.
     */
    public void addQueue(T t){
        if (queue.size()>=queueSize){
            index=(index+1)%queueSize;
            queue.set(index,t);
        }else{
            queue.add(t);
        }
    }
}
