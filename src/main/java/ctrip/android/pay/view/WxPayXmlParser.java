/*
 * Reads a WeChat payment response XML with an Android pull parser and copies the text of twelve
 * known elements into the caller's map under fixed key spellings. Every other element is skipped,
 * and a parse error is printed while the entries stored before it stay in the map.
 */
package ctrip.android.pay.view;

import android.util.Xml;

import ctrip.foundation.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析微信支付结果xml数据类
 */
public class WxPayXmlParser {
	
	/**
	 * Fills and returns the same map it is given, so result must be non-null; an element that
	 * appears twice overwrites the earlier entry, and the last one wins.
	 */
	public static HashMap<String,String> parseWxPayResponse(String inputXml, HashMap<String,String> result) {
		try {
			// A null or empty input is parsed as an empty document, so the map gets no new
			// entries.
			if(StringUtil.emptyOrNull(inputXml)) inputXml = "";
			InputStream inStream = new ByteArrayInputStream(inputXml.getBytes());
			XmlPullParser parser = Xml.newPullParser();  //由android.util.Xml创建一个XmlPullParser实例  
			parser.setInput(inStream, "UTF-8");  //设置输入流  
			int event = parser.getEventType();   //产生第一个事件
			while(event != XmlPullParser.END_DOCUMENT) {
				switch(event) {
				case XmlPullParser.START_DOCUMENT:  
					break;
				case XmlPullParser.START_TAG:  
					String name = parser.getName();
					// Tag names match case-insensitively, so both <orderid> and <OrderID> are
					// stored under the key "OrderID".
					if("OrderID".equalsIgnoreCase(name)) {
						// nextText consumes the element's text and its end tag; a matched element
						// that holds child elements makes it throw, which ends the whole parse.
						result.put("OrderID", parser.nextText());
					}else if("PaymentWayID".equalsIgnoreCase(name)) {
						result.put("PaymentWayID", parser.nextText());
					}else if("Amount".equalsIgnoreCase(name)) {
						result.put("Amount", parser.nextText());
					}else if("BillNo".equalsIgnoreCase(name)) {
						result.put("BillNo", parser.nextText());
					}else if("AppId".equalsIgnoreCase(name)) {
						result.put("AppId", parser.nextText());
					}else if("PartnerId".equalsIgnoreCase(name)) {
						result.put("PartnerId", parser.nextText());
					}else if("PrepayId".equalsIgnoreCase(name)) {
						result.put("PrepayId", parser.nextText());
					}else if("NonceStr".equalsIgnoreCase(name)) {
						result.put("NonceStr", parser.nextText());
					}else if("TimeStamp".equalsIgnoreCase(name)) {
						result.put("TimeStamp", parser.nextText());
					}else if("PackageValue".equalsIgnoreCase(name)) {
						result.put("PackageValue", parser.nextText());
					}else if("Sign".equalsIgnoreCase(name)) {
						result.put("Sign", parser.nextText());
					}else if("PayRequestExtend".equalsIgnoreCase(name)) {
						result.put("PayRequestExtend", parser.nextText());
					}
					break;  
				}  
				event = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
