package by.oblenex.grabber.mix.types;

/**
 * What a link points at, deciding how it is opened.
 */
public enum LinkType {
    ACTOR,
    CAPTCHA_VIEW,
    EKRANKA_LINK,
    FAIL_LINK,
    FILMSHOW_DATA,
    HTML,
    INFO_LINK,
    JSON,
    LINK_TO_EPISODES,
    MARKET,
    MOVIE,
    MOVIE_BY_FLASH,
    PROVIDER_DATA,
    PROVIDER_LINK,
    SCRIPT_PACKED_DATA,
    URL_TO_TXT,
    XML,
    YOU_TUBE_PLAY_LIST
}
