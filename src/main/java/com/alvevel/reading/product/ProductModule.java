/*
 * Registers three deep-link routes on the shared Route instance, and each one opens
 * PictureBookPagesActivity in a different mode. Each handler reads an id from its path segment and
 * the orientation from the "screen" parameter. A zero id makes the handler return false and open
 * nothing. The routes exist only after init() has run.
 */
package com.alvevel.reading.product;

import android.app.Activity;

import cn.cydevex.framework.module.Module;

import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.product.ui.pages.PictureBookPagesActivity;
import com.obvalia.log.Param;
import com.obvalia.router.Route;

/**
 * Registers the picture book deep-link routes when the module is initialised. The paths must match
 * the links built in PictureBookProduct.getRendaVelLink.
 */
public class ProductModule implements Module {


    private void registerRoutes() {
        // Product route: the path segment is a product id, passed straight to startProductPages.
        Route.instance().register("/picturebook/product/:product_id", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                long id = param.getLong("product_id");
                if (id == 0) {
                    return  false;
                }
                // The "screen" parameter picks the orientation. Links from getRendaVelLink always
                // carry it.
                PictureBookPagesActivity.startProductPages(activity, id, PictureBook.Orientation.fromValue(param.getInt("screen")), 0);
                return true;
            }
        });

        // Official route, keyed on the book id. The product_id query parameter that
        // getRendaVelLink appends is not read here.
        Route.instance().register("/picturebook/product_official/:book_id", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                long id = param.getLong("book_id");
                if (id == 0) {
                    return  false;
                }
                PictureBookPagesActivity.startOfficialPages(activity, id, PictureBook.Orientation.fromValue(param.getInt("screen")));
                return true;
            }
        });

        // Unfinished-recording route, also keyed on the book id. getRendaVelLink builds no link
        // for this path.
        Route.instance().register("/picturebook/product/record/:book_id", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                long id = param.getLong("book_id");
                if (id == 0) {
                    return  false;
                }
                PictureBookPagesActivity.startUnfinishedPages(activity, id, PictureBook.Orientation.fromValue(param.getInt("screen")));
                return true;
            }
        });

    }




    /**
     * The routes are registered here, so deep links can only resolve after the framework has
     * called init().
     */
    @Override
    public void init() {
        registerRoutes();
    }
}
