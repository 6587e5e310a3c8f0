package ctrip.android.pay.foundation.controller;

/**
 * 注册并缓存的Controller对象的接口
 */
public interface IPayController {

}
