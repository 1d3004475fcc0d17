/*
 * Reads an XML stream with SAX into a tree of GuideInfo entries at most four levels deep, tagged
 * item0 to item3. parse hands the result list to a handler. startElement builds an entry from the
 * opt and text attributes and keeps it as the open entry of its level. endElement attaches that
 * entry to the open entry one level up, or to the list for item0. The input must nest levels in
 * order, because a closing item1 is added to whichever item0 was opened last.
 */
package com.talsaria.fund.net.parser;

import com.talsaria.fund.bean.GuideInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GuideParser {
	public final static String ITEM0="item0";
	public final static String ITEM1="item1";
	public final static String ITEM2="item2";
	public final static String ITEM3="item3";
	
	public List<GuideInfo> parse(InputStream is) throws Exception{
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		List<GuideInfo> list = new ArrayList<GuideInfo>();
		// The handler fills this same list during parser.parse, so the list is complete once parse
		// returns.
		CallGuideParseHandler  parseHandler = new CallGuideParseHandler(list);
		parser.parse(is, parseHandler);		
		return list;
	}
	
	class CallGuideParseHandler extends DefaultHandler {
		private static final String TAG = "CallGuideParseHandler";
		List<GuideInfo> list;
		/**
		 * One open entry per level; each is overwritten by the next start tag of that level.
		 */
		GuideInfo guideInfoItem0,guideInfoItem1,guideInfoItem2,guideInfoItem3;

		public CallGuideParseHandler(List<GuideInfo> list) {
			this.list = list;
		}

		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void endDocument() throws SAXException {
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			String opt=attributes.getValue("opt");
			String text=attributes.getValue("text");

			// 创建当前层级的引导项
			if (ITEM0.equals(localName)) {
				guideInfoItem0 = new GuideInfo(opt, text);
			}
			if (ITEM1.equals(localName)) {
				guideInfoItem1 = new GuideInfo(opt, text);
			}
			if (ITEM2.equals(localName)) {
				guideInfoItem2 = new GuideInfo(opt, text);
			}
			if (ITEM3.equals(localName)) {
				guideInfoItem3 = new GuideInfo(opt, text);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// 添加到列表或上一级的子项
			if (ITEM0.equals(localName)) {
				list.add(guideInfoItem0);
			} else if (ITEM1.equals(localName)) {
				guideInfoItem0.childs.add(guideInfoItem1);
			} else if (ITEM2.equals(localName)) {
				guideInfoItem1.childs.add(guideInfoItem2);
			} else if (ITEM3.equals(localName)) {
				guideInfoItem2.childs.add(guideInfoItem3);
			}
		}
	}
}
