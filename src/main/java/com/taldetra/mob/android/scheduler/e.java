package com.taldetra.mob.android.scheduler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for an RSS feed: reads the channel and its items down to the last seen one (by guid),
 * so the channel holds only the items newer than it.
 */
public class e extends DefaultHandler {
    private g lastSeen;
    private f channel;
    private g item;
    private boolean seen;
    private final StringBuilder text = new StringBuilder();

    public void a( g lastSeen ) {
        this.lastSeen = lastSeen;
    }

    /**
     * The channel read, or null when the feed had none.
     */
    public f b() {
        return channel;
    }

    @Override
    public void startElement( String uri, String localName, String qName, Attributes attributes ) {
        if( "channel".equals( qName ) ) {
            channel = new f();
        } else if( "item".equals( qName ) ) {
            item = new g();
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
                item.a = value;
            } else if( "title".equals( qName ) ) {
                item.b = value;
            } else if( "link".equals( qName ) ) {
                item.d = value;
            } else if( "item".equals( qName ) ) {
                // items come newest first: from the last seen one on, they are old
                if( lastSeen != null && lastSeen.a.equals( item.a ) ) {
                    seen = true;
                }
                if( !seen && channel != null ) {
                    channel.c.add( item );
                }
                item = null;
            }
        } else if( channel != null ) {
            if( "title".equals( qName ) ) {
                channel.a = value;
            } else if( "link".equals( qName ) ) {
                channel.b = value;
            }
        }
    }
}
