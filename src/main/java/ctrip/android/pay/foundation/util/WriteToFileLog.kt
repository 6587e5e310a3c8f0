package ctrip.android.pay.foundation.util

/**
 * 有一些需要写入控台的日志提供了这个接口给调用者实现
 */
interface WriteToFileLog {
    //需要写入文本中的内容
    fun getContent(): String
}
