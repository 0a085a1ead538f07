package com.peldenia.counsel.entities.base;

/**
 * Answer whose obj carries nothing the caller reads.
 */
public class EmptyEntity {
}
