package by.oblenex.grabber.mix.parser;

import android.util.Log;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Seria;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FeedParser {
  private static final String ATTNAME_URL = "url";
  private static final String ATTNAME_A1 = "fullPreviewHashHighPath";
  private static final String ATTNAME_X1 = "error";
  private static final String LOG_TAG = FeedParser.class.getSimpleName();

   public static String lastWord(String str){
      String result = str;
      if (str != null){
          String trimmed = str.trim();
          int index = trimmed.lastIndexOf(" ");
          if (index != -1)
            result = trimmed.substring(index).trim();
      }
      return result;
  }
  /**
   * getElementsByTagName matches descendants at any depth, not only direct children, and the first
   * match in document order wins; with no match the result is an empty string, never null.
   */
  public static String getChildText(Element parent, String childName) {
    NodeList list = parent.getElementsByTagName( childName);
    return getNodeText(list.item( 0));
  }
  /**
   * Returns the value of the first direct text child only, or an empty string; with default
   * factory settings a CDATA section is not a TEXT_NODE, so text held only in CDATA reads as
   * empty.
   */
  private static final String getNodeText(Node node) {
    String text = "";
    if (node != null && node.hasChildNodes()) {
      for (Node childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
        if (childNode.getNodeType() == Node.TEXT_NODE) {
          text = childNode.getNodeValue();
          break;
        }
      }
    }
    return text;
  }
  public static String getAttribute(Element node, String attr){
      NamedNodeMap map = node.getAttributes();
      // A missing attribute gives null.
      return map.getNamedItem(attr) == null ? null : map.getNamedItem(attr).getTextContent();
  }

  public static List parseFeed(String feedString) {
    Seria seria = null;
    List result = new ArrayList();
    try {
        Document document = parseXml(feedString);
        if (document != null){
            NodeList tracks = document.getElementsByTagName("track");
            NodeList items = document.getElementsByTagName("item");
            NodeList files = document.getElementsByTagName("file");
            NodeList ends = document.getElementsByTagName("f");
            NodeList encls = document.getElementsByTagName("enclosure");
            NodeList video = document.getElementsByTagName("video");
            NodeList videoLocation = document.getElementsByTagName("video-location");
            NodeList errs = document.getElementsByTagName("e");
            // Only the first non-empty element kind below is read; the rest of the document is
            // ignored.
            if (tracks != null && tracks.getLength() > 0){
                Element track = null;
                for (int i = 0; i < tracks.getLength(); i++){
                    String content = null;
                    seria = new Seria();
                    track = (Element)tracks.item(i);
                    seria.setTitle(getChildText(track, "title"));
                    // A non-empty location wins, and file is read only when location is empty.
                    content = getChildText(track, "location");
                    if (content != null && content.length() > 0){
                        content = lastWord(content);
                        seria.setUrl(content);
                    } else
                        content = getChildText(track, "file");
                    seria.setInfo(getChildText(track, "filesize"));
                    seria.setDate(getChildText(track, "date"));
                    // Both paths end here: a non-empty URL marks a MOVIE, otherwise the track is
                    // still added as FAIL_LINK with its title; lastWord on an already cut word
                    // returns it unchanged.
                    if (content != null && content.length() > 0){
                        content = lastWord(content);
                        seria.setUrl(content);
                        seria.setType(LinkType.MOVIE);
                    } else
                        seria.setType(LinkType.FAIL_LINK);
                    result.add(seria);
                }
            } else if (items != null && items.getLength() > 0){
                Element item = null;
                for (int i = 0; i < items.getLength(); i++){
                    item = (Element)items.item(i);
                    String title = getChildText(item, "title");
                    // Only items titled "video", in any case, are read, and only their first
                    // media:content element; the factory is not namespace-aware, so the prefixed
                    // name is matched as written.
                    if (title != null && title.equalsIgnoreCase("video")){
                       NodeList parts = item.getElementsByTagName("media:content");
                       if (parts != null && parts.getLength() > 0){
                          Element media = (Element)parts.item(0);
                          String url = getAttribute(media, ATTNAME_URL);
                          String duration = getAttribute(media,"duration");
                          if (url != null && url.length() > 0){
                            seria = new Seria();
                            seria.setTitle(getChildText(item, "title"));
                            seria.setUrl(url);
                            if (duration != null && duration.length() > 0 && isDigits(duration)){
                                // parseInt drops leading zeros, so "045" becomes "45 min"; a digit
                                // string beyond int range throws and lands in the catch below,
                                // keeping the entries already added.
                                duration = Integer.parseInt(duration) + " min";
                                seria.setInfo(duration);
                            }
                            seria.setType(LinkType.MOVIE);
                            result.add(seria);
                          }
                       }
                    }
                }
            } else if (files != null && files.getLength() > 0){
                Element file = null;
                for (int i = 0; i < files.getLength(); i++){
                    file = (Element)files.item(i);
                    // The text of each file element is taken whole, without lastWord.
                    String url = getNodeText(file);
                    if (url != null && url.length() > 0){
                        seria = new Seria();
                        seria.setUrl(url);
                        seria.setType(LinkType.MOVIE);
                        result.add(seria);
                    }
                }
            } else if (ends != null && ends.getLength() > 0){
                Element end = null;
                for (int i = 0; i < ends.getLength(); i++){
                    end = (Element)ends.item(i);
                    String url = getNodeText(end);
                    if (url != null && url.length() > 0){
                        seria = new Seria();
                        seria.setUrl(url);
                        seria.setType(LinkType.MOVIE);
                        result.add(seria);
                    }
                }
            } else if (encls != null && encls.getLength() > 0){
                Element encl = null;
                for (int i = 0; i < encls.getLength(); i++){
                    encl = (Element)encls.item(i);
                    String url = getAttribute(encl, ATTNAME_URL);
                    if (url != null && url.length() > 0){
                        seria = new Seria();
                        seria.setUrl(url);
                        seria.setType(LinkType.MOVIE);
                        result.add(seria);
                    }
                }
            } else if (video != null && video.getLength() > 0){
                Element single = null;
                for (int i = 0; i < video.getLength(); i++){
                    single = (Element)video.item(i);
                    String url = getAttribute(single, ATTNAME_A1);
                    if (url != null && url.length() > 0){
                        seria = new Seria();
                        seria.setUrl(url);
                        seria.setType(LinkType.MOVIE);
                        result.add(seria);
                    }
                }
            } else if (videoLocation != null && videoLocation.getLength() > 0){
                Element item = null;
                for (int i = 0; i < videoLocation.getLength(); i++){
                    item = (Element)videoLocation.item(i);
                    // getTextContent joins all nested text, unlike getNodeText, and each non-empty
                    // URL gets the same fixed range suffix.
                    String url = item.getTextContent();
                    if (url != null && url.length() > 0){
                        seria = new Seria();
                        seria.setUrl(url + "&range=0-902000000");
                        seria.setType(LinkType.MOVIE);
                        result.add(seria);
                    }
                }
            } else if (errs != null && errs.getLength() > 0){
                Element item = null;
                for (int i = 0; i < errs.getLength(); i++){
                    item = (Element)errs.item(i);
                    // Each e element with a non-empty error attribute becomes a FAIL_LINK entry
                    // titled by that text.
                    String name = getAttribute(item, ATTNAME_X1);
                    if (name != null && name.length() > 0){
                        seria = new Seria();
                        seria.setTitle(name);
                        seria.setType(LinkType.FAIL_LINK);
                        result.add(seria);
                    }
                }
            }
        }
      }
      catch (Exception e) { 
       // Entries added before the exception stay in the list.
       Log.e(LOG_TAG, e.toString());
       // слабая надежда обнаружить в потоке текстовую ссылку
       if (feedString != null){
          // Takes the text from the first <file> up to the next "</".
          String ptext = "<file>";
          int index = feedString.indexOf(ptext);
          if (index != -1){
             feedString = feedString.substring(index + ptext.length());
             index = feedString.indexOf("</");
             if (index != -1){
                feedString = feedString.substring(0, index);
                seria = new Seria();
                seria.setUrl(feedString);
                seria.setType(LinkType.MOVIE);
                result.add(seria);
             }
          }
        }
      }
      // nothing read: the legacy RSS variant, read as plain text
      if (result.isEmpty()) result = parseLegacyFeed(feedString);
      return result;
   }
  /**
   * True only for a non-empty string of Character.isDigit characters: "90" is true, while "1:30"
   * and "" are false.
   */
  public static boolean isDigits(String text){
      boolean result = false;
      if (text != null && text.length() > 0){
          char[] chars = text.toCharArray();
          for (char ch : chars){
              if (!Character.isDigit(ch)) return result;
          }
          result = true;
      }
      return result;
  }
  //  разбор RSS потока изначального варианта
  private static List parseLegacyFeed(String xml){
            Seria seria = null;
            List result = new ArrayList();
            if (xml != null && xml.length() > 0){
                // The text before the first <item> is checked too, as the first piece.
                String[] items = xml.split("<item>");
                if (items != null && items.length > 0){
                    String parser = "<title>Video";
                    String link = "url=";
                    for (String item : items){
                        // The "<title>Video" match is case-sensitive, unlike the title test in
                        // parseFeed.
                        if (item.indexOf(parser) != -1){
                            int index = item.indexOf(link);
                            if (index != -1){
                                item = item.substring(index + link.length());
                                index = item.indexOf(" ");
                                if (index != -1){
                                    item = item.substring(0, index);
                                    item = item.replaceAll("[\" ]", "");
                                    seria = new Seria();
                                    seria.setUrl(item);
                                    seria.setType(LinkType.MOVIE);
                                    result.add(seria);
                                }
                            }
                        }
                    }
                }
            }
        return result;
  }
  /**
   * Returns null for a null or empty string, which parseFeed treats as nothing found; parse errors
   * are thrown to the caller.
   */
  private static Document parseXml(String str) throws IOException, ParserConfigurationException, SAXException{
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // External entities are switched off where supported; a parser lacking these
                // features still parses, just without the setting.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // the parser does not support these features
            }
            Document document = null;
            if (str != null && str.length() > 0){
                String parser = "<?xml";
                // A declaration is added only when the text starts with exactly "<?xml"; since the
                // input is a character stream, the declared encoding does not change how
                // characters are read.
                if (!str.startsWith(parser)) str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + str;
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource input = new InputSource();
                Reader reader = new StringReader(str);
                input.setCharacterStream(reader);
                document = builder.parse(input);
            }
            return document;
  }

}
