package com.peldenia.counsel.entity.phone;

import java.io.Serializable;

/**
 * Reply of getrlphonedetail; no code reads its members.
 */
public class RlPhoneOrderDetail implements Serializable {
}
