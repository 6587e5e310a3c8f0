/*
 * Stores and reads back the fingerprint-payment key material (a private key string, a secret-key
 * GUID and a device GUID) as Base64 strings serialized into hidden files under CTRIP_FOLDER, and
 * builds an encoded token from them. Writes go through writeObjectToSdcard. Reads go through
 * readObjectFromSdcardOld, which falls back to dataMigration to move a file from the older
 * external-storage Ctrip folder into the new location the first time it is missing there.
 * getEncodedToken combines a payment token and the user ID in the native payenc library, then
 * RSA-encrypts that result with the stored key. Small device helpers supply brand/model, Wi-Fi MAC
 * and IMEI.
 */
package ctrip.android.pay.view.fingeridentify;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.android.pay.foundation.util.PayCommonUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayPermissionUtilKt;
import ctrip.business.login.User;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.RSAUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class FingerSecurityUtil {


    static {
        // Loads payenc and, if that throws, tries exactly once more. After a second failure the
        // error is logged and isLoaded stays false, so getEncodedToken skips the native step and
        // returns an empty string.
        try {
            System.loadLibrary("payenc");
            isLoaded=true;
        }catch (Throwable e){
            try {
                System.loadLibrary("payenc");
                isLoaded=true;
            }catch (Throwable ex){
                PayLogUtil.logExceptionWithDevTrace(ex, "o_pay_payencso_loadFailed");

            }
        }
    }

    /**
     * Declared without an initializer, so the true set by the static block above is not reset to
     * false, even though that block runs first in textual order.
     */
    private static boolean isLoaded;
    private static final String CTRIP_FOLDER = FileUtil.PERSISTENT_FOLDER;
    private static final String SDCARD_MOUNTED = "mounted";
    /**
     * Hidden names relative to CTRIP_FOLDER. The writer, the getters and the migration list in
     * copyFromAllOldDir all build the same paths, so renaming one of these strands files that are
     * already stored.
     */
    private static final String FINEGER_PRIVATE_KEY_LOCATION = ".ylg";
    private static final String FINEGER_DEVICE_GUID_DIR_LOCATION = ".ozjhgh";
    private static final String FINEGER_DEVICE_GUID_LOCATION = ".asdst";
    private static final String FINEGER_SECRET_KEY_GUID__DIR_LOCATION = ".qkoz";
    private static final String FINEGER_SECRET_KEY_GUID_LOCATION = ".tsax";


    /**
     * Native routine in payenc that takes the token and user-ID bytes with their lengths and
     * returns bytes. getEncodedToken treats a null return or a thrown error as failure.
     */
    private static native byte[] fingerSecurityEncode(byte[] tokenBytes, byte[] uidBytes, int tokenlen, int uidlen);



    /**
     * 将序列化对象写入本地文件
     */
    public static <U> void writeObjectToSdcard(File file, U obj) throws IOException {

        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            // When external storage is not mounted, nothing is written and no error is raised, so
            // callers cannot tell the write was skipped.
            if (Environment.getExternalStorageState().equals(SDCARD_MOUNTED)) {

                File folder = new File(CTRIP_FOLDER);
                if (!folder.exists()) {
                    // mkdir creates only the last path segment, so this throws if a parent of
                    // CTRIP_FOLDER is missing.
                    if (!folder.mkdir()) {
                        throw new IOException();
                    }
                }

                // A failed delete is only logged, and FileOutputStream then truncates the existing
                // file anyway.
                if (file.exists()) {
                    deleteFileFromSdcard(file);
                }

                File fileDir = new File(file.getParent());
                if (!fileDir.exists()) {
                    if (!fileDir.mkdirs()) {
                        throw new IOException();
                    }
                }
                fos = new FileOutputStream(file);
                out = new ObjectOutputStream(fos);
                out.writeObject(obj);
            }
        } finally {
            // The object stream is closed before the file stream. fos is also closed on its own in
            // case the ObjectOutputStream constructor threw before out was assigned.
            if (out != null) {
                out.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    public static void copyFromAllOldDir() throws IOException, ClassNotFoundException {

        String oldDir=Environment.getExternalStorageDirectory().getPath() + "/Ctrip/";

        if(new File(oldDir).exists()) {
            final Activity activity = FoundationContextHolder.getCurrentActivity();
            // Eager migration needs a current activity and granted write-storage permission.
            // Without them nothing is copied here, but the getters still migrate on demand through
            // readObjectFromSdcardOld.
            if (activity != null && PayPermissionUtilKt.payCheckPermission((FragmentActivity) activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                copyFromOldDir(CTRIP_FOLDER + FINEGER_DEVICE_GUID_DIR_LOCATION + "/" + FINEGER_DEVICE_GUID_LOCATION);
                copyFromOldDir(CTRIP_FOLDER + FINEGER_SECRET_KEY_GUID__DIR_LOCATION + "/" + FINEGER_SECRET_KEY_GUID_LOCATION);
                copyFromOldDir(CTRIP_FOLDER + FINEGER_PRIVATE_KEY_LOCATION);
                // .p/.ids is migrated as well, although no method in this class reads it.
                copyFromOldDir(CTRIP_FOLDER + ".p/.ids");
            }
        }
    }


    private static void copyFromOldDir(String filePathNew) throws IOException, ClassNotFoundException {
        // Despite its name, the flag is true when the new file already exists. Migration runs only
        // when it is false, so an existing new file is never overwritten from the old folder.
        boolean fileDirNewIsNotExist = new File(filePathNew).exists();
        PayLogUtil.payLogDevTrace("o_pay_FingerSecurityUtil_copyFromOldDir",String.valueOf(fileDirNewIsNotExist));
        if( !fileDirNewIsNotExist){
            dataMigration(filePathNew);
        }
    }

    private static <U> U dataMigration(String filePathNew) throws IOException, ClassNotFoundException {

        // 将旧目录中的文件迁移到新目录
        if(Environment.getExternalStorageState().equals(SDCARD_MOUNTED)) {

            String oldDir=Environment.getExternalStorageDirectory().getPath() + "/Ctrip/";
            if(new File(oldDir).exists()) {
                // Maps the new path onto the old folder by swapping its CTRIP_FOLDER prefix, e.g.
                // CTRIP_FOLDER + ".ylg" becomes the external-storage path + "/Ctrip/.ylg".
                // replaceFirst treats CTRIP_FOLDER as a regular expression.
                String fileDirOld = filePathNew.replaceFirst(CTRIP_FOLDER, oldDir);

                // A null result means the old file is missing or holds null. Either way the move
                // is skipped and the method falls through to return null.
                Object obj = readStringFromOldDir(fileDirOld);
                if (obj != null) {
                    // The copy is written before the old file is deleted. If the write throws an
                    // IOException, the old file stays in place for a later attempt.
                    writeObjectToSdcard(new File(filePathNew), obj);  //重新写入到files文件
                    deleteFileFromSdcard(new File(fileDirOld)); //删除原来文件

                    return (U) obj;
                }
            }else{
                PayLogUtil.payLogDevTrace("o_pay_dataMigration_fileDirOldIsNotexists");
            }
        }

        PayLogUtil.payLogDevTrace("o_pay_dataMigration_returnNull");
        return null;
    }

    /**
     * 从旧目录读取，只接受字符串内容
     */
    private static Object readStringFromOldDir(String fileDir) throws IOException, ClassNotFoundException {
        File file = new File(fileDir);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = new FileInputStream(file);
        ObjectInputStream input = null;
        try {
            // Every class descriptor is rejected, so only objects that need no class resolution,
            // such as a serialized String, can be read. Anything else fails with
            // InvalidClassException.
            input = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException(desc.getName(), "unexpected type");
                }
            };
            return input.readObject();
        } finally {
            if (input != null) {
                input.close();
            }
            // fis is closed as well because input is still null if the ObjectInputStream
            // constructor fails on a bad stream header.
            fis.close();
        }
    }

    /**
     * 获取序列化对象从本地文件中
     *
     * @return
     */
    public static <U> U readObjectFromSdcard(String fileDir) throws IOException,
            ClassNotFoundException {

        FileInputStream fis = null;
        ObjectInputStream input = null;
        try {
            // Returns null both when storage is unmounted and when the file is missing.
            // readObjectFromSdcardOld treats either case as a reason to try migration.
            if (Environment.getExternalStorageState().equals(SDCARD_MOUNTED)) {

                File file = new File(fileDir);
                if (file.exists()) {
                    fis = new FileInputStream(file);
                    input = new ObjectInputStream(fis);
                    return (U) input.readObject();
                }
            }
            return null;
        } finally {
            if (input != null) {
                input.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }

    public static <U> U readObjectFromSdcardOld(String fileDirNew) throws IOException,
            ClassNotFoundException {
        // Reads the new location first. Only a null result triggers dataMigration, which returns
        // the migrated value or null.
        Object obj = readObjectFromSdcard(fileDirNew);
        if (obj == null) {
            return dataMigration(fileDirNew);
        } else {
            return (U) obj;
        }
    }

    /**
     * 删除一个文件从 sd卡上
     *
     * @param file the file
     * @throws IOException
     */
    public static void deleteFileFromSdcard(File file) throws IOException {

        if (file != null && file.exists()) {
            boolean aa = file.delete();
            // A failed delete is only logged. No exception is thrown despite the declared
            // IOException.
            if (!aa) {
                PayLogUtil.payLogDevTrace("o_pay_FingerSecurityUtil_deleteFileFromSdcard");
            }
        }
    }


    /**
     * 写入secretKey,privateKey,guid
     *
     * @param privateKey
     * @param secretKeyGUID
     * @param deviceGUID
     * @throws IOException
     */

    public static void writeFinegerSecurityInfoToSdcard(String privateKey, String secretKeyGUID, String deviceGUID) throws IOException {
        // Null or empty inputs are still written, as empty strings, so the matching getter later
        // returns an empty string for them.
        String privateKeyEncrept = "";
        String secretKeyGUIDEncrept = "";
        String deviceGUIDEncrept = "";


        if(!StringUtil.emptyOrNull(privateKey)){
            // Base64.DEFAULT wraps long output with newlines, and the getters decode with DEFAULT,
            // which accepts them. getBytes uses the platform default charset.
            privateKeyEncrept = Base64.encodeToString(privateKey.getBytes(), Base64.DEFAULT);
        }

        if (!StringUtil.emptyOrNull(secretKeyGUID)) {
            secretKeyGUIDEncrept = Base64.encodeToString(secretKeyGUID.getBytes(), Base64.DEFAULT);
        }

        if (!StringUtil.emptyOrNull(deviceGUID)) {
            deviceGUIDEncrept = Base64.encodeToString(deviceGUID.getBytes(), Base64.DEFAULT);
        }

        writeObjectToSdcard(new File(CTRIP_FOLDER + FINEGER_PRIVATE_KEY_LOCATION), privateKeyEncrept);

        File CTRIP_FOLDER_SecretGuidFile = new File(CTRIP_FOLDER + FINEGER_SECRET_KEY_GUID__DIR_LOCATION);
        // If this mkdirs fails, the IOException is thrown after the private key file has already
        // been written, so only that file is updated.
        if (!CTRIP_FOLDER_SecretGuidFile.exists()) {
            if (!CTRIP_FOLDER_SecretGuidFile.mkdirs()) {
                throw new IOException();
            }
        }

        writeObjectToSdcard(new File(CTRIP_FOLDER_SecretGuidFile.getAbsolutePath(), FINEGER_SECRET_KEY_GUID_LOCATION), secretKeyGUIDEncrept);

        // DeviceInfos gets the raw, unencoded GUID, and it is updated even when the write above
        // was skipped because storage is unmounted.
        DeviceInfos.Companion.getInstance().updateKeyGUID(secretKeyGUID);

        File CTRIP_FOLDER_deviceGuidDirFileNew = new File(CTRIP_FOLDER + FINEGER_DEVICE_GUID_DIR_LOCATION);
        if (!CTRIP_FOLDER_deviceGuidDirFileNew.exists()) {
            if (!CTRIP_FOLDER_deviceGuidDirFileNew.mkdirs()) {
                throw new IOException();
            }
        }
        writeObjectToSdcard(new File(CTRIP_FOLDER_deviceGuidDirFileNew.getAbsolutePath(), FINEGER_DEVICE_GUID_LOCATION), deviceGUIDEncrept);

        DeviceInfos.Companion.getInstance().updateDeviceGUID(deviceGUID);

    }

    /**
     * @return String
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static String getDeviceGUID() throws IOException,
            ClassNotFoundException {
        // Reads the stored Base64 string, migrating it on first miss, and decodes it. Returns an
        // empty string when nothing is stored.
        String str = readObjectFromSdcardOld(CTRIP_FOLDER + FINEGER_DEVICE_GUID_DIR_LOCATION + "/" + FINEGER_DEVICE_GUID_LOCATION);
        String uuidDe = "";
        if (!StringUtil.emptyOrNull(str)) {
            uuidDe = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
        }
        return uuidDe;
    }

    public static String getSecretKeyGUID() throws IOException, ClassNotFoundException {
        String str = readObjectFromSdcardOld(CTRIP_FOLDER + FINEGER_SECRET_KEY_GUID__DIR_LOCATION + "/" + FINEGER_SECRET_KEY_GUID_LOCATION);
        String uuidDe = "";
        if (!StringUtil.emptyOrNull(str)) {
            uuidDe = new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
        }else{
            // Unlike the other getters, a missing secret-key GUID is also logged.
            PayLogUtil.payLogDevTrace("o_pay_getSecretKeyGUID_null");
        }
        return uuidDe;
    }


    public static String getPrivateKey() throws IOException, ClassNotFoundException {
        // The decoded text is what getEncodedToken passes as the key to
        // RSAUtil.encryptByPublicKey.
        String privateKeyStr = readObjectFromSdcardOld(CTRIP_FOLDER + FINEGER_PRIVATE_KEY_LOCATION);
        String privateKey = "";
        if (!StringUtil.emptyOrNull(privateKeyStr)) {
            privateKey = new String(Base64.decode(privateKeyStr.getBytes(), Base64.DEFAULT));
        }
        return privateKey;
    }

    public static String getDeviceInfo() {
        // The two values are joined with a single slash, and slashes already inside either value
        // are not escaped.
        return Build.BRAND + "/" + Build.MODEL;
    }

    /**
     * 获取wifi mac地址
     *
     * @param context
     * @return
     */
    public static String getWifiMac(Context context) {
        // A null context yields an empty string, but a missing Wi-Fi service or connection info
        // yields null, so callers must handle both.
        if (context == null) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifi == null) ? null : null;
        try {
            // If getConnectionInfo throws, the stack trace is printed and the method returns null.
            info = (wifi == null) ? null : wifi.getConnectionInfo();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return (info != null) ? info.getMacAddress() : null;
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        // Every failure path returns an empty string, never null: a null context, a missing
        // READ_PHONE_STATE permission, an API level above P, or any Throwable from the telephony
        // call.
        if (!PayCommonUtilKt.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        try {
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.P) {
                return "";
            }
            String imei=((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getEncodedToken(String token) {

        if (token == null) {
            PayLogUtil.payLogDevTrace("o_pay_getEncodedToken_tokenNull");
            return "";
        }
        // The token bytes use the platform default charset, while the user ID is encoded as UTF-8.
        byte[] tokenBytes = token.getBytes();
        byte []bytesNative = null;
        String tokenEncoded = "";
        String uid = "";
        String publicKey = "";
        byte[] uidBytes = null;
        // A null user ID throws at getBytes and is caught here, so both null and empty IDs end in
        // an empty result.
        try {
            uid = User.getUserID();
            publicKey = getPrivateKey();
            uidBytes = uid.getBytes("utf-8");
        } catch (Throwable e) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_getEncodedToken_error");
            return "";
        }

        if (StringUtil.emptyOrNull(uid)) {
            PayLogUtil.payLogDevTrace("o_pay_getEncodedToken_uidNull");
            return "";
        }
        // Without the native library, bytesNative stays null and the check below returns an empty
        // string.
        if(isLoaded) {
            PayLogUtil.payLogDevTrace("o_pay_getEncodedToken_isLoaded");
            try {
                bytesNative = fingerSecurityEncode(tokenBytes, uidBytes, tokenBytes.length, uidBytes.length);
            } catch (Throwable e) {
                PayLogUtil.logExceptionWithDevTrace(e, "o_pay_getEncodedToken_bytesNativeError");
            }
        }

        if (bytesNative == null){
            PayLogUtil.payLogDevTrace("o_pay_getEncodedToken_bytesNativeNull");
            return "";
        }

        try {
            // The value from getPrivateKey is the key argument. The RSA output is Base64-encoded
            // with NO_WRAP, so the token contains no line breaks.
            byte[] encodeByte = RSAUtil
                    .encryptByPublicKey(bytesNative,
                            publicKey);

            tokenEncoded = Base64.encodeToString(encodeByte, Base64.NO_WRAP);
        } catch (Throwable e) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_getEncodedToken_newTokenError");
            return "";
        }

        return tokenEncoded;
    }
}
