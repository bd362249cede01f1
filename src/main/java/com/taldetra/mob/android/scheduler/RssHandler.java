package com.taldetra.mob.android.scheduler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for an RSS feed: reads the channel and its items down to the last seen one (by guid),
 * so the channel holds only the items newer than it.
 */
public class RssHandler extends DefaultHandler {
    private RssItem lastSeen;
    private RssChannel channel;
    private RssItem item;
    private boolean seen;
    private final StringBuilder text = new StringBuilder();

    public void setLastSeen( RssItem lastSeen ) {
        this.lastSeen = lastSeen;
    }

    /**
     * The channel read, or null when the feed had none.
     */
    public RssChannel getChannel() {
        return channel;
    }

    @Override
    public void startElement( String uri, String localName, String qName, Attributes attributes ) {
        if( "channel".equals( qName ) ) {
            channel = new RssChannel();
        } else if( "item".equals( qName ) ) {
            item = new RssItem();
        }
        text.setLength( 0 );
    }

    @Override
    public void characters( char[] ch, int start, int length ) {
        text.append( ch, start, length );
    }

    @Override
    public void endElement( String uri, String localName, String qName ) {
        String value = text.toString().trim();
        text.setLength( 0 );
        if( item != null ) {
            if( "guid".equals( qName ) ) {
                item.guid = value;
            } else if( "title".equals( qName ) ) {
                item.title = value;
            } else if( "link".equals( qName ) ) {
                item.link = value;
            } else if( "item".equals( qName ) ) {
                // items come newest first: from the last seen one on, they are old
                if( lastSeen != null && lastSeen.guid.equals( item.guid ) ) {
                    seen = true;
                }
                if( !seen && channel != null ) {
                    channel.items.add( item );
                }
                item = null;
            }
        } else if( channel != null ) {
            if( "title".equals( qName ) ) {
                channel.title = value;
            } else if( "link".equals( qName ) ) {
                channel.link = value;
            }
        }
    }
}
