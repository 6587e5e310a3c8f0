/*
 * Drives the H5 ID-card camera plugin the way a web page would. It gets the plugin through the
 * Bus, checks that it is registered on the WebView, calls startIDCardCamera with JSON, and parses
 * the javascript:cameraBack(...) URL the plugin loads back. One test takes a photo through
 * CustomCameraActivity and returns its result to the page; the others check the no-permission and
 * bad-parameter codes.
 */
package ctrip.android.finance.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWebView;

import ctrip.android.bus.Bus;
import ctrip.android.finance.camera.CustomCameraActivity;
import ctrip.android.pay.R;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.view.h5.view.H5Container;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IDCardCameraH5PluginTest {

    private H5Container page;
    private H5Fragment fragment;

    @Before
    public void openPage() {
        // The host hands the foundation its application when it starts.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        // payment/CustomCameraPlugin resolves only after this registration, and tearDown removes
        // it so tests do not share it.
        Bus.register(new PaymentBusObject("payment"));
        page = Robolectric.buildActivity(H5Container.class).setup().get();
        fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag(H5Fragment.TAG);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Gives ShadowCamera one back-facing camera, id 0, turned 90 degrees, before any test
        // runs.
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    /** The plugin as the host's web page gets it: Bus payment/CustomCameraPlugin adds it to the WebView. */
    private IDCardCameraH5Plugin plugin() {
        IDCardCameraH5Plugin plugin = (IDCardCameraH5Plugin) Bus.callData(page, "payment/CustomCameraPlugin", fragment.mWebView, fragment);
        ShadowWebView webView = org.robolectric.shadow.api.Shadow.extract(fragment.mWebView);
        // Proves the instance the Bus returned is the very one added to the WebView under its tag
        // name.
        assertSame(plugin, webView.getJavascriptInterface(plugin.getTagName()));
        return plugin;
    }

    private JSONObject lastCallback() throws Exception {
        // Idles the main looper first so any posted loadUrl has already run.
        shadowOf(Looper.getMainLooper()).idle();
        String url = ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(fragment.mWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:cameraBack("));
        // Strips the prefix and the trailing ")" before parsing, so
        // javascript:cameraBack({"resultCode":"4"}) yields {"resultCode":"4"}.
        return new JSONObject(url.substring("javascript:cameraBack(".length(), url.length() - 1));
    }

    @Test
    public void takesAnIdCardPhotoAndReturnsItToThePage() throws Exception {
        // Granting both permissions keeps the plugin off the no-permission branch that a later
        // test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IDCardCameraH5Plugin plugin = plugin();

        // callback_tagname names the JS function, which must match the cameraBack prefix that
        // lastCallback expects.
        plugin.startIDCardCamera("{\"callback_tagname\":\"cameraBack\",\"camera\":{\"imageType\":\"clip\",\"pageType\":\"front\",\"tipMsg\":\"Put the card in the frame\",\"marginScale\":\"1\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CustomCameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The activity is built from the same intent the page sent, so it sees the same params.
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, started.intent).setup().get();
        // The device's preview surface becomes ready, then the user presses the shutter.
        camera.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        camera.findViewById(R.id.take_photo).performClick();
        // Sleeps and idles in turns, at most 100 × 20 ms = 2 s, which gives work outside the main
        // looper time to finish the activity.
        for (int i = 0; i < 100 && !camera.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(camera.isFinishing());
        ShadowActivity cameraShadow = shadowOf(camera);
        // Delivers the camera's result to the page as the system would, and that delivery produces
        // the callback URL read next.
        shadowOf(page).receiveResult(started.intent, cameraShadow.getResultCode(), cameraShadow.getResultIntent());

        JSONObject result = lastCallback();
        assertEquals("0", result.getString("resultCode"));
        JSONObject data = result.getJSONObject("resultData");
        assertEquals("clip", data.getString("sourceType"));
        // Only checks that the data is not empty; the image itself is not examined.
        assertFalse(data.getString("sourceBase64Data").isEmpty());
    }

    @Test
    public void withoutCameraPermissionThePageGetsTheNoPermissionCode() throws Exception {
        // No permission is granted here, so the page gets an answer and no camera activity starts.
        plugin().startIDCardCamera("{\"callback_tagname\":\"cameraBack\",\"camera\":{\"imageType\":\"env\",\"pageType\":\"back\",\"tipMsg\":\"tip\"}}");

        assertEquals("4", lastCallback().getString("resultCode"));
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void badCameraParamsAndNoAlbumGiveTheMissingParamCode() throws Exception {
        plugin().startIDCardCamera("{\"callback_tagname\":\"cameraBack\",\"camera\":{\"imageType\":\"photo\",\"pageType\":\"front\",\"tipMsg\":\"tip\"}}");

        // Permissions are not granted here either, yet the answer is 5 and not 4, so the parameter
        // check wins over the permission check.
        assertEquals("5", lastCallback().getString("resultCode"));
    }
}
