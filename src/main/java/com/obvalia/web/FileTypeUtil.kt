/*
 * Tells whether a URL points to a PDF, with or without a query string.
 */
package com.obvalia.web

object FileTypeUtil {

    /**
     * 判断某个文件是否是pdf文件（url结尾是否为.pdf）
     * @param url 文件地址
     */
    fun isUrlPdf(url: String): Boolean {
        // Case-sensitive: "a.pdf?x=1" and "a.pdf" give true, "a.PDF" gives false.
        return if (url.contains(".pdf?")) {
            true
        } else {
            url.endsWith(".pdf")
        }
    }

}
