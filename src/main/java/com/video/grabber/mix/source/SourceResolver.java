/*
 * Link subclass that chooses its resolver from the URL's host. selectResolver scans the URL for
 * known site names, attaches the matching parser as the provider, takes that parser's encoding,
 * and records whether the site is flagged foreign. The constructors only forward to Link. Each
 * parser gets a fresh CachingSourceFactory, so no catalog state is shared between resolutions. The
 * order of the checks matters, because some patterns are substrings that other hosts also contain.
 */
package com.video.grabber.mix.source;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.AnimePlusParser;
import by.oblenex.grabber.mix.provider.BigCinemaParser;
import by.oblenex.grabber.mix.provider.DramaCrazyParser;
import by.oblenex.grabber.mix.provider.EkrankaParser;
import by.oblenex.grabber.mix.provider.ExtraTorrentParser;
import by.oblenex.grabber.mix.provider.FilmixParser;
import by.oblenex.grabber.mix.provider.GoodDramaParser;
import by.oblenex.grabber.mix.provider.IWannaWatchParser;
import by.oblenex.grabber.mix.provider.KickAssParser;
import by.oblenex.grabber.mix.provider.KinoLiveParser;
import by.oblenex.grabber.mix.provider.LetMeWatchThisParser;
import by.oblenex.grabber.mix.provider.MailRuParser;
import by.oblenex.grabber.mix.provider.Movie4kParser;
import by.oblenex.grabber.mix.provider.MovsParser;
import by.oblenex.grabber.mix.provider.OneChannelParser;
import by.oblenex.grabber.mix.provider.PrimeWireParser;
import by.oblenex.grabber.mix.provider.RutorParser;
import by.oblenex.grabber.mix.provider.SolarMovieMxParser;
import by.oblenex.grabber.mix.provider.SolarMovieParser;
import by.oblenex.grabber.mix.provider.SpainSeriesProvider;
import by.oblenex.grabber.mix.provider.StepashkaParser;
import by.oblenex.grabber.mix.provider.TreeTvParser;
import by.oblenex.grabber.mix.provider.VidicsParser;
import by.oblenex.grabber.mix.provider.Vodly2Parser;
import by.oblenex.grabber.mix.provider.VodlyTvParser;
import by.oblenex.grabber.mix.provider.WatchFreeMoviesParser;
import by.oblenex.grabber.mix.provider.WatchSeriesAgParser;
import by.oblenex.grabber.mix.provider.WatchTvSeriesParser;

public class SourceResolver extends Link {
    public SourceResolver() {
    }

    public SourceResolver(boolean enabled) {
        super(enabled);
    }

    public SourceResolver(String url, String title, boolean enabled) {
        super(url, title, enabled);
    }

    public SourceResolver(String url, String title) {
        super(url, title);
    }

    // picks the site parser by host and takes its page encoding
    @Override
    public void selectResolver(String url) {
        // A null URL leaves the provider, encoding and foreign flag untouched.
        if(url != null) {
            CachingSourceFactory catalog = new CachingSourceFactory();
            // foreign starts false, and only the branches that set it mark the link. It is applied
            // once, at the end, for every non-null URL.
            boolean foreign = false;
            // Matching is a plain substring test anywhere in the URL, query included, so a URL
            // whose query string contains filmix.net also picks FilmixParser.
            if(url.indexOf("filmix.net") != -1) {
                this.provider = new FilmixParser(catalog, url);
                this.setEncoding(this.provider.getEncoding());
            } else if(url.indexOf("ekranka.tv") != -1) {
                this.provider = new EkrankaParser(catalog, url);
                this.setEncoding(this.provider.getEncoding());
            } else if(url.indexOf("iwannawatch.") == -1 && url.indexOf("iwannawatch.co") == -1) {
                if(url.indexOf("1channel.ch") != -1) {
                    this.provider = new OneChannelParser(catalog, url);
                    this.setEncoding(this.provider.getEncoding());
                    foreign = true;
                } else if(url.indexOf("vodly.to") != -1) {
                    this.provider = new OneChannelParser(catalog, url);
                    this.setEncoding(this.provider.getEncoding());
                    foreign = true;
                } else if(url.indexOf("letmewatchthis.") != -1) {
                    this.provider = new LetMeWatchThisParser(catalog, url);
                    this.setEncoding(this.provider.getEncoding());
                    foreign = true;
                } else if(url.indexOf("primewire.") != -1) {
                    this.provider = new PrimeWireParser(catalog, url);
                    this.setEncoding(this.provider.getEncoding());
                    foreign = true;
                } else if(url.indexOf("vodly2.to") != -1) {
                    this.provider = new Vodly2Parser(catalog, url);
                    this.setEncoding(this.provider.getEncoding());
                    foreign = true;
                } else if(url.indexOf("vodly.tv") != -1) {
                    this.provider = new VodlyTvParser(catalog, url);
                    this.setEncoding(this.provider.getEncoding());
                    foreign = true;
                } else if(url.indexOf("watchfreemovies.ch") != -1) {
                    this.provider = new WatchFreeMoviesParser(catalog, url);
                    this.setEncoding(this.provider.getEncoding());
                    foreign = true;
                } else if(url.indexOf(".movs.eu") == -1 && url.indexOf(".movs.ch") == -1) {
                    // solarmovie.mx must be tested before the general solarmovie. pattern, which
                    // would also match it.
                    if(url.indexOf("solarmovie.mx") != -1) {
                        this.provider = new SolarMovieMxParser(catalog, url);
                        this.setEncoding(this.provider.getEncoding());
                        foreign = true;
                    } else if(url.indexOf("solarmovie.") != -1) {
                        this.provider = new SolarMovieParser(catalog, url);
                        this.setEncoding(this.provider.getEncoding());
                        foreign = true;
                    } else if(url.indexOf("watchseries.to") == -1 && url.indexOf("watchtvseries.to") == -1) {
                        if(url.indexOf("watchseries.ag") != -1) {
                            this.provider = new WatchSeriesAgParser(catalog, url);
                            this.setEncoding(this.provider.getEncoding());
                            foreign = true;
                        } else if(url.indexOf("spainseries.lt") != -1) {
                            this.provider = new SpainSeriesProvider(catalog, url);
                            this.setEncoding(this.provider.getEncoding());
                            foreign = true;
                        } else if(url.indexOf("extratorrent.com") == -1 && url.indexOf("extratorrent.ws") == -1 && url.indexOf("extratorrent.cc") == -1 && url.indexOf("extratorrent.biz") == -1) {
                            // A match on dramacrazy, torrentino, rutor, gooddrama, animeplus,
                            // go.mail.ru, bigcinema, stepashka, kino-live or tree.tv leaves
                            // foreign false.
                            if(url.indexOf("dramacrazy.eu") != -1) {
                                this.provider = new DramaCrazyParser(catalog, url);
                                this.setEncoding(this.provider.getEncoding());
                            } else if(url.indexOf("torrentino.com") == -1 && url.indexOf("torrentino.tv") == -1) {
                                if(url.indexOf("rutor.org") != -1) {
                                    this.provider = new RutorParser(catalog, url);
                                    this.setEncoding(this.provider.getEncoding());
                                } else if(url.indexOf("gooddrama.net") != -1) {
                                    this.provider = new GoodDramaParser(catalog, url);
                                    this.setEncoding(this.provider.getEncoding());
                                } else if(url.indexOf("animeplus.tv") != -1) {
                                    this.provider = new AnimePlusParser(catalog, url);
                                    this.setEncoding(this.provider.getEncoding());
                                } else if(url.indexOf("go.mail.ru") != -1) {
                                    this.provider = new MailRuParser(catalog, url);
                                    this.setEncoding(this.provider.getEncoding());
                                } else if(url.indexOf("bigcinema.tv") != -1) {
                                    this.provider = new BigCinemaParser(catalog, url);
                                    this.setEncoding(this.provider.getEncoding());
                                } else if(url.indexOf("stepashka.com") == -1 && url.indexOf("stepashka.org") == -1) {
                                    if(url.indexOf("kickass.to") != -1) {
                                        this.provider = new KickAssParser(catalog, url);
                                        this.setEncoding(this.provider.getEncoding());
                                        foreign = true;
                                    } else if(url.indexOf("movie4k.to") != -1) {
                                        this.provider = new Movie4kParser(catalog, url);
                                        this.setEncoding(this.provider.getEncoding());
                                        // Movie4k is the only branch that also sets a cookie,
                                        // onlylanguage=en.
                                        this.setCookie("onlylanguage=en");
                                        foreign = true;
                                    } else if(url.indexOf("kino-live.org") != -1) {
                                        this.provider = new KinoLiveParser(catalog, url);
                                        // kino-live URLs ending in .txt are read as UTF-8 instead
                                        // of with the parser's encoding; other kino-live pages use
                                        // the parser's encoding.
                                        if(url.endsWith(".txt")) {
                                            this.setEncoding("UTF-8");
                                        } else {
                                            this.setEncoding(this.provider.getEncoding());
                                        }
                                    } else if(url.indexOf("tree.tv") != -1) {
                                        this.provider = new TreeTvParser(catalog, url);
                                        this.setEncoding(this.provider.getEncoding());
                                    } else if(url.indexOf(".vidics.") != -1) {
                                        this.provider = new VidicsParser(catalog, url);
                                        this.setEncoding(this.provider.getEncoding());
                                        foreign = true;
                                    } else {
                                        // An unknown host gets UTF-8 encoding and no new provider,
                                        // so any provider already on the link stays.
                                        this.setEncoding("UTF-8");
                                    }
                                } else {
                                    this.provider = new StepashkaParser(catalog, url);
                                    this.setEncoding(this.provider.getEncoding());
                                }
                            } else {
                                this.provider = new MailRuParser(catalog, url);
                                this.setEncoding(this.provider.getEncoding());
                            }
                        } else {
                            this.provider = new ExtraTorrentParser(catalog, url);
                            this.setEncoding(this.provider.getEncoding());
                            foreign = true;
                        }
                    } else {
                        this.provider = new WatchTvSeriesParser(catalog, url);
                        this.setEncoding(this.provider.getEncoding());
                        foreign = true;
                    }
                } else {
                    this.provider = new MovsParser(catalog, url);
                    this.setEncoding(this.provider.getEncoding());
                    foreign = true;
                }
            } else {
                this.provider = new IWannaWatchParser(catalog, url);
                this.setEncoding(this.provider.getEncoding());
                foreign = true;
            }

            // Because every non-null URL sets foreign, a resolver reused for a new URL loses an
            // earlier true value when the new host is not flagged.
            this.setForeign(foreign);
        }

    }
}
