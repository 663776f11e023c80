/*
 * Stand-in for the app's backend, which can't be had: a small working replacement of every endpoint
 * MainService names, doing the work in memory (users, SMS codes, tokens, reports, positive-energy
 * posts, feedback, uploaded files, statistics) and serving the content (report types and forms,
 * home carousel and items, news, report examples, update info, common config) from
 * stubs/server/data/content.json, where "{base}" stands for this server's own address.
 * Plate recognition is a plain stand-in: it answers the plate in content.json for any photo that
 * was uploaded here.
 *
 * Start it alone (port 8080, or the first argument; the data folder may follow):
 *   mvn -B -q test-compile exec:exec -Dexec.executable=java \
 *       -Dexec.args="-cp %classpath standin.BackendStandIn 8080"
 * and point the app at it: AppHostPreference().setBaseUrl("http://127.0.0.1:8080/").
 * Tests start it on a free loopback port: BackendStandIn().start(), then baseUrl.
 *
 * Protocol. Every answer is JSON {stat, data, msg}: stat "1" success, "0" refused (msg says why),
 * "10014" the login token is missing or unknown. Parameters come in the query string (POST bodies
 * in application/x-www-form-urlencoded are read too). The endpoints whose app URL carries
 * `sign_arg=bdapp|...` (remind, temporary_token, upload, submit_record, record_list,
 * check_login_stat, car_number, positive_energ_config, submit_positive_energ, edit_user_info,
 * refresh_special_info, submit_feedback, logout) need the `u_token` login hands out.
 *   POST /api/verification_code?mobile       issues a 6-digit code (printed here), valid 5 minutes
 *   POST /api/login?mobile&verification_code  AuthorizedModel with `_uid` and `u_token`
 *   GET  /api/record_list[?page=N]            the user's reports and posts, newest first, 10 a page,
 *                                             `next_url` for the next page; a record's `location`
 *                                             is its place's address, for display: the `address` of
 *                                             `select_position`, else of `default_position` (the
 *                                             app sends both as JSON {longitude, latitude, address}),
 *                                             else the typed `location` / `position`
 * Upload of a photo or video (for AppUploadFileHelper):
 *   1. GET /api/temporary_token -> data {upload_url, expires_in}: upload_url carries a one-time
 *      token, valid expires_in seconds.
 *   2. POST the file's bytes as the request body to upload_url, Content-Type the file's MIME type
 *      (image/jpeg, video/mp4, ...); optional query width, height (read from images otherwise).
 *      -> data {url, type, width, height} (MediaModel); url serves the file back (GET /files/<id>).
 *   3. `medias_info` of submit_record, submit_positive_energ and submit_feedback is the JSON array
 *      of those data objects, in the order of the upload slots.
 * Also: GET /img/<rrggbb>-<w>x<h>.png draws a solid placeholder image (the content's pictures), and
 * GET /mobile/... answers a plain page for the app's web URLs.
 */
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.random.Random

class BackendStandIn(
    private val requestedPort: Int = 0,
    private val dataDir: File = File("stubs/server/data")
) {
    companion object {
        private const val SIGN_ARG = "sign_arg=bdapp|_udid,_uid,_version,_v,_systype,_brand"
        private const val CODE_VALID_MILLIS = 5 * 60 * 1000L
        private const val UPLOAD_VALID_SECONDS = 15 * 60
        private const val PAGE_SIZE = 10

        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendStandIn(
                args.getOrNull(0)?.toInt() ?: 8080,
                args.getOrNull(1)?.let { File(it) } ?: File("stubs/server/data")
            ).start()
            println("Backend stand-in at ${server.baseUrl}/  (AppHostPreference().setBaseUrl(\"${server.baseUrl}/\"))")
        }
    }

    private class User(val uid: String, var mobile: String) {
        var nickname: String? = "用户" + mobile.takeLast(4)
        var icon: String? = null
        var sex: String? = null
        var birthday: String? = null
        var integration = "0"
    }

    private class UploadedFile(val type: String, val bytes: ByteArray)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private lateinit var server: HttpServer
    private lateinit var executor: ExecutorService
    private lateinit var content: JsonObject

    // state, guarded by this
    private val codes = HashMap<String, Pair<String, Long>>()          // mobile -> code, issued at
    private val users = LinkedHashMap<String, User>()                  // uid -> user
    private val tokens = HashMap<String, String>()                     // u_token -> uid
    private val records = ArrayList<JsonObject>()                      // reports and posts
    private val feedbacks = ArrayList<JsonObject>()
    private val channels = HashMap<String, String?>()                  // channel id -> uid
    private val uploadTokens = HashMap<String, Long>()                 // token -> valid until
    private val files = HashMap<String, UploadedFile>()
    private val statistics = HashMap<String, Int>()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun start(): BackendStandIn {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        content = JsonParser.parseString(
            File(dataDir, "content.json").readText().replace("{base}", baseUrl)
        ).asJsonObject
        executor = Executors.newCachedThreadPool()
        server.executor = executor
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                sendJson(exchange, 500, answer("0", null, "server error: ${e.message}"))
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    /** The SMS code last issued for [mobile], as the SMS would bring it. */
    @Synchronized
    fun issuedCode(mobile: String): String? = codes[mobile]?.first

    /** How many statistics events [eventId] came in. */
    @Synchronized
    fun statisticsCount(eventId: String): Int = statistics[eventId] ?: 0

    @Synchronized
    fun feedbackCount(): Int = feedbacks.size

    private fun answer(stat: String, data: JsonElement?, msg: String = "") = JsonObject().apply {
        addProperty("stat", stat)
        add("data", data)
        addProperty("msg", msg)
    }

    private fun ok(data: JsonElement? = JsonObject()) = answer("1", data)

    private fun refuse(msg: String) = answer("0", null, msg)

    private fun params(exchange: HttpExchange): Map<String, String> {
        val raw = listOfNotNull(
            exchange.requestURI.rawQuery,
            exchange.requestHeaders.getFirst("Content-Type")
                ?.takeIf { it.startsWith("application/x-www-form-urlencoded") }
                ?.let { String(exchange.requestBody.readBytes()) }
        ).joinToString("&")
        return raw.split('&').filter { it.isNotEmpty() }.associate {
            val name = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            name to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            path.startsWith("/files/") -> return serveFile(exchange, path.removePrefix("/files/"))
            path.startsWith("/img/") -> return servePlaceholder(exchange, path.removePrefix("/img/"))
            path.startsWith("/mobile/") -> return sendPage(exchange, path)
            path == "/api/upload" -> return sendJson(exchange, 200, upload(exchange))
        }
        val params = params(exchange)
        val result = synchronized(this) {
            val uid = tokens[params["u_token"]]
            if (uid == null && path in userPaths) {
                answer("10014", null, "登录已过期，请重新登录")
            } else {
                route(path, params, uid)
            }
        }
        sendJson(exchange, if (result == null) 404 else 200, result ?: refuse("no such endpoint: $path"))
    }

    private val userPaths = setOf(
        "/api/logout", "/api/remind", "/api/temporary_token", "/api/submit_record", "/api/record_list",
        "/api/check_login_stat", "/api/car_number", "/api/positive_energ_config",
        "/api/submit_positive_energ", "/api/edit_user_info", "/api/refresh_special_info",
        "/api/submit_feedback"
    )

    private fun route(path: String, params: Map<String, String>, uid: String?): JsonObject? = when (path) {
        "/api/common_api" -> ok(content["common_api"])
        "/api/remind" -> ok(JsonObject().apply { add("is_msg_remind", content["remind"]) })
        "/api/carousel_list" -> ok(content["home_carousel"])
        "/api/home_config" -> ok(JsonObject().apply { add("list", content["home_items"]) })
        "/api/verification_code" -> issueCode(params["mobile"])
        "/api/login" -> login(params["mobile"], params["verification_code"])
        "/api/logout" -> {
            tokens.remove(params["u_token"])
            ok()
        }
        "/api/check_login_stat" -> ok(JsonObject().apply { addProperty("is_expired_authorized", false) })
        "/api/edit_user_info" -> editUser(users.getValue(uid!!), params)
        "/api/refresh_special_info" -> ok(specialInfo(users.getValue(uid!!)))
        "/api/submit_channel" -> {
            params["channel_id"]?.let { channels[it] = uid }
            ok()
        }
        "/api/record_list" -> ok(page(records.filter { it["uid"].asString == uid }.reversed()
            .map { it.deepCopy().apply { remove("uid") } }, params, "/api/record_list?$SIGN_ARG"))
        "/api/temporary_token" -> temporaryToken()
        "/api/car_number" -> carNumber(params["link"])
        "/api/submit_record" -> submitRecord(uid!!, params)
        "/api/submit_positive_energ" -> submitPositiveEnergy(uid!!, params)
        "/api/submit_feedback" -> submitFeedback(uid!!, params)
        "/api/positive_energ_config" -> ok(content["positive_energy_config"])
        "/api/project_list" -> ok(JsonObject().apply { add("list", content["projects"]) })
        "/api/project_detail" -> projectDetail(params["id"])
        "/api/project_example_list" -> ok(page(content["report_examples"].asJsonArray.toList(), params,
            "/api/project_example_list?"))
        "/block/news_main" -> news(params)
        "/app/update/" -> ok(content["update"])
        "/api/event_stat", "/stat/stat_app" -> {
            val eventId = params["event_id"] ?: path
            statistics[eventId] = (statistics[eventId] ?: 0) + 1
            ok()
        }
        else -> null
    }

    private fun issueCode(mobile: String?): JsonObject {
        if (mobile == null || !Regex("1\\d{10}").matches(mobile)) {
            return refuse("手机号码格式不正确")
        }
        val code = Random.nextInt(0, 1_000_000).toString().padStart(6, '0')
        codes[mobile] = code to System.currentTimeMillis()
        println("[stand-in] SMS code for $mobile: $code")
        return ok()
    }

    private fun login(mobile: String?, code: String?): JsonObject {
        val issued = codes[mobile]
        if (mobile == null || issued == null || issued.first != code
            || System.currentTimeMillis() - issued.second > CODE_VALID_MILLIS
        ) {
            return refuse("验证码错误或已过期")
        }
        codes.remove(mobile)
        val user = users.values.firstOrNull { it.mobile == mobile }
            ?: User((10001 + users.size).toString(), mobile).also { users[it.uid] = it }
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user.uid
        return ok(authorized(user, token))
    }

    private fun authorized(user: User, token: String) = JsonObject().apply {
        addProperty("_uid", user.uid)
        addProperty("u_token", token)
        addProperty("mobile", user.mobile)
        addProperty("nickname", user.nickname)
        addProperty("icon", user.icon)
        addProperty("status", "1")
        addProperty("integration", user.integration)
        addProperty("sex", user.sex)
        addProperty("birthday", user.birthday)
        addProperty("user_auth_code", user.uid)
        addProperty("is_verified", false)
        add("tips_for_verification_dialog", content["verification_tip"])
        add("open_info", content["verification_open_info"])
    }

    private fun editUser(user: User, params: Map<String, String>): JsonObject {
        params["nickname"]?.let { user.nickname = it }
        params["icon"]?.let { user.icon = it }
        params["sex"]?.let { user.sex = it }
        params["birthday"]?.let { user.birthday = it }
        params["mobile"]?.let { user.mobile = it }
        return ok(authorized(user, params.getValue("u_token")))
    }

    private fun specialInfo(user: User) = JsonObject().apply {
        addProperty("integration", user.integration)
        addProperty("is_verified", false)
        add("is_activity_btn_visible", content["activity_btn_visible"])
        add("is_reward_score_visible", content["reward_score_visible"])
        addProperty("is_expired_authorized", false)
    }

    /** [PAGE_SIZE] items of page `page` (1 first), and the next page's URL when there is one. */
    private fun page(items: List<JsonElement>, params: Map<String, String>, url: String): JsonObject {
        val page = params["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val list = JsonArray().apply {
            items.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { add(it) }
        }
        val hasNext = items.size > page * PAGE_SIZE
        return JsonObject().apply {
            add("list", list)
            val separator = if (url.endsWith("?")) "" else "&"
            addProperty("next_url", if (hasNext) "$baseUrl$url${separator}page=${page + 1}" else null)
        }
    }

    private fun news(params: Map<String, String>): JsonObject {
        val page = page(content["news"].asJsonArray.toList(), params, "/block/news_main?")
        if ((params["page"]?.toIntOrNull() ?: 1) <= 1) {
            page.add("carousel", content["news_carousel"])
        }
        return ok(page)
    }

    private fun project(id: String?): JsonObject? = content["projects"].asJsonArray.map { it.asJsonObject }
        .firstOrNull { it["details_config"].asJsonObject["project_id"]?.asString == id }

    private fun projectDetail(id: String?): JsonObject {
        val project = project(id) ?: return refuse("举报类型不存在")
        return ok(JsonObject().apply { add("details_config", project["details_config"]) })
    }

    private fun temporaryToken(): JsonObject {
        val token = UUID.randomUUID().toString()
        uploadTokens[token] = System.currentTimeMillis() + UPLOAD_VALID_SECONDS * 1000L
        return ok(JsonObject().apply {
            addProperty("upload_url", "$baseUrl/api/upload?token=$token")
            addProperty("expires_in", UPLOAD_VALID_SECONDS)
        })
    }

    private fun upload(exchange: HttpExchange): JsonObject {
        val params = params(exchange)
        val validUntil = synchronized(this) { uploadTokens.remove(params["token"]) }
        if (validUntil == null || validUntil < System.currentTimeMillis()) {
            return refuse("上传凭证无效或已过期")
        }
        val bytes = exchange.requestBody.readBytes()
        if (bytes.isEmpty()) {
            return refuse("文件为空")
        }
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream"
        val image = if (type.startsWith("image/")) ImageIO.read(ByteArrayInputStream(bytes)) else null
        val id = UUID.randomUUID().toString()
        synchronized(this) { files[id] = UploadedFile(type, bytes) }
        return ok(JsonObject().apply {
            addProperty("url", "$baseUrl/files/$id")
            addProperty("type", type)
            addProperty("width", params["width"] ?: image?.width?.toString())
            addProperty("height", params["height"] ?: image?.height?.toString())
        })
    }

    private fun carNumber(link: String?): JsonObject {
        val held = link != null && link.startsWith("$baseUrl/files/") && files[link.substringAfterLast('/')] != null
        return if (held) {
            ok(JsonObject().apply { add("car_number", content["recognized_plate"]) })
        } else {
            refuse("未识别到车牌")
        }
    }

    /** `medias_info`: the JSON array of the upload answers (one object is taken as a list of one). */
    private fun medias(mediasInfo: String?): JsonArray? = runCatching {
        when (val parsed = JsonParser.parseString(mediasInfo)) {
            is JsonArray -> parsed
            is JsonObject -> JsonArray().apply { add(parsed) }
            else -> null
        }
    }.getOrNull()?.takeIf { it.size() > 0 }

    /**
     * A report or post with its pictures. Its `location` is the address shown for it: the address of
     * the place the user picked, else of the device's (both come as JSON {longitude, latitude,
     * address}), else the place typed under [placeKey].
     */
    private fun storeRecord(uid: String, typeName: String, placeKey: String, params: Map<String, String>): JsonObject {
        val medias = medias(params["medias_info"]) ?: return refuse("请上传图片或视频")
        val location = listOf("select_position", "default_position").firstNotNullOfOrNull { key ->
            runCatching { JsonParser.parseString(params[key]).asJsonObject["address"].asString }.getOrNull()
                ?.takeIf(String::isNotBlank)
        } ?: params[placeKey]?.takeIf(String::isNotBlank)
        records.add(JsonObject().apply {
            val id = (records.size + 1).toString()
            addProperty("record_id", id)
            addProperty("uid", uid)
            addProperty("type_name", typeName)
            addProperty("add_time", SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date()))
            addProperty("details_url", "$baseUrl/mobile/record?id=$id")
            addProperty("location", location)
            addProperty("stat_txt", "审核中")
            addProperty("stat", "1")
            add("medias", medias)
            add("params", gson.toJsonTree(params - "u_token"))
        })
        return ok()
    }

    private fun submitRecord(uid: String, params: Map<String, String>): JsonObject {
        val project = project(params["project_id"]) ?: return refuse("举报类型不存在")
        return storeRecord(uid, project["name"].asString, "location", params)
    }

    private fun submitPositiveEnergy(uid: String, params: Map<String, String>): JsonObject =
        storeRecord(uid, content["positive_energy_config"].asJsonObject["name"].asString, "position", params)

    private fun submitFeedback(uid: String, params: Map<String, String>): JsonObject {
        val text = params["content"]?.takeIf { it.isNotBlank() } ?: return refuse("请填写反馈内容")
        feedbacks.add(JsonObject().apply {
            addProperty("uid", uid)
            addProperty("content", text)
            addProperty("contact_details", params["contact_details"])
            add("medias", medias(params["medias_info"]))
        })
        return ok()
    }

    private fun serveFile(exchange: HttpExchange, id: String) {
        val file = synchronized(this) { files[id] }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        send(exchange, 200, file.type, file.bytes)
    }

    /** `<rrggbb>-<w>x<h>.png`: a solid image of that colour and size. */
    private fun servePlaceholder(exchange: HttpExchange, name: String) {
        val match = Regex("([0-9a-fA-F]{6})-(\\d{1,4})x(\\d{1,4})\\.png").matchEntire(name)
        if (match == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val (color, width, height) = match.destructured
        val image = BufferedImage(width.toInt(), height.toInt(), BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            this.color = Color(color.toInt(16))
            fillRect(0, 0, image.width, image.height)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        send(exchange, 200, "image/png", bytes)
    }

    private fun sendPage(exchange: HttpExchange, path: String) {
        send(exchange, 200, "text/html; charset=utf-8",
            "<html><body><h3>$path</h3><p>${exchange.requestURI.rawQuery ?: ""}</p></body></html>".toByteArray())
    }

    private fun sendJson(exchange: HttpExchange, code: Int, body: JsonObject) =
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
