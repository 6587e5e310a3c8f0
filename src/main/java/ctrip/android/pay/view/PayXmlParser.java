/*
 * Copies selected element texts out of an XML string into the caller's map using an XmlPullParser,
 * with one method for WeChat payment fields and one for bargain fields. Tag names are matched
 * case-insensitively but stored under fixed key spellings, and a repeated tag overwrites the
 * earlier value. Any exception stops parsing and is caught, so the same map comes back holding
 * whatever was filled before the failure.
 */
package ctrip.android.pay.view;

import android.util.Xml;

import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class PayXmlParser {

    /**
     * The map must be non-null; it is filled in place and returned. Example:
     * <xml><orderid>12</orderid></xml> puts "OrderID" -> "12".
     */
    public static HashMap<String,String> parseWechatXml(String strXML, HashMap<String,String> map){
        XmlPullParser parser;
        try {
            if (StringUtil.emptyOrNull(strXML)) {
                // Null input becomes an empty string so that getBytes has something to read.
                strXML = "";
            }
            // On Android the default charset is UTF-8, which matches the encoding passed to
            // setInput.
            InputStream inputStream = new ByteArrayInputStream(strXML.getBytes());
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            String nodeName ="";
            String nodeValue ="";

            // Only START_TAG events are examined, and every other event simply advances the
            // parser.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if ("OrderID".equalsIgnoreCase(nodeName)) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag. An element with child elements makes it throw, which ends the
                            // whole parse in the catch below.
                            nodeValue = parser.nextText();
                            map.put("OrderID",nodeValue);
                        } else if ("PaymentWayID".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("PaymentWayID",nodeValue);
                        } else if ("Amount".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("Amount",nodeValue);
                        } else if ("BillNo".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("BillNo",nodeValue);
                        } else if ("AppId".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("AppId",nodeValue);
                        } else if ("PartnerId".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("PartnerId",nodeValue);
                        } else if ("PrepayId".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("PrepayId",nodeValue);
                        } else if ("NonceStr".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("NonceStr",nodeValue);
                        } else if ("TimeStamp".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("TimeStamp",nodeValue);
                        } else if ("PackageValue".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("PackageValue",nodeValue);
                        } else if ("Sign".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("Sign",nodeValue);
                        } else if ("PayRequestExtend".equalsIgnoreCase(nodeName)) {
                            // PayRequestExtend is kept as raw text, not parsed further.
                            nodeValue = parser.nextText();
                            map.put("PayRequestExtend",nodeValue);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            inputStream.close();
        }
        catch (Exception ex){
            // The error is recorded as a dev trace under "o_pay_wechat_xml2map_error" before the
            // stack trace is printed.
            PayLogUtil.payLogDevTrace("o_pay_wechat_xml2map_error",ex.getStackTrace().toString());
            ex.printStackTrace();
        }
        return map;
    }

    /**
     * Uses the same parsing pattern as parseWechatXml for the bargain fields. On failure it only
     * prints the stack trace and sends no dev trace.
     */
    public static HashMap<String,String> parseBargainXml(String strXML,HashMap<String,String>map){
        XmlPullParser parser;
        try {
            if (StringUtil.emptyOrNull(strXML)) {
                strXML = "";
            }
            InputStream inputStream = new ByteArrayInputStream(strXML.getBytes());
            parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            String nodeName ="";
            String nodeValue ="";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if ("appId".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("appId",nodeValue);
                        } else if ("bargainorId".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("bargainorId",nodeValue);
                        } else if ("nonce".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("nonce",nodeValue);
                        } else if ("pubAcc".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("pubAcc",nodeValue);
                        } else if ("sig".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("sig",nodeValue);
                        } else if ("sign_type".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("sign_type",nodeValue);
                        } else if ("tokenId".equalsIgnoreCase(nodeName)) {
                            nodeValue = parser.nextText();
                            map.put("tokenId",nodeValue);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            inputStream.close();
        }
        catch (Exception ex){
            // Keys put before the failure stay in the returned map.
            ex.printStackTrace();
        }
        return map;
    }
}
