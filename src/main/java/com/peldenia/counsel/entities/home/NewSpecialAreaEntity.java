package com.peldenia.counsel.entities.home;

/**
 * One entry of the special areas strip.
 */
public class NewSpecialAreaEntity {
}
