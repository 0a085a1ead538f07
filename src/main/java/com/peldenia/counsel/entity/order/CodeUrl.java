package com.peldenia.counsel.entity.order;

import java.io.Serializable;

/**
 * Third-party payment page address for an order (payurl action pay).
 */
public class CodeUrl implements Serializable {

    private String codeUrl;
}
