package zennotec.launcher.jarvis.news.model;

/**
 * One news article as the news screen shows it, from either source (the launcher's news server or
 * the Google News RSS feed). pubDateMillis is 0 when the article has no parseable date.
 */
public class FeedArticle {
    /** Source type of an article from the launcher's news server. */
    public static final int TYPE_SERVER = 0;
    /** Source type of an article from the RSS feed. */
    public static final int TYPE_RSS = 1;

    public String id;
    public String title;
    public String link;
    public String pubDate;
    public long pubDateMillis;
    public String sourceId;
    public int type;
    public String imageUrl;
    public String description;
}
