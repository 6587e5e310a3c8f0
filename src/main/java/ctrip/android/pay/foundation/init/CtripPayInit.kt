/*
 * Holds the payment module's global state: the Application, the app id, the host config and a
 * version string. init stores the application and app id and sets up SOTPCreator. Only when the id
 * is not the main app's does it also set up UBT logging, the database through two Bus calls, and
 * the image loader. getApplication falls back to FoundationContextHolder when init has not run.
 */
package ctrip.android.pay.foundation.init

import android.app.Activity
import android.app.Application
import ctrip.business.database.DatabaseHandler
import ctrip.android.bus.Bus
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.base.init.ImageLoaderInitUtil
import ctrip.business.ubt.UBTLogExtraUtil
import ctrip.foundation.FoundationContextHolder

object CtripPayInit {

    private var mApplication: Application? = null

    private var mAppId: String = ""
    var ctripPayConfig: CtripPayConfig? = null

    var INNER_VERSION = "824.000"

    /** The WeChat app id that a host other than the main app sets; the main app answers it through the Bus. */
    var weChatAppid: String = ""

    fun init(application: Application, appId: String) {
        mApplication = application
        mAppId = appId
        SOTPCreator.init()
        initSDK()
    }

    private fun initSDK() {
        if (!isCtripAPP) { //仅在非主APP下初始化。
            UBTLogExtraUtil.initAppEnvironment(mApplication)
            initDB()
            ImageLoaderInitUtil.initCtripImageLoader(mApplication)
        }
    }

    private fun initDB() {
        // The schema is upgraded only if the Bus returns a DatabaseHandler; the doAfterDBReady
        // call runs either way.
        var dbHandler = Bus.callData(mApplication, "payment/db/getDatabaseHandler")
        if (dbHandler is DatabaseHandler) {
            dbHandler.upgradeDatabase(mApplication)
        }
        Bus.callData(mApplication, "payment/db/doAfterDBReady")
    }

    fun getApplication(): Application {
        if (mApplication == null) {
            mApplication = FoundationContextHolder.getApplication()
        }
        // Reached when neither init nor FoundationContextHolder has supplied an application, so
        // callers never receive null.
        if (mApplication == null) {
            throw NullPointerException()
        }
        return mApplication as Application
    }

    val application: Application
        /**
         * The JvmName makes Java see this as application(), because getApplication() would clash
         * with the method above.
         */
        @JvmName("application") get() = getApplication()

    fun getCurrentActivity(): Activity {
        return FoundationContextHolder.getCurrentActivity()
    }

    fun isSupportSMSVerifyWithTakeSpend(): Boolean {
        return false
    }


    /**
     * Before init, mAppId is empty, so this reads false.
     */
    val isCtripAPP: Boolean
        get() = "99999999" == mAppId

}
