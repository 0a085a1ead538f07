package com.peldenia.counsel.entities;

/**
 * Answer of an order call; its callers read no field of it.
 */
public class VoiceOrderDetail {
}
