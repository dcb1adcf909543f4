/*
 * Registers the picturebook group: a pages activity with six typed extras and an explain activity
 * with none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alvevel.reading.product.ui.list.PictureBookExplainActivity;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "picturebook": one entry per @Route path under "/picturebook/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$picturebook implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // mode, producType and orientation are ints (code 3), and productId, taskId and bookId are
    // longs (code 4). A URI ending ?bookId=7&mode=1 yields a long 7 and an int 1, and keys must be
    // sent spelled exactly as here.
    atlas.put("/picturebook/activity/pages", RouteMeta.build(RouteType.ACTIVITY, PictureBookPagesActivity.class, "/picturebook/activity/pages", "picturebook", new HashMap<String, Integer>() {{put("mode", 3); put("producType", 3); put("orientation", 3); put("productId", 4); put("taskId", 4); put("bookId", 4); }}, -1, -2147483648));
    atlas.put("/picturebook/reading/picturebook/main", RouteMeta.build(RouteType.ACTIVITY, PictureBookExplainActivity.class, "/picturebook/reading/picturebook/main", "picturebook", null, -1, -2147483648));
  }
}
