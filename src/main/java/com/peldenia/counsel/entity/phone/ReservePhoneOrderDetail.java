package com.peldenia.counsel.entity.phone;

import java.io.Serializable;

/**
 * Reply of getreservationcalldetail; no code reads its members.
 */
public class ReservePhoneOrderDetail implements Serializable {
}
