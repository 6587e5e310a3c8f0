/*
 * Fetches the QR-code domain list and answers whether a URL starts with one of those domains.
 * requestDomains sends a request unless a non-empty list is held or one is outstanding; the
 * success and failure callbacks both go through runUpdate, which blocks while the manager is
 * suspended, then applies the result, notifies each DomainListener and clears the requesting flag.
 * setSuspended(false) wakes any callback blocked this way.
 */
package ctrip.android.pay.qrcode.scan.business.domain

import ctrip.android.pay.foundation.server.model.QrCodeDomainModel
import ctrip.android.pay.foundation.server.service.GetQRCodeDomainResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.qrcode.scan.sender.QRCodeSender
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.LogUtil

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class DomainInfoManager {

    private val lock = ReentrantLock()
    private val lockCondition: Condition = lock.newCondition()

    private var domainModels: List<QrCodeDomainModel>? = null
    private var listeners: CopyOnWriteArraySet<DomainListener>? = null
    private var suspended: Boolean = false
    private var requesting: Boolean = false

    val isRequesting: Boolean
        get() = requesting

    interface DomainListener {
        /**
         * domains 变化，包括从空字段变为有值的变化
         */
        fun onDomainsUpdated()
    }

    fun requestDomains() {
        // don't request if have data or a request is pending
        if (domainModels?.isNullOrEmpty() == false || requesting) {
            return
        }
        requesting = true

        QRCodeSender.requestQRCodeDomain(object: PaySOTPCallback<GetQRCodeDomainResponse> {
            override fun onSucceed(t: GetQRCodeDomainResponse) {
                runUpdate {
                    domainModels = t.domainList
                    LogUtil.e(
                        "DomainInfos",
                        "${domainModels?.toString()}"
                    )
                }
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                // Failure keeps the previous domainModels but still notifies listeners and clears
                // requesting, so a later requestDomains can retry.
                runUpdate {  }
            }

        })
    }

    fun addListener(listener: DomainListener?) {
        // Created lazily, so removeListener before any addListener does nothing.
        if (listeners == null) {
            listeners = CopyOnWriteArraySet()
        }
        listener?.apply { listeners?.add(this) }
    }

    fun removeListener(listener: DomainListener?) {
        listener?.apply { listeners?.remove(this) }
    }

    fun containsDomain(url: String?): Boolean {
        return when {
            url.isNullOrBlank() -> false
            else -> domainModels?.any { domainStartsWith(it.domain, url) } ?: false
        }
    }

    private fun domainStartsWith(domain: String?, input: String?): Boolean {
        return when {
            domain.isNullOrBlank() -> false // domain 数据异常，返回 false
            input.isNullOrBlank() -> false // 输入 domain 异常，也返回 false
            else -> input.startsWith(domain, true)
        }
    }

    fun setSuspended(value: Boolean) {
        // Setting true takes no lock; clearing it under the lock signals all waiting callbacks.
        if (value) {
            suspended = value
        } else {
            lock.withLock {
                suspended = value
                lockCondition.signalAll()
            }
        }
    }

    private inline fun runUpdate(function: () -> Unit = {}) {
        // Blocks the callback thread until suspension ends; requesting stays true meanwhile, so
        // new requests are skipped.
        awaitUnsuspended()
        function.invoke()
        listeners?.forEach { it.onDomainsUpdated() }
        requesting = false
    }

    private fun awaitUnsuspended() {
        lock.withLock {
            while (suspended && Thread.currentThread().isAlive) {
                lockCondition.await()
            }
        }
    }
}
