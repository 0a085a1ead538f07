/*
 * Parcelable wrapper that moves a converted order, its picture list and its text between Android
 * components. The TransitionOrder is written as a Serializable inside the parcel, while imgs and
 * content use the parcel's own string writers.
 */
package com.peldenia.counsel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A finished order carried into a new quick inquiry: the converted order with its pictures and text.
 */
public class TransitionOrderToGuide implements Parcelable {

    private TransitionOrder transitionOrder;
    /**
     * Public and assignable, unlike transitionOrder, so callers may replace the list or the text
     * after construction.
     */
    public List<String> imgs;
    public String content;

    public TransitionOrderToGuide(TransitionOrder transitionOrder, List<String> imgs, String content) {
        this.transitionOrder = transitionOrder;
        this.imgs = imgs;
        this.content = content;
    }

    public TransitionOrder getTransitionOrder() {
        return transitionOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same field order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.transitionOrder);
        dest.writeStringList(this.imgs);
        dest.writeString(this.content);
    }

    /**
     * Reads in the same order writeToParcel writes, casting the result of readSerializable back to
     * TransitionOrder.
     */
    protected TransitionOrderToGuide(Parcel in) {
        this.transitionOrder = (TransitionOrder) in.readSerializable();
        // Returns an ArrayList whatever List type was passed to the constructor.
        this.imgs = in.createStringArrayList();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<TransitionOrderToGuide> CREATOR = new Parcelable.Creator<TransitionOrderToGuide>() {
        @Override
        public TransitionOrderToGuide createFromParcel(Parcel source) {
            return new TransitionOrderToGuide(source);
        }

        @Override
        public TransitionOrderToGuide[] newArray(int size) {
            return new TransitionOrderToGuide[size];
        }
    };
}
