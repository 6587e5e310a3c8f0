/*
 * Checks the H5 pay URLs that the payment/h5_makeUrl Bus task builds from a page-type index and a
 * suffix. Each test registers the payment Bus object, calls the task through the url helpers and
 * compares the string it returns. Wallet pages are file URLs under the app's files directory.
 * Bind-card pages use an https host that follows the environment system property. A type with no
 * page gives the suffix alone. The @After step clears that property and every Bus registration, so
 * no test leaks them into the next.
 */
package ctrip.android.pay.business.h5.url;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.bus.Bus;
import ctrip.android.pay.business.h5.url.H5PayURL.eH5PayURLType;
import ctrip.android.pay.view.bus.PaymentBusObject;

import static org.junit.Assert.assertEquals;

/**
 * The H5 pay URL that the Bus task payment/h5_makeUrl builds from an eH5PayURLType index and a suffix.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PayURLTest {

    @Before
    public void register() {
        // The task path prefix payment/ names this registration, so it must be in place before any
        // callData.
        Bus.register(new PaymentBusObject("payment"));
    }

    @After
    public void resetEnv() {
        // Cleared so that a test which switches the environment (to FAT below) does not change the
        // host the next test expects.
        System.clearProperty("ctrip.env");
        Bus.unregisterAll();
    }

    private static String url(eH5PayURLType type, String suffix) {
        // The task takes the type by index, so the enum overload passes ordinal(). The int
        // overload lets a test pass an index outside the enum.
        return url(type.ordinal(), suffix);
    }

    private static String url(int type, String suffix) {
        return (String) Bus.callData(RuntimeEnvironment.getApplication(), "payment/h5_makeUrl", type, suffix);
    }

    @Test
    public void setPasswordPageIsTheWalletModuleWithItsAnchorAndSuffix() {
        // The expected prefix is built from the same files directory the app uses, not fixed,
        // because that path depends on the runtime.
        String wallet = "file://" + RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/webapp/wallet/";
        assertEquals(wallet + "index.html#setpaypassword?from=pay", url(eH5PayURLType.H5PayURLType_FastPay_Set_Password, "?from=pay"));
        // A null suffix and an empty suffix both add nothing after the anchor.
        assertEquals(wallet + "index.html#wechatrealname", url(eH5PayURLType.H5PayURLType_WeChatRealName, null));
        assertEquals(wallet + "index.html#setpaypassword2", url(eH5PayURLType.H5PayURLType_QRCode_Set_Password, ""));
        assertEquals(wallet + "index.html#paymentset", url(eH5PayURLType.H5PayURLType_QRCode_Pay_Set, ""));
    }

    @Test
    public void bindCardPagesUseTheWalletCardHostOfTheEnvironment() {
        assertEquals("https://secure.travel.example/webapp/wallet/walletmanicard?a=1",
                url(eH5PayURLType.H5PayURLType_RealName_BindCard, "?a=1"));
        // With the property unset the page uses the first host. Setting it to FAT moves the same
        // bind-card path to a different host.
        System.setProperty("ctrip.env", "FAT");
        assertEquals("https://secure.java.fat103.qa.nt.travelcorp.example/webapp/wallet/walletmanicard",
                url(eH5PayURLType.H5PayURLType_FastPay_Standard_BindCard_Process, ""));
    }

    @Test
    public void typeWithoutPageGivesOnlyTheSuffix() {
        assertEquals("#tail", url(eH5PayURLType.H5PayURLType_None, "#tail"));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void indexOutsideTheTypesThrows() {
        // values().length is one past the last ordinal, so the lookup by index throws.
        url(eH5PayURLType.values().length, "");
    }
}
