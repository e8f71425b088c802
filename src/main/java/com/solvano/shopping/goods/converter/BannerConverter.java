/*
 * Binds a banner-list row in a recycler view and turns banner taps into navigation. convert casts
 * the row to BannerListItem and passes its banners to the row's BannerView. It then installs a
 * bind listener that loads each banner image and attaches a click handler. On a tap with a
 * non-empty activity URL, the handler logs the tap. Image URLs carrying "url=" go to a routed
 * banner page. URIs whose path is "/web" are rebuilt around the embedded web URL, with the banner
 * id appended. Any other URI is opened as-is through an ACTION_VIEW intent. getWebUrl pulls the
 * embedded web URL out of the tapped URI.
 */
package com.solvano.shopping.goods.converter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.TCAgentHelper;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.lib.view.recyclerview.compat.Item;
import com.solvano.lib.view.recyclerview.compat.SimpleConverter;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.lib.view.viewpagerhelper.BannerView;
import com.solvano.shopping.R;
import com.solvano.shopping.entites.BannerListItem;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class BannerConverter extends SimpleConverter {


    @Override
    public void convert(BaseAdapterCompat adapter, BaseViewHolderCompat holder, Item item, int position) {
        bindBanners(adapter, holder, (BannerListItem) item, position);
    }

    /**
     * The layout is set before the empty check, so the banner layout is applied even when there is
     * nothing to show.
     */
    public void bindBanners(BaseAdapterCompat adapter, BaseViewHolderCompat holder, BannerListItem item, int position) {
        BannerView bannerView = holder.getView(R.id.item_banner);
        bannerView.setLayout(R.layout.shopping_layout_banner);

        List<Banner> banners = item.getBannerList();
        // With a null or empty list, no entities and no bind listener are set on this bind.
        if (banners == null || banners.isEmpty()) {
            return;
        }

        int bannerSize;
        // A single banner is passed with 3 and two or more with 1; how BannerView uses this value
        // is decided inside setEntities.
        if (banners.size() == 1) {
            bannerSize = 3;
        } else {
            bannerSize = 1;
        }
        bannerView.setEntities(banners, bannerSize);
        bannerView.setOnBindBannerDataListener(new BannerView.OnBindBannerDataListener() {
            @Override
            public void onBind(View view, Object data) {
                bindBannerData(view, (Banner) data);
            }

            public void bindBannerData(View view, Banner banner) {
                // Each banner page view is expected to be an ImageView; the placeholder shows
                // until Glide finishes loading.
                ImageView imageView = ConvertUtils.cast(view, ImageView.class);
                Glide.with(imageView.getContext()).load(banner.getImage()).placeholder(R.drawable.place_holder_card).into(imageView);
                // The URL is read once at bind time and captured for the click handler.
                final String activityUrl = banner.getActivityUrl();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A null or empty URL makes the tap do nothing, including the tracking
                        // call.
                        if (!TextUtils.isEmpty(activityUrl)) {
                            TCAgentHelper.onBannerClick(v.getContext(), banner);
                            // The view must sit in an Activity context, or this cast throws.
                            Activity activity = (Activity) v.getContext();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String targetActivityUrl = activityUrl;
                            if(targetActivityUrl.contains("url=")){
                                // image links open in the weex banner page instead of the web view
                                if(targetActivityUrl.endsWith("jpg")||targetActivityUrl.endsWith("png")||targetActivityUrl.endsWith("jpeg")){
                                    ARouter.getInstance().build("/weex/banner").withString("url", targetActivityUrl.substring(targetActivityUrl.lastIndexOf("=")+1,targetActivityUrl.length()))
                                            .withString("jsId", "commission").navigation();
                                    return;
                                }
                                targetActivityUrl += ";&title=" + activity.getString(R.string.tab_home_title);
                            }
                            Uri uri = Uri.parse(targetActivityUrl);
                            String path = uri.getPath();
                            // Only the "/web" path is rewritten; any other path, including none,
                            // launches the parsed URI unchanged.
                            if (TextUtils.equals(path, "/web")) {
                                String url = getWebUrl(uri);
                                // If no embedded URL is found, the intent keeps no data and is
                                // started only if something still resolves it.
                                if (!TextUtils.isEmpty(url)) {
                                    String connector;
                                    if (url.contains("?")) {
                                        connector = "&";
                                    } else {
                                        connector = "?";
                                    }
                                    url += connector + "bannerId=" + banner.getId();
                                    // appendQueryParameter encodes again, so reading "url" back
                                    // with getQueryParameter yields this once-encoded string.
                                    url = Uri.encode(url);
                                    // The host and path are kept, but the scheme is replaced, and
                                    // the original query is replaced by url, title and pluginTag.
                                    intent.setData(new Uri.Builder().scheme("ajqh")
                                            .authority(uri.getHost())
                                            .path(path)
                                            .appendQueryParameter("url", url)
                                            .appendQueryParameter("title", activity.getString(R.string.tab_home_title))
                                            .appendQueryParameter("pluginTag", "appModel")
                                            .build());
                                }

                            } else {
                                intent.setData(uri);
                            }
                            // Starting only when an activity resolves the intent avoids
                            // ActivityNotFoundException.
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
            }
        });

    }

    private String getWebUrl(Uri uri) {
        String uriStr = uri.toString();
        String url;
        if (uriStr.contains("url=") && uriStr.contains(";")) {
            url = uriStr.substring(uriStr.indexOf("url="), uriStr.indexOf(";"));
            url = url.substring("url=".length());
        } else {
            url = uri.getQueryParameter("url");
        }
        return url;

    }

}
