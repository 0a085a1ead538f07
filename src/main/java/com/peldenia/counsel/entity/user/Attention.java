package com.peldenia.counsel.entity.user;

import java.io.Serializable;

/**
 * One followed lawyer or team in AttentionDoctor; no code reads its members.
 */
public class Attention implements Serializable {
}
