/*
 * Registers a deep-link pattern that takes a podcast id from the link and opens the podcast detail
 * screen with it. registerRoutes must be called for the pattern to be handled at all.
 */
package cn.obvalia.moments.component;

import android.app.Activity;

import cn.cydevex.framework.module.Module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;
import com.obvalia.router.Route;

public class PodcastModule implements Module {

    public void registerRoutes() {
        registerPodcastRoute();
    }

    private void registerPodcastRoute() {
        String pattern = "/podcast/:id";
        Route.Handler handler = new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                long id = param.getLong("id");

                // A zero id is refused with false, so the route reports the link as not handled
                // and opens nothing.
                if (id == 0) {
                    return false;
                }

                ARouter.getInstance().build("/moments/podcast/detail")
                        .withLong("podcastId", id)
                        .navigation();

                return true;
            }
        };
        Route.instance().register(pattern, handler);
    }
}
