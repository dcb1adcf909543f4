/*
 * Decides which server hosts the app's HTTP calls use and sets up the shared HTTP engine for them.
 * setLane picks the environment code and must run before init, because init reads env and the lane
 * name only once to choose its interceptors and the host lists it gives DispatchCenter. Later URLs
 * use DispatchCenter's current host, with fixed per-environment fallbacks. apiHost instead prefers
 * a host fetched from the server. Two requests started by init update that fetched host and the
 * saved HTTP DNS switch.
 */
package com.obvalia.talk.baseservice.query

import android.content.Context
import android.os.Handler
import android.text.TextUtils

import cn.cydevex.web.WebBridge

import com.obvalia.network.HttpEngine
import com.obvalia.network.HttpTask
import com.obvalia.network.hostswitcher.DispatchCenter
import com.obvalia.talk.baseservice.util.SPUtil

import org.json.JSONObject

object ServerUrlUtil {

    private val backupHosts = arrayOf("m-bak.service.example", "m-sg.service.example")

    /**
     * Environment code read by every host getter: 1 is the default and 2 is test. Only setLane
     * changes it.
     */
    private var env = 1
    private var laneName = ""

    private val hostOverride: String? = null

    /**
     * Host returned by the host-list request. It stays null until that request succeeds, and
     * apiHost falls back while it is null or empty.
     */
    private var remoteHost: String? = null

    fun init(appContext: Context) {

        HttpEngine.setHttpRequestEnabled(appContext, true)

        val engine = HttpEngine.requireInstance()
        engine.configureDns(true, false)
        // Uses the value saved from the previous run's dynamic config response, and defaults to on
        // when nothing has been saved yet.
        engine.setCustomDnsEnabled(SPUtil.getBoolean("use_http_dns", true))
        // Every request's header JSON gets the product id (package name plus a platform suffix)
        // and the web bridge's default header fields.
        engine.setHeaderWriter { json ->
            addProductInfo(
                appContext,
                this@ServerUrlUtil, json
            )
        }

        if (isTestEnv() && !TextUtils.isEmpty(laneName)) {
            engine.addNetworkInterceptor(LaneNameInterceptor(laneName))
        }

        engine.addNetworkInterceptor(LogMessageInterceptor())

        DispatchCenter.init(appContext, getHostList(), getDispatchHosts(), isDefaultEnv())

        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one. The config request starts after the current message finishes.
        Handler().post { refreshConfigLater(this@ServerUrlUtil) }

        fetchHostList()
    }

    private fun addProductInfo(context: Context, util: ServerUrlUtil, json: JSONObject) {
        json.put("product", context.packageName + "_android")
        util.syncWebParams(json)
    }

    private fun getDispatchHosts(): Array<String> {
        if (env == 2) {
            return DispatchCenter.TEST_DOMAINS
        }

        if (env == 5) {
            return arrayOf()
        }

        return DispatchCenter.PRIMARY_DOMAINS
    }

    /**
     * 同步web参数
     */
    fun syncWebParams(json: JSONObject?) {
        WebBridge.fillDefaultHeaderInfo(json, true)
    }


    val dnsHosts: Array<String>
        get() = if (env == 2) arrayOf("test.service.example") else backupHosts

    /**
     * 上报域名
     */
    private fun getReportHost(): String {
        // In env 1, reports always go to a fixed report host. Other environments try the dispatch
        // center first, then the override, then the test host.
        if (isDefaultEnv()) return "report.m.service.example"
        val url = DispatchCenter.getCurrentHost()
        if (!TextUtils.isEmpty(url)) {
            return url
        }
        val overrideHost = hostOverride
        return if (!overrideHost.isNullOrEmpty()) overrideHost else "test.service.example"
    }

    private val host: String
        get() {
            // The dispatch center's current choice beats every environment default, so env only
            // matters while the dispatch center has no host.
            val url = DispatchCenter.getCurrentHost()
            if (!TextUtils.isEmpty(url)) {
                return url
            }
            if (env == 2) return "test.service.example"
            if (env == 5) return "services-verify.service.example"
            val overrideHost = hostOverride
            return if (!overrideHost.isNullOrEmpty()) overrideHost else "m.service.example"
        }

    /**
     * 域名列表,用于域名分发
     *
     */
    private fun getHostList(): Array<String> {
        if (env == 2) {
            return arrayOf("test.service.example")
        }

        if (env == 5) {
            return arrayOf("services-verify.service.example")
        }

        // The primary host comes first, then the backups in order. With two backups this gives
        // three entries, and requireNoNulls holds because the loop fills every slot.
        val hostList = arrayOfNulls<String>(backupHosts.size + 1)
        for (index in hostList.indices) {
            if (index == 0) {
                hostList[index] = "m.service.example"
            } else {
                hostList[index] = backupHosts[index - 1]
            }
        }
        return hostList.requireNoNulls()
    }

    /**
     * 构建请求url
     */
    fun buildUrl(urlSuffix: String, host: String): String {
        // A relative suffix gets the https scheme, the host and a fixed path segment in front of
        // it. A suffix that is already a full https URL passes through unchanged.
        if (!urlSuffix.startsWith("https://")) {
            return "https://$host/klian$urlSuffix"
        }
        return urlSuffix
    }

    private fun fetchHostList() {
        // Retries are off, so a failed request leaves remoteHost null and apiHost keeps using its
        // fallback.
        HttpTaskBuilder("/ugc/curriculum/kid/host/get")
            .setListener(object : HttpTask.Listener {
                override fun onTaskFinish(task: HttpTask) {
                    onHostFetched(task)
                }
            })
            .disableRetry()
            .build()
    }

    /**
     * 获取当前接口的域名
     */
    val apiHost: String
        get() {

            if (env == 2) {
                return "test.service.example"
            }

            if (env == 5) {
                return "services-verify.service.example"
            }

            // Unlike the private host getter, this ignores the dispatch center and uses the host
            // the server sent.
            if (!remoteHost.isNullOrEmpty()) {
                return remoteHost!!
            }

            return "m.service.example"
        }

    private fun onHostFetched(task: HttpTask) {
        val result = task.result
        // Only a successful response whose ent object has a host key updates remoteHost. A failure
        // keeps the previous value.
        if (result.success) {
            val objEnt = result.data.optJSONObject("ent")

            if (objEnt != null && objEnt.has("host")) {
                remoteHost = objEnt.optString("host")
            }
        }
    }

    private fun refreshConfigLater(util: ServerUrlUtil) {
        util.fetchDynamicConfig()
    }

    private fun fetchDynamicConfig() {
        HttpTaskBuilder("/appconfig/dynamic/get")
            .setListener(object : HttpTask.Listener {
                override fun onTaskFinish(task: HttpTask) {
                    onConfigFetched(task)
                }
            })
            .disableRetry()
            .build()
    }

    private fun onConfigFetched(task: HttpTask) {
        val result = task.result
        if (result.success) {
            // If response, ent or config is missing, the handler ends silently and the current DNS
            // setting stays.
            val response = result.data ?: return

            val ent: JSONObject = response.optJSONObject("ent") ?: return
            val config: JSONObject = ent.optJSONObject("config") ?: return
            val enableHttpdns = config.optBoolean("enable_httpdns", true)
            // Saved so the next init starts with this choice, and applied now so the running
            // engine switches at once.
            SPUtil.putBoolean("use_http_dns", enableHttpdns)
            HttpEngine.requireInstance().setCustomDnsEnabled(enableHttpdns)
        }
    }

    fun isDefaultEnv(): Boolean {
        return env == 1
    }

    fun isTestEnv(): Boolean {
        return env == 2
    }

    fun buildHttpsUrl(urlSuffix: String): String {
        if (!urlSuffix.startsWith("https://")) {
            return "https://${host}/klian$urlSuffix"
        }

        return urlSuffix
    }

    fun buildReportUrl(urlSuffix: String): String {
        if (!urlSuffix.startsWith("https://")) {
            return "https://${getReportHost()}/klian$urlSuffix"
        }

        return urlSuffix
    }

    fun resetNetwork(context: Context?) {
        HttpEngine.setHttpRequestEnabled(context, false)
        HttpEngine.getInstance(context)
    }

    fun setLane(env: Int, laneName: String) {
        this.env = env
        this.laneName = laneName
    }


}
