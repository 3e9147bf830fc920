package com.fentetia.dyshop.store.utils;

/**
 * 类描述 网络连接失败
 */
public class NetworkConnectionFailed {
}
