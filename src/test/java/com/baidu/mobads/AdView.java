package com.baidu.mobads;

/** Test data: a Baidu SDK without com.baidu.mobads.AdService, the case checkBaiduSdk warns of. */
public class AdView {
}
