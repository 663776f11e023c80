/*
 * Maps each news list item's Bundle to an integer view type and builds the matching RecyclerView
 * holder for that type. getItemArticleType reads the adapter helper's data list at a position and
 * hands that Bundle to getArticleType, which switches on the "p_article_item_type" string. For
 * gallery and focus_news items it also passes the "p_article_title" string to getBannerView or
 * getFocusView to pick a layout variant. createHolder then switches on the returned type to build
 * a view. Missing or unknown values fall back to the plain text type.
 */
package cn.evmeto.traffic.ui.extensions;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.evmeto.traffic.ui.news.view.ArticleBannerFullView;
import cn.evmeto.traffic.ui.news.view.ArticleBannerMultiLeftView;
import cn.evmeto.traffic.ui.news.view.ArticleBannerMultiView;
import cn.evmeto.traffic.ui.news.view.ArticleBannerView;
import cn.evmeto.traffic.ui.news.view.ArticleBigPicView;
import cn.evmeto.traffic.ui.news.view.ArticleColumnMenuView;
import cn.evmeto.traffic.ui.news.view.ArticleEmptyView;
import cn.evmeto.traffic.ui.news.view.ArticleNormalView;
import cn.evmeto.traffic.ui.news.view.ArticleOnePicView;
import cn.evmeto.traffic.ui.news.view.ArticleThreePicView;
import cn.evmeto.traffic.ui.news.view.ArticleVideoView;
import cn.evmeto.traffic.ui.news.view.adapter.NewsListAdapter;

import java.util.List;

/**
 * RecyclerView adapter 的一些拓展函数
 */
public final class ListAdapterExtensionsKt {

    /**
     * A null data list or a position outside 0..size-1 returns ARTICLE_TYPE_TXT instead of
     * throwing; for example, position 5 with 5 items fails size > position and gives 10.
     */
    public static final int getItemArticleType(@NonNull NewsListAdapter adapter, int position) {
        List<Bundle> data = adapter.getHelper().getData();
        if (data != null) {
            int size = data.size();
            if (position >= 0 && size > position) {
                return getArticleType(data.get(position));
            }
        }
        return ARTICLE_TYPE_TXT;
    }

    @NonNull
    public static final RecyclerView.ViewHolder createHolder(@NonNull NewsListAdapter adapter, int viewType, @NonNull ViewGroup parent) {
        // Banner and focus-news types reuse the same four view classes and differ only in the
        // boolean: 20 builds ArticleBannerFullView with false, and 30 builds it with true. Any
        // value with no case falls to the default text view.
        switch (viewType) {
            case ARTICLE_TYPE_BANNER_FULL:
                return new ArticleBannerFullView(parent, false);
            case ARTICLE_TYPE_BANNER_NORMAL:
                return new ArticleBannerView(parent, false);
            case ARTICLE_TYPE_BANNER_MULTI:
                return new ArticleBannerMultiView(parent, false);
            case ARTICLE_TYPE_BANNER_MULTI_LEFT:
                return new ArticleBannerMultiLeftView(parent, false);

            case ARTICLE_TYPE_FOCUS_NEWS_FULL:
                return new ArticleBannerFullView(parent, true);
            case ARTICLE_TYPE_FOCUS_NEWS_NORMAL:
                return new ArticleBannerView(parent, true);
            case ARTICLE_TYPE_FOCUS_NEWS_MULTI:
                return new ArticleBannerMultiView(parent, true);
            case ARTICLE_TYPE_FOCUS_NEWS_MULTI_LEFT:
                return new ArticleBannerMultiLeftView(parent, true);

            case ARTICLE_TYPE_COLUMN_MENU:
                return new ArticleColumnMenuView(parent);
            case ARTICLE_TYPE_TXT:
                return new ArticleNormalView(parent);
            case ARTICLE_TYPE_EMPTY:
                return new ArticleEmptyView(parent);
            case ARTICLE_TYPE_ONE_IMAGE:
                return new ArticleOnePicView(parent);
            case ARTICLE_TYPE_ONE_BIG_IMAGE:
                return new ArticleBigPicView(parent);
            case ARTICLE_TYPE_THREE_IMAGE:
                return new ArticleThreePicView(parent);
            case ARTICLE_TYPE_VIDEO:
                return new ArticleVideoView(parent);
                default:return new ArticleNormalView(parent);
        }
    }

    /**
     * 获取文章的类型
     *
     * @param data 文章的 bundle 数据
     * @return 文章类型
     */
    public static final int getArticleType(@NonNull Bundle data) {
        // The title is read for every item but used only by the gallery and focus_news branches,
        // where it selects a layout variant.
        String itemType = data.getString("p_article_item_type");
        String title = data.getString("p_article_title");
        if (itemType != null) {
            switch (itemType) {
                case "txt":
                    return ARTICLE_TYPE_TXT;
                case "empty":
                    return ARTICLE_TYPE_EMPTY;
                case "1":
                    return ARTICLE_TYPE_ONE_IMAGE;
                case "1_b":
                    return ARTICLE_TYPE_ONE_BIG_IMAGE;
                case "3_b":
                    return ARTICLE_TYPE_THREE_IMAGE;
                case "1_v":
                    return ARTICLE_TYPE_VIDEO;
                case "gallery":
                    // A gallery item titled "3" becomes ARTICLE_TYPE_BANNER_MULTI, which is 22.
                    return getBannerView(title);
                case "focus_news":
                    return getFocusView(title);
                case "column_menu":
                    return ARTICLE_TYPE_COLUMN_MENU;
            }
        }
        // Reached when itemType is null or is a string with no case, such as "2".
        return ARTICLE_TYPE_TXT;
    }

    /**
     * Titles "1" to "4" map to 30 to 33. A null or other title returns the plain banner type 21,
     * not a focus type, so createHolder builds ArticleBannerView with false.
     */
    public static final int getFocusView(String title) {
        if (title != null) {
            switch (title) {
                case "1":
                    return ARTICLE_TYPE_FOCUS_NEWS_FULL;
                case "2":
                    return ARTICLE_TYPE_FOCUS_NEWS_NORMAL;
                case "3":
                    return ARTICLE_TYPE_FOCUS_NEWS_MULTI;
                case "4":
                    return ARTICLE_TYPE_FOCUS_NEWS_MULTI_LEFT;
            }
        }
        return ARTICLE_TYPE_BANNER_NORMAL;
    }

    /**
     * Titles "1" to "4" map to 20 to 23, and anything else, including null, gives 21.
     */
    public static final int getBannerView(String title) {
        if (title != null) {
            switch (title) {
                case "1":
                    return ARTICLE_TYPE_BANNER_FULL;
                case "2":
                    return ARTICLE_TYPE_BANNER_NORMAL;
                case "3":
                    return ARTICLE_TYPE_BANNER_MULTI;
                case "4":
                    return ARTICLE_TYPE_BANNER_MULTI_LEFT;
            }
        }
        return ARTICLE_TYPE_BANNER_NORMAL;
    }

    /**
     * No case in createHolder matches these values, so passing one there yields the default
     * ArticleNormalView.
     */
    public static final int DISCUSSION_TYPE_INTRO_INFO = 100;
    public static final int DISCUSSION_TYPE_MULTI_IMAGE = 101;
    public static final int DISCUSSION_TYPE_ONE_IMAGE = 102;

    /**
     * The values are grouped by tens: 10s for single articles, 20s for banners and the column
     * menu, and 30s for focus-news lists. They must stay distinct because createHolder uses them
     * as switch case labels.
     */
    public static final int ARTICLE_TYPE_EMPTY = 0;        // 空
    public static final int ARTICLE_TYPE_TXT = 10;          // 普通
    public static final int ARTICLE_TYPE_ONE_IMAGE = 11;    // 一小图
    public static final int ARTICLE_TYPE_ONE_BIG_IMAGE = 12;// 一大图
    public static final int ARTICLE_TYPE_THREE_IMAGE = 13;  // 3 小图
    public static final int ARTICLE_TYPE_VIDEO = 14;        // 视频

    public static final int ARTICLE_TYPE_BANNER_FULL = 20;        // Banner 大图
    public static final int ARTICLE_TYPE_BANNER_NORMAL = 21;      // Banner 普通
    public static final int ARTICLE_TYPE_BANNER_MULTI = 22;       // Banner 推荐
    public static final int ARTICLE_TYPE_BANNER_MULTI_LEFT = 23;  // Banner 下边推荐

    public static final int ARTICLE_TYPE_FOCUS_NEWS_FULL = 30;        // 多条目列表 大图
    public static final int ARTICLE_TYPE_FOCUS_NEWS_NORMAL = 31;      // 多条目列表 普通
    public static final int ARTICLE_TYPE_FOCUS_NEWS_MULTI = 32;       // 多条目列表 推荐
    public static final int ARTICLE_TYPE_FOCUS_NEWS_MULTI_LEFT = 33;  // 多条目列表 下边推荐

    public static final int ARTICLE_TYPE_COLUMN_MENU = 24;  // 新闻列表中的栏目菜单类型
}
